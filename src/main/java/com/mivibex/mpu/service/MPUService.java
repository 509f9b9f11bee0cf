/*
 * Hosts the native media core inside a long-lived Android service. onCreate initializes the core
 * and makes this service its message sink. It then sets up audio routing and location input,
 * registers broadcast receivers and posts a start message to the native side. Clients bind to get
 * the Connection binder, whose methods pack a command name and arguments into a JNIMessage and
 * post it to native code. Messages coming back arrive at onMessageFromNative, and the shared
 * ProcessManager dispatches them to the handlers added in onCreate. onDestroy undoes the
 * registrations, releases native and audio resources, and then ends the process.
 */
package com.mivibex.mpu.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.mivibex.adapter.BVCU_Command;
import com.mivibex.adapter.BVCU_File_GlobalParam;
import com.mivibex.adapter.BVCU_File_TransferParam;
import com.mivibex.adapter.BVCU_PUCFG_GPSData;
import com.mivibex.adapter.BVCU_WallTime;
import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.adapter.BVPU_StorageParam;
import com.mivibex.adapter.BVPU_VideoControl_Encode;
import com.mivibex.adapter.BVPU_VideoControl_Render;
import com.mivibex.baidumap.BaiduLocationTools;
import com.mivibex.bean.JNIMessage;
import com.mivibex.bvpubc.BVPUBC;
import com.mivibex.bvpubc.BVPU_BLUETOOTH_MessageParam;
import com.mivibex.codec.MP4MuxerAPI;
import com.mivibex.common.Cmdhandler;
import com.mivibex.common.IniManage;
import com.mivibex.common.MPULog;
import com.mivibex.common.MPUPath;
import com.mivibex.common.Utils;
import com.mivibex.common.vendorSpecificHeadSetEventReceiver;
import com.mivibex.conf.ConfSpeakPost;
import com.mivibex.conf.MediaButtonReceiver;
import com.mivibex.control.Pelco_d_StatusControl;
import com.mivibex.coresdk.AudioHelper;
import com.mivibex.coresdk.BVPU;
import com.mivibex.coresdk.CoreSDK;
import com.mivibex.coresdk.GPSHelper;
import com.mivibex.coresdk.JNIMessageEvent;
import com.mivibex.mpu.CustomLockScreenActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.process.AVDialogProcess;
import com.mivibex.mpu.process.AuthProcess;
import com.mivibex.mpu.process.ExtCamHotPlugProcess;
import com.mivibex.mpu.process.GAInvite;
import com.mivibex.mpu.process.GPSDialogProcess;
import com.mivibex.mpu.process.MPUExecProcess;
import com.mivibex.mpu.process.OSDSaveConfigProcess;
import com.mivibex.mpu.process.OnvifInfoProcess;
import com.mivibex.mpu.process.ProcessManager;
import com.mivibex.mpu.process.RegionAlarmProcess;
import com.mivibex.mpu.process.ServerCmdProcess;
import com.mivibex.mpu.process.StorageFileInfoProcess;
import com.mivibex.mpu.process.UpdateAuthParamProcess;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;

import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_I_MEDIADIR;
import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_I_METHOD;
import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT;
import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN;
import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_S_FUNCTION;
import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_S_ID;
import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT;

/**
 * Implements four callback interfaces, so native messages, location fixes, BVPUBC commands and
 * BVPUBC service status all arrive at this one instance.
 */
public class MPUService extends Service implements JNIMessageEvent, LocationListener, BVPUBC.OnReceiveCMD, BVPUBC.OnServiceStatus{

    private static final String TAG = "MPUService";

    /**
     * Static so that isBTRecorder can be read without a service instance. It is set true whenever
     * SCO is started for a connected headset. Only connectState sets it back to false, when the
     * headset profile is not connected.
     */
    private static boolean isBTAudioRecoder = false;

    /**
     * The single dispatcher for native messages. Connection.getProcessManager returns this same
     * instance, so handlers added through either path see every message passed to
     * onMessageFromNative.
     */
    private ProcessManager mProcessManager = new ProcessManager();

    /**
     * Created in onCreate. writeToCommand forwards text to it, and onDestroy finishes it.
     */
    private ExecTerm execTerm;

    private AudioManager audioManager;

    /**
     * Assigned by indicateOrStartSCO, or lazily in connectState when it is still null.
     */
    private BluetoothAdapter bluetooth;

    private vendorSpecificHeadSetEventReceiver vendorReceiver;

    /**
     * Kept so that onDestroy can unregister the same media-button component that onCreate
     * registered.
     */
    private ComponentName mRemoteControlClientReceiverComponent;

    /**
     * Written only through setState: 1 when onCreate starts and 0 in onDestroy. It holds the int
     * default 0 before the first onCreate.
     */
    private static int serviceState;

    /**
     * Only created on models that do not use GPSHelper. onDestroy stops it on the same model
     * branch.
     */
    private BaiduLocationTools baiduLocationTools;

    /**
     * Kept so that onDestroy can switch the phone-state listener to LISTEN_NONE.
     */
    private TelephonyManager mTelephonyManager;

    /**
     * Set in onCreate by casting the application context. The binder methods and receivers rely on
     * it afterwards.
     */
    private MPUApplication mpu;

    private LocationManager locationManager;

    /**
     * Added as a category to the vendor-specific headset event filter, so vendorReceiver gets only
     * events that carry it.
     */
    private final String VENDOR_CATEGORY = "android.bluetooth.headset.intent.category.companyid.85";

    /**
     * Latest level reported by phoneStateListener. It stays 0 until the first signal callback
     * arrives.
     */
    private int signalLevel;

    /**
     * Registered for LISTEN_SIGNAL_STRENGTHS at the end of onCreate and switched to LISTEN_NONE in
     * onDestroy.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // SignalStrength.getLevel needs API 23, which this annotation declares for the override.
        @RequiresApi(api = 23)
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            signalLevel = signalStrength.getLevel(); // 信号级别
        }
    };

    /**
     * Binder handed to clients by onBind. Apart from the accessors, each method builds a
     * JNIMessage whose S_ID names the native command, attaches arguments under generic keys or as
     * the message object, and posts it with BVPU.PostMessageToNative. Methods that return an int
     * read I_TOKEN back from the same message after posting, so the result is whatever that key
     * holds once the post returns.
     */
    public class Connection extends Binder {

        public final static String ONVIF_FUNC_START = "onvif_server_start";

        public final static String ONVIF_FUNC_STOP = "onvif_server_stop";

        public MPUService getService(){
            return MPUService.this;
        }

        /**
         * 获取语音编码库
         *
         * @return
         */
        public AudioHelper getAudioHelper(){
            return AudioHelper.GetAudioHelper();
        }

        /**
         * DeviceID登录
         */
        public void login(String function, String result){
            JNIMessage jniMessage = new JNIMessage();
            // The S_ID "login" selects the native command. result goes under S_RESULT and function
            // under S_FUNCTION.
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "login");
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_RESULT.getName(), result);
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_FUNCTION.getName(), function);
            BVPU.PostMessageToNative(jniMessage);
        }

        /**
         * 音视频初始化
         */
        public void _sendCall(int sessionID)
        {
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "send.call");
            // The session id travels in the I_TOKEN slot, not a dedicated key.
            jniMessage.addIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), sessionID);
            BVPU.PostMessageToNative(jniMessage);
        }

        /**
         * 授权校验
         * @param bill //字符串编码
         */
        public void bill(String bill) {
            // bill and auth_imei both pass their string unchanged to CoreSDK.NewAuth with the
            // application context, so they behave identically.
            CoreSDK.NewAuth(getApplicationContext(), bill);
        }

        public void auth_imei(String imei) {
            CoreSDK.NewAuth(getApplicationContext(), imei);
        }

        /**
         * DeviceID注销
         */
        public void _logout(int logoutstate)
        {
            System.out.println("+++++++++++++++++++ logout");

            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "logout");
            // The logout state is carried in I_TOKEN, the same slot _sendCall uses for its session
            // id.
            jniMessage.addIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), logoutstate);
            BVPU.PostMessageToNative(jniMessage);
        }

        /**
         * Returns the field instance, so handlers added here join the same dispatch chain
         * onMessageFromNative uses.
         */
        public ProcessManager getProcessManager(){
            return mProcessManager;
        }

        /**
         * 获取升级包
         */
        public void getFtpInfo(){
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "ftp.info");
            BVPU.PostMessageToNative(jniMessage);
        }

        /**
         * 修改编码参数
         */
        public void controlCodec(BVPU_VideoControl_Encode videoControlEncode){

            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "control.codec");
            // The encode parameters are attached as the message object rather than as keyed
            // params. controlRender, extcam, render, storage and fileGlobalParamConfig follow the
            // same pattern.
            jniMessage.setObj(videoControlEncode);
            BVPU.PostMessageToNative(jniMessage);
        }

        /**
         * 修改渲染方式
         */
        public void controlRender(BVPU_VideoControl_Render videoControlRender){

            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "control.render");
            jniMessage.setObj(videoControlRender);
            BVPU.PostMessageToNative(jniMessage);

        }

        public void extcam(BVPU_ExtCam_CaptureParam extCamCaptureParam){
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "extcam");
            jniMessage.setObj(extCamCaptureParam);
            BVPU.PostMessageToNative(jniMessage);
        }

        public void wifiIPCCtrl(String limit) {
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "" );
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_RESULT.getName(), limit);
            BVPU.PostMessageToNative(jniMessage);
        }

        public void extcamSnapshot(){

            // In safe mode no snapshot message is posted; a short SafeModeNoStorage toast is shown
            // instead. This reads mpu, which onCreate sets before Android can call onBind and hand
            // out this binder.
            if(!mpu.getPreviewEntity().isbSafeMode()) {
                JNIMessage jniMessage = new JNIMessage();
                jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "extcam.snapshot");
                BVPU.PostMessageToNative(jniMessage);
            }else {
                Toast.makeText(MPUService.this, getString(R.string.SafeModeNoStorage), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 修改渲染窗口
         */
        public void render(BVPU_VideoControl_Render videoControlRender){

            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "render");
            jniMessage.setObj(videoControlRender);
            BVPU.PostMessageToNative(jniMessage);
        }


        /**
         * 修改存储方式
         */
        public void storage(BVPU_StorageParam storageParam){

            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "storage");
            jniMessage.setObj(storageParam);
            BVPU.PostMessageToNative(jniMessage);
        }

        /**
         * 打开/关闭预录像
         */
        public void PreRecord(BVPU_StorageParam storageParam){

            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "" );
            jniMessage.setObj(storageParam);
            BVPU.PostMessageToNative(jniMessage);
        }

        /**
         * 打开/关闭本地录音
         */
        public void audioRecord(String filePath){

            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "record.audio" );
            // The file path is passed in S_RESULT under the "record.audio" command.
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_RESULT.getName(), filePath);
            BVPU.PostMessageToNative(jniMessage);
        }

        /**
         * Arguments are spread over generic keys: mediaDir under I_MEDIADIR, right under I_TOKEN,
         * sessionID under I_RESULT, and the encode parameters as the message object. Keep this
         * mapping in step with whatever reads the message.
         */
        public void inviteAV(int right, int mediaDir, BVPU_VideoControl_Encode videoControlEncode, int sessionID){

            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "invite.av" );
            jniMessage.addIntParam(JNIMESSAGE_KEY_I_MEDIADIR.getName(), mediaDir);
            jniMessage.addIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), right);
            jniMessage.addIntParam(JNIMESSAGE_KEY_I_RESULT.getName(), sessionID);
            jniMessage.setObj(videoControlEncode);
            BVPU.PostMessageToNative(jniMessage);
        }

        public void initOSD(String method, String folderPath) {
            JNIMessage jniMessage = new JNIMessage();
            // method goes under S_RESULT and folderPath under S_FUNCTION. initElecMap uses the
            // same layout for method and key.
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "osd.config.load" );
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_RESULT.getName(), method);
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_FUNCTION.getName(), folderPath);
            BVPU.PostMessageToNative(jniMessage);
        }

        public void gaInvite(int result, BVPU_VideoControl_Encode encode) {
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "ga.invite" );
            // The result code goes in I_RESULT next to the encode object for the "ga.invite"
            // command.
            jniMessage.addIntParam(JNIMESSAGE_KEY_I_RESULT.getName(), result);
            jniMessage.setObj(encode);
            BVPU.PostMessageToNative(jniMessage);
        }

        public void gb28181Config(String result) {
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "gb28181.config" );
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_RESULT.getName(), result);
            BVPU.PostMessageToNative(jniMessage);
        }

        public void initElecMap(String method, String key){
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "elecmap.init");
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_RESULT.getName(), method);
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_FUNCTION.getName(), key);
            BVPU.PostMessageToNative(jniMessage);
        }

        public void getExtcamCapability(String method) {
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "extcam.capabilities");
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_RESULT.getName(), method );
            BVPU.PostMessageToNative(jniMessage);
        }

        /**
         * 发送命令
         */
        public int sendCmd(BVCU_Command BVCUCommand){

            // Posts the command as the message object. After posting, the token is read back from
            // the same message with 0 as the fallback. The command is then stored in the
            // application's map under that token, so it can be looked up by the token later.
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "SENDCMD");
            jniMessage.setObj(BVCUCommand);
            BVPU.PostMessageToNative(jniMessage);

            int cmdToken = jniMessage.getIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), 0);
            mpu.setCmdToHashMap(cmdToken, BVCUCommand);
            return cmdToken;
        }

        /**
         * 摄像机控制
         */
        public int UVCControl(String col,int val){

            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "uvc.control");
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_FUNCTION.getName(), col);
            // col goes under S_FUNCTION and val under I_RESULT. The return value is I_TOKEN read
            // back after posting, 0 if absent.
            jniMessage.addIntParam(JNIMESSAGE_KEY_I_RESULT.getName(), val);

            BVPU.PostMessageToNative(jniMessage);
            return jniMessage.getIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), 0);
        }

        /**
         * 回应命令
         */
        public void HandleCmd(BVCU_Command BVCUCommand, int errCode, int cmdToken){
            // Sends a reply for a command: errCode in I_RESULT, cmdToken in I_TOKEN and the
            // command as the message object.
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "cmd.response" );
            jniMessage.addIntParam(JNIMESSAGE_KEY_I_RESULT.getName(), errCode);
            jniMessage.addIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), cmdToken);
            jniMessage.setObj(BVCUCommand);
            BVPU.PostMessageToNative(jniMessage);
        }

        public int openFileTransfer(String targetId, int bUpload, String pRemoteFilePathName, String pLocalFilePathName){
            // Fills the transfer descriptor with session 0, start offset -1, timeout 10000, user
            // data 0 and the given upload flag and paths. A null targetId is replaced, so
            // szTargetID is never null.
            BVCU_File_TransferParam bvcuFileTransferParam = new BVCU_File_TransferParam();
            bvcuFileTransferParam.bUpload = bUpload ;
            bvcuFileTransferParam.hSession = 0 ;
            bvcuFileTransferParam.iFileStartOffset = -1;
            bvcuFileTransferParam.pRemoteFilePathName = pRemoteFilePathName;
            bvcuFileTransferParam.pLocalFilePathName = pLocalFilePathName;
            bvcuFileTransferParam.iTimeOut = 10000;
            bvcuFileTransferParam.szTargetID = (targetId==null) || targetId.equals("") ?"":targetId;
            bvcuFileTransferParam.pUserData = 0;

            JNIMessage jniMessage = new JNIMessage();
            // Method "0" marks an open on the shared "file.sync" command; closeFileTransfer sends
            // "1". The return value is I_TOKEN read back, -1 if absent.
            jniMessage.addStrParam(JNIMESSAGE_KEY_I_METHOD.getName(), "0");
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "file.sync");
            jniMessage.setObj(bvcuFileTransferParam);

            BVPU.PostMessageToNative(jniMessage);
            return jniMessage.getIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), -1);
        }

        public int closeFileTransfer(int hSession){
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "file.sync");
            jniMessage.addStrParam(JNIMESSAGE_KEY_I_METHOD.getName(), "1");
            // hSession is written to I_TOKEN before posting and read back afterwards. The return
            // value therefore equals hSession unless the token is changed during the post.
            jniMessage.addIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), hSession);
            BVPU.PostMessageToNative(jniMessage);

            return jniMessage.getIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), -1);
        }

        public void fileGlobalParamConfig(BVCU_File_GlobalParam globalParam){
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "file.global.param.config");
            jniMessage.setObj(globalParam);
            BVPU.PostMessageToNative(jniMessage);
        }

        public int ctrlOnvifServer(String method, String device){
            JNIMessage jniMessage = new JNIMessage();
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "onvif.server");
            // method goes under S_FUNCTION and device under S_RESULT. The return value is I_TOKEN
            // read back, 0 if absent.
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_FUNCTION.getName(), method);
            jniMessage.addStrParam(JNIMESSAGE_KEY_S_RESULT.getName(), device);
            BVPU.PostMessageToNative(jniMessage);

            return jniMessage.getIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), 0);
        }

        public void writeToCommand(String cmd) {
            // Passes the raw text to the ExecTerm created in onCreate.
            execTerm.write(cmd);
        }

    }

    private BroadcastReceiver lockScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Registered only for ACTION_SCREEN_OFF. A device-model check picks the branch: one
            // branch only calls isPreviewPopWindow, and the other may open the custom lock screen.
            if(!(Build.MODEL.equals("")) &&
                    !(Build.MODEL.equals("")) &&
                    !(Build.MODEL.equals("")) &&
                    !(Build.MODEL.equals("")) &&
                    !(Build.MODEL.equals(""))){

                mpu.getPreviewEntity().isPreviewPopWindow();
            }else{
                // 锁屏时启动自定义锁屏界面
                if(mpu.getPreviewEntity().isLockScreen()){
                    Intent intent2 = new Intent(MPUService.this, CustomLockScreenActivity.class);
                    // Starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("mpu.lockscreen.custom", false);
                    startActivity(intent2);
                }
            }
        }
    };

    /**
     * 生命周期绑定
     * @param intent
     * @return
     */
    @Override
    public IBinder onBind(Intent intent){
        // Every bind returns the same Connection, created when the service object is constructed.
        return mConnection;
    }

    private Connection mConnection = new Connection();

    /**
     * 该函数用于设置Service 状态
     * @param state
     */
    public static void setState(int state){
        // Static, so other components can record and read the state without a service reference.
        // onCreate writes 1 and onDestroy writes 0.
        serviceState = state;
    }

    /**
     * 该函数用于获取Sevice 状态
     */
    public static int getState(){
        return serviceState;
    }

    /**
     * 获取录音源
     */

    public static boolean isBTRecorder(){
        return isBTAudioRecoder;
    }

    /**
     * Fetches the AudioManager lazily, so it works even before onCreate assigns it. SCO and
     * speakerphone are turned off only if they are on, and the mode is always reset to
     * MODE_NORMAL.
     */
    public void stopSCO(){
        if(audioManager == null)
            this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        if(audioManager.isBluetoothScoOn())
        {
            Log.i(TAG, "");
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        if(audioManager.isSpeakerphoneOn())
        {
            Log.i(TAG, "-----stop speaker");
            audioManager.setSpeakerphoneOn(false);
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Returns true only when a default adapter exists, SCO is available off-call and the headset
     * profile is connected. In that case any running SCO link is first stopped and the mode reset
     * to normal before startBluetoothSco, and isBTAudioRecoder becomes true. Every other case only
     * logs and returns false without touching isBTAudioRecoder. The bluetooth and audioManager
     * fields are overwritten along the way.
     */
    private boolean indicateOrStartSCO(){
        boolean bResult = false;
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        if ( bluetooth != null ) {
            audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
            if ( audioManager.isBluetoothScoAvailableOffCall() ){
                if (BluetoothProfile.STATE_CONNECTED
                        == bluetooth.getProfileConnectionState(BluetoothProfile.HEADSET)){

                    if(audioManager.isBluetoothScoOn()){
                        audioManager.stopBluetoothSco();
                        audioManager.setBluetoothScoOn(false);
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                    }

                    audioManager.startBluetoothSco();
                    isBTAudioRecoder = true;
                    Log.i(TAG,"start bluetooth sco, audio source from BT");
                    bResult = true;
                } else {
                    Log.i(TAG,"bluetooth isn't connected");
                }
            } else {
                Log.w(TAG, "device is not supported use of SCO");
            }
        } else {
            Log.w(TAG, "device isn't supported bluetooth hardware");
        }

        return bResult;
    }

    /**
     * Receives the two actions registered in onCreate. Adapter on/off changes only call
     * Pelco_d_StatusControl and return. Connection changes go on to the speakerphone and headset
     * handling below.
     */
    private BroadcastReceiver connectState = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {

            if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){

                // A missing EXTRA_STATE yields 0, which matches neither STATE_ON nor STATE_OFF, so
                // nothing is sent.
                int blueToothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

                switch (blueToothState) {

                    case BluetoothAdapter.STATE_ON:
                        Pelco_d_StatusControl.pelco_d_control(new byte[] {});
                        break;

                    case BluetoothAdapter.STATE_OFF:
                        Pelco_d_StatusControl.pelco_d_control(new byte[] {});
                        break;
                }
                return;
            }

            // For a connection change the speakerphone is always turned off first, even if a later
            // check returns early.
            if(audioManager.isSpeakerphoneOn()){
                audioManager.setSpeakerphoneOn(false);
            }

            // A device-model check returns early here when Bluetooth audio is not enabled in the
            // application.
            if(!(Build.MODEL.equals("")) &&
                    !(Build.MODEL.equals("")) && !mpu.isAudioViaBT()) {

               return;
            }

            // A broadcast without a device extra is ignored past this point.
            BluetoothDevice btDev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if(btDev == null){
                return;
            }

            // bluetooth is still null if indicateOrStartSCO never ran, so the default adapter is
            // fetched here.
            if(bluetooth == null) bluetooth = BluetoothAdapter.getDefaultAdapter();
            // A connected headset starts SCO and marks the recorder as Bluetooth. Otherwise the
            // mark is cleared, and on some models audioPlayerConfigure re-routes output.
            if (BluetoothProfile.STATE_CONNECTED == bluetooth.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                audioManager.startBluetoothSco();
                isBTAudioRecoder = true;
            } else {
                isBTAudioRecoder = false;
                if(Build.MODEL.equals("") ||
                        Build.MODEL.equals("")) {

                    audioPlayerConfigure();
                }
            }
            Log.i(TAG, "headset state "+bluetooth.getProfileConnectionState(BluetoothProfile.HEADSET));
        }
    };

    /**
     * 根据不同的语音输出需求来切换语音输出通道
     */
    public void audioPlayerConfigure(){

        // 语音输出通道

        if (this.mpu.isAudioViaBT()) {

            if(indicateOrStartSCO()){

                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        AudioManager.FLAG_SHOW_UI);

            } else {
                stopSCO();
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);
            }

            AudioHelper.GetAudioHelper().playFromAudioTrack(true);

        } else {

            stopSCO();
            AudioHelper.GetAudioHelper().playFromAudioTrack(false);
        }
    }

    public void onCreate() {
       super.onCreate();
        Log.d(TAG, "----------->onCreate");

        // The state is set first, so getState reports 1 during the rest of startup.
        setState(1);

        BVPU.setLoadBill(false);
        IniManage.getInstance(this).createAuthIni();
        // 初始化媒体核心库
        BVPU.InitCoreSDK();
        // setContext and setMessageEvent come before Initialize, so the core has a context and a
        // receiver for any messages it posts from Initialize on.
        BVPU.setContext(this);
        // 设置消息事件
        BVPU.setMessageEvent(this);
        // 调起VPU
        BVPU.Initialize();

        // The cast throws unless the application object is an MPUApplication.
        mpu = (MPUApplication)getApplicationContext();


        // 初始化媒体库
        new MP4MuxerAPI(getApplicationContext());

        // 默认音频初始化
        AudioHelper.GetAudioHelper().SetContext(this);

        // A device-model check picks the audio setup. The first branch only initializes the
        // recorder, with a per-model audio source, and on some models starts SCO when a Bluetooth
        // headset is connected. The other branch routes output with audioPlayerConfigure, then
        // initializes the player and a recorder on the DEFAULT source.
        if(!(Build.MODEL.equals("")) &&
                !(Build.MODEL.equals("")) &&
                !(Build.MODEL.equals("")) &&
                !(Build.MODEL.equals("")) &&
                !(Build.MODEL.equals(""))
                ){

            if(Build.MODEL.equals("")){

                AudioHelper.GetAudioHelper().InitAudioRecorder(1, MediaRecorder.AudioSource.VOICE_COMMUNICATION);

            }else if(Build.MODEL.equals("")) {

                AudioHelper.GetAudioHelper().InitAudioRecorder(1, MediaRecorder.AudioSource.DEFAULT);

                if (Utils.isBluetoothHeadsetConnected()) {
                    try {
                        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        audioManager.startBluetoothSco();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if(Build.MODEL.equals("")){

                AudioHelper.GetAudioHelper().InitAudioRecorder(1, MediaRecorder.AudioSource.MIC);

                audioManager = (AudioManager) MPUService.this.getSystemService(Context.AUDIO_SERVICE);
                if(audioManager != null && Utils.isheadsetConnected(audioManager) && Utils.isBluetoothHeadsetConnected()){

                    try {
                        audioManager.startBluetoothSco();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }else {

                AudioHelper.GetAudioHelper().InitAudioRecorder(1);
            }
        }else{

            audioPlayerConfigure();
            AudioHelper.GetAudioHelper().InitAudioPlayer(1);
            AudioHelper.GetAudioHelper().InitAudioRecorder(1, MediaRecorder.AudioSource.DEFAULT);
        }

        // Starts the BVPUBC accept service and registers this service, so its commands reach
        // onReceiveCMD and its status codes reach onServiceStatus.
        BVPUBC.getInstance(mpu.getApplicationContext()).startAcceptService();
        BVPUBC.getInstance(mpu.getApplicationContext()).setOnReceiveCMD(this);
        BVPUBC.getInstance(mpu.getApplicationContext()).setOnServiceStatus(this);

        // 添加语音对讲Native 消息处理类
        mConnection.getProcessManager().addProcess(new AVDialogProcess(this, mConnection, this));

        // 添加USB摄像头热插拔处理类
        mConnection.getProcessManager().addProcess(new ExtCamHotPlugProcess(this, mConnection));

        // 添加MPU执行命令处理类
        mConnection.getProcessManager().addProcess(new MPUExecProcess(this, mConnection));

        // On this model, location comes from GPSHelper with this service as listener, so fixes
        // reach onLocationChanged. On other models BaiduLocationTools is created, started unless
        // the power-GPS flag is set, and stored on the application. onDestroy branches on the same
        // model to stop whichever source was used.
        if(Build.MODEL.equals("Niutek_4D2")){

            GPSHelper.GetPGSHelper(this).requestLocation(this);

        }else{
            // 百度地图集成
            baiduLocationTools = new BaiduLocationTools(this);
            Pelco_d_StatusControl.pelco_d_control(new byte[]{});

            if(!mpu.getPreviewEntity().isPowerGps()){
                baiduLocationTools.startLocationStart();
            }

            mpu.setBaiduLocationTools(baiduLocationTools);
        }

        //  开启终端
        execTerm = new ExecTerm();

        // "mpu.start" is posted after the first three handlers are registered; the remaining
        // handlers are added further down.
        JNIMessage jniMessage = new JNIMessage();
        jniMessage.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "mpu.start");

        BVPU.PostMessageToNative(jniMessage);

        ConfSpeakPost.getConfSpeakPostInstance().setContext(this);

        // Both adapter state and connection state broadcasts go to connectState, which onDestroy
        // unregisters.
        IntentFilter connectStateFilter = new IntentFilter();
        connectStateFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        connectStateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(connectState, connectStateFilter);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // 注册媒体按键接收器
        mRemoteControlClientReceiverComponent = new
                ComponentName(getPackageName(),
                MediaButtonReceiver.class.getName());

        // Media button events go to the MediaButtonReceiver component. onDestroy unregisters that
        // same component.
        audioManager.registerMediaButtonEventReceiver(
                mRemoteControlClientReceiverComponent);

        // Only vendor-specific headset events carrying VENDOR_CATEGORY reach vendorReceiver.
        IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
        filter.addCategory(VENDOR_CATEGORY);

        vendorReceiver = new vendorSpecificHeadSetEventReceiver();
        registerReceiver(vendorReceiver, filter);

        // 添加GPS弹窗提示Native 消息处理类
        mConnection.getProcessManager().addProcess(new GPSDialogProcess(this));

        mConnection.getProcessManager().addProcess(new OSDSaveConfigProcess(this));

        mConnection.getProcessManager().addProcess(new StorageFileInfoProcess(this));

        mConnection.getProcessManager().addProcess(new GAInvite(this));

        mConnection.getProcessManager().addProcess(new AuthProcess(this));

        mConnection.getProcessManager().addProcess(new UpdateAuthParamProcess(this));

        mConnection.getProcessManager().addProcess(new ServerCmdProcess(this));

        mConnection.getProcessManager().addProcess(new RegionAlarmProcess(this));

        mConnection.getProcessManager().addProcess(new OnvifInfoProcess(this));

        // This model check is repeated in onDestroy before unregistering. The two must stay
        // identical, because unregisterReceiver throws IllegalArgumentException for a receiver
        // that was never registered.
        if(!(Build.MODEL.equals("")) && !(Build.MODEL.equals("E-Mirror"))){
            registerLockScreenReceiver();
        }
        // Only models passing this check run as a foreground service. onDestroy calls
        // stopForeground under its own model check.
        if(!(Build.MODEL.equals("")) &&
                        !(Build.MODEL.equals("")) &&
                        !(Build.MODEL.equals("")) &&
                        !(Build.MODEL.equals("")) &&
                        !(Build.MODEL.equals("4G_camera")) &&
                        !(Build.MODEL.equals("")) &&
                        !(Build.MODEL.equals(""))) {
            // 将服务置为前台服务
            startForegroundService();
        }

        mTelephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);

        // Signal strength updates from here on keep signalLevel current for getSignalLevel.
        mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

    }

    public int getSignalLevel()
    {
        return signalLevel;
    }

    /**
     * Converts a fix into the core's GPS record: local wall-clock time from Calendar plus
     * coordinates in units of 1e-7 degree, with orientation and antenna flags set to 1. The record
     * goes to BVPU.InputGPSData. Null locations are ignored.
     */
    public void onLocationChanged(Location location) {
        if(location != null){
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            BVCU_PUCFG_GPSData gpsData = new BVCU_PUCFG_GPSData();

            BVCU_WallTime bvcuWallTime = new BVCU_WallTime();

            Calendar calendar = Calendar.getInstance();

            bvcuWallTime.iDay = (char)(calendar.get(Calendar.DAY_OF_MONTH));

            // Calendar.HOUR runs 0 to 11, so 12 is added in the afternoon. At 3 PM, HOUR is 3 and
            // AM_PM is 1, so 15 is stored; midnight stores 0 and noon stores 12.
            if(calendar.get(Calendar.AM_PM)==0) {
                bvcuWallTime.iHour = (char)(calendar.get(Calendar.HOUR));
            }else if(calendar.get(Calendar.AM_PM)==1){
                bvcuWallTime.iHour = (char)(calendar.get(Calendar.HOUR)+12);
            }

            bvcuWallTime.iMinute = (char)(calendar.get(Calendar.MINUTE));

            // Calendar.MONTH is zero-based, so March, reported as 2, is stored as 3.
            bvcuWallTime.iMonth = (char)(calendar.get(Calendar.MONTH)+1);

            bvcuWallTime.iSecond = (char)(calendar.get(Calendar.SECOND));

            bvcuWallTime.iYear = (short)(calendar.get(Calendar.YEAR));

            gpsData.stTime = bvcuWallTime;

            // Degrees are scaled by 10^7 and the int cast truncates toward zero. 30.5 becomes
            // 305000000 and -12.34567891 becomes -123456789. Even 180 gives 1800000000, below
            // Integer.MAX_VALUE.
            gpsData.iLatitude = (int)(latitude*10000000);

            gpsData.iLongitude = (int)(longitude*10000000);

            gpsData.bOrientationState = 1;
            gpsData.bAntennaState = 1;
            Log.d(TAG,""+latitude+","+longitude);
            BVPU.InputGPSData(gpsData,true);
        }
    }

    /**
     * The provider callbacks are empty; only onLocationChanged feeds data to the core.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * On satellite-status events, reads the current GpsStatus, walks its satellites counting each
     * one and those usedInFix, and logs both counts. The other events only write a status log
     * entry.
     */
    private GpsStatus.Listener listener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int event) {

            switch (event) {

                case GpsStatus.GPS_EVENT_FIRST_FIX://第一次定位
                    MPULog.Info(MPUService.this, getClass(), MPULog.MessageType.STATUS,
                            "");
                    break;

                case GpsStatus.GPS_EVENT_SATELLITE_STATUS://卫星状态改变
                    MPULog.Info(MPUService.this, getClass(), MPULog.MessageType.STATUS,
                            "");
                    GpsStatus gpsStatus = locationManager.getGpsStatus(null); //取当前状态
                    int maxSatellites = gpsStatus.getMaxSatellites();

                    //创建一个迭代器保存所有卫星
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    int fix = 0;
                    while (iters.hasNext() && count <= maxSatellites) {

                        count++;
                        GpsSatellite s = iters.next();
                        if(s.usedInFix())
                        {
                            fix++;
                        }
                    }
                    MPULog.Info(MPUService.this, getClass(), MPULog.MessageType.STATUS,
                            "MPU定位：有效星数 " + fix);
                    MPULog.Info(MPUService.this, getClass(), MPULog.MessageType.STATUS,
                            "MPU定位：搜到星数 " + count);
                    break;

                case GpsStatus.GPS_EVENT_STARTED://定位启动
                    MPULog.Info(MPUService.this, getClass(), MPULog.MessageType.STATUS,
                            "");
                    break;

                case GpsStatus.GPS_EVENT_STOPPED://定位结束
                    MPULog.Info(MPUService.this, getClass(), MPULog.MessageType.STATUS,
                            "");
                    break;
            }

        }

    };

    @Override
    public void onDestroy() {
        // Teardown roughly reverses onCreate: leave the foreground, clear state, remove receivers
        // and listeners, stop location, shut down the terminal, native core and audio, then exit.
        super.onDestroy();

        mpu.getGasMonitor().exit();

        if(!(Build.MODEL.equals("")) && !(Build.MODEL.equals("")) && !(Build.MODEL.equals(""))
                && !(Build.MODEL.equals("")) && !(Build.MODEL.equals("4G_camera"))
                && !(Build.MODEL.equals(""))) {
            stopForeground(true);
        }

        setState(0);
        Log.d(TAG, "----------->onDestroy");

        // Temporary face files are removed on every shutdown.
        MPUPath.deleteDir(MPUPath.MPU_PATH_FACE_TMP);

        // Each unregister pairs with a registration in onCreate. Calling one without its
        // registration throws.
        unregisterReceiver(vendorReceiver);
        audioManager.unregisterMediaButtonEventReceiver(mRemoteControlClientReceiverComponent);
        unregisterReceiver(connectState);

        mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        if(!(Build.MODEL.equals("")) && !(Build.MODEL.equals("E-Mirror"))){
            unregisterReceiver(lockScreenReceiver);
        }

        // Mirrors the model branch in onCreate, so only the location source that was started is
        // stopped.
        if(Build.MODEL.equals("Niutek_4D2")){
            GPSHelper.GetPGSHelper(this).cancelLocation(this);
        }else {
            //关闭百度定位服务
            baiduLocationTools.stopLocationStart();
        }

        execTerm.finish();

        // The terminal is finished before the native core is shut down with BVPU.Finish.
        BVPU.Finish();

        AudioHelper.GetAudioHelper().ReleaseAudioPlayer();

        AudioHelper.GetAudioHelper().ReleaseAudioRecorder();

        // 断开链接检查
        stopSCO();

        // closeAcceptService declares IOException. It is printed and ignored, so teardown still
        // reaches the exit.
        try {
            BVPUBC.getInstance(mpu.getApplicationContext()).closeAcceptService();
        } catch (IOException e) {
            e.printStackTrace();
        }

         // Ends the whole process, so nothing in the application runs after onDestroy finishes.
         System.exit(0);
    }

    @Override
    public void onMessageFromNative(JNIMessage jniMessage) {
        // Registered through BVPU.setMessageEvent. The S_ID is logged, then mProcessManager hands
        // the message to the handlers added in onCreate.
        Log.d(TAG, "onMessageFromNative " + jniMessage.getStrParam(JNIMESSAGE_KEY_S_ID.getName()));
        mProcessManager.process(jniMessage);
    }

    @SuppressWarnings("deprecation")
    private void startForegroundService(){
        // Builds a notification whose tap opens VideoPreviewActivity through a PendingIntent with
        // request code 0 and no flags. getNotification is the deprecated build call, hence the
        // suppression.
        Notification.Builder builder = new Notification.Builder(this);//获取一个Notification构造器
        Intent nfIntent = new Intent(this, VideoPreviewActivity.class);

        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                .setSmallIcon(R.drawable.icon)   // 设置状态栏内的小图标
                .setTicker("Foreground Service Start") // 设置在status bar上显示的提示文字
                .setContentTitle("Foreground Service")// 设置Notification的标题
                .setContentText("Make this service run in the foreground.");// 设置Notification的内容

        Notification notification = builder.getNotification();

        // Promotes the service with notification id 1234.
        startForeground(1234, notification);
    }

    private void registerLockScreenReceiver(){

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Only SCREEN_OFF is registered, so lockScreenReceiver runs each time the screen turns
        // off.
        registerReceiver(lockScreenReceiver, filter);

    }

    /**
     * 后台接收蓝牙BVCU下发命令
     * @param data
     */
    @Override
    public void onReceiveCMD(BVPU_BLUETOOTH_MessageParam data) {
        // A fresh Cmdhandler bound to the application context handles each incoming command.
        Cmdhandler handler = new Cmdhandler(mpu.getApplicationContext());
        handler.handleCmd(data);
    }

    @Override
    public void onServiceStatus(int code) {

        // Only codes 1 to 5 are logged. Code 1 is logged as a successful service start and code 5
        // as a message-send failure; any other code is ignored.
        if(code == 1){

            Log.d(TAG, "服务启动成功");

        }else if(code == 2){

            Log.d(TAG, "");

        }else if(code == 3){

            Log.d(TAG, "");

        }else if(code == 4){
            Log.d(TAG, "");

        }else if(code == 5){

            Log.d(TAG, "发送消息异常");

        }

    }
}
