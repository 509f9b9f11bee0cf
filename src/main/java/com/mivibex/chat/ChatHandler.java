/*
 * Handles incoming conference and instant-message callbacks and keeps the app's in-memory
 * conference state. Each received text, emoji, location or file message is resolved to a chat id
 * and display name and stored as a detail row and a chat-list summary row through ChatListDBTools.
 * The message then goes to the open ChatMsgActivity if it shows that chat, or to a single system
 * notification otherwise. The public lists groupList and confList, together with startInfo, pInfo
 * and closeConfID, are read by other screens and changed by the messages posted to handler.
 * Location messages start a Baidu reverse-geocode request whose reply writes the address into the
 * stored row.
 */
package com.mivibex.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.adapter.BVCU_Conf_Info;
import com.mivibex.adapter.BVCU_Conf_Participator_Info;
import com.mivibex.adapter.BVCU_IM_Msg;
import com.mivibex.adapter.BVCU_IM_Msgs;
import com.mivibex.baidumap.GlobalTool;
import com.mivibex.common.Utils;
import com.mivibex.conf.ConfUtils;
import com.mivibex.conf.IMControl;
import com.mivibex.conf.SZIDManger;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.ChatListDBTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.view.VideoPreviewUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Other code reaches this instance, and its public lists, through mpu.getChatHandler(), which the
 * constructor points at this object.
 */
public class ChatHandler implements IMControl.ConfMsgHandler, OnGetGeoCoderResultListener {
	
	private static final String TAG = "ChatHandler";
	
	/**
	 * NotificationManager.notify is always called with this one id, so a new chat notification
	 * replaces the previous one instead of stacking.
	 */
	public static final int NOTIFYID = 110;
	
	private Context context;
	
	private MPUApplication mpu;
	
	private NotificationManager mNotificationManager;
	
	private NotificationCompat.Builder mBuilder;
	
	private MPUDBHelper dbHelper;
	
	/**
	 * Entries get their ID from the message entity's date string, and their stored message's
	 * stFile.szFilePath is what a later file delivery is matched against.
	 */
	public ArrayList<ChatMsgReloadEntity> reloadList = new ArrayList<ChatMsgReloadEntity>();//重发消息list
	
	/**
	 * Tokens are kept and compared as decimal strings (""+token), so token 17 must be stored as
	 * "17" for contains and remove to match.
	 */
	public ArrayList<String> reloadTokenList = new ArrayList<String>();//重发消息标志list

	public HashMap<String,ArrayList<Bitmap>> bitList = new HashMap<String,ArrayList<Bitmap>>();
	
	/**
	 * Created on the first progress callback and then overwritten in place, so it only ever holds
	 * the latest token and progress pair.
	 */
	public ChatUploadFileProgressEntity progressEntity = null;//发送消息进度
	
	//百度地图
	private GeoCoder mSearch = null;

	/**
	 * Replaced by a new BDLocation on every normal message; the class-level reverse-geocode
	 * callback reads it together with location_device_id.
	 */
	private BDLocation location = null;
	
	/**
	 * Built without a Looper argument, so messages are processed on the thread that constructed
	 * this ChatHandler. msg.obj is a conference id String for delete, stop and
	 * participator-modify, a ChatParticipatorEntity for add and remove, and a BVCU_Conf_BaseInfo
	 * for the title change.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case ChatActivity.CHANGE_CHAT_GROUP_DEL_LIST:
				// Stored so other code can tell which conference was removed; the matching entries
				// are found first and removed after each loop ends, so no list is changed while it
				// is being iterated.
				delConfID = (String) msg.obj;
				
				if (startInfo != null &&
						startInfo.szID.equals(delConfID)) {
					startInfo = null;
				}
				
				BVCU_Conf_BaseInfo confBaseInfo = null;
				for (BVCU_Conf_BaseInfo temp : groupList) {//删除列表
					if (temp.szID.equals((String)msg.obj)) {
						confBaseInfo = temp;
						break;
					}
				}
				if (confBaseInfo != null) {
					groupList.remove(confBaseInfo);
				}
				
				BVCU_Conf_Info confInfo = null;
				for (BVCU_Conf_Info temp : confList) {//删除会议信息
					if (temp.baseInfo.szID.equals((String)msg.obj)) {
						confInfo = temp;
						break;
					}
				}
				if (confInfo != null) {
					confList.remove(confInfo);
				}
				
				// The stored chat rows for this id are deleted only when Utils.isMobilePhone() is
				// true; other devices keep them.
				if (Utils.isMobilePhone()) {
					ChatListDBTools tools = new ChatListDBTools(dbHelper);
					tools.delete((String)msg.obj);
					tools.close();
				}
				
				break;
				
			case ChatActivity.CHANGE_CHAT_CONF_START:
				// On the listed models nothing happens, not even the status change. Otherwise
				// startInfo must already be set by the sender, because its szID and szName are
				// read here.
				if (Utils.isMobilePhone() && !Build.MODEL.equals("JW7127")
						&& !Build.MODEL.equals("msm8953 for arm64")
						&& !Build.MODEL.equals("h603t")
						&& !Build.MODEL.equals("instk8735_6ttb_c")
						&& !Build.MODEL.equals("ZW37")
						&& !Build.MODEL.equals("DSJ-LVGL1")) {
					
					// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a
					// Context that is not an Activity.
					changeConfStartState();
					
					Intent in = new Intent();
					in.putExtra("deviceID",startInfo.szID);
					in.putExtra("chatType",2);
					in.putExtra("chatName", startInfo.szName);
					in.setClass(context, ChatMsgActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(in);
				}
				break;
				
			case ChatActivity.CHANGE_CHAT_CONF_STOP:
				String confID = (String) msg.obj;
				// Remembered so getConfNameInfo("end") can later name the conference that ended.
				closeConfID = confID;
				
				changeConfCloseState(confID);
				
				//删除当前会议
				if (startInfo != null && startInfo.szID.equals(confID)) {
					startInfo = null;
				}
				break;
				
			case ChatActivity.CHANGE_CHAT_CONF_MODIFY_PINFO://主动加入会议（入会）
				// The participator to update comes from the shared field pInfo, not from msg.obj,
				// so the sender must assign pInfo before posting. Only the alias is copied, and
				// the search stops after the first conference containing that participator.
				BVCU_Conf_Info confPinfo = null;
				boolean isUpdate = false;
				for (BVCU_Conf_Info temp : confList) {
					if (temp.baseInfo.szID.equals((String)msg.obj)) {
						confPinfo = temp;
						for (BVCU_Conf_Participator_Info participator : confPinfo.pParticipators) {
							if (participator.szID.equals(pInfo.szID)) {
								participator.szAliasName = pInfo.szAliasName;
								isUpdate = true;
								break;
							}
						}
						if (isUpdate) {
							break;
						}
					}
				}
				break;
			case ChatActivity.CHANGE_CHAT_CONF_MODIFY_PINFO_ADD://自己加入或者被邀请加入到会议
				ChatParticipatorEntity pEntity = (ChatParticipatorEntity) msg.obj;
				// There is no break, so every stored conference with this id is rebuilt.
				for (BVCU_Conf_Info temp : confList) {
					if (temp.baseInfo.szID.equals(pEntity.getConfID())) {
						List<BVCU_Conf_Participator_Info> infoList = new ArrayList<BVCU_Conf_Participator_Info>();
						Collections.addAll(infoList, temp.pParticipators);
						boolean isExist = false;
						for (BVCU_Conf_Participator_Info participator : infoList) {
							if (participator.szID.equals(pEntity.getpInfo().szID)) {
								isExist = true;
								break;
							}
						}
						if (!isExist) {
							infoList.add(pEntity.getpInfo());
						}
						// The array is rebuilt because pParticipators is a fixed-size array. A
						// participator already present is not added again.
						temp.pParticipators = infoList.toArray(new BVCU_Conf_Participator_Info[infoList.size()]);
					}
				}
				break;
			case ChatActivity.CHANGE_CHAT_CONF_MODIFY_PINFO_REMOVE:
				ChatParticipatorEntity pEntity1 = (ChatParticipatorEntity) msg.obj;
				for (BVCU_Conf_Info temp : confList) {
					if (temp.baseInfo.szID.equals(pEntity1.getConfID())) {
						List<BVCU_Conf_Participator_Info> infoList = new ArrayList<BVCU_Conf_Participator_Info>();
						Collections.addAll(infoList, temp.pParticipators);
						// The break right after remove stops the for-each before its iterator
						// touches the changed list, and only the first participator with that id
						// is dropped.
						for (BVCU_Conf_Participator_Info participator : infoList) {
							if (participator.szID.equals(pEntity1.getpInfo().szID)) {
								infoList.remove(participator);
								temp.pParticipators = infoList.toArray(new BVCU_Conf_Participator_Info[infoList.size()]);
								break;
							}
						}
					}
				}
				break;
			case ChatActivity.CHANGE_CHAT_CONF_MODIFY_CONFINFO://修改会议标题
				BVCU_Conf_BaseInfo infoTemp = (BVCU_Conf_BaseInfo) msg.obj;
				// Only name and mode are copied from msg.obj into the first group entry with the
				// same id.
				for (BVCU_Conf_BaseInfo conf : mpu.getChatHandler().groupList) {
					if (conf.szID.equals(infoTemp.szID)) {
						conf.szName = infoTemp.szName;
						conf.iMode = infoTemp.iMode;
						break;
					}
				}
				break;
			case ChatActivity.CHANGE_CHAT_CONF_SPEAK_END://主动释放对讲
				// Usually arrives one second after delaySendEndSpeak posts it.
				VideoPreviewUI.getInstance(context).confPttUpAction();
				break;
			}
			
		};
		
	};

	//会议部分讨论组名称
	public ArrayList<BVCU_Conf_BaseInfo> groupList = new ArrayList<BVCU_Conf_BaseInfo>();
	
	//会议部分所有保存的会议
	public ArrayList<BVCU_Conf_Info> confList = new ArrayList<BVCU_Conf_Info>();
	
	//当前开始的会议
	public BVCU_Conf_BaseInfo startInfo = null;
	
	//加入组会议参与者
	public BVCU_Conf_Participator_Info pInfo = null;

	//删除的会议号
	public String delConfID = "";
	
	public String closeConfID = "";
	
	//是否是上一次上去有人发言
	public boolean lastSpeaking = true;
	
	/**
	 * Chat id of the most recent location message; only the class-level onGetReverseGeoCodeResult
	 * uses it, because per-request listeners carry their own copy.
	 */
	private String location_device_id = null;
	
	/**
	 * Registration with the application comes last, so code that looks the handler up through mpu
	 * finds the database helper, notification manager and builder already set.
	 */
	public ChatHandler(Context context) {
		this.context = context;
		mpu = (MPUApplication) context.getApplicationContext();
		dbHelper = new MPUDBHelper(context);
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		initNotify();
		mpu.setChatHandler(this);
	}
	
	@Override
	public void OnRecvFileMsg(int token, BVCU_IM_Msg pMsg, String filePath) {
		// Only phones, the listed models and Z128 devices process incoming file messages; all
		// others drop them silently.
		if (!Utils.isMobilePhone() && !Build.MODEL.equals("T6A") && !Build.MODEL.equals("4G_camera")
				&& !Build.MODEL.equals("ZW05") && !Utils.isZ128()) {
			return;
		}
		// isReload marks a file whose path matches a pending reload entry and whose token was
		// registered in reloadTokenList. Such a file updates the existing row instead of inserting
		// a new one. A null pMsg returns before this loop.
		if (pMsg == null) {
			return;
		}
		boolean isReload = false;
		if (reloadList != null && reloadList.size() > 0) {
			for (ChatMsgReloadEntity temp : reloadList) {
				if (temp.getMsg().stFile.szFilePath.equals(pMsg.stFile.szFilePath)) {
					if (reloadTokenList.contains(""+token)) {
						isReload = true;
						break;
					}
				}
			}
		}
		if (pMsg == null) {
			return;
		}
		// A target containing "CONF_" makes the chat the conference itself, named from groupList.
		// Otherwise the chat is keyed by the sender's user name, or by the raw source id when the
		// sender is not a participator of any stored conference; for example source "CU_a" whose
		// participator name is "user1" gives chatID "user1".
		String chatName = getChatName(pMsg.szTargetID);
		String chatID = pMsg.szTargetID;
		if (!pMsg.szTargetID.contains("CONF_")) {
			BVCU_Conf_Participator_Info pTemp = getPInfoForID(pMsg.szSourceID);
			if (pTemp == null) {
				chatName = pMsg.szSourceID;
			} else {
				chatName = pTemp.szUserName;
			}
			chatID = chatName;
		}
		int type = getChatType(pMsg.szTargetID);
		
		String date = Utils.getDateMore();
		// When the open screen shows this chat, a reloaded file is not shown again here because
		// reloadPhoto updates it below. Off screen, only iType 5, 6 and 4 raise a notification;
		// iType 8 is stored without one.
		if (mpu.getChatMsgActivity() != null && mpu.getChatMsgActivity().deviceID.equals(chatID)) {
			if (!isReload) {
				mpu.getChatMsgActivity().showFile(filePath, pMsg.szSourceID, date,pMsg);
			}
		} else {
			if (pMsg.iType == 5) {
				showNotify(chatName, "[" + context.getString(R.string.ChatMsgPhoto) + "]",chatID ,chatName ,type);
			} else if (pMsg.iType == 6) {
				showNotify(chatName, "[" + context.getString(R.string.Dispatch_voice) + "]",chatID ,chatName ,type);
			} else if (pMsg.iType == 4) {
				showNotify(chatName, "[" + context.getString(R.string.ChatMsgFile) + "]",chatID ,chatName ,type);
			}
		}
		ChatListDBTools tools = new ChatListDBTools(dbHelper);
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setDate(date);
		//PU设备
		if (getChatType(pMsg.szSourceID) == 1) {
			entity.setName(getNamePU(pMsg.szTargetID,pMsg.szSourceID));
		} else if (getChatType(pMsg.szSourceID) == 0) {//CU设备
			entity.setName(getNameCU(pMsg.szSourceID,pMsg.szTargetID));
		}
		// iType maps to stored file types 5→1, 6→2, 8→4, 4→9. Durations use integer division, so
		// an iDuration of 2500 is stored as 2.
		if (pMsg.iType == 5) {
			entity.setText("[" + context.getString(R.string.ChatMsgPhoto) + "]");
			entity.setFileType(1);
		} else if (pMsg.iType == 6) {
			entity.setText("[" + context.getString(R.string.Dispatch_sound_recording) + "]");
			entity.setFileType(2);
			entity.setFileTime(pMsg.stFile.iDuration/1000);
		}else if (pMsg.iType == 8) {
            entity.setText("[" + context.getString(R.string.Dispatch_sound_recording) + "]");
            entity.setFileType(4);
            entity.setFileTime(pMsg.stFile.iDuration/1000);
        } else if (pMsg.iType == 4) {
			entity.setText("[" + context.getString(R.string.ChatMsgFile) + "]");
			entity.setFileType(9);
		}

		entity.setMsgType(true);
		entity.setFilePath(filePath);
		entity.setState(0);
		// Read flag 0 means the chat is on screen right now, and 1 marks it as unread.
		if (mpu.getChatMsgActivity() != null && mpu.getChatMsgActivity().deviceID.equals(chatID)) {
			entity.setRead(0);
		} else {
			entity.setRead(1);
		}
		String reloadID = "";
		// With a path, the pending reload entry for the same server path and token supplies the
		// row ID, and then the entry and its token are dropped. Without a path, and if it is not a
		// reload, the message is queued under its date ID so a later delivery of that file can
		// fill in the path.
		if (filePath != null && !filePath.equals("")) {
			if (reloadList != null && reloadList.size() > 0) {
				for (ChatMsgReloadEntity temp : reloadList) {
					if (temp.getMsg().stFile.szFilePath.equals(pMsg.stFile.szFilePath)) {
						if (reloadTokenList.contains(""+token)) {
							reloadID = temp.getID();
							break;
						}
					}
				}
			}
			ChatMsgReloadEntity reload = null;
			if (reloadList != null && reloadList.size() > 0) {
				for (ChatMsgReloadEntity temp : reloadList) {
					if (temp.getMsg().stFile.szFilePath.equals(pMsg.stFile.szFilePath)) {
						if (reloadTokenList.contains(""+token)) {
							reload = temp;
							break;
						}
					}
				}
			}
			if (reload != null) {
				reloadList.remove(reload);
				reloadTokenList.remove(""+token);
			}
		} else {
			if (!isReload) {
				ChatMsgReloadEntity entity2 = new ChatMsgReloadEntity();
				entity2.setID(entity.getDate());
				entity2.setMsg(pMsg);
				reloadList.add(entity2);
			}
		}
		
		// A reload only touches the existing row when a reload ID was found; otherwise nothing is
		// inserted or updated.
		if (!isReload) {
			tools.insertMsg(entity, chatID);
		} else {
			if (!reloadID.equals("")) {
				tools.updateChatMsgFilePath(pMsg.szTargetID, reloadID, filePath);
				if (mpu.getChatMsgActivity() != null) {
					mpu.getChatMsgActivity().reloadPhoto(reloadID,filePath);
				}
			}
		}
		
		// The chat list holds one summary row per chat id, carrying the latest text and date; it
		// is updated when present and inserted otherwise.
		ChatListViewEntity entity2 = new ChatListViewEntity();
		entity2.setDeviceID(chatID);
		entity2.setChatName(chatName);
		//PU设备
		if (getChatType(pMsg.szSourceID) == 1) {
			entity2.setDeviceName(getNamePU(pMsg.szTargetID,pMsg.szSourceID));
		} else if (getChatType(pMsg.szSourceID) == 0) {//CU设备
			entity2.setDeviceName(getNameCU(pMsg.szSourceID,pMsg.szTargetID));
		}
		entity2.setDetailText(entity.getText());
		entity2.setChatType(type);
		entity2.setDate(entity.getDate());
		
		//更新最新数据
		if (tools.getChatForID(entity2.getDeviceID())) {
			tools.update(entity2);
		} else {
			tools.insert(entity2);
		}
		
		tools.close();
		
		// ChatActivity only gets a refresh request; it reads the new rows itself.
		if (mpu.getChatActivity() != null) {
			Utils.sendMessage(mpu.getChatActivity().chatHandler, ChatActivity.CHANGE_CHAT_LIST);
		}
	}

	@Override
	public void OnRecvNormalMsg(BVCU_IM_Msgs pMsgs, int[] iMsgIndexs) {
		if (!Utils.isMobilePhone() && !Build.MODEL.equals("T6A") && !Build.MODEL.equals("4G_camera")
				&& !Build.MODEL.equals("ZW05") && !Utils.isZ128()) {
			return;
		}
		if (pMsgs == null) {
			Log.e(TAG, " --- OnRecvNormalMsg msgs == null --- ");
			return;
		}
		String value = "";
		// Text parts are appended as they are. Emoji parts lose their first character and are
		// wrapped, so "e12" becomes "#[12.png]#". Other types add nothing.
		for (BVCU_IM_Msg temp : pMsgs.im_Msg) {
			if (temp.iType == 1) {
				value = value + temp.szTextMsg;
			} else if (temp.iType == 2) {
				value = value + "#[" + temp.szTextMsg.substring(1) +".png]#";
			}
		}
		// Only the first message decides the chat, sender and type, so im_Msg must not be empty.
		BVCU_IM_Msg msg = pMsgs.im_Msg[0];
		String chatName = getChatName(msg.szTargetID);
		String chatID = msg.szTargetID;
		if (!msg.szTargetID.contains("CONF_")) {
			BVCU_Conf_Participator_Info pInfo = getPInfoForID(msg.szSourceID);
			if (pInfo == null) {
				chatName = msg.szSourceID;
			} else {
				chatName = pInfo.szUserName;
			}
			chatID = chatName;
		}
		int type = getChatType(msg.szTargetID);
		
		String date = ConfUtils.getDateMore();
		if (mpu.getChatMsgActivity() != null && mpu.getChatMsgActivity().deviceID.equals(chatID)) {
			// Text and emoji go to the open screen as one entity holding the joined value; a
			// location is shown directly with this date.
			if (msg.iType == 1 || msg.iType == 2) {//文字消息或者表情消息
				
				ChatMsgsEditEntity entityj = new ChatMsgsEditEntity();
				entityj.setMsg(pMsgs.im_Msg[0]);
				entityj.setText(value);
				
				Utils.sendMessage(mpu.getChatMsgActivity().chatMsgHandler, ChatMsgActivity.CHAT_MSG_REC,entityj);
			} else if (msg.iType == 3) {//定位
				
				mpu.getChatMsgActivity().showLocation(date, msg.szSourceID,msg);
			}
		} else {
			if (msg.iType == 1) {
				showNotify(chatName, value,chatID ,chatName ,type);
			} else if (msg.iType == 2) {
				showNotify(chatName, "[" + context.getString(R.string.Dispatch_emoticon) + "]",chatID ,chatName ,type);
			} else if (msg.iType == 3) {
				showNotify(chatName, "[" + context.getString(R.string.ChatMsgLocation) + "]",chatID ,chatName ,type);
			}
		}
		ChatListDBTools tools = new ChatListDBTools(dbHelper);
		tools.createChatDetailTable();
		ChatMsgEntity entityj = new ChatMsgEntity();
		entityj.setDate(Utils.getDateMore());
		//PU设备
		if (getChatType(msg.szSourceID) == 1) {
			entityj.setName(getNamePU(msg.szTargetID,msg.szSourceID));
		} else if (getChatType(msg.szSourceID) == 0) {//CU设备
			entityj.setName(getNameCU(msg.szSourceID,msg.szTargetID));
		}
		entityj.setMsgType(true);
		entityj.setText(value);
		
		location = new BDLocation();
		//定位消息
		if (msg.iType == 3) {
			
			// Integer coordinates are divided by ten million, so 1163975000 becomes 116.3975, and
			// then GlobalTool.WGS84_to_BAIDU changes the location in place. The "lat,lng" string
			// stored as the path is the key that showReverseGeoCodeResult later uses, so both must
			// be formatted the same way.
			location.setLongitude(msg.stGPSData.iLongitude / 10000000d);
			location.setLatitude(msg.stGPSData.iLatitude / 10000000d);
			
			GlobalTool.WGS84_to_BAIDU(location);
			
			entityj.setFilePath(location.getLatitude()+","+location.getLongitude());
			entityj.setFileType(3);
			// The failed-address text stays as the row's text until a successful reverse-geocode
			// reply replaces it.
			entityj.setText(context.getString(R.string.Dispatch_failed_to_obtain_address));
			// The summary row then shows the location placeholder instead of the joined text.
			value = "[" + context.getString(R.string.ChatMsgLocation) +"]";
		}  else {
			entityj.setFilePath("");
			entityj.setFileType(0);
		}
		entityj.setState(0);
		if (mpu.getChatMsgActivity() != null && mpu.getChatMsgActivity().deviceID.equals(chatID)) {
			entityj.setRead(0);
		} else {
			entityj.setRead(1);
		}
		tools.insertMsg(entityj, chatID);
		
		ChatListViewEntity entity2 = new ChatListViewEntity();
		entity2.setDeviceID(chatID);
		entity2.setChatName(chatName);
		//PU设备
		if (getChatType(msg.szSourceID) == 1) {
			entity2.setDeviceName(getNamePU(msg.szTargetID,msg.szSourceID));
		} else if (getChatType(msg.szSourceID) == 0) {//CU设备
			entity2.setDeviceName(getNameCU(msg.szSourceID,msg.szTargetID));
		}
		entity2.setDetailText(value);
		entity2.setChatType(type);
		entity2.setDate(entityj.getDate());
		
		//更新最新数据
		if (tools.getChatForID(entity2.getDeviceID())) {
			tools.update(entity2);
		} else {
			tools.insert(entity2);
		}

		tools.close();
		
		if (mpu.getChatActivity() != null) {
			Utils.sendMessage(mpu.getChatActivity().chatHandler, ChatActivity.CHANGE_CHAT_LIST);
		}
		
		//发起定位地址查询
		if (msg.iType == 3) {
			// Each request keeps its own chat id and location, so a second location message
			// arriving before the first geocode reply does not change where the first reply is
			// written.
			location_device_id = chatID;
			final String geoDeviceID = chatID;
			final BDLocation geoLocation = location;
			// A new GeoCoder is created for each location message, and its anonymous listener, not
			// this class's own callback, receives the reply.
			LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
			// 初始化搜索模块，注册事件监听
			mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					showReverseGeoCodeResult(result, geoDeviceID, geoLocation);
				}
			});
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		}
		
	}
	
	/**
	 * Reads the four characters just before the last four; "/r/rec_0012.amr" gives "0012", which
	 * is 12. A path shorter than eight characters or non-digits there throws.
	 */
	public int getAudioTimeForPath(String filePath) {
		if (filePath == null) {
			return 0;
		}
		return Integer.parseInt(filePath.substring(filePath.length()-8, filePath.length()-4));
	}

	@Override
	public void OnUploadFileProgress(int token, int progress) {
		// The message carries only the token, while the progress value is kept in progressEntity.
		if (progressEntity == null) {
			progressEntity = new ChatUploadFileProgressEntity();
		}
		progressEntity.setToken(token);
		progressEntity.setProgress(progress);
		
		if (mpu.getChatMsgActivity() != null) {
			Utils.sendMessage(mpu.getChatMsgActivity().chatMsgHandler, ChatMsgActivity.CHAT_MSG_PHOTO_UPLOAD_PROGRESS, token, 0);
		}
		
	}

	@Override
	public void OnSendMsgResponse(int token, int errcode) {
		// Status 200 is forwarded as 0 and anything else as 1. With no open message screen the
		// response is dropped.
		if (errcode == 200) {
			if (mpu.getChatMsgActivity() != null) {
				Utils.sendMessage(mpu.getChatMsgActivity().chatMsgHandler, ChatMsgActivity.CHAT_MSG_SEND_RESPONSE, 0, token);
			}
		} else {
			if (mpu.getChatMsgActivity() != null) {
				Utils.sendMessage(mpu.getChatMsgActivity().chatMsgHandler, ChatMsgActivity.CHAT_MSG_SEND_RESPONSE, 1, token);
			}
		}
		
	}

	@Override
	public void OnUploadFileResponse(int token, int errcode, String requestID,String recvID) {
		// The state is 0 for status 200 and 1 otherwise, and requestID and recvID are passed as
		// path and id. With no open screen the result is lost.
		if (errcode == 200) {
			if (mpu.getChatMsgActivity() != null) {
				ChatUploadFileEntity entity = new ChatUploadFileEntity();
				entity.setToken(token);
				entity.setState(0);
				entity.setPath(requestID);
				entity.setID(recvID);
				Utils.sendMessage(mpu.getChatMsgActivity().chatMsgHandler, ChatMsgActivity.CHAT_MSG_SEND_RESPONSE_UPLOAD,entity);
			}
		} else {
			if (mpu.getChatMsgActivity() != null) {
				ChatUploadFileEntity entity = new ChatUploadFileEntity();
				entity.setToken(token);
				entity.setState(1);
				entity.setPath(requestID);
				entity.setID(recvID);
				Utils.sendMessage(mpu.getChatMsgActivity().chatMsgHandler, ChatMsgActivity.CHAT_MSG_SEND_RESPONSE_UPLOAD,entity);
			}
		}
		
	}

	/**
	 * A null list also counts as empty.
	 */
	public boolean confListIsEmpty() {
		if (groupList == null || groupList.size() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * startInfo must be non-null, and only the first group with its id is marked as started.
	 */
	private void changeConfStartState() {
		for (BVCU_Conf_BaseInfo confBaseInfo : groupList) {
			if (confBaseInfo.szID.equals(startInfo.szID)) {
				confBaseInfo.iConfStatus = 1;
				break;
			}
		}
	}
	
	private void changeConfCloseState(String confID) {
		for (BVCU_Conf_BaseInfo confBaseInfo : groupList) {
			if (confBaseInfo.szID.equals(confID)) {
				confBaseInfo.iConfStatus = 0;
				break;
			}
		}
	}
	
	/**
	 * 获取ID对应的类型
	 */
	public int getChatType(String id) {
		// The first three characters decide the type: "CONF_1" gives "CON" and 2, "UA_x" gives 0,
		// and unknown prefixes give -1. Ids shorter than three characters throw.
		String head = id.substring(0, 3);
		if (head.equals("CON")) {
			return 2;
		} else if (head.equals("PU_")) {
			return 1;
		} else if (head.equals("CU_") || head.equals("UA_")) {
			return 0;
		}
		return -1;
		
	}
	
	/**
	 * 根据自定义ID获取名称
	 */
	public String getChatName(String id) {
		// Returns the first matching group name, or "" when the id is not in groupList.
		for (BVCU_Conf_BaseInfo temp: groupList) {
			if (id.equals(temp.szID)) {
				return temp.szName;
			}
		}
		return "";
	}
	
	/**
	 * Title and text are placeholders that showNotify overwrites. The initial content intent uses
	 * request code 1 and an empty Intent.
	 */
	private void initNotify(){
	    mBuilder = new NotificationCompat.Builder(context);
	    mBuilder.setContentTitle("标题")
	            .setContentText("内容")
	            .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))
	            .setTicker("通知")
	            .setWhen(System.currentTimeMillis())
	            .setPriority(Notification.PRIORITY_DEFAULT)
	            //点击后自定取消
	            .setAutoCancel(true)
	            .setOngoing(false)
	            .setSmallIcon(R.drawable.ic_launcher);
	}
	
	/**
	 * The one builder is shared and changed on each call. Request code 0 with FLAG_UPDATE_CURRENT
	 * reuses the same PendingIntent and replaces its extras, so tapping any chat notification
	 * opens the most recently notified chat.
	 */
	private void showNotify(String title, String text, 
			final String chatID,final String chatName,final int chatType) {
		mBuilder.setAutoCancel(true)
        .setContentTitle(title)
        .setContentText(text)
        .setTicker("Message")
        .setWhen(System.currentTimeMillis());
		
		PendingIntent pit = PendingIntent.getActivity(context, 0, new Intent(context, ChatMsgActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra("deviceID", chatID)
				.putExtra("chatName", chatName)
				.putExtra("chatType", chatType), PendingIntent.FLAG_UPDATE_CURRENT);
		
        mBuilder.setContentIntent(pit);
        
		mNotificationManager.notify(NOTIFYID, mBuilder.build());
	}
	
    /**
     * The flags argument goes straight to PendingIntent.getActivity.
     */
    private PendingIntent getDefalutIntent(int flags){  
        PendingIntent pendingIntent= PendingIntent.getActivity(context, 1, new Intent(), flags);  
        return pendingIntent;  
    }
    
    /**
     * Returns the first conference with this id, or null.
     */
    private BVCU_Conf_Info getConfInfo(String confID) {
    	for (BVCU_Conf_Info temp : confList) {
    		if (temp.baseInfo.szID.equals(confID)) {
    			return temp;
    		}
    	}
    	return null;
    }
	
    /**
     * 通过szID获取参与者信息
     */
    public BVCU_Conf_Participator_Info getPInfoForID(String szID) {
    	// Conferences are searched in list order, so a user who is in several conferences resolves
    	// to the entry in the first one.
    	for (BVCU_Conf_Info temp : confList) {
    		for (BVCU_Conf_Participator_Info temp2 : temp.pParticipators) {
    			if (temp2.szID.equals(szID)) {
    				return temp2;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * An empty deviceID means the local device: the id comes from SZIDManger and the name from
     * server params, for example "Cam(PU_1)". A non-local device outside a known conference gives
     * just "(PU_2)". Inside a conference the alias, or else the user name, is followed by szID.
     */
    public String getNamePU(String chatID,String deviceID) {
    	String id = deviceID;
    	if (deviceID.equals("")) {//获取PU信息
    		id = SZIDManger.getPIDMangerInstance().getCurrentSZID();
    	}
    	if (getConfInfo(chatID) == null) {
    		if (deviceID.equals("")) {
    			return mpu.getServerParam().szDeviceName +"(" + id + ")";
    		}
    		return "" + "(" + id + ")";
    	} else {
    		for (BVCU_Conf_Participator_Info temp : getConfInfo(chatID).pParticipators) {
    			if (temp.szID.equals(id)) {
    				// The null test comes before equals, so a null alias falls back to the
    				// user name.
    				if (temp.szAliasName == null || temp.szAliasName.equals("")) {
    					return temp.szUserName + "(" + temp.szID + ")";
    				} else {
    					return temp.szAliasName + "(" + temp.szID + ")";
    				}
    			}
    		}
    	}
    	if (deviceID.equals("")) {
    		return mpu.getServerParam().szDeviceName +"(" + id + ")";
		}
    	return "" + "(" + id + ")";
    }
    
    /**
     * For non-conference chats the sender's user name is used when any conference lists them. For
     * a conference chat the alias, or else the user name, is followed by the user name in
     * brackets, for example "Lead(u1)". In every other case the raw szID is returned.
     */
    public String getNameCU(String szID,String chatID) {
    	if (!chatID.contains("CONF_")) {
			BVCU_Conf_Participator_Info pInfo = getPInfoForID(szID);
			if (pInfo != null) {
				return pInfo.szUserName;
			}
		}
    	if (getConfInfo(chatID) == null) {//默认用户名与ID一致
			return szID;
		} else {
			for (BVCU_Conf_Participator_Info temp : getConfInfo(chatID).pParticipators) {
				if (temp.szID.equals(szID)) {
					if (temp.szAliasName == null || temp.szAliasName.equals("")) {
						return temp.szUserName + "(" + temp.szUserName + ")";
					} else {
						return temp.szAliasName + "("+ temp.szUserName + ")";
					}
				}
			}
		}
    	return szID;
    }
    
    /**
     * With more than one group the title is a "more" string plus the count. Otherwise "add" needs
     * a non-null preview activity, "end" names closeConfID, "del" reads groupList.get(0) and needs
     * at least one entry, and any other type gives "". Model JW7127 uses intercom strings.
     */
    public String getConfNameInfo(String type) {
    	String title = "";
		if (mpu.getChatHandler().groupList != null && mpu.getChatHandler().groupList.size() > 1) {
			title = context.getString(Build.MODEL.equals("JW7127")?R.string.IntercomAddMore:R.string.ConfAddMore) + " " + mpu.getChatHandler().groupList.size();
		} else {
			if (type.equals("add")) {
				title = context.getString(Build.MODEL.equals("JW7127")?R.string.JoinIntercom:R.string.JoinConference) + mpu.getPreviewActivity().confReceiver.getConfName();
			} else if (type.equals("end")) {
				title = context.getString(Build.MODEL.equals("JW7127")?R.string.EndIntercom:R.string.EndConference) + mpu.getChatHandler().getChatName(mpu.getChatHandler().closeConfID);
			} else if (type.equals("del")) {
				title = context.getString(Build.MODEL.equals("JW7127")?R.string.JoinIntercom:R.string.JoinConference) + mpu.getChatHandler().groupList.get(0).szName;
			} 
		}
		return title;
    }
    
    /**
     * The end-of-speech action is posted to handler after 1000 ms.
     */
    public void delaySendEndSpeak() {
		handler.sendEmptyMessageDelayed(ChatActivity.CHANGE_CHAT_CONF_SPEAK_END, 1000L);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	/**
	 * Uses the id and location saved by the latest location message.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		showReverseGeoCodeResult(result, location_device_id, location);
	}

	/**
	 * On success the row matched by chat id and the "lat,lng" string gets the address, and the
	 * open screen is updated by coordinates.
	 */
	private void showReverseGeoCodeResult(ReverseGeoCodeResult result, String deviceID, BDLocation loc) {
		// On a null result or one carrying an error code only the toast is shown.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, context.getString(R.string.Dispatch_failed_to_obtain_address), Toast.LENGTH_SHORT).show();
		} 
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		
		ChatListDBTools tools = new ChatListDBTools(dbHelper);
		tools.updateLocationMsgAddr(deviceID, loc.getLatitude()+","+loc.getLongitude(), result.getAddress());
		tools.close();
		
		if (mpu.getChatMsgActivity() != null) {
			mpu.getChatMsgActivity().updateLocationAddr(loc.getLatitude(), loc.getLongitude(), result.getAddress());
		}
	}

}
