package com.mivibex.sync;

import com.mivibex.adapter.BVCU_File_TransferInfos;

/**
 * Listener for native file transfer status (FileSync2).
 */
public interface FileTransfer2Listener {

	/**
	 * Transfer status, already narrowed by the filter.
	 */
	void onTransferInfo(BVCU_File_TransferInfos[] infos);

	/**
	 * @return the filter, or null to receive every status
	 */
	Filter getFilter();

	/**
	 * What a listener wants to receive; a field left at INVALID is not used.
	 */
	class Filter {

		public static final int INVALID = -1;

		/** FileSync2.TransferType.UPLOAD or DOWNLOAD */
		private int transferType = INVALID;

		private int fileSize = INVALID;

		private int status = INVALID;

		public int getTransferType() {
			return transferType;
		}

		public void setTransferType(int transferType) {
			this.transferType = transferType;
		}

		public int getFileSize() {
			return fileSize;
		}

		public void setFileSize(int fileSize) {
			this.fileSize = fileSize;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
