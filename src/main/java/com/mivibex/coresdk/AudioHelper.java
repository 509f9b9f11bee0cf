/*
 * Wraps Android PCM playback and capture around the native BVPU layer as one shared instance.
 * InitAudioPlayer builds an AudioTrack and a play thread that pulls PCM from
 * BVPU.FetchAudioPlayBuffer, doubles it and writes it out. InitAudioRecorder builds an AudioRecord
 * and reports its format to BVPU. A reference counter starts and stops the record thread, which
 * reads 640-byte frames and, while capture is requested, passes them (optionally through native
 * AGC) to BVPU.InputAudioData. Volatile exit flags tell each worker to leave its loop.
 */
package com.mivibex.coresdk;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

public class AudioHelper {
    private static final String TAG = "AudioHelper";

    public static final int PLAY_MODE_AUTO = 0;
    public static final int PLAY_MODE_RECEIVER = 1;
    public static final int PLAY_MODE_SPEAKER = 2;
    public static final String MODEL_HYTERA_ZFY  = "msm8953 for arm64";

    private AudioTrack mAudioTrack = null;

    /**
     * Eagerly created instance returned by GetAudioHelper; the private constructor keeps it the
     * only one.
     */
    private static AudioHelper mAudioHelper = new AudioHelper();

    private AudioRecord mAudioRecord = null;

    // 播放线程
    private PlayAudioThread mPlayAudioThread = null;
    /**
     * The exit flags are volatile fields written from the caller's thread and read by the worker
     * threads.
     */
    private volatile boolean mPlayThreadExitFlag = false;
    /**
     * Result of AudioTrack.getMinBufferSize, also used as the track's buffer size.
     */
    private int mMinPlayBufSize = 0;
    /**
     * Makes ReleaseAudioPlayer run once per player; InitAudioPlayer clears it when it builds a
     * track.
     */
    private boolean mAudioPlayReleased = false;

    // 录音线程
    private RecordAudioThread mRecordAudioThread = null;
    private volatile boolean mRecordThreadExitFlag = false;
    private int mMinRecordBufSize = 0;
    private boolean mAudioRecordReleased = false;

    /**
     * Read by the record thread at start-up. agcCompression and agcTargetLevel are passed to
     * BVPU.AgcConfig as its first and third arguments.
     */
    private boolean bAgcEnable = false;
    private int agcCompression = 20;
    private int agcTargetLevel = 3;

    private Context mContext = null;
    /**
     * Last profile given to InitAudioPlayer, reused by SwitchPlayMode when it rebuilds the player.
     */
    private int mProfile = 0;
    /**
     * Holds a PLAY_MODE_ constant. PLAY_MODE_SPEAKER selects STREAM_MUSIC when a track is built;
     * any other value selects STREAM_VOICE_CALL.
     */
    private int mPlayMode = 0;

    public static AudioHelper GetAudioHelper(){
        return mAudioHelper;
    }

    private AudioHelper(){

    }

    public void SetContext(Context context){
        mContext = context;
    }

    /**
     * The play thread fetches and writes audio only while this is true.
     */
    private boolean bAudioTrack = false;
    public void playFromAudioTrack(boolean enable){
        bAudioTrack = enable;
    }

    /**
     * Returns 0 if a track already exists or on success, and -1 for an unknown profile or when
     * building the track throws.
     */
    public int InitAudioPlayer(int profile){
        if(mAudioTrack != null){
            return 0;
        }
        mProfile = profile;
        Log.d(TAG,"InitAudioPlayer, profile: " + profile);

        int sampleRate;
        int nChannelConfig;
        int audioFormat;

        // The do-while(false) lets break skip the profile-2 test. Profile 1 gives 8000 Hz mono and
        // profile 2 gives 44100 Hz stereo. Any other value returns -1 before anything is
        // allocated.
        do {
            if (profile == 1) {
                // 8 kHz mono
                sampleRate = 8000;
                nChannelConfig = 	android.media.AudioFormat.CHANNEL_CONFIGURATION_MONO;
                audioFormat = android.media.AudioFormat.ENCODING_PCM_16BIT;
                break;
            }

            if (profile == 2) {
                // 44.1 kHz stereo
                sampleRate = 44100;
                nChannelConfig = android.media.AudioFormat.CHANNEL_CONFIGURATION_STEREO;
                audioFormat = android.media.AudioFormat.ENCODING_PCM_16BIT;
            }else{
                return -1;
            }
        } while (false);



        // for pcm audio
        try{
            mAudioPlayReleased = false;
            mMinPlayBufSize = AudioTrack.getMinBufferSize(sampleRate, nChannelConfig, audioFormat);


            // The stream type is fixed when the track is constructed, so a new mPlayMode only
            // applies once the track is rebuilt, as SwitchPlayMode does.
            mAudioTrack = new AudioTrack(mPlayMode == PLAY_MODE_SPEAKER ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL,
                    sampleRate,
                    nChannelConfig,
                    audioFormat,
                    mMinPlayBufSize,
                    AudioTrack.MODE_STREAM);

            // ReleaseAudioPlayer nulls this field, so the first init after a release starts a
            // fresh play thread.
            if(mPlayAudioThread == null){
                mPlayThreadExitFlag = false;
                mPlayAudioThread = new PlayAudioThread();
                mPlayAudioThread.start();
            }
            Log.d(TAG,"mMinPlayBufSize = " + mMinPlayBufSize);
        }catch (Exception ex){
            return -1;
        }


        return 0;
    }

    /**
     * Sets the exit flag, stops and releases the track, then waits for the thread to leave its
     * loop, so no old thread is still running when a new one starts.
     */
    public void ReleaseAudioPlayer(){
        if(mAudioPlayReleased)
            return;

        mAudioPlayReleased = true;


        Log.d(TAG,"ReleaseAudioPlayer");

        // The reference is kept before the field is cleared so the thread can still be joined
        // after the track is released.
        PlayAudioThread oldPlayThread = mPlayAudioThread;
        if(mPlayAudioThread != null){
            mPlayThreadExitFlag = true;
            mPlayAudioThread = null;
        }

        // Errors from stop and release are swallowed so that the field is cleared in every case.
        if(mAudioTrack != null) {
            try {
                mAudioTrack.stop();
            }catch (Exception ex){}
            try {
                mAudioTrack.release();
            }catch (Exception ex){}
            mAudioTrack = null;
        }

        if(oldPlayThread != null){
            try {
                oldPlayThread.join();
            }catch (InterruptedException ex){
                // Restores the interrupt status for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    public Boolean IsSpeakerMode(){
        return mPlayMode == PLAY_MODE_SPEAKER;
    }

    /**
     * AUTO toggles: from speaker it switches to receiver (MODE_IN_CALL), and from any other mode
     * it switches to speaker (MODE_NORMAL). The player is then released and rebuilt with mProfile
     * so the new stream type applies. Without SetContext, getSystemService throws a
     * NullPointerException that is caught, leaving mode and player unchanged. An unrecognised mode
     * still rebuilds the player.
     */
    public void SwitchPlayMode(int mode){
        do {
            try {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                if (mode == PLAY_MODE_AUTO) {
                    if (IsSpeakerMode()) {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);//切换为听筒
                        mPlayMode = PLAY_MODE_RECEIVER;
                    } else {
                        audioManager.setMode(AudioManager.MODE_NORMAL);//切换免提
                        mPlayMode = PLAY_MODE_SPEAKER;
                    }
                } else if (mode == PLAY_MODE_RECEIVER) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);//切换为听筒
                    mPlayMode = PLAY_MODE_RECEIVER;
                } else if (mode == PLAY_MODE_SPEAKER) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);//切换免提
                    mPlayMode = PLAY_MODE_SPEAKER;
                }

                ReleaseAudioPlayer();
                InitAudioPlayer(mProfile);
            } catch (Exception ex) {
            }
        }while(false);
    }

    public int InitAudioRecorder(int profile){
        // Uses the CAMCORDER source by default.
        return InitAudioRecorder(profile,MediaRecorder.AudioSource.CAMCORDER);
    }
    /**
     * Returns 0 if a recorder already exists or on success, and -1 for an unknown profile or any
     * failure. It does not start the record thread; startRecordByCounter does that.
     */
    public int InitAudioRecorder(int profile,int audioSource){
        if(mAudioRecord != null){
            return 0;
        }

        Log.d(TAG,"InitAudioRecorder, profile: " + profile);

        int sampleRate;
        int nChannelConfig;
        int audioFormat;

        // Profiles match InitAudioPlayer: 1 gives 8000 Hz mono, 2 gives 44100 Hz stereo, and any
        // other value returns -1.
        do {
            if (profile == 1) {
                // 8 kHz mono
                sampleRate = 8000;
                nChannelConfig = android.media.AudioFormat.CHANNEL_CONFIGURATION_MONO;
                audioFormat = android.media.AudioFormat.ENCODING_PCM_16BIT;
                break;
            }

            if (profile == 2) {
                // 44.1 kHz stereo
                sampleRate = 44100;
                nChannelConfig = android.media.AudioFormat.CHANNEL_CONFIGURATION_STEREO;
                audioFormat = android.media.AudioFormat.ENCODING_PCM_16BIT;
            }else{
                return -1;
            }
        } while (false);



        // for pcm audio
        try{
            mAudioRecordReleased = false;
            mMinRecordBufSize = AudioRecord.getMinBufferSize(sampleRate, nChannelConfig, audioFormat);


            // audioSource is matched against the MediaRecorder.AudioSource values 0, 1, 5 and 7
            // (DEFAULT, MIC, CAMCORDER, VOICE_COMMUNICATION). Any other value leaves mAudioRecord
            // null, so the next line throws and the method returns -1.
            if (audioSource == 0) {
                mAudioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.DEFAULT,
                        sampleRate,
                        nChannelConfig,
                        audioFormat,
                        mMinRecordBufSize);
            } else if (audioSource == 1) {
                mAudioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        sampleRate,
                        nChannelConfig,
                        audioFormat,
                        mMinRecordBufSize);
            } else if (audioSource == 5) {
                mAudioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.CAMCORDER,
                        sampleRate,
                        nChannelConfig,
                        audioFormat,
                        mMinRecordBufSize);
            } else if (audioSource == 7) {
                mAudioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                        sampleRate,
                        nChannelConfig,
                        audioFormat,
                        mMinRecordBufSize);
            }

            // Reports the channel count and sample rate the recorder actually uses, so native code
            // reads InputAudioData frames in that format.
            BVPU.SetInputAudioFormat(mAudioRecord.getChannelCount(),mAudioRecord.getSampleRate(),16,0); // channel count, sample rate, bits per sample, codec

            Log.d(TAG,"mMinRecordBufSize = " + mMinRecordBufSize);
        }catch (Exception ex){
            return -1;
        }
        return 0;
    }


    /**
     * Starts at most one record thread. It is reached through the counter's initialize hook.
     */
    private void startRecordThread() {
        if (mRecordAudioThread == null) {
            mRecordThreadExitFlag = false;
            mRecordAudioThread = new RecordAudioThread();
            try {

                mRecordAudioThread.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * AGC state is freed only after the record thread has finished, so no frame can reach
     * AgcProcess after AgcFree.
     */
    private void stopRecordThread() {

        if (mRecordAudioThread != null) {
            RecordAudioThread oldRecordThread = mRecordAudioThread;
            // The flag is set before stop() and join, so once the thread's current read returns it
            // leaves the loop instead of reading again.
            mRecordThreadExitFlag = true;
            mRecordAudioThread = null;
            try {
                mAudioRecord.stop();

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                oldRecordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        // Runs even when no thread was running.
        BVPU.AgcFree();
    }

    /**
     * Ties the record thread to a ReferenceCounter: the initialize hook starts the thread and the
     * release hook stops it.
     */
    private ReferenceCounter audioRecordCounter = new ReferenceCounter() {
        @Override
        public void doSomethingRelease() {
            AudioHelper.this.stopRecordThread();
        }

        @Override
        public void doSomethingInitialize() {

            AudioHelper.this.startRecordThread();
        }
    };

    public void startRecordByCounter() {
        audioRecordCounter.increment();
    }

    public void stopRecordByCounter() {
        // When Build.MODEL equals that constant model string, the count is never decremented here,
        // so recording keeps running.
        if (Build.MODEL.equals(MODEL_HYTERA_ZFY)) {
            return;
        }

        audioRecordCounter.decrement();
    }

    public void stopRecordByResetCounter() {
        audioRecordCounter.resetAndRelease();
    }

    /**
     * Guarded by mAudioRecordReleased, which InitAudioRecorder clears. The thread is signalled to
     * exit through the flag, and the recorder is stopped and released with its errors swallowed.
     */
    public void ReleaseAudioRecorder(){
        if(mAudioRecordReleased)
            return;

        mAudioRecordReleased = true;

        Log.d(TAG,"ReleaseAudioRecorder");

        if(mRecordAudioThread != null){
            mRecordThreadExitFlag = true;
            mRecordAudioThread = null;
        }

        if(mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            }catch (Exception ex){}
            try {
                mAudioRecord.release();
            }catch (Exception ex){}
            mAudioRecord = null;
        }
    }

    /**
     * Count of capture requests. The record thread forwards frames only while it is above zero.
     */
    private int bCapture = 0;

    /**
     * Requests nest: two enables and then one disable leave 1, so capture continues. Disabling at
     * zero keeps the count at zero.
     */
    public void CaptureControl(boolean enable){
        if(enable){
            bCapture++;
        }else{
            if(bCapture != 0)
                bCapture--;
        }

        Log.d(TAG,"bCapture = " + bCapture);
    }

    /**
     * Drops every capture request at once, whatever the count.
     */
    public void CaptureClose(){
        bCapture = 0;
    }

    class PlayAudioThread extends Thread{
        @Override
        public void run() {

            // Returns at once if the track has already been released and nulled.
            if(mAudioTrack == null)
                return;

            try{
                // THREAD_PRIORITY_URGENT_AUDIO
                android.os.Process.setThreadPriority(-19);
            }catch (Exception ex){
                Log.d(TAG,"Set play thread priority failed: "+ex.getMessage());
            }

            try {
                mAudioTrack.play();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            Log.d(TAG,"audio play....");

            // The exit flag is checked on each pass. A null or empty fetch, or any exception, also
            // ends the thread. A new one then starts only after ReleaseAudioPlayer and
            // InitAudioPlayer.
            while(!mPlayThreadExitFlag){
                try{
                    if(bAudioTrack){
                        //data从jni带过来，
                        byte[] data = BVPU.FetchAudioPlayBuffer(640);

                        if(data != null && data.length > 0) {
                            for(int i=0;i+1<data.length;i+=2){
                                // Doubles every little-endian 16-bit sample, clamped to the
                                // 16-bit range.
                                int sample = (short)((data[i] & 0xff) | (data[i+1] << 8)) * 2;
                                // Example: bytes 0x00, 0x40 give 16384, which doubles to 32768 and
                                // is clamped to 32767, stored back as 0xFF, 0x7F. An odd trailing
                                // byte is left as it is.
                                sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                                data[i] = (byte) sample;
                                data[i+1] = (byte) (sample >> 8);
                            }

                            // Writes the whole converted buffer; its length is whatever native
                            // code returned, up to 640 bytes.
                            mAudioTrack.write(data, 0, data.length);
                        }else{
                            break;
                        }
                    }
                }catch (Exception ex){
                    break;
                }
            }

            Log.d(TAG,"audio play stop....");
        }
    }



    public boolean isbAgcEnable() {
        return bAgcEnable;
    }

    /**
     * Read by the record thread at start-up, to set up AGC, and again for each frame.
     */
    public void setbAgcEnable(boolean bAgcEnable) {
        this.bAgcEnable = bAgcEnable;

    }

    public int getAgcCompression() {
        return agcCompression;
    }

    public void setAgcCompression(int agcCompression) {
        this.agcCompression = agcCompression;
    }

    public int getAgcTargetLevel() {
        return agcTargetLevel;
    }

    public void setAgcTargetLevel(int agcTargetLevel) {
        this.agcTargetLevel = agcTargetLevel;
    }

    class RecordAudioThread extends Thread{

        @Override
        public void run() {
            // Returns at once if the recorder was released before the thread ran.
            if(mAudioRecord == null)
                return;

            try{
                // THREAD_PRIORITY_URGENT_AUDIO
                android.os.Process.setThreadPriority(-19);
            }catch (Exception ex){
                Log.d(TAG,"Set record thread priority failed: "+ex.getMessage());
            }
            try {
                mAudioRecord.startRecording();
            }catch (Exception ex){
                ex.printStackTrace();
            }

            Log.d(TAG,"audio record....");
                // tm marks the last status log, so the loop logs the read result and bCapture at
                // most once every 2 s.
                long tm;
                tm = System.currentTimeMillis();

                // 640 bytes is 320 16-bit samples, which is 40 ms at the 8 kHz mono profile. temp
                // receives the AGC output.
                byte[] read_temp_buffer = new byte[ 640 ];
                byte[] temp = new byte[ 640 ];
                // AGC is set up only if it is enabled when the thread starts, and always at 8000
                // Hz.
                if(bAgcEnable){
                    Log.i(TAG,"Agc");
                    int ret = BVPU.AgcInit( 3, 8000);
                    Log.i(TAG,"AgcInit = " + ret);
                    ret = BVPU.AgcConfig( agcCompression,1,agcTargetLevel);
                    Log.i(TAG,"AgcConfig = " + ret);
                }

            while(!mRecordThreadExitFlag){
                int ret;
                try{
                    //AudioRecord.read()函数：从系统音频录制设备中读取数字化的音频数据。
                    ret = mAudioRecord.read(read_temp_buffer,0,read_temp_buffer.length);
                    if(System.currentTimeMillis() - tm > 2000){
                        Log.d(TAG,"------read ret " + ret + ", bCapture " + bCapture);
                        tm = System.currentTimeMillis();
                    }
                    // A negative read result ends the thread. Frames read while bCapture is zero
                    // are discarded.
                    if(ret >= 0){
                        if(bCapture > 0){
                            //调用JNI的C代码，InputAudioData 输入此数据。
                            if(bAgcEnable){
                                temp = BVPU.AgcProcess(read_temp_buffer, 80, temp, 10, 20, 0);
                                // The timestamp is wall-clock milliseconds times 1000, that is,
                                // microseconds.
                                BVPU.InputAudioData(temp,ret,System.currentTimeMillis()*1000);
                            }else{
                                BVPU.InputAudioData(read_temp_buffer,ret,System.currentTimeMillis()*1000);
                            }
                        }
                    }else{
                        break;
                    }
                }catch (Exception ex){
                    break;
                }
            }

            Log.d(TAG,"audio record stop....");
        }
    }


}
