/*
 * Caches a device's recording, photo, user and network settings and converts between plain values
 * and the numeric ids that the auto-setting and user-setting managers store. Each getter asks a
 * manager for the current id, turns it into a string and passes it to idTransformParameter, which
 * updates the cached fields that string maps to; the getter then returns its field. Each setter
 * stores its value in the field first, then parameterTransformID turns the cached field into an
 * id, and the id is written unless it is -1. Most methods catch and print manager errors, so
 * callers then get the last cached value.
 */
package com.mivibex.common;

import android.os.RemoteException;
import android.util.Log;

import com.zenlezo.autosdk.AutoDeviceSettings;
import com.zenlezo.autosdk.systemsetting.AutoSettingManager;
import com.zenlezo.autosdk.user.UserSettingManager;

/**
 * A single instance is created lazily by getInstance. Until a read or a set fills them, the fields
 * hold 0, false or null.
 */
public class HyteraMPUParameter {
    private final String TAG = "HyteraMPUParameter";
    private static HyteraMPUParameter hyteraParameter;
    private AutoSettingManager mAutoSettingManager;
    private UserSettingManager  userSettingManager;//用户配置
    private boolean isAutoRecord; // 自动录像开关
    private boolean isCirStorage; // 是否为循环录像

    private int recordResolutionWidth;//分辨率宽
    private int recordResolutionHeight;//分辨率高
    private int preTime; // 预录时间
    /**
     * Filled together with preTime by one pre-record id: "14" gives false and "15" to "17" give
     * true.
     */
    private boolean prerecordSwitch;
    private int delayTime; // 延录时间
    private boolean delaySwitch;
    /**
     * Comes either from segment ids whose hex forms are "36" to "38", or from the sleep-special
     * string when the segment id is 113.
     */
    private int storageTime;
    private int photoQuality;

    private String adjustScreen;

    private String userName;
    private String userNumber;

    private HyteraMPUParameter() {
        mAutoSettingManager = AutoSettingManager.getInstance();
        userSettingManager = UserSettingManager.getInstance();
    }

    public static HyteraMPUParameter getInstance() {
        if (hyteraParameter == null) {
            hyteraParameter = new HyteraMPUParameter();
        }
        return hyteraParameter;
    }

    /**
     * The width and height getters each do their own full read, so the two values come from the
     * same id only if the device setting does not change between the calls.
     */
    public int getRecordResolutionWidth() {
        int recordResolution = 0;
        try {
            recordResolution = mAutoSettingManager.getRecordResolution();
            // The id is matched by its hex form. For example, 4 gives "4", which sets 1920x1080.
            idTransformParameter(Integer.toHexString(recordResolution));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the read throws or the id has no case, the last cached width is returned, which is 0
        // before any match.
        Log.i(TAG, "分辨率宽:" + recordResolutionWidth);
        return recordResolutionWidth;
    }

    public int getRecordResolutionHeight() {
        int recordResolution = 0;
        try {
            recordResolution = mAutoSettingManager.getRecordResolution();
            idTransformParameter(Integer.toHexString(recordResolution));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "分辨率高:" + recordResolutionHeight);
        return recordResolutionHeight;
    }

    /**
     * The fields must be set before parameterTransformID(0), because it reads them. Sizes other
     * than 1920x1080, 1280x720 and 720x480 give -1, so nothing is written, but the cache keeps the
     * new size until the next read.
     */
    public void setRecordResolution(int width,int height) {
        recordResolutionWidth = width;
        recordResolutionHeight = height;

        try {
            int id = parameterTransformID(0);
            if (id != -1) {
                mAutoSettingManager.setRecordResolution(0, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPhotoQuality() {
        int tempQuality = 0;
        try {
            tempQuality = mAutoSettingManager.getPhotoQuality();
            // For example, 17 gives "11" and quality 80, 18 gives "12" and 50, and 19 gives "13"
            // and 20.
            idTransformParameter(Integer.toHexString(tempQuality));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "照片质量:" + photoQuality);
        return photoQuality;
    }

    /**
     * This only updates the cache, and the next getPhotoQuality overwrites it with the device
     * value.
     */
    public void setPhotoQuality(int quality) {
        photoQuality = quality;
    }

    public int getPreTime() {
        int recordResolution = 0;
        try {
            recordResolution = mAutoSettingManager.getPreRecordTime();
            // For example, 22 gives "16", which sets the switch on and preTime to 20.
            idTransformParameter(Integer.toHexString(recordResolution));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "预录时间：" + preTime);
        return preTime;
    }

    public void setPreTime(int preT) {
        preTime = preT;
        try {
            int id = parameterTransformID(1);
            if (id != -1) {
                mAutoSettingManager.setPreRecordTime(0, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This reads the same id as getPreTime. For example, 20 gives "14", which turns the switch off
     * and sets the time to 10.
     */
    public boolean isPrerecordSwitch() {
        int preRecordTime = 0;
        try {
            preRecordTime = mAutoSettingManager.getPreRecordTime();
            idTransformParameter(Integer.toHexString(preRecordTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "预录开关：" + prerecordSwitch);
        return prerecordSwitch;
    }

    /**
     * Only turning the switch off writes anything (id 20). Turning it on changes just the cache,
     * while each of the ids 21 to 23 that setPreTime writes reads back as switched on.
     */
    public void setPrerecordSwitch(boolean prerec) {
        prerecordSwitch = prerec;
        if (!prerecordSwitch) {
            try {
                int id = parameterTransformID(2);
                if (id != -1) {
                    mAutoSettingManager.setPreRecordTime(0, id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getDelayTime() {
        int delayTime1 = 0;
        try {
            delayTime1 = mAutoSettingManager.getPostRecordTime();
            // For example, 25 gives "19" and 10, 32 gives "20" and 20, and 33 gives "21" and 30.
            idTransformParameter(Integer.toHexString(delayTime1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "延录时间：" + delayTime);
        return delayTime;
    }

    public void setDelayTime(int delayT) {
        delayTime = delayT;
        try {
            int id = parameterTransformID(3);
            if (id != -1) {
                mAutoSettingManager.setPostRecordTime(0, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDelaySwitch() {
        int postRecordTime = 0;
        try {
            postRecordTime = mAutoSettingManager.getPostRecordTime();
            idTransformParameter(Integer.toHexString(postRecordTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "延录开关：" + delaySwitch);
        return delaySwitch;
    }

    /**
     * Turning the switch off writes 24, which reads back as "18": switch off with delay 10.
     * Turning it on writes nothing.
     */
    public void setDelaySwitch(boolean delay) {
        delaySwitch = delay;
        if (!delaySwitch) {
            try {
                int id = parameterTransformID(4);
                if (id != -1) {
                    mAutoSettingManager.setPostRecordTime(0, id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getStorageTime() {
        int recordResolution = 0;
        try {
            // Segment id 113 means the time is held as decimal text by the user setting manager.
            // Text that is not a number leaves the cached value. This test also matters because
            // the hex form of 113 is "71", which in the else branch would set adjustScreen and not
            // storageTime.
            if (mAutoSettingManager.getStorageSegment() ==113)
            {
                try
                {
                    storageTime = Integer.parseInt(userSettingManager.GetSleepSpecial());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                recordResolution = mAutoSettingManager.getStorageSegment();
                // Ids 54, 55 and 56 become "36", "37" and "38", which give 5, 10 and 15.
                idTransformParameter(Integer.toHexString(recordResolution));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "存储时间：" + storageTime);
        return storageTime;
    }

    public void setStorageTime(int storeTime) {
        storageTime = storeTime;
        try {
            // This always writes segment id 113 and stores the number as text, so any integer
            // round-trips through getStorageTime, not only 5, 10 and 15.
            int id = 113;
            mAutoSettingManager.setStorageSegment(0, id);

            userSettingManager.SetSleepSpecial(storageTime+"");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getExRecordTerm() {
        int exRecordTerm = 0;
        // This local shadows the field. The values 10, 20 and 30 map to 0, 1 and 2, and any other
        // value maps to 0.
        int delayTime = getDelayTime();
        if (delayTime == 10) {
            exRecordTerm = 0;
        } else if (delayTime == 20) {
            exRecordTerm = 1;
        } else if (delayTime == 30) {
            exRecordTerm = 2;
        }
        return exRecordTerm;
    }

    public int getPreRecordTerm() {
        int preRecordTerm = 0;
        // The values 10, 20 and 30 map to 0, 1 and 2, and anything else, including 0 from a failed
        // first read, maps to 0.
        int preTime = getPreTime();
        if (preTime == 10) {
            preRecordTerm = 0;
        } else if (preTime == 20) {
            preRecordTerm = 1;
        } else if (preTime == 30) {
            preRecordTerm = 2;
        }
        return preRecordTerm;
    }

    public int getStorageTerm() {
        // The default is 1, so a time from the sleep-special string such as 7 reports index 1.
        int storageTerm = 1;
        int storageTime = getStorageTime();
        if (storageTime == 5) {
            storageTerm = 0;
        } else if (storageTime == 10) {
            storageTerm = 1;
        } else if (storageTime == 15) {
            storageTerm = 2;
        }
        return storageTerm;
    }

    public boolean getAutoRecord() {
        try {
            // If this throws, the previously cached flag is returned.
            isAutoRecord = userSettingManager.getDevPwrAutoRec();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "自动录像：" + isAutoRecord);
        return isAutoRecord;
    }

    /**
     * The flag is not cached, and the next getAutoRecord reads it back from the manager.
     */
    public void setAutoRecord(boolean flag) {
        try {
            userSettingManager.setDevPwrAutoRec(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getCirStorage() {
        int recordResolution = 0;
        try {
            recordResolution = mAutoSettingManager.getLoopVideo();
            // Id 1 gives "1" and sets false, and id 2 gives "2" and sets true.
            idTransformParameter(Integer.toHexString(recordResolution));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "循环录像：" + isCirStorage);
        return isCirStorage;
    }

    public void setCirStorage(boolean flag) {
        isCirStorage = flag;
        try {
            // Case 6 always gives 1 or 2, so this write always happens.
            int id = parameterTransformID(6);
            if (id != -1) {
                mAutoSettingManager.setLoopVideo(0, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDefaultIP() {
        // If the lookup throws, the empty string is returned.
        String ip = "";
        try {
            ip = userSettingManager.GetPocValue("ServerIP");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "自定义IP:" + ip);
        return ip;
    }

    public String getDefaultPort() {
        String port = "";
        try {
            port = userSettingManager.GetPocValue("Port");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "自定义端口：" + port);
        return port;
    }

    /**
     * Unlike the other getters, this one converts the id as a decimal string: 68 gives off, 69
     * gives 60hz, 70 gives 50hz and 71 gives auto. It stays null until a match.
     */
    public String getAdjustScreen() {
        int antibanding = 0;
        try {
            antibanding = mAutoSettingManager.getAntibanding();
            idTransformParameter(antibanding + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "闪频矫正：" + adjustScreen);
        return adjustScreen;
    }

    /**
     * Each case sets one group of fields. A string with no case leaves every field unchanged,
     * which is why getters return the cached value for ids they do not know.
     */
    private void idTransformParameter(String ID) {
        switch (ID) {
            case "1":
                isCirStorage = false;
                break;
            case "2":
                isCirStorage = true;
                break;
            case "3":
            case "4":
                recordResolutionWidth = 1920;
                recordResolutionHeight = 1080;
                break;
            case "5":
            case "6":
                recordResolutionWidth = 1280;
                recordResolutionHeight = 720;
                break;
            case "7":
                recordResolutionWidth = 720;
                recordResolutionHeight = 480;
                break;
            case "11":
                photoQuality = 80;
                break;
            case "12":
                photoQuality = 50;
                break;
            case "13":
                photoQuality = 20;
                break;
            case "14":
                prerecordSwitch = false;
                preTime = 10;
                break;
            case "15":
                prerecordSwitch = true;
                preTime = 10;
                break;
            case "16":
                prerecordSwitch = true;
                preTime = 20;
                break;
            case "17":
                prerecordSwitch = true;
                preTime = 30;
                break;
            case "18":
                delaySwitch = false;
                delayTime = 10;
                break;
            case "19":
                delaySwitch = true;
                delayTime = 10;
                break;
            case "20":
                delaySwitch = true;
                delayTime = 20;
                break;
            case "21":
                delaySwitch = true;
                delayTime = 30;
                break;
            case "36":
                storageTime = 5;
                break;
            case "37":
                storageTime = 10;
                break;
            case "38":
                storageTime = 15;
                break;
            case "68":
                adjustScreen = "off";
                break;
            case "69":
                adjustScreen = "60hz";
                break;
            case "70":
                adjustScreen = "50hz";
                break;
            case "71":
                adjustScreen = "auto";
                break;
        }
    }

    /**
     * The selector (0 to 6) chooses which cached fields to encode, and -1 comes back when the
     * selector or the cached value has no match. The ids are decimal, and their hex forms match
     * idTransformParameter's cases, so a write followed by a read returns the same value. For
     * example, preTime 20 gives 22, which becomes "16" and reads back as 20.
     */
    private int parameterTransformID(int e) {
        int id = -1;
        switch (e) {
            case 0:
                if (recordResolutionWidth == 1920 && recordResolutionHeight == 1080) {
                    id = 4;
                } else if (recordResolutionWidth == 1280 && recordResolutionHeight == 720) {
                    id = 6;
                } else if (recordResolutionWidth == 720 && recordResolutionHeight == 480) {
                    id = 7;
                }
                break;
            case 1:
                if (preTime == 10) {
                    id = 21;
                } else if (preTime == 20) {
                    id = 22;
                } else if (preTime == 30) {
                    id = 23;
                }
                break;
            case 2:
                id = 20;
                break;
            case 3:
                if (delayTime == 10) {
                    id = 25;
                } else if (delayTime == 20) {
                    id = 32;
                } else if (delayTime == 30) {
                    id = 33;
                }
                break;
            case 4:
                id = 24;
                break;
            case 5:
                if (storageTime == 5) {
                    id = 54;
                } else if (storageTime == 10) {
                    id = 55;
                } else if (storageTime == 15) {
                    id = 56;
                }
                break;
            case 6:
                id = isCirStorage ? 2 : 1;
                break;
        }
        return id;
    }

    /**
     * The number is cached, so a failed read returns the previous value, which is null before any
     * success.
     */
    public String getUserNumber() {
        try {
            userNumber = userSettingManager.GetUserNumber();
        }catch (Exception e){
            e.printStackTrace();
        }
        return userNumber;
    }

    /**
     * Rank and position are not cached, and each returns the empty string when the read throws.
     */
    public String getPoliceRank() {
        String policeRank = "";
        try {
             policeRank = userSettingManager.GetPoliceRank();
        }catch (Exception e){
            e.printStackTrace();
        }
        return policeRank;
    }

    public String getPolicePosition(){
        String policePosition = "";
        try {
            policePosition = userSettingManager.GetPolicePosition();
        }catch (Exception e){
            e.printStackTrace();
        }
        return policePosition;
    }

    /**
     * The name is cached like the user number, and a failed read keeps the previous value.
     */
    public String getUserName(){
        try {
            userName = userSettingManager.GetUserName();
        }catch (Exception e){
            e.printStackTrace();
        }
        return userName;
    }

    /**
     * Null or empty input returns false without calling the manager. Otherwise the five slots
     * STASSID_0 to STASSID_4 are each wrapped in double quotes, so the argument must carry its own
     * quotes: "\"Home\"" matches a stored Home. Exceptions from the manager are not caught here.
     */
    public boolean isInWIFIWhiteList(String ssID){
        if (ssID == null||"".equals(ssID)){
            return false;
        }else{
            if (ssID.equals("\""+userSettingManager.GetWiFiSSID("STASSID_0")+"\"")){
                return true;
            }else if (ssID.equals("\""+userSettingManager.GetWiFiSSID("STASSID_1")+"\"")){
                return true;
            }else if (ssID.equals("\""+userSettingManager.GetWiFiSSID("STASSID_2")+"\"")){
                return true;
            }else if (ssID.equals("\""+userSettingManager.GetWiFiSSID("STASSID_3")+"\"")){
                return true;
            }else if (ssID.equals("\""+userSettingManager.GetWiFiSSID("STASSID_4")+"\"")){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * The RemoteException reaches the caller. Only the SWITCH_AES_ON id reads as enabled, so any
     * other value reads as disabled.
     */
    public boolean isEnableAES() throws RemoteException {
        int aesSw = mAutoSettingManager.getSwitchAES();
        return  aesSw == AutoDeviceSettings.AutoConst.SWITCH_AES_ON.id();
    }

    /**
     * The first argument is 0, the same first argument that every setter in this class passes to
     * the manager.
     */
    public void setEnableAES(boolean enable) throws RemoteException {
        if (enable)
            mAutoSettingManager.setSwitchAES(0, AutoDeviceSettings.AutoConst.SWITCH_AES_ON.id());
        else
            mAutoSettingManager.setSwitchAES(0, AutoDeviceSettings.AutoConst.SWITCH_AES_OFF.id());

    }
}
