// Stand-in for ftp4j's FTPDataTransferListener (it.sauronsoftware.ftp4j): progress of one transfer.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

	void started();

	void transferred(int length);

	void completed();

	void aborted();

	void failed();
}
