/*
 * Drives the location SDK client and turns each accepted fix into a BVCU_PUCFG_GPSData record. The
 * constructor registers the listener with a 5000 ms scan span; doSomethingInitialize switches to
 * the user-set frequency and doSomethingRelease switches back, with bRequest recording which mode
 * is active so that updateInterval reapplies the frequency only while it is set. Each fix updates
 * a GPS-icon broadcast, and fixes that pass the source checks are converted to WGS84, sent through
 * BVPU.InputGPSData, stored on the MPUApplication and start a timer that re-sends the stored data.
 * finishTimer stops that timer so a later fix can start a fresh one.
 */
package com.mivibex.baidumap;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivibex.adapter.BVCU_PUCFG_GPSData;
import com.mivibex.adapter.BVCU_WallTime;
import com.mivibex.control.Pelco_d_StatusControl;
import com.mivibex.coresdk.BVPU;
import com.mivibex.coresdk.ReferenceCounter;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.service.MPUApplication;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class BaiduLocationTools extends ReferenceCounter {
    private static final String TAG = "BaiduLocationTools";

    /**
     * Scan span in milliseconds used while no tracking request is active.
     */
    private final int LowFrequency = 5000;

    private final int HighFrequency = 1000;

    /**
     * True from doSomethingInitialize until doSomethingRelease; updateInterval checks it before
     * reapplying the frequency.
     */
    private boolean bRequest = false;

    /**
     * Created together with task by reportGps and cleared together by finishTimer; a cancelled
     * Timer cannot be scheduled again, so both are set to null to let reportGps build new ones.
     */
    private Timer timer;

    private TimerTask task;

    private LocationClient locationClient; // 定位sdk 核心类

    private MPUApplication mpu;

    private Context mContext;

    private LocationListener listener;

    public BaiduLocationTools(Context context) {

        // The context's application must be the MPUApplication, otherwise this cast throws
        // ClassCastException.
        mpu = (MPUApplication) context.getApplicationContext();
        this.mContext = context;
        this.locationClient = new LocationClient(context.getApplicationContext());
        listener = new LocationListener();
        this.locationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setOpenGps(true); // 可选，默认false,设置是否使用gps
        option.setTimeOut(10000);
        option.setCoorType("bd09ll"); // 可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(LowFrequency); // 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true); // 可选，设置是否需要地址信息，默认不需要
        option.setNeedDeviceDirect(true); // 可选，设置是否需要设备方向结果
        this.locationClient.setLocOption(option);
        Log.d(TAG, "init!");
    }

    public void startLocationStart() {
        Log.d(TAG, "startLocationStart");
        locationClient.start();
    }

    public void stopLocationStart() {
        Log.d(TAG, "stop!");
        if (null != locationClient) {
            locationClient.stop();
        }
        // After the client stops, this fixed seven-byte array is passed to
        // Pelco_d_StatusControl.pelco_d_control.
        byte[] temp1 = new byte[] { (byte) 0xFF, 01, 0x00, (byte) 0xD3, 0x14, 0x00, (byte) 0xE8 };
        Pelco_d_StatusControl.pelco_d_control(temp1);
    }

    @Override
    public void doSomethingRelease() {
        Log.d(TAG, "doSomethingRelease");
        bRequest = false;
        // Reads the current option back and changes only its scan span, so the other settings from
        // the constructor are kept.
        LocationClientOption option = locationClient.getLocOption();
        option.setScanSpan(LowFrequency);
        locationClient.setLocOption(option);
    }

    @Override
    public void doSomethingInitialize() {
        Log.d(TAG, "doSomethingInitialize mpu.getScanSpan()" + mpu.getScanSpan());
        // Clamps the frequency in seconds to at least 1 and writes the clamp back: a stored 0
        // becomes 1 and gives a 1000 ms span, while 3 gives 3000 ms.
        if (mpu.getPreviewEntity().getGpsLocationFrequency() < 1) {
            mpu.getPreviewEntity().setGpsLocationFrequency(1);
        }

        bRequest = true;
        LocationClientOption option = locationClient.getLocOption();
        option.setScanSpan(mpu.getPreviewEntity().getGpsLocationFrequency() * 1000);
        locationClient.setLocOption(option);
        // Records the span actually applied on the application object.
        mpu.setScanSpan(option.getScanSpan());
    }

    public void updateInterval() {
        Log.d(TAG, "updateInterval");
        if (bRequest) {
            doSomethingInitialize();
        }
    }

    // 上报数据
    public void reportGps() {
        // Both must be null, so the calls that come with every processed fix start the timer only
        // once until finishTimer runs.
        if (timer == null && task == null) {
            timer = new Timer();
            task = new TimerTask() {

                @Override
                public void run() {
                    try {
                        // Sends the last stored fix with the second argument true, unlike the
                        // per-fix send, which passes false; exceptions are only printed, so the
                        // timer thread keeps running.
                        BVPU.InputGPSData(mpu.getGPSData(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Delay and period are both the upload interval in seconds times 1000, so 5 gives a
            // first send after 5000 ms and then one every 5000 ms; Timer.schedule throws
            // IllegalArgumentException for a period of 0 or less.
            timer.schedule(task, mpu.getPreviewEntity().getGpsUploadInterval() * 1000, mpu.getPreviewEntity().getGpsUploadInterval() * 1000);
        }
    }

    public void finishTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // GPS fixes, Wi-Fi ("wf") fixes and cell ("cl") fixes with the base-station option set
            // enable the icon and continue; other cell and network fixes and all other types
            // disable it and return.
            if (null != location) {
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    DialogBroadCast.sendDialogBroadCastWithData("show_gps_iamge",
                            "gpsImageEnable", mContext);
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    if (location.getNetworkLocationType().equals("wf")) {
                        DialogBroadCast.sendDialogBroadCastWithData("show_gps_iamge",
                                "gpsImageEnable", mContext);
                    } else if (location.getNetworkLocationType().equals("cl")) {
                        if (mpu.getPreviewEntity().isBaseStation()) {
                            DialogBroadCast.sendDialogBroadCastWithData(
                                    "show_gps_iamge",
                                    "gpsImageEnable", mContext);
                        } else {
                            DialogBroadCast.sendDialogBroadCastWithData(
                                    "show_gps_iamge",
                                    "gpsImageDisable", mContext);
                            return;
                        }
                    } else {
                        DialogBroadCast.sendDialogBroadCastWithData("show_gps_iamge",
                                "gpsImageDisable", mContext);
                        Log.d(TAG, "location");
                        return;
                    }
                } else if(location.getLocType()==BDLocation.TypeOffLineLocation){
                	DialogBroadCast.sendDialogBroadCastWithData("show_gps_iamge",
                            "gpsImageDisable", mContext);
                }else {
                    DialogBroadCast.sendDialogBroadCastWithData("show_gps_iamge",
                            "gpsImageDisable", mContext);
                    Log.d(TAG, "location.getLocType----->" + location.getLocType());
                    return;
                }
                Log.d(TAG, "location.getLocType----->" + location.getLocType()
                        + ",coortype = " + location.getCoorType());
                if (location.hasAddr()) {
                    mpu.setAddrStrFormGPS(location.getAddrStr());
                }

                // Without the base-station option, cell and Wi-Fi fixes stop here after the
                // address is stored; the literal-first equals keeps a null network type from
                // throwing.
                if (!mpu.getPreviewEntity().isBaseStation()
                        && ("cl".equals(location.getNetworkLocationType()) || "wf"
                                .equals(location.getNetworkLocationType()))) {
                    return;
                }
                // Fixes not already in wgs84 are passed to GlobalTool.BAIDU_to_WGS84 before the
                // coordinates are read from location.
                if (!location.getCoorType().equals("wgs84")) {
                    GlobalTool.BAIDU_to_WGS84(location);
                }
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                BVCU_PUCFG_GPSData gpsData = new BVCU_PUCFG_GPSData();
                BVCU_WallTime wallTime = new BVCU_WallTime();
                Calendar c = Calendar.getInstance();
                wallTime.iDay = (char) c.get(Calendar.DATE);
                // HOUR runs from 0 to 11, so 12 is added in the afternoon: 3 PM gives HOUR 3 and
                // iHour 15.
                if (c.get(Calendar.AM_PM) == 0) {
                    wallTime.iHour = (char) c.get(Calendar.HOUR);
                } else if (c.get(Calendar.AM_PM) == 1) {
                    wallTime.iHour = (char) (c.get(Calendar.HOUR) + 12);
                }
                wallTime.iMinute = (char) c.get(Calendar.MINUTE);
                // Calendar.MONTH is zero-based, so March (2) is stored as 3.
                wallTime.iMonth = (char) (c.get(Calendar.MONTH) + 1);
                wallTime.iSecond = (char) c.get(Calendar.SECOND);
                wallTime.iYear = (short) c.get(Calendar.YEAR);

                gpsData.stTime = wallTime;
                // Degrees are scaled by 10^7 and truncated: 39.9123456 becomes 399123456, and ±180
                // degrees still fits in an int.
                gpsData.iLatitude = (int) (latitude * 10000000);
                gpsData.iLongitude = (int) (longitude * 10000000);
                // For example, 36 km/h gives 36 / 3.6 * 1000 = 10000.
                gpsData.iSpeed = (int) (location.getSpeed() / 3.6 * 1000); // km/h -> 0.001m/s
                // 为单位
                gpsData.bOrientationState = 0x01;
                gpsData.bAntennaState = 0x01;
                // For example, an altitude of 50.5 m gives 5050.
                gpsData.iHeight = (int) (location.getAltitude() * 100); // 0.01
                // 米为单位
                
                gpsData.iStarCount = location.getSatelliteNumber();
                // Direction in degrees scaled by 1000: 90.5 gives 90500.
                gpsData.iAngle =  (int) (location.getDirection()* 1000) ;
                BVPU.InputGPSData(gpsData, false);

                // The fix is also passed to the GPS recorder, but only while the preview entity
                // has GPS recording turned on.
                if(mpu.getPreviewEntity().isGpsRecord()){
                	 mpu.getmGPSRecord().inputGPSData(gpsData);
                }
               
                // Stored before reportGps so that the timer task, which reads mpu.getGPSData(),
                // sends this fix.
                mpu.setGPSData(gpsData);
                reportGps();
                Message message = new Message();
                // Each processed fix posts message code 140 to the preview activity's handler, so
                // getPreviewActivity must return non-null here.
                message.what = 140;
                mpu.getPreviewActivity().handler.sendMessage(message);
            }
        }
    };

}
