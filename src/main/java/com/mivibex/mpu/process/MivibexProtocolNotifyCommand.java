/*
 * Turns server notifications about conferences and conference messages into app-side state
 * changes, UI messages and broadcasts. handleCmd picks a private handler by sub-method code; each
 * handler parses the JSON payload with Gson where it needs one, then updates conference records
 * kept on MPUApplication and its chat handler, posts messages to ChatActivity or ChatMsgActivity
 * handlers, and sends "mpu_action_conf" broadcasts. Speaking notifications also drive
 * AudioHelper's record counter, the SZIDManger speaker ID and ConfSpeakPost's delay thread, and
 * play a sound chosen by device model. Every handler returns the result code it was given, and
 * handleCmd does not use it.
 */
package com.mivibex.mpu.process;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivibex.adapter.BVCU_CmdMsgInfo;
import com.mivibex.adapter.BVCU_Command;
import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.adapter.BVCU_Conf_Participator_Info;
import com.mivibex.adapter.BVCU_IM_Msgs;
import com.mivibex.adapter.BVCU_Method;
import com.mivibex.chat.ChatActivity;
import com.mivibex.chat.ChatMsgActivity;
import com.mivibex.chat.ChatParticipatorEntity;
import com.mivibex.common.Utils;
import com.mivibex.conf.ConfBroadCast;
import com.mivibex.conf.ConfSpeakPost;
import com.mivibex.conf.ConfTool;
import com.mivibex.conf.IMControl;
import com.mivibex.conf.PlayConfBell;
import com.mivibex.conf.SZIDManger;
import com.mivibex.coresdk.AudioHelper;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

import java.lang.reflect.Type;

public class MivibexProtocolNotifyCommand {
    private MPUApplication mpu;
    private Context context;
    /**
     * Logging tag taken from the runtime class's full name.
     */
    private final String TAG = this.getClass().getName();
    /**
     * Shared Gson instance, created anew on each handleCmd call; the handlers that read this field
     * depend on handleCmd having set it, while the end-speak and terminate-speak handlers build
     * their own local instance.
     */
    private Gson gson;


    /**
     * The context must belong to an app whose Application object is an MPUApplication, otherwise
     * the cast throws ClassCastException.
     */
    public MivibexProtocolNotifyCommand(Context context) {
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
    }

    /**
     * Dispatches on subMethod alone; cmdMsgInfo.szTargetID supplies the conference ID for most
     * cases and jsonString carries the payload. Codes not listed fall to default and do nothing.
     */
    public void handleCmd(BVCU_CmdMsgInfo cmdMsgInfo, int subMethod, String jsonString, int param) {
        BVCU_Command cmd = new BVCU_Command();
        cmd.iMethod = BVCU_Method.BVCU_METHOD_NOTIFY;
        cmd.iSubMethod = subMethod;
        cmd.pUserData = cmdMsgInfo.pUserData;

        // Must be assigned before the switch, because the base-info, modify, start-speak,
        // invite-speak and IM handlers read the field.
        gson = new Gson();

        switch (subMethod) {

            case 70145: { //会场基本信息

                subMethodConfBaseInfoCmd(200, jsonString);
            }
            break;

            case 140801: {//删除指定会场
                subMethodConfDeleteCmd(200, cmdMsgInfo.szTargetID);
            }
            break;
            case 140803: {//结束指定会场
                subMethodConfStopCmd(200, cmdMsgInfo.szTargetID);
            }
            break;



            // Both codes reach the same handler with action "PARTICIPATOR_MODIFY"; that string is
            // what selects the branch inside subMethodConfModifyCmd.
            case 140806:
            case 140815: {//修改参与者的属性信息
                subMethodConfModifyCmd(200, jsonString, cmdMsgInfo.szTargetID, "PARTICIPATOR_MODIFY");
            }
            break;

            // Both codes route to the same handler as "PARTICIPATOR_ADD".
            case 140804://邀请入会
            case 140809: {
                subMethodConfModifyCmd(200, jsonString, cmdMsgInfo.szTargetID, "PARTICIPATOR_ADD");
            }
            break;
            case 140805: {//从会场中移除参与者
                subMethodConfModifyCmd(200, jsonString, cmdMsgInfo.szTargetID, "PARTICIPATOR_REMOVE");
            }
            break;
            case 140811: {//会场开始发言
                subMethodConfStartSpeakCmd(200, cmdMsgInfo.szTargetID, jsonString);
            }
            break;
            case 140812: {//会场结束发言
                subMethodConfEndSpeakCmd(200, cmdMsgInfo.szTargetID, jsonString);
            }
            break;
            case 140807: {//会场邀请指定的参与者发言
                subMethodConfInviteSpeakCmd(200, cmdMsgInfo.szTargetID, jsonString);
            }
            break;
            case 140808: {//终止指定参与者发言
                subMethodConfTerminateSpeakCmd(200, cmdMsgInfo.szTargetID, jsonString);
            }
            break;
            case 140832: {//会议消息
                subMethodIMMsgCmd(200, jsonString);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Clears the recent conference record only when its ID equals confID, but everything after
     * that check runs for any confID: speaking is marked not started, CHANGE_CHAT_CONF_STOP is
     * posted to the chat handler and the end broadcast is sent. The szID null check keeps equals
     * from being called on null.
     */
    private int subMethodConfStopCmd(int resultCode, String confID) {
        if (mpu.getRecentBVCU_Conf_BaseInfo() != null) {
            if (mpu.getRecentBVCU_Conf_BaseInfo().szID != null
                    && mpu.getRecentBVCU_Conf_BaseInfo().szID.equals(confID)) {
                mpu.setRecentBVCU_Conf_BaseInfo(null);
            }
        }

        ConfSpeakPost.getConfSpeakPostInstance().setConfStart(false);
        Utils.sendMessage(mpu.getChatHandler().handler, ChatActivity.CHANGE_CHAT_CONF_STOP, confID);
        ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_end", context);

        return resultCode;
    }

    /**
     * Parses the payload into BVCU_IM_Msgs and passes it to IMControl.processConfMsg, then logs
     * the raw JSON at error level under the tag "test".
     */
    private int subMethodIMMsgCmd(int resultCode, String jsonString) {
        IMControl.processConfMsg(gson.fromJson(jsonString, BVCU_IM_Msgs.class));
        Log.e("test",jsonString);
        return resultCode;
    }

    /**
     * Expects jsonString to parse into a non-null object with szID and szName set, since both are
     * dereferenced below.
     */
    private int subMethodConfBaseInfoCmd(int resultCode, String jsonString) {
        BVCU_Conf_BaseInfo baseInfo = gson.fromJson(jsonString, BVCU_Conf_BaseInfo.class);

        Log.d(TAG, "iConfStatus :" + baseInfo.iConfStatus);

        // The update goes to the open ChatActivity's handler when there is one, otherwise to the
        // chat handler kept on MPUApplication, so exactly one of the two receives it.
        if (mpu.getChatActivity() != null) {
            Utils.sendMessage(mpu.getChatActivity().chatHandler, ChatActivity.CHANGE_CHAT_CONF_MODIFY_CONFINFO, baseInfo);
        } else {
            Utils.sendMessage(mpu.getChatHandler().handler, ChatActivity.CHANGE_CHAT_CONF_MODIFY_CONFINFO, baseInfo);
        }

        if (mpu.getChatMsgActivity() != null) {
            Utils.sendMessage(mpu.getChatMsgActivity().chatMsgHandler, ChatMsgActivity.CHAT_MSG_TITLE_CHANGE, baseInfo);
        }

        // Only the name and mode are copied into the stored recent record when the IDs match; its
        // other fields keep their old values.
        if (mpu.getRecentBVCU_Conf_BaseInfo() != null) {
            if (baseInfo.szID.equals(mpu.getRecentBVCU_Conf_BaseInfo().szID)) {
                mpu.getRecentBVCU_Conf_BaseInfo().szName = baseInfo.szName;
                mpu.getRecentBVCU_Conf_BaseInfo().iMode = baseInfo.iMode;
            }
        }


        // The info-change broadcast goes out when the new name equals the started conference's
        // name, or when groupList holds exactly one conference. Example: groupList size 1 and any
        // name → broadcast with the new name; size 2 and no name match → nothing is sent.
        if ((mpu.getChatHandler().startInfo != null
                && baseInfo.szName.equals(mpu.getChatHandler().startInfo.szName)) ||
                (mpu.getChatHandler().groupList != null
                        && mpu.getChatHandler().groupList.size() == 1)) {
            ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_info_change",
                    context, baseInfo.szName);
        }

        return resultCode;
    }

    /**
     * Removes the conference from the group list UI using the same activity-or-handler routing as
     * the base-info handler, clears the recent and current records whose ID equals szConfID, sends
     * one of two delete broadcasts, then resets conference values through ConfTool.ConfValueClear
     * whether or not anything matched.
     */
    private int subMethodConfDeleteCmd(int resultCode, String szConfID) {

        if (mpu.getChatActivity() != null) {
            Utils.sendMessage(mpu.getChatActivity().chatHandler, ChatActivity.CHANGE_CHAT_GROUP_DEL_LIST, szConfID);
        } else {
            Utils.sendMessage(mpu.getChatHandler().handler, ChatActivity.CHANGE_CHAT_GROUP_DEL_LIST, szConfID);
        }

        Log.d(TAG, szConfID + "  delete!");
        boolean recentMatched = false;
        if (mpu.getRecentBVCU_Conf_BaseInfo() != null) {
            if (mpu.getRecentBVCU_Conf_BaseInfo().szID != null
                    && mpu.getRecentBVCU_Conf_BaseInfo().szID.equals(szConfID)) {
                recentMatched = true;
                mpu.setRecentBVCU_Conf_BaseInfo(null);
            }
        }

        // The current record is checked apart from the recent one; either, both or neither may
        // match szConfID.
        if (mpu.getBVCU_Conf_BaseInfo() != null) {
            if (mpu.getBVCU_Conf_BaseInfo().szID != null
                    && mpu.getBVCU_Conf_BaseInfo().szID.equals(szConfID)) {
                mpu.setBVCU_Conf_BaseInfo(null);
            }
        }
        // The recent record may already have been set to null above, so whether it matched
        // szConfID is taken from the flag recorded before clearing it.
        if (recentMatched) {
            ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mcu_conf_del", context);
        } else {
            ConfBroadCast.sendDialogBroadCast2("mpu_action_conf", "mcu_conf_del", context);
        }

        ConfTool.ConfValueClear(context);
        return resultCode;
    }

    /**
     * action picks the branch; any other string still parses the payload and builds the entity but
     * sends nothing. Example: "PARTICIPATOR_REMOVE" posts CHANGE_CHAT_CONF_MODIFY_PINFO_REMOVE
     * with an entity holding szConfID and the parsed participator.
     */
    private int subMethodConfModifyCmd(int resultCode, String jsonString, String szConfID,
                                       String action) {
        BVCU_Conf_Participator_Info pInfo = gson.fromJson(jsonString, BVCU_Conf_Participator_Info.class);
        ChatParticipatorEntity entity = new ChatParticipatorEntity();
        entity.setConfID(szConfID);
        entity.setpInfo(pInfo);

        if ("PARTICIPATOR_REMOVE".equals(action)) { //从会场中移除参与者
            Utils.sendMessage(mpu.getChatHandler().handler, ChatActivity.CHANGE_CHAT_CONF_MODIFY_PINFO_REMOVE, entity);
        } else if ("PARTICIPATOR_ADD".equals(action)) {  //邀请入会（增加参与者）
            Utils.sendMessage(mpu.getChatHandler().handler, ChatActivity.CHANGE_CHAT_CONF_MODIFY_PINFO_ADD, entity);
        } else if ("PARTICIPATOR_MODIFY".equals(action)) {//修改参与者的属性信息
            // This branch hands the participator over through the chat handler's pInfo field and
            // posts only the conference ID, so the field has to be set before the message is sent.
            mpu.getChatHandler().pInfo = pInfo;
            Utils.sendMessage(mpu.getChatHandler().handler, ChatActivity.CHANGE_CHAT_CONF_MODIFY_PINFO, szConfID);
        }
        return resultCode;
    }



    /**
     * Acts only when a conference has been started and szConfID equals its ID; with startInfo null
     * or another ID it returns at once. startInfo.szID must be non-null because equals is called
     * on it.
     */
    private int subMethodConfStartSpeakCmd(int resultCode, String szConfID, String jsonString) {

        if (mpu.getChatHandler().startInfo != null) {
            if (!mpu.getChatHandler().startInfo.szID.equals(szConfID)) {
                return resultCode;
            }

            Log.d(TAG, "ConfSpeakStartProcess------>" + jsonString);

            // For a non-generic class this TypeToken yields the same type as
            // BVCU_Conf_Participator_Info.class.
            Type type = new TypeToken<BVCU_Conf_Participator_Info>() {
            }.getType();
            BVCU_Conf_Participator_Info pInfo = gson.fromJson(jsonString, type);
            //开启请求语音计时
            AudioHelper.GetAudioHelper().startRecordByCounter();
            //发言ID 管理器
            SZIDManger.getPIDMangerInstance().setSpeakSZID(pInfo.szID);
            // setSpeakSZID runs before speakState is read. In the false branch the delay thread
            // starts and the model picks the sound: "len6737t_36_n" plays tianyiptt, "h603t"
            // speaks "start" through TTS, all others play instk_click; the true branch interrupts
            // the delay thread and has no TTS case.
            if (!SZIDManger.getPIDMangerInstance().speakState()) {
                ConfSpeakPost.getConfSpeakPostInstance().startDelayThread();
                if(Build.MODEL.equals("len6737t_36_n")){
                    PlayConfBell.playBell(context, R.raw.tianyiptt);
                }else  if(Build.MODEL.equals("h603t")){
                    mpu.getTts().playText("start");
                }else{
                    PlayConfBell.playBell(context, R.raw.instk_click);
                }
            } else {
                ConfSpeakPost.getConfSpeakPostInstance().interruptDelayThread();
                if(Build.MODEL.equals("len6737t_36_n")){
                    PlayConfBell.playBell(context, R.raw.tianyiptt);
                }else {
                    PlayConfBell.playBell(context, R.raw.instk_click);
                }
            }

            //广播其它界面显示
            if (pInfo.szAliasName.equals("")) {
                if (pInfo.szUserName.equals("")) {
                    ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_start_talk",
                            context, pInfo.szID);
                } else {
                    ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_start_talk",
                            context, pInfo.szUserName);
                }
            } else {
                ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_start_talk",
                        context, pInfo.szAliasName);
            }
        }
        return resultCode;
    }

    /**
     * Uses the same conference filter as the start handler and a local Gson that shadows the
     * field. After the optional sound, the speaker ID is reset to the literal "PU_XX" and the
     * end-talk broadcast is sent whatever speakState returned.
     */
    private int subMethodConfEndSpeakCmd(int resultCode, String szConfID, String jsonString) {
        if (mpu.getChatHandler().startInfo != null) {
            if (!mpu.getChatHandler().startInfo.szID.equals(szConfID)) {
                return resultCode;
            }

            Gson gson = new Gson();
            Type type = new TypeToken<BVCU_Conf_Participator_Info>() {
            }.getType();
            BVCU_Conf_Participator_Info pInfo = gson.fromJson(jsonString, type);
            //关闭请求语音计时
            AudioHelper.GetAudioHelper().stopRecordByCounter();
            //判断是不是自己的结束
            if (!SZIDManger.getPIDMangerInstance().speakState()) {
                //不是自己的取消延时发言
                ConfSpeakPost.getConfSpeakPostInstance().interruptDelayThread();
                // Reached only when speakState is false, after interrupting the delay thread;
                // model choice matches the start handler, with "h603t" speaking "over".
                if(Build.MODEL.equals("len6737t_36_n")){
                    PlayConfBell.playBell(context, R.raw.tianyiptt);
                }else  if(Build.MODEL.equals("h603t")){
                    mpu.getTts().playText("over");
                }else {
                  PlayConfBell.playBell(context, R.raw.instk_click);
                }
            }
            //取消发言ID 管理器的占用ID
            SZIDManger.getPIDMangerInstance().setSpeakSZID("PU_XX");
            //其它用户结束发言
            ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_end_talk",
                    context, pInfo.szUserName);
        }

        return resultCode;
    }

    /**
     * Follows the start-speak handler with two differences: the delay thread is never started
     * here, and no model gets TTS, only the two sound clips.
     */
    private int subMethodConfInviteSpeakCmd(int resultCode, String szConfID, String jsonString) {

        if (mpu.getChatHandler().startInfo != null) {
            if (!mpu.getChatHandler().startInfo.szID.equals(szConfID)) {
                return resultCode;
            }

            Log.d(TAG, "invite speak ------>" + jsonString);

            Type type = new TypeToken<BVCU_Conf_Participator_Info>() {
            }.getType();
            BVCU_Conf_Participator_Info pInfo = gson.fromJson(jsonString, type);
            AudioHelper.GetAudioHelper().startRecordByCounter();
            SZIDManger.getPIDMangerInstance().setSpeakSZID(pInfo.szID);
            if (!SZIDManger.getPIDMangerInstance().speakState()) {
                if(Build.MODEL.equals("len6737t_36_n")){
                    PlayConfBell.playBell(context, R.raw.tianyiptt);
                }else {
                    PlayConfBell.playBell(context, R.raw.instk_click);
                }
            } else {
                ConfSpeakPost.getConfSpeakPostInstance().interruptDelayThread();
                if(Build.MODEL.equals("len6737t_36_n")){
                    PlayConfBell.playBell(context, R.raw.tianyiptt);
                }else {
                    PlayConfBell.playBell(context, R.raw.instk_click);
                }
            }

            if (pInfo.szAliasName.equals("")) {
                if (pInfo.szUserName.equals("")) {
                    ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_start_talk",
                            context, pInfo.szID);
                } else {
                    ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_start_talk",
                            context, pInfo.szUserName);
                }
            } else {
                ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_start_talk",
                        context, pInfo.szAliasName);
            }
        }

        return resultCode;
    }

    /**
     * Mirrors the end-speak handler without its TTS case, keeping the same conference filter and
     * local Gson.
     */
    private int subMethodConfTerminateSpeakCmd(int resultCode, String szConfID,
                                               String jsonString) {

        if (mpu.getChatHandler().startInfo != null) {
            if (!mpu.getChatHandler().startInfo.szID.equals(szConfID)) {
                return resultCode;
            }

            Gson gson = new Gson();
            Type type = new TypeToken<BVCU_Conf_Participator_Info>() {
            }.getType();
            BVCU_Conf_Participator_Info pInfo = gson.fromJson(jsonString, type);

            AudioHelper.GetAudioHelper().stopRecordByCounter();
            if (!SZIDManger.getPIDMangerInstance().speakState()) {
                ConfSpeakPost.getConfSpeakPostInstance().interruptDelayThread();
                if(Build.MODEL.equals("len6737t_36_n")){
                    PlayConfBell.playBell(context, R.raw.tianyiptt);
                }else {
                    PlayConfBell.playBell(context, R.raw.instk_click);
                }
            }

            // Runs regardless of speakState; the broadcast carries only the user name, with no
            // alias or ID fallback.
            SZIDManger.getPIDMangerInstance().setSpeakSZID("PU_XX");
            ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_end_talk",
                    context, pInfo.szUserName);
        }

        return resultCode;
    }

}// class
