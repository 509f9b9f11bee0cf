// Stand-in for ftp4j's FTPAbortedException (it.sauronsoftware.ftp4j): a transfer was aborted.
package it.sauronsoftware.ftp4j;

public class FTPAbortedException extends Exception {
}
