/*
 * Holds a version and a client random value, both starting at zero.
 */
package com.mivibex.adapter;

public class Payload_FTP_SESSION_OPEN {
    public int iVersion;
    public long iRandomClient;

    public Payload_FTP_SESSION_OPEN() {
        iVersion = 0;
        iRandomClient = 0;
    }
}
