package com.mivibex.common;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * MediaScannerUtil.
 * 扫描文件到媒体库
 */
public class MediaScannerUtil implements MediaScannerConnection.MediaScannerConnectionClient {

	private final String TAG = "MediaScannerUtil";

	// the file path and the MIME type to scan
	private String filePaths;
	private String mimeTypes;

	private MediaScannerConnection mediaScanConn=null;

	public MediaScannerUtil(Context c) {
		mediaScanConn = new MediaScannerConnection(c, this);
	}

	/**
	 * Handles one file per connection: the path is kept until the connection comes up, so a second
	 * call before then replaces the first.
	 */
	public void scanFiles(String file) {

		// init the class variables
		filePaths = file;
		mimeTypes = getMimeType(file);

		// connect to the media scanner service & begin scanning
		mediaScanConn.connect();
	}

	/**
	 * The fields are cleared once handed over, so a reconnect without a new scanFiles call passes
	 * null.
	 */
	@Override
	public void onMediaScannerConnected() {
		// as soon as the media scanner service has been connected,
		// supply it the file to be scanned
		mediaScanConn.scanFile(filePaths, mimeTypes);
		// clear the data
		filePaths = null;
		mimeTypes = null;
		Log.i(TAG, "onMediaScannerConnected");
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Disconnects after each scan, so every scanFiles call opens a fresh connection.
		mediaScanConn.disconnect();
		Log.i(TAG, "onScanCompleted");

	}

	/**
	 * Falls back to "text/plain" on a null url or when the retriever fails; it can still return
	 * null if the file has no MIME type metadata.
	 */
	private static String getMimeType(String url) {
		String type = "text/plain";
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

		try {
			
			if (url != null) {
				mediaMetadataRetriever.setDataSource(url);
				type = mediaMetadataRetriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
			}
		} catch (IllegalStateException e) {
			return "text/plain";
		} catch (IllegalArgumentException e) {
			return "text/plain";
		} catch (RuntimeException e) {
			return "text/plain";
		} finally {
			try {
				mediaMetadataRetriever.release();
			} catch (Exception e) {
				Log.w("MediaScannerUtil", "release failed", e);
			}
		}

		return type;
	}

}
