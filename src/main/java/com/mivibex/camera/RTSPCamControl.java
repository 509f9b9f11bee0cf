/*
 * Controls a Wi-Fi RTSP camera over the MPU service connection: sendCmd turns each command into
 * JSON for wifiIPCCtrl, and handleResponse parses the JSON reply and acts on it by command. A
 * successful DESCRIBE saves the reported size and audio flag, stops recording, logs into the
 * stream server again and broadcasts the URL for the preview to open. A failed PLAY turns on
 * reconnect mode, and a timer task then resends DESCRIBE until that mode is cleared. All state
 * except the context and timer is static, so every instance shares it.
 */
package com.mivibex.camera;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

import java.util.Timer;
import java.util.TimerTask;

public class RTSPCamControl {
    private static String TAG = RTSPCamControl.class.getSimpleName();
    /**
     * Shared across instances: holds the address last given to sendDescribeCmd plus the size and
     * audio flag from the latest DESCRIBE or UPDATEPARAM reply.
     */
    private static RTSPCamControlEntity mEntity = new RTSPCamControlEntity();

    private static boolean mReconnectMode = false;
    /**
     * Set when a reconnect DESCRIBE succeeds; the next sendTeardownCmd then only clears it instead
     * of sending TEARDOWN.
     */
    private static boolean mReconnectStatus = false;
    /**
     * DESCRIBE requests sent by the reconnect task and not yet answered; the task sends only at
     * zero and each DESCRIBE reply counts down, so at most one retry is pending.
     */
    private static int mSyncCounter = 0;

    private static String RTSP_CMD_DESCRIBE = "DESCRIBE";
    private static String RTSP_CMD_PLAY = "PLAY";
    private static String RTSP_CMD_TEARDOWN = "TEARDOWN";
    private static String RTSP_CMD_UPDATEPARAM = "UPDATEPARAM";

    private static String mRtsp_url = null;
    private static MPUApplication mpu;
    private Context mCtx;

    /**
     * The context must be the MPUApplication instance or the cast throws; it also replaces the
     * static mpu used by every instance.
     */
    public RTSPCamControl(Context ctx) {
        mpu = (MPUApplication) ctx;
        mCtx = ctx;
    }

    /**
     * Passing -1 for bHasaudio leaves the field at its default 0; null fields are left out of the
     * JSON under Gson's default settings.
     */
    private static void sendCmd(String cmd, String url, int bHasaudio) {
        RTSPCamControlEntity mCamEntity = new RTSPCamControlEntity();
        mCamEntity.szCmd = cmd;
        mCamEntity.szUrl = url;

        if (bHasaudio != -1)
            mCamEntity.bHasAudio = bHasaudio;

        String jsonControlCmd = new Gson().toJson(mCamEntity, RTSPCamControlEntity.class);
        mpu.getmConnection().wifiIPCCtrl(jsonControlCmd);
    }

    public void sendDescribeCmd(String ipaddr) {

        if (ipaddr.contains("rtsp"))
            mRtsp_url = ipaddr;
        else
            mRtsp_url = "rtsp://" + ipaddr + "/cam1/h264";

        // Keeps the raw argument rather than the built URL, so the reconnect task can pass it back
        // here and rebuild the same URL.
        mEntity.szUrl = ipaddr;

        sendCmd(RTSP_CMD_DESCRIBE, mRtsp_url, -1);
    }

    public void sendPlayCmd(String ipaddr) {
        // Sends 1 when the preview settings enable audio recording for the Wi-Fi camera, else 0.
        int bHasaudio = (mpu.getPreviewEntity().isWifiIPCAudioRecorder() ? 1 : 0);

        sendCmd(RTSP_CMD_PLAY, ipaddr, bHasaudio);
    }

    public void sendTeardownCmd(String ipaddr) {
        // Ends any reconnect attempt; the timer task cancels itself on its next run.
        mReconnectMode = false;
        if (mReconnectStatus == false)
            sendCmd(RTSP_CMD_TEARDOWN, ipaddr, -1);
        else
            mReconnectStatus = false;
    }

    private void stopRecordAndRelogin(){
        if (mpu.getPreviewEntity().isRecord()) {
            Message msg = new Message();
            msg.what = -1;    // stop record
            mpu.getPreviewActivity().handler.sendMessage(msg);
        }
        if (mpu.getPreviewEntity().isPreRecord()) {
            Message msg = new Message();
            msg.what = -3;    // stop pre-record
            mpu.getPreviewActivity().handler.sendMessage(msg);
        }
        // login to stream server
        if (mpu.getMediaDir() != 0) {
            ConnectHandler.logout(mpu);
            ConnectHandler.login(mpu);
        }
    }

    /**
     * Compares szCmd with equals, so a reply must carry it; replies naming any other command are
     * ignored.
     */
    public void handleResponse(String resCmd) {
        Log.d(TAG, resCmd);
        RTSPCamControlEntity mCamResponseEntity = new Gson().fromJson(resCmd, RTSPCamControlEntity.class);

        if (mCamResponseEntity.szCmd.equals(RTSP_CMD_DESCRIBE)) {

            if(mSyncCounter > 0){
                mSyncCounter --;
            }

            if (mCamResponseEntity.iStatus == 200) {

                if (mReconnectMode) {
                    mReconnectMode = false;
                    mReconnectStatus = true;
                }

                // recv describe's ack
                mEntity.iHeight = mCamResponseEntity.iHeight;
                mEntity.iWidth = mCamResponseEntity.iWidth;
                mEntity.bHasAudio = mCamResponseEntity.bHasAudio;

                // Stops recording and pre-recording and redoes the stream login before the preview
                // is told to open mRtsp_url.
                stopRecordAndRelogin();

                // send open rtsp ipcam cmd to video preview
                DialogBroadCast.sendDialogBroadCastWithData("mpu.wifiipc.open",
                        mRtsp_url, mCtx);
                Log.i(TAG, "RTSP_CMD_DESCRIBE success");
            } else {
                if (mReconnectMode){
                    Toast.makeText(mCtx, mCtx.getString(R.string.WifiCamReconnection) + mCamResponseEntity.iStatus, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(mCtx, mCtx.getString(R.string.WifiCamDisconnect) + mCamResponseEntity.iStatus, Toast.LENGTH_SHORT).show();
                    // Outside reconnect mode, a failed DESCRIBE falls back to a USB camera if
                    // auto-open slot 2 is set and one is found and connected; clearing the flag
                    // keeps this to once.
                    if(mpu.getbAutoOpenCamera(2) && UVCControl.selfCheck(mCtx)){
                        UVCControl.handleDeviceOpen(mCtx);
                        mpu.setbAutoOpenCamera(2, false);
                    }
                }
                Log.i(TAG, "RTSP_CMD_DESCRIBE failed");
            }
        } else if (mCamResponseEntity.szCmd.equals(RTSP_CMD_PLAY)) {
            if (mCamResponseEntity.iStatus == 200) {
                // do nothing
                Log.i(TAG, "RTSP_CMD_PLAY success");
            } else {
                // timer for reconnect
                Log.i(TAG, "RTSP_CMD_PLAY failed");
                mReconnectMode = true;
                // First retry 10 s after the failure, then every 5 s; each further PLAY failure
                // schedules another task on the same timer.
                timer.schedule(new MyTask(), 10000, 5000);
            }

        } else if (mCamResponseEntity.szCmd.equals(RTSP_CMD_TEARDOWN)) {
            if (mCamResponseEntity.iStatus == 200) {
                // do nothing
                Log.i(TAG, "RTSP_CMD_TEARDOWN success");
            } else {
                Log.i(TAG, "RTSP_CMD_TEARDOWN failed");
            }
        }
        else if (mCamResponseEntity.szCmd.equals(RTSP_CMD_UPDATEPARAM)) {
            // Only the size is refreshed; the audio flag and address stay as they were.
            mEntity.iHeight = mCamResponseEntity.iHeight;
            mEntity.iWidth = mCamResponseEntity.iWidth;
        }
    }

    public RTSPCamControlEntity getControlEntity() {
        return mEntity;
    }

    private Timer timer = new Timer();

    /**
     * Runs on the Timer thread, resending DESCRIBE for the stored address while reconnect mode
     * lasts, and cancels itself once the mode is off.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            if (mReconnectMode) {
                Log.i(TAG, "reconnectting ");
                if(mSyncCounter == 0) {
                    mSyncCounter ++;
                    sendDescribeCmd(mEntity.szUrl);
                }
            } else {
                Log.i(TAG, "cancel ");
                this.cancel();
            }
        }
    }
}
