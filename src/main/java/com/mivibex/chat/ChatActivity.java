/*
 * Runs the main chat screen: a three-page pager (recent chats, contacts, own information) whose
 * tab strip follows the selected page, with the contacts page holding an inner pager of one page,
 * the conference group list. The recent chat list is read from the database, stripped of
 * conference rows ("CONF_" IDs) that groupList no longer holds, and sorted newest first. The
 * activity registers itself with MPUApplication for its lifetime, so other classes can post to
 * chatHandler, which rebuilds the lists on the main thread. Taps open ChatMsgActivity with
 * deviceID, chatType and chatName extras, first asking to rejoin an active conference. onCreate
 * must run initView, initData and initAction in that order, as each uses fields the one before
 * sets.
 */
package com.mivibex.chat;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.adapter.BVCU_Conf_Info;
import com.mivibex.adapter.BVCU_Conf_Participator_Info;
import com.mivibex.adapter.ViewPagerAdapter;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.NoScrollViewPager;
import com.mivibex.common.Utils;
import com.mivibex.conf.IMControl;
import com.mivibex.conf.SZIDManger;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.ChatListDBTools;
import com.mivibex.sqlite.MPUDBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The activity itself handles clicks, item clicks and long clicks for all its views and tells the
 * sources apart by view ID.
 */
public class ChatActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	private LinearLayout chatLayout, contactsLayout, informationLayout;
	private TextView chatText, speakText,contactsText, informationText, contactsUserText,
			contactsDeviceText, contactsGroupText, groupConfStartText,myNameText;
	private ImageView chatImage, contactsImage, informationImage;
	/**
	 * Shared application object; its chat handler holds groupList, confList, startInfo and
	 * delConfID, which this class reads and changes.
	 */
	private MPUApplication mpu;
	private ViewPager mViewPager;
	private ViewPagerAdapter mAdapter;
	private ArrayList<View> views;
	private NoScrollViewPager mContactsViewPager;
	private ViewPagerAdapter contactsAdapter;
	private ArrayList<View> contactsViews;
	private View viewChat, viewContacts, viewInformation,contactsViewUser,contactsViewDevice,contactsViewGroup;
	private ListView chatListView, contactsGroupListView;
	private ChatListViewAdapter chatListViewAdapter;
	private ChatContactsListAdapter groupAdapter;
	private MPUDBHelper dbHelper;
	/**
	 * Data of chatListViewAdapter; the handler clears and refills this same list instead of
	 * replacing it, so the adapter keeps seeing current rows.
	 */
	private ArrayList<ChatListViewEntity> chatListViewList;
	private BackActionBarFragment actionBarFragment;
	private FragmentManager manager;

	/**
	 * Values of msg.what for chatHandler; codes without a case there, such as
	 * CHANGE_CHAT_CONF_STOP or CHANGE_CHAT_CONF_SPEAK_END, reach default and are ignored.
	 */
	public static final int CHANGE_CHAT_LIST = 88801;
	public static final int CHANGE_CHAT_LIST_DEL_BTN = 88802;
	public static final int CHANGE_CHAT_GROUP_ADD_LIST = 88810;
	public static final int CHANGE_CHAT_GROUP_DEL_LIST = 88811;
	public static final int CHANGE_CHAT_CONF_START = 88888;
	public static final int CHANGE_CHAT_CONF_STOP = 88889;
	public static final int CHANGE_CHAT_CONF_MODIFY_PINFO = 88890;
	public static final int CHANGE_CHAT_CONF_MODIFY_PINFO_ADD= 88891;
	public static final int CHANGE_CHAT_CONF_MODIFY_PINFO_REMOVE= 88892;
	public static final int CHANGE_CHAT_CONF_MODIFY_CONFINFO= 88893;//会议基本信息变化
	public static final int CHANGE_CHAT_CONF_SPEAK_END = 88821;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(this);
		setContentView(R.layout.activity_chat);
		manager = getFragmentManager();
		mpu = (MPUApplication) getApplicationContext();
		// Lets other classes reach chatHandler through mpu.getChatActivity(), as ChatListDialog
		// does for deletes.
		mpu.setChatActivity(this);
		initView();
		initData();
		initAction();
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped before the registration is cleared, so none runs against
		// this destroyed activity's views.
		chatHandler.removeCallbacksAndMessages(null);
		mpu.setChatActivity(null);
		super.onDestroy();
	}

	/**
	 * Page views are inflated with a null parent because the pager adapters add them; dbHelper is
	 * also created here because initData reads the database through it.
	 */
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.chat_page);
		actionBarFragment = (BackActionBarFragment)manager.findFragmentById(R.id.chat_action_bar);
		LayoutInflater lf = LayoutInflater.from(this);
		viewChat = lf.inflate(R.layout.chat_view_chat, null);
		viewContacts = lf.inflate(R.layout.chat_view_contacts, null);
		viewInformation = lf.inflate(R.layout.chat_view_information, null);
		mContactsViewPager = (NoScrollViewPager) viewContacts.findViewById(R.id.contacts_page);
		contactsViewUser = lf.inflate(R.layout.chat_view_contacts_user, null);
		contactsViewDevice = lf.inflate(R.layout.chat_view_contacts_device, null);
		contactsViewGroup = lf.inflate(R.layout.chat_view_contacts_group, null);
		chatImage = (ImageView) findViewById(R.id.chat_chat_image);
		contactsImage = (ImageView) findViewById(R.id.chat_contacts_image);
		informationImage = (ImageView) findViewById(R.id.chat_information_image);
		chatText = (TextView) findViewById(R.id.chat_chat_text);
		speakText = (TextView) findViewById(R.id.conf_list_speak_text);
		contactsText = (TextView) findViewById(R.id.chat_contacts_text);
		informationText = (TextView) findViewById(R.id.chat_information_text);
		chatLayout = (LinearLayout) findViewById(R.id.chat_chat_layout);
		contactsLayout = (LinearLayout) findViewById(R.id.chat_contacts_layout);
		informationLayout = (LinearLayout) findViewById(R.id.chat_information_layout);
		contactsUserText = (TextView) viewContacts.findViewById(R.id.contacts_user_text);
		contactsDeviceText = (TextView) viewContacts.findViewById(R.id.contacts_device_text);
		contactsGroupText = (TextView) viewContacts.findViewById(R.id.contacts_group_text);
		myNameText = (TextView)viewInformation.findViewById(R.id.chat_information_change_head_text);
		chatListView = (ListView) viewChat.findViewById(R.id.chat_view_listview);
		dbHelper = new MPUDBHelper(this);
		contactsGroupListView = (ListView) contactsViewGroup.findViewById(R.id.chat_view_contacts_group_listview);
		groupConfStartText = (TextView) contactsViewGroup.findViewById(R.id.chat_view_contacts_group_conf_start_text);
	}

	private void initData() {
		// Shows the device name with the current ID in brackets, as "Name(ID)".
		myNameText.setText(mpu.getServerParam().szDeviceName+"("+SZIDManger.getPIDMangerInstance().getCurrentSZID()+")");
		actionBarFragment.setTitle(getString(R.string.ChatTitle));
		views = new ArrayList<View>();
		mAdapter = new ViewPagerAdapter(views);
		// The order added fixes page indices 0, 1 and 2, which onClick and changeImageColor both
		// rely on.
		views.add(viewChat);
		views.add(viewContacts);
		views.add(viewInformation);
		mViewPager.setAdapter(mAdapter);
		contactsViews = new ArrayList<View>();
		contactsAdapter = new ViewPagerAdapter(contactsViews);
		// Only the group page is added, so the contacts pager has a single page.
		contactsViews.add(contactsViewGroup);
		mContactsViewPager.setAdapter(contactsAdapter);
		ChatListDBTools dbTools = new ChatListDBTools(dbHelper);
		chatListViewList = dbTools.getAllChatList();
		// With a non-empty groupList, a conference row whose ID is not in groupList is deleted;
		// e.g. groupList {CONF_7} and rows CONF_7, CONF_9, user42 leaves CONF_7 and user42.
		// Without groups every conference row goes. confExist is checked first for every row.
		if (mpu.getChatHandler().groupList != null && mpu.getChatHandler().groupList.size() > 0) 
		{
			for (ChatListViewEntity ce : chatListViewList)
			{
				if (!confExist(ce.getDeviceID()) && ce.getDeviceID().contains("CONF_"))
					dbTools.delete(ce.getDeviceID());
			}
			// Deletes touch only the database, not the list being iterated, so the list is read
			// again afterwards.
			chatListViewList = dbTools.getAllChatList();
		} 
		else 
		{
			for (ChatListViewEntity ce : chatListViewList)
			{
				if (ce.getDeviceID().contains("CONF_"))
					dbTools.delete(ce.getDeviceID());
			}
			chatListViewList = dbTools.getAllChatList();
		}
		dbTools.close();
		// Newest first: the entry with the earlier date sorts after the other. Equal dates compare
		// as equal.
		Collections.sort(chatListViewList, new Comparator<ChatListViewEntity>() 
		{ 
			@Override
	         public int compare(ChatListViewEntity o1, ChatListViewEntity o2) 
			 {   
				if (Utils.stringToDate(o1.getDate()).before(Utils.stringToDate(o2.getDate())))
					return 1;
				else 
				{
					return Utils.stringToDate(o1.getDate()).after(Utils.stringToDate(o2.getDate())) ? -1 : 0;
				}
	         } 
	     });
		// The adapter gets the same list object the handler later refills.
		chatListViewAdapter = new ChatListViewAdapter(this,chatListViewList);
		chatListView.setAdapter(chatListViewAdapter);
		// The handler changes groupList in place and then calls notifyDataSetChanged on this
		// adapter.
		groupAdapter = new ChatContactsListAdapter(this, mpu.getChatHandler().groupList,"group");
		contactsGroupListView.setAdapter(groupAdapter);
	}

	/**
	 * Exact match of szID against groupList; initData calls it only after checking that groupList
	 * is not null.
	 */
	private boolean confExist(String id)
	{
		for(BVCU_Conf_BaseInfo bi : mpu.getChatHandler().groupList)
		{
			if (bi.szID.equals(id))
				return true;
		}
		return false;
	}
	
	private void initAction() {
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		chatLayout.setOnClickListener(this);
		contactsLayout.setOnClickListener(this);
		informationLayout.setOnClickListener(this);
		contactsUserText.setOnClickListener(this);
		contactsDeviceText.setOnClickListener(this);
		contactsGroupText.setOnClickListener(this);
		chatListView.setOnItemClickListener(this);
		contactsGroupListView.setOnItemClickListener(this);
		groupConfStartText.setOnClickListener(this);
		chatListView.setOnItemLongClickListener(this);
	}

	/**
	 * Tabs switch the main pager and recolour the tab strip; the three contacts texts switch the
	 * inner pager and recolour those texts; the start text opens the started conference's chat and
	 * does nothing while startInfo is null.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == chatLayout.getId()) {
			mViewPager.setCurrentItem(0);
			changeImageColor(0);
		} else if (v.getId() == contactsLayout.getId()) {
			mViewPager.setCurrentItem(1);
			changeImageColor(1);
		} else if (v.getId() == informationLayout.getId()) {
			mViewPager.setCurrentItem(2);
			changeImageColor(2);
		} else if (v.getId() == contactsUserText.getId()) {
			mContactsViewPager.setCurrentItem(0);
			changeContactsTextColor(0);
		} else if (v.getId() == contactsDeviceText.getId()) {
			mContactsViewPager.setCurrentItem(1);
			changeContactsTextColor(1);
		} else if (v.getId() == contactsGroupText.getId()) {
			mContactsViewPager.setCurrentItem(2);
			changeContactsTextColor(2);
		} else if (v.getId() == groupConfStartText.getId()) {
			if (mpu.getChatHandler().startInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("deviceID",
						mpu.getChatHandler().startInfo.szID);
				// chatType 2 marks a conference chat here, as in the group branch of onItemClick
				// and in CHANGE_CHAT_CONF_START.
				intent.putExtra("chatType", 2);
				intent.putExtra("chatName",
						mpu.getChatHandler().startInfo.szName);
				intent.setClass(this, ChatMsgActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * arg2 indexes chatListViewList or groupList directly, the same lists the two adapters were
	 * built from, so positions line up.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg0.getId() == chatListView.getId()) {
			Intent intent = new Intent();
			intent.putExtra("deviceID", chatListViewList.get(arg2)
					.getDeviceID());
			intent.putExtra("chatType", chatListViewList.get(arg2)
					.getChatType());
			intent.putExtra("chatName", chatListViewList.get(arg2)
					.getChatName());
			// When the conference is active (iConfStatus 1), a return is requested with this
			// user's participator entry, which is null if none is found; the chat opens either
			// way.
			if (getConfState(chatListViewList.get(arg2)
					.getDeviceID()))
				IMControl
						.requestReturnConf(chatListViewList.get(arg2)
								.getDeviceID(), getParticipatorInfo(chatListViewList.get(arg2)
								.getDeviceID()));
			intent.setClass(this, ChatMsgActivity.class);
			startActivity(intent);
		} 
		else if (arg0.getId() == contactsGroupListView.getId())
		{
			Intent intent = new Intent();
			intent.putExtra("deviceID", mpu.getChatHandler().groupList.get(arg2).szID);
			intent.putExtra("chatType", 2);
			intent.putExtra("chatName", mpu.getChatHandler().groupList.get(arg2).szName);
			if (getConfState( mpu.getChatHandler().groupList.get(arg2)
					.szID))
				IMControl
						.requestReturnConf(mpu.getChatHandler().groupList.get(arg2)
								.szID, getParticipatorInfo(mpu.getChatHandler().groupList.get(arg2)
										.szID));
			intent.setClass(this, ChatMsgActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Returning true consumes the long press; the dialog's delete row posts
		// CHANGE_CHAT_LIST_DEL_BTN with this row's device ID back to chatHandler.
		if (arg0.getId() == chatListView.getId())
		{
			new ChatListDialog(this, chatListViewList.get(arg2).getDeviceID(),ChatListDialog.CHATLIST).show();
			return true;
		}
		return false;
	}

	/**
	 * Built when the activity is constructed on the main thread, so the no-argument Handler takes
	 * that thread's looper and every case below runs on the UI thread.
	 */
	public Handler chatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reloads all rows and re-sorts them newest first, the same as initData.
			case CHANGE_CHAT_LIST:
				ChatListDBTools dbTools = new ChatListDBTools(dbHelper);
				chatListViewList.clear();
				chatListViewList.addAll(dbTools.getAllChatList());
				dbTools.close();
				Collections.sort(chatListViewList, new Comparator<ChatListViewEntity>() 
				{ 
					@Override
			         public int compare(ChatListViewEntity o1, ChatListViewEntity o2) 
					 {
						if (Utils.stringToDate(o1.getDate()).before(Utils.stringToDate(o2.getDate())))
							return 1;
						else 
						{
							return Utils.stringToDate(o1.getDate()).after(Utils.stringToDate(o2.getDate())) ? -1 : 0;
						}
			         }   
			     });
				chatListViewAdapter.notifyDataSetChanged();
				break;
			// msg.obj is the device ID to delete; the row is removed from the database before the
			// list is reloaded and sorted.
			case CHANGE_CHAT_LIST_DEL_BTN:
				dbTools = new ChatListDBTools(dbHelper);
				dbTools.delete((String)msg.obj);
				chatListViewList.clear();
				chatListViewList.addAll(dbTools.getAllChatList());
				dbTools.close();
				Collections.sort(chatListViewList, new Comparator<ChatListViewEntity>() 
				{ 
					 @Override
			         public int compare(ChatListViewEntity o1, ChatListViewEntity o2) 
					 {
						if (Utils.stringToDate(o1.getDate()).before(Utils.stringToDate(o2.getDate())))
							return 1;
						else 
						{
							return Utils.stringToDate(o1.getDate()).after(Utils.stringToDate(o2.getDate())) ? -1 : 0;
						}   
			         }   
			     });
				chatListViewAdapter.notifyDataSetChanged();
				break;
			// Copies only the name and mode onto the groupList entry with the same ID; with no
			// match nothing changes, but the adapter is still notified.
			case CHANGE_CHAT_CONF_MODIFY_CONFINFO:
				BVCU_Conf_BaseInfo baseInfo = (BVCU_Conf_BaseInfo)msg.obj;
				for(BVCU_Conf_BaseInfo cb : mpu.getChatHandler().groupList)
				{
					if (cb.szID.equals(baseInfo.szID))
					{
						cb.szName = baseInfo.szName;
						cb.iMode = baseInfo.iMode;
						break;
					}
				}
				groupAdapter.notifyDataSetChanged();
				break;
			// This case doesn't change groupList itself; it only redraws the group list.
			case CHANGE_CHAT_GROUP_ADD_LIST:
				groupAdapter.notifyDataSetChanged();
				break;
			// msg.obj is a conference ID; an ID absent from groupList is ignored. Otherwise the
			// conference is dropped from startInfo (hiding the start text), groupList, confList
			// and the chat database, and the chat list is reloaded.
			case CHANGE_CHAT_GROUP_DEL_LIST:
				if (getBVCU_Conf_BaseInfoForID((String)msg.obj) != null)
				{
					if (mpu.getChatHandler().startInfo != null && mpu.getChatHandler().startInfo.szID.equals((String)msg.obj))
					{
						mpu.getChatHandler().startInfo = null;
						groupConfStartText.setVisibility(View.GONE);
					}
					// Records the removed ID on the shared chat handler before the entry leaves
					// groupList.
					mpu.getChatHandler().delConfID = (String)msg.obj;
					mpu.getChatHandler().groupList.remove(getBVCU_Conf_BaseInfoForID((String)msg.obj));
					BVCU_Conf_Info confInfo = null;
					for(BVCU_Conf_Info bi:mpu.getChatHandler().confList)
					{
						if (bi.baseInfo.szID.equals((String)msg.obj))
						{
							confInfo = bi;
							break;
						}
					}
					if (confInfo != null)
						mpu.getChatHandler().confList.remove(confInfo);
					groupAdapter.notifyDataSetChanged();
					dbTools = new ChatListDBTools(dbHelper);
					chatListViewList.clear();
					dbTools.delete((String)msg.obj);
					chatListViewList.addAll(dbTools.getAllChatList());
					chatListViewAdapter.notifyDataSetChanged();
					dbTools.close();
				}
				break;
			// Reads startInfo without a null check, so it must be set before this message is
			// posted.
			case CHANGE_CHAT_CONF_START: // 群会议开始
				Intent intent = new Intent();
				intent.putExtra("deviceID", mpu.getChatHandler().startInfo.szID);
				intent.putExtra("chatType", 2);
				intent.putExtra("chatName",
						mpu.getChatHandler().startInfo.szName);
				intent.setClass(ChatActivity.this, ChatMsgActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Keeps the tab highlight in step when the user swipes; tab clicks call changeImageColor
	 * themselves.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			changeImageColor(arg0);
		}
	}
	
	@Override
	protected void onResume() {
		// The three listed device models are held in landscape; every other model is held in
		// portrait.
		if (Build.MODEL.equals("JW7127") || Build.MODEL.equals("instk8735_6ttb_c") || Build.MODEL.equals("ZW05"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();
	}

	/**
	 * true shows szName in speakText; false hides it and empties its text.
	 */
	public void confSpeak(boolean bUse,String szName)
	{
		if (bUse)
		{
			speakText.setVisibility(View.VISIBLE);
			speakText.setText(szName);
		}
		else 
		{
			speakText.setVisibility(View.GONE);
			speakText.setText("");
		}
	}
	
	/**
	 * Finds the conference with this ID in confList, then the participator whose szID equals the
	 * current ID; null when either is missing.
	 */
	private BVCU_Conf_Participator_Info getParticipatorInfo(String deviceID) 
	{
		for(BVCU_Conf_Info bi : mpu.getChatHandler().confList)
		{
			if (bi.baseInfo.szID.equals(deviceID))
			{
				for(BVCU_Conf_Participator_Info pi : bi.pParticipators)
				{
					if (pi.szID.equals(SZIDManger.getPIDMangerInstance().getCurrentSZID()))
					{
						return pi;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the first groupList entry whose szID matches, or null.
	 */
	private BVCU_Conf_BaseInfo getBVCU_Conf_BaseInfoForID(String szID)
	{
		for(BVCU_Conf_BaseInfo bi : mpu.getChatHandler().groupList)
		{
			if (bi.szID.equals(szID))
			{
				return bi;
			}
		}
		return null;
	}
	
	/**
	 * true only when the first groupList entry with this ID has iConfStatus 1; an ID not in
	 * groupList gives false.
	 */
	private boolean getConfState(String deviceID)
	{
		for(BVCU_Conf_BaseInfo bi : mpu.getChatHandler().groupList)
		{
			if (bi.szID.equals(deviceID))
			{
				if (bi.iConfStatus == 1)
					return true;
				else 
				{
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Index 0, 1 or 2 turns one text blue and the other two black; any other index leaves the
	 * colours unchanged.
	 */
	private void changeContactsTextColor(int index) {
		if (index == 0) {
			contactsUserText.setTextColor(getResources().getColor(
					R.color.blue));
			contactsDeviceText.setTextColor(getResources().getColor(
					R.color.black));
			contactsGroupText.setTextColor(getResources().getColor(
					R.color.black));
		} else if (index == 1) {
			contactsUserText.setTextColor(getResources().getColor(
					R.color.black));
			contactsDeviceText.setTextColor(getResources().getColor(
					R.color.blue));
			contactsGroupText.setTextColor(getResources().getColor(
					R.color.black));
		} else if (index == 2) {
			contactsUserText.setTextColor(getResources().getColor(
					R.color.black));
			contactsDeviceText.setTextColor(getResources().getColor(
					R.color.black));
			contactsGroupText.setTextColor(getResources().getColor(
					R.color.blue));
		}
	}
	
	/**
	 * Same scheme for the main tabs, swapping each icon between its blue and black drawable along
	 * with the text colour.
	 */
	private void changeImageColor(int index) {
		if (index == 0) {
			chatImage.setImageResource(R.drawable.chat_chat_image_blue);
			chatText.setTextColor(getResources()
					.getColor(R.color.blue));
			contactsImage.setImageResource(R.drawable.chat_contacts_image_black);
			contactsText.setTextColor(getResources().getColor(R.color.black));
			informationImage
					.setImageResource(R.drawable.chat_information_image_black);
			informationText.setTextColor(getResources().getColor(R.color.black));
		} else if (index == 1) {
			chatImage.setImageResource(R.drawable.chat_chat_image_black);
			chatText.setTextColor(getResources()
					.getColor(R.color.black));
			contactsImage.setImageResource(R.drawable.chat_contacts_image_blue);
			contactsText.setTextColor(getResources().getColor(R.color.blue));
			informationImage
					.setImageResource(R.drawable.chat_information_image_black);
			informationText.setTextColor(getResources().getColor(R.color.black));
		} else if (index == 2) {
			chatImage.setImageResource(R.drawable.chat_chat_image_black);
			chatText.setTextColor(getResources()
					.getColor(R.color.black));
			contactsImage.setImageResource(R.drawable.chat_contacts_image_black);
			contactsText.setTextColor(getResources().getColor(R.color.black));
			informationImage
					.setImageResource(R.drawable.chat_information_image_blue);
			informationText.setTextColor(getResources().getColor(R.color.blue));
		}
	}
}
