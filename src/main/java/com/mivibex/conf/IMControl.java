/*
 * Builds BVCU command objects for instant-message and conference requests, sends them over the
 * application's connection, and moves message attachments to and from the server. setContext has
 * to run first, because every sender reads mpu and every transfer uses mContext. Uploads and
 * downloads take one of two paths: a FileTransfer2Helper path when the transfer protocol is 1, or
 * an FTP path that waits for an FtpProcess to deliver the server info. Incoming file messages are
 * kept in mMsgMap under their transfer token until a result arrives through mNRUResultHandler or
 * mTransfer2Listener. Those listeners then pass the message and its local path to the single
 * registered ConfMsgHandler.
 */
package com.mivibex.conf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mivibex.adapter.BVCU_CmdMsgContent;
import com.mivibex.adapter.BVCU_Command;
import com.mivibex.adapter.BVCU_Conf_Participator_Info;
import com.mivibex.adapter.BVCU_EVENT_DIALOG;
import com.mivibex.adapter.BVCU_File_TransferInfos;
import com.mivibex.adapter.BVCU_File_TransferParam;
import com.mivibex.adapter.BVCU_IM_File;
import com.mivibex.adapter.BVCU_IM_Msg;
import com.mivibex.adapter.BVCU_IM_Msgs;
import com.mivibex.adapter.BVCU_Method;
import com.mivibex.adapter.BVCU_PUCFG_GPSData;
import com.mivibex.adapter.BVCU_Result;
import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.common.MPUPath;
import com.mivibex.mpu.process.FtpProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sync.FileSync;
import com.mivibex.sync.FileSync2;
import com.mivibex.sync.FileTransfer2Helper;
import com.mivibex.sync.FileTransfer2Listener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IMControl {
	private static final String TAG = "IMControl";
	/**
	 * Set by setContext and used to build transfer helpers, FileSync objects and FtpProcess
	 * instances.
	 */
	private static Context mContext;
	/**
	 * Application object cast from the context; every command in this class is sent through its
	 * connection.
	 */
	private static MPUApplication mpu;
	private static FtpProcess process;
	// 存放文件标志号的起始序号，每次加一即可
	private static int mFileToken = 10000000;
	// 存放文件标志号和消息的关系
	private static Map<Integer, BVCU_IM_Msg> mMsgMap = new HashMap<Integer, BVCU_IM_Msg>();
	/**
	 * Only one handler is kept and a new one replaces the old; every callback below does nothing
	 * while it is null.
	 */
	private static ConfMsgHandler mConfMsgHandler;

	/**
	 * 点对点消息处理接口
	 */
	public static interface ConfMsgHandler {
		/**
		 * 会议消息发送响应
		 * @param iResult 处理结果
		 */
		void OnSendMsgResponse(int token, int iResult);
		
		/**
		 * 接收到的常规消息通知，对应文本、地理位置消息
		 * @param pData 接收到的消息
		 */
		void OnRecvNormalMsg(BVCU_IM_Msgs pData, int[] iTokens);
		
		/**
		 * 接收到的文件消息通知，对应各种附件消息
		 * @param iToken token
		 * @param pData 文件信息
		 */
		void OnRecvFileMsg(int iToken, BVCU_IM_Msg pData, String szFileLocalPathName);
		
		/**
		 * 文件上传响应
		 * @param iResult 文件上传结果
		 * @param szFilePathName 保存在NTU上的文件名，后续发送消息需要使用这个文件名
		 */
		void OnUploadFileResponse(int iToken, int iResult, String szFilePathName, String szNTUID);
		
		/**
		 * 文件上传进度
		 * @param iProgress 进度信息
		 */
		void OnUploadFileProgress(int iToken, int iProgress);
	}
	
	/**
	 * The cast requires the application object to be an MPUApplication.
	 */
	public static void setContext(Context context) {
		mContext = context;
		mpu = (MPUApplication) mContext.getApplicationContext();
	}
	
	/**
	 * Results of the protocol-1 transfers reach ConfMsgHandler only through mTransfer2Listener, so
	 * that path reports nothing until this has been called.
	 */
	public static void addTransferListener() {
		FileSync2.getInstance().addTransferStatusListener(mTransfer2Listener);
	}
	
	/**
	 * 设置消息处理器
	 */
	public static void setConfMsgHandler(ConfMsgHandler handler) {
		mConfMsgHandler = handler;
	}
	
	/**
	 * 发送多个消息
	 * @param szTargetID 目标ID
	 * @param pData 消息列表
	 * @return 状态
	 */
	public static int sendMsgs(String szTargetID, BVCU_IM_Msgs pData, int iTargetIndex) {
		// 构造命令对象
		BVCU_Command stCommand = new BVCU_Command();
		stCommand.iMethod = BVCU_Method.BVCU_METHOD_CONTROL;
		// Every message sender in this class uses this same control sub-method; only the payload
		// differs.
		stCommand.iSubMethod = 140832;
		stCommand.szTargetID = szTargetID;
		// An index of -1 leaves iTargetIndex unset on the command.
		if (iTargetIndex != -1) {
			stCommand.iTargetIndex = iTargetIndex;
		}
		stCommand.stMsgContent = new BVCU_CmdMsgContent();
		// The count is copied from pData.iCount rather than taken from the length of the message
		// array.
		stCommand.stMsgContent.iDataCount = pData.iCount;
		stCommand.stMsgContent.pData = pData;
		// The status code from sendCmd is returned to the caller unchanged.
		return mpu.getmConnection().sendCmd(stCommand);
	}
	
	/**
	 * 发送文本消息
	 * @param szTargetID 目标ID
	 * @param szTextMsg 文本消息值
	 * @return 状态
	 */
	public static int sendTextMsg(String szTargetID, String szTextMsg) {
		// 构造消息结构对象
		BVCU_IM_Msgs msgStructObj = new BVCU_IM_Msgs();
		msgStructObj.iCount = 1;
		msgStructObj.im_Msg = new BVCU_IM_Msg[msgStructObj.iCount];
		msgStructObj.im_Msg[0] = new BVCU_IM_Msg();
		msgStructObj.im_Msg[0].szTextMsg = szTextMsg;
		// A single message of type 1 carries the text.
		msgStructObj.im_Msg[0].iType = 1;
		
		// 构造命令对象
		BVCU_Command stCommand = new BVCU_Command();
		stCommand.iMethod = BVCU_Method.BVCU_METHOD_CONTROL;
		stCommand.iSubMethod = 140832;
		// This sender sets no target index, unlike the location and file senders.
		stCommand.szTargetID = szTargetID;
		stCommand.stMsgContent = new BVCU_CmdMsgContent();
		stCommand.stMsgContent.iDataCount = 1;
		stCommand.stMsgContent.pData = msgStructObj;
		return mpu.getmConnection().sendCmd(stCommand);
	}
	
	/**
	 * 发送地理位置消息
	 * @param szTargetID 目标ID
	 * @param stGPSData 地理位置信息
	 * @return 状态
	 */
	public static int sendLocationMsg(String szTargetID, BVCU_PUCFG_GPSData stGPSData, int iTargetIndex) {
		// 构造消息结构对象
		BVCU_IM_Msgs msgStructObj = new BVCU_IM_Msgs();
		msgStructObj.iCount = 1;
		msgStructObj.im_Msg = new BVCU_IM_Msg[msgStructObj.iCount];
		msgStructObj.im_Msg[0] = new BVCU_IM_Msg();
		// Type 3 carries the GPS data instead of text.
		msgStructObj.im_Msg[0].iType = 3;
		msgStructObj.im_Msg[0].stGPSData = stGPSData;
		
		// 构造命令对象
		BVCU_Command stCommand = new BVCU_Command();
		stCommand.iMethod = BVCU_Method.BVCU_METHOD_CONTROL;
		stCommand.iSubMethod = 140832;
		stCommand.szTargetID = szTargetID;
		if (iTargetIndex != -1) {
			stCommand.iTargetIndex = iTargetIndex;
		}
		stCommand.stMsgContent = new BVCU_CmdMsgContent();
		stCommand.stMsgContent.iDataCount = 1;
		stCommand.stMsgContent.pData = msgStructObj;
		return mpu.getmConnection().sendCmd(stCommand);
	}
	
	/**
	 * 发送图片消息
	 * @param szTargetID 目标ID
	 * @param stFile 文件信息，其中的会话ID和保存在NTU上的文件名需要调用uploadFile获取
	 * @return 状态
	 */
	public static int sendPicMsg(String szTargetID, BVCU_IM_File stFile, int iTargetIndex) {
		// Each public file sender only fixes the message type (5 here, 6 for audio, 8 for
		// silent-talk audio, 4 for a plain file) and passes the rest to the private sendFileMsg.
		return sendFileMsg(szTargetID, 5, stFile, iTargetIndex);
	}
	
	/**
	 * 发送语音消息
	 * @param szTargetID 目标ID
	 * @param stFile 文件信息，其中的会话ID和保存在NTU上的文件名需要调用uploadFile获取
	 * @return 状态
	 */
	public static int sendAudioMsg(String szTargetID, BVCU_IM_File stFile, int iTargetIndex) {
		return sendFileMsg(szTargetID, 6, stFile, iTargetIndex);
	}
	
	/**
	 * 发送静音对讲语音消息
	 * @param szTargetID 目标ID
	 * @param stFile 文件信息，其中的会话ID和保存在NTU上的文件名需要调用uploadFile获取
	 * @return 状态
	 */
	public static int sendConfAudioMsg(String szTargetID, BVCU_IM_File stFile, int iTargetIndex) {
		return sendFileMsg(szTargetID, 8, stFile, iTargetIndex);
	}
	
	/**
	 * 发送文件消息
	 * @param szTargetID 目标ID
	 * @param stFile 文件信息，其中的会话ID和保存在NTU上的文件名需要调用uploadFile获取
	 * @return 状态
	 */
	public static int sendFileMsg(String szTargetID, BVCU_IM_File stFile, int iTargetIndex) {
		return sendFileMsg(szTargetID, 4, stFile, iTargetIndex);
	}

	/**
	 * 上传文件
	 * @param filePath 文件本地路径，返回的token用于和上传结果进行匹配，一一对应
	 * @return 文件的token
	 */
	public static int uploadFile(final String filePath) {
		int token = -1;
		// Protocol 1 uses the FileTransfer2Helper path and returns that helper's token; any other
		// value falls through to the FTP path.
		int mProt = mpu.getPreviewEntity().getTransferProtocol();
		if (mProt == 1) {
			int uploadToken;
			BVCU_File_TransferParam param = new BVCU_File_TransferParam();
			param.bUpload = FileSync2.TransferType.UPLOAD;
			param.pLocalFilePathName = filePath;
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String date = simpleDate.format(new Date(System.currentTimeMillis()));
			// Only the last '/'-separated segment is kept, e.g. a local path a/b/photo.jpg becomes
			// /temp/<yyyy-MM-dd>/photo.jpg, with the date formatted in the device's default
			// locale.
			String[] tmpStr = filePath.split("/");
			param.pRemoteFilePathName = "/temp/"+date+"/"+tmpStr[tmpStr.length-1];
			FileTransfer2Helper fileTransfer2Helper = new FileTransfer2Helper(mContext, param);
			uploadToken = fileTransfer2Helper.startTransfer(); 
			// A token above zero means the transfer started, and only then is the helper
			// registered so mTransfer2Listener can find it by token.
			if (uploadToken>0) {
				FileSync2.getInstance().addFileTransfer2Helper(fileTransfer2Helper);	
			} else {
				Log.e("FileSync", "startTransfer upload failed");
			}
			// A failed start is visible to the caller only through this value being zero or
			// negative.
			return uploadToken;
		}
		// On the FTP path the token is taken before the server is contacted, so it can be returned
		// at once and matched later in onUploadResult.
		token = mFileToken++;
		// 获取ftp信息成功后在回调中上传文件
		final FtpProcess process = new FtpProcess(mContext);
		final int t = token;
		process.setOnFtpProcessSuccess(new FtpProcess.OnFtpProcessSuccess() {
			@Override
			public void onFtpProcessSuccess(BVPU_FtpInfo info) {
				// 上传文件到服务端
				FileSync fileSync = new FileSync(mContext, info);
				Log.i("FileSync", "uploadFile----->"+filePath);
				try {
					fileSync.upSingleFileToNRU(filePath, t);
					fileSync.setOnResultHandler(mNRUResultHandler);
					// If upSingleFileToNRU throws, this line is skipped and the process stays
					// registered with the manager.
					mpu.getmConnection().getProcessManager().removeProcess(process);
				} catch (Exception e) {
					Log.e("FileSync", "uploadFile"+e.getMessage());
				}
			}
		});
		// The process is added before getFtpInfo is called, so it is already registered when the
		// request goes out.
		mpu.getmConnection().getProcessManager().addProcess(process);
		
		mpu.getmConnection().getFtpInfo();
		return token;
	}
	
	/**
	 * 发送文件消息
	 * @param szTargetID 目标ID
	 * @param iType 消息类型
	 * @param stFile 文件信息，其中的会话ID和保存在NTU上的文件名需要调用uploadFile获取
	 * @return 状态
	 */
	private static int sendFileMsg(String szTargetID, int iType, BVCU_IM_File stFile, int iTargetIndex) {
		// 构造消息结构对象
		BVCU_IM_Msgs msgStructObj = new BVCU_IM_Msgs();
		msgStructObj.iCount = 1;
		msgStructObj.im_Msg = new BVCU_IM_Msg[msgStructObj.iCount];
		msgStructObj.im_Msg[0] = new BVCU_IM_Msg();
		msgStructObj.im_Msg[0].iType = iType;
		msgStructObj.im_Msg[0].stFile = stFile;
		
		// stFile must not be null, since its szID is read here before the command is built.
		Log.d(TAG, "targetID = "+szTargetID+",nruID="+stFile.szID);
		// 构造命令对象
		BVCU_Command stCommand = new BVCU_Command();
		stCommand.iMethod = BVCU_Method.BVCU_METHOD_CONTROL;
		stCommand.iSubMethod = 140832;
		stCommand.szTargetID = szTargetID;
		if (iTargetIndex != -1) {
			stCommand.iTargetIndex = iTargetIndex;
		}
		stCommand.stMsgContent = new BVCU_CmdMsgContent();
		stCommand.stMsgContent.iDataCount = 1;
		stCommand.stMsgContent.pData = msgStructObj;
		return mpu.getmConnection().sendCmd(stCommand);
	}
	
	/**
	 * 获取已经在线的会议
	 */
	public static int getConfList() {
		// 构造命令对象
		BVCU_Command stCommand = new BVCU_Command();
		stCommand.iMethod = BVCU_Method.BVCU_METHOD_QUERY;
		stCommand.iSubMethod = 5632;
		stCommand.szTargetID = "CMS_";
		stCommand.iTargetIndex = 1;
		stCommand.stMsgContent = new BVCU_CmdMsgContent();
		// Query commands here carry no payload: a count of 0 and null data.
		stCommand.stMsgContent.iDataCount = 0;
		stCommand.stMsgContent.pData = null;
		return mpu.getmConnection().sendCmd(stCommand);
	}
	
	/**
	 * 获取信令默认会议列表
	 */
	public static int getDefaultConfList(String szTargetID) {
		//获取默认会议列表
		// 构造命令对象
		BVCU_Command stCommand = new BVCU_Command();
		stCommand.iMethod = BVCU_Method.BVCU_METHOD_QUERY;
		stCommand.iSubMethod = 70146;
		stCommand.szTargetID = szTargetID;
		Log.i(TAG, "getDefaultConfList szTargetID = "+stCommand.szTargetID);
		stCommand.stMsgContent = new BVCU_CmdMsgContent();
		stCommand.stMsgContent.iDataCount = 0;
		stCommand.stMsgContent.pData = null;
		return mpu.getmConnection().sendCmd(stCommand);
	}
	
	/**
	 * 获取已经在线会议，包括与会人员
	 */
	public static int getConfInfo(String szTargetID) {
		// 构造命令对象
		BVCU_Command stCommand = new BVCU_Command();
		stCommand.iMethod = BVCU_Method.BVCU_METHOD_QUERY;
		stCommand.iSubMethod = 5633;
		stCommand.szTargetID = szTargetID;
		stCommand.stMsgContent = new BVCU_CmdMsgContent();
		stCommand.stMsgContent.iDataCount = 0;
		stCommand.stMsgContent.pData = null;
		return mpu.getmConnection().sendCmd(stCommand);
	}
	
	/**
	 * 请求回到会议
	 * @param szTargetID 会议ID
	 */
	public static int requestReturnConf(String szTargetID, BVCU_Conf_Participator_Info pData) {
		// 构造命令对象
		BVCU_Command stCommand = new BVCU_Command();
		stCommand.iMethod = BVCU_Method.BVCU_METHOD_CONTROL;
		stCommand.iSubMethod = 140814;
		stCommand.szTargetID = szTargetID;
		stCommand.stMsgContent = new BVCU_CmdMsgContent();
		stCommand.stMsgContent.iDataCount = 1;
		// One participator-info object is the payload, hence a count of 1.
		stCommand.stMsgContent.pData = pData;
		return mpu.getmConnection().sendCmd(stCommand);
	}
	
	/**
	 * 请求离开会议
	 * @param szTargetID 会议ID
	 */
	public static int requestLeaveConf(String szTargetID) {
		// 构造命令对象
		BVCU_Command stCommand = new BVCU_Command();
		stCommand.iMethod = BVCU_Method.BVCU_METHOD_CONTROL;
		stCommand.iSubMethod = 140813;
		stCommand.szTargetID = szTargetID;
		stCommand.stMsgContent = new BVCU_CmdMsgContent();
		stCommand.stMsgContent.iDataCount = 0;
		stCommand.stMsgContent.pData = null;
		return mpu.getmConnection().sendCmd(stCommand);
	}
	
	/**
	 * 从服务器下载文件到本地临时目录
	 * @param nruPath 服务器上的文件名
	 * @param token 下载使用的token，返回的token用于和下载结果进行匹配，一一对应
	 * @return 文件的token
	 */
	private static int downloadFile(String targetID, final String nruPath, int token) {
		int mProt = mpu.getPreviewEntity().getTransferProtocol();
		// On protocol 1 the helper's own token is returned and the token argument is not used.
		if (mProt == 1) {
			int downToken;
			BVCU_File_TransferParam param = new BVCU_File_TransferParam();
			param.szTargetID = targetID;
			param.bUpload = FileSync2.TransferType.DOWNLOAD;
			param.pRemoteFilePathName = nruPath;
			String[] tmpStr = nruPath.split("/");
			String fileName = tmpStr[tmpStr.length - 1];
			// The local copy goes to the temp root under the remote file's last name segment, e.g.
			// remote /x/y/clip.mp4 becomes MPU_PATH_TEMP_ROOT/clip.mp4.
			param.pLocalFilePathName = MPUPath.MPU_PATH_TEMP_ROOT + "/" + fileName;
			FileTransfer2Helper fileTransfer2Helper = new FileTransfer2Helper(mContext, param);
			downToken = fileTransfer2Helper.startTransfer(); 
			if (downToken>0) {
				FileSync2.getInstance().addFileTransfer2Helper(fileTransfer2Helper);	
			} else {
				Log.e("FileSync", "startTransfer download failed");
			}
			return downToken;
		}
		// 获取ftp信息成功后在回调中下载文件
		final FtpProcess process = new FtpProcess(mContext);
		// On the FTP path the caller's token is returned unchanged and is reported back through
		// onDownloadResult.
		final int t = token;
		process.setOnFtpProcessSuccess(new FtpProcess.OnFtpProcessSuccess() {
			@Override
			public void onFtpProcessSuccess(BVPU_FtpInfo info) {
				FileSync fileSync = new FileSync(mContext, info);
				Log.i("FileSync", "downloadFile----->"+nruPath);
				try {
					//下载单个文件
					fileSync.downloadSingleFileFromNRU(nruPath, MPUPath.MPU_PATH_TEMP_ROOT, t);
					fileSync.setOnResultHandler(mNRUResultHandler);
					mpu.getmConnection().getProcessManager().removeProcess(process);
				} catch (Exception e) {
					Log.e("FileSync", "downloadFile "+e.getMessage());
				}
			}
		});
		mpu.getmConnection().getProcessManager().addProcess(process);
		
		mpu.getmConnection().getFtpInfo();
		return token;
	}
	
	
	/**
	 * 处理收到的消息
	 * @param pData 消息结构指针
	 * @return 下载文件的token，-1表示不需要下载文件
	 */
	public static int processConfMsg(BVCU_IM_Msg pData) {
		// A null message needs no download, so it returns -1.
		if (pData == null) {
			return -1;
		}
		
		int iType = pData.iType;
		switch (iType) {
		// Only types 4 to 7 start a download here; every other type returns -1 without calling the
		// handler.
		case 4:
		case 5:
		case 6:
		case 7:
			int iToken = mFileToken++;
			// downloadFile's return replaces the drawn token, and the two differ only on the
			// protocol-1 path; the map is keyed by the returned value so the result listeners can
			// find the message.
			iToken = downloadFile(pData.stFile.szID, pData.stFile.szFilePath, iToken);
			//建立token和文件信息的关系
			mMsgMap.put(iToken, pData);
			return iToken;	
		}
		
		return -1;
	}
	
	/**
	 * 处理收到的消息
	 * @param pMsgs 消息列表
	 * @return 0表示已处理，-1表示没有消息
	 */
	public static int processConfMsg(BVCU_IM_Msgs pMsgs) {
		// A null list or a count of zero or less returns -1; any other list returns 0, whatever
		// its messages contain.
		if (pMsgs == null || pMsgs.iCount <= 0) {
			return -1;
		}
		
		boolean bNormalMsgFinished = false;
		// iTokens runs parallel to im_Msg: slot i holds the download token for a file message at
		// position i and stays 0 for every other message.
		int[] iTokens = new int[pMsgs.iCount];
		for (int i=0; i<pMsgs.iCount; i++) {
			BVCU_IM_Msg pData = pMsgs.im_Msg[i];
			if (pData == null) {
				continue;
			}
			
			int iType = pData.iType;
			switch (iType) {
			case 1:
			case 2:
			case 3:
			case 31:
				// The whole list goes to the handler once, at the first message of types 1, 2, 3
				// or 31. Because the same iTokens array is passed, tokens for file messages later
				// in the list are written into it after that call has returned.
				if (mConfMsgHandler != null && !bNormalMsgFinished) {
					mConfMsgHandler.OnRecvNormalMsg(pMsgs, iTokens);
					bNormalMsgFinished = true;
				}
				break;
			// Types 4 to 10 each start one download, and each is reported later through
			// OnRecvFileMsg rather than in this call.
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:	
			case 9:	
			case 10:	
				int iToken = mFileToken++;
				iToken = downloadFile(pData.stFile.szID, pData.stFile.szFilePath, iToken);
				//建立token和文件信息的关系
				mMsgMap.put(iToken, pData);
				iTokens[i] = iToken;
				break;
			default:
				break;
			}
		}
		return 0;
	}
	
	/**
	 * 处理消息发送后的回调
	 * @param iToken 消息的token
	 * @param iResult 发送结果
	 */
	public static void processSendResponse(int iToken, int iResult) {
		if (mConfMsgHandler != null) {
			mConfMsgHandler.OnSendMsgResponse(iToken, iResult);
		}
	}
	
	/**
	 * 上传下载文件的回调
	 */
	static FileSync.OnNRUResultHandler mNRUResultHandler = new FileSync.OnNRUResultHandler() {
		
		// These callbacks serve the FTP path; uploadFile and downloadFile attach this handler to
		// each FileSync they create.
		@Override
		public void onUploadResult(final int token, final int result, final String filePath, String szNtuId) {
			if (mConfMsgHandler != null) {
				mConfMsgHandler.OnUploadFileResponse(token, result, filePath, szNtuId);
			}
		}
		
		@Override
		public void onUploadProgress(final int token, final int progress) {
			if (mConfMsgHandler != null) {
				mConfMsgHandler.OnUploadFileProgress(token, progress);
			}
		}

		@Override
		public void onDownloadResult(final int token, final int result,
				final String filePath) {
			// msg is null for a token that was never stored, and the handler is still called with
			// that null message.
			BVCU_IM_Msg msg = mMsgMap.get(token);
			if (mConfMsgHandler != null) {
				mConfMsgHandler.OnRecvFileMsg(token, msg, filePath);
			}
			//处理后删除映射
			mMsgMap.remove(token);
		}
	};
	
	/**
	 * Receives status arrays from FileSync2 for transfers started through FileTransfer2Helper;
	 * getFilter returns null, so no filter is supplied.
	 */
	static FileTransfer2Listener mTransfer2Listener = new FileTransfer2Listener() {
		@Override
		public void onTransferInfo(BVCU_File_TransferInfos[] transferInfos) {
			// Empty input and a missing handler both end the call before any entry is read.
			if (transferInfos == null || transferInfos.length == 0) {
				return;
			}
			if (mConfMsgHandler == null) {
				return;
			}
			for (final BVCU_File_TransferInfos transInfo: transferInfos) {
				// A negative session handle is treated as a finished transfer and reported on a
				// close event or a failing result; a non-negative handle is treated as running and
				// only produces upload progress.
				if (transInfo.info.stParam.hSession<0) {
					try {
						if ((transInfo.event==BVCU_EVENT_DIALOG.BVCU_EVENT_DIALOG_CLOSE) 
								|| (transInfo.result < BVCU_Result.BVCU_RESULT_S_OK)) {
							// The helper is found by the token registered in uploadFile or
							// downloadFile, and an entry with no matching helper is ignored.
							final FileTransfer2Helper fileTransfer2Helper = FileSync2.getInstance().
									findFileHelperByToken(transInfo.token);
							if (fileTransfer2Helper != null) {
								final int bUpload =  fileTransfer2Helper.getFile().getParam().bUpload;
								// Maps to 200 when the result is S_OK or better and to 400
								// otherwise, e.g. a close event with a success result reports 200.
								int iResult = 400;
								if (transInfo.result >= BVCU_Result.BVCU_RESULT_S_OK) {
									iResult = 200;
								}
								if (bUpload==FileSync2.TransferType.UPLOAD) {
									// Progress 100 is sent before the final response whatever
									// iResult is; the response carries the remote path used for
									// the upload and the target ID from the transfer parameters.
									mConfMsgHandler.OnUploadFileProgress(transInfo.token, 100);
									String stringp = fileTransfer2Helper.getFile().getParam().pRemoteFilePathName;
									mConfMsgHandler.OnUploadFileResponse(transInfo.token, iResult, stringp, transInfo.info.stParam.szTargetID);
								} else if (bUpload==FileSync2.TransferType.DOWNLOAD) {
									final int t = transInfo.token;
									// Downloads are reported only for tokens stored by
									// processConfMsg. The handler call is posted to the main
									// looper and runs after this callback, while the map entry is
									// removed at once.
									final BVCU_IM_Msg msg = mMsgMap.get(transInfo.token);
									if (msg != null) {
										final String localPath = fileTransfer2Helper.getFile().getParam().pLocalFilePathName;
										Handler handler = new Handler(Looper.getMainLooper());
										handler.post(new Runnable() {
											@Override
											public void run() {
												mConfMsgHandler.OnRecvFileMsg(t, msg, localPath);
											}
										});
										//处理后删除映射
										mMsgMap.remove(transInfo.token);
									}
								}
							}
						} else {
							// 传输未结束且未出错时不再处理后续信息
							return;
						}
					} catch (NullPointerException e) {
						// A NullPointerException from any field of the entry is logged, and the
						// loop moves on to the next entry.
						Log.e("FileSync", "onTransferInfo error "+e.getMessage());
					}
				} else {
					int progress = 100;
					if (transInfo.info.stParam.bUpload==FileSync2.TransferType.UPLOAD) {
						// Upload progress is a truncated whole percentage of bytes sent over total
						// bytes, e.g. 512 of 2048 bytes gives 25; no progress is reported for
						// downloads.
						progress = (int)(transInfo.info.iTransferBytes*100f/transInfo.info.iTotalBytes);
						mConfMsgHandler.OnUploadFileProgress(transInfo.token, progress);
					} else if (transInfo.info.stParam.bUpload==FileSync2.TransferType.DOWNLOAD) {
						
					}
				}
			}
		}
		
		@Override
		public FileTransfer2Listener.Filter getFilter() {
			return null;
		}
	};
	
	
}
