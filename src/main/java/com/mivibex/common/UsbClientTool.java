/*
 * Reads device and user details from the "dev_info" preferences, opened world-readable,
 * world-writeable and multi-process, and stores a video size through the application's
 * SharedTools. The first constructor argument opens the preferences; the second supplies the
 * MPUApplication. The static device and user IDs default to "000000" and are shared by every
 * caller in the process.
 */
package com.mivibex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

public class UsbClientTool {
    private SharedPreferences devPreferences;
    private SharedTools sharedTools;

    private MPUApplication mpu;

    /**
     * Static, so setDID and setPID overwrite the value for every instance and caller in the
     * process.
     */
    private  static String deviceID = "000000";
    private  static String userID  = "000000";


    public UsbClientTool(Context context, Context mContext){
        try {
            devPreferences = context.getSharedPreferences("dev_info",
                    Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE | Context.MODE_MULTI_PROCESS);
        }catch (RuntimeException e){
            // If opening the preferences throws, the error is logged and devPreferences stays
            // null, and every getter below reading it then throws.
            Log.e("UsbClientTool", e.getLocalizedMessage());
        }
        mpu = ((MPUApplication)mContext.getApplicationContext());
        sharedTools = mpu.getSharedTools();
    }

    public static String getDID(){
        return deviceID;
    }

    public static String getPID(){
        return userID;
    }

    public static void setDID(String did){
        deviceID = did;
    }

    public static void setPID(String pid){
        userID = pid;
    }

    public int getVideoSize(int size){
        // The argument is only the fallback returned when no "VideoSize" value has been stored.
        return sharedTools.getShareInt("VideoSize", size);
    }

    public void setVideoSize(int videoSize){
        sharedTools.setShareInt("VideoSize", videoSize);
    }

    /**
     * 获取设备ID
     */
    public String getDeviceID(String deviceID){
        // Each getter from here on returns its argument when the key is absent; getPassword, for
        // example, reads "admin_pw" with its pid parameter as the default.
        return devPreferences.getString("dev_id", deviceID);
    }

    /**
     * 获取警员警号
     * @param pid
     */
    public String getPoliceID(String pid){
        return devPreferences.getString("pid", pid);
    }
    
    /**
     * 获取用户界面密码
     * @param pid  
     */
    public String getPassword(String pid){
        return devPreferences.getString("admin_pw", pid);
    }

    /**
     * 获取姓名
     * @param user
     */
    public String getUserName(String user){
        return devPreferences.getString("userName", user);
    }

    /**
     * 获取所属单位编号
     * @param no
     */
    public String getUnitNumber(String no){
        return devPreferences.getString("unitNo", no);
    }

    /**
     * 获取所属单位名称
     * @param name
     */
    public String getUnitName(String name){
        return devPreferences.getString("unitName", name);
    }

}
