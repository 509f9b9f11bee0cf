// Stand-in for ftp4j's FTPListParseException (it.sauronsoftware.ftp4j): a LIST reply could not be parsed.
package it.sauronsoftware.ftp4j;

public class FTPListParseException extends Exception {
}
