/*
 * Wraps an Apache FtpServer Ftplet that links one FTP session to the device's command channel. A
 * disconnect is passed to an optional listener. A request whose command text is "230" makes the
 * application's connection handle the stored command with code 200 and the stored user data.
 * FILTER is answered directly from the storage file database. The Ftplet is created before the
 * fields are set, but its methods read them only when called.
 */
package com.mivibex.ftp;

import android.content.Context;
import android.util.Log;

import com.mivibex.adapter.BVCU_Command;
import com.mivibex.adapter.BVCU_FTP_RecordFileFilter;
import com.mivibex.adapter.BVCU_FTP_RecordFileInfo;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletContext;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.impl.CustomFtpHandler;
import org.apache.ftpserver.impl.DefaultFtpSession;
import org.apache.ftpserver.util.FtpUtils;

public class MivibexFtplet {
	private final String TAG = "MivibexFtplet";
	private Ftplet ftplet;
	private Context context;
	private MPUApplication mpu;
	private OnMivibexFtpletResult mivibexFtpletResult;
	private BVCU_Command command;
	private int pUserData;
	private MPUDBHelper helper;

	public interface OnMivibexFtpletResult {
		public void onMivibexFtpletDisconnect();
	}

	public MivibexFtplet(Context context, BVCU_Command command, int pUserData) {
		ftplet = new Ftplet() {

			@Override
			public FtpletResult onDisconnect(FtpSession session)
					throws FtpException, IOException {
				Log.i(TAG, "onDisconnect");
				// The listener is optional; without one, a disconnect is only logged.
				if (mivibexFtpletResult != null)
					mivibexFtpletResult.onMivibexFtpletDisconnect();
				return null;
			}

			@Override
			public FtpletResult onConnect(FtpSession session)
					throws FtpException, IOException {
				Log.i(TAG, "onConnect");
				return null;
			}

			@Override
			public void init(FtpletContext ftpletContext) throws FtpException {
				Log.i(TAG, "init");
			}

			@Override
			public void destroy() {
				Log.i(TAG, "destroy");
			}

			@Override
			public FtpletResult beforeCommand(FtpSession session,
					FtpRequest request) throws FtpException, IOException {

				// Upper-casing makes the match case-insensitive, so "filter" also reaches
				// filterRequest.
				if ("FILTER".equals(request.getCommand().toUpperCase())) {
					return filterRequest(session, request);
				}
				return null;
			}

			@Override
			public FtpletResult afterCommand(FtpSession session,
					FtpRequest request, FtpReply reply) throws FtpException,
					IOException {
				// Compares the upper-cased command text of the request with "230", the decimal
				// text of the logged-in reply constant.
				if (String.valueOf(FtpReply.REPLY_230_USER_LOGGED_IN).equals(
						request.getCommand().toUpperCase())) {
					mpu.getmConnection().HandleCmd(command, 200, pUserData);
				}

				return null;
			}

		};
		this.context = context;
		// There is one database helper per ftplet. Each FILTER opens its own StorageFileDBTools on
		// it and closes them right after the query.
		helper = new MPUDBHelper(context);
		this.mpu = (MPUApplication) context.getApplicationContext();
		this.command = command;
		this.pUserData = pUserData;
	}

	public Ftplet getFtplet() {
		return this.ftplet;
	}

	public void setOnMivibexFtpletResult(
			OnMivibexFtpletResult mivibexFtpletResult) {
		this.mivibexFtpletResult = mivibexFtpletResult;
	}

	private FtpletResult filterRequest(FtpSession session, FtpRequest request)
			throws FtpException, IOException {
		BVCU_FTP_RecordFileFilter ftpRecordFileFilter = FtpUtils
				.filterRequest(request);
		// When FtpUtils cannot build a filter from the request, null is returned and no reply is
		// written here.
		if (ftpRecordFileFilter == null) {
			return null;
		}
		StorageFileDBTools dbTools = new StorageFileDBTools(helper);
		ArrayList<BVDB_StorageFileInfo> fileList = new ArrayList<BVDB_StorageFileInfo>();
		dbTools.queryStorageFileInfoByFilter(fileList, ftpRecordFileFilter);
		dbTools.close();

		Log.d(TAG, "file counts " + fileList.size());

		// Each record with a non-zero size is written as its own raw reply. Zero-size records are
		// left out, and an empty result sends only the end marker.
		for (int i = 0; i < fileList.size(); i++) {
			BVCU_FTP_RecordFileInfo recordInfo = FtpUtils
					.storageInfo2FtpInfo(fileList.get(i));
			if (recordInfo.iFileSize != 0) {
				((DefaultFtpSession) session).write(CustomFtpHandler.rawReply(FtpUtils
						.filterResponse(recordInfo)));
			}
		}
		((DefaultFtpSession) session).write(CustomFtpHandler.rawReply(FtpUtils.filterEnd()));
		// SKIP keeps the server from handling FILTER itself after the replies written above.
		return FtpletResult.SKIP;
	}
}
