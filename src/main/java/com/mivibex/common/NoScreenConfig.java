/*
 * Loads headless-device defaults from the DefScreenConfig.json asset into the shared objects held
 * by MPUApplication. loadNoSreenConfig first parses the file into jsonObject. Only when iHasScreen
 * is 0 does it then run the four loaders in turn, each copying keys from that stored object into
 * the server, face, shared and camera settings. Each loader has its own catch, so a missing or
 * mistyped key stops only the rest of that loader. updateIni separately writes a new server
 * address and port into the server parameters and the ini file.
 */
package com.mivibex.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.mivibex.adapter.BVPU_FaceParam;
import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.mpu.service.MPUApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class NoScreenConfig {

    /** TAG(UI 无界面) */
    private String TAG = "NoScreenConfig";

    private Context context;        // 上下文

    /**
     * Set by loadNoSreenConfig and read by every private loader, so those loaders must run after
     * it.
     */
    private JSONObject jsonObject;  // 保存json文件

    private MPUApplication mpu;     // 应用实例

    /***************************************** public method **********************************************/

    public NoScreenConfig(Context context,MPUApplication mpu){
        this.context = context;
        this.mpu = mpu;
    }

    /**
     * 更新 mpu.ini
     * @param szServerAddr
     * @param iServerPort
     */
    public void updateIni(final String szServerAddr, final int iServerPort) {
        // The shared server parameter object is changed in place before the ini file is rebuilt
        // from it, so the in-memory and file values agree.
        BVPU_ServerParam param = mpu.getServerParam();
        param.szServerAddr = szServerAddr;
        param.iServerPort = iServerPort;
        IniManage.createIni(param, mpu.getPreviewEntity());
        Utils.scanFolder(context, IniManage.ADDRESS_DIR);
    }

    /**
     * 加载配置文件
     */
    public boolean loadNoSreenConfig(){
        // 加载配置文件(DefScreenConfig.json)
        String json = ReadFile("DefScreenConfig.json");

        MPUShareDate shareDate = mpu.getPreviewEntity();
        try {
            // An unreadable asset leaves json empty, which fails to parse; the error is logged and
            // nothing is loaded.
            jsonObject = new JSONObject(json);
            // An iHasScreen of 0 records 0 via setNoScreen and applies the settings below; any
            // other value records 1 and skips them.
            if (jsonObject.getInt("iHasScreen") == 0) {
                shareDate.setNoScreen(0);
                loadServerParam();
                loadFaceParam();
                loadShareDate();
                loadEncode();
            } else {
                shareDate.setNoScreen(1);
            }
        }catch (JSONException e){
            Log.e(TAG, e.getMessage());
        }
        // Returns false on every path, whether or not loading succeeded.
        return false;
    }

    /**************************************** private method *******************************************/

    /**
     * 加载 ServerParam
     */
    private void loadServerParam() {
        try {
            BVPU_ServerParam param = mpu.getServerParam();
            // An existing ini file takes priority for the server address and port; only when it is
            // absent are they taken from the JSON and a new ini file written.
            if (IniManage.isExist()) {
                IniManage.readIni(param, mpu.getPreviewEntity());
            } else {
                param.szServerAddr = jsonObject.getString("szServerAddr");
                param.iServerPort = jsonObject.getInt("iServerPort");
                IniManage.createIni(param, mpu.getPreviewEntity());
            }
            // An empty name in the JSON keeps the current device or channel name.
            if (!jsonObject.getString("szDeviceName").equals("")) {
                param.szDeviceName = jsonObject.getString("szDeviceName");
            }
            if (!jsonObject.getString("szChannelName").equals("")) {
                param.szChannelName = jsonObject.getString("szChannelName");
            }
            param.bGPSEnable = jsonObject.getInt("bGPSEnable");
            // iMediaDir is rebuilt from 0 on each load: video sets bit 0 and voice sets bits 2 and
            // 3, so both true gives 0x1 ^ 0xC = 0xD (13).
            param.iMediaDir = 0;
            Log.i(TAG, "param.iMediaDir----->" + param.iMediaDir);
            // 视频方向位
            if (jsonObject.getBoolean("bVideoTran")) {
                param.iMediaDir ^= 1;
            }
            // 音频方向位
            if (jsonObject.getBoolean("bVoiceTran")) {
                param.iMediaDir ^= 0xc;
            }
            Log.i(TAG, "param---->" + param.toString());
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
    }

    /**
     * 加载 FaceParam
     */
    private void loadFaceParam() {
        try {
            BVPU_FaceParam param = mpu.getFaceParam();
            param.bFaceDetection = jsonObject.getInt("bFaceDetection");
            param.bFaceRecognition = jsonObject.getInt("bFaceRecognition");
            param.bFaceSave = jsonObject.getInt("bFaceSave");
            Log.i(TAG, param.toString());
        }catch (JSONException e){
            Log.i(TAG,e.getMessage());
        }
    }

    /**
     * 加载 MPUShareDate(共享数据)
     */
    private void loadShareDate() {
        try {
            MPUShareDate shareDate = mpu.getPreviewEntity();
            // These two flags reuse the keys that set iMediaDir in loadServerParam.
            shareDate.setbVideoTran(jsonObject.getBoolean("bVideoTran"));
            shareDate.setbVoiceTran(jsonObject.getBoolean("bVoiceTran"));
            shareDate.setScreenSwitch(jsonObject.getBoolean("screenSwitch"));
            shareDate.setStartSwitch(jsonObject.getBoolean("startSwitch"));
            shareDate.setAutoDeviceID(jsonObject.getBoolean("autoDeviceID"));
            shareDate.setAutoLogin(jsonObject.getBoolean("autoLogin"));
            shareDate.setAutoVideo(jsonObject.getBoolean("autoVideo"));
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
    }

    /**
     * 加载 CameraParam
     */
    private void loadEncode(){
        try {
            CameraParam cameraParam = mpu.getCameraParam();
            // A missing key stops the remaining assignments; for example, an absent iHeight leaves
            // height, width and encodeCovertIndex unchanged.
            cameraParam.bitrate = jsonObject.getInt("iBitrate");
            cameraParam.outputFrameRate = jsonObject.getInt("iFramerate");
            cameraParam.encodeColorFormat = jsonObject.getInt("iColorFormat");
            cameraParam.height = jsonObject.getInt("iHeight");
            cameraParam.width = jsonObject.getInt("iWidth");
            cameraParam.encodeCovertIndex = jsonObject.getInt("iYUVConvert");
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
    }

    /**
     * 读取配置文件
     * @param file
     */
    public String ReadFile(String file) {
        // Joins lines with no separator, so line breaks in the asset are dropped; on IOException
        // whatever was read so far is returned, possibly empty.
        String res="";
        BufferedReader reader = null;
        try{
            InputStream inputStream = context.getResources().getAssets().open(file,AssetManager.ACCESS_RANDOM);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);

            String line = "";
            while((line = reader.readLine()) != null){
                res += line;
            }
            reader.close();
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            // The finally block closes the reader even when reading throws partway through.
            if(reader != null){
                try{
                    reader.close();
                }catch(IOException e1){

                }
            }
        }
        return res;
    }

}
