/*
 * Adapts ftp4j data transfer events to a TransferListener. Every end of a transfer goes through
 * one completed call: 0 for success, 1 for failure, 2 for abort. With a null listener, every event
 * does nothing.
 */
package com.mivibex.ftp4j;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

public class TransferListenerAdapter implements FTPDataTransferListener {
	private TransferListener mTransferListener;

	public TransferListenerAdapter(TransferListener l) {
		this.mTransferListener = l;
	}

	public void aborted() {
		if (mTransferListener != null) {
			mTransferListener.completed(2);
		}
	}

	public void completed() {
		if (mTransferListener != null) {
			mTransferListener.completed(0);
		}
	}

	public void failed() {
		if (mTransferListener != null) {
			mTransferListener.completed(1);
		}
	}

	public void started() {
		if (mTransferListener != null) {
			mTransferListener.started();
		}
	}

	public void transferred(int length) {
		if (mTransferListener != null) {
			mTransferListener.transferred(length);
		}
	}
}
