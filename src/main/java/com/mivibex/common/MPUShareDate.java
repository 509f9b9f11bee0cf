/*
 * Holds many mutable settings and state flags as private fields, each read and written through a
 * plain getter and setter pair, so one instance can be shared by any code that holds it. Most
 * setters store the value as given, with no range or null check. setPlatform changes its input by
 * folding -1 to 0, and setRecordMode copies its value into a second field. The constructor gives a
 * few fields non-default starting values and allocates a three-slot array of per-camera-type
 * render and encode index pairs. Those slots stay null until a render or encode setter fills them,
 * so for each camera type a set must come before any get.
 */
package com.mivibex.common;

import com.mivibex.entity.UpgradeStateEntity;

public class MPUShareDate {
    /**
     * One of three camera type constants (phone 0, this one 1, wireless 2) that double as indexes
     * into convertIndex, so each must stay below CAMERA_TYPE_COUNT.
     */
    public static final int CAMERA_TYPE_USB = 1;
    /**
     * Starts at 1 from the constructor rather than the int default of 0.
     */
    private int iNoScreen ;
    private boolean bOpened;
    private boolean pttHDXEnable;
    private boolean bRecord;
    private boolean bAutoExtendRecord;
    private boolean bExtendRecord;
    private boolean bAudio;
    private boolean bPreRecord;
    private boolean bPhotographNRU;
    private int recordContainer;//record file type
    private boolean bPhoto;// take a photo
    private boolean bFlash;
    private int backCameraIndex;
    private boolean bBaseStation;
    private boolean bHaveHeadset ;
    private boolean bitrateCheckBox;
    private int voice;
    private int language;
    private int infrared;
    private boolean autoDeviceID;
    private boolean autoLogin;
    private boolean autoVideo;
    private boolean autoVideoSync;
    private boolean startSwitch;
    private boolean screenSwitch;
    private boolean discrenFace;
    private boolean powerWifi;
    private boolean powerBluetooth;
    private boolean powerGps;
    private boolean powerNight;
    private boolean powerOneKey;
    private boolean lockScreen;
    /**
     * Written by both setRecordMode and setPreviewMode paths; see setRecordMode for how the two
     * fields are tied.
     */
    private int recordMode;
    private int previewMode;
    private int cleanCycle;
    private boolean bCirculatingStorage;
    private boolean videoCustom;
    /**
     * String fields such as this one stay null until their setter runs, because authKey is the
     * only String the constructor gives a starting value.
     */
    private String videoCustomName;
    private boolean photoCustom;
    private String photoCustomName;
    private boolean osdCustomText;
    private String osdCustomEdit;
    private String osdCustomEditPhoto;
    private int storageTime;
    private int preRecordTime;
    private int extendRecordTime;
    private int resolution;
    private int iFileFormatType;
    private int platform;
    private int exposureMode;
    private int curExposureTime;
    private int curGain;
    /**
     * The four rotate indexes are separate fields, not part of convertIndex; each has its own
     * accessor pair and starts at 0.
     */
    private int frontCameraRotateIndex;
    private int backCameraRotateIndex;
    private int wifiCameraRotateIndex;
    private int extcamCameraRotateIndex;
    private int iVideoEncoderType;
    private boolean continuousPhoto;
    private int continuousPhotoTime;
    private boolean burstShot;
    private int burstNum;
    private boolean burstShotGD;
    private int burstNumGD;
    private int burstIntervalGD;
    private int burstPeriodGD;
    private int burstDelayGD;
    private boolean quietMode;
    private int tyCameraIndex;
    private int tyExposure;
    private int tyIrType;
    private boolean tyRecord;
    private boolean tyFactorySetting;
    /**
     * Set to 0 in the constructor, the same as its default; setTransferProtocol stores any int
     * unchecked.
     */
    private int transferProtocol;
    private boolean previewPopWindow;
    private boolean systemPreview;
    private boolean gpsRecord;
    private boolean osdDeviceState;
    private boolean sessionPasswordSwitch;
    private String sessionPassword;

    private String storageFileName;
    private boolean extcamAudioRecorder;
    private boolean wifiIPCAudioRecorder;
    private boolean fileEncryption;
    /**
     * The constructor sets this to an empty string, so getAuthKey returns a non-null value unless
     * setAuthKey is later given null.
     */
    private String authKey;
    private boolean flowStatistics;
    private boolean bVideoTran;
    private boolean bVoiceTran;
    /**
     * Created fresh by the constructor so that getUpgradeStateEntity has an object to return on a
     * new instance.
     */
    private UpgradeStateEntity upgradeStateEntity;
    /**
     * Accessed through getmZoom and setmZoom, which keep the m prefix in their names.
     */
    private int mZoom;
    private boolean bSafeMode;
    private boolean syncFileDelete;
    private int gpsLocationFrequency;
    private int gpsUploadInterval;
    /**
     * Read through getshowgastest rather than an is-prefixed method, with lowercase accessor
     * names.
     */
    private boolean showgastest;

    private String wifiSSID;
    private String intranetIP;
    private String intranetPort;

    /**
     * Minimum and maximum thresholds come in pairs, but each bound has its own setter, and nothing
     * here checks that a min stays at or below its max.
     */
    private int oxygenmin;
    private int oxygenmax;
    private int methanemin;
    private int methanemax;
    private int carbonMonoxidemin;
    private int carbonMonoxidemmax;

    /**
     * These scale doubles stay at 0.0 until set, and no setter bounds them.
     */
    private double frontCameraDisplayScale;
    private double backCameraDisplayScale;
    private double wifiCameraDisplayScale;
    private double extcamCameraDisplayScale;

    /**
     * One slot per camera type, indexed by the CAMERA_TYPE_* constants. Both the render and encode
     * value for a type live in the same slot object.
     */
    private YuvConvertIndex[] convertIndex;
    public static final int CAMERA_TYPE_PHONE = 0;
    public static final int CAMERA_TYPE_WIRELESS = 2;
    /**
     * Sizes convertIndex, so a camera type of 3 or more, or a negative one, makes the index
     * accessors throw ArrayIndexOutOfBoundsException.
     */
    public static final int CAMERA_TYPE_COUNT = 3;

    private int irIndex;

    public boolean isbExtendRecord() {
        return bExtendRecord;
    }

    public void setbExtendRecord(boolean bExtendRecord) {
        this.bExtendRecord = bExtendRecord;
    }

    public boolean isbAutoExtendRecord() {
        return bAutoExtendRecord;
    }

    public void setbAutoExtendRecord(boolean bAutoExtendRecord) {
        this.bAutoExtendRecord = bAutoExtendRecord;
    }

    public boolean isWifiIPCAudioRecorder() {
        return wifiIPCAudioRecorder;
    }

    public void setWifiIPCAudioRecorder(boolean wifiIPCAudioRecorder) {
        this.wifiIPCAudioRecorder = wifiIPCAudioRecorder;
    }

    /**
     * Returns true on a fresh instance, because the constructor turns this flag on.
     */
    public boolean isbVideoTran() {
        return bVideoTran;
    }

    public void setbVideoTran(boolean bVideoTran) {
        this.bVideoTran = bVideoTran;
    }

    /**
     * Also true on a fresh instance, set by the constructor alongside bVideoTran.
     */
    public boolean isbVoiceTran() {
        return bVoiceTran;
    }

    public void setbVoiceTran(boolean bVoiceTran) {
        this.bVoiceTran = bVoiceTran;
    }

    public int getmZoom() {
        return mZoom;
    }

    public void setmZoom(int mZoom) {
        this.mZoom = mZoom;
    }

    public boolean isbFlash() {
        return bFlash;
    }

    public void setbFlash(boolean bFlash) {
        this.bFlash = bFlash;
    }

    public int getBackCameraIndex() {
        return backCameraIndex;
    }

    public void setBackCameraIndex(int backCameraIndex) {
        this.backCameraIndex = backCameraIndex;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getInfrared() {
        return infrared;
    }

    public void setInfrared(int infrared) {
        this.infrared = infrared;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getVoice() {
        return voice;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * Treats -1 as 0 and stores every other value as is. setPlatform(-1) leaves platform at 0,
     * setPlatform(2) leaves it at 2, and setPlatform(-2) stores -2.
     */
    public void setPlatform(int value) {
        this.platform = (value == -1) ? 0 : value;
    }

    public boolean isStartSwitch() {
        return startSwitch;
    }

    public boolean isDiscrenFace() {
        return discrenFace;
    }

    public void setStartSwitch(boolean startSwitch) {
        this.startSwitch = startSwitch;
    }

    public boolean isScreenSwitch() {
        return screenSwitch;
    }

    public void setScreenSwitch(boolean screenSwitch) {
        this.screenSwitch = screenSwitch;
    }

    public boolean isAutoDeviceID() {
        return autoDeviceID;
    }

    public void setAutoDeviceID(boolean autoDeviceID) {
        this.autoDeviceID = autoDeviceID;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isRecord() {
        return bRecord;
    }

    public void setRecord(boolean bRecord) {
        this.bRecord = bRecord;
    }

    /**
     * Holds the render and encode index pair for one camera type. As a non-static inner class,
     * each instance is tied to its enclosing MPUShareDate, and both ints start at 0 when a setter
     * creates it.
     */
    class YuvConvertIndex {
        int render;
        int encode;
    }

    /**
     * Sets only the fields listed below; every other field keeps the Java default of false, 0, 0.0
     * or null.
     */
    public MPUShareDate() {
        this.bVideoTran = true;
        this.bVoiceTran = true;
        this.bRecord = false;
        this.bAudio = false;
        this.bPhoto = false;
        this.bFlash = false;
        this.iNoScreen = 1;
        this.bOpened = false;
        this.bHaveHeadset = false;
        this.authKey = "";
        // Allocates the three slots but no YuvConvertIndex objects; the two index setters create
        // those on first use.
        this.convertIndex = new YuvConvertIndex[CAMERA_TYPE_COUNT];
        this.transferProtocol = 0;
        this.upgradeStateEntity=new UpgradeStateEntity();
    }
    /**
     * Reads the slot with no null check, so calling this for a camera type never set throws
     * NullPointerException. After only setEncodeConvertIndex(CAMERA_TYPE_USB, 4), it returns 0 for
     * that type, because the shared slot was created with render at 0.
     */
    public int getRenderConvertIndex(int cameraType) {
        return convertIndex[cameraType].render;
    }

    /**
     * Mirrors getRenderConvertIndex. It throws NullPointerException for an unset slot, and returns
     * 0 when only the render index was set for that type.
     */
    public int getEncodeConvertIndex(int cameraType) {
        return convertIndex[cameraType].encode;
    }

    /**
     * Creates the slot on first use, then writes only render, leaving any encode value already
     * stored for that camera type in place.
     */
    public void setRenderConvertIndex(int cameraType, int index) {
        // Without this check, the first set for a camera type would dereference a null slot. Once
        // created, the same object is reused by both setters.
        if (convertIndex[cameraType] == null) {
            convertIndex[cameraType] = new YuvConvertIndex();
        }
        convertIndex[cameraType].render = index;
    }

    /**
     * Same lazy creation as setRenderConvertIndex, but writes only encode. For example,
     * setRenderConvertIndex(2, 1) then setEncodeConvertIndex(2, 5) leaves slot 2 holding render 1
     * and encode 5.
     */
    public void setEncodeConvertIndex(int cameraType, int index) {
        if (convertIndex[cameraType] == null) {
            convertIndex[cameraType] = new YuvConvertIndex();
        }
        convertIndex[cameraType].encode = index;
    }


    public int getStorageTime() {
        return storageTime;
    }

    public void setStorageTime(int storageTime) {
        this.storageTime = storageTime;
    }

    public int getPreRecordTime() {
        return preRecordTime;
    }

    public int getCleanCycle() {
        return cleanCycle;
    }

    public void setCleanCycle(int cleanCycle) {
        this.cleanCycle = cleanCycle;
    }

    public void setPreRecordTime(int preRecordTime) {
        this.preRecordTime = preRecordTime;
    }

    public int getExtendRecordTime() {
        return extendRecordTime;
    }

    public void setExtendRecordTime(int extendRecordTime) {
        this.extendRecordTime = extendRecordTime;
    }


    public boolean isAutoVideo() {
        return autoVideo;
    }

    public void setAutoVideo(boolean autoVideo) {
        this.autoVideo = autoVideo;
    }


    public boolean isPhotographNRU() {
        return bPhotographNRU;
    }

    public void setPhotographNRU(boolean bPhotographNRU) {
        this.bPhotographNRU = bPhotographNRU;
    }

    public int getNoScreen() {
        return iNoScreen;
    }

    /**
     * Overwrites the constructor's starting value of 1 with any int, zero or negative included.
     */
    public void setNoScreen(int iNoScreen) {
        this.iNoScreen = iNoScreen;
    }

    public boolean isCirculatingStorage() {
        return bCirculatingStorage;
    }

    public void setCirculatingStorage(boolean bCirculatingStorage) {
        this.bCirculatingStorage = bCirculatingStorage;
    }

    public boolean isPttHDXEnable() {
        return pttHDXEnable;
    }

    public void setPttHDXEnable(boolean pttHDXEnable) {
        this.pttHDXEnable = pttHDXEnable;
    }

    public boolean isAudio() {
        return bAudio;
    }

    public void setAudio(boolean bAudio) {
        this.bAudio = bAudio;
    }

    public boolean isPreRecord() {
        return bPreRecord;
    }

    public void setPreRecord(boolean bPreRecord) {
        this.bPreRecord = bPreRecord;
    }

    public boolean isPhoto() {
        return bPhoto;
    }

    public void setPhoto(boolean bPhoto) {
        this.bPhoto = bPhoto;
    }

    public boolean isBaseStation() {
        return bBaseStation;
    }

    public void setBaseStation(boolean bBaseStation) {
        this.bBaseStation = bBaseStation;
    }

    public int getFileFormatType() {
        return iFileFormatType;
    }

    public void setFileFormatType(int iFileFormatType) {
        this.iFileFormatType = iFileFormatType;
    }

    public String getPhotoCustomName() {
        return photoCustomName;
    }

    public void setPhotoCustomName(String photoCustomName) {
        this.photoCustomName = photoCustomName;
    }

    public boolean isPhotoCustom() {
        return photoCustom;
    }

    public void setPhotoCustom(boolean photoCustom) {
        this.photoCustom = photoCustom;
    }

    public void setRecordContainer(int recordContainer) {
        this.recordContainer = recordContainer;
    }

    /**
     * Returns the int container value despite its is-prefix, so it cannot serve as a boolean test.
     */
    public int isRecordContainer() {
        return recordContainer;
    }

    public String getVideoCustomName() {
        return videoCustomName;
    }

    public void setVideoCustomName(String videoCustomName) {
        this.videoCustomName = videoCustomName;
    }

    public boolean isVideoCustom() {
        return videoCustom;
    }

    public void setVideoCustom(boolean videoCustom) {
        this.videoCustom = videoCustom;
    }

    public boolean isOsdCustomText() {
        return osdCustomText;
    }

    public void setOsdCustomText(boolean osdCustomText) {
        this.osdCustomText = osdCustomText;
    }

    public String getOsdCustomEdit() {
        return osdCustomEdit;
    }

    public void setOsdCustomEdit(String osdCustomEdit) {
        this.osdCustomEdit = osdCustomEdit;
    }

    public String getOsdCustomEditPhoto() {
        return osdCustomEditPhoto;
    }

    public void setOsdCustomEditPhoto(String osdCustomEditPhoto) {
        this.osdCustomEditPhoto = osdCustomEditPhoto;
    }

    public boolean isBitrateCheckBox() {
        return bitrateCheckBox;
    }

    public void setBitrateCheckBox(boolean bitrateCheckBox) {
        this.bitrateCheckBox = bitrateCheckBox;
    }

    public boolean isPowerWifi() {
        return powerWifi;
    }

    public void setPowerWifi(boolean powerWifi) {
        this.powerWifi = powerWifi;
    }

    public boolean isPowerBluetooth() {
        return powerBluetooth;
    }

    public void setPowerBluetooth(boolean powerBluetooth) {
        this.powerBluetooth = powerBluetooth;
    }

    public boolean isPowerGps() {
        return powerGps;
    }

    public void setPowerGps(boolean powerGps) {
        this.powerGps = powerGps;
    }

    public boolean isPowerNight() {
        return powerNight;
    }

    public void setPowerNight(boolean powerNight) {
        this.powerNight = powerNight;
    }

    public boolean isPowerOneKey() {
        return powerOneKey;
    }

    public void setPowerOneKey(boolean powerOneKey) {
        this.powerOneKey = powerOneKey;
    }

    public boolean isLockScreen() {
        return lockScreen;
    }

    public void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }

    public void setDiscrenFace(boolean discrenFace) {
        this.discrenFace = discrenFace;
    }

    public int getExposureMode() {
        return exposureMode;
    }

    public void setExposureMode(int exposureMode) {
        this.exposureMode = exposureMode;
    }

    public int getCurExposureTime() {
        return curExposureTime;
    }

    public void setCurExposureTime(int curExposureTime) {
        this.curExposureTime = curExposureTime;
    }

    public int getCurGain() {
        return curGain;
    }

    public boolean isExtcamAudioRecorder() {
        return extcamAudioRecorder;
    }

    public void setExtcamAudioRecorder(boolean extcamAudioRecorder) {
        this.extcamAudioRecorder = extcamAudioRecorder;
    }

    public void setCurGain(int curGain) {
        this.curGain = curGain;
    }

    public int getFrontCameraRotateIndex() {
        return frontCameraRotateIndex;
    }

    public void setFrontCameraRotateIndex(int frontCameraRotateIndex) {
        this.frontCameraRotateIndex = frontCameraRotateIndex;
    }

    public int getBackCameraRotateIndex() {
        return backCameraRotateIndex;
    }

    public void setBackCameraRotateIndex(int backCameraRotateIndex) {
        this.backCameraRotateIndex = backCameraRotateIndex;
    }

    public int getWifiCameraRotateIndex() {
        return wifiCameraRotateIndex;
    }

    public void setWifiCameraRotateIndex(int wifiCameraRotateIndex) {
        this.wifiCameraRotateIndex = wifiCameraRotateIndex;
    }

    public int getExtcamCameraRotateIndex() {
        return extcamCameraRotateIndex;
    }

    public void setExtcamCameraRotateIndex(int extcamCameraRotateIndex) {
        this.extcamCameraRotateIndex = extcamCameraRotateIndex;
    }

    public int getiVideoEncoderType() {
        return iVideoEncoderType;
    }

    public void setiVideoEncoderType(int iVideoEncoderType) {
        this.iVideoEncoderType = iVideoEncoderType;
    }

    public boolean isContinuousPhoto() {
        return continuousPhoto;
    }

    public void setContinuousPhoto(boolean continuousPhoto) {
        this.continuousPhoto = continuousPhoto;
    }

    public int getContinuousPhotoTime() {
        return continuousPhotoTime;
    }

    public void setContinuousPhotoTime(int continuousPhotoTime) {
        this.continuousPhotoTime = continuousPhotoTime;
    }

    /**
     * Reads the burstShot field; the accessor name carries a Mode suffix that the field lacks.
     */
    public boolean isBurstShotMode() {
        return burstShot;
    }

    public void setBurstShotMode(boolean burstShot) {
        this.burstShot = burstShot;
    }

    public int getBurstNum() {
        return burstNum;
    }

    public void setBurstNum(int burstNum) {
        this.burstNum = burstNum;
    }

    /**
     * The GD burst fields are a separate group from burstShot and burstNum, so setting one group
     * leaves the other unchanged.
     */
    public boolean isBurstShotModeGD() {
        return burstShotGD;
    }

    public void setBurstShotModeGD(boolean burstShotGD) {
        this.burstShotGD = burstShotGD;
    }

    public int getBurstNumGD() {
        return burstNumGD;
    }

    public void setBurstNumGD(int burstNumGD) {
        this.burstNumGD = burstNumGD;
    }

    public int getBurstIntervalGD() {
        return burstIntervalGD;
    }

    public void setBurstIntervalGD(int burstIntervalGD) {
        this.burstIntervalGD = burstIntervalGD;
    }

    public void setBurstPeriodGD(int burstPeriodGD) {
        this.burstPeriodGD = burstPeriodGD;
    }

    public int getBurstPeriodGD() {
        return burstPeriodGD;
    }

    public void setBurstDelayGD(int burstDelayGD) {
        this.burstDelayGD = burstDelayGD;
    }

    public int getBurstDelayGD() {
        return burstDelayGD;
    }

    public boolean isQuietMode() {
        return quietMode;
    }

    public void setQuietMode(boolean quietMode) {
        this.quietMode = quietMode;
    }

    public int getTyCameraIndex() {
        return tyCameraIndex;
    }

    public void setTyCameraIndex(int tyCameraIndex) {
        this.tyCameraIndex = tyCameraIndex;
    }

    public int getTyExposure() {
        return tyExposure;
    }

    public void setTyExposure(int tyExposure) {
        this.tyExposure = tyExposure;
    }

    public double getFrontCameraDisplayScale() {
        return frontCameraDisplayScale;
    }

    public void setFrontCameraDisplayScale(double frontCameraDisplayScale) {
        this.frontCameraDisplayScale = frontCameraDisplayScale;
    }

    public double getBackCameraDisplayScale() {
        return backCameraDisplayScale;
    }

    public void setBackCameraDisplayScale(double backCameraDisplayScale) {
        this.backCameraDisplayScale = backCameraDisplayScale;
    }

    public double getWifiCameraDisplayScale() {
        return wifiCameraDisplayScale;
    }

    public void setWifiCameraDisplayScale(double wifiCameraDisplayScale) {
        this.wifiCameraDisplayScale = wifiCameraDisplayScale;
    }

    public double getExtcamCameraDisplayScale() {
        return extcamCameraDisplayScale;
    }

    public void setExtcamCameraDisplayScale(double extcamCameraDisplayScale) {
        this.extcamCameraDisplayScale = extcamCameraDisplayScale;
    }

    public int getRecordMode() {
        return recordMode;
    }

    /**
     * Copies the value into previewMode too, so call setPreviewMode after this one when the two
     * should differ. Calling setRecordMode(2) after setPreviewMode(1) leaves both at 2.
     */
    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
        this.previewMode = recordMode;
    }

    public int getPreviewMode() {
        return previewMode;
    }

    /**
     * Changes previewMode only; recordMode keeps its value, and the next setRecordMode call
     * overwrites this one.
     */
    public void setPreviewMode(int previewMode) {
        this.previewMode = previewMode;
    }

    public int getOxygenmin() {
        return oxygenmin;
    }

    public void setOxygenmin(int oxygenmin) {
        this.oxygenmin = oxygenmin;
    }

    public int getOxygenmax() {
        return oxygenmax;
    }

    public void setOxygenmax(int oxygenmax) {
        this.oxygenmax = oxygenmax;
    }

    public int getMethanemin() {
        return methanemin;
    }

    public void setMethanemin(int methanemin) {
        this.methanemin = methanemin;
    }

    public int getMethanemax() {
        return methanemax;
    }

    public void setMethanemax(int methanemax) {
        this.methanemax = methanemax;
    }

    public int getCarbonMonoxidemin() {
        return carbonMonoxidemin;
    }

    public void setCarbonMonoxidemin(int carbonMonoxidemin) {
        this.carbonMonoxidemin = carbonMonoxidemin;
    }

    public int getCarbonMonoxidemmax() {
        return carbonMonoxidemmax;
    }

    public void setCarbonMonoxidemmax(int carbonMonoxidemmax) {
        this.carbonMonoxidemmax = carbonMonoxidemmax;
    }

    public void setshowgastest(boolean showgastest) { this.showgastest = showgastest; }

    public boolean getshowgastest() { return showgastest; }

    public int getTyIrType() {
        return tyIrType;
    }

    public void setTyIrType(int tyIrType) {
        this.tyIrType = tyIrType;
    }

    public boolean isTyFactorySetting() {
        return tyFactorySetting;
    }

    public void setTyFactorySetting(boolean tyFactorySetting) {
        this.tyFactorySetting = tyFactorySetting;
    }

    public boolean istyRecord() {
        return tyRecord;
    }

    public void settyRecord(boolean tyRecord) {
        this.tyRecord = tyRecord;
    }

    public boolean isAutoVideoSync() {
        return autoVideoSync;
    }

    public void setAutoVideoSync(boolean autoVideoSync) {
        this.autoVideoSync = autoVideoSync;
    }

    /**
     * Reads bOpened, which the constructor sets false; setDialogStatus writes the same field.
     */
    public boolean getDialogStatus() {
        return bOpened;
    }

    public void setDialogStatus(boolean bOpen) {
        this.bOpened = bOpen;
    }

    public int getTransferProtocol() {
        return transferProtocol;
    }

    public void setTransferProtocol(int value) {
        this.transferProtocol = value;
    }

    public boolean isHaveHeadset() {
        return bHaveHeadset;
    }

    public void setHaveHeadset(boolean bHaveHeadset) {
        this.bHaveHeadset = bHaveHeadset;
    }


    public boolean isPreviewPopWindow() {
        return previewPopWindow;
    }

    public void setPreviewPopWindow(boolean previewPopWindow) {
        this.previewPopWindow = previewPopWindow;
    }

    public boolean isGpsRecord() {
        return gpsRecord;
    }

    public void setGpsRecord(boolean gpsRecord) {
        this.gpsRecord = gpsRecord;
    }

    public boolean isSystemPreview() {
        return systemPreview;
    }

    public void setSystemPreview(boolean systemPreview) {
        this.systemPreview = systemPreview;
    }

    public boolean isOsdDeviceState() {
        return osdDeviceState;
    }

    public void setOsdDeviceState(boolean osdDeviceState) {
        this.osdDeviceState = osdDeviceState;
    }


    public String getStorageFileName() {
        return storageFileName;
    }

    public void setStorageFileName(String storageFileName) {
        this.storageFileName = storageFileName;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public UpgradeStateEntity getUpgradeStateEntity() {
        return upgradeStateEntity;
    }

    /**
     * Replaces the held object with whatever reference is given, null included. The getter hands
     * out that same reference, so a caller who mutates it changes this holder's state.
     */
    public void setUpgradeStateEntity(UpgradeStateEntity upgradeStateEntity) {
        this.upgradeStateEntity = upgradeStateEntity;
    }

    public int getIrIndex() {
        return irIndex;
    }

    public boolean isFileEncryption() {
        return fileEncryption;
    }

    public void setFileEncryption(boolean fileEncryption) {
        this.fileEncryption = fileEncryption;
    }

    public void setIrIndex(int irIndex) {
        this.irIndex = irIndex;
    }

    public boolean isFlowStatistics() {
        return flowStatistics;
    }

    public void setFlowStatistics(boolean flowStatistics) {
        this.flowStatistics = flowStatistics;
    }
    /**
     * False on a fresh instance, because the constructor leaves it at the boolean default.
     */
    public boolean isbSafeMode() {
        return bSafeMode;
    }

    public void setbSafeMode(boolean bSafeMode) {
        this.bSafeMode = bSafeMode;
    }

    public boolean isSyncFileDelete() {
        return syncFileDelete;
    }

    public void setSyncFileDelete(boolean syncFileDelete) {
        this.syncFileDelete = syncFileDelete;
    }

    public int getGpsLocationFrequency() {
        return gpsLocationFrequency;
    }

    /**
     * Stores any int, including zero or negative values, with no check.
     */
    public void setGpsLocationFrequency(int gpsLocationFrequency) {
        this.gpsLocationFrequency = gpsLocationFrequency;
    }

    public int getGpsUploadInterval() {
        return gpsUploadInterval;
    }

    public void setGpsUploadInterval(int gpsUploadInterval) {
        this.gpsUploadInterval = gpsUploadInterval;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public String getIntranetIP() {
        return intranetIP;
    }

    public void setIntranetIP(String intranetIP) {
        this.intranetIP = intranetIP;
    }

    public String getIntranetPort() {
        return intranetPort;
    }

    /**
     * The port is kept as a String and never parsed here, so any text passed in is stored and
     * returned unchanged.
     */
    public void setIntranetPort(String intranetPort) {
        this.intranetPort = intranetPort;
    }

    public boolean isSessionPasswordSwitch() {
        return sessionPasswordSwitch;
    }

    public void setSessionPasswordSwitch(boolean sessionPasswordSwitch) {
        this.sessionPasswordSwitch = sessionPasswordSwitch;
    }

    public String getSessionPassword() {
        return sessionPassword;
    }

    /**
     * Stored and returned as given, and null until first set. The setter does not consult
     * sessionPasswordSwitch, so the two change independently.
     */
    public void setSessionPassword(String sessionPassword) {
        this.sessionPassword = sessionPassword;
    }
}
