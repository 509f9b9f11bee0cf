/*
 * Holds session fields: an address, two key halves as strings, command and data ports, FTP and
 * session ids, and a version; numbers start at zero and strings at null.
 */
package com.mivibex.adapter;

public class Payload_FTP_SESSION_OPEN_Stage2 {
    public String  szAddr;
    public String  iKeyLow;
    public String  iKeyHigh;
    public int     iCmdPort;
    public int     iDataPort;
    public String szFTPID;
    public int     iFTPSessionID;
    public int     iVersion;

    public Payload_FTP_SESSION_OPEN_Stage2() {
        iCmdPort = 0;
        iDataPort = 0;
        iFTPSessionID = 0;
        iVersion = 0;
    }
}
