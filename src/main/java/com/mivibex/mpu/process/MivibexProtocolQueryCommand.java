/*
 * Answers query requests from the management connection by building a response structure for one
 * device setting and sending it back with a status code. handleCmd picks a builder from the
 * sub-method number. Each builder writes a payload into the command's message content and returns
 * 200, 400 or 413, and handleCmd then sends the command through the application's connection. Two
 * paths reply later instead. The GPS query keeps the command in fields and answers from a timer
 * task after NMEA sentences have been gathered for two seconds. The FTP stage-two query hands the
 * command to a server created on a new thread.
 */
package com.mivibex.mpu.process;

import android.content.Context;
import android.hardware.Camera;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mivibex.adapter.BVCU_CHANNEL_DEV_CONNECT_TYPE;
import com.mivibex.adapter.BVCU_CmdMsgContent;
import com.mivibex.adapter.BVCU_CmdMsgInfo;
import com.mivibex.adapter.BVCU_Command;
import com.mivibex.adapter.BVCU_DayTimeSlice;
import com.mivibex.adapter.BVCU_FTP_RecordFileFilter;
import com.mivibex.adapter.BVCU_FTP_RecordFileInfo;
import com.mivibex.adapter.BVCU_ImagePos;
import com.mivibex.adapter.BVCU_ImageSize;
import com.mivibex.adapter.BVCU_Method;
import com.mivibex.adapter.BVCU_PUCFG_AudioEncoderParam;
import com.mivibex.adapter.BVCU_PUCFG_CMOSChannelConfig;
import com.mivibex.adapter.BVCU_PUCFG_CMOSChannelInfo;
import com.mivibex.adapter.BVCU_PUCFG_ChannelDevConnectCfg;
import com.mivibex.adapter.BVCU_PUCFG_EncoderChannel;
import com.mivibex.adapter.BVCU_PUCFG_EncoderParam;
import com.mivibex.adapter.BVCU_PUCFG_EncoderStreamParam;
import com.mivibex.adapter.BVCU_PUCFG_GPSParam;
import com.mivibex.adapter.BVCU_PUCFG_IPChannelConfig;
import com.mivibex.adapter.BVCU_PUCFG_ImageExposure;
import com.mivibex.adapter.BVCU_PUCFG_MiscHardware;
import com.mivibex.adapter.BVCU_PUCFG_MiscLight;
import com.mivibex.adapter.BVCU_PUCFG_NTPServer;
import com.mivibex.adapter.BVCU_PUCFG_OnlineControl;
import com.mivibex.adapter.BVCU_PUCFG_OnlineControlOne;
import com.mivibex.adapter.BVCU_PUCFG_Power;
import com.mivibex.adapter.BVCU_PUCFG_RS232;
import com.mivibex.adapter.BVCU_PUCFG_RadioNetwork;
import com.mivibex.adapter.BVCU_PUCFG_RegisterServer;
import com.mivibex.adapter.BVCU_PUCFG_SATELLITE;
import com.mivibex.adapter.BVCU_PUCFG_SerialPort;
import com.mivibex.adapter.BVCU_PUCFG_Servers;
import com.mivibex.adapter.BVCU_PUCFG_SnapshotParam;
import com.mivibex.adapter.BVCU_PUCFG_Storage_Media;
import com.mivibex.adapter.BVCU_PUCFG_TimeSource;
import com.mivibex.adapter.BVCU_PUCFG_UpdateStatus;
import com.mivibex.adapter.BVCU_PUCFG_VideoColorCtl;
import com.mivibex.adapter.BVCU_PUCFG_VideoIn;
import com.mivibex.adapter.BVCU_PUCFG_ZFYInfo;
import com.mivibex.adapter.BVCU_PU_ONLINE_TRIGGER;
import com.mivibex.adapter.BVCU_RADIONETWORK_TYPE;
import com.mivibex.adapter.BVCU_RATECONTROL;
import com.mivibex.adapter.BVCU_STORAGEMEDIATYPE;
import com.mivibex.adapter.BVCU_Search_FileInfo;
import com.mivibex.adapter.BVCU_Search_Request;
import com.mivibex.adapter.BVCU_Search_Response;
import com.mivibex.adapter.BVCU_WallTime;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.adapter.BVPU_ExtCamDiscretes;
import com.mivibex.adapter.BVPU_ExtCamPixelFormats;
import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.adapter.BVPU_OSD_CONFIG;
import com.mivibex.adapter.BVPU_VIDEO_COLOR;
import com.mivibex.adapter.Payload_FTP_SESSION_OPEN_Stage2;
import com.mivibex.adapter.SAVCodec_ID;
import com.mivibex.codec.VideoCodec;
import com.mivibex.common.CameraParam;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.common.NetworkStatsHelper;
import com.mivibex.common.UsbClientTool;
import com.mivibex.common.Utils;
import com.mivibex.common.VersionUtil;
import com.mivibex.control.HyteraLedControl;
import com.mivibex.custom.ty.TyCameraView;
import com.mivibex.ftp.MivibexFtpServer;
import com.mivibex.mpu.StorageInfo;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.ftpserver.util.FtpUtils;

/**
 * One instance holds the pending GPS query between handleCmd and the timer task, so the NMEA
 * fields below live as long as the instance.
 */
public class MivibexProtocolQueryCommand {
    private final String TAG = getClass().getName();
    private MPUApplication mpu;
    private Context context;
    /**
     * Captured once at construction and read only by the CMOS exposure query; the other builders
     * ask the application for the preview activity on each call.
     */
    private VideoPreviewActivity activity;
    /**
     * Keeps the registered NMEA listener so that the same object can be removed before a new one
     * is added.
     */
    private GpsStatus.NmeaListener nmea = null;
    /**
     * Bit masks of satellite systems: the first gets a bit for each system whose sentences were
     * seen, the second one for each system that also produced a GSA sentence. The listener only
     * ORs bits in and nothing here clears them, so bits persist across GPS queries.
     */
    private int supportSatelliteSignal = 0;
    private int setupSatelliteSignal = 0;
    /**
     * The timer is recreated after stopNmeaTimerTask cancels it, because a cancelled
     * java.util.Timer rejects new tasks.
     */
    private Timer gpsTimer = null;
    private TimerTask gpsNmeaTask = null;
    /**
     * Pending GPS query and its user data, read by timerTask when it fires; handleCmd's local
     * command and its parameter pUserData shadow these two fields.
     */
    private BVCU_Command command = null;
    private int pUserData = 0;

    /**
     * The context's application context must be the MPUApplication, or the cast throws
     * ClassCastException.
     */
    public MivibexProtocolQueryCommand(Context context) {
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
        activity = mpu.getPreviewActivity();
    }

    /**
     * The switch fills command.stMsgContent and yields a status, and the shared call at the end
     * replies. Unlisted sub-methods skip the switch, so their reply carries status 400 and no
     * content. command.pUserData comes from msg, while the parameter pUserData is what goes to
     * HandleCmd.
     */
    public void handleCmd(BVCU_CmdMsgInfo msg, int submethod, String JSonpData, int pUserData) {
        int rsp_status = 400;//服务器返回状态
        int iEncoderIndex = 0;
        BVCU_Command command = new BVCU_Command();

        command.iMethod = BVCU_Method.BVCU_METHOD_QUERY;
        command.iSubMethod = submethod;
        command.pUserData = msg.pUserData;
        Gson gson = new Gson();

        switch (submethod) {
            case 65555:
                rsp_status = subMethodOnlineControlCmd(command, 200);
                break;
            case 65544:
                // The message's target index becomes both the video and the audio input index of
                // the reported channel.
                iEncoderIndex = msg.iTargetIndex;
                rsp_status = subMethodEncoderChannelCmd(command, 200, iEncoderIndex);
                break;
            case 65545:
                rsp_status = subMethodVideoInCmd(command, 200);
                break;
            case 65561:
                rsp_status = subMethodVideoInCMOSCmd(command, 200);
                break;
            case 65556:
                rsp_status = subMethodSnapshotParamCmd(command, 200);
                break;
            case 65563:
                rsp_status = subMethodMischardWare(command, 200);
                break;
            case 65539:
                rsp_status = subMethodServersCmd(command, 200);
                break;
            case 19:
                rsp_status = subMethodSearchStorageMedia(command, 200);
                break;
            case 65550:
                rsp_status = subMethodSerialPortCmd(command, 200);
                break;
            case 65542:
                rsp_status = subMethodSearchNetWork(command, 200);
                break;
            case 65557:
                rsp_status = subMethodPowerCmd(command, 200);
                break;
            // Returns without the shared reply, because subMethodGPSParamCmd answers either at
            // once or from the timer task two seconds later.
            case 65551:
                rsp_status = 200;
                subMethodGPSParamCmd(command, rsp_status, pUserData);
                return;
            case 6144:
                rsp_status = subMethodSearchFile(command, 200, pUserData, JSonpData);
                break;
            case 22:
                rsp_status = subMethodUpdateStatus(command, 200);
                break;
            case 65562:
                rsp_status = subMethodZFYInfoCmd(command, 200);
                break;
            // On 200 no reply is sent here; the command and pUserData go to createFtpServer on a
            // new thread. A 413 still falls through to the normal reply.
            case 524290:
                Payload_FTP_SESSION_OPEN_Stage2 stage2 = gson.fromJson(JSonpData, Payload_FTP_SESSION_OPEN_Stage2.class);
                rsp_status = subMethodFtpOpenStage2Cmd(command, 200, stage2, pUserData);
                if (rsp_status == 200) {
                    return;
                }
                break;
        }

        mpu.getmConnection().HandleCmd(command, rsp_status, pUserData);
    }

    /**
     * Reports power-on online set and a 7 by 6 grid of day slices, all zeroed, each paired with a
     * manual trigger and the connection type from Utils.getConnectedType.
     */
    private int subMethodOnlineControlCmd(BVCU_Command command, int r_status) {
        BVCU_PUCFG_OnlineControl stOnlineControl = new BVCU_PUCFG_OnlineControl();
        stOnlineControl.bPowerOnOnline = 1;

        int iThrough = Utils.getConnectedType(context);

        stOnlineControl.stWeek = new BVCU_DayTimeSlice[7][6];
        stOnlineControl.stRCO = new BVCU_PUCFG_OnlineControlOne[7][6];
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                stOnlineControl.stWeek[i][j] = new BVCU_DayTimeSlice();
                stOnlineControl.stWeek[i][j].cHourBegin = 0;
                stOnlineControl.stWeek[i][j].cMinuteBegin = 0;
                stOnlineControl.stWeek[i][j].cSecondBegin = 0;

                stOnlineControl.stWeek[i][j].cHourEnd = 0;
                stOnlineControl.stWeek[i][j].cMinuteEnd = 0;
                stOnlineControl.stWeek[i][j].cSecondEnd = 0;

                stOnlineControl.stRCO[i][j] = new BVCU_PUCFG_OnlineControlOne();
                stOnlineControl.stRCO[i][j].iTrigger = BVCU_PU_ONLINE_TRIGGER.BVCU_PU_ONLINE_TRIGGER_MANUAL;
                stOnlineControl.stRCO[i][j].iThrough = iThrough;
            }
        }
        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.iDataCount = 1;
        command.stMsgContent.pData = stOnlineControl;

        return r_status;
    }

    /**
     * Only the listed models get a status; others get 400 with no content. A recorded APK path is
     * first checked with VersionUtil.upgradeReady. If that fails, the path is cleared, progress is
     * set to 90 and the error to -1 << 16, which is -65536.
     */
    private int subMethodUpdateStatus(BVCU_Command command, int r_status) {
        if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Build.MODEL.equals("camera") || Utils.isZW()
                || Build.MODEL.equals("ZW05")) {
            //升级状态
            if (!TextUtils.isEmpty(mpu.getPreviewEntity().getUpgradeStateEntity().getSzApkPath())) {
                if (!VersionUtil.upgradeReady(mpu.getPreviewEntity().getUpgradeStateEntity().getSzApkPath(), context)) {
                    mpu.getPreviewEntity().getUpgradeStateEntity().setSzApkPath("");
                    mpu.getPreviewEntity().getUpgradeStateEntity().setDownloadPercent(90);
                    mpu.getPreviewEntity().getUpgradeStateEntity().setError(-1 << 16);
                }
            }

            BVCU_PUCFG_UpdateStatus updateStatus = new BVCU_PUCFG_UpdateStatus();
            updateStatus.iDownloadPercent = mpu.getPreviewEntity().getUpgradeStateEntity().getDownloadPercent();
            // The error code is carried in the iSpeed field of the reply.
            updateStatus.iSpeed = mpu.getPreviewEntity().getUpgradeStateEntity().getError();
            command.stMsgContent = new BVCU_CmdMsgContent();
            command.stMsgContent.iDataCount = 1;
            command.stMsgContent.pData = updateStatus;
        } else {
            r_status = 400;
        }
        return r_status;
    }

    /**
     * Describes the video input: the connection types on offer, the current one and, for the CMOS
     * type, the camera list. Colour control and OSD positions are added when those settings exist.
     */
    private int subMethodVideoInCmd(BVCU_Command command, int r_status) {
        BVCU_PUCFG_VideoIn stVideoIn = new BVCU_PUCFG_VideoIn();
        BVPU_OSD_CONFIG osdConfig = mpu.getOSDConfig();
        BVPU_VIDEO_COLOR cameraColor = mpu.getPhoneCameraColor();
        int cameratype = mpu.getCameraIndex();
        int numCameras = Camera.getNumberOfCameras();
        boolean isNewMode = mpu.getPreviewActivity().isExtCamEnable();
        stVideoIn.stChannelDevConnectCfg = new BVCU_PUCFG_ChannelDevConnectCfg();

        stVideoIn.stChannelDevConnectCfg.szChannelConnectTypeOption = new int[4];
        stVideoIn.stChannelDevConnectCfg.stParam = new Object[4];
        // Option slots are filled as follows. With built-in cameras and external camera mode, the
        // order is CMOS then USB. In external mode without built-in cameras, only USB is offered.
        // Otherwise only CMOS is offered. Unused slots stay 0.
        if (numCameras > 0 && isNewMode) {
            stVideoIn.stChannelDevConnectCfg.szChannelConnectTypeOption[0] = BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_CMOS;
            stVideoIn.stChannelDevConnectCfg.szChannelConnectTypeOption[1] = BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_USB;
        } else if (isNewMode) {
            stVideoIn.stChannelDevConnectCfg.szChannelConnectTypeOption[0] = BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_USB;
        } else {
            stVideoIn.stChannelDevConnectCfg.szChannelConnectTypeOption[0] = BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_CMOS;
        }
        // Camera index 1 is matched below against the front-facing camera and 2 against the
        // back-facing one; 4 maps to USB and any other value to unknown.
        if (cameratype == 1 || cameratype == 2) {
            stVideoIn.stChannelDevConnectCfg.iChannelConnectType = BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_CMOS;
        } else if (cameratype == 4) {
            stVideoIn.stChannelDevConnectCfg.iChannelConnectType = BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_USB;
        } else {
            stVideoIn.stChannelDevConnectCfg.iChannelConnectType = BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_UNKNOWN;
        }

        int connectType = stVideoIn.stChannelDevConnectCfg.iChannelConnectType;
        int iConnectDevIndex = -1;
        // Only slots holding the CMOS or IP type get a parameter object; every other slot gets
        // null.
        for (int i = 0; i < stVideoIn.stChannelDevConnectCfg.szChannelConnectTypeOption.length; i++) {
            if (stVideoIn.stChannelDevConnectCfg.szChannelConnectTypeOption[i] == BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_CMOS) {
                BVCU_PUCFG_CMOSChannelConfig config = new BVCU_PUCFG_CMOSChannelConfig();
                config.iConnectIndex = -1;
                config.iCMOSCount = numCameras;
                config.pstCMOSChannelList = new BVCU_PUCFG_CMOSChannelInfo[config.iCMOSCount];

                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int j = 0; j < numCameras; j++) {
                    Camera.getCameraInfo(j, info);
                    // On three listed models a front-facing camera is dropped unless the activity
                    // reports a sub camera. Its array slot stays null and iCMOSCount is lowered,
                    // so the count can be smaller than the array length. For example, two cameras
                    // with the front one dropped give a count of 1 and a list of length 2.
                    if (!(Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")) || (mpu.getPreviewActivity().getSubexist() || 1 != info.facing)) {
                        config.pstCMOSChannelList[j] = new BVCU_PUCFG_CMOSChannelInfo();
                        config.pstCMOSChannelList[j].iCMOSIndex = j;
                        if (1 == info.facing) {
                            config.pstCMOSChannelList[j].stName = "front-camera";//FRONT
                            if (cameratype == 1) {
                                // iConnectIndex stays -1 when no camera matches the current index,
                                // and that -1 is also what reaches iCurrentConnectTag.
                                config.iConnectIndex = j;
                                iConnectDevIndex = config.iConnectIndex;
                            }
                        } else {
                            config.pstCMOSChannelList[j].stName = "back-camera";//BACK
                            if (cameratype == 2) {
                                config.iConnectIndex = j;
                                iConnectDevIndex = config.iConnectIndex;
                            }
                        }
                    } else {
                        config.iCMOSCount--;
                    }
                }
                stVideoIn.stChannelDevConnectCfg.stParam[i] = config;
            } else if (stVideoIn.stChannelDevConnectCfg.szChannelConnectTypeOption[i] == BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_IP) {
                BVCU_PUCFG_IPChannelConfig config = new BVCU_PUCFG_IPChannelConfig();
                stVideoIn.stChannelDevConnectCfg.stParam[i] = config;
            } else {
                stVideoIn.stChannelDevConnectCfg.stParam[i] = null;
            }
        }
        // Packs the matched camera index and the connect type through Utils.fillOrder.
        stVideoIn.stChannelDevConnectCfg.iCurrentConnectTag = Utils.fillOrder(iConnectDevIndex, connectType, 0);


        // The application's colour setting serves only as a presence check; the reported values
        // come from the camera utility.
        if (cameraColor != null) {//查看摄像头视频参数调整颜色
            //camera color
            cameraColor = mpu.getPreviewActivity().getCameraUtil().getCameraVideoColorCtl();
            // Two slices carry identical colour values: 06:00:01 to 20:00:00, and 20:00:00 to
            // 06:00:00, the second wrapping past midnight.
            stVideoIn.stVCC = new BVCU_PUCFG_VideoColorCtl[2];
            for (int i = 0; i < stVideoIn.stVCC.length; i++) {
                stVideoIn.stVCC[i] = new BVCU_PUCFG_VideoColorCtl();

                stVideoIn.stVCC[i].stTime = new BVCU_DayTimeSlice();

                if (i == 0) {
                    stVideoIn.stVCC[i].stTime.cHourBegin = 6;
                    stVideoIn.stVCC[i].stTime.cMinuteBegin = 0;
                    stVideoIn.stVCC[i].stTime.cSecondBegin = 1;

                    stVideoIn.stVCC[i].stTime.cHourEnd = 20;
                    stVideoIn.stVCC[i].stTime.cMinuteEnd = 0;
                    stVideoIn.stVCC[i].stTime.cSecondEnd = 0;
                } else if (i == 1) {
                    stVideoIn.stVCC[i].stTime.cHourBegin = 20;
                    stVideoIn.stVCC[i].stTime.cMinuteBegin = 0;
                    stVideoIn.stVCC[i].stTime.cSecondBegin = 0;

                    stVideoIn.stVCC[i].stTime.cHourEnd = 6;
                    stVideoIn.stVCC[i].stTime.cMinuteEnd = 0;
                    stVideoIn.stVCC[i].stTime.cSecondEnd = 0;
                }

                stVideoIn.stVCC[i].cBrightness = cameraColor.cBrightness;
                stVideoIn.stVCC[i].cContrast = cameraColor.cContrast;
                stVideoIn.stVCC[i].cSaturation = cameraColor.cSaturation;
                stVideoIn.stVCC[i].cHue = cameraColor.cHue;
            }
        }
        stVideoIn.iVideoFormatIndex = 0;
        stVideoIn.iOSDIcon = -1;

        // OSD items are read by fixed position: 0 for time, 1 for title, 2 for GPS and 4 for name,
        // so stItem needs at least five entries. Font sizes are fixed at 25 and the date separator
        // at '/'.
        if (osdConfig != null) {
            stVideoIn.szOSDTitle = osdConfig.szCustomText;

            stVideoIn.stOSDTitlePos = new BVCU_ImagePos();
            stVideoIn.stOSDTitlePos.iLeft = osdConfig.stItem[1].iPosX;
            stVideoIn.stOSDTitlePos.iTop = osdConfig.stItem[1].iPosY;
            stVideoIn.iOSDTitleFontSize = 25;

            stVideoIn.cOSDTime = 1;

            stVideoIn.cOSDTimeSplitChar = '/';

            stVideoIn.iOSDTimeFontSize = 25;
            stVideoIn.stOSDTimePos = new BVCU_ImagePos();
            stVideoIn.stOSDTimePos.iLeft = osdConfig.stItem[0].iPosX;
            stVideoIn.stOSDTimePos.iTop = osdConfig.stItem[0].iPosY;

            stVideoIn.stOSDGPSPos = new BVCU_ImagePos();
            stVideoIn.stOSDGPSPos.iLeft = osdConfig.stItem[2].iPosX;
            stVideoIn.stOSDGPSPos.iTop = osdConfig.stItem[2].iPosY;

            stVideoIn.stOSDNamePos = new BVCU_ImagePos();
            stVideoIn.stOSDNamePos.iLeft = osdConfig.stItem[4].iPosX;
            stVideoIn.stOSDNamePos.iTop = osdConfig.stItem[4].iPosY;

            stVideoIn.iOSDGPSFontSize = 25;
            stVideoIn.iOSDNameFontSize = 25;
        }

        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.iDataCount = 1;
        command.stMsgContent.pData = stVideoIn;

        return r_status;
    }

    /**
     * Copies the register server address, port and command protocol from the server parameters;
     * the NTP block carries only an update interval of 60.
     */
    private int subMethodServersCmd(BVCU_Command command, int r_status) {
        BVCU_PUCFG_Servers stServers = new BVCU_PUCFG_Servers();
        stServers.stRegisterServer = new BVCU_PUCFG_RegisterServer();

        stServers.stRegisterServer.szAddr = mpu.getServerParam().szServerAddr;
        stServers.stRegisterServer.iPort = mpu.getServerParam().iServerPort;
        stServers.stRegisterServer.iProto = mpu.getServerParam().iCmdProtoType;

        stServers.stTimeSource = new BVCU_PUCFG_TimeSource();
        stServers.stTimeSource.stNTPServer = new BVCU_PUCFG_NTPServer();
        stServers.stTimeSource.stNTPServer.iUpdateInterval = 60;

        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.iDataCount = 1;
        command.stMsgContent.pData = stServers;

        return r_status;
    }

    /**
     * The power schedule is reported with the timer off and every turn-on slice zeroed. The
     * battery value is scaled by 1000, so 76 becomes 76000. Status is 1 only while the
     * BatteryManager status is charging.
     */
    private int subMethodPowerCmd(BVCU_Command command, int r_status) {
        BVCU_PUCFG_Power ie = new BVCU_PUCFG_Power();
        ie.iTurnOffDelay = 0;
        ie.bEnableTimer = 0;
        ie.stTurnOn = new BVCU_DayTimeSlice[7][6];
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                ie.stTurnOn[i][j] = new BVCU_DayTimeSlice();
                ie.stTurnOn[i][j].cHourBegin = 0;
                ie.stTurnOn[i][j].cMinuteBegin = 0;
                ie.stTurnOn[i][j].cSecondBegin = 0;
                ie.stTurnOn[i][j].cHourEnd = 0;
                ie.stTurnOn[i][j].cMinuteEnd = 0;
                ie.stTurnOn[i][j].cSecondEnd = 0;
            }
        }
        ie.iBatteryPower = mpu.getPreviewActivity().getBatteryValue() * 1000;
        if (BatteryManager.BATTERY_STATUS_CHARGING == mpu.getPreviewActivity().getBatteryStatus()) {
            ie.iBatteryStatus = 1;
        } else {
            ie.iBatteryStatus = 0;
        }
        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.iDataCount = 1;
        command.stMsgContent.pData = ie;

        return r_status;
    }

    /**
     * Fills the object returned by getSnapshotParam with up to eight picture sizes and the photo
     * overlay mask, then sends that object. For camera type 0 the sizes come from the camera
     * parameters; any other type reports only the current capture size in slot 0.
     */
    private int subMethodSnapshotParamCmd(BVCU_Command command, int r_status) {
        BVCU_PUCFG_SnapshotParam stSnapshotParam = mpu.getSnapshotParam();
        BVPU_OSD_CONFIG config = mpu.getPhotoOSDConfig();
        stSnapshotParam.iImageSizeAll = new BVCU_ImageSize[8];
        if (mpu.getCameraType() == 0) {

            List<Camera.Size> sizes = mpu.getBvpu_Camera().getCamera().getParameters().getSupportedPictureSizes();
            // At most eight sizes fit the fixed array.
            int iPictureSize = sizes.size() > 8 ? 8 : sizes.size();

            // Sorts the camera's list in place by descending pixel area, so the first entry is the
            // largest. Equal areas keep their order because Collections.sort is stable.
            Collections.sort(sizes, new Comparator<Camera.Size>() {

                @Override
                public int compare(Camera.Size size, Camera.Size other) {
                    int area = size.width * size.height;
                    int otherArea = other.width * other.height;
                    if (area < otherArea)
                        return 1;
                    else if (area == otherArea)
                        return 0;
                    else
                        return -1;
                }
            });

            int k = 0;
            if (Build.MODEL.equals("len6737t_36_n")) {
                // skip sizes of 16 megapixels and more; fall back to the largest if none is smaller
                for (k = 0; k < sizes.size(); k++) {
                    // 4000 * 4000 is 16,000,000 pixels. For example, 4608x3456 (15,925,248) stops
                    // the scan, while 5120x3840 (19,660,800) is skipped.
                    if (sizes.get(k).width * sizes.get(k).height < 4000 * 4000) {
                        break;
                    }
                }
                if (k == sizes.size()) {
                    k = 0;
                }
            } else {
                k = 0;
            }

            // Copying starts at k, so when sizes were skipped the table may hold fewer than eight
            // entries and the trailing slots stay null.
            for (int i = 0; i < iPictureSize && k < sizes.size(); i++) {
                stSnapshotParam.iImageSizeAll[i] = new BVCU_ImageSize();
                stSnapshotParam.iImageSizeAll[i].iWidth = sizes.get(k).width;
                stSnapshotParam.iImageSizeAll[i].iHeight = sizes.get(k).height;
                k++;
            }
            // On this model the largest size is scaled by the factor getAmplifyScale gives for its
            // area against a 16,000,000-pixel target. The compound *= truncates the double product
            // back to an int.
            if (Build.MODEL.equals("T6A")) {
                double srcSize = (double) stSnapshotParam.iImageSizeAll[0].iWidth * stSnapshotParam.iImageSizeAll[0].iHeight;
                double targetSize = 4000.0f * 4000.0f;
                double scale = MPUSavaJPG.getAmplifyScale(srcSize, targetSize);
                stSnapshotParam.iImageSizeAll[0].iWidth *= scale;
                stSnapshotParam.iImageSizeAll[0].iHeight *= scale;
            }
            // On this model the whole table is replaced by the sizes TyCameraView supplies, and
            // unused slots are set to null. The selected index is taken from the preview entity's
            // stored camera index.
            if (Build.MODEL.equals("len6737t_36_n")) {
                ArrayList<Camera.Size> sizeArrayList = TyCameraView.getPhotoSizesForTy(mpu);
                for (int i = 0; i < 8; i++) {
                    if (i < sizeArrayList.size()) {
                        stSnapshotParam.iImageSizeAll[i] = new BVCU_ImageSize();
                        stSnapshotParam.iImageSizeAll[i].iWidth = sizeArrayList.get(i).width;
                        stSnapshotParam.iImageSizeAll[i].iHeight = sizeArrayList.get(i).height;
                    } else {
                        stSnapshotParam.iImageSizeAll[i] = null;
                    }
                }
                if (stSnapshotParam.iImageSizeIndex != mpu.getPreviewEntity().getTyCameraIndex()) {
                    stSnapshotParam.iImageSizeIndex = mpu.getPreviewEntity().getTyCameraIndex();
                }
            }
        } else {
            stSnapshotParam.iImageSizeAll[0] = new BVCU_ImageSize();
            stSnapshotParam.iImageSizeAll[0].iWidth = mpu.getCameraParam().width;
            stSnapshotParam.iImageSizeAll[0].iHeight = mpu.getCameraParam().height;
        }

        // iImageSizeIndex must point at a filled slot for this log line to read width and height.
        Log.d(TAG, stSnapshotParam.iImageSizeAll[stSnapshotParam.iImageSizeIndex].iWidth
                + " * " + stSnapshotParam.iImageSizeAll[stSnapshotParam.iImageSizeIndex].iHeight);

        // each enabled photo OSD item sets its bit in the overlay mask
        for (int i = 0; i < config.iCount; i++) {
            // config.iCount bounds the loop, so stItem needs at least that many entries.
            if (config.stItem[i].iEnable == 1) {
                stSnapshotParam.iOverlay |= (1 << i);
            }
        }
        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.iDataCount = 1;
        command.stMsgContent.pData = stSnapshotParam;
        return r_status;
    }

    /**
     * Exposure is reported only when the application says image exposure is supported; otherwise
     * the reply is 400. Gains are scaled by 100. A camera type other than 0 or 1 returns 200 with
     * no content set.
     */
    private int subMethodVideoInCMOSCmd(BVCU_Command command, int r_status) {
        if (!mpu.isbSupporImageExposure()) {
            return 400;
        }
        CameraParam param = mpu.getCameraParam();
        BVCU_PUCFG_ImageExposure ie = new BVCU_PUCFG_ImageExposure();
        if (mpu.getCameraType() == 0) {
            ArrayList<Integer> fpsRanges = activity.getCameraUtil().getUpdatePreviewFps();
            // For the built-in camera the gain figures are fixed: current 300, maximum 200,
            // minimum 222. The current shutter is the output frame rate and the maximum is 30.
            ie.iGain = 3 * 100;
            ie.iMaxGain = 2 * 100;
            ie.iMinGain = (int) (2.22f * 100);
            ie.iMaxIris = 0;
            ie.iShutter = param.outputFrameRate;
            ie.iMaxShutter = 30;
            Log.d(TAG, fpsRanges.toString());
            // The last fps range entry divided by 1000 gives the minimum shutter, so 15000 gives
            // 15; the list must not be empty.
            ie.iMinShutter = fpsRanges.get(fpsRanges.size() - 1) / 1000;
            ie.iMode = 3;

            command.stMsgContent = new BVCU_CmdMsgContent();
            command.stMsgContent.iDataCount = 1;
            command.stMsgContent.pData = ie;
        } else if (mpu.getCameraType() == 1) {
            if (mpu.getCamCapabilities().stControlParam == null) {
                return 400;
            }

            // Maps the stored exposure mode to the reply mode: 1 to 0, 2 and 8 to 1, and 4 to 3.
            // Any other value leaves iMode at its default.
            int iExposureMode = mpu.getPreviewEntity().getExposureMode();
            switch (iExposureMode) {
                case 1:
                    ie.iMode = 0;
                    break;
                case 2:
                    ie.iMode = 1;
                    break;
                case 4:
                    ie.iMode = 3;
                    break;
                case 8:
                    ie.iMode = 1;
                    break;
                default:
            }
            Log.d(TAG, "ie.iMode = " + ie.iMode);
            ie.iGain = mpu.getPreviewEntity().getCurGain() * 100;
            ie.iMaxGain = mpu.getCamCapabilities().stControlParam.iMaxGain * 100;
            ie.iMinGain = mpu.getCamCapabilities().stControlParam.iMinGain * 100;
            ie.iMaxIris = 0;
            // Shutter values are 10000 divided by an exposure time, using integer division, so a
            // time of 333 gives 30. A stored time of 0 or less falls back to the output frame
            // rate. The capability limits below are divided without such a check, so they must be
            // non-zero.
            if (mpu.getPreviewEntity().getCurExposureTime() > 0) {
                ie.iShutter = (10000 / mpu.getPreviewEntity().getCurExposureTime());
            } else {
                ie.iShutter = param.outputFrameRate;
            }
            Log.e(TAG, "ie.iShutter=" + ie.iShutter);
            ie.iMaxShutter = 10000 / mpu.getCamCapabilities().stControlParam.iMaxExposureTime;
            ie.iMinShutter = 10000 / mpu.getCamCapabilities().stControlParam.iMinExposureTime;


            command.stMsgContent = new BVCU_CmdMsgContent();
            command.stMsgContent.iDataCount = 1;
            command.stMsgContent.pData = ie;
        }
        return r_status;
    }

    /**
     * Describes one encoder channel with one stream, holding one parameter set valid all day from
     * 00:00:00 to 23:59:59. It lists codec choices, sizes, frame rate, bitrate range, the overlay
     * mask and two audio codecs.
     */
    private int subMethodEncoderChannelCmd(BVCU_Command command, int r_status, int iVideoInIndex) {
        BVCU_PUCFG_EncoderChannel pParam = new BVCU_PUCFG_EncoderChannel();
        pParam.szName = mpu.getServerParam().szChannelName;//设置通道名
        pParam.iCount = 1; //视频码流个数
        pParam.iVideoInIndex = iVideoInIndex;
        pParam.iAudioInIndex = iVideoInIndex;
        //ADD VIDEO ENCODER STREAM PARAM
        pParam.pParams = new BVCU_PUCFG_EncoderStreamParam[1];
        BVCU_PUCFG_EncoderStreamParam encoderStreamParam = new BVCU_PUCFG_EncoderStreamParam();
        pParam.pParams[0] = encoderStreamParam;
        //ADD ENCODER PARAM(主码流调整参数)
        encoderStreamParam.iCount = 1;  //视频码流参数个数
        encoderStreamParam.iStreamType = 1;
        encoderStreamParam.bEnableTransfer = 1;//是否允许该码流默认传输

        encoderStreamParam.pstParams = new BVCU_PUCFG_EncoderParam[1];
        BVCU_PUCFG_EncoderParam encoderParam = new BVCU_PUCFG_EncoderParam();
        encoderStreamParam.pstParams[0] = encoderParam;
        encoderParam.stTime = new BVCU_DayTimeSlice();
        encoderParam.stTime.cHourBegin = 0;
        encoderParam.stTime.cMinuteBegin = 0;
        encoderParam.stTime.cSecondBegin = 0;
        encoderParam.stTime.cHourEnd = 23;
        encoderParam.stTime.cMinuteEnd = 59;
        encoderParam.stTime.cSecondEnd = 59;
        // The 1 bit of iMediaDir enables video; the 4 bit enables audio further down.
        encoderParam.bVideoEnable = (mpu.getServerParam().iMediaDir & 1) == 0 ? 0 : 1; /*视频码率是否可用*/
        //编码器类型
        encoderParam.iVideoCodecAll = new int[4];
        encoderParam.iVideoCodecAll[0] = SAVCodec_ID.SAVCODEC_ID_H264;
        if (VideoCodec.isSupportH265Encoder()) {
            encoderParam.iVideoCodecAll[1] = SAVCodec_ID.SAVCODEC_ID_H265;
        }
        encoderParam.iVideoCodecIndex = mpu.getEncode().iEncoderType;
        //RATE CONTROL
        encoderParam.iRateControl = BVCU_RATECONTROL.BVCU_RATECONTROL_CVBR;
        //可用编码算法
        encoderParam.iRateControlAll = new int[1];
        encoderParam.iRateControlAll[0] = BVCU_RATECONTROL.BVCU_RATECONTROL_CVBR;
        CameraParam param = mpu.getCameraParam();
        //IMAGE SIZE ARRAY
        encoderParam.iImageSizeAll = new BVCU_ImageSize[8];
        for (int i = 0; i < encoderParam.iImageSizeAll.length; i++) {
            encoderParam.iImageSizeAll[i] = new BVCU_ImageSize();
        }
        if (mpu.getCameraType() == 0) {
            List<Camera.Size> sizes = mpu.getPreviewActivity().getCameraUtil().GetResolutionList();
            if (sizes != null && sizes.size() != 0) {
                List<Camera.Size> sizeList = new ArrayList<>();
                for (Camera.Size size : sizes) {
                    // Keeps sizes with height 480, 1280x720, 1920x1080 or the current capture
                    // size, in the camera list's order.
                    if (size.height == 480 || (size.width == 1280 && size.height == 720) || (size.width == 1920 && size.height == 1080) || (param.width == size.width && param.height == size.height)) {
                        sizeList.add(size);
                    }
                }

                for (Camera.Size size : sizeList) {
                    // indexOf returns the first equal entry, which is this element's own position
                    // unless an equal size appears earlier. Entries from position 8 onward are
                    // dropped.
                    int index = sizeList.indexOf(size);
                    if (index >= encoderParam.iImageSizeAll.length) {
                        break;
                    }
                    encoderParam.iImageSizeAll[index].iWidth = size.width;
                    encoderParam.iImageSizeAll[index].iHeight = size.height;
                    if (param.width == size.width && param.height == size.height) {
                        encoderParam.iImageSizeIndex = index;
                    }
                }

            }
            // Frame rate is sent in thousandths of a frame per second, and the key frame interval
            // equals one second of frames, so 25 fps gives 25000 and 25. The process rate is used
            // when exposure control is supported, and the output rate otherwise.
            if (mpu.isbSupporImageExposure()) {
                encoderParam.iFramesPerSec = param.processFrameRate * 1000; //码流帧率
                encoderParam.iKeyFrameInterval = param.processFrameRate;   //关键帧帧率
            } else {
                encoderParam.iFramesPerSec = param.outputFrameRate * 1000;
                encoderParam.iKeyFrameInterval = param.outputFrameRate;
            }
        } else if (mpu.getCameraType() == 1) {
            // Picks the FOURCC name of the current capture format. Any other format leaves it
            // null, so no entry matches and only zero-sized slots are sent. One particular device
            // name forces H264.
            String szFourcc = null;
            if (param.videoSourceFormat == BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_YUYV) {
                szFourcc = "YUYV";
            } else if (param.videoSourceFormat == BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_MJPEG) {
                szFourcc = "MJPG";
            }
            if (mpu.getCamCapabilities().szDevice.equals("EMPIA")) {
                szFourcc = "H264";
            }
            // Only the first pixel format whose name matches is used, and its discrete sizes fill
            // the slots in order, up to eight.
            for (BVPU_ExtCamPixelFormats formats : mpu.getCamCapabilities().stPixelFormats) {
                if (formats.szPixelFormat.equals(szFourcc)) {
                    int index = 0;
                    for (BVPU_ExtCamDiscretes discretes : formats.stDiscretes) {
                        if (index >= encoderParam.iImageSizeAll.length) {
                            break;
                        }
                        encoderParam.iImageSizeAll[index].iWidth = discretes.iWidth;
                        encoderParam.iImageSizeAll[index].iHeight = discretes.iHeight;
                        if (param.width == discretes.iWidth && discretes.iHeight == param.height) {
                            encoderParam.iImageSizeIndex = index;
                        }
                        index++;
                    }
                    break;
                }
            }
            encoderParam.iFramesPerSec = param.outputFrameRate * 1000;
            encoderParam.iKeyFrameInterval = param.outputFrameRate;
        }


        encoderParam.iImageQuality = 6;

        //BITRATE LIMIT
        encoderParam.iKbpsLimitMin = new int[6];
        // Six minimum bitrates start at half the pixel count divided by 1000 and rise by 100 each.
        // For example, 1280x720 gives 460, 560, 660, 760, 860 and 960.
        for (int i = 0; i < encoderParam.iKbpsLimitMin.length; i++) {
            encoderParam.iKbpsLimitMin[i] = ((param.width * param.height) / 2) / 1000 + (i * 100);
        }

        encoderParam.iKbpsLimitMax = 5000;
        // The current limit is the static CameraParam.bitrate divided by 1000, so 2,000,000 gives
        // 2000.
        encoderParam.iKbpsLimitCurrent = CameraParam.bitrate / 1000;
        //overlay
        int iOverlay = 0;
        // Bit i of the mask is set for each of the first seven video OSD items that is enabled, so
        // stItem needs at least seven entries.
        for (int i = 0; i < 7; i++) {
            if (mpu.getOSDConfig().stItem[i].iEnable == 1)
                iOverlay |= 1 << i;
        }
        encoderParam.iOverlay = iOverlay;

        //audio
        encoderParam.bAudioEnable = (mpu.getServerParam().iMediaDir & 4) == 0 ? 0 : 1;
        // Two of the four audio slots are filled: G.726 at 32000 bit/s and AAC at 16000 bit/s,
        // both 16-bit mono at 8000 Hz.
        encoderParam.iAudioCodecAll = new BVCU_PUCFG_AudioEncoderParam[4];
        //G726
        BVCU_PUCFG_AudioEncoderParam aae1 = new BVCU_PUCFG_AudioEncoderParam();
        aae1.iCodecID = SAVCodec_ID.SAVCODEC_ID_G726;
        aae1.iBitRate = new int[8];
        aae1.iBitRate[0] = 32000;
        aae1.iBitRateIndex = 0;
        aae1.iBitsPerSample = new int[4];
        aae1.iBitsPerSample[0] = 16;
        aae1.iBitsPerSampleIndex = 0;
        aae1.iChannelCount = new int[4];
        aae1.iChannelCount[0] = 1;
        aae1.iChannelCountIndex = 0;
        aae1.iSamplesPerSec = new int[8];
        aae1.iSamplesPerSec[0] = 8000;
        aae1.iSamplesPerSecIndex = 0;

        //AAC
        BVCU_PUCFG_AudioEncoderParam aae2 = new BVCU_PUCFG_AudioEncoderParam();
        aae2.iCodecID = SAVCodec_ID.SAVCODEC_ID_AAC;
        aae2.iBitRate = new int[8];
        aae2.iBitRate[0] = 16000;
        aae2.iBitRateIndex = 0;
        aae2.iBitsPerSample = new int[4];
        aae2.iBitsPerSample[0] = 16;
        aae2.iBitsPerSampleIndex = 0;
        aae2.iChannelCount = new int[4];
        aae2.iChannelCount[0] = 1;
        aae2.iChannelCountIndex = 0;
        aae2.iSamplesPerSec = new int[8];
        aae2.iSamplesPerSec[0] = 8000;
        aae2.iSamplesPerSecIndex = 0;


        encoderParam.iAudioCodecAll[0] = aae1;
        encoderParam.iAudioCodecAll[1] = aae2;
        // Encoder value 0 selects G.726 in slot 0; any other value selects AAC in slot 1.
        if (mpu.getmAudioEncode().iEncoder == 0) {
            encoderParam.iAudioCodecIndex = 0;
        } else {
            encoderParam.iAudioCodecIndex = 1;
        }

        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.iDataCount = 1;
        command.stMsgContent.pData = pParam;
        Log.d(TAG, "encoderChannel done");

        return r_status;
    }

    /**
     * Rejects with 413 once the container holds more than five servers. Otherwise it returns 200
     * at once and builds the server on a new thread. The server is added to the container only
     * after createFtpServer returns without throwing, and exceptions are only logged.
     */
    private int subMethodFtpOpenStage2Cmd(BVCU_Command command, int r_status, final Payload_FTP_SESSION_OPEN_Stage2 ftp_param, final int pUserData) {
        if (mpu.getFtpServerContainer().size() > 5) {
            return 413;// request entity too large
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    MivibexFtpServer server = new MivibexFtpServer();
                    server.createFtpServer(context, ftp_param, command, pUserData);
                    mpu.getFtpServerContainer().add(server);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }).start();

        return r_status;
    }

    /**
     * Only the listed models get device identity; others get 400. The object from getmZFYInfo is
     * updated with the serial and user numbers from UsbClientTool, the model and the telephony
     * device ID. It also gets the current conference ID, which is null when there is no chat
     * handler or no start info.
     */
    private int subMethodZFYInfoCmd(BVCU_Command command, int r_status) {
        if (!Build.MODEL.equals("len6737t_36_n") && !Build.MODEL.equals("ZW01") && !Build.MODEL.equals("W08") && !Utils.isZW()) {
            r_status = 400;
            return r_status;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        BVCU_PUCFG_ZFYInfo stZfyInfo = mpu.getmZFYInfo();
        stZfyInfo.szSerial = UsbClientTool.getDID();
        stZfyInfo.szUserNo = UsbClientTool.getPID();
        stZfyInfo.szCurrentConference = mpu.getChatHandler() == null ? null : (mpu.getChatHandler().startInfo == null ? null : mpu.getChatHandler().startInfo.szID);
        stZfyInfo.szDevModel = Build.MODEL;
        stZfyInfo.szIMEI_MEID = tm.getDeviceId();
        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.iDataCount = 1;
        command.stMsgContent.pData = stZfyInfo;

        return r_status;
    }

    /**
     * Only two listed models report a serial port, with fixed settings: 9600 baud, 8 data bits,
     * flow control 0, parity 0, stop bit value 0, address -1 and type 2.
     */
    private int subMethodSerialPortCmd(BVCU_Command command, int r_status) {
        if (!Build.MODEL.equals("4G_camera") && !Build.MODEL.equals("ZW05")) {
            r_status = 400;
            return r_status;
        }


        BVCU_PUCFG_SerialPort stSerialPort = new BVCU_PUCFG_SerialPort();

        stSerialPort.iAddress = -1;
        stSerialPort.iType = 2;

        stSerialPort.stRS232 = new BVCU_PUCFG_RS232();
        stSerialPort.stRS232.iBaudRate = 9600;
        stSerialPort.stRS232.iDataBit = 8;
        stSerialPort.stRS232.iFlowControl = 0;
        stSerialPort.stRS232.iParity = 0;
        stSerialPort.stRS232.iStopBit = 0;

        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.iDataCount = 1;
        command.stMsgContent.pData = stSerialPort;

        return r_status;
    }

    /**
     * Answers in one of three ways. With no GPS provider it replies at once with bEnable 0. On a
     * SecurityException it replies at once with 400. Otherwise timerTask replies two seconds later
     * with the satellite masks filled. handleCmd ignores the return value.
     */
    private int subMethodGPSParamCmd(BVCU_Command command, int r_status, int pUserData) {
        BVCU_PUCFG_GPSParam stGpsParam = new BVCU_PUCFG_GPSParam();
        // Content is attached before the fields are filled; timerTask later reads this same
        // payload object through command.stMsgContent.pData.
        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.iDataCount = 1;
        command.stMsgContent.pData = stGpsParam;

        stGpsParam.szName = "BaiduLocation";
        stGpsParam.iReportInterval = mpu.getPreviewEntity().getGpsUploadInterval();
        stGpsParam.iReportDistance = 0;
        Log.d(TAG, "gps.iReportInterval = " + stGpsParam.iReportInterval);
        LocationManager lm;
        try {
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            List<String> list = lm.getAllProviders();

            if (list == null || !list.contains(LocationManager.GPS_PROVIDER)) {
                stGpsParam.bEnable = 0;
                stGpsParam.iSupportSatelliteSignal = 0;
                stGpsParam.iSupportSatelliteSignal = 0;
                mpu.getmConnection().HandleCmd(command, r_status, pUserData);
            } else {
                stGpsParam.bEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
                // If an earlier GPS query is still waiting, cancel() returns true and run()
                // answers it right away. This must happen before the fields below are overwritten,
                // because run() reads this.command and this.pUserData, which still hold the
                // earlier query.
                if (gpsNmeaTask != null && gpsNmeaTask.cancel()) {
                    gpsNmeaTask.run();
                }
                // Starts a fresh 2000 ms window and re-registers the NMEA listener, so the masks
                // can collect sentences before timerTask reads them.
                startNmeaTimerTask(2000);
                this.command = command;
                this.pUserData = pUserData;
            }
        } catch (SecurityException e) {
            Log.i(TAG, e.toString());
            mpu.getmConnection().HandleCmd(command, 400, pUserData);
        }

        return r_status;
    }

    /**
     * Runs once on the timer's background thread. It copies the masks gathered by the listener
     * into the stored GPS payload, replies 200 and stops both the timer and the listener. A
     * missing payload gives 400 without stopping them, and a null stored command makes it do
     * nothing.
     */
    private class timerTask extends TimerTask {//尝试获取一下GPS信息，如果失败，上报失败码

        @Override
        public void run() {
            if (command == null) {
                return;
            }
            if (command.stMsgContent != null && command.stMsgContent.pData != null) {
                BVCU_PUCFG_GPSParam stGpsParam = (BVCU_PUCFG_GPSParam) command.stMsgContent.pData;
                stGpsParam.iSupportSatelliteSignal = supportSatelliteSignal;
                stGpsParam.iSetupSatelliteSignal = setupSatelliteSignal;
                mpu.getmConnection().HandleCmd(command, 200, pUserData);
                stopNmeaTimerTask();
            } else {
                mpu.getmConnection().HandleCmd(command, 400, pUserData);
            }
        }

    }

    /**
     * Registers a new NMEA listener and keeps it in nmea. Returns what addNmeaListener returns, or
     * false when context is null.
     */
    private boolean startNmeaListener(Context context) {
        boolean registe = false;
        if (context == null) {
            return registe;
        }
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        registe = lm.addNmeaListener(nmea = new GpsStatus.NmeaListener() {

            @Override
            public void onNmeaReceived(long timestamp, String nmea) {
                // Sentence prefixes select the system: $GP for GPS, $BD for BDS and $GL for
                // GLONASS. Any such sentence sets the supported bit, and a GSA sentence such as
                // $GPGSA also sets the setup bit. Other prefixes are ignored.
                if (nmea.startsWith("$GP")) {
                    supportSatelliteSignal |= BVCU_PUCFG_SATELLITE.BVCU_PUCFG_SATELLITE_GPS;
                    if (nmea.startsWith("$GPGSA")) {
                        setupSatelliteSignal |= BVCU_PUCFG_SATELLITE.BVCU_PUCFG_SATELLITE_GPS;
                    }
                } else if (nmea.startsWith("$BD")) {
                    supportSatelliteSignal |= BVCU_PUCFG_SATELLITE.BVCU_PUCFG_SATELLITE_BDS;
                    if (nmea.startsWith("$BDGSA")) {
                        setupSatelliteSignal |= BVCU_PUCFG_SATELLITE.BVCU_PUCFG_SATELLITE_BDS;
                    }
                } else if (nmea.startsWith("$GL")) {
                    supportSatelliteSignal |= BVCU_PUCFG_SATELLITE.BVCU_PUCFG_SATELLITE_GLONASS;
                    if (nmea.startsWith("$GLGSA")) {
                        setupSatelliteSignal |= BVCU_PUCFG_SATELLITE.BVCU_PUCFG_SATELLITE_GLONASS;
                    }
                }
            }
        });
        return registe;
    }

    /**
     * Removes the last registered listener; nmea keeps its reference after removal.
     */
    private void stopNmeaListener(Context context) {
        if (context == null) {
            return;
        }
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (nmea != null) {
            lm.removeNmeaListener(nmea);
        }
    }

    /**
     * Replaces any pending task with a new one due after delay milliseconds, creating a daemon
     * Timer when none exists. The listener is removed before being added, so only the newest one
     * stays registered.
     */
    private void startNmeaTimerTask(int delay) {
        if (gpsTimer != null) {
            if (gpsNmeaTask != null) {
                gpsNmeaTask.cancel();
            }
        } else {
            gpsTimer = new Timer(true);
        }
        gpsNmeaTask = new timerTask();
        gpsTimer.schedule(gpsNmeaTask, delay);
        stopNmeaListener(context);
        startNmeaListener(context);
    }

    /**
     * Cancels and drops the timer and the task, so the next start builds a new Timer, then
     * unregisters the listener. timerTask calls this from within its own run.
     */
    private void stopNmeaTimerTask() {
        if (gpsTimer != null) {
            gpsTimer.cancel();
            gpsTimer = null;
        }
        if (gpsNmeaTask != null) {
            gpsNmeaTask.cancel();
            gpsNmeaTask = null;
        }
        stopNmeaListener(context);
    }

    /**
     * Runs a paged search of recorded files. It parses the JSON request, queries the database with
     * a filter, then copies the requested window of results into the response.
     */
    private int subMethodSearchFile(BVCU_Command command, int r_status, int pUserData, String JSonpData) {
        Gson gson = new Gson();

        BVCU_Search_Request req = gson.fromJson(JSonpData, BVCU_Search_Request.class);

        MPUDBHelper mpudb = new MPUDBHelper(context);

        BVCU_FTP_RecordFileFilter filter = new BVCU_FTP_RecordFileFilter();

        filter.iChannelIndex = req.stFileFilter.iChannelIndex;
        // Request times are multiplied by 1,000,000 to match the stored file times and are divided
        // back for the reply. The long literals keep the product in long arithmetic.
        filter.iTimeBegin = req.stFileFilter.iTimeBegin * 1000L * 1000L;
        filter.iTimeEnd = req.stFileFilter.iTimeEnd * 1000L * 1000L;
        filter.iFileSizeMax = req.stFileFilter.iFileSizeMax;
        filter.iFileSizeMin = req.stFileFilter.iFileSizeMin;

        // A non-empty PUID has its first three characters removed. An empty one is replaced by the
        // device ID in lowercase hex, so 6699 becomes 1a2b.
        if (!req.stFileFilter.szPUID.equals("")) {
            filter.szPUID = req.stFileFilter.szPUID.substring(3);
        } else {
            filter.szPUID = Integer.toHexString(mpu.getServerParam().iDeviceID);
        }
        filter.iFileType = req.stFileFilter.iFileType;
        filter.iRecordType = req.stFileFilter.iRecordType;
        Log.e("subMethodSearchFile", JSonpData);

        StorageFileDBTools db = new StorageFileDBTools(mpudb);
        ArrayList<BVDB_StorageFileInfo> fileInfos = new ArrayList<BVDB_StorageFileInfo>();
        db.queryStorageFileInfoByFilter(fileInfos, filter);
        // The database helper is closed before the response is built, since every result is
        // already in fileInfos.
        db.close();

        BVCU_Search_Response rsp = new BVCU_Search_Response();

        rsp.stSearchInfo = req.stSearchInfo;

        // A negative start gives 400. The count is clipped so the window ends at the last result,
        // and the sum is computed as long so a large count cannot overflow. For example, start 10
        // and count 20 with 25 results give a count of 15. A start past the end makes the count
        // negative, which gives 400 below.
        if (rsp.stSearchInfo.iPostition < 0) {
            return 400;
        }
        if (((long) rsp.stSearchInfo.iCount + rsp.stSearchInfo.iPostition) > fileInfos.size()) {
            rsp.stSearchInfo.iCount = fileInfos.size() - rsp.stSearchInfo.iPostition;
        }
        rsp.stSearchInfo.iTotalCount = fileInfos.size();
        rsp.iCount = rsp.stSearchInfo.iCount;
        Log.e("subMethodSearchFile", "rsp.iCount=" + rsp.iCount);
        if (rsp.iCount >= 0) {
            rsp.pFileInfo = new BVCU_Search_FileInfo[rsp.iCount];
        } else {
            return 400;
        }

        for (int i = 0; i < rsp.iCount; i++) {
            // Each database entry is converted with FtpUtils.storageInfo2FtpInfo. The file size is
            // narrowed to int, and the path is the directory plus the upload name from
            // Utils.getFixNameForUpload.
            BVCU_FTP_RecordFileInfo info = FtpUtils.storageInfo2FtpInfo(fileInfos.get(rsp.stSearchInfo.iPostition + i));
            rsp.pFileInfo[i] = new BVCU_Search_FileInfo();
            rsp.pFileInfo[i].iFileType = info.iFileType;
            rsp.pFileInfo[i].iRecordType = info.iRecordType;
            rsp.pFileInfo[i].iTimeBegin = info.iTimeBegin / 1000000L;
            rsp.pFileInfo[i].iTimeEnd = info.iTimeEnd / 1000000L;
            rsp.pFileInfo[i].iFileSize = (int) info.iFileSize;
            rsp.pFileInfo[i].szFilePath = info.szFilePath + "/" + Utils.getFixNameForUpload(info.szFileName, info.szPUID);
            Log.e("subMethodSearchFile", "Utils.getFixNameForUpload(info.szFileName,info.szPUID)" + Utils.getFixNameForUpload(info.szFileName, info.szPUID));
        }

        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.iDataCount = 1;
        command.stMsgContent.pData = rsp;
        return r_status;
    }

    /**
     * Reports the storage medium that matches the shared record_path setting, with sizes in whole
     * megabytes. Each listed path with a non-zero block count is measured.
     */
    private int subMethodSearchStorageMedia(BVCU_Command command, int r_status) {
        List<StorageInfo> paths = MPUPath.listAvaliableStorage(context);

        // The arrays are sized for every listed path, but paths with zero blocks are skipped
        // without taking a slot, so trailing slots stay null. valid_count counts every listed
        // path, including skipped ones.
        int valid_count = paths.size();
        String[] path = new String[valid_count];
        Double[] total = new Double[valid_count];
        Double[] free = new Double[valid_count];
        int index = 0;
        for (int i = 0; i < paths.size(); i++) {
            StatFs fs = new StatFs(paths.get(i).getPath());
            if (fs.getBlockCount() == 0) {
                continue;
            }
            long blockSize = fs.getBlockSize();
            long blockCount = fs.getBlockCount();
            int availCount = fs.getAvailableBlocks();

            // A size is the block count times the block size, divided by 1024 twice and formatted
            // to two decimals. The US locale keeps a decimal point so that Double.valueOf parses
            // it back. For example, 1,000,000 blocks of 4096 bytes give 3906.25.
            String total_tmp = String.format(Locale.US, "%3.2f", (double) blockCount * (double) blockSize / 1024 / 1024);
            String free_tmp = String.format(Locale.US, "%3.2f", (double) (long) availCount * (double) blockSize / 1024 / 1024);
            path[index] = paths.get(i).getPath();
            total[index] = Double.valueOf(total_tmp);
            free[index] = Double.valueOf(free_tmp);
            index++;
        }

        String curdir = mpu.getSharedTools().getShareString("record_path", "");

        BVCU_PUCFG_Storage_Media stmedia = new BVCU_PUCFG_Storage_Media();
        stmedia.szMediaName = "";
        stmedia.szFSName = "";
        // With no listed paths the media type is invalid; otherwise it is SD card with the file
        // system name AndroidFS.
        if (valid_count <= 0) {
            stmedia.iStorageMediaType = BVCU_STORAGEMEDIATYPE.BVCU_STORAGEMEDIATYPE_INVALID;
        } else {
            stmedia.iStorageMediaType = BVCU_STORAGEMEDIATYPE.BVCU_STORAGEMEDIATYPE_SDCARD;
            stmedia.szFSName = "AndroidFS";
        }
        stmedia.iTotalSpace = 0;
        stmedia.iFreeSpace = 0;
        stmedia.bFormated = 0;
        stmedia.iReserved = new int[2];

        // Name and sizes are filled only when record_path equals a measured path; otherwise they
        // stay empty and zero. DecimalFormat("0") rounds to a whole number, so 3906.25 gives 3906.
        if (!TextUtils.isEmpty(curdir)) {
            for (int i = 0; i < path.length; i++) {
                if (curdir.equals(path[i])) {
                    stmedia.szMediaName = path[i];
                    stmedia.iTotalSpace = Integer.parseInt(new DecimalFormat("0").format(total[i]));
                    stmedia.iFreeSpace = Integer.parseInt(new DecimalFormat("0").format(free[i]));
                }
            }
        }

        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.iDataCount = 1;
        command.stMsgContent.pData = stmedia;

        return r_status;
    }

    private int subMethodMischardWare(BVCU_Command command, int r_status) {
        if (Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
            BVCU_PUCFG_MiscHardware stMiscHardware[] = new BVCU_PUCFG_MiscHardware[2];

            stMiscHardware[0] = new BVCU_PUCFG_MiscHardware();
            stMiscHardware[0].iType = 0;
            stMiscHardware[0].stMiscLight = new BVCU_PUCFG_MiscLight();
            stMiscHardware[0].stMiscLight.iPower = HyteraLedControl.getIRPower();
            if (mpu.getPreviewEntity().getInfrared() == 1) {
                stMiscHardware[0].stMiscLight.iOpenMode = 1;
            } else {
                // An infrared value of 1 reports mode 1. Other values map through (value + 2) % 4,
                // so 0 gives 2, 2 gives 0 and 3 gives 1.
                stMiscHardware[0].stMiscLight.iOpenMode = (mpu.getPreviewEntity().getInfrared() + 2) % 4;
            }

            stMiscHardware[1] = new BVCU_PUCFG_MiscHardware();
            stMiscHardware[1].iType = 1;
            stMiscHardware[1].stMiscLight = new BVCU_PUCFG_MiscLight();
            stMiscHardware[1].stMiscLight.iPower = HyteraLedControl.getFLPower();
            if (mpu.getPreviewEntity().isbFlash()) {
                stMiscHardware[1].stMiscLight.iOpenMode = 1;
            } else {
                stMiscHardware[1].stMiscLight.iOpenMode = 0;
            }


            command.stMsgContent = new BVCU_CmdMsgContent();
            // The payload is an array of two entries, hence a data count of 2.
            command.stMsgContent.iDataCount = 2;
            command.stMsgContent.pData = stMiscHardware;
        }

        return r_status;
    }

    /**
     * Reports the mobile network: its enable state, the four supported types, the current type
     * with a signal level, data usage when flow statistics are on, and the current wall time.
     */
    private int subMethodSearchNetWork(BVCU_Command command, int r_status) {
        BVCU_PUCFG_RadioNetwork stRadionNetwork = new BVCU_PUCFG_RadioNetwork();
        NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(context);
        stRadionNetwork.bEnable = networkStatsHelper.getMobileEnable(context) ? 1 : 0;
        stRadionNetwork.iTypeAll = new int[4];
        stRadionNetwork.iTypeAll[0] = BVCU_RADIONETWORK_TYPE.BVCU_RADIONETWORK_TYPE_AUTO;
        stRadionNetwork.iTypeAll[1] = BVCU_RADIONETWORK_TYPE.BVCU_RADIONETWORK_TYPE_GPRS;
        stRadionNetwork.iTypeAll[2] = BVCU_RADIONETWORK_TYPE.BVCU_RADIONETWORK_TYPE_CDMA;
        stRadionNetwork.iTypeAll[3] = BVCU_RADIONETWORK_TYPE.BVCU_RADIONETWORK_TYPE_4GLTE;
        stRadionNetwork.iSignalLevel = new int[4];
        stRadionNetwork.iSignalLevel[0] = 0;
        stRadionNetwork.iSignalLevel[1] = 0;
        stRadionNetwork.iSignalLevel[2] = 0;
        stRadionNetwork.iSignalLevel[3] = 0;

        String netType = Utils.GetNetworkType(context);
        // The service's signal level is scaled by 20, so level 3 gives 60.
        int signalValue = mpu.getmConnection().getService().getSignalLevel() * 20;

        //current signal level
        if ("WIFI".equals(netType)) {
            stRadionNetwork.iTypeIndex = 0;
            stRadionNetwork.iSignalLevel[0] = 0;
        } else if ("2G".equals(netType)) {
            stRadionNetwork.iTypeIndex = 1;
            stRadionNetwork.iSignalLevel[1] = signalValue;
        } else if ("3G".equals(netType)) {
            stRadionNetwork.iTypeIndex = 2;
            stRadionNetwork.iSignalLevel[2] = signalValue;
        } else if ("4G".equals(netType)) {
            stRadionNetwork.iTypeIndex = 3;
            stRadionNetwork.iSignalLevel[3] = signalValue;
        }

        stRadionNetwork.szModuleName = "";
        stRadionNetwork.szUserName = "";
        stRadionNetwork.szPassword = "";
        stRadionNetwork.szAPN = "";
        stRadionNetwork.szAccessNum = "";
        stRadionNetwork.szCardNum = "";
        stRadionNetwork.bOnline = (Utils.isMobileConnected(context)) ? 1 : 0;
        stRadionNetwork.iOnlineTime = -1;
        stRadionNetwork.iSpeedDownload = 0;
        stRadionNetwork.iSpeedUpload = 0;
        stRadionNetwork.iTrafficYear = 0;
        if (mpu.getPreviewEntity().isFlowStatistics()) {
            // Download passes 1 and upload passes 2 to getAllMB; month passes 2 and day passes 1
            // to getAllMonthOrDayMobile.
            stRadionNetwork.iTrafficDownload = networkStatsHelper.getAllMB(context, 1);
            stRadionNetwork.iTrafficUpload = networkStatsHelper.getAllMB(context, 2);
            stRadionNetwork.iTrafficMonth = networkStatsHelper.getAllMonthOrDayMobile(context, 2);
            stRadionNetwork.iTrafficDay = networkStatsHelper.getAllMonthOrDayMobile(context, 1);
        } else {
            stRadionNetwork.iTrafficDownload = 0;
            stRadionNetwork.iTrafficUpload = 0;
            stRadionNetwork.iTrafficMonth = 0;
            stRadionNetwork.iTrafficDay = 0;
        }
        stRadionNetwork.iTrafficLastTime = 0;
        BVCU_WallTime stWallTime = new BVCU_WallTime();
        Calendar calendar = Calendar.getInstance();
        stWallTime.iYear = (short) calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added.
        stWallTime.iMonth = (char) (calendar.get(Calendar.MONTH) + 1);
        stWallTime.iDay = (char) calendar.get(Calendar.DAY_OF_MONTH);
        // HOUR runs from 0 to 11, so 12 is added in the afternoon and 3 PM gives 15, the same as
        // HOUR_OF_DAY.
        if (calendar.get(Calendar.AM_PM) == 0) {
            stWallTime.iHour = (char) calendar.get(Calendar.HOUR);
        } else {
            if (calendar.get(Calendar.AM_PM) == 1) {
                stWallTime.iHour = (char) (calendar.get(Calendar.HOUR) + 12);
            }
        }
        stWallTime.iMinute = (char) calendar.get(Calendar.MINUTE);
        stWallTime.iSecond = (char) calendar.get(Calendar.SECOND);
        stRadionNetwork.stLastTime = stWallTime;
        stRadionNetwork.iMonthDay = 0x01;
        stRadionNetwork.bRebootAfterDialingFatalErr = 0;
        stRadionNetwork.iReserved = new int[4];

        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.iDataCount = 1;
        command.stMsgContent.pData = stRadionNetwork;

        return r_status;
    }
}
