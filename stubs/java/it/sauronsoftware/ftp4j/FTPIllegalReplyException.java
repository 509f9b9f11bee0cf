// Stand-in for ftp4j's FTPIllegalReplyException (it.sauronsoftware.ftp4j): the server answered outside the protocol.
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {

	public FTPIllegalReplyException() {
	}

	public FTPIllegalReplyException(String message) {
		super(message);
	}
}
