/*
 * Handles the server's responses to commands this app sent earlier, keyed by method and
 * sub-method. handleCmd routes control responses to dialog, conference-return and IM-send
 * handlers, query responses to default-conference, conference-list and conference-info handlers,
 * and notify responses to the event handler, then drops the command from MPUApplication's pending
 * map. The list and info handlers fill the chat handler's groupList and confList, created on first
 * use; the list handler also requests each conference's info, so info responses follow list
 * responses. Dialog and event handlers look up the original command by cmdId to choose a toast.
 */
package com.mivibex.mpu.process;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivibex.adapter.BVCU_CmdMsgContent;
import com.mivibex.adapter.BVCU_Command;
import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.adapter.BVCU_Conf_Info;
import com.mivibex.adapter.BVCU_Conf_Participator_Info;
import com.mivibex.adapter.BVCU_Event_Source;
import com.mivibex.adapter.BVCU_Method;
import com.mivibex.adapter.BVCU_PUCFG_OpenDialog;
import com.mivibex.chat.ChatActivity;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.conf.ConfBroadCast;
import com.mivibex.conf.ConfTool;
import com.mivibex.conf.IMControl;
import com.mivibex.conf.SZIDManger;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

import java.util.ArrayList;

public class MivibexProtocolResponseCommand {
    private final String TAG = this.getClass().getName();
    private Context context;
    private MPUApplication mpu;

    /**
     * The context must belong to an app whose Application object is an MPUApplication, or the cast
     * throws ClassCastException.
     */
    public MivibexProtocolResponseCommand(Context context) {
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
    }

    /**
     * Query handlers run only on result 200 and failures are just logged; control and notify
     * handlers receive the result code and decide themselves. jsonString is read only on the query
     * path.
     */
    public void handleCmd(String jsonString, int method, int subMethod, int resultCode, int cmdId) {

        if (method == BVCU_Method.BVCU_METHOD_CONTROL) {
            switch (subMethod) {
                case 131084: {
                    subMethodOpenDialogCmd(cmdId, resultCode);
                }
                break;
                case 140814: {
                    subMethodConfReturnCmd(cmdId, resultCode);
                }
                break;
                case 140832: {
                    subMethodIMMsgCmd(cmdId, resultCode);
                }
                break;
            }
        } else if (method == BVCU_Method.BVCU_METHOD_QUERY) {
            switch (subMethod) {
                case 70146: {//默认会场
                    if (resultCode != 200) {
                        Log.w(TAG, "QUERY BVCU_SUBMETHOD_CONF_DEFAULT failed result = " + resultCode);
                    } else {
                        Log.i(TAG, "BVCU_SUBMETHOD_CONF_DEFAULT = " + jsonString);
                        subMethodDefaultConfCmd(jsonString);
                    }
                }
                break;
                case 5632: { //获取会场列表
                    if (resultCode != 200) {
                        Log.d(TAG, "QUERY BVCU_SUBMETHOD_CONF_LIST failed!");
                    } else {
                        subMethodConfListCmd(jsonString);
                    }
                }
                break;
                case 5633: {//需要先QUERY会场列表，然后才QUERY会场状态信息
                    if (resultCode != 200) {
                        Log.d(TAG, "QUERY BVCU_SUBMETHOD_CONF_INFO failed");
                    } else {
                        subMethodConfInfoCmd(jsonString);
                    }
                }
                break;
                default:
                    break;
            }
        }
        // 事件通知
        else if (method == BVCU_Method.BVCU_METHOD_NOTIFY) {
            switch (subMethod) {
                case 196609: {
                    subMethodEventNotifyCmd(cmdId, resultCode);
                }
                break;

                default:
                    break;
            }
        }

         // Runs after every branch, including unknown codes; it has to stay after the switch
         // because subMethodOpenDialogCmd and subMethodEventNotifyCmd fetch the original command
         // from this same map by cmdId.
         mpu.removeCmdFromHashMap(cmdId);

    }


    /**
     * Returns whether groupList holds a conference with this szID. A null list is replaced by an
     * empty one and false is returned, so a caller can add to the list right after a false result.
     * Each entry's szID must be non-null.
     */
    private boolean containsBaseInfo(String szID) {

        if (mpu.getChatHandler().groupList == null) {
            mpu.getChatHandler().groupList = new ArrayList<BVCU_Conf_BaseInfo>();
            return false;
        } else {
            for (BVCU_Conf_BaseInfo confInfo : mpu.getChatHandler().groupList) {
                if (confInfo.szID.equals(szID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works like containsBaseInfo but on confList, matching each entry's baseInfo.szID.
     */
    private boolean containsConfInfo(String szID) {
        if (mpu.getChatHandler().confList == null) {
            mpu.getChatHandler().confList = new ArrayList<BVCU_Conf_Info>();
            return false;
        } else {
            for (BVCU_Conf_Info confInfo : mpu.getChatHandler().confList) {
                if (confInfo.baseInfo.szID.equals(szID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The result is only logged here; IMControl.processSendResponse receives every result, success
     * or failure.
     */
    private void subMethodIMMsgCmd(int cmdId, int resultCode) {
        if (resultCode == 200) {
            Log.d(TAG, "success send msg " + cmdId);
        } else {
            Log.d(TAG, "failed send msg " + cmdId);
        }

        IMControl.processSendResponse(cmdId, resultCode);
    }

    /**
     * 会场信息
     * <p>
     * 当前会场的模式满足 (iMode & 1) == 1 时，广播正在发言的参与者
     */

    private void subMethodConfInfoCmd(String jsonString) {
        // New conferences are appended; a response for an ID already in confList leaves the
        // existing entry unchanged.
        BVCU_Conf_Info confInfo = new Gson().fromJson(jsonString, BVCU_Conf_Info.class);
        if (!containsConfInfo(confInfo.baseInfo.szID)) {
            mpu.getChatHandler().confList.add(confInfo);
        }
        if (mpu.getChatHandler().startInfo != null) {
            if (mpu.getChatHandler().startInfo.szID.equals(confInfo.baseInfo.szID)) {
                // The speaker lookup runs only for the started conference and only when bit 0 of
                // iMode is set. Example: iMode 3 → 3 & 1 = 1, checked; iMode 2 → 0, skipped.
                if ((confInfo.baseInfo.iMode & 1) == 1) {
                    if (confInfo.iParticipatorCount > 0) {
                        for (BVCU_Conf_Participator_Info pInfo : confInfo.pParticipators) {
                            // The first participator with iStatus 3 becomes the speaker and is
                            // broadcast with the alias, user name, ID fallback; the break ends the
                            // loop, so later matches are ignored. pParticipators must be non-null
                            // whenever the count is positive.
                            if (pInfo.iStatus == 3) {
                                SZIDManger.getPIDMangerInstance().setSpeakSZID(pInfo.szID);
                                if (pInfo.szAliasName.equals("")) {
                                    if (pInfo.szUserName.equals("")) {
                                        ConfBroadCast.sendDialogBroadCast("mpu_action_conf",
                                                "mpu_conf_start_talk",
                                                context, pInfo.szID);
                                    } else {
                                        ConfBroadCast.sendDialogBroadCast("mpu_action_conf",
                                                "mpu_conf_start_talk",
                                                context, pInfo.szUserName);
                                    }
                                } else {

                                    ConfBroadCast.sendDialogBroadCast("mpu_action_conf",
                                            "mpu_conf_start_talk",
                                            context, pInfo.szAliasName);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 会场列表
     */
    private void subMethodConfListCmd(String jsonString) {
        // Each list response holds one conference, which becomes the current base info, has its
        // detailed info queried and is appended to groupList if its ID is new. containsBaseInfo
        // must run before groupList.add, since it creates the list when null.
        BVCU_Conf_BaseInfo confBaseInfo = new Gson().fromJson(jsonString, BVCU_Conf_BaseInfo.class);
        mpu.setBVCU_Conf_BaseInfo(confBaseInfo);
        IMControl.getConfInfo(confBaseInfo.szID);
        if (!containsBaseInfo(confBaseInfo.szID)) {
            mpu.getChatHandler().groupList.add(confBaseInfo);
        }

        if (mpu.getChatActivity() != null) {
            Utils.sendMessage(mpu.getChatActivity().chatHandler,
                    ChatActivity.CHANGE_CHAT_GROUP_ADD_LIST);
        }

        //设置组合句柄
        String szcurrid = String.format("PU_%08X", mpu.getServerParam().iDeviceID);
        // The current ID is "PU_" plus the device ID as eight uppercase hex digits, zero padded;
        // for example iDeviceID 255 gives "PU_000000FF".
        SZIDManger.getPIDMangerInstance().setCurrentSZID(szcurrid);

        //刷新组列表
        ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mpu_conf_add", context);
    }

    /**
     * 默认会场
     */
    private void subMethodDefaultConfCmd(String jsonString) {
        // Posts message code 13 with the parsed info to the preview activity's handler only when
        // the parse result and the preview activity both exist; otherwise the response is dropped.
        BVCU_Conf_BaseInfo confBaseinfo = new Gson().fromJson(jsonString, BVCU_Conf_BaseInfo.class);
        if (confBaseinfo != null) {
            if (mpu.getPreviewActivity() != null) {
                Utils.sendMessage(mpu.getPreviewActivity().handler, 13, confBaseinfo);
            }
        }
    }

    /**
     * 会场
     */
    private void subMethodConfReturnCmd(int cmdId, int resultCode) {

        // Success needs no action. On failure the delete broadcast is sent; for 503 that is all,
        // while any other code also resets conference values through ConfTool.ConfValueClear.
        if (resultCode != 200) {
            if (resultCode==503)
            {
                //当前的重新初始化界面的del
                ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mcu_conf_del", context);
            }
            else{
                //刷新聊天对话页面
                ConfBroadCast.sendDialogBroadCast("mpu_action_conf", "mcu_conf_del", context);
                //初始化会场信息
                ConfTool.ConfValueClear(context);
            }

        }

    }

    /**
     * Looks up the sent command to find which event it reported; a missing entry ends quietly.
     * pData must hold a BVCU_Event_Source or the cast fails. Each listed event type maps to a
     * success toast on 200 and a failure toast on any other code; other types show nothing.
     */
    private void subMethodEventNotifyCmd(int cmdId, int resultCode) {

        BVCU_Command cmd = mpu.getCmdFromHashMap(cmdId);
        if (cmd == null) {
            return;
        }

        BVCU_CmdMsgContent msg = cmd.stMsgContent;

        BVCU_Event_Source ev = (BVCU_Event_Source) msg.pData;
        switch (ev.iEventType) {
            case 4099:
                if (resultCode == 200) {
                    OrientationToast.makeText(context, context.getString(R.string.SOSTriggerSuccess),
                            Toast.LENGTH_SHORT).show();
                } else {
                    OrientationToast.makeText(context, context.getString(R.string.SOSTriggerFailed),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 4107:
                if (resultCode == 200) {
                    OrientationToast.makeText(context, context.getString(R.string.IntoRegionSuccess),
                            Toast.LENGTH_SHORT).show();
                } else {
                    OrientationToast.makeText(context, context.getString(R.string.IntoRegionFailed),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 4108:
                if (resultCode == 200) {
                    OrientationToast.makeText(context, context.getString(R.string.OutRegionSuccess),
                            Toast.LENGTH_SHORT).show();
                } else {
                    OrientationToast.makeText(context, context.getString(R.string.OutRegionFailed),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 4106:
                if (resultCode == 200) {
                    OrientationToast.makeText(context, context.getString(R.string.OverSpeedSuccess),
                            Toast.LENGTH_SHORT).show();
                } else {
                    OrientationToast.makeText(context, context.getString(R.string.OverSpeedFailed),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 4105:
                if (resultCode == 200) {
                    OrientationToast.makeText(context, context.getString(R.string.SlowSpeedSuccess),
                            Toast.LENGTH_SHORT).show();
                } else {
                    OrientationToast.makeText(context, context.getString(R.string.SlowSpeedFailed),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * iAVStreamDir 0 is handled as a close request and any other value as an open request,
     * matching the toast strings. The preview entity's dialog status changes only on 200, to false
     * for close and true for open, while a toast reports either outcome; a missing command,
     * content or payload ends with no toast.
     */
    private void subMethodOpenDialogCmd(int cmdId, int resultCode) {

        BVCU_Command cmd = mpu.getCmdFromHashMap(cmdId);
        if (cmd == null) {
            return;
        }
        BVCU_CmdMsgContent msg = cmd.stMsgContent;
        if (msg == null || msg.pData == null) {
            return;
        }
        BVCU_PUCFG_OpenDialog open = (BVCU_PUCFG_OpenDialog) msg.pData;
        if (open.iAVStreamDir == 0) {
            if (resultCode == 200) {
                mpu.getPreviewEntity().setDialogStatus(false);
                OrientationToast.makeText(context, context.getString(R.string.SendCloseDialogSuccess),
                        Toast.LENGTH_SHORT).show();
            } else {
                OrientationToast.makeText(context, context.getString(R.string.SendCloseDialogFailed),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            if (resultCode == 200) {
                mpu.getPreviewEntity().setDialogStatus(true);
                OrientationToast.makeText(context, context.getString(R.string.SendOpenDialogSuccess),
                        Toast.LENGTH_SHORT).show();
            } else {
                OrientationToast.makeText(context, context.getString(R.string.SendOpenDialogFailed),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

}// class
