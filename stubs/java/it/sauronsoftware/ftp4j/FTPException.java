// Stand-in for ftp4j's FTPException (it.sauronsoftware.ftp4j): a reply that reports a failure.
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {

	private final int code;

	public FTPException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public String toString() {
		return getClass().getName() + " [code=" + code + ", message= " + getMessage() + "]";
	}
}
