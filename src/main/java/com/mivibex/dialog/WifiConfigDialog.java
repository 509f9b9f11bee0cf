/*
 * Shows a dialog where the user enters or picks a camera address and sees nearby hosts on the
 * device's hotspot. onCreate picks a layout for the device model and binds the views. initData
 * then loads saved addresses from the database into the spinner, wires the buttons and restores
 * the last address. initApData reads the hotspot state and, when the hotspot is open, starts
 * ApTask to scan the local /24 subnet. Taps on the host list go through click, which either
 * rescans or runs ApCheckIpTask and writes a reachable address into the input. apList, apAdapter
 * and watiDialog are shared by the UI callbacks and the UI-thread phases of both tasks.
 */
package com.mivibex.dialog;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.adapter.SpinnerAdapter;
import com.mivibex.adapter.WifiConfigApAdapter;
import com.mivibex.common.DensityUtil;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.common.WifiIPCInfoEntity;
import com.mivibex.keyboard.KeyboardUtil;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.WifiIPCDBTools;
import com.mivibex.view.SpinnerView;
import com.mivibex.view.SwitchItem;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 连接 设置dialog
 */
public class WifiConfigDialog extends BaseDialog2 implements WifiConfigApAdapter.ApAdapterOnClickCallback {
    private VideoPreviewActivity activity;

    private Context context;
    private static final String TAG = "WifiConfigDialog";
    private TextView textViewTitle;
    private Button mButtonOk; //确定按钮
    private Button mButtonCancle; //取消按钮
    private EditText editTextIP; //输入IP
    private SpinnerView spinnerViewIP;
    private List<String> data;
    /**
     * Trimmed input text at the moment OK is pressed; it is written to shared preferences and, for
     * accepted addresses, to the database.
     */
    private String addr; //IP address
    private String title;
    private MPUDBHelper helper;
    private KeyboardUtil keyboardUtil;
    private SharedTools sharedTools;
    /**
     * Saved camera entries read from the database, in the same order as the spinner's data list,
     * so the delete callback can use a spinner position as an index here.
     */
    private List<WifiIPCInfoEntity> ipcInfoList = null;
    /**
     * Set by saveAddrToDB when the entered address already exists in ipcInfoList; it makes that
     * method update the row instead of inserting one.
     */
    private boolean bFound = false;

    private RelativeLayout wifiLayout;
    private RotateLayout rotateLayout;
    private SwitchItem apSwitchItem;
    private ListView apListView;
    private WifiConfigApAdapter apAdapter;
    private TextView textViewApNotOpen;//AP 信息
    private List<WifiP2pDevice> devices = new ArrayList<WifiP2pDevice>();
    /**
     * Backing list of the host adapter; once a scan starts, index 0 holds a header text with the
     * host count in brackets and each later index holds one reachable IPv4 address.
     */
    private ArrayList<String> apList = new ArrayList<>();
    private TextView textViewLocalIp;
    /**
     * Guard for the hotspot switch listener: while it is false, switch changes do not open the
     * tethering screen, so code can set the switch without launching it.
     */
    private boolean apSwitchLegitimacy = true; //对AP开关非法点击
    /**
     * Busy dialog opened by click and closed by the next task's onPostExecute; while it is
     * non-null, another tap reuses it instead of opening a second one.
     */
    private CheckUpdateWatiDialog watiDialog = null;

    public WifiConfigDialog(Context context, String title) {
        super(context, R.style.login_dialog);
        this.title = title;
        // The context must be a VideoPreviewActivity, or this cast throws ClassCastException; the
        // field is later used for the window manager and the database helper.
        activity = (VideoPreviewActivity) context;
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
        sharedTools = ((MPUApplication) context.getApplicationContext()).getSharedTools();
    }

    private MPUApplication mpu;

    /**
     * Chooses one of two layouts by device model (one model also switches SpinnerView into its
     * alternate orientation mode), binds the views, and runs initData before initAction so the
     * switch already has its initial state when the listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.MODEL.equals("T6A")) {
            setContentView(R.layout.wifi_config_dialog_t6a);
        } else if (Build.MODEL.equals("len6737t_36_n")) {
            SpinnerView.setViewOrientationBool(true);
            setContentView(R.layout.wifi_config_dialog_t6a);
        } else {
            setContentView(R.layout.wifi_config_dialog);
        }
        spinnerViewIP = (SpinnerView) findViewById(R.id.wifi_ip_edit_view);
        textViewTitle = (TextView) findViewById(R.id.wifi_config_dialog_title);
        mButtonOk = (Button) findViewById(R.id.wifi_config_dialog_set_ok);
        mButtonCancle = (Button) findViewById(R.id.wifi_config_dialog_set_cancel);
        textViewTitle.setText(title);
        editTextIP = spinnerViewIP.getEditText();
        editTextIP.setImeOptions(EditorInfo.IME_ACTION_DONE);
        wifiLayout = (RelativeLayout) findViewById(R.id.wifi_config_layout);
        apSwitchItem = (SwitchItem) findViewById(R.id.switchItem_set_switch_wifi_ap);
        apListView = (ListView) findViewById(R.id.wifi_config_dialog_listview);
        textViewLocalIp = (TextView) findViewById(R.id.wifi_config_dialog_local_ip);
        textViewApNotOpen = (TextView) findViewById(R.id.wifi_config_dialog_ap_not_open_text);

        initData();
        mpu.setWifiConfigDialog(this);
        initAction();
    }

    /**
     * Applies per-model size overrides through Utils.changeViewSize, then attaches the hotspot
     * switch listener.
     */
    private void initAction() {
        final DisplayMetrics screen = new DisplayMetrics();
        final Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(screen);

        // On this model the rotated container and both buttons are sized from the display's
        // heightPixels, each button getting half; for example, a 720 px tall display gives 720 and
        // 360.
        if (Build.MODEL.equals("DATANG V90")) {
            rotateLayout = (RotateLayout) findViewById(R.id.wifi_config_rotate_layout);
            Utils.changeViewSize(rotateLayout, screen.heightPixels, -1);
            Utils.changeViewSize(mButtonOk, -1, screen.heightPixels / 2);
            Utils.changeViewSize(mButtonCancle, -1, screen.heightPixels / 2);
        } else if (Build.MODEL.equals("JW7127")) {
            rotateLayout = (RotateLayout) findViewById(R.id.wifi_config_rotate_layout);
            rotateLayout.setOrientation(360);
            Utils.changeViewSize(rotateLayout, 365, 500);
            Utils.changeViewSize(mButtonOk, -1, 249);
            Utils.changeViewSize(mButtonCancle, -1, 249);
        } else {
            // Other models change only in portrait: the spinner gets its portrait mode and the
            // layout is set to 247 dp through changeHeight.
            if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
                SpinnerView.setViewOrientationBool(true);
                spinnerViewIP.setWifiConfigDialogParentForPortrait(true);
                changeHeight(247);
            }
        }

        // This chain is separate from the one above, so its fixed sizes apply after whatever that
        // chain did; each button gets half the container value (240 to 120, 220 to 110).
        if (Build.MODEL.equals("msm8953 for arm64")) {
            rotateLayout = (RotateLayout) findViewById(R.id.wifi_config_rotate_layout);
            Utils.changeViewSize(rotateLayout, -1, 240);
            Utils.changeViewSize(mButtonOk, -1, 120);
            Utils.changeViewSize(mButtonCancle, -1, 120);
        } else if (Build.MODEL.equals("LB01")) {
            rotateLayout = (RotateLayout) findViewById(R.id.wifi_config_rotate_layout);
            Utils.changeViewSize(rotateLayout, -1, 220);
            Utils.changeViewSize(mButtonOk, -1, 110);
            Utils.changeViewSize(mButtonCancle, -1, 110);
        }
        editTextIP.setSingleLine();
        apSwitchItem.setOnSwitchItemCheckedChangeListener(new SwitchItem.OnSwitchItemCheckedChange() {
            @Override
            public void onSwitchItemCheckedChange(View view, boolean isCheck) {
                // A user flip opens the system tethering settings; the switch is put back in line
                // with the real state only through setApListVisible or setApSwitchItemState.
                if (apSwitchLegitimacy) {
                    openAPUI();
                }
            }
        });
    }

    /**
     * Runs on every touch of the IP field. Some models return at once, some keep the system
     * keyboard, and all others get a taller layout plus a new KeyboardUtil built on each touch.
     */
    private void createKeyboardUtil(EditText editText) {
        if (Build.MODEL.equals("len6737t_36_n") || Build.MODEL.equals("DATANG V90") ||
                Build.MODEL.equals("YL-T5")) {
            return;
        }
        // The input type is captured before any change so it can be put back once the keyboard is
        // set up.
        int sInputType = editText.getInputType();
        // These devices use the system input method; re-setting the captured type leaves the field
        // as it was.
        if (Utils.isZ128() || Build.MODEL.equals("T8") || Utils.isMobilePhone()) {
            editText.setInputType(sInputType);
            return;
        }
        // The listed models get a taller 426 dp layout and all others 406 dp; changeHeight
        // converts these to pixels.
        if (Build.MODEL.equals("T6A") || Build.MODEL.equals("len6737t_36_n")) {
            changeHeight(426);
        } else {
            changeHeight(406);
        }

        keyboardUtil = new KeyboardUtil(this, context, editText);
        keyboardUtil.showKeyboard();
        // Re-applies the captured type so the field ends with the input type it had before
        // KeyboardUtil was created.
        editText.setInputType(sInputType);
    }

    /**
     * Takes a height in dp and converts it with DensityUtil.dip2px; the params object is changed
     * in place and set back so the layout is requested again.
     */
    public void changeHeight(int height) {
        wifiLayout.getLayoutParams().height = DensityUtil.dip2px(context,
                height);
        wifiLayout.setLayoutParams(wifiLayout.getLayoutParams());
    }

    /**
     * Message code for polling the local address: each message reads Utils.getHostIP and, while
     * that is null, posts itself again after 500 ms; the label is written once an address appears.
     */
    public static final int SHOW_IP_DELAY = 10;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_IP_DELAY) {
                String localip = Utils.getHostIP();
                if (localip == null) {
                    handler.sendEmptyMessageDelayed(SHOW_IP_DELAY, 500);
                } else {
                    textViewLocalIp.setText(context.getString(R.string.WifiConfigApLocalIp) + " : " + localip);
                }
            }
        }
    };

    /**
     * Copies each saved entry's address into data in the same order and returns true; for a null
     * or empty list it returns false and leaves data, and so the spinner, untouched.
     */
    private boolean getIPList() {
        if (ipcInfoList != null && ipcInfoList.size() > 0) {
            data = new ArrayList<String>();
            for (WifiIPCInfoEntity wifiIPCInfoEntity : ipcInfoList) {
                data.add(wifiIPCInfoEntity.getWifiIPCAddr());
            }
            return true;
        }

        return false;
    }

    /**
     * Reads all saved entries through a WifiIPCDBTools that is closed right away; helper stays in
     * a field because the delete callback and saveAddrToDB later open their own tools on it.
     */
    private void initSpinnerData() {
        helper = new MPUDBHelper(activity);
        WifiIPCDBTools wifiIPCDBTools = new WifiIPCDBTools(helper);
        ipcInfoList = wifiIPCDBTools.getAllWifiIPCInfo();
        wifiIPCDBTools.close();

        if (getIPList()) {
            spinnerViewIP.setSpinnerDate(data);
        }
    }

    /**
     * Wires the input field, the spinner delete callback and both buttons, restores the last
     * address into the field, and then sets up the hotspot section.
     */
    private void initData() {
        initSpinnerData();
        spinnerViewIP.setDeleteItem(new SpinnerAdapter.OnSpinnerDeleteItem() {
            @Override
            public void onSpinnerDeleteItem(int position) {
                // Positions outside ipcInfoList are ignored, including when nothing was loaded;
                // otherwise the entry leaves the in-memory list and its address is deleted from
                // the database, so both stay in step.
                if (ipcInfoList == null || position < 0 || position >= ipcInfoList.size()) {
                    return;
                }
                WifiIPCDBTools wifiIPCDBTools = new WifiIPCDBTools(helper);
                wifiIPCDBTools.delete(ipcInfoList.remove(position).getWifiIPCAddr());
                wifiIPCDBTools.close();
            }
        });

        editTextIP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                createKeyboardUtil(editTextIP);
                // Returning false lets the EditText handle the touch as usual (focus and cursor)
                // after the keyboard setup.
                return false;
            }
        });
        editTextIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextIP.setSelection(editTextIP.getText().toString().trim().length());
            }
        });


        // 确定
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIPAddress(editTextIP.getText().toString().trim()) || editTextIP.getText().toString().contains("rtsp")) {
                    OrientationToast.makeText(context, context.getString(R.string.WifiCamConnecting), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "--------ip address " + editTextIP.getText().toString());
                    // The broadcast carries the untrimmed text, while addr, the preference and the
                    // database get the trimmed value.
                    DialogBroadCast.sendDialogBroadCastWithData("mpu.wifiipc.check", editTextIP.getText().toString(), context);
                    addr = editTextIP.getText().toString().trim();
                    setLastAddr();
                    saveAddrToDB();
                    dismiss();
                } else if (editTextIP.getText().toString().equals("")) {
                    addr = editTextIP.getText().toString().trim();
                    setLastAddr();
                    dismiss();
                } else {
                    OrientationToast.makeText(context, "请输入有效IP", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 取消
        mButtonCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Restores the address saved by the last OK press; the preference is read with a null
        // default.
        editTextIP.setText(getLastAddr());

        initApData();
    }

    private String getLastAddr() {
        return sharedTools.getShareString("wireless_address", null);
    }

    private void setLastAddr() {
        sharedTools.setShareString("wireless_address", addr);
    }

    /**
     * Builds an entry with port and connect state 0, then updates the stored row when ipcInfoList
     * already holds the same address and inserts a new row otherwise; ipcInfoList itself is not
     * changed.
     */
    private void saveAddrToDB() {
        WifiIPCDBTools wifiIPCDBTools = new WifiIPCDBTools(helper);
        WifiIPCInfoEntity wifiIPCInfoEntity = new WifiIPCInfoEntity();
        wifiIPCInfoEntity.setWifiIPCAddr(addr);
        wifiIPCInfoEntity.setIPCPort(0);
        wifiIPCInfoEntity.setConnect(0);
        for (WifiIPCInfoEntity item : ipcInfoList) {
            if (item.getWifiIPCAddr().equals(wifiIPCInfoEntity.getWifiIPCAddr())) {
                bFound = true;
                break;
            }
        }

        if (bFound) {
            wifiIPCDBTools.update(wifiIPCInfoEntity);
        } else {
            wifiIPCDBTools.insert(wifiIPCInfoEntity);
        }
        wifiIPCDBTools.close();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Reads the hotspot state, shows the local address (blank when there is none), binds the
     * adapter to the shared apList, then shows or hides the list; with the hotspot open, that
     * starts the first scan.
     */
    private void initApData() {
        //获取热点开关状态
        boolean isWifiApOpen = isWifiApOpen(context);
        //获取本地ip
        String localip = Utils.getHostIP();
        Log.i(TAG, "initApData,,localIp:" + localip);
        textViewLocalIp.setText(localip == null ? "" : context.getString(R.string.WifiConfigApLocalIp) + " : " + localip);
        apSwitchItem.setContent(isWifiApOpen);
        apAdapter = new WifiConfigApAdapter(context, apList);
        apAdapter.setOnApAdapterCallback(this);
        apListView.setAdapter(apAdapter);
        setApListVisible(isWifiApOpen);
    }

    /**
     * Brings the switch and the list in line with a hotspot state. The guard is lowered around
     * setContent so the change is not handled like a user flip; when open, the list is shown and a
     * new ApTask scan starts, and otherwise a notice text replaces the list.
     */
    public void setApListVisible(boolean isWifiApOpen) {
        apSwitchLegitimacy = false;
        apSwitchItem.setContent(isWifiApOpen);
        apSwitchLegitimacy = true;
        if (isWifiApOpen) {
            apListView.setVisibility(View.VISIBLE);
            textViewApNotOpen.setVisibility(View.INVISIBLE);
            new ApTask().execute();
        } else {
            apListView.setVisibility(View.GONE);
            textViewApNotOpen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the switch without touching the guard, so whether the listener reacts depends on
     * apSwitchLegitimacy, which setApSwitchLegitimacyBool controls.
     */
    public void setApSwitchItemState(boolean state){
        apSwitchItem.setContent(state);
    }

    public void setApSwitchLegitimacyBool(boolean state){
        apSwitchLegitimacy = state;
    }


    /**
     *  IP 地址是否有效
     * @param ipAddress
     * @return
     */
    public boolean isIPAddress(String ipAddress){
        String ip = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
                "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
                "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
                "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
        Pattern pattern = Pattern.compile(ip);
        Matcher matcher = pattern.matcher(ipAddress);
        return matcher.matches();
    }

    /**
     * Request code sent with the tethering settings intent; the result of that screen returns to
     * VideoPreviewActivity under this code.
     */
    public static int REQUEST_CODE_AP = 21;

    /**
     * Opens the system tethering screen by explicit component name; if that activity is missing or
     * the launch throws for any reason, a failure toast is shown instead.
     */
    private void openAPUI() {
        Intent intent = new Intent();
        try {
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.Settings$TetherSettingsActivity"));
            ((VideoPreviewActivity) context).startActivityForResult(intent, REQUEST_CODE_AP);
        } catch (Exception e) {
            OrientationToast.makeText(context, context.getString(R.string.WifiConfigApOpenFailure), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Open:true, Close:false
     * @param context
     * @return true if the hotspot is enabled
     */
    public static boolean isWifiApOpen(Context context) {
        // getWifiApState and WIFI_AP_STATE_ENABLED are not public SDK members, so both are looked
        // up by reflection on the manager's runtime class. The result is true only when the
        // current state equals the enabled constant; each of the four caught reflection failures
        // returns false.
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Method method = manager.getClass().getDeclaredMethod("getWifiApState");
            int state = (Integer) method.invoke(manager);
            Field field = manager.getClass().getDeclaredField("WIFI_AP_STATE_ENABLED");
            int value = (Integer) field.get(manager);
            if (state == value) {
                return true;
            } else {
                return false;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Position 0 is the header entry and triggers a rescan; any later position holds a host
     * address, which is checked for reachability before it is put into the input. A busy dialog
     * opens first unless one is already showing.
     */
    @Override
    public void click(int position) {
        if (watiDialog == null) {
            watiDialog = new CheckUpdateWatiDialog(context);
            watiDialog.show();
            watiDialog.setText("");
        }
        if (position == 0) {
            //刷新
            new ApTask().execute();
        } else if(position > 0) {
            //选择要连接的ap之前 校验ip是否可以连接成功，如果不能连接不让选中
            String ip = apList.get(position);
            new ApCheckIpTask().execute(ip);
        }
    }

    /**
     * Refreshes the local address label, leaving it blank when Utils.getHostIP returns null.
     */
    public void setLocalIp() {
        String localip = Utils.getHostIP();
        textViewLocalIp.setText(localip == null ? "" : context.getString(R.string.WifiConfigApLocalIp) + " : " + localip);
    }

    // load ap
    private class ApTask extends AsyncTask<Void, Integer, ArrayList<String>> {
        /**
         * On the UI thread before the scan, the list is cut down to the header with count 0, so
         * old hosts disappear while the scan runs.
         */
        @Override
        protected void onPreExecute() {
            apList.clear();
            apList.add(context.getString(R.string.WifiConfigApAddDevice) + "[" + apList.size() + "]");
            apAdapter.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // Without a local address the probe sweep is skipped and only the current ARP table is
            // read.
            String ipaddress = Utils.getHostIP();
            DatagramPacket dgram;
            DatagramSocket socket = null;
            if (ipaddress != null) {
                // send an empty datagram to every host of the subnet so the ARP table gets filled
                dgram = new DatagramPacket("null".getBytes(), 0, "null".length());
                String[] split1 = ipaddress.split("\\.");
                try {
                    socket = new DatagramSocket();
                    int i = 2;
                    while (i < 255) {
                        dgram.setAddress(InetAddress.getByName(split1[0] + "."
                                + split1[1] + "." + split1[2] + "."
                                + String.valueOf(i)));
                        socket.send(dgram);
                        i++;
                        // After the send to .124 the socket is replaced by a new one, so the sweep
                        // uses two sockets; any exception ends the sweep early, and finally closes
                        // whichever socket is open.
                        if (i == 125) {
                            socket.close();
                            socket = new DatagramSocket();
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }

            // Reads /proc/net/arp line by line, splitting on runs of spaces: the first column is
            // the IP and the fourth the hardware address.
            ArrayList<String> arrayList = null;
            BufferedReader bufferedReader = null;
            try {
                arrayList = new ArrayList<String>();
                bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));

                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    String[] split2 = readLine.split(" +");
                    // Keeps only rows whose fourth field is a six-pair colon address other than
                    // all zeros, so the header row and unresolved entries are skipped.
                    if (split2.length >= 4 && (split2[3] != null)
                            && (!split2[3].equals("00:00:00:00:00:00"))
                            && (split2[3].matches("..:..:..:..:..:.."))) {
                        // Each candidate gets InetAddress.isReachable with 1000 ms and, if that
                        // fails, a TCP connect to port 554, the standard RTSP port, within 1500
                        // ms; a host that passes either test is kept.
                        boolean reachable = InetAddress.getByName(split2[0])
                                .isReachable(1000);
                        if(!reachable) {
                            Socket tcpSocket = null;
                            try {
                                tcpSocket =new Socket();
                                tcpSocket.connect(new InetSocketAddress(InetAddress.getByName(split2[0]),554), 1500);
                                Log.i(TAG, "socket.isConnected():" + tcpSocket.isConnected() + "---ip--->" + split2[0]);
                                if(tcpSocket.isConnected()){
                                    reachable = true;
                                }
                            } catch (Exception e) {
                                Log.e(TAG,""+e.toString());
                            } finally {
                                try {
                                    tcpSocket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Log.i(TAG,"isReachable:" + reachable + "--ip:"+ split2[0]);
                        if (reachable)
                            arrayList.add(split2[0]);
                    }
                }
            } catch (Exception e1) {
                Log.e(TAG, "ApTask.doInBackground.error " + e1.getMessage());
                e1.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "ApTask.doInBackground.error " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
            // Returns the reachable addresses in ARP table order; an exception while reading ends
            // the loop, and the addresses collected up to then are returned.
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // With no hosts a toast reports that nothing was found; the list is rebuilt either
            // way, with the header showing the count, for example "[3]" followed by three
            // addresses.
            if (result.size() <= 0) {
                OrientationToast.makeText(context, context.getString(R.string.WifiConfigApQueryNone), Toast.LENGTH_SHORT).show();
            }
            apList.clear();
            apList.add(context.getString(R.string.WifiConfigApAddDevice) + "[" + result.size() + "]");
            apList.addAll(result);
            apAdapter.notifyDataSetChanged();

            // Closes the busy dialog opened by click, if any, and clears the field so the next tap
            // opens a new one.
            if (watiDialog != null) {
                watiDialog.stopUpdateAnimation();
                watiDialog = null;
            }
            //设置本地ip
            String localip = Utils.getHostIP();
            textViewLocalIp.setText(localip == null ? "" : context.getString(R.string.WifiConfigApLocalIp) + " : " + localip);
            super.onPostExecute(result);
        }
    }

    // check that the selected ap ip can be reached
    private class ApCheckIpTask extends AsyncTask<String, Integer, String> {
        /**
         * Runs the same two-stage test as the scan, with 2000 ms per stage; it returns the address
         * when either stage succeeds and null otherwise.
         */
        @Override
        protected String doInBackground(String... params) {
            boolean ping = false;
            try {
                ping = InetAddress.getByName(params[0]).isReachable(2000);
            } catch (IOException e) {
                e.printStackTrace();
                ping = false;
            }

            if(!ping) {
                Socket socket = null;
                try {
                    socket =new Socket();
                    socket.connect(new InetSocketAddress(InetAddress.getByName(params[0]),554), 2000);
                    Log.i(TAG, "socket.isConnected():" + socket.isConnected() + "---ip--->" + params[0]);
                    if(socket.isConnected()){
                        ping = true;
                    }
                } catch (Exception e) {
                    Log.e(TAG,""+e.toString());
                } finally {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (ping == true) {
                return params[0];
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (watiDialog != null) {
                watiDialog.stopUpdateAnimation();
                watiDialog = null;
            }
            // A reachable address is merged into the input: an empty field, or one holding a plain
            // IPv4 address, is replaced outright.
            if(result != null) {
                String inputIp = spinnerViewIP.getEditText().getText().toString();
                if (inputIp.equals("")) {
                    spinnerViewIP.setSpinnerViewText(result);
                } else if (isIPAddress(inputIp)) {
                    spinnerViewIP.setSpinnerViewText(result);
                } else if (inputIp.contains("rtsp://")) {
                    Pattern pattern = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+");
                    Matcher matcher = pattern.matcher(inputIp);
                    if (matcher.find()) { // 是否存在IP
                        String ipPort = matcher.group(0);// matched ip
                        inputIp = inputIp.replaceAll(ipPort, result);//能匹配结果整串替换
                        spinnerViewIP.setSpinnerViewText(inputIp);
                    } else {
                        OrientationToast.makeText(context, context.getString(R.string.WifiConfigApApplyfailure), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    OrientationToast.makeText(context, context.getString(R.string.WifiConfigApApplyfailure), Toast.LENGTH_SHORT).show();
                }
            } else{
                // An unreachable address leaves the field unchanged and shows an invalid-address
                // toast.
                OrientationToast.makeText(context,context.getString(R.string.WifiConfigApIpInvalid),Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
