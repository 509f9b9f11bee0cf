/*
 * Routes server commands from the native layer by ID. Control, query and notify messages carry a
 * method, a session token, a result string and JSON command info, which is parsed into
 * BVCU_CmdMsgInfo and passed to the matching protocol command object. Response messages instead
 * carry a command, a sub-method and an integer result, and their raw result string is passed on
 * unparsed. Each of the four IDs is claimed with true even when nothing is dispatched, and other
 * IDs return false. The constructor builds the four command objects once, so they last as long as
 * this router.
 */
package com.mivibex.mpu.process;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.mivibex.adapter.BVCU_CmdMsgInfo;
import com.mivibex.bean.JNIMessage;
import com.mivibex.conf.IMControl;

/**
 * 服务器下发过来的命令的处理中心
 */
public class ServerCmdProcess implements Process {

    private Context context;
    /**
     * 控制指令的回应的协议处理指令
     */
    private MivibexProtocolControlCommand controlCommand;

    /**
     * 查询指令的处理指令
     */
    private MivibexProtocolQueryCommand queryCommand;

    private MivibexProtocolNotifyCommand notifyCommand;

    /**
     * 其余命令的回应
     */
    private MivibexProtocolResponseCommand responseCommand;

    public ServerCmdProcess(Context context) {
        super();
        this.context = context;
        controlCommand = new MivibexProtocolControlCommand(context);
        queryCommand = new MivibexProtocolQueryCommand(context);
        notifyCommand = new MivibexProtocolNotifyCommand(context);

        responseCommand = new MivibexProtocolResponseCommand(context);
        // Hands IMControl the context before any command can be routed through this object.
        IMControl.setContext(context);
    }

    @Override
    public boolean process(JNIMessage jniMessage) {

        String cmdID = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName());
        // Created on every call; only the control, query and notify branches use it.
        Gson gson = new Gson();
        if ("cmd.control".equals(cmdID)) {
            // -1 marks a missing method or token and is passed on unchanged.
            int method = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_METHOD.getName(), -1);
            int sessionID = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN.getName(), -1);
            String result = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
            String function = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_FUNCTION.getName());
            // Gson returns null for a null or empty string, so handleCmd can receive a null
            // cmdMsgInfo.
            BVCU_CmdMsgInfo cmdMsgInfo = gson.fromJson(function, BVCU_CmdMsgInfo.class);
            controlCommand.handleCmd(cmdMsgInfo, method, result, sessionID);

            return true;
        } else if ("cmd.query".equals(cmdID)) {
            int method = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_METHOD.getName(), -1);
            int sessionID = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN.getName(), -1);
            String result = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
            String function = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_FUNCTION.getName());
            //解析json
            BVCU_CmdMsgInfo cmdMsgInfo = gson.fromJson(function, BVCU_CmdMsgInfo.class);
            // on Niutek_4D2 only query method 65539 is handled
            if (Build.MODEL.equals("Niutek_4D2")) {

                // Other query methods on that model are dropped without a reply, yet the branch
                // still returns true.
                if (method == 65539) {
                    queryCommand.handleCmd(cmdMsgInfo, method, result, sessionID);
                }

            } else {
                queryCommand.handleCmd(cmdMsgInfo, method, result, sessionID);
            }
            return true;

        } else if ("cmd.notify".equals(cmdID)) {
            int method = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_METHOD.getName(), -1);
            int sessionID = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN.getName(), -1);
            String result = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
            String function = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_FUNCTION.getName());
            BVCU_CmdMsgInfo cmdMsgInfo = gson.fromJson(function, BVCU_CmdMsgInfo.class);
            notifyCommand.handleCmd(cmdMsgInfo, method, result, sessionID);

            return true;
        } else if ("cmd.response".equals(cmdID)) {
            // Here the method key holds the command and the sub-method key holds the method, while
            // the string passed as function is read from the result key.
            int command = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_METHOD.getName(), -1);
            int method = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_SUBMETHOD.getName(), -1);
            int sessionID = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN.getName(), -1);
            int result = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), -1);
            String function = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());

            responseCommand.handleCmd(function, command, method, result, sessionID);

            return true;
        }

        return false;
    }
}
