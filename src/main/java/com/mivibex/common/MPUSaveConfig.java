/*
 * Copies the application's live settings into persistent key-value stores, mostly from the shared
 * preview entity and parameter objects held by MPUApplication. The constructor gets the
 * application object and its two SharedTools stores from the context. saveMPUConfig is the full
 * entry point: it runs every section saver in a fixed order, then has MPUTFConfigFile write its
 * file and the GPS record save to its database. saveSystemConfig also calls the OSD, colour, gas
 * and infrared savers, and it builds a path-parameter JSON that is both stored and handed to
 * LocalProvider. Some keys, such as "render", are written by more than one method, so the order of
 * calls decides which write comes last.
 */
package com.mivibex.common;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.mivibex.adapter.BVCU_PUCFG_ZFYInfo;
import com.mivibex.adapter.BVPU_AudioParam;
import com.mivibex.adapter.BVPU_FaceParam;
import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.adapter.BVUSB_PUCFG_PathParam;
import com.mivibex.config.MPUTFConfigFile;
import com.mivibex.coresdk.AudioHelper;
import com.mivibex.mpu.StorageInfo;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.provider.LocalProvider;
import com.mivibex.share.SharedTools;

import java.io.File;
import java.util.List;

public class MPUSaveConfig
{
    /**
     * Cast from the context's application context, so constructing this class needs a context
     * whose application is an MPUApplication, or the cast fails with ClassCastException.
     */
    private MPUApplication mpu;
    private SharedTools sharedTools;
    /**
     * Second store, written only for the device id and name, and only on one device model; every
     * other key goes to sharedTools.
     */
    private SharedTools sharedTools2;
    private Context context;

    public MPUSaveConfig(Context context)
    {
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
        sharedTools = mpu.getSharedTools();
        sharedTools2=mpu.getSharedTools2();
    }

    public void saveMPUConfig()
    {
        // Sections are written one by one with no rollback, so an exception in any saver leaves
        // the keys of later sections unwritten.
        saveBVPU_ServerParamConfig();

        saveSystemConfig();

        saveCustomViewConfig();

        saveYuvConvertIndex();

        saveBVPU_FaceParam();

        saveBVPU_VideoControl_Encode();

        saveBVPU_AudioParam();

        saveAuthParam();

        saveExtcamTempParam();

        saveZFYInfo();

        savePowerSwitch();

        // Runs only after every section saver has returned, so the file write comes after all
        // shared-store updates in this method.
        MPUTFConfigFile.getInstance(context).saveMPUConfigToFile();
        // The GPS record's database save is the last step of a full save.
        mpu.getmGPSRecord().saveGpsToDB();
    }

    private void saveCustomViewConfig()
    {
        // Stores the preview entity's camera index and exposure as plain ints under "ty_camera_*"
        // keys.
        sharedTools.setShareInt("ty_camera_resolution", mpu.getPreviewEntity().getTyCameraIndex());
        sharedTools.setShareInt("ty_camera_exposure", mpu.getPreviewEntity().getTyExposure());
    }

    private void saveZFYInfo()
    {
        BVCU_PUCFG_ZFYInfo zfyInfo = mpu.getmZFYInfo();
        Gson gson = new Gson();
        // The whole info object is serialized by Gson against its declared class and stored as one
        // JSON string, not as separate keys.
        String zfyInfoString = gson.toJson(zfyInfo, BVCU_PUCFG_ZFYInfo.class);
        sharedTools.setShareString("zfy_info", zfyInfoString);

    }

    /**
     * Public, so the auth type and parameter can be saved on their own without running the full
     * saveMPUConfig sequence.
     */
    public void saveAuthParam()
    {
        sharedTools.setShareString("auth.type", mpu.getAuthEntity().getAuthType());
        sharedTools.setShareString("auth.param", mpu.getAuthEntity().getAuthParam());
    }


    //Save power switch states (wifi, bluetooth, gps, night, one key)
    private void savePowerSwitch()
    {
        sharedTools.setShareBoolean("power_wifi_switch", mpu.getPreviewEntity().isPowerWifi());
        sharedTools.setShareBoolean("power_bluetooth_switch", mpu.getPreviewEntity().isPowerBluetooth());
        sharedTools.setShareBoolean("power_gps_switch", mpu.getPreviewEntity().isPowerGps());
        sharedTools.setShareBoolean("power_night_switch", mpu.getPreviewEntity().isPowerNight());
        sharedTools.setShareBoolean("power_onekey_switch", mpu.getPreviewEntity().isPowerOneKey());
    }

    //Save external camera parameters
    private void saveExtcamTempParam()
    {
        // Reads the camera parameters at index 1, which this method stores under the "extcam_*"
        // keys; saveBVPU_VideoControl_Encode reads index 0.
        CameraParam cameraParam = mpu.getCameraParam(1);
        sharedTools.setShareInt("extcam_temp_width", cameraParam.width);
        sharedTools.setShareInt("extcam_temp_height", cameraParam.height);
        // The output frame rate, not the processing rate, is what is stored as
        // "extcam_temp_frameRate".
        sharedTools.setShareInt("extcam_temp_frameRate", cameraParam.outputFrameRate);

        sharedTools.setShareInt("extcam_temp_videoSourceFormat", cameraParam.videoSourceFormat);
        // Exposure mode, exposure time and gain come from the preview entity, not from the camera
        // parameter object read above.
        sharedTools.setShareInt("extcam_exposure_mode", mpu.getPreviewEntity().getExposureMode());
        sharedTools.setShareInt("extcam_exposure_time", mpu.getPreviewEntity().getCurExposureTime());
        sharedTools.setShareInt("extcam_gain", mpu.getPreviewEntity().getCurGain());

        sharedTools.setShareBoolean("extcam_audio_recorder", mpu.getPreviewEntity().isExtcamAudioRecorder());
    }


    //save Platform login information
    private void saveBVPU_ServerParamConfig()
    {
        BVPU_ServerParam mServerParam = mpu.getServerParam();
        // Exact, case-sensitive match on Build.MODEL. On that model the device id and name go to
        // sharedTools2; on any other model they go to sharedTools. The GPS flag and location below
        // always go to sharedTools.
        if (Build.MODEL.equals("len6737t_36_n")){
            sharedTools2.setShareInt("device_id", mServerParam.iDeviceID);
            sharedTools2.setShareString("device_name", mServerParam.szDeviceName);
        } else {
            sharedTools.setShareInt("device_id", mServerParam.iDeviceID);
            sharedTools.setShareString("device_name", mServerParam.szDeviceName);
        }
        // The GPS enable flag is an int field and is stored with setShareInt, not as a boolean.
        sharedTools.setShareInt("open_gps", mServerParam.bGPSEnable);
        sharedTools.setShareInt("location.lat", mServerParam.iLatitude);
        sharedTools.setShareInt("location.lon", mServerParam.iLongitude);
    }

    //OSD subtitle
    private void saveOSDConfig()
    {
        // OSD layouts for video and photo are saved as the strings mpu builds, next to the
        // custom-text and device-state options.
        sharedTools.setShareString("osd.config", mpu.getOSDConfigString());
        sharedTools.setShareString("photo.osd.config", mpu.getPhotoOSDConfigString());
        sharedTools.setShareBoolean("osd_custom_text", mpu.getPreviewEntity().isOsdCustomText());
        sharedTools.setShareString("osd_custom_edit", mpu.getPreviewEntity().getOsdCustomEdit());
        sharedTools.setShareString("osd_custom_edit_photo", mpu.getPreviewEntity().getOsdCustomEditPhoto());
        sharedTools.setShareBoolean("osd_device_state", mpu.getPreviewEntity().isOsdDeviceState());
    }

    //Camera color configuration
    private void saveVideoColorCtl()
    {
        // Colour-control index 0 is stored under the front-camera key and index 1 under the
        // back-camera key.
        sharedTools.setShareString("front_camera_videocolorctl", mpu.getPhoneCameraColorString(0));
        sharedTools.setShareString("back_camera_videocolorctl", mpu.getPhoneCameraColorString(1));
    }

    //Gas detection alarm threshold
    private void saveGasdetect()
    {
        // Minimum and maximum thresholds are stored for each of the three gases; nothing here
        // checks that the min is below the max.
        sharedTools.setShareInt("oxygen_min", mpu.getPreviewEntity().getOxygenmin());
        sharedTools.setShareInt("oxygen_max", mpu.getPreviewEntity().getOxygenmax());
        sharedTools.setShareInt("methane_min", mpu.getPreviewEntity().getMethanemin());
        sharedTools.setShareInt("methane_max", mpu.getPreviewEntity().getMethanemax());
        sharedTools.setShareInt("carbonMonoxide_min", mpu.getPreviewEntity().getCarbonMonoxidemin());
        sharedTools.setShareInt("carbonMonoxide_max", mpu.getPreviewEntity().getCarbonMonoxidemmax());
    }

    //Save infrared camera information
    private void saveTyirtype()
    {
        // A single int, reached only through saveSystemConfig.
        sharedTools.setShareInt("tyirtype", mpu.getPreviewEntity().getTyIrType());
    }

    //Save configuration information
    private void saveSystemConfig()
    {
        // Fetched once and reused for most keys in this method.
        MPUShareDate previewEntity = mpu.getPreviewEntity();
        //Video_encoder_type
        sharedTools.setShareInt("video_encoder_type", previewEntity.getiVideoEncoderType());
        //Device number auto-increment
        sharedTools.setShareBoolean("device_auto", previewEntity.isAutoDeviceID());
        //language
        sharedTools.setShareInt("language", previewEntity.getLanguage());
        //Infrared switch
        sharedTools.setShareInt("infrared", previewEntity.getInfrared());
        //Voice broadcast switch
        sharedTools.setShareInt("voice", previewEntity.getVoice());
        //Automatic dark screen switch
        sharedTools.setShareBoolean("screen", previewEntity.isScreenSwitch());
        //Power on auto start
        sharedTools.setShareBoolean("auto_start", previewEntity.isStartSwitch());
        //Automatically take pictures (timely) switch
        sharedTools.setShareBoolean("camera_continuous_photo", previewEntity.isContinuousPhoto());
        //Automatically take pictures (time) frequency
        sharedTools.setShareInt("camera_continuous_photo_time", previewEntity.getContinuousPhotoTime());
        //PTT switch
        sharedTools.setShareBoolean("camera_ptt_enable", previewEntity.isPttHDXEnable());
        //Burst mode
        sharedTools.setShareBoolean("camera_burst_shot", previewEntity.isBurstShotMode());
        // The general burst count is written on every device; the "_GD" variants below are added
        // only when Utils.isTW() is true.
        sharedTools.setShareInt("camera_burst_num", previewEntity.getBurstNum());
        // When this check is false, none of the five "_GD" burst keys are written during this
        // save.
        if (Utils.isTW()){
            //Burst mode
            sharedTools.setShareBoolean("camera_burst_shot_GD", previewEntity.isBurstShotModeGD());
            sharedTools.setShareInt("camera_burst_num_GD", previewEntity.getBurstNumGD());
            sharedTools.setShareInt("camera_burst_interval_GD", previewEntity.getBurstIntervalGD());
            sharedTools.setShareInt("camera_burst_period_GD", previewEntity.getBurstPeriodGD());
            sharedTools.setShareInt("camera_burst_delay_GD", previewEntity.getBurstDelayGD());
        }
        //Camera index
        sharedTools.setShareInt("camera_index", mpu.getCameraIndex());

        // Camera display orientation
        sharedTools.setShareInt("front_camera_rotate_index", previewEntity.getFrontCameraRotateIndex());
        // One rotation index is stored per camera source: front, back, WiFi and external.
        sharedTools.setShareInt("back_camera_rotate_index", previewEntity.getBackCameraRotateIndex());
        sharedTools.setShareInt("wifi_camera_rotate_index", previewEntity.getWifiCameraRotateIndex());
        sharedTools.setShareInt("extcam_camera_rotate_index", previewEntity.getExtcamCameraRotateIndex());

        //Video switch
        sharedTools.setShareBoolean("transfer_video", previewEntity.isbVideoTran());
        //Automatic login switch
        sharedTools.setShareBoolean("auto_login", previewEntity.isAutoLogin());
        //Voice switch
        sharedTools.setShareBoolean("transfer_voice", previewEntity.isbVoiceTran());
        //Automatically play video

        sharedTools.setShareBoolean("auto_video", previewEntity.isAutoVideo());

        //Playback resolution

        sharedTools.setShareInt("resolution", previewEntity.getResolution());

        //Bitrate check box state

        sharedTools.setShareBoolean("bitrateCheckBoxState", previewEntity.isBitrateCheckBox());

        //Rendering mode
        sharedTools.setShareInt("render", previewEntity.getRenderConvertIndex(0));
        //Storage duration
        sharedTools.setShareInt("storage_time", previewEntity.getStorageTime());
        //Pre-record time slider
        sharedTools.setShareInt("pre_record_time", previewEntity.getPreRecordTime());
        //Delay recording time
        sharedTools.setShareInt("extend_record_time", previewEntity.getExtendRecordTime());
        //Take photos without recording
        sharedTools.setShareBoolean("Photograph_NRU", previewEntity.isPhotographNRU());
        //Auto-synchronize video transmission
        sharedTools.setShareBoolean("auto_video_sync", previewEntity.isAutoVideoSync());
        //Use loop storage
        sharedTools.setShareBoolean("circulating_storage", previewEntity.isCirculatingStorage());
        //Quiet mode
        sharedTools.setShareBoolean("quiet_mode", previewEntity.isQuietMode());
        //Pre-record video
        sharedTools.setShareBoolean("pre_record", previewEntity.isPreRecord());
        //Video recording is delayed
        sharedTools.setShareBoolean("extend_record", previewEntity.isbExtendRecord());
        //Automatic video delay
        sharedTools.setShareBoolean("auto_extend_record", previewEntity.isbAutoExtendRecord());
        //Face Recognition
        sharedTools.setShareBoolean("discren_face", previewEntity.isDiscrenFace());
        //Record mode
        sharedTools.setShareInt("sm_record_mode", previewEntity.getRecordMode());
        //WiFi IPC audio recording
        sharedTools.setShareBoolean("wifiipc_audio_recorder", previewEntity.isWifiIPCAudioRecorder());
        //IR Mode
        sharedTools.setShareInt("lvgl_ir_index", previewEntity.getIrIndex());
        //Save OSD
        saveOSDConfig();
        //Save camera adjustment parameters
        saveVideoColorCtl();
        //Save gas detection alarm threshold
        saveGasdetect();
        //Infrared type
        saveTyirtype();
        //Save snapshot parameters
        sharedTools.setShareString("camera_snapshot_param", mpu.getSnapshotParamString());
        //Sync surface station switch
        sharedTools.setShareBoolean("base_station", previewEntity.isBaseStation());
        //Custom Lock Screen
        sharedTools.setShareBoolean("custom_lock_screen", previewEntity.isLockScreen());
        //Video and photo naming rules
        sharedTools.setShareInt("record_name", mpu.getPreviewEntity().getFileFormatType());
        //photo
        sharedTools.setShareString("photo_custom_name", previewEntity.getPhotoCustomName());
        // Each custom file name is stored together with the boolean that turns it on, for photos
        // here and for videos below.
        sharedTools.setShareBoolean("photo_custom", previewEntity.isPhotoCustom());
        //video
        sharedTools.setShareInt("record_container", previewEntity.isRecordContainer());
        sharedTools.setShareString("video_custom_name", previewEntity.getVideoCustomName());
        sharedTools.setShareBoolean("video_custom", previewEntity.isVideoCustom());
        //Background preview floating window
        sharedTools.setShareBoolean("background.preview.pop.window", previewEntity.isPreviewPopWindow());
        //Saving the gps switch
        sharedTools.setShareBoolean("gps.record", previewEntity.isGpsRecord());
        //Saving the gps frequency
        sharedTools.setShareInt("mpu.gps.interval", mpu.getScanSpan());
        //The preview view is adaptive
        sharedTools.setShareBoolean("mpu_system_preview", previewEntity.isSystemPreview());
        //Save file encryption status
        sharedTools.setShareBoolean("mpu_file_encryption", previewEntity.isFileEncryption());
        //Statistics Flow
        sharedTools.setShareBoolean("mpu_flow_statistics", previewEntity.isFlowStatistics());
        // The safe-mode flag is saved with the other system switches.
        sharedTools.setShareBoolean("mpu_safe_mode", previewEntity.isbSafeMode());
        // Mark file synchronization status
        sharedTools.setShareBoolean("sync_file_delete", previewEntity.isSyncFileDelete());
        // gps new parameters
        sharedTools.setShareInt("gps_location_frequency", previewEntity.getGpsLocationFrequency());
        // Location frequency and upload interval are stored as separate ints, apart from the
        // "mpu.gps.interval" scan span saved earlier from mpu.
        sharedTools.setShareInt("gps_upload_interval", previewEntity.getGpsUploadInterval());
        //**********************************************Wifi-SSID Setting start***************************************//
        sharedTools.setShareString("wifi_ssid", previewEntity.getWifiSSID());

        //**********************************************Intranet Setting start***************************************//
        sharedTools.setShareString("intranet_ip", previewEntity.getIntranetIP());
        // The intranet port is stored as a string, like the IP, not as an int.
        sharedTools.setShareString("intranet_port", previewEntity.getIntranetPort());


        //**********************************************Remote control session password status start***************************************//
        sharedTools.setShareBoolean("session_password_switch", previewEntity.isSessionPasswordSwitch());
        // The session password string is stored alongside its switch, whatever the switch's value.
        sharedTools.setShareString("session_password", previewEntity.getSessionPassword());

        // Clean cycle is only saved on this device model
        if (Build.MODEL.equals("msm8953 for arm64"))
        {
            // Only a device whose Build.MODEL matches this exact string writes "clean_cycle"; on
            // any other model the key is not written here.
            sharedTools.setShareInt("clean_cycle", previewEntity.getCleanCycle());
        }

        // Besides returning the joined path list, this call also writes it to "all_storage_path".
        String allStoragePath = saveAllStoragePath();
        BVUSB_PUCFG_PathParam pathParam = new BVUSB_PUCFG_PathParam();
        // Config and update paths are fixed MPUPath constants. Only the storage path depends on
        // which storage folders exist at save time.
        pathParam.szZFYConfigPath = MPUPath.MPU_PATH_CONFIG;
        pathParam.szZFYStoragePath = allStoragePath;
        pathParam.szZFYUpdatePath = MPUPath.MPU_PATH_UPDATE;
        Gson gson = new Gson();
        // Serialized by Gson as one JSON object holding the three paths.
        String pathParamStr = gson.toJson(pathParam, BVUSB_PUCFG_PathParam.class);
        sharedTools.setShareString("mpu.share.path", pathParamStr);
        // The same JSON string goes both to the shared store and to LocalProvider, so the two hold
        // the same value after this call.
        LocalProvider.getInstance().setSharePath(pathParamStr);
    }

    /**
     * Lists the available storage roots and, for each root, appends the customize folder and then
     * the common folder, but only those that exist on disk. Each entry ends with ";". For example,
     * root "/a" with both folders present and root "/b" with only the common folder give
     * "/a"+CUSTOMIZE+";/a"+COMMON+";/b"+COMMON+";". The result is stored under "all_storage_path"
     * and also returned.
     */
    public String saveAllStoragePath()
    {
        List<StorageInfo> storageList = MPUPath.listAvaliableStorage(context);
        // Starts with no entries. If no storage is listed or no folder exists, the stored and
        // returned value has no entries.
        String allStoragePath = new String();
        for (StorageInfo info : storageList)
        {
            String customizePath = info.getPath() + MPUPath.MPU_PATH_CUSTOMIZE;
            File customizeFile = new File(customizePath);
            // Existence is checked at call time, so a folder created after this save is not listed
            // until the next save.
            if (customizeFile.exists())
            {
                // The separator follows every entry, including the last, so callers splitting on
                // ";" must allow for a trailing empty field.
                allStoragePath += info.getPath() + MPUPath.MPU_PATH_CUSTOMIZE + ";";
            }
            String commonPath = info.getPath() + MPUPath.MPU_PATH_COMMON;
            File commonFile = new File(commonPath);
            if (commonFile.exists())
            {
                allStoragePath += info.getPath() + MPUPath.MPU_PATH_COMMON + ";";
            }
        }
        // Written before returning, so saveSystemConfig gets the same string that is now stored.
        sharedTools.setShareString("all_storage_path", allStoragePath);
        return allStoragePath;
    }


    //Rendering mode
    public void saveYuvConvertIndex()
    {
        // Convert-index 0 is the built-in camera and index 1 the external one. Both the encode and
        // render indices are saved for each.
        MPUShareDate previewEntity = mpu.getPreviewEntity();
        //Built-in camera
        //Convert format
        sharedTools.setShareInt("format", previewEntity.getEncodeConvertIndex(0));
        //Render format
        sharedTools.setShareInt("render", previewEntity.getRenderConvertIndex(0));

        //External camera
        //Convert format
        sharedTools.setShareInt("external_format", previewEntity.getEncodeConvertIndex(1));
        //Render format
        sharedTools.setShareInt("external_render", previewEntity.getRenderConvertIndex(1));
    }

    //Audio parameters
    private void saveBVPU_AudioParam()
    {
        // Encoder, channel, bitrate, sampling and echo-cancellation settings are copied field by
        // field from the audio encode object.
        BVPU_AudioParam mAudioEncode = mpu.getmAudioEncode();
        sharedTools.setShareInt("audio_encoder", mAudioEncode.iEncoder);
        sharedTools.setShareInt("audio_channel_number", mAudioEncode.iChannelNum);
        sharedTools.setShareInt("audio_bitrate", mAudioEncode.iBitrate);
        sharedTools.setShareInt("audio_sampling_precision", mAudioEncode.iSamplePrecision);
        sharedTools.setShareInt("audio_sampling_rate", mAudioEncode.iSampleRate);
        sharedTools.setShareInt("audio_aec_mode", mAudioEncode.iAECRoutingMode);
        sharedTools.setShareInt("audio_aec_delay", mAudioEncode.iAECDelay);
        sharedTools.setShareBoolean("audio_aec_enable", mAudioEncode.bAECEnable);
        sharedTools.setShareInt("audio_aec_level", mAudioEncode.iAECSuppressionLevel);
        sharedTools.setShareBoolean("audio_via_bluetooth", mpu.isAudioViaBT());
        // The three AGC values are read from the AudioHelper singleton, not from mpu, so they
        // reflect that helper's current state.
        sharedTools.setShareBoolean("mpu_agc_enable", AudioHelper.GetAudioHelper().isbAgcEnable());
        sharedTools.setShareInt("mpu_agc_param_compressionGaindB", AudioHelper.GetAudioHelper().getAgcCompression());
        sharedTools.setShareInt("mpu_agc_param_targetLevelDbfs", AudioHelper.GetAudioHelper().getAgcTargetLevel());
    }

    //Encoding information
    private void saveBVPU_VideoControl_Encode()
    {
        // Only the frame rates are read from this index-0 instance. The colour format and bitrate
        // are read statically from the CameraParam class.
        CameraParam cameraParam = mpu.getCameraParam(0);
        sharedTools.setShareInt("format_color", CameraParam.encodeColorFormat);
        sharedTools.setShareInt("rate", CameraParam.bitrate);
        // "process_frame" is saved only when image exposure is supported. "frame" is saved in both
        // branches, so it is always written.
        if (mpu.isbSupporImageExposure())
        {
            sharedTools.setShareInt("process_frame", cameraParam.processFrameRate);
            sharedTools.setShareInt("frame", cameraParam.outputFrameRate);
        }
        else
        {
            sharedTools.setShareInt("frame", cameraParam.outputFrameRate);
        }
    }


    //Save facial recognition parameters
    private void saveBVPU_FaceParam()
    {
        BVPU_FaceParam mFaceParam = mpu.getFaceParam();
        // The face flags are int fields and are stored as ints, along with the detect rate, match
        // threshold and face size.
        sharedTools.setShareInt("face_recognition", mFaceParam.bFaceRecognition);
        sharedTools.setShareInt("face_detection", mFaceParam.bFaceDetection);
        sharedTools.setShareInt("face_save", mFaceParam.bFaceSave);
        sharedTools.setShareInt("face_list", mFaceParam.bFaceRecognitionList);
        sharedTools.setShareInt("face_frame", mFaceParam.iFaceDetectRate);
        sharedTools.setShareInt("face_thrd", mFaceParam.iFaceMatchThrd);
        sharedTools.setShareInt("face_size", mFaceParam.iFaceSize);
    }
}
