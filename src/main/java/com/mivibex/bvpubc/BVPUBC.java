/*
 * Links two devices over Bluetooth RFCOMM on one fixed service UUID, with AcceptThread as the
 * listening server and ConnectThread as the connecting client. Each side reads newline-terminated
 * UTF-8 lines, parses each with Gson into BVPU_BLUETOOTH_MessageParam and hands it to
 * OnReceiveCMD; outgoing messages are serialized the same way and written as one line. Both
 * threads share the outer btIs, btOs and writer fields, so writes go to whichever stream was
 * assigned last. The threads call the listeners directly, so set them before starting either side.
 * The handler runs server restarts and the client's initial status query.
 */
package com.mivibex.bvpubc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Description 蓝牙连接器: 服务器为BVPU ,Client为BVPC
 */
public class BVPUBC {
    private BluetoothAdapter bluetoothAdapter;
    private Context context;
    /**
     * Both listenUsingRfcommWithServiceRecord and createRfcommSocketToServiceRecord parse this
     * value, so the two devices only find each other when they use the same string.
     */
    public static final String BT_UUID = "ec345c68-06bc-4034-9dc1-c7e1c63a8496";
    /**
     * Created lazily by the first write after a connection and reset to null on each close, so the
     * next write wraps the current btOs instead of an old stream.
     */
    private PrintWriter writer;
    private static final String TAG = "BluetoothControlServer";
    /**
     * Private Message.what codes for the handler; they only need to differ from each other.
     */
    private static final int BVPUBC_ACTION_RESTART_ACCEPTSERVER = 11;
    private static final int BVPUBC_ACTION_GET_ZFYSTATUS = 12;

    public static final int REQUEST_BT_ENABLE_CODE = 200;

    //BVPUC连接状态
    public static final int BVPUBC_CLIENT_STATUS_CONNECTED_SUCCESS = 1;
    public static final int BVPUBC_CLIENT_STATUS_CONNECTED_FAIL = 2;
    public static final int BVPUBC_CLIENT_STATUS_SENDCOMMAND_FAIL = 3;

    //BVPU服务器连接状态
    public static final int BVPUBC_SERVICE_STATUS_STARTSUCCESS = 1;
    public static final int BVPUBC_SERVICE_STATUS_CLIENTCONNECT = 2;
    public static final int BVPUBC_SERVICE_STATUS_CLOSE = 3;
    public static final int BVPUBC_SERVICE_STATUS_BTCLOSE = 4;
    public static final int BVPUBC_SERVICE_STATUS_SENDFAIL = 5;

    private InputStream btIs;
    private OutputStream btOs;
    private AcceptThread mAcceptThread;
    private ConnectThread mConnectThread;

    private static BVPUBC bvpubc;

    //处理收到消息的接口
    private OnReceiveCMD onReceiveCMD;
    private OnServiceStatus onServiceStatus;
    private OnClientStatus onClientStatus;

    /**
     * Creates the instance on the first call; later calls return that instance and ignore their
     * context argument.
     */
    public static BVPUBC getInstance(Context context) {
        if (bvpubc == null) {
            bvpubc = new BVPUBC(context);
        }
        return bvpubc;
    }

    public BVPUBC(Context context) {
        // Returns null on hardware without Bluetooth, which startAcceptService checks before doing
        // anything.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.context = context;
    }

    /**
     * 监听蓝牙开关状态
     */
    private BroadcastReceiver BTStatusReceive = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra gives 0, which matches neither STATE_ON nor STATE_OFF, so the
                // broadcast is ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (blueState == BluetoothAdapter.STATE_ON) {
                    // A thread still blocked in accept also has a null mSocket, so it is replaced
                    // as well; only a thread holding a connected client is kept.
                    if (mAcceptThread == null || mAcceptThread.mSocket == null) {
                        mAcceptThread = new AcceptThread();
                        mAcceptThread.start();
                    }
                } else if (blueState == BluetoothAdapter.STATE_OFF) {
                    // Only reported here; the open sockets fail on their own, and the accept
                    // thread's finally then reports CLOSE.
                    onServiceStatus.onServiceStatus(BVPUBC_SERVICE_STATUS_BTCLOSE);
                }
            }
        }
    };

    /**
     * 开启服务端
     */
    public void startAcceptService() {

        if (bluetoothAdapter == null) {
            return;
        }
        IntentFilter intent = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered before the enabled check so that turning Bluetooth on later still starts the
        // server; closeAcceptService unregisters it.
        context.registerReceiver(BTStatusReceive, intent);

        // When the adapter is off, no thread starts here; the receiver starts one on STATE_ON.
        if (bluetoothAdapter.isEnabled()) {
            mAcceptThread = new AcceptThread();
            mAcceptThread.start();
        }
    }

    /**
     * 创建Client发起连接
     *
     * @param bluetoothDevice
     */
    public void startConnectService(BluetoothDevice bluetoothDevice) {
        // Each call replaces mConnectThread; an earlier thread keeps its own socket and read loop.
        mConnectThread = new ConnectThread(bluetoothDevice);
        mConnectThread.start();
    }

    /**
     * 设置处理数据命令的回调
     *
     * @param onReceiveCMD
     */
    public void setOnReceiveCMD(OnReceiveCMD onReceiveCMD) {
        this.onReceiveCMD = onReceiveCMD;
    }

    /**
     * 设置服务器状态的回调
     *
     * @param onServiceStatus
     */
    public void setOnServiceStatus(OnServiceStatus onServiceStatus) {
        this.onServiceStatus = onServiceStatus;
    }

    /**
     * 设置客户端连接状态的回调
     *
     * @param onClientStatus
     */
    public void setOnClientStatus(OnClientStatus onClientStatus) {
        this.onClientStatus = onClientStatus;
    }

    /**
     * 给BVPC发送信息,注意:只有连接后才能发送
     *
     * @param btMessageParam
     */
    public void sendMessageToBC(BVPU_BLUETOOTH_MessageParam btMessageParam) {
        Gson gson = new Gson();
        // Gson's default output has no pretty-printing and escapes newlines inside strings, so
        // each message stays on a single line, as the peer's readLine expects.
        String s = gson.toJson(btMessageParam, BVPU_BLUETOOTH_MessageParam.class);
        // write does nothing while btOs is still null, i.e. before any connection has given it a
        // stream.
        mAcceptThread.write(s);
    }

    /**
     * 发消息给BVPU
     *
     * @param btMessageParam
     */
    public void sendMessageToMPU(BVPU_BLUETOOTH_MessageParam btMessageParam) {
        Gson gson = new Gson();
        String s = gson.toJson(btMessageParam, BVPU_BLUETOOTH_MessageParam.class);
        mConnectThread.write(s);
    }


    /**
     * 关闭客户端连接
     *
     * @throws IOException
     */
    public void closeConnectService() throws IOException {
        if (mConnectThread != null) {
            if (mConnectThread.mSocket != null) {
                // Closing the socket makes the blocked readLine throw an IOException, which the
                // thread's catch reports as CONNECTED_FAIL before its finally runs.
                mConnectThread.canRecv = false;
                mConnectThread.mSocket.close();
                writer = null;
            }
        }

    }

    /**
     * 关闭服务端
     */
    public void closeAcceptService() throws IOException {
        // Android throws IllegalArgumentException if the receiver was never registered, e.g. when
        // startAcceptService returned early for a null adapter.
        context.unregisterReceiver(BTStatusReceive);
        if (mAcceptThread != null) {
            // Cleared before the sockets are closed so the thread's finally reads restart as false
            // and does not queue a new server.
            mAcceptThread.canRecv = false;
            if (mAcceptThread.mServerSocket != null) {
                mAcceptThread.mServerSocket.close();
            }
            if (mAcceptThread.mSocket != null) {
                mAcceptThread.mSocket.close();
            }
        }
    }

    //向BluetoothControlServer发布自己的服务，使得Client可以连接
    class AcceptThread extends Thread {

        private BluetoothServerSocket mServerSocket;
        private BluetoothSocket mSocket;
        /**
         * Volatile because closeAcceptService writes it from the caller's thread while run reads
         * it on this thread.
         */
        private volatile boolean canRecv = true;

        public AcceptThread() {

        }

        public void run() {
            try {
                Log.d(TAG, "<------------->服务线程启动");
                mServerSocket = BVPUBC.this.bluetoothAdapter.listenUsingRfcommWithServiceRecord("TEST", UUID.fromString(BT_UUID));
                if (mServerSocket != null) {
                    Log.d(TAG, "执行，调accept");
                    //通知服务启动
                    onServiceStatus.onServiceStatus(BVPUBC_SERVICE_STATUS_STARTSUCCESS);
                    // Blocks until a client connects; closing mServerSocket from another thread
                    // makes it throw an IOException instead.
                    mSocket = mServerSocket.accept();
                    Log.d(TAG, "有客户端连接");
                    //通知有客户端连接
                    onServiceStatus.onServiceStatus(BVPUBC_SERVICE_STATUS_CLIENTCONNECT);
                }
                btIs = mSocket.getInputStream();
                btOs = mSocket.getOutputStream();
                //从InputStream中读
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(btIs, "UTF-8"));
                while (canRecv) {
                    String msg = bufferedReader.readLine();
                    if (msg == null)
                        break;
                    Log.d(TAG, "<------------->收到消息：" + msg);
                    Gson gson = new Gson();
                    BVPU_BLUETOOTH_MessageParam btMessageParam = gson.fromJson(msg, BVPU_BLUETOOTH_MessageParam.class);
                    // The callback runs on this worker thread, not on the handler's thread.
                    onReceiveCMD.onReceiveCMD(btMessageParam);
                }


            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "错误：" + e.getMessage());

            } finally {
                try {

                    //通知服务端连接关闭
                    onServiceStatus.onServiceStatus(BVPUBC_SERVICE_STATUS_CLOSE);

                    if (mSocket != null) {
                        mSocket.close();
                        mSocket = null;
                        Log.d(TAG, "<------------->服务端Socket关闭");
                    }
                    if (mServerSocket != null)
                        mServerSocket.close();

                    // canRecv is still true only when the session ended by disconnect or error
                    // rather than closeAcceptService. Example: the client drops, readLine returns
                    // null, the loop breaks, restart is true and the handler starts a fresh
                    // AcceptThread; after closeAcceptService, restart is false and nothing
                    // restarts.
                    boolean restart = canRecv;
                    canRecv = false;
                    writer = null;
                    if (restart)
                        sendMessage(BVPUBC_ACTION_RESTART_ACCEPTSERVER);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "错误" + e.getMessage());
                }
            }

        }


        //发送消息
        public void write(String message) {

            if (btOs != null) {
                try {
                    if (writer == null)
                        writer = new PrintWriter(new OutputStreamWriter(btOs, "UTF-8"), true);
                    writer.println(message);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    writer.close();
                    onServiceStatus.onServiceStatus(BVPUBC_SERVICE_STATUS_SENDFAIL);
                    Log.d(TAG, "错误" + e.getMessage());
                }

            }
        }
    }


    //此线程完成: (1)获取BluetoothDevice.createRfcommSocketToServiceRecord
    //(2)连接BluetoothControlServer服务器
    class ConnectThread extends Thread {
        private BluetoothSocket mSocket;
        private BluetoothDevice mDevice;
        private boolean canRecv;

        /**
         * mDevice is the remote server device, and run does nothing when it is null.
         */
        public ConnectThread(BluetoothDevice device) {
            this.mDevice = device;
            canRecv = true;
        }

        public void run() {
            if (mDevice != null) {
                try {

                    //得到socket用于连接BluetoothControlServer
                    mSocket = mDevice.createRfcommSocketToServiceRecord(UUID.fromString(BT_UUID));
                    if (mSocket != null) {

                        Log.d(TAG, mDevice.getName() + "连接服务器端");
                        // Blocks until the RFCOMM link is up or throws an IOException, which skips
                        // the success report below.
                        mSocket.connect();
                    }
                    Log.d(TAG, "连接 " + mDevice.getName() + "成功！");
                    //通知客户端连接服务器端成功
                    onClientStatus.onClientStatus(mDevice, BVPUBC_CLIENT_STATUS_CONNECTED_SUCCESS);
                    btIs = mSocket.getInputStream();
                    btOs = mSocket.getOutputStream();
                    // btOs is assigned above first, so the handler's query finds a stream when it
                    // calls mConnectThread.write.
                    sendMessage(BVPUBC_ACTION_GET_ZFYSTATUS);

                    //从InputStream中读
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(btIs, "UTF-8"));
                    while (canRecv) {
                        String msg = bufferedReader.readLine();
                        if (msg == null)
                            break;
                        Log.d(TAG, "收到消息 ：" + msg);

                        Gson gson = new Gson();
                        BVPU_BLUETOOTH_MessageParam btMessageParam = gson.fromJson(msg, BVPU_BLUETOOTH_MessageParam.class);
                        onReceiveCMD.onReceiveCMD(btMessageParam);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "错误1：" + e.getMessage());
                    Log.d(TAG, mDevice.getName() + "连接失败！");
                    //通知客户端连接服务器端失败
                    onClientStatus.onClientStatus(mDevice, BVPUBC_CLIENT_STATUS_CONNECTED_FAIL);

                } finally {


                    try {
                        if (mSocket != null) {
                            mSocket.close();
                        }
                        // Unlike the server side, the client never reconnects on its own; a new
                        // startConnectService call is needed.
                        canRecv = false;
                        writer = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "错误2：" + e.getMessage());
                    }

                }
            }
        }

        //发送消息
        public void write(String message) {

            if (btOs != null) {
                try {
                    if (writer == null)
                        writer = new PrintWriter(new OutputStreamWriter(btOs, "UTF-8"), true);
                    writer.println(message);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    writer.close();
                    Log.d(TAG, "错误3：" + e.getMessage());
                    onClientStatus.onClientStatus(mDevice, BVPUBC_CLIENT_STATUS_SENDCOMMAND_FAIL);

                }
            }
        }
    }

    /**
     * The no-argument constructor binds to the looper of the thread that constructs BVPUBC, so the
     * cases below run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //重新启动ServerAcceptThread相当于重新启动服务
                case BVPUBC_ACTION_RESTART_ACCEPTSERVER:
                    // With the adapter off nothing restarts here; the state receiver starts a
                    // thread once Bluetooth comes back on.
                    if (bluetoothAdapter.isEnabled()) {
                        Log.d(TAG, "重新启动服务线程");
                        mAcceptThread = null;
                        mAcceptThread = new AcceptThread();
                        mAcceptThread.start();
                    }

                    break;

                //请求得到BVPU的状态
                case BVPUBC_ACTION_GET_ZFYSTATUS:
                    // deviceStateDate stays null, and Gson omits nulls by default, so the line
                    // sent is {"imethod":1,"isubmethod":4}.
                    BVPU_BLUETOOTH_MessageParam btMessageParam = new BVPU_BLUETOOTH_MessageParam();
                    btMessageParam.imethod = BVPU_BLUETOOTH_METHOD.BVPU_IMETHOD_QUERY_COMMAND;
                    btMessageParam.isubmethod = BVPU_BLUETOOTH_SUBMETHOD.BVPU_ISUBMETHOD_DEVICESTATUS;
                    Gson gson = new Gson();
                    String m = gson.toJson(btMessageParam, BVPU_BLUETOOTH_MessageParam.class);
                    mConnectThread.write(m);
                    break;
            }

        }
    };

    /**
     * Routes work from the worker threads to the handler's thread; only the what code is carried.
     */
    private void sendMessage(int what) {
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * 接收到控制命令的处理
     */
    public interface OnReceiveCMD {
        /**
         * Called on the AcceptThread or ConnectThread worker thread for each parsed line.
         */
        void onReceiveCMD(BVPU_BLUETOOTH_MessageParam btMessageParam);
    }

    /**
     * 服务端状态(与BVPC通信)
     */
    public interface OnServiceStatus {
        /**
         * Receives the BVPUBC_SERVICE_STATUS_* codes, from worker threads or the state receiver.
         */
        void onServiceStatus(int serviceStatus);
    }

    /**
     * 客户端(BVPUC)连接状态
     */
    public interface OnClientStatus {
        /**
         * Receives the BVPUBC_CLIENT_STATUS_* codes together with the remote device they concern.
         */
        void onClientStatus(BluetoothDevice bluetoothDevice, int clientStatus);
    }
}
