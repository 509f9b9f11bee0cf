/*
 * Java face of the native media SDK. Static native methods carry video, audio, GPS and messages
 * into native code, and one BVPU instance receives callbacks from it. InitCoreSDK loads the native
 * libraries, then builds that instance. The instance registers itself with native code and creates
 * a Handler, so messages passed to postMessageFromNative reach the JNIMessageEvent listener on the
 * handler's thread. The static setters dereference the instance, so InitCoreSDK must run before
 * them.
 */
package com.mivibex.coresdk;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.mivibex.adapter.BVCU_PUCFG_GPSData;
import com.mivibex.bean.JNIMessage;
import com.mivibex.camera.PreviewCallback2;

import java.lang.ref.WeakReference;

public class BVPU {
    static private BVPU coreSDK;

    /**
     * Both default to true and are read only in InitCoreSDK, so setLoadBill and setLoadBill2 count
     * only when called before it.
     */
    static private boolean loadBill = true;
    static private boolean loadBill2 = true;

    private JNIMessageEvent messageEvent = null;

    private MediaMuxerCallback mediaMuxer2CB;
    private FileTransfer2CallBack transfer2CB;
    private static PreviewCallback2 mPCB;

    //   回调执行 mPCB.onPreviewFrame2
    private void outputUVCStream(byte[] data, int length,int flag) {
        if (mPCB != null) {
            mPCB.onPreviewFrame2(data,length,flag,null);
        }
    }

    public static void setPreviewCb(PreviewCallback2 pcb) {
        mPCB = pcb;

    }


    private BVPU() {
        coreSDK = this;
        this.messageEvent = null;
        // new Handler() binds to the Looper of the thread running InitCoreSDK, so that thread
        // needs one, and messages are handled on it.
        handler = new MainHandler(this);
        registerSelf();
    }

    private static MainHandler handler;

    static class MainHandler extends Handler {
        /**
         * A weak reference, so the handler does not keep the instance alive; once it is collected,
         * messages are dropped.
         */
        WeakReference<BVPU> mcu;

        public MainHandler(BVPU mcu) {
            this.mcu = new WeakReference<BVPU>(mcu);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast to JNIMessage. Messages are dropped while no listener is set.
            JNIMessage jniMessage = (JNIMessage) msg.obj;
            BVPU mcul = this.mcu.get();
            if (mcul == null) {
                return;
            }

            JNIMessageEvent messageEventl = mcul.messageEvent;
            if (messageEventl != null) {
                messageEventl.onMessageFromNative(jniMessage);
            }
        }
    }

    public static void InitCoreSDK(){

        // Libraries load in this order before the instance is created. A library that cannot be
        // found throws UnsatisfiedLinkError and stops the rest.
        System.loadLibrary("openRTSP");
        System.loadLibrary ("bvdisplay");
        System.loadLibrary("xsip");
        System.loadLibrary("osd");
        System.loadLibrary("sav");
        System.loadLibrary("yate");
        System.loadLibrary("framework");
        System.loadLibrary("webrtc_apm");
        System.loadLibrary("APM");
        if(loadBill){
            System.loadLibrary("bill");
        }
        if(loadBill2){
            System.loadLibrary("bill2");
        }
        System.loadLibrary("s28181");
        System.loadLibrary("BVP2P");
        System.loadLibrary("bvcsp");
        System.loadLibrary("gb28181");
        System.loadLibrary("onvifserver");

        // API 21 and above load bvpu_mediandk; older versions load bvpu.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            System.loadLibrary("bvpu_mediandk");
        }else{
            System.loadLibrary("bvpu");
        }
        // Repeat calls keep the existing instance, and already loaded libraries are not loaded
        // again.
        if (coreSDK == null) {
            coreSDK = new BVPU();
        }
    }

    public static void setContext(Object context){
        CoreSDK.setContext(context);
    }


    public static native void IMEI(Object vm,String imei);
    public static native void Auth(Object context,String auth);
    public static native int SetSDKOptionInt(int nOptionType,int nValue);
    public static native int GetSDKOptionInt(int nOptionType);
    public native int SetSDKOptionString(int nOptionType,String strValue);
    public native String GetSDKOptionString(int nOptionType);
    public static native void Initialize();
    public static native void Finish();
    public static native int SetInputVideoFormat(int nSrcWidth, int nSrcHeight, int nSrcYUVType, int nEncodeFrameRate, int nEncodeBitrate);
    public static native int InputVideoData(byte[] pFrame,int nDataLength,long tmStamp, int width, int height);
    public static native int InputUSBCamVideoData(byte[] pFrame,int nDataLength,long tmStamp, int flags);
    public static native int InputEncodeVideoData(byte[] pH264, int nH264Length, long tmStamp, int width, int height,byte[] pJpeg, int nJpegLength, int nRsvd);
    public static native int SetInputAudioFormat(int nChannels, int nSamplesPerSec, int nBitsPerSample, int codec);
    public static native int InputAudioData(byte[] pFrame,int nDataLength, long tmStamp);
    public static native int InputTSPData(byte[] pData,int nDataLength);
    public static native void InputOrientation(int nOrientation);
    public static native int InputGPSData(BVCU_PUCFG_GPSData pGPSData, boolean bFromKernel);
    public static native int PostMessageToNative(JNIMessage msg);
    public static native byte[] FetchAudioPlayBuffer(int nMaxLength);

    public static native int AgcInit(int agcMode, int mSampleRate);
    public static native int AgcConfig(int targetLevelDbfs, int compressionGaindb, int limiterEnable);
    public static native byte[] AgcProcess(byte[] mic_Data, int mic_inBufferLen , byte[] mic_OutData, int FsInKhz, int FrameSize, int echoMode);
    public static native int AgcFree();

    private native void registerSelf();



    /**
     * Forwards to the instance's muxer callback, dropping the message when none is set.
     */
    private void controlMediaMuxer(JNIMessage message){

        if(coreSDK.mediaMuxer2CB == null){
            return;
        }
        coreSDK.mediaMuxer2CB.control(message);
    }

    public static void setMediaMuxer2CallBack(MediaMuxerCallback msgEvent) {

        coreSDK.mediaMuxer2CB = msgEvent;
    }

    /**
     * Forwards to the instance's file-transfer callback, dropping the message when none is set.
     */
    private void postFileTransfer2Info(JNIMessage message){
        if(coreSDK.transfer2CB == null) {
            return;
        }
        coreSDK.transfer2CB.transferStatus(message);
    }

    public static void setFileTransfer2CallBack(FileTransfer2CallBack msgEvent) {
        coreSDK.transfer2CB = msgEvent;
    }

    public static JNIMessageEvent getMessageEvent() {
        return coreSDK.messageEvent;
    }

    public static void setMessageEvent(JNIMessageEvent event) {
        coreSDK.messageEvent = event;
    }

    public static void setLoadBill2(boolean loadBill2){
        BVPU.loadBill2 = loadBill2;
    }

    public static void setLoadBill(boolean loadBill){
        BVPU.loadBill = loadBill;
    }

    /**
     * Queues the message on the handler, so the listener runs on the handler's thread instead of
     * the caller's.
     */
    private void postMessageFromNative(JNIMessage message) {
        Message m = new Message();
        m.obj = message;
        handler.sendMessage(m);
    }

    public interface MediaMuxerCallback{
        void control(JNIMessage message);
    }

    public interface FileTransfer2CallBack{
        void transferStatus(JNIMessage message);
    }


}
