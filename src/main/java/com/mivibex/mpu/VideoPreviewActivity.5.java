package com.mivibex.mpu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorEventListener;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lovdream.devicemanager.DeviceManager;
import com.mivibex.common.Utils;
import com.mivibex.control.BtxLedControl;
import com.mivibex.control.MC1AndC350LedControl;
import com.mivibex.control.Pelco_d_StatusControl;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.VideoPreviewUI;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, SensorEventListener
{
    public boolean isConfing = false;
    public boolean isCharging = false;
    private ImageView batteryImage;
    private ImageView batteryImage2;
    private TextView batteryText;
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            int mBatteryLevel = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            batteryValue = (mBatteryLevel * 100) / scale;
            batteryStatus = intent.getIntExtra("status", 0);
            boolean present = intent.getBooleanExtra("present", true);
            if (!present)
            {
                Utils.sendEventSource(VideoPreviewActivity.this, 4113);
            }
            if (Build.MODEL.equals("") && "".equals(""))
            {
                if (batteryValue <= 5)
                {
                    if (mpu.getPreviewEntity().isRecord())
                    {
                        isRecord();
                    }
                    isPowerLow = true;

                }
                else 
                {
                    isPowerLow = false;
                }

            }

            if (!Build.MODEL.equals("") && !Build.MODEL.equals("")
                    && !Build.MODEL.equals("4G_camera") && !Build.MODEL.equals("")
                    && !Build.MODEL.equals("") && !Build.MODEL.equals("")
                    && !Build.MODEL.equals("") && !Build.MODEL.equals("")
                    && !Utils.isZ128() && !Build.MODEL.equals("DATANG V90")
                    && !Build.MODEL.equals("") && !Build.MODEL.equals("")
                    && !Build.MODEL.equals("") && !Build.MODEL.equals("") && !Utils.isZW())
            {
                if (Utils.isC350() || Build.MODEL.equals("") || Build.MODEL.equals(""))
                {
                    if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING && !isCharging)
                    {
                        if (Build.MODEL.equals("") && "".equals(""))
                        {
                            // charging started: drop a pending start and stop a running recording
                            recordHandle.removeMessages(178);
                            if (mpu.getPreviewEntity().isRecord())
                            {
                                Message msg = new Message();
                                msg.what = 177;
                                recordHandle.sendMessage(msg);
                            }
    
                        }
                        isCharging = true;
                        if (Build.MODEL.equals(""))
                        {
                            MC1AndC350LedControl.ControlMC1LED(MC1AndC350LedControl.GREEN_LED_FLICKER);
                        }
                        else if (Utils.isC350())
                        {
                            Log.d("VideoPreviewActivity", "");
                            DeviceManager.getInstance().setLedColor(getLedColorRgb(), false);
                        }
    
                    }
                    else if (batteryStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING && isCharging)
                    {
                        isCharging = false;
                        MC1AndC350LedControl.ControlMC1LED(MC1AndC350LedControl.GREEN_LED_OFF);
                        MC1AndC350LedControl.ControlMC1LED(MC1AndC350LedControl.GREEN_LED_ON);
                    }
                    else if (batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING && isCharging)
                    {
                        if (Build.MODEL.equals("") && "".equals(""))
                        {
                            if (mpu.getHytera().storageCapacityWarning())
                            {
                                return;
                            }
                            wifiManager.getConnectionInfo().getSSID();
                            if (mpu.getPreviewEntity().isAutoVideo())
                            {
                                // charging stopped: drop a pending stop and start recording again
                                recordHandle.removeMessages(177);
                                if (!mpu.getHytera().storageCapacityWarning() && !mpu.getPreviewEntity().isRecord())
                                {
                                    Message msg = new Message();
                                    msg.what = 178;
                                    recordHandle.sendMessage(msg);
                                }
                            }
    
                        }
                        else
                        {
                            Log.d("VideoPreviewActivity", "");
                            DeviceManager.getInstance().setLedColor(getLedColorRgb(), false);
                        }
                        isCharging = false;
                    }
                }

            }
            else
            {
                if (batteryValue >= 100)
                {
                    batteryText.setText("100%");
                }
                else
                {
                    batteryText.setText(batteryValue + "%");
                }
                batteryImage2.setBackgroundResource(R.drawable.battery_gif);
                AnimationDrawable gifDrawable2 = (AnimationDrawable) batteryImage2.getBackground();
                if (mBatteryLevel == 100)
                {
                    batteryImage2.setVisibility(View.GONE);
                }
                if (Build.MODEL.equals(""))
                {
                    if (batteryValue >= 100)
                    {
                        BtxLedControl.writeFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", "255");
                    }
                    else
                    {
                        if (!isConfing)
                        {
                            BtxLedControl.writeFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", "0");
                        }

                    }
                }
                if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING)
                {
                    isCharging = true;
                    batteryImage.setVisibility(View.GONE);
                    batteryImage2.setVisibility(View.VISIBLE);
                    if (!gifDrawable2.isRunning())
                    {
                        gifDrawable2.stop();
                        gifDrawable2.start();
                    }
                }
                else
                {
                    isCharging = false;
                    gifDrawable2.stop();
                    batteryImage2.setVisibility(View.GONE);
                    batteryImage.setVisibility(View.VISIBLE);
                    batteryImage.setImageResource(R.drawable.battery);
                    batteryImage.getDrawable().setLevel(mBatteryLevel);
                }
            }
        }
    };

    private static boolean isPowerLow = false;
    private int time = 0;

    private int batteryValue = 100;
    private int batteryStatus = -1;
    private Timer LowBatteryTimer = new Timer();
    private MPUApplication mpu;

    Timer signalTimer = new Timer();
    TimerTask signalTask = new TimerTask()
    {
        public void run()
        {
            telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    };
    private ImageView m4GImage;
    private TelephonyManager telephoneManager;
    private WifiManager wifiManager;

    private TextView m4GText;
    PhoneStateListener phoneStateListener = new PhoneStateListener()
    {
        public void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);

            // no SIM card: report "no signal"
            int simState = telephoneManager.getSimState();
            if ((simState == TelephonyManager.SIM_STATE_ABSENT)
                    || simState == TelephonyManager.SIM_STATE_UNKNOWN)
            {
                Pelco_d_StatusControl.pelco_d_control(new byte[]{});
            }
            else
            {
                int asu = getSignalStrength(signalStrength, telephoneManager.getNetworkType());
                if (m4GImage.getVisibility() == View.GONE)
                {
                    m4GImage.setVisibility(View.VISIBLE);
                }

                int networkType = telephoneManager.getNetworkType();
                if (VideoPreviewUI.getInstance(VideoPreviewActivity.this).getSystemPropertiesStr().equals("")
                        && telephoneManager.getSimOperatorName().equals("") && networkType == 7)
                {
                    networkType = 13;
                }

                switch (networkType)
                {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    m4GText.setVisibility(View.VISIBLE);
                    m4GText.setText("");
                    if (Utils.isMobileConnected(VideoPreviewActivity.this))
                    {
                        m4GImage.setBackgroundResource(R.drawable.signal_eg_small);
                    }
                    break;
                // 3G signal
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case 15:
                    m4GText.setVisibility(View.VISIBLE);
                    m4GText.setText("");
                    if (Utils.isMobileConnected(VideoPreviewActivity.this))
                    {
                        m4GImage.setBackgroundResource(R.drawable.signal_3g_small);
                    }
                    break;
                case 13:
                    m4GText.setVisibility(View.VISIBLE);
                    m4GText.setText("");
                    if (Utils.isMobileConnected(VideoPreviewActivity.this))
                    {
                        m4GImage.setBackgroundResource(R.drawable.signal_4g_small);
                    }
                    break;

                default:
                    m4GImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_0));
                    break;
                }
                if (asu == 4)
                {
                    m4GImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_5));
                    if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                }
                else if (asu == 3)
                {
                    m4GImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_4));
                    if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                }
                else if (asu == 2)
                {
                    m4GImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_3));
                    if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                }
                else if (asu == 1)
                {
                    m4GImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_2));
                    if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                }
                else if (asu == 0)
                {
                    m4GImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_0));
                    if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                }

            }
        }
    };

    private boolean connected = false;

    private Handler recordHandle = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

            // stop a running recording
            case 177:
                if (mpu.getPreviewEntity().isRecord())
                {
                    isRecord();
                }
                break;
            // start recording unless storage is low or already recording
            case 178:
                if (!(mpu.getHytera().storageCapacityWarning()) && !mpu.getPreviewEntity().isRecord())
                {
                    isRecord();

                }
                break;
            default:
                break;
            }
        };
    };

}
