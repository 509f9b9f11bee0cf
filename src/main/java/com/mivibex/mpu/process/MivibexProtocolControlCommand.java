/*
 * Carries out remote control commands on the device. handleCmd builds a reply command and picks a
 * private handler by sub-method code. Each handler parses the JSON payload with the gson field,
 * applies it to the shared MPUApplication state, preferences, camera or preview activity, and
 * returns a status that handleCmd sends back through mpu.getmConnection().HandleCmd: 200 on
 * success, 400 on failure, and 400 for any unknown code. The video-input handler sends its own
 * reply, sometimes before a camera restart, so handleCmd skips its reply in that case. A daemon
 * timer stops recordings that were started with a fixed length.
 */
package com.mivibex.mpu.process;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.mivibex.adapter.BVCU_CHANNEL_DEV_CONNECT_TYPE;
import com.mivibex.adapter.BVCU_CmdMsgContent;
import com.mivibex.adapter.BVCU_CmdMsgInfo;
import com.mivibex.adapter.BVCU_Command;
import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.adapter.BVCU_File_TransferInfos;
import com.mivibex.adapter.BVCU_ImageSize;
import com.mivibex.adapter.BVCU_Method;
import com.mivibex.adapter.BVCU_PTZ_Command;
import com.mivibex.adapter.BVCU_PUCFG_CMOSChannelConfig;
import com.mivibex.adapter.BVCU_PUCFG_ChannelDevConnectCfg;
import com.mivibex.adapter.BVCU_PUCFG_DeviceInfo;
import com.mivibex.adapter.BVCU_PUCFG_EncoderChannel;
import com.mivibex.adapter.BVCU_PUCFG_GPSParam;
import com.mivibex.adapter.BVCU_PUCFG_ImageExposure;
import com.mivibex.adapter.BVCU_PUCFG_ManualRecord;
import com.mivibex.adapter.BVCU_PUCFG_MiscHardware;
import com.mivibex.adapter.BVCU_PUCFG_OVERLAY;
import com.mivibex.adapter.BVCU_PUCFG_PTZControl;
import com.mivibex.adapter.BVCU_PUCFG_Servers;
import com.mivibex.adapter.BVCU_PUCFG_Snapshot;
import com.mivibex.adapter.BVCU_PUCFG_SnapshotParam;
import com.mivibex.adapter.BVCU_PUCFG_Upgrade;
import com.mivibex.adapter.BVCU_PUCFG_VideoIn;
import com.mivibex.adapter.BVCU_PUCFG_ZFYInfo;
import com.mivibex.adapter.BVPU_OSD_CONFIG;
import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.adapter.BVPU_VIDEO_COLOR;
import com.mivibex.adapter.SAVCodec_ID;
import com.mivibex.camera.CameraHolder;
import com.mivibex.camera.ConnectHandler;
import com.mivibex.chat.ChatActivity;
import com.mivibex.common.CameraParam;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.FileNameFormat;
import com.mivibex.common.HyteraMPUParameter;
import com.mivibex.common.IDObserver;
import com.mivibex.common.LoginInfoEntity;
import com.mivibex.common.MPUCameraUtil;
import com.mivibex.common.MPULog;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MtpConfig;
import com.mivibex.common.NoScreenConfig;
import com.mivibex.common.UsbClientTool;
import com.mivibex.common.Utils;
import com.mivibex.common.VersionUtil;
import com.mivibex.conf.ConfBroadCast;
import com.mivibex.conf.ConfSpeakPost;
import com.mivibex.conf.IMControl;
import com.mivibex.conf.SZIDManger;
import com.mivibex.control.HyteraLedControl;
import com.mivibex.control.Pelco_dControl;
import com.mivibex.control.SonyProtocolControl;
import com.mivibex.control.StorageStrategyControl;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.sqlite.HistoryDBTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sync.FileSync2;
import com.mivibex.sync.FileTransfer2Listener;
import com.mivibex.view.VideoPreviewUI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stateless apart from its fields: one instance per context, and every handler depends on
 * handleCmd having created gson first.
 */
public class MivibexProtocolControlCommand {

	/**
	 * Log tag built from the runtime class name.
	 */
	private final String TAG = this.getClass().getName();
	private Context context;
	/**
	 * Storage time saved when a manual recording starts; -1 means nothing has been saved yet. It
	 * is static, so all instances share it.
	 */
	private static int storageTime = -1;
	private MPUApplication mpu;
	/**
	 * Captured once in the constructor, while most handlers read mpu.getPreviewActivity() again on
	 * each call. The PTZ zoom, server relogin and exposure paths use this captured reference.
	 */
	private VideoPreviewActivity activity;
	private SharedTools sharedTools;
	/**
	 * Replaced on each handleCmd call; the private handlers only read it, so calling them outside
	 * handleCmd would hit a null field.
	 */
	private Gson gson;
	/**
	 * Last encoder channel configuration received; it is static so that getEncoderChannel can hand
	 * it to code without an instance.
	 */
	private static BVCU_PUCFG_EncoderChannel mEncoderChannel;
	/**
	 * Local path of the package being downloaded; the transfer listener reads it to install the
	 * package once the download ends.
	 */
	static String upgrade_pkg;
	/**
	 * Token returned by openFileTransfer; the listener only acts on completion events whose token
	 * matches it.
	 */
	static int upgrade_token;
	private MPUDBHelper helper;
	/**
	 * Created lazily by startStopRecordTimerTask as a daemon timer, and discarded by
	 * stopRecordTimerTask, so each timed recording may run on a fresh Timer.
	 */
	private Timer keepRecordTimer;
	/**
	 * The single pending auto-stop task; when a new timed recording starts, it is cancelled and
	 * replaced.
	 */
	private TimerTask autoStopRecordTimerTask;
	
	/**
	 * Resolves the application object, preview activity and shared preferences wrapper once, and
	 * opens a database helper that setLoginRecordInfo uses.
	 */
	public MivibexProtocolControlCommand(Context context) {
		this.context = context;
		mpu = (MPUApplication) context.getApplicationContext();
		activity = mpu.getPreviewActivity();
		sharedTools = mpu.getSharedTools();
		helper = new MPUDBHelper(context);
	}

	/**
	 * Returns null until the first encoder channel command has been parsed.
	 */
	public static BVCU_PUCFG_EncoderChannel getEncoderChannel(){
		return mEncoderChannel;
	}
	/**
	 * Builds the reply before dispatching, copying pUserData so the connection can match the reply
	 * to its request. errCode starts at 400, so an unrecognised subMethod is rejected. Each known
	 * case first sets 200, which the handler returns unless it fails. The id identifies the
	 * request and is passed back unchanged on every reply.
	 */
	public void handleCmd(BVCU_CmdMsgInfo msgInfo, int subMethod, String cmdData,int id) {
		BVCU_Command command = new BVCU_Command();
		command.iMethod = BVCU_Method.BVCU_METHOD_CONTROL;
		command.iSubMethod = subMethod;
		command.pUserData = msgInfo.pUserData;
		int errCode = 400;
		gson = new Gson();
		switch (subMethod) {
		case 65536:// 设备信息
			errCode = 200;
			errCode = subMethodDeviceInfoCmd(cmdData, errCode, command);
			break;
		case 65539:// 服务器配置
			errCode = 200;
			errCode = subMethodServersCmd(cmdData, errCode, command);
			break;

		case 65545:// 视频输入
			errCode = 200;
			// This handler replies by itself on every path that does not return 400. A result of
			// 400 means no reply has been sent yet, so control falls through to the shared reply
			// below.
			errCode = subMethodVideoInCmd(cmdData, errCode, command, id);
			if (errCode != 400) {
				return;
			}
			break;

		case 65544:// 编码通道
			errCode = 200;
			errCode = subMethodEncoderChannelCmd(cmdData, errCode, command);
			break;

		case 65556:// 抓拍参数
			errCode = 200;
			errCode = subMethodSnapshotParamCmd(cmdData, errCode, command);
			break;

		case 65551:// 回传GPS间隔
			errCode = 200;
			errCode = subMethodGPSParamCmd(cmdData, errCode);
			break;

		case 65554:// 安全模式
			errCode = 200;
			errCode = subMethodStorageFormatParamCmd(cmdData, errCode);
			break;
		case 65563:// 杂项硬件

			errCode = 200;
			errCode = subMethodMischardWare(cmdData, errCode);

			break;

		case 65561:// 曝光设置
			errCode = 200;
			errCode = subMethodVideoInCMOSCmd(cmdData, errCode, command);
			break;
		case 65562:
			errCode = 200;
			errCode = subMethodZFYInfoCmd(cmdData, errCode);
			break;

		case 131072:// 重启
			errCode = 200;
			errCode = subMethodRebootCmd(errCode, command);
			break;
		case 131074:// 关机
			errCode = 200;
			errCode = subMethodShutDown(errCode);
			break;

		case 131078:// 手动录像指令
			errCode = 200;
			errCode = subMethodManualRecordCmd(cmdData, errCode, command);
			break;
		case 131076:// PTZ的本地控制
			errCode = 200;
			errCode = subMethodPtzControlCmd(cmdData, errCode); // 控制操作调用
			break;

		case 65558:// 限速
			errCode = 200;
			errCode = subMethodSpeedLimitCmd(cmdData, errCode, command);
			break;
		case 131080: //远程升级
			errCode = 200;
			errCode = subMethodUpgradeCmd(cmdData, errCode);
			break;
		case 131079://远程抓拍
			errCode = 200;
			errCode = subMethodSnapshotCmd(cmdData, errCode, command);
			break;
		case 140802:// 开始会议
			errCode = 200;
			errCode = subMethodConfStartCmd(cmdData, errCode, command);
			break;
		case 140804:// 加入会议
			errCode = 200;
			errCode = subMethodConfParticipatorAddCmd(cmdData, errCode, command);
			break;

		// Three codes share one handler, which only stores the payload.
		case 141568:
		case 141569:
		case 141570:// 区域设置

			errCode = 200;
			errCode = subMethodRegionSetCmd(cmdData, errCode, command);

			break;
		default:
			break;
		}
		// Single reply point for every case except the video-input one, which has already returned
		// when it answered for itself.
		mpu.getmConnection().HandleCmd(command, errCode,id);
	}

	/***
	 * 回传GPS间隔
	 * 
	 * @param cmdData
	 * @param errCode
	 */
	private int subMethodGPSParamCmd(String cmdData, int errCode) {
		// The interval arrives in seconds. For example, 10 gives a location scan span of 10 * 1000
		// = 10000 ms, and 10 is also stored on the preview entity. Zero or a negative value is
		// rejected with 400 and changes nothing.
		BVCU_PUCFG_GPSParam gpsParam = null;
		gpsParam = gson.fromJson(cmdData, BVCU_PUCFG_GPSParam.class);
		Log.d(TAG, "control gps.iReportInterval = " + gpsParam.iReportInterval);
		if (gpsParam.iReportInterval <= 0) {
			errCode = 400;
		} else {
			mpu.setScanSpan(gpsParam.iReportInterval * 1000);

			mpu.getPreviewEntity().setGpsUploadInterval(gpsParam.iReportInterval);
			if (mpu.getBaiduLocationTools()!=null && mpu.getPreviewEntity().getGpsUploadInterval()!=gpsParam.iReportInterval){
				mpu.getBaiduLocationTools().finishTimer();
				mpu.getBaiduLocationTools().reportGps();
			}
			// Runs on every accepted interval, so the location tools always pick up the new span,
			// whatever the branch above did.
			mpu.getBaiduLocationTools().updateInterval();
		}
		return errCode;
	}

	/**
	 * The payload is a JSON array, and each element is parsed separately into its own hardware
	 * item. The reply is always the incoming errCode, so this command never reports a failure.
	 */
	private int subMethodMischardWare(String cmdData, int errCode) {

		JsonParser parser = new JsonParser();
		JsonArray array = parser.parse(cmdData).getAsJsonArray();
		BVCU_PUCFG_MiscHardware[] stHardWare = new BVCU_PUCFG_MiscHardware[array.size()];
		for (int i = 0; i < array.size(); i++) {
			stHardWare[i] = gson.fromJson(array.get(i), BVCU_PUCFG_MiscHardware.class);
			// The light handling below runs only when both of these tests pass. When it is
			// skipped, items are parsed but not applied.
			if (Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
				boolean isOpen = false;
				// iOpenMode: 0=关闭, 1=打开
				switch (stHardWare[i].iType) {
				case 1:// 闪光灯

					// Mode 0 turns the flashlight off. Mode 1 only changes the power if the entity
					// already marks the flash as on, and otherwise switches it on at that power.
					// Any other mode changes no hardware but still clears the flag below.
					int power =stHardWare[i].stMiscLight.iPower;
					if(stHardWare[i].stMiscLight.iOpenMode==0){
						HyteraLedControl.openFlashlight(false, power);
					}else if(stHardWare[i].stMiscLight.iOpenMode==1){
						if(mpu.getPreviewEntity().isbFlash()) {
							HyteraLedControl.adjustFLPower(power);
						}else{
							HyteraLedControl.openFlashlight(true, power);
						}
					}
					isOpen = stHardWare[i].stMiscLight.iOpenMode == 1 ? true : false;
					mpu.getPreviewEntity().setbFlash(isOpen);
					break;
				case 0:// 红外灯
					Log.e(TAG, " BVCU_HARDWARE_TYPE_INFRAREDLIGHT");
					power =stHardWare[i].stMiscLight.iPower;
					// Modes 0 and 2 both switch the infrared light off and restore normal colour.
					// Mode 1 switches it on with a monochrome preview effect, or only adjusts
					// power if the light is already on.
					if(stHardWare[i].stMiscLight.iOpenMode==0 || stHardWare[i].stMiscLight.iOpenMode==2){
						HyteraLedControl.openIR(false,power);
						CameraHolder.getCameraHolder().setJavaColorEffect(Camera.Parameters.EFFECT_NONE);
					}else if(stHardWare[i].stMiscLight.iOpenMode==1){
						if(mpu.getPreviewEntity().getInfrared() == 1) {
							HyteraLedControl.adjustIRPower(power);
						}else {
							HyteraLedControl.openIR(true,power);
							CameraHolder.getCameraHolder().setJavaColorEffect(Camera.Parameters.EFFECT_MONO);
						}
					}
					// Maps the mode to a stored infrared state: 1 stays 1, 0 becomes (0+2)%4 = 2,
					// 2 becomes 0 and 3 becomes 1.
					mpu.getPreviewEntity().setInfrared(stHardWare[i].stMiscLight.iOpenMode == 1 ? 1
							: (stHardWare[i].stMiscLight.iOpenMode + 2) % 4);

					break;
				}

			}

		}

		return errCode;
	}

	/***
	 * 安全模式
	 * 
	 * @param cmdData
	 * @param errCode
	 * @return
	 */
	private int subMethodStorageFormatParamCmd(String cmdData, int errCode) {
		// Entering safe mode happens only once. If the flag is already set, the command returns
		// the success code without stopping or clearing anything again.
		if (mpu.getPreviewEntity().isbSafeMode()) {
			return errCode;
		}
		mpu.getPreviewEntity().setbSafeMode(true);
		// Persisted under mpu_safe_mode so the flag outlives this process.
		mpu.getSharedTools().setShareBoolean("mpu_safe_mode", true);
		if (mpu.getPreviewEntity().isRecord()) {// 停止录像
			// The stop requests go through the preview handler as messages, so they are queued
			// asynchronously before Utils.clearAllFile runs.
			Utils.sendMessage(mpu.getPreviewActivity().handler, -1);
		}
		if (mpu.getPreviewEntity().isAudio()) {// 停止录音
			Utils.sendMessage(mpu.getPreviewActivity().handler, -2);
		}

		if (mpu.getPreviewEntity().isPreRecord()) {// 停止预录像
			Utils.sendMessage(mpu.getPreviewActivity().handler, -3);
		}

		Utils.clearAllFile(mpu);
		return errCode;
	}

	/**
	 * One-shot task for timed manual recordings. On the timer thread it asks the preview handler
	 * to stop recording if recording is still on, then tears down the whole timer.
	 */
	private class timerTask extends TimerTask {

		@Override
		public void run() {
			if (mpu.getPreviewEntity().isRecord()) {
				Message message = new Message();
				message.what = -1;
				mpu.getPreviewActivity().handler.sendMessage(message);
			}

			stopRecordTimerTask();
		}
	}

	/**
	 * Reuses the existing timer but cancels any pending stop task, so only the most recent
	 * requested length takes effect. times is in milliseconds, measured from now.
	 */
	private void startStopRecordTimerTask(int times) {
		if (keepRecordTimer != null) {
			if (autoStopRecordTimerTask != null) {
				autoStopRecordTimerTask.cancel();// 将原任务从队列中移除
			}
		} else {
			// Daemon timer, so a pending stop never keeps the process alive by itself.
			keepRecordTimer = new Timer(true);
		}

		autoStopRecordTimerTask = new timerTask();
		keepRecordTimer.schedule(autoStopRecordTimerTask, times);
	}

	/**
	 * Cancels the Timer as well as the task and nulls both, so the next timed recording creates a
	 * new Timer. Calling this from inside the task's own run is allowed by java.util.Timer.
	 */
	private void stopRecordTimerTask() {
		if (keepRecordTimer != null) {
			keepRecordTimer.cancel();
			keepRecordTimer = null;
		}

		if (autoStopRecordTimerTask != null) {
			autoStopRecordTimerTask.cancel(); // 将原任务从队列中移除
			autoStopRecordTimerTask = null;
		}
	}

	/**
	 * Records the server address as the current login entry in the history database. The existing
	 * list is read before updateLogin runs. An entry with the same address is updated, and a new
	 * address is inserted, so each address appears at most once whatever its port.
	 */
	private void setLoginRecordInfo(String ip, int port) {
		HistoryDBTools dbTools = new HistoryDBTools(helper);
		ArrayList<LoginInfoEntity> historyList = dbTools.getAllLoginInfo();

		LoginInfoEntity loginInfoEntity = new LoginInfoEntity();
		loginInfoEntity.setiServerPort(port);
		loginInfoEntity.setSzServerAddr(ip);
		loginInfoEntity.setiLogin(1);
		dbTools.updateLogin();
		boolean bContainInfo = false;
		Iterator<LoginInfoEntity> iterator = historyList.iterator();
		while (iterator.hasNext()) {
			LoginInfoEntity entity = iterator.next();
			// The match compares the address only; the port is not part of the comparison.
			if ((entity.getSzServerAddr().equals(loginInfoEntity.getSzServerAddr()))) {
				bContainInfo = true;
				break;
			}
		}

		if (bContainInfo) {
			dbTools.update(loginInfoEntity);
		} else {
			dbTools.insert(loginInfoEntity);
		}

		dbTools.close();
	}

	// 更新配置文件的路径
	private void updatePathByID(String oldID, String newID) {
		try {
			MPUPath.MPU_PATH_CUSTOMIZE = IDObserver.replaceIDSegment(MPUPath.MPU_PATH_CUSTOMIZE, oldID, newID);
			MPUPath.updatePath(MPUPath.MPU_PATH_CUSTOMIZE);
			MPUPath.createFileMPU();
		} catch (NullPointerException e) {
			Log.e("MPUApplication", "replace PID error!");
		}

	}

	// 更新osd配置并且刷新ui界面
	private void updateOSDConfigAndRefreshUI() {
		// 当没有设置osd文字水印时会使用标识作为文字水印，当标识发生改变时刷新配置和界面
		if (!mpu.getPreviewEntity().isOsdCustomText()){
			// Only on devices that are not mobile phones: the default watermark text is "DID PID",
			// separated by a single space, on both video and photo OSD. The encoder OSD and the
			// preview text field are then refreshed when those objects exist.
			if (!Utils.isMobilePhone()) {
				if(mpu.getOSDConfig()!=null){
					mpu.getOSDConfig().szCustomText = UsbClientTool.getDID()+ " " +UsbClientTool.getPID();
				}
				if (mpu.getPhotoOSDConfig() != null) {
					mpu.getPhotoOSDConfig().szCustomText = UsbClientTool.getDID()+ " " +UsbClientTool.getPID();
				}
				if (mpu.getmConnection() != null) {
					mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
				}
				if (mpu.getPreviewActivity() != null) {
					mpu.getPreviewActivity().osdEdit.setText(UsbClientTool.getDID()+ " " +UsbClientTool.getPID());
				}
			}
		}
	}

	/**
	 * 判断该Conference群id是否存在列表当中
	 * 
	 * @param szID
	 *            SZCU_ConferenceBase 的id
	 * @return true or false
	 * 
	 */
	private boolean containsBaseInfo(String szID) {
		if (mpu.getChatHandler().groupList==null) {
			mpu.getChatHandler().groupList = new ArrayList<BVCU_Conf_BaseInfo>();
			return false;
		}
		Iterator<BVCU_Conf_BaseInfo> iterator = mpu.getChatHandler().groupList.iterator();
		while (iterator.hasNext()) {
			BVCU_Conf_BaseInfo stConf = iterator.next();
			// Compares szID with equals, so a list entry with a null ID would throw here.
			if (stConf.szID.equals(szID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the raw JSON under elecmap.config without parsing it. A null or empty payload leaves
	 * the stored value untouched. Either way the reply carries no data.
	 */
	private int subMethodRegionSetCmd(String cmdData, int errCode, BVCU_Command command) {
		if (cmdData != null && !cmdData.equals("")) {
			sharedTools.setShareString("elecmap.config", cmdData);
		}
		command.stMsgContent = new BVCU_CmdMsgContent();
		command.stMsgContent.iDataCount = 0;
		return errCode;
	}

	/**
	 * Same pattern as the region command: the payload is saved verbatim under gps.speedlimit, and
	 * the reply has zero data items.
	 */
	private int subMethodSpeedLimitCmd(String cmdData, int errCode, BVCU_Command command) {
		if (cmdData != null && !cmdData.equals("")) {
			sharedTools.setShareString("gps.speedlimit", cmdData);
		}
		command.stMsgContent = new BVCU_CmdMsgContent();
		command.stMsgContent.iDataCount = 0;
		return errCode;
	}

	/**
	 * Zoom in or out moves the preview zoom bar by one step, but only on a start event (bStop 0).
	 * Every PTZ command is then also passed to both the Pelco-D and the Sony control paths. The
	 * reply is always the incoming errCode.
	 */
	private int subMethodPtzControlCmd(String cmdData, int errCode) {
		BVCU_PUCFG_PTZControl ptzControl = gson.fromJson(cmdData, BVCU_PUCFG_PTZControl.class);
		if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_ZOOM_INC && ptzControl.bStop == 0) {
			setZoom(1);
		} else if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_ZOOM_DEC && ptzControl.bStop == 0) {
			setZoom(-1);
		}
		Pelco_dControl.pelco_d_control(ptzControl, context);
		SonyProtocolControl.control(ptzControl, context);
		return errCode;
	}

	/**
	 * Any exception, for example when the activity or its seek bar is missing, is swallowed, so a
	 * zoom failure never changes the reply.
	 */
	private void setZoom(int value) {
		try {
			activity.mZoomSeekBar.setProgress(activity.mZoomSeekBar.getProgress() + value);
		} catch (Exception exception) {
		}
	}

	/**
	 * While a PTT call is active, the start is rejected with 400 if no recent conference is
	 * recorded. Otherwise the new conference becomes the recent one in both branches. It is then
	 * stored as the start info, added to the group list if its ID is new, and announced by
	 * broadcast and to the speak-post singleton.
	 */
	private int subMethodConfStartCmd(String cmdData, int errCode, BVCU_Command command) {
		BVCU_Conf_BaseInfo stConfBase = gson.fromJson(cmdData, BVCU_Conf_BaseInfo.class);
		if (VideoPreviewUI.getInstance(context).pttStateIsOK()) {
			// 正在通话
			if (mpu.getRecentBVCU_Conf_BaseInfo() == null) {
				return 400;
			}
			mpu.setRecentBVCU_Conf_BaseInfo(stConfBase);
		} else {
			// 没有正在通话
			mpu.setRecentBVCU_Conf_BaseInfo(stConfBase);
		}
		mpu.getChatHandler().startInfo = stConfBase;
		// containsBaseInfo must run before add, because it creates the list when it is null.
		if (!containsBaseInfo(stConfBase.szID)) {
			mpu.getChatHandler().groupList.add(stConfBase);
		}
		mpu.setBVCU_Conf_BaseInfo(stConfBase);
		// On phones the chat screen is told to update; the open ChatActivity handler is used if
		// there is one, and the chat handler's own handler otherwise.
		if (Utils.isMobilePhone()) {
			if (mpu.getChatActivity() != null) {
				Utils.sendMessage(mpu.getChatActivity().chatHandler, ChatActivity.CHANGE_CHAT_CONF_START);
			} else {
				Utils.sendMessage(mpu.getChatHandler().handler, ChatActivity.CHANGE_CHAT_CONF_START);
			}
		}

		ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_start", context);

		ConfSpeakPost.getConfSpeakPostInstance().setConfStart(true);
		ConfSpeakPost.getConfSpeakPostInstance().postEndSpeakDirect();

		command.stMsgContent = new BVCU_CmdMsgContent();
		command.stMsgContent.iDataCount = 0;
		return errCode;
	}

	/**
	 * Stores the conference, requests its info by ID, and adds it to the group list if it is new.
	 * It refreshes an open chat screen, sets the current SZID from the device ID, and broadcasts
	 * the join.
	 */
	private int subMethodConfParticipatorAddCmd(String cmdData, int errCode, BVCU_Command command) {
		BVCU_Conf_BaseInfo stBVCU_Conf_BaseInfo = gson.fromJson(cmdData, BVCU_Conf_BaseInfo.class);
		mpu.setBVCU_Conf_BaseInfo(stBVCU_Conf_BaseInfo);

		IMControl.getConfInfo(stBVCU_Conf_BaseInfo.szID);

		if (!containsBaseInfo(stBVCU_Conf_BaseInfo.szID)) {
			mpu.getChatHandler().groupList.add(stBVCU_Conf_BaseInfo);
		}
		if (mpu.getChatActivity() != null) {
			Utils.sendMessage(mpu.getChatActivity().chatHandler, ChatActivity.CHANGE_CHAT_GROUP_ADD_LIST);
		}
		// Formats the device ID as eight upper-case hex digits, for example 255 becomes
		// PU_000000FF.
		String szID = String.format("PU_%08X", mpu.getServerParam().iDeviceID);
		SZIDManger.getPIDMangerInstance().setCurrentSZID(szID);
		ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_add", context);

		command.stMsgContent = new BVCU_CmdMsgContent();
		command.stMsgContent.iDataCount = 0;
		return errCode;
	}

	/**
	 * Stores the parsed snapshot request on the application object for other code to act on. The
	 * reply declares one data item.
	 */
	private int subMethodSnapshotCmd(String cmdData, int errCode, BVCU_Command command) {
		BVCU_PUCFG_Snapshot snapshot = gson.fromJson(cmdData, BVCU_PUCFG_Snapshot.class);
		Log.d(TAG, "snapshot.bStart=" + snapshot.bStart + ",snapshot.iCycleCount=" + snapshot.iCycleCount);
		mpu.setSnapshot(snapshot);
		command.stMsgContent = new BVCU_CmdMsgContent();
		command.stMsgContent.iDataCount = 1;
		return errCode;
	}

	/**
	 * Accepted only on the listed models or when Utils.isZW() is true; on any other device it
	 * fails with 400. If both serial and user number match the current DID and PID, it returns
	 * early without rewriting anything.
	 */
	private int subMethodZFYInfoCmd(String cmdData, int errCode) {
		if (!(Build.MODEL.equals("len6737t_36_n") || Build.MODEL.equals("ZW01")|| Build.MODEL.equals("W08") || Utils.isZW())) {
			return 400;
		}
		BVCU_PUCFG_ZFYInfo stZfyinfo = gson.fromJson(cmdData, BVCU_PUCFG_ZFYInfo.class);
		mpu.setmZFYInfo(stZfyinfo);
		// The old PID is read before setPID below, because updatePathByID needs it to find the
		// segment to replace.
		String szPID = UsbClientTool.getPID();
		if (UsbClientTool.getDID().equals(stZfyinfo.szSerial) && szPID.equals(stZfyinfo.szUserNo)) {
			return errCode;
		}
		UsbClientTool.setDID(stZfyinfo.szSerial);
		UsbClientTool.setPID(stZfyinfo.szUserNo);

		// A PID change moves the storage path and reloads the log configuration. A serial-only
		// change skips both but still refreshes the OSD text and the MTP configuration.
		if (!szPID.equals(stZfyinfo.szUserNo)) {
			updatePathByID(szPID, stZfyinfo.szUserNo);
			MPULog.reLoadConfigure(context);
		}
		updateOSDConfigAndRefreshUI();
		MtpConfig.getInstance(context).updateMtpConfigPID(stZfyinfo.szUserNo);
		return errCode;
	}

	/**
	 * Restarts the app through an app.restart broadcast. The reply is prepared with no data and
	 * sent by handleCmd after the broadcast has been issued.
	 */
	private int subMethodRebootCmd(int errCode, BVCU_Command command) {
		Log.d(TAG, "BVCU_SUBMETHOD_PU_REBOOT");
		command.stMsgContent = new BVCU_CmdMsgContent();
		command.stMsgContent.iDataCount = 0;

		DialogBroadCast.sendDialogBroadCast("app.restart", context);
		return errCode;
	}

	/**
	 * Broadcasts a shutdown intent only on the GD5 model. On every other model nothing happens,
	 * yet the command still reports success.
	 */
	private int subMethodShutDown(int errCode) {

		if (Build.MODEL.equals("GD5")) {
			Intent mIntent = new Intent();
			mIntent.setAction("shutdown");
			mIntent.putExtra("off", "shutdown");
			context.sendBroadcast(mIntent);
		}
		return errCode;
	}

	/**
	 * When no server parameters exist, the payload is ignored and success is still returned.
	 * Otherwise the name and coordinates are copied, the name is persisted, and a
	 * device_name_modify broadcast is sent.
	 */
	private int subMethodDeviceInfoCmd(String cmdData, int errCode, BVCU_Command command) {
		BVPU_ServerParam serverParam = mpu.getServerParam();
		if (serverParam != null) {
			Log.i(TAG, "devicename------------->" + cmdData);
			BVCU_PUCFG_DeviceInfo deviceInfo = gson.fromJson(cmdData, BVCU_PUCFG_DeviceInfo.class);
			serverParam.szDeviceName = deviceInfo.szName;
			serverParam.iLongitude = deviceInfo.iLongitude;
			serverParam.iLatitude = deviceInfo.iLatitude;
			SharedTools tools = new SharedTools(mpu);
			tools.setShareString("device_name", serverParam.szDeviceName);
			// When file names are based on the device name, the stored template becomes
			// name_yyyyMMdd_HHmmss followed by .mkv/aac, using the current local time.
			if (FileNameFormat.FORMAT_TYPE_DeviceName == mpu.getPreviewEntity().getFileFormatType()) {
				String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
				tools.setShareString("EditText", mpu.getServerParam().szDeviceName + "_" + time + ".mkv/aac");
			}
			Intent intent = new Intent("device_name_modify");
			mpu.sendBroadcast(intent);
		}
		return errCode;
	}

	/**
	 * Applies the register server's protocol, address and port, persisting the protocol type. It
	 * then logs out and back in so the new server takes effect, and finally records the address in
	 * the login history.
	 */
	private int subMethodServersCmd(String cmdData, int errCode, BVCU_Command command) {
		BVCU_PUCFG_Servers servers = gson.fromJson(cmdData, BVCU_PUCFG_Servers.class);
		mpu.getServerParam().iCmdProtoType = servers.stRegisterServer.iProto;
		sharedTools.setShareInt("mpu.miviBex.cmd.proto.type", servers.stRegisterServer.iProto);
		mpu.getServerParam().szServerAddr = servers.stRegisterServer.szAddr;
		mpu.getServerParam().iServerPort = servers.stRegisterServer.iPort;
		if (Build.MODEL.equals("Niutek_4D2")) {
			new NoScreenConfig(context, mpu).updateIni(mpu.getServerParam().szServerAddr, mpu.getServerParam().iServerPort);
		}
		// 重新登录
		activity.logoutMPU();
		activity.loginMPU();
		setLoginRecordInfo(mpu.getServerParam().szServerAddr, mpu.getServerParam().iServerPort);
		command.stMsgContent = new BVCU_CmdMsgContent();
		command.stMsgContent.iDataCount = 0;
		return errCode;
	}

	/**
	 * Switches or adjusts the video source and applies colour and OSD positions. Every early
	 * return of 400 leaves the reply to handleCmd. Any path that reaches the apply step sends its
	 * own reply and returns a non-400 value.
	 */
	private int subMethodVideoInCmd(String cmdData, int errCode, BVCU_Command command, int id) {
		BVCU_PUCFG_VideoIn videoIn = gson.fromJson(cmdData, BVCU_PUCFG_VideoIn.class);
		
		// 接收到新的动作
		boolean isUseExtCam = mpu.getPreviewActivity().isExtCamEnable();// 外接摄像头是否打开

		BVCU_PUCFG_ChannelDevConnectCfg stChannelDevConnectCfg = videoIn.stChannelDevConnectCfg;
		// The tag packs two positions: the helpers extract the CMOS index in use and the
		// connection type in use.
		int iCurrentConnectTag = stChannelDevConnectCfg.iCurrentConnectTag;
		int iChannelConnectType = stChannelDevConnectCfg.iChannelConnectType;
		// 它表示当前正在使用的是哪一个摄像头的cmos
		int iCurrentCMOSPos = Utils.high8Order(iCurrentConnectTag);
		int iCurrentUsedPos = Utils.secondHigh8Order(iCurrentConnectTag);

		boolean bNeedTransfer = true;
		boolean bNeedRestart = false;
		int iCameraPos = -1;
		// Camera index 4 is the external camera, and 1 and 2 are the front and back cameras,
		// matching the positions chosen below and the mapping in reOpenCamera.
		if (mpu.getCameraIndex() == 4)// 正在使用外接摄像头
		{
			// With the external camera active, the command must describe USB as the current
			// source. A USB request needs no restart. A CMOS request must point to a valid camera
			// index and maps that camera's facing to position 1 or 2 with a restart.
			if (iCurrentUsedPos != BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_USB) {
				return 400;
			}
			if (iChannelConnectType == BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_USB) {// 不重启
				bNeedRestart = false;
			} else { // 切换除usb视频源外其余视频源
				if (iChannelConnectType != BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_CMOS) {
					return 400;
				}
				int iCMOSPos = findCmosPosInStructureArray(stChannelDevConnectCfg);
				if (iCMOSPos != -1) // 有对应的cmos数据结构
				{
					BVCU_PUCFG_CMOSChannelConfig stCMOSChannelConfig = stChannelDevConnectCfg.stCMOSChannelConfig[iCMOSPos];
					if ((stCMOSChannelConfig.iConnectIndex >= 0) && (stCMOSChannelConfig.iConnectIndex < stCMOSChannelConfig.iCMOSCount)) {
						Camera.CameraInfo Info = new Camera.CameraInfo();
						Camera.getCameraInfo(stCMOSChannelConfig.iConnectIndex, Info);
						// On these models a front camera is refused unless getSubexist() reports
						// true.
						if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")) {
							if (!mpu.getPreviewActivity().getSubexist() && Camera.CameraInfo.CAMERA_FACING_FRONT == Info.facing) {
								return 400;
							}
						}
						if (Info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							bNeedTransfer = true;
							bNeedRestart = true;
							iCameraPos = 1;
						} else// 后置摄像头
						{
							bNeedTransfer = true;
							bNeedRestart = true;
							iCameraPos = 2;
						}
					} else {
						return 400;
					}
				} else {
					return 400;
				}
			}
		} else {// 正在使用手机前后置摄像头中的任意一个
			// The phone camera path accepts the request only if the current source is CMOS and
			// that CMOS has the same facing as the camera now in use. For example, index 2 needs a
			// back-facing camera.
			if ((mpu.getCameraIndex() != 2) && (mpu.getCameraIndex() != 1)) {
				return 400;
			}
			BVCU_PUCFG_CMOSChannelConfig stCMOSChannelConfig;
			Camera.CameraInfo Info = new Camera.CameraInfo();
			boolean cameraPosSameToCurrentUseCmos = false;
			if (iCurrentUsedPos == BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_CMOS) {
				Camera.getCameraInfo(iCurrentCMOSPos, Info);
				if (((mpu.getCameraIndex() == 2) && (Info.facing == Camera.CameraInfo.CAMERA_FACING_BACK))
						|| ((mpu.getCameraIndex() == 1) && (Info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT))) {
					// 要控制的摄像头和当前正在使用的摄像头位置一致
					cameraPosSameToCurrentUseCmos = true;
				} else {
					cameraPosSameToCurrentUseCmos = false;
				}
			} else {
				cameraPosSameToCurrentUseCmos = false;
			}

			if (iCurrentUsedPos != BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_CMOS // 当前正在使用的不是cmos
					|| !cameraPosSameToCurrentUseCmos) // 当前正在使用的是cmos，但是要控制的摄像头和当前正在使用的摄像头位置不一致
			{
				return 400;
			} else // 当前正在使用的就是cmos
			{
				// From a phone camera, USB means switching to the external camera and is allowed
				// only while it is enabled. CMOS either keeps the same sensor, with no restart, or
				// switches to the facing of the requested sensor. Any other type is refused.
				switch (iChannelConnectType) {
				case BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_USB:
					// 要切换视频源，检测外接摄像头是否打开，如果已打开则重新开启摄像，如果未打开则提示失败
					if (isUseExtCam)// 外接摄像头开启状态
					{
						bNeedTransfer = true;
						bNeedRestart = true;
						iCameraPos = 4;
					} else {//外接摄像头未开
						return 400;
					}
					break;
				case BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_CMOS:
					int iCMOSPos = findCmosPosInStructureArray(stChannelDevConnectCfg);
					if (iCMOSPos != -1)// 存在
					{
						stCMOSChannelConfig = stChannelDevConnectCfg.stCMOSChannelConfig[iCMOSPos];
						// The index must lie in [0, iCMOSCount). For example, a count of 2 accepts
						// 0 and 1 and rejects 2 with 400.
						if ((stCMOSChannelConfig.iConnectIndex >= 0)
								&& (stCMOSChannelConfig.iConnectIndex < stCMOSChannelConfig.iCMOSCount)) {
							// cmos索引在合法范围
							stCMOSChannelConfig = stChannelDevConnectCfg.stCMOSChannelConfig[iCMOSPos];
							if (stCMOSChannelConfig.iConnectIndex == iCurrentCMOSPos) {
								// 这里要控制的cmos和当前正在使用的相等
								bNeedTransfer = true;
								bNeedRestart = false;
								iCameraPos = -1;
							} else {
								// 这里要控制的cmos与当前正在使用的不同
								bNeedTransfer = true;
								bNeedRestart = true;
								Camera.getCameraInfo(stCMOSChannelConfig.iConnectIndex, Info);
								if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")) {
									if (mpu.getPreviewActivity().getSubexist()) {

									} else if (Camera.CameraInfo.CAMERA_FACING_FRONT == Info.facing) {
										return 400;
									}
								}
								if (Info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
									iCameraPos = 1;
								} else {
									iCameraPos = 2;
								}
							}
						} else {
							return 400;
						}
					} else {
						return 400;
					}
					break;
				default:
					return 400;
				}
			}
		}
		// Applies the first colour entry from the command to the stored colour and the camera.
		// When no stored colour exists, this step is skipped.
		BVPU_VIDEO_COLOR videoColor = mpu.getPhoneCameraColor();
		BVPU_OSD_CONFIG  osdConfig = mpu.getOSDConfig();
		// Read before the loop so it can be restored when custom text is off, and compared
		// afterwards to decide whether the OSD must be rebuilt. It assumes getOSDConfig() is not
		// null.
		String osdText = mpu.getOSDConfig().szCustomText;
		if(videoColor!=null) {
			videoColor.cBrightness = videoIn.stVCC[0].cBrightness;
			videoColor.cContrast = videoIn.stVCC[0].cContrast;
			videoColor.cSaturation = videoIn.stVCC[0].cSaturation;
			videoColor.cHue = videoIn.stVCC[0].cHue;
			mpu.getBvpu_Camera().getCameraUtil().setCameraVideoColorCtl(videoIn.stVCC[0]);
		}
		int camerawidth = mpu.getCameraParam().width;
		int cameraheight = mpu.getCameraParam().height;
		if(osdConfig!=null) {
			// Items 0, 1, 2 and 4 take the time, title, GPS and name positions. Every item then
			// gets its scale as a percentage of the camera frame; for example, X 320 on a
			// 1280-wide frame gives 320 * 100 / 1280 = 25.
			for (int i = 0; i < osdConfig.iCount; i++) {
				if (i == 0) {
					osdConfig.stItem[i].iPosX = videoIn.stOSDTimePos.iLeft;
					osdConfig.stItem[i].iPosY = videoIn.stOSDTimePos.iTop;
				} else if (i == 1) {
					osdConfig.stItem[i].iPosX = videoIn.stOSDTitlePos.iLeft;
					osdConfig.stItem[i].iPosY = videoIn.stOSDTitlePos.iTop;
				} else if (i == 2) {
					osdConfig.stItem[i].iPosX = videoIn.stOSDGPSPos.iLeft;
					osdConfig.stItem[i].iPosY = videoIn.stOSDGPSPos.iTop;
				} else if (i == 4) {
					osdConfig.stItem[i].iPosX = videoIn.stOSDNamePos.iLeft;
					osdConfig.stItem[i].iPosY = videoIn.stOSDNamePos.iTop;
				}
				osdConfig.stItem[i].iScaleX = osdConfig.stItem[i].iPosX * 100 / camerawidth;
				osdConfig.stItem[i].iScaleY = osdConfig.stItem[i].iPosY * 100 / cameraheight;
			}
			osdConfig.szCustomText = videoIn.szOSDTitle;
		}
		// Without custom OSD text, the title in the command is discarded and the previous text
		// stays.
		if(!mpu.getPreviewEntity().isOsdCustomText()){
			osdConfig.szCustomText = osdText;
		}
		mpu.setOSDConfig(osdConfig);
		// The encoder OSD is rebuilt only when the text actually changed.
		if (!osdText.equals(mpu.getOSDConfig().szCustomText)) {
			mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
		}

		DialogBroadCast.sendDialogBroadCast("osdChange", context);
		if (bNeedTransfer) {
			if (bNeedRestart) {
				stopRecordAbout();
				// With media direction 0, the camera is reopened synchronously. The loop polls
				// every 200 ms up to ten times, about 2 s. If the flag is still false after the
				// tenth sleep, or the wait is interrupted, the reply becomes 400.
				if (mpu.getMediaDir() == 0) {
					reOpenCamera(iCameraPos);
					int waitCount = 0;
					try {
						// 等待摄像头打开，超时返回失败
						while (waitCount < 10 && !MPUCameraUtil.isCamOpened) {
							Thread.sleep(200);
							waitCount++;
							if (waitCount == 10) {
								errCode = 400;
							}
						}
					} catch (Exception e) {
						errCode = 400;
					}
					mpu.getmConnection().HandleCmd(command, errCode, id);
					// Answered above; 200 keeps the caller from answering again.
					return 200;
				} else {
					// Otherwise the reply goes out first, then the session is logged out and the
					// camera reopened. A background thread polls every 500 ms until the media
					// direction is 0 and the camera is open, then logs back in. The reply is not
					// delayed by the wait.
					mpu.getmConnection().HandleCmd(command, errCode,id);
					ConnectHandler.logout(context);
					reOpenCamera(iCameraPos);
					new Thread(new Runnable() {
						public void run() {
							while (!(mpu.getMediaDir() == 0 && MPUCameraUtil.isCamOpened)){
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							ConnectHandler.login(context);
						}
					}).start();
					return errCode;
				}
			}
		}

		mpu.getmConnection().HandleCmd(command, errCode,id);
		return errCode;
	}

	/**
	 * Returns the index of the first CMOS entry among the first four connection options, or -1
	 * when none of them is CMOS. The options array must hold at least four entries.
	 */
	private int findCmosPosInStructureArray(BVCU_PUCFG_ChannelDevConnectCfg stChannelDevConnectCfg) {
		int iCMOSPos = -1;
		for (int index = 0; index < 4; index++) {
			if (stChannelDevConnectCfg.szChannelConnectTypeOption[index] == BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_CMOS) {
				iCMOSPos = index;
				break;
			}
		}
		return iCMOSPos;
	}

	/**
	 * Clears isCamOpened first so the waits in subMethodVideoInCmd only see the reopened camera.
	 * Position 4 opens the external camera and 3 opens the Wi-Fi IP camera by broadcast. Any other
	 * position refreshes the phone camera at position - 1, so 1 becomes 0 and 2 becomes 1.
	 */
	private void reOpenCamera(int position) {
		MPUCameraUtil.isCamOpened = false;
		if ((4) == position) {//extcam
			DialogBroadCast.sendDialogBroadCast("mpu.extcam.open", context);
		} else if ((3) == position) {
			DialogBroadCast.sendDialogBroadCast("mpu.wifiipc.open", context);
		} else {
			mpu.getPreviewActivity().refreshCamera(position - 1);
		}
	}

	/**
	 * Requests stop-recording (-1) and stop-pre-recording (-3) as needed. The second request
	 * obtains a new Message because a Message that has already been sent cannot be sent again.
	 */
	private void stopRecordAbout() {
		Handler handler = mpu.getPreviewActivity().handler;
		Message message = handler.obtainMessage();
		// 停止录像
		if (mpu.getPreviewEntity().isRecord()) {
			message.what = -1;
			handler.sendMessage(message);
		}
		// 停止预录像
		if (mpu.getPreviewEntity().isPreRecord()) {
			message = handler.obtainMessage();
			message.what = -3;
			handler.sendMessage(message);
		}
	}

	/**
	 * Reads the archive without installing it and returns its versionCode. It returns -1 if the
	 * archive cannot be parsed or its package name is not com.mivibex.mpu.
	 */
	public int apkInfo(String apkPath, Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			// Pointing both source dirs at the archive lets PackageManager load the label and icon
			// from the file itself.
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			String appName = pm.getApplicationLabel(appInfo).toString();
			String packageName = appInfo.packageName; // 得到安装包名称
			if (!packageName.equals("com.mivibex.mpu")) {
				Log.w(TAG, "Upgrade packageName error");
				return -1;
			}
			String version = info.versionName; // 得到版本信息

			int versionCode = info.versionCode; // 得到versionCode
			pm.getApplicationIcon(appInfo);// 得到图标信息
			appInfo.loadIcon(pm);
			String pkgInfoStr = String.format("PackageName:%s, Vesion: %s, AppName: %s", packageName, version, appName);
			Log.i(TAG, String.format("PkgInfo: %s", pkgInfoStr));
			return versionCode;
		}
		return -1;
	}

	/**
	 * Installs only when the archive's versionCode is at least the running one, by writing a pm
	 * install -r shell command to the connection. A lower version or an unreadable archive sets
	 * progress 90, clears the path and records the same error code. It returns false only for the
	 * unreadable case.
	 */
	boolean installPkg(String pkgPath, Context context) {
		int versionCode = apkInfo(pkgPath, context);
		if (versionCode > 0) {
			if (versionCode >= VersionUtil.getVerCode(context)) {
				String pkg="";
				pkg="pm install -r "+shellQuote(pkgPath);
				// On ZW37 the command also names the installer package and user 0.
				if (Build.MODEL.equals("ZW37")){
					pkg="pm install -r -i "+"com.mivibex.mpu --user 0 "+shellQuote(pkgPath);
				}

				Log.i(TAG, "installPkg cmd:"+pkg);
				mpu.getmConnection().writeToCommand(pkg);
			} else {
				mpu.getPreviewEntity().getUpgradeStateEntity().setDownloadPercent(90);
				mpu.getPreviewEntity().getUpgradeStateEntity().setSzApkPath("");
				mpu.getPreviewEntity().getUpgradeStateEntity().setError(-0x10000);
				Log.w(TAG, "Upgrade versionCode is small = " + versionCode);
			}
			return true;
		} else {
			mpu.getPreviewEntity().getUpgradeStateEntity().setDownloadPercent(90);
			mpu.getPreviewEntity().getUpgradeStateEntity().setSzApkPath("");
			mpu.getPreviewEntity().getUpgradeStateEntity().setError(-0x10000);
			return false;
		}
	}

	/**
	 * Wraps the value in single quotes and rewrites each embedded quote as close, escaped quote,
	 * reopen, so a'b becomes 'a'\''b' and the shell reads the path as one word.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Accepts only a bare name. Null, empty, ".", "..", names containing NUL, and any name with a
	 * directory part are refused; for example, a/b.apk has getName b.apk and so fails the equality
	 * test.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
				&& name.indexOf('\0') < 0 && new File(name).getName().equals(name);
	}

	/**
	 * Checks the file name, then starts a download from szFilePath into external storage and
	 * registers a listener that installs the package when the transfer completes. It returns 200
	 * as soon as the transfer is started, so the reply does not wait for the download or the
	 * install.
	 */
	private int subMethodUpgradeCmd(String cmdData, int errCode) {
		BVCU_PUCFG_Upgrade upgrade = gson.fromJson(cmdData, BVCU_PUCFG_Upgrade.class);
		Log.d(TAG, upgrade.szFileName + upgrade.szFilePath);
		if (!isPlainFileName(upgrade.szFileName)) {
			Log.w(TAG, "Upgrade file name invalid");
			return 400;
		}

		final String dstFileName =  Environment.getExternalStorageDirectory() + "/" + upgrade.szFileName;
		final String srcFilePath = upgrade.szFilePath + "/" + upgrade.szFileName;
		upgrade_pkg = dstFileName;
		mpu.getPreviewEntity().getUpgradeStateEntity().setError(0);
		mpu.getPreviewEntity().getUpgradeStateEntity().setDownloadPercent(0);
		// Any earlier file with the same name is deleted first; if the delete fails, this is only
		// logged.
		if (new File(dstFileName).exists()) {
			if(!new File(dstFileName).delete()) {
				Log.w(TAG, "Upgrade delete old file fail");
			}
		}
		upgrade_token = mpu.getmConnection().openFileTransfer(upgrade.szFTPID, 0, srcFilePath, dstFileName);
		FileTransfer2Listener listener = new FileTransfer2Listener() {
			@Override
			public void onTransferInfo(BVCU_File_TransferInfos[] stTransferInfos) {
				for (BVCU_File_TransferInfos stTransfer : stTransferInfos) {
					// Progress is computed from bytes and capped at 90. For example, 512 of 1024
					// bytes gives 50 and 1000 of 1024 gives 97, which is reported as 90. It is
					// computed for every transfer the listener receives, whatever its token.
					int percent = (int) (stTransfer.info.iTransferBytes * 100.0F / stTransfer.info.iTotalBytes);
					Log.i(TAG, "Upgrade download percent:" + percent);
					if (percent > 90) {
						percent = 90;
					}
					mpu.getPreviewEntity().getUpgradeStateEntity().setDownloadPercent(percent);
					// Only a matching token with event code 3 and a non-negative result triggers
					// the install; other outcomes leave the state as it stands.
					if (upgrade_token == stTransfer.token && stTransfer.event == 3) {
						if (stTransfer.result >= 0) {
							mpu.getPreviewEntity().getUpgradeStateEntity().setDownloadPercent(90);
							mpu.getPreviewEntity().getUpgradeStateEntity().setSzApkPath(upgrade_pkg);
							installPkg(upgrade_pkg, context);
						}
					}

				}
			}

			@Override
			public Filter getFilter() {
				return null;
			}
		};

		FileSync2.getInstance().addTransferStatusListener(listener);
		Log.d(TAG, "upgrade_token=" + upgrade_token);
		return 200;
	}

	/**
	 * bStart 1 starts recording, 0 stops it, and any other value does nothing; in all three cases
	 * the reply declares one data item. A start with a length of 0 or a negative value other than
	 * -1 fails with 400.
	 */
	private int subMethodManualRecordCmd(String cmdData, int errCode, BVCU_Command command) {
		command.stMsgContent = new BVCU_CmdMsgContent();
		command.stMsgContent.iDataCount = 1;

		Handler handler = mpu.getPreviewActivity().handler;
		StorageStrategyControl strategyControl = mpu.getVideoPreviewControl().getStorageStrategyControl();

		BVCU_PUCFG_ManualRecord manualRecord = gson.fromJson(cmdData, BVCU_PUCFG_ManualRecord.class);

		if (manualRecord.bStart == 1) {// 开始录像
			// The current storage time is saved so the temporary value set below can be put back
			// at the end of the start branch.
			storageTime = mpu.getPreviewEntity().getStorageTime();
			// Length -1 selects loop mode, with an unbounded storage time.
			if (manualRecord.iLength == -1) {// 循环模式
				mpu.getPreviewEntity().setStorageTime(Integer.MAX_VALUE);
			} else if (manualRecord.iLength > 0) {// 根据长度判断结束
				// 设置原来的录像模式，录完停止
				int time = (int) Math.ceil(manualRecord.iLength / 60) + 1;
				if (manualRecord.iLength < 60) {
					time = 1;
				}
				mpu.getPreviewEntity().setStorageTime(time);
				startStopRecordTimerTask(manualRecord.iLength * 1000);
			} else {
				return 400;
			}
			// Only starts when not already recording. Unwritable storage raises a warning instead.
			// Otherwise audio recording is stopped first, and recording starts only if the storage
			// strategy allows it, else a low-storage warning is raised.
			if (!mpu.getPreviewEntity().isRecord()) {// 没有录像则开始录像
				if (!VideoPreviewActivity.mExternalStorageWriteable) {
					EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.VIDEO_STORAGE_ERROR, 0);
				} else {
					if (mpu.getPreviewEntity().isAudio()) {
						Message message = Message.obtain();
						message.what = -2;
						handler.sendMessage(message);
					}
					if (strategyControl.isStorage()) {// 开始录像
						Message message = Message.obtain();
						message.what = 1;
						handler.sendMessage(message);
					} else {
						EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.STORAGE_INSUFFICIENT, 0);
					}
				}
			}
            // Restores the saved storage time right after the start messages have been queued.
            if(storageTime!=-1)
			mpu.getPreviewEntity().setStorageTime(storageTime);
		} else if (manualRecord.bStart == 0) {
			if (mpu.getPreviewEntity().isRecord()) {// 停止录像
				Message message = Message.obtain();
				message.what = -1;
				handler.sendMessage(message);
				// On TW8 a colour effect is reapplied after stopping.
				if (Build.MODEL.equals("TW8")) {
					mpu.getPreviewActivity().chooseColorEffect(true);
				}
			}
		}

		return errCode;
	}

	/**
	 * Stores the snapshot parameters with the interval raised to at least 800 ms, for example 500
	 * becomes 800. It then enables the five photo OSD items from the overlay bit flags, so the
	 * photo OSD must hold at least five items.
	 */
	private int subMethodSnapshotParamCmd(String cmdData, int errCode, BVCU_Command command) {
		BVCU_PUCFG_SnapshotParam snapshotParam = gson.fromJson(cmdData, BVCU_PUCFG_SnapshotParam.class);
		if (snapshotParam.iSequenceInterval < 800) {// 小于800毫秒时设置为800毫秒
			snapshotParam.iSequenceInterval = 800;
		}
		if (Build.MODEL.equals("T6A")) {
			// On T6A the requested size is replaced by the last size in the camera's supported
			// picture list. This needs an open camera and a non-empty size list.
			List<Camera.Size> sizes = mpu.getBvpu_Camera().getCamera().getParameters().getSupportedPictureSizes();
			Log.d(TAG, "snapshotParam.iImageSizeAll[0].iHeight=" + snapshotParam.iImageSizeAll[0].iHeight);
			Log.d(TAG, "snapshotParam.iImageSizeAll[0].iWidth=" + snapshotParam.iImageSizeAll[0].iWidth);
			snapshotParam.iImageSizeAll[0].iHeight = sizes.get(sizes.size() - 1).height;
			snapshotParam.iImageSizeAll[0].iWidth = sizes.get(sizes.size() - 1).width;
			Log.d(TAG, "snapshotParam.iImageSizeAll[0].iHeight=" + snapshotParam.iImageSizeAll[0].iHeight);
			Log.d(TAG, "snapshotParam.iImageSizeAll[0].iWidth=" + snapshotParam.iImageSizeAll[0].iWidth);
		}
		mpu.setSnapshotParam(snapshotParam);
		// 设置拍照时的OSD
		BVPU_OSD_CONFIG targetOSDConfig = mpu.getPhotoOSDConfig();
		targetOSDConfig.stItem[0].iEnable = (snapshotParam.iOverlay & BVCU_PUCFG_OVERLAY.BVCU_PUCFG_OVERLAY_TIME) == BVCU_PUCFG_OVERLAY.BVCU_PUCFG_OVERLAY_TIME ? 1 : 0;
		targetOSDConfig.stItem[1].iEnable = (snapshotParam.iOverlay & BVCU_PUCFG_OVERLAY.BVCU_PUCFG_OVERLAY_TEXT) == BVCU_PUCFG_OVERLAY.BVCU_PUCFG_OVERLAY_TEXT ? 1 : 0;
		targetOSDConfig.stItem[2].iEnable = (snapshotParam.iOverlay & BVCU_PUCFG_OVERLAY.BVCU_PUCFG_OVERLAY_GPS) == BVCU_PUCFG_OVERLAY.BVCU_PUCFG_OVERLAY_GPS ? 1 : 0;
		targetOSDConfig.stItem[3].iEnable = (snapshotParam.iOverlay & BVCU_PUCFG_OVERLAY.BVCU_PUCFG_OVERLAY_ALARM) == BVCU_PUCFG_OVERLAY.BVCU_PUCFG_OVERLAY_ALARM ? 1 : 0;
		targetOSDConfig.stItem[4].iEnable = (snapshotParam.iOverlay & BVCU_PUCFG_OVERLAY.BVCU_PUCFG_OVERLAY_NAME) == BVCU_PUCFG_OVERLAY.BVCU_PUCFG_OVERLAY_NAME ? 1 : 0;
		if (Build.MODEL.equals("len6737t_36_n")) {
			mpu.getPreviewEntity().setTyCameraIndex(snapshotParam.iImageSizeIndex);
			mpu.getPreviewActivity().setPictureSizeActivity();
		}
		command.stMsgContent = new BVCU_CmdMsgContent();
		command.stMsgContent.iDataCount = 1;
		return errCode;
	}

	/**
	 * Only stream type 1 is applied; any other type is kept in mEncoderChannel, returns success
	 * and leaves no reply content. The selected codec, size and audio entries are looked up
	 * through their index fields in the same parameter block.
	 */
	private int subMethodEncoderChannelCmd(String cmdData, int errCode, BVCU_Command command) {
		mEncoderChannel = gson.fromJson(cmdData, BVCU_PUCFG_EncoderChannel.class);
		if (mEncoderChannel.pParams[0].iStreamType == 1) {
			int videoSizeIndex = mEncoderChannel.pParams[0].pstParams[0].iImageSizeIndex;
			BVCU_ImageSize targetVideoSize = mEncoderChannel.pParams[0].pstParams[0].iImageSizeAll[videoSizeIndex];
			SharedTools sharedTools = mpu.getSharedTools();
			int iVideoCodecIndex = mEncoderChannel.pParams[0].pstParams[0].iVideoCodecIndex;
			// H.265 selects encoder type 1; any other codec selects 0.
			int videoEncoderType = (mEncoderChannel.pParams[0].pstParams[0].iVideoCodecAll[iVideoCodecIndex] == SAVCodec_ID.SAVCODEC_ID_H265) ? 1 : 0;
			mpu.getPreviewEntity().setiVideoEncoderType(videoEncoderType);
			// The frame rate arrives in thousandths, so 25000 gives 25.
			int outputFps = mEncoderChannel.pParams[0].pstParams[0].iFramesPerSec / 1000;

			CameraParam cameraParam = mpu.getCameraParam();
			// Camera type 0 persists the resolution. It updates the processing frame rate when
			// image exposure is supported and the output rate otherwise, clamping 0 or less to 1
			// and broadcasting only on change.
			if (mpu.getCameraType() == 0) {
				Log.i(TAG, "分辨率----->" + targetVideoSize.iWidth + " " + targetVideoSize.iHeight);
				sharedTools.setShareInt("resolution_height", targetVideoSize.iHeight);
				sharedTools.setShareInt("resolution_width", targetVideoSize.iWidth);
				if (Build.MODEL.equals("msm8953 for arm64")) {
					HyteraMPUParameter.getInstance().setRecordResolution(targetVideoSize.iWidth, targetVideoSize.iHeight);
				}
				if (mpu.isbSupporImageExposure()) {
					if (outputFps != cameraParam.processFrameRate) {
						cameraParam.processFrameRate = outputFps <= 0 ? 1 : outputFps;
						DialogBroadCast.sendDialogBroadCast("cam.data.update", context);
					}
				} else {
					if (outputFps != cameraParam.outputFrameRate) {
						cameraParam.outputFrameRate = outputFps <= 0 ? 1 : outputFps;
						DialogBroadCast.sendDialogBroadCast("cam.data.update", context);
					}
				}
			}

			// The limit in kbps becomes bits per second, for example 2048 becomes 2048000. A
			// broadcast is sent only when the value changes.
			int bitrate = mEncoderChannel.pParams[0].pstParams[0].iKbpsLimitCurrent * 1000;
			Log.d(TAG,"bitrate = "+bitrate);
			if (CameraParam.bitrate != bitrate) {
				CameraParam.bitrate = bitrate;
				DialogBroadCast.sendDialogBroadCast("cam.data.update", context);
			}
			// 设置编码通道OSD配置（目前只支持是否显示）
			int osdSwitch = mEncoderChannel.pParams[0].pstParams[0].iOverlay;
			// Bit i of iOverlay enables video OSD item i for i from 0 to 6. For example, 5 (binary
			// 101) enables items 0 and 2 and disables the rest, so the OSD config needs seven
			// items.
			for (int i = 0; i < 7; i++) {
				if ((((int) Math.pow(2, i)) & osdSwitch) != 0) {
					mpu.getOSDConfig().stItem[i].iEnable = 1;
				} else {
					mpu.getOSDConfig().stItem[i].iEnable = 0;
				}
			}
			// 设置音频编码
			int iAudioCodecIndex = mEncoderChannel.pParams[0].pstParams[0].iAudioCodecIndex;
			int iCodecID = mEncoderChannel.pParams[0].pstParams[0].iAudioCodecAll[iAudioCodecIndex].iCodecID;
			// AAC sets encoder 1 and G.726 sets 0; any other codec leaves the current encoder
			// setting unchanged.
			if (iCodecID == SAVCodec_ID.SAVCODEC_ID_AAC) {
				mpu.getmAudioEncode().iEncoder = 1;
			} else if (iCodecID == SAVCodec_ID.SAVCODEC_ID_G726) {
				mpu.getmAudioEncode().iEncoder = 0;
			}

			mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
			DialogBroadCast.sendDialogBroadCast("osdChange",context);
			command.stMsgContent = new BVCU_CmdMsgContent();
			command.stMsgContent.iDataCount = 0;
		}
		return errCode;
	}

	/**
	 * Fails with 400 when image exposure is not supported. Camera type 0 maps iShutter to an
	 * output frame rate. Camera type 1 applies manual UVC exposure and gain. Other camera types
	 * return success without changes.
	 */
	private int subMethodVideoInCMOSCmd(String cmdData, int errCode, BVCU_Command command) {
		if (mpu.isbSupporImageExposure()) {
			BVCU_PUCFG_ImageExposure mImageExposure = gson.fromJson(cmdData, BVCU_PUCFG_ImageExposure.class);
			if (mpu.getCameraType() == 0) {
				ArrayList<Integer> fpsRange = activity.getCameraUtil().getUpdatePreviewFps();
				// The last entry of the preview fps list, in thousandths, is the upper bound. For
				// example, 60000 gives 60, and a request of 90 becomes 60 while 20 becomes 30. A
				// request under 30 becomes 30 even when that is above the bound.
				int maxFrameRate = fpsRange.get(fpsRange.size()-1);
				maxFrameRate/=1000;
				int iFrameRate = mImageExposure.iShutter;
				if (iFrameRate<30){
					iFrameRate = 30;
				}else if (iFrameRate>maxFrameRate){
					iFrameRate = maxFrameRate;
				}
				CameraParam cameraParam = mpu.getCameraParam(0);
				Log.d(TAG, "iFps=" + iFrameRate);
				if (iFrameRate != cameraParam.outputFrameRate) {
					cameraParam.outputFrameRate = iFrameRate;
					DialogBroadCast.sendDialogBroadCast("cam.data.update", context);
				}
			} else if (mpu.getCameraType() == 1) {

				// 手动模式下设置曝光
				if (mImageExposure.iMode == 0) {
					if (mpu.getPreviewEntity().getExposureMode() != 1) {
						int result = mpu.getmConnection().UVCControl("uvc_set_ae_mode", 1);
						if (result >= 0) {
							mpu.getPreviewEntity().setExposureMode(1);
						}
					}
					// Exposure is 10000 divided by iShutter, so 50 gives 200. Gain is scaled down
					// by 100, so 500 gives 5. Each value is stored only when its UVC call returns
					// a non-negative result.
					int exposureMinus = mImageExposure.iShutter;
					exposureMinus= (10000/exposureMinus);
					int result = mpu.getmConnection().UVCControl("uvc_set_exposure_abs", exposureMinus);
					if (result >= 0) {
						mpu.getPreviewEntity().setCurExposureTime(exposureMinus);
					}
					int gain = mImageExposure.iGain;
					gain /= 100;
					result = mpu.getmConnection().UVCControl("uvc_set_gain", gain);
					if (result >= 0) {
						mpu.getPreviewEntity().setCurGain(gain);
					}
				}
			}
		} else {
			errCode = 400;
		}

		return errCode;
	}
}
