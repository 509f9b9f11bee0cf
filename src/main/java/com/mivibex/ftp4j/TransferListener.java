package com.mivibex.ftp4j;

/**
 * Progress of one FTP transfer (Ftp4J).
 */
public interface TransferListener {

	void started();

	/**
	 * @param length bytes moved since the last call
	 */
	void transferred(int length);

	/**
	 * @param code 0 completed, 1 failed, 2 aborted
	 */
	void completed(int code);
}
