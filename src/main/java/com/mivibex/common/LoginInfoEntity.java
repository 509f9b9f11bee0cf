/*
 * Holds a login flag together with a server address and port as a plain mutable bean; nothing here
 * validates the values or ties them together.
 */
package com.mivibex.common;

public class LoginInfoEntity {

    /**
     * Starts at 0 until setiLogin is called; this class gives the value no further meaning.
     */
    private int iLogin = 0;
    private String szServerAddr;
    private int iServerPort;

    public int getiLogin() {
        return iLogin;
    }

    public void setiLogin(int iLogin) {
        this.iLogin = iLogin;
    }

    public String getSzServerAddr() {
        return szServerAddr;
    }

    public void setSzServerAddr(String szServerAddr) {
        this.szServerAddr = szServerAddr;
    }

    public int getiServerPort() {
        return iServerPort;
    }

    public void setiServerPort(int iServerPort) {
        this.iServerPort = iServerPort;
    }
}
