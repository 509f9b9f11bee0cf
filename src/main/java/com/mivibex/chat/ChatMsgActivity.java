/*
 * Shows one conversation, either with a device or with a conference group whose ID contains
 * "CONF_", and lets the user send text with inline emoticons, photos, files, a location or a voice
 * recording through IMControl. Each outgoing item becomes a ChatMsgEntity in mDataArrays, holding
 * the token that IMControl returned. Later results arrive on chatMsgHandler, which finds the row
 * by that token. It then saves the row, marks it failed, or, once an upload has finished, sends
 * the uploaded file as a message and stores the new token on the row. Incoming items are added
 * through the handler or through the public show methods, which other code reaches through the
 * activity registered on MPUApplication. On pause, the last row is written to the chat list table
 * as a summary and the chat list screen is asked to refresh.
 */
package com.mivibex.chat;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.adapter.BVCU_Conf_Participator_Info;
import com.mivibex.adapter.BVCU_IM_File;
import com.mivibex.adapter.BVCU_IM_Msg;
import com.mivibex.adapter.BVCU_IM_Msgs;
import com.mivibex.adapter.BVCU_PUCFG_GPSData;
import com.mivibex.baidumap.GlobalTool;
import com.mivibex.chat.emoticon.FaceGVAdapter;
import com.mivibex.chat.view.RecordButton;
import com.mivibex.common.GetPathFromUri4kitkat;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUToast;
import com.mivibex.common.Utils;
import com.mivibex.conf.ConfBroadCast;
import com.mivibex.conf.ConfUtils;
import com.mivibex.conf.IMControl;
import com.mivibex.conf.PlayConfBell;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.ChatListDBTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.view.VideoPreviewUI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.photoselector.model.PhotoModel;
import photo.photoselector.ui.PhotoSelectorActivity;
import photo.photoselector.util.CommonUtils;

public class ChatMsgActivity extends Activity implements View.OnClickListener, View.OnTouchListener ,RecordButton.OnFinishedRecordListener{
	/**
	 * Values for Message.what that chatMsgHandler dispatches on; senders elsewhere must use these
	 * exact codes.
	 */
	public static final int CHAT_MSG_REC = 99901;
	public static final int CHAT_MSG_SEND_RESPONSE = 99902;
	public static final int CHAT_MSG_TEXT_COPY = 99998;
	public static final int CHAT_MSG_PHOTO_UPLOAD_PROGRESS = 99999;
	public static final int CHAT_MSG_SEND_RESPONSE_UPLOAD = 99905;
	public static final int CHAT_MSG_TITLE_CHANGE = 99906;
	public static final int CHAT_MSG_SEND_TALK = 99908;
	
	private static String TAG = ChatMsgActivity.class.getSimpleName();
	private FragmentManager manager;
	private ListView mListView;
	private Button mBtnSend;
	private EditText mEditTextContent;
	private LinearLayout moreLayout;
	private LinearLayout faceLayout;
	public ChatMsgViewAdapter mAdapter;
	private ImageView talkImage;
	private ImageView faceImage;
	private ImageView moreImage;
	private ImageView photoImage;
	private ImageView gpsImage;
	private ImageView fileImage;
	private InputMethodManager imm;
	private NotificationManager mNotificationManager;
	private GridView GV_faceView;
	/**
	 * Rows shown by mAdapter, oldest first and newest last. The adapter holds this same list
	 * object, so rows must be added here and not to a copy.
	 */
	public List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	private BackActionBarFragment actionBarFragment;
	public String chatName;
	public String deviceID;
	private MPUApplication mpu;
	private MPUDBHelper dbHelper;
	/**
	 * A value of 2 is treated as a group chat. onPause then names the summary after the last
	 * sender, and groupExist checks that the group is still in groupList.
	 */
	private int chatType;
	private TextView speakText;
	private RelativeLayout bottomLayout;
	
	
	/**
	 * Created without a Looper argument while the activity is constructed, so it runs on the main
	 * thread and its cases may touch views and the list directly.
	 */
	public Handler chatMsgHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch(msg.what){
    		case CHAT_MSG_REC:
    			// msg.obj must be a ChatMsgsEditEntity, which supplies both the raw IM message and
    			// its display text.
    			ChatMsgsEditEntity entity = (ChatMsgsEditEntity)msg.obj;  			
    			BVCU_IM_Msg rec_Msg = entity.getMsg();
    			ChatMsgEntity cEntity = new ChatMsgEntity();
    			cEntity.setDate(Utils.getDateMore());
    			// Source type 1 looks the name up as a PU and type 0 as a CU, with the argument
    			// order reversed between the two calls; any other type leaves the name unset.
    			if(mpu.getChatHandler().getChatType(rec_Msg.szSourceID) == 1){
    				cEntity.setName(mpu.getChatHandler().getNamePU(deviceID,rec_Msg.szSourceID));
    			}
    			else if(mpu.getChatHandler().getChatType(rec_Msg.szSourceID) == 0){
    				cEntity.setName(mpu.getChatHandler().getNameCU(rec_Msg.szSourceID,deviceID));
    			}
    			// true marks an incoming row; rows the user sends use false.
    			cEntity.setMsgType(true);
    			cEntity.setText(entity.getText());
    			cEntity.setFilePath("");
    			cEntity.setState(0);
    			mDataArrays.add(cEntity);
    			mAdapter.notifyDataSetChanged();
        		mListView.setSelection(mListView.getCount() - 1);
    			break;
    			
    		// arg1 == 0 means the send succeeded and the row is persisted. Any other value marks
    		// every row holding token arg2 as failed (state 1); a token with no row changes none.
    		case CHAT_MSG_SEND_RESPONSE:
    			ChatListDBTools dbTools = new ChatListDBTools(dbHelper);
    			if(msg.arg1 == 0){
    				if(getChatMsgForToken(msg.arg2) != null){
    					// The row is saved only after the send is confirmed, and only if a row
    					// with this token is still in the list.
    					dbTools.insertMsg(getChatMsgForToken(msg.arg2), deviceID);
    				}
    				
    			}else{
    				if(getChatMsgForToken(msg.arg2) != null){
    					getChatMsgForToken(msg.arg2).setState(1);
    				}
    				// getChatMsgListForToken marks every row holding the token and returns
    				// mDataArrays itself, so the adapter keeps the same list after this
    				// assignment.
    				mDataArrays = getChatMsgListForToken(msg.arg2);
    				mAdapter.notifyDataSetChanged();
    			}
    			dbTools.close();
    			break;
    			
    		case CHAT_MSG_PHOTO_UPLOAD_PROGRESS:
    			int first = mListView.getFirstVisiblePosition();
    			// Turns the row's list index into an index among the visible child views. For
    			// example, row 12 with first visible position 9 is child 3, and only that view is
    			// redrawn.
    			View view = mListView.getChildAt(mDataArrays.indexOf(getChatMsgForToken(msg.arg1))-first);
    			mAdapter.updateView(view, mDataArrays.indexOf(getChatMsgForToken(msg.arg1)));
    			break;
    			
    		case CHAT_MSG_TEXT_COPY:
    			String copyString = (String)msg.obj;
    			ClipboardManager clp = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip is labelled "copy" and holds plain text only.
				ClipData cd = ClipData.newPlainText("copy", copyString);
				clp.setPrimaryClip(cd);
    			break;
    			
    			
    		case CHAT_MSG_SEND_RESPONSE_UPLOAD:
    			ChatListDBTools dbt = new ChatListDBTools(dbHelper);
    			// msg.obj is a ChatUploadFileEntity keyed by the upload token. State 0 means the
    			// upload finished and the file can now be sent as a message; any other state marks
    			// the row failed.
    			ChatUploadFileEntity failedEntity = (ChatUploadFileEntity)msg.obj;
    			if(failedEntity.getState() == 0){
    				int moment = -1;
    				ChatMsgEntity chatMeg = getChatMsgForToken(failedEntity.getToken());
    				if(chatMeg != null){
    					BVCU_IM_File file = new BVCU_IM_File();
    					file.szID = failedEntity.getID();
    					file.szFilePath = failedEntity.getPath();
    					// File types map to send calls as follows: 1 picture, 2 audio, 4
    					// conference audio, 9 file. For audio the stored seconds become
    					// milliseconds, so 7 becomes 7000. Any other type leaves moment at -1.
    					if(chatMeg.getFileType() == 1){
    						moment = IMControl.sendPicMsg(deviceID, file, getSourceApplierID());
    					}else if(chatMeg.getFileType() == 2){
    						file.iDuration = chatMeg.getFileTime()*1000;
    						moment = IMControl.sendAudioMsg(deviceID, file, getSourceApplierID());
    					}else if(chatMeg.getFileType() == 4){
    						file.iDuration = chatMeg.getFileTime()*1000;
    						moment = IMControl.sendConfAudioMsg(deviceID, file, getSourceApplierID());
    					}else if(chatMeg.getFileType() == 9){
    						moment = IMControl.sendFileMsg(deviceID, file, getSourceApplierID());
    					}
    					
    					// Replaces the upload token with the send token, so the later
    					// CHAT_MSG_SEND_RESPONSE for this send finds the same row.
    					for(ChatMsgEntity mDEntity:mDataArrays){
    						if(mDEntity == chatMeg){
    							mDEntity.setToken(moment);
    							break;
    						}
    					}
    				}
    			}
    			else{
    				ChatMsgEntity chatMeg = getChatMsgForToken(failedEntity.getToken());
    				if(chatMeg != null){
    					chatMeg.setState(1);
    				}
    				mDataArrays = getChatMsgListForToken(failedEntity.getToken());
    				mAdapter.notifyDataSetChanged();
    			}
    			dbt.close();
    			break;
    			
    		case CHAT_MSG_TITLE_CHANGE:
    			BVCU_Conf_BaseInfo msg_conf = (BVCU_Conf_BaseInfo)msg.obj;
    			// The title changes only when the conference name differs from chatName; chatName
    			// itself is left as it is, so later messages are still compared against the name
    			// from the intent.
    			if(!chatName.equals(msg_conf.szName)){
					actionBarFragment.setTitle(msg_conf.szName);
    			}
    			break;
    		}
    	}
    };
    
    /**
     * Pieces that send() builds from the edit text; the list is cleared after each send.
     */
    private ArrayList<BVCU_IM_Msg> msgsEditList = new ArrayList<BVCU_IM_Msg>();
	/**
	 * Emoticon asset file names collected by InitGridView.
	 */
	private List<String> smiles = new ArrayList<String>();
	private RecordButton talkBtn;
	
    /**
     * Shows the send button while the field has text and the more button while it is empty, so
     * only one of the two is visible at a time.
     */
    TextWatcher msgEditWatcher = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			if(!mEditTextContent.getText().toString().equals("")&& mEditTextContent.getText()!=null){
				moreImage.setVisibility(View.GONE);
				mBtnSend.setVisibility(View.VISIBLE);
			}
			else{
				moreImage.setVisibility(View.VISIBLE);
				mBtnSend.setVisibility(View.GONE);
			}	
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

    };
	
    /**
     * The activity registers itself on the application before any views are set up. initView has
     * to run first, because initData and initAction use the views it finds.
     */
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(ChatMsgActivity.this);
        setContentView(R.layout.activity_chat_detail);
        manager = getFragmentManager();
        mpu = (MPUApplication)getApplicationContext();
        mpu.setChatMsgActivity(this);
        imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        
        initView();
        initData();
        initAction();
	}

	protected void onDestroy() {
    	super.onDestroy();
    }
    /**
     * Registers again, so the application points to this activity when it returns to the
     * foreground. Two models get landscape orientation and all others portrait.
     */
    protected void onResume() {	
    	super.onResume();
    	mpu.setChatMsgActivity(this);
    	if((Build.MODEL.equals("JW7127") || Build.MODEL.equals("instk8735_6ttb_c"))){
			ChatMsgActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		}else{
			ChatMsgActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		}
    }
    private void initView() {
    	actionBarFragment = (BackActionBarFragment)manager.findFragmentById(R.id.chat_detail_action_bar);
        mListView = (ListView) findViewById(R.id.chat_chat_msg_listview);
        mBtnSend = (Button) findViewById(R.id.chat_chat_msg_send_btn);
        mEditTextContent = (EditText) findViewById(R.id.chat_chat_msg_edit);
        talkImage = (ImageView) findViewById(R.id.chat_chat_msg_talk_image);
        faceImage = (ImageView) findViewById(R.id.chat_chat_msg_smile_face_image);
        moreImage = (ImageView) findViewById(R.id.chat_chat_msg_more_image);
        talkBtn = (RecordButton) findViewById(R.id.chat_chat_msg_talk_btn);
        moreLayout = (LinearLayout) findViewById(R.id.chat_msg_ll_bottom);
        faceLayout = (LinearLayout) findViewById(R.id.chat_msg_ll_bottom2);
        photoImage = (ImageView) findViewById(R.id.chat_chat_msg_send_photo_image);
        gpsImage = (ImageView) findViewById(R.id.chat_chat_msg_send_gps_image);
        fileImage = (ImageView) findViewById(R.id.chat_chat_msg_send_file_image);
        GV_faceView = (GridView)findViewById(R.id.tweet_pub_faces);
        speakText = (TextView) findViewById(R.id.conf_msg_list_speak_text);
        bottomLayout = (RelativeLayout) findViewById(R.id.chat_rl_bottom);

    }

    /**
     * The deviceID extra must be present, since it is used in string checks here and in
     * getSourceApplierID. Notification 110 is cancelled when the chat opens.
     */
    private void initData() {
    	InitGridView();
    	mNotificationManager.cancel(110);
    	dbHelper = new MPUDBHelper(this);
    	deviceID = getIntent().getStringExtra("deviceID");
    	chatName = getIntent().getStringExtra("chatName");
    	chatType = getIntent().getIntExtra("chatType", 0);
    	actionBarFragment.setTitle(chatName);   	
    	if(!deviceID.contains("CONF_")){
    		// The bottom layout is kept only for conference IDs.
    		bottomLayout.setVisibility(View.GONE);
    	}
		ChatListDBTools dbIDTools = new ChatListDBTools(dbHelper);
		// The table is created before it is queried. Only today's rows for this ID are loaded, and
		// they are then marked read.
		dbIDTools.createChatDetailTable();
    	mDataArrays = dbIDTools.getChatMsgForIDAndDate(deviceID, Utils.getDate());
    	dbIDTools.updateChatMsgRead(deviceID);
    	dbIDTools.close();
    	
    	// The adapter receives the same list object that the handler and the send methods add to.
    	mAdapter = new ChatMsgViewAdapter(ChatMsgActivity.this, mDataArrays,deviceID);
		mListView.setAdapter(mAdapter);
		mListView.setSelection(130);
		DisplayImageOptions  defaultOptions = new DisplayImageOptions.Builder() // uil setting
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
	            .showImageOnLoading(R.drawable.ic_picture_loading) // set image loading
	            .showImageOnFail(R.drawable.ic_picture_loadfailed)
	            .delayBeforeLoading(0)
	            .build();
		
		// Decoded images are capped at 480x800 in the memory cache and loaded on 5 threads. The
		// ImageLoader singleton is initialised each time this activity is created.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
	            .defaultDisplayImageOptions(defaultOptions)
	            .memoryCacheExtraOptions(480, 800)
	            .threadPoolSize(5)
	            .build();
		ImageLoader.getInstance().init(config);
    }

    /**
     * Unregisters from the application so that other code stops delivering messages to a closing
     * activity.
     */
    public void finish(){
    	super.finish();
    	mpu.setChatMsgActivity(null);
    }

	/**
	 * Switches between the input modes. After every branch at most one of the more and face panels
	 * is visible. Request codes 0 (photos), 1 (location) and 2 (file) are read back in
	 * onActivityResult.
	 */
	public void onClick(View v) {
		if (v.getId() == mBtnSend.getId()) {
			send();
		} else if (v.getId() == talkImage.getId()) {
			// Voice mode hides the text field and both panels and shows the record button;
			// pressing again switches back to the keyboard.
			if(talkBtn.getVisibility()==View.GONE){
				mEditTextContent.setVisibility(View.GONE);
				talkBtn.setVisibility(View.VISIBLE);
				talkImage.setImageResource(R.drawable.chat_keyboard_image);
				hideKeyboard();
				moreLayout.setVisibility(View.GONE);
				faceLayout.setVisibility(View.GONE);
			}
			else{
				mEditTextContent.setVisibility(View.VISIBLE);
				talkBtn.setVisibility(View.GONE);
				talkImage.setImageResource(R.drawable.chat_talk_image);
				mEditTextContent.requestFocus();
			}
		} else if (v.getId() == moreImage.getId()) {
			if(moreLayout.getVisibility()==View.GONE){
				hideKeyboard();
				moreLayout.setVisibility(View.VISIBLE);
			}
			else{
				moreLayout.setVisibility(View.GONE);
			}
			faceLayout.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			talkBtn.setVisibility(View.GONE);
			talkImage.setImageResource(R.drawable.chat_talk_image);
			mEditTextContent.requestFocus();
		} else if (v.getId() == mEditTextContent.getId()) {
			moreLayout.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
		} 
		else if (v.getId() == faceImage.getId()){
			if(faceLayout.getVisibility()==View.GONE){
				hideKeyboard();
				faceLayout.setVisibility(View.VISIBLE);

				
			}
			else{
				faceLayout.setVisibility(View.GONE);
			}
			moreLayout.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			talkBtn.setVisibility(View.GONE);
			talkImage.setImageResource(R.drawable.chat_talk_image);
			mEditTextContent.requestFocus();
		}else if(v.getId() == photoImage.getId()){
			CommonUtils.launchActivityForResult(ChatMsgActivity.this, PhotoSelectorActivity.class, 0);
			
		}else if(v.getId() == gpsImage.getId()){
			Intent intent = new Intent();
			intent.setClass(ChatMsgActivity.this, LocationMsgActivity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else if(v.getId() == fileImage.getId()){
			// Lets the user pick any openable document of any MIME type.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
	        intent.setType("*/*");
	        intent.addCategory(Intent.CATEGORY_OPENABLE);  
	        startActivityForResult(intent, 2);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (id == talkBtn.getId()) {
		}
		return false;
	}


	
	
		
	/**
	 * The push-to-talk key differs by model; volume down works on every model. A release is
	 * consumed only while the chat handler's current session is this chat and allPttUpAction
	 * returns true; otherwise the default handling applies.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN || 
				 (Build.MODEL.equals("DX03")&&keyCode==KeyEvent.KEYCODE_DPAD_DOWN) || 
				 (Build.MODEL.equals("ZW01")&&keyCode==KeyEvent.KEYCODE_F7) ||
				 (Build.MODEL.equals("W08")&&keyCode==KeyEvent.KEYCODE_F7) ||
			     (Utils.isTW()&&keyCode==288) ||
			     (Build.MODEL.equals("T11")&&keyCode==KeyEvent.KEYCODE_DPAD_DOWN) ||
			     (Utils.isZW()&&keyCode==KeyEvent.KEYCODE_F7) ||
			     (Build.MODEL.equals("LB01")&&keyCode==KeyEvent.KEYCODE_F6) ||
     			 (Utils.isC350()&&keyCode==286) ||
     			 (Build.MODEL.equals("DSJ-BFTD1")&&keyCode==KeyEvent.KEYCODE_DPAD_LEFT)) {
			if(mpu.getChatHandler().startInfo != null && mpu.getChatHandler().startInfo.szID.equals(deviceID)){ 
				if(VideoPreviewUI.getInstance(this).allPttUpAction()){
					return true;
				}
			}
		}

		
		return super.onKeyUp(keyCode, event);
	}


	/**
	 * Uses the same key set as onKeyUp. When the current session is this chat, the press is
	 * consumed if talk starts or the conference state is "mpu_conf_start". When no session or a
	 * different one is active, a "meeting not started" toast is shown and the key is passed on.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN || 
				 (Build.MODEL.equals("DX03")&&keyCode==KeyEvent.KEYCODE_DPAD_DOWN) || 
				 (Build.MODEL.equals("ZW01")&&keyCode==KeyEvent.KEYCODE_F7) ||
				 (Build.MODEL.equals("W08")&&keyCode==KeyEvent.KEYCODE_F7) ||
			     (Utils.isTW()&&keyCode==288) ||
			     (Build.MODEL.equals("T11")&&keyCode==KeyEvent.KEYCODE_DPAD_DOWN) ||
			     (Utils.isZW()&&keyCode==KeyEvent.KEYCODE_F7) ||
			     (Build.MODEL.equals("LB01")&&keyCode==KeyEvent.KEYCODE_F6) ||
     			 (Utils.isC350()&&keyCode==286) ||
     			 (Build.MODEL.equals("DSJ-BFTD1")&&keyCode==KeyEvent.KEYCODE_DPAD_LEFT)) {
			if(mpu.getChatHandler().startInfo != null && mpu.getChatHandler().startInfo.szID.equals(deviceID)){ 
				if(VideoPreviewUI.getInstance(this).allPttDownAction()){
					return true;
				}
				else if(ConfBroadCast.CURRENT_STATE=="mpu_conf_start"){
					return true;
				}
			}
			
			else{
				String reError = ChatMsgActivity.this.getString(R.string.ChatMeetingNotStart);
				MPUToast.makeTextInstance(this,reError,Toast.LENGTH_SHORT).show(); 
				return super.onKeyDown(keyCode, event);
			
			}
			
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Request 0 sends each selected photo as its own upload and row. Request 1 reads "la", "lo"
	 * and "addr", with coordinates defaulting to 0. Request 2 resolves a picked document to a
	 * path. The more panel is hidden in every case.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					@SuppressWarnings("unchecked")
					List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
					if(photos == null || photos.isEmpty()){
						return;
					}
					for(PhotoModel m: photos){
						sendPhoto(m.getOriginalPath());
					}
				}
			}
		}else if (requestCode == 1){
			if (data != null){
				sendLocation(data.getDoubleExtra("la", 0),data.getDoubleExtra("lo", 0),data.getStringExtra("addr"));
			}
		}else if(requestCode == 2 ){
			if (resultCode == RESULT_OK && data.getData() != null) {  
	            Uri uri = data.getData();
	            // From API 19 on, document URIs are resolved to a file path through
	            // GetPathFromUri4kitkat.
	            if (Build.VERSION.SDK_INT >= 19) {  
	                //4.4及以上版本 
	            	String documentPath;
	                   documentPath = GetPathFromUri4kitkat.getPath(getApplicationContext() ,uri);  
	                   sendFile(documentPath);
	               } 
	            else {  
	                //4.4以下下版本  
	            	String path = uri.getPath(); //uri->path
	            	sendFile(path.substring(5));
	
	            	}  
				}
		}
		moreLayout.setVisibility(View.GONE);
	}


	private void hideKeyboard() {
		imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
	}

	/**
	 * Splits the text into pieces. Plain text becomes type 1 and emoticon tokens from getFace
	 * become type 2. For example, "ab#[base/x.png]#c" gives "ab" (type 1), then "/base/x" (type 2,
	 * after the replaceAll calls strip the markers), then "c" (type 1).
	 */
	private void send() {
		String contString = mEditTextContent.getText().toString();
		char [] strChar = contString.toCharArray();
		String normalMsg = "";
		
		for(int i=0; i<strChar.length;i++){
			if(String.valueOf(strChar[i]).equals("#")){
				// A '#' followed by '[' opens a token: pending plain text is pushed and the buffer
				// restarts at "#".
				if(i<strChar.length-1 && String.valueOf(strChar[i+1]).equals("[")){
					if(!normalMsg.equals("")){
						BVCU_IM_Msg bMsg1 = new BVCU_IM_Msg();
						bMsg1.iType = 1;
						bMsg1.szTextMsg = normalMsg;
						msgsEditList.add(bMsg1);
					}
					normalMsg+=String.valueOf(strChar[i]);
					normalMsg = "#";
				}else if(i>0 && String.valueOf(strChar[i-1]).equals("]")){
					String fileMsg = normalMsg + String.valueOf(strChar[i]);
					fileMsg = fileMsg.replaceAll("\\#\\[base", "/base");
					fileMsg = fileMsg.replaceAll(".png\\]\\#", "");
					BVCU_IM_Msg bMsg2 = new BVCU_IM_Msg();
					bMsg2.iType = 2;
					bMsg2.szTextMsg = fileMsg;
					msgsEditList.add(bMsg2);
					normalMsg = "";
				}
				else{
					normalMsg+=String.valueOf(strChar[i]);
				}
			}else{
				normalMsg+=String.valueOf(strChar[i]);
			}		
		}
		if(!normalMsg.equals("")){
			BVCU_IM_Msg bMsg3 = new BVCU_IM_Msg();
			bMsg3.iType = 1;
			bMsg3.szTextMsg = normalMsg;
			msgsEditList.add(bMsg3);
		}
		// Nothing is sent for an empty field. The shown row keeps the whole original text, tokens
		// included, while the network receives the split pieces.
		if (contString.length() > 0) {
			int moment = -1;
			BVCU_IM_Msgs bMsgs = new BVCU_IM_Msgs();
			bMsgs.iCount = msgsEditList.size();
			bMsgs.im_Msg = msgsEditList.toArray(new BVCU_IM_Msg[msgsEditList.size()]);
			moment = IMControl.sendMsgs(deviceID, bMsgs,getSourceApplierID());
			
			ChatMsgEntity entity = new ChatMsgEntity();
			entity.setDate(Utils.getDateMore());

			// Rows the user sends get their name from getNamePU with an empty source ID.
			entity.setName(mpu.getChatHandler().getNamePU(deviceID,""));
			entity.setMsgType(false);
			entity.setText(contString);
			entity.setFilePath("");
			entity.setFileType(0);
			entity.setState(0);
			entity.setToken(moment);
			
			mDataArrays.add(entity);
			mAdapter.notifyDataSetChanged();
			mEditTextContent.setText("");
			mListView.setSelection(mListView.getCount() - 1);
			msgsEditList.clear();
		}
	}
	/**
	 * A negative upload token means the upload could not start: a toast is shown and no row is
	 * added. Otherwise the row waits in state 0 until CHAT_MSG_SEND_RESPONSE_UPLOAD sends it as a
	 * picture (file type 1).
	 */
	private void sendPhoto(String path){
		int moment = IMControl.uploadFile(path);
		if(moment<0){
			MPUToast.makeText(this, getString(R.string.UpFail), Toast.LENGTH_SHORT).show();
			return;
		}
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setDate(Utils.getDateMore());

		entity.setName(mpu.getChatHandler().getNamePU(deviceID,""));
		entity.setMsgType(false);
		entity.setText("["+getString(R.string.ChatMsgPhoto)+"]");

		entity.setFilePath(path);
		entity.setFileType(1);
		entity.setState(0);
		entity.setToken(moment);

		mDataArrays.add(entity);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mListView.getCount() - 1);
	}
	/**
	 * Input coordinates are Baidu coordinates. They are converted to WGS84 for sending, while the
	 * row keeps the original "la,lo" string as its file path, which is the key that
	 * updateLocationAddr matches on.
	 */
	private void sendLocation(double la,double lo,String addr){		
		BVCU_PUCFG_GPSData data = new BVCU_PUCFG_GPSData();
		BDLocation myLocation = new BDLocation();
		myLocation.setLatitude(la);
		myLocation.setLongitude(lo);
		
		GlobalTool.BAIDU_to_WGS84(myLocation);
		
		// The scale is 1e7 with truncation toward zero, so 39.9123456 becomes 399123456; ±180
		// degrees scaled this way still fits in an int.
		data.iLatitude = (int)(myLocation.getLatitude()*10000000); 
		data.iLongitude = (int)(myLocation.getLongitude()*10000000);
		int moment = IMControl.sendLocationMsg(deviceID, data,getSourceApplierID());
		
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setDate(ConfUtils.getDateMore());
		entity.setName(mpu.getChatHandler().getNamePU(deviceID,""));
		entity.setMsgType(false);
		entity.setText(addr);
		entity.setFilePath(la+","+lo);
		entity.setFileType(3);
		entity.setState(0);
		entity.setToken(moment);

		mDataArrays.add(entity);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mListView.getCount() - 1);
	}
	/**
	 * Works the same way as sendPhoto but with file type 9. The row is added only when uploadFile
	 * returns a token of 0 or more.
	 */
	public void sendFile(String filePath){
		Log.d(TAG, "Filepath :" + filePath);
		int moment = IMControl.uploadFile(filePath);
		if(moment < 0){
			MPUToast.makeText(this, getString(R.string.UpFail), Toast.LENGTH_SHORT).show();
			return;
		}
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setDate(ConfUtils.getDateMore());
		entity.setName(mpu.getChatHandler().getNamePU(deviceID, ""));
		entity.setMsgType(false);
		entity.setText("["+ getString(R.string.ChatMsgFile)+"]");
		entity.setFilePath(filePath);
		entity.setFileType(9);
		entity.setState(0);
		entity.setToken(moment);
		mDataArrays.add(entity);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mListView.getCount() - 1);
	}
	/**
	 * The message may be shown from a non-UI thread, so the row is added and the list refreshed
	 * on the handler's thread.
	 */
	public void showFile(String path,String id,String date,final BVCU_IM_Msg msg){
		final ChatMsgEntity ffEntity = new ChatMsgEntity();
		ffEntity.setDate(date);
		if(mpu.getChatHandler().getChatType(id) == 1){
			ffEntity.setName(mpu.getChatHandler().getNamePU(deviceID,id));
		}
		else if(mpu.getChatHandler().getChatType(id) == 0){
			ffEntity.setName(mpu.getChatHandler().getNameCU(id,deviceID));
		}
		ffEntity.setMsgType(true);
		// Network message types map to file types as follows: 5 picture (1), 6 audio (2), 8
		// conference audio (4), 4 file (9). Durations go from milliseconds to whole seconds, so
		// 4500 becomes 4. Any other type leaves the text and file type unset.
		if(msg.iType == 5){
			ffEntity.setText("["+getString(R.string.ChatMsgPhoto)+"]");
			ffEntity.setFileType(1);
		}
		else if(msg.iType == 6){
			ffEntity.setText("["+getString(R.string.Dispatch_sound_recording)+"]");
			ffEntity.setFileType(2);
			ffEntity.setFileTime(msg.stFile.iDuration/1000);
		}else if(msg.iType == 8){
			ffEntity.setText("["+getString(R.string.Dispatch_sound_recording)+"]");
			ffEntity.setFileType(4);
			ffEntity.setFileTime(msg.stFile.iDuration/1000);
		}else if(msg.iType == 4){
			ffEntity.setText("["+getString(R.string.ChatMsgFile)+"]");
			ffEntity.setFileType(9);
		}
		ffEntity.setFilePath(path);
		ffEntity.setState(0);
		
		chatMsgHandler.post(new Runnable(){

			@Override
			public void run() {
				mDataArrays.add(ffEntity);
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(mListView.getCount() - 1);
			}
		});
		
	}
	/**
	 * Coordinates come in scaled by 1e7 in WGS84 and are converted to Baidu for display. The text
	 * is a placeholder until updateLocationAddr finds the row by its "lat,lng" path. Unlike
	 * showFile, this does not post to chatMsgHandler, so it changes the list on the caller's
	 * thread.
	 */
	public void showLocation(String date,String id,BVCU_IM_Msg msg){
		double la = Double.valueOf(msg.stGPSData.iLatitude);
		la/=10000000;
		double lo = Double.valueOf(msg.stGPSData.iLongitude);
		lo/=10000000;
		
		BDLocation myLocation = new BDLocation();
		myLocation.setLatitude(la);
		myLocation.setLongitude(lo);
		
		GlobalTool.WGS84_to_BAIDU(myLocation);
		double bdLatitude = myLocation.getLatitude();
		double bdLongitude = myLocation.getLongitude();
		
		ChatMsgEntity fLEntity = new ChatMsgEntity();
		fLEntity.setDate(date);
		if(mpu.getChatHandler().getChatType(id) == 1){
			fLEntity.setName(mpu.getChatHandler().getNamePU(deviceID,id));
		}
		else if(mpu.getChatHandler().getChatType(id) == 0){
			fLEntity.setName(mpu.getChatHandler().getNameCU(id,deviceID));
		}
		fLEntity.setName(mpu.getChatHandler().getNamePU(deviceID,id));
		fLEntity.setMsgType(true);
		fLEntity.setText(getString(R.string.Dispatch_failed_to_obtain_address));
		fLEntity.setFileType(3);
		fLEntity.setFilePath(bdLatitude+","+bdLongitude);
		fLEntity.setState(0);

		mDataArrays.add(fLEntity);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mListView.getCount() - 1);
	}
	/**
	 * Builds the key string the same way the rows were built, so la and lo must be the exact
	 * doubles used then. Every matching row gets the address, not just the first.
	 */
	public void updateLocationAddr(double la,double lo,String addr){
		for(ChatMsgEntity entity:mDataArrays){
			if(entity.getFilePath().equals(la+","+lo)){
				entity.setText(addr);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
/**
 * The date string acts as the row key here; only the first row with that date gets the saved path.
 */
public void reloadPhoto(String date,String savePath){
	for(ChatMsgEntity	entity:mDataArrays){
		if(entity.getDate().equals(date)){
			entity.setFilePath(savePath);
			break;
		}
	}
	mAdapter.notifyDataSetChanged();
	mListView.setSelection(mListView.getCount() - 1);
}
	/**
	 * Touching the list hides the keyboard and both panels. Returning false lets scrolling and
	 * clicks go on as normal. PauseOnScrollListener pauses image loading during scrolls and
	 * flings.
	 */
	private void initAction() {
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		mListView.setOnTouchListener(new View.OnTouchListener() {
				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				faceLayout.setVisibility(View.GONE);
				moreLayout.setVisibility(View.GONE);
				return false;
			}
		});
		mEditTextContent.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				faceLayout.setVisibility(View.GONE);
				moreLayout.setVisibility(View.GONE);
				return false;
			}
		});
		mEditTextContent.addTextChangedListener(msgEditWatcher);
		mBtnSend.setOnClickListener(this);
		talkImage.setOnClickListener(this);
		faceImage.setOnClickListener(this);
		moreImage.setOnClickListener(this);
		photoImage.setOnClickListener(this);
		gpsImage.setOnClickListener(this);
		fileImage.setOnClickListener(this);
		talkBtn.setOnFinishedRecordListener(this);
		GV_faceView.setOnItemClickListener(gridViewFaceItemClickListener);
		
	}
 	/**
 	 * Does nothing when there are no rows or when the group chat no longer exists. Otherwise the
 	 * last row becomes the summary, which updates the chat list entry if one exists for this ID
 	 * and inserts it if not.
 	 */
 	@Override
    protected void onPause() {
    	super.onPause();
    	if(mDataArrays.size()>0){
    		 if(groupExist()){
        		ChatListDBTools dbChatListTools = new ChatListDBTools(dbHelper);
        		ChatListViewEntity chatListEntity = new ChatListViewEntity();
 				chatListEntity.setDeviceID(deviceID);
 				chatListEntity.setChatName(chatName);
 				// A group summary names the last sender; other chats use chatName.
 				if(chatType == 2){
 					chatListEntity.setDeviceName(mDataArrays.get(mDataArrays.size()-1).getName());
 				}else{
 					chatListEntity.setDeviceName(chatName);
 				}
 				chatListEntity.setDetailText(mDataArrays.get(mDataArrays.size()-1).getText());
 				chatListEntity.setChatType(chatType);
 				chatListEntity.setDate(mDataArrays.get(mDataArrays.size()-1).getDate());
        		if(dbChatListTools.getChatForID(deviceID)){
        			dbChatListTools.update(chatListEntity);
        		}
        		else{
        			dbChatListTools.insert(chatListEntity);
        		}
        		dbChatListTools.close();
 				// ChatActivity is told to refresh only when it is registered on the application.
 				if(mpu.getChatActivity() != null){
 					
 					Utils.sendMessage(mpu.getChatActivity().chatHandler, ChatActivity.CHANGE_CHAT_LIST);
 				}
    		}
    	}
    }
	
	/**
	 * Collects asset names under "base" in the order the asset list returns them, stopping at the
	 * first entry named "gif". If any step throws, the grid is left without an adapter.
	 */
	private void InitGridView(){
		try{
			String[] emojiFile =ChatMsgActivity.this.getAssets().list("base"); 

			for(int i=0; i < emojiFile.length; i++) { 
				if(!emojiFile[i].equals("gif")){
					smiles.add(emojiFile[i]); 
				}else{

					break;
				}
			}
			
			FaceGVAdapter faceGVAdapter = new FaceGVAdapter(smiles,ChatMsgActivity.this);
			GV_faceView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			GV_faceView.setAdapter(faceGVAdapter);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * The emoticon's file name is read from the second child of the grid cell, which must be a
	 * TextView.
	 */
	private AdapterView.OnItemClickListener gridViewFaceItemClickListener=  new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LinearLayout av = (LinearLayout)view;

			String faceImage = ((TextView)av.getChildAt(1)).getText().toString();
			insert(getFace(faceImage));
		}
	};
	/**
	 * Wraps the name as "#[name]#", the token form that send() parses, and covers the whole token
	 * with an image span, so the field shows a picture while its text keeps the token. If the
	 * asset cannot be opened, the plain token is returned without a span.
	 */
	private SpannableStringBuilder getFace(String faceImage){
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		try{
			String str_source = "#["+faceImage+"]#";
			ssb.append(str_source);
			ssb.setSpan(new ImageSpan(ChatMsgActivity.this,BitmapFactory.decodeStream(getAssets().open(faceImage))), ssb.length()-str_source.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ssb;
	}
	/**
	 * Any selected text is removed first, so the emoticon replaces the selection; otherwise it is
	 * inserted at the cursor.
	 */
	private void insert(CharSequence text) {
		int iCursorStart = Selection.getSelectionStart((Spannable) mEditTextContent.getText());  
		int iCursorEnd = Selection.getSelectionEnd((Spannable) mEditTextContent.getText());  
		if (iCursorStart != iCursorEnd) {  
			mEditTextContent.getText().replace(iCursorStart,  
					iCursorEnd, "");  
		}  
		int iCursor = Selection.getSelectionEnd((Spannable) mEditTextContent.getText());  
		mEditTextContent.getText().insert(iCursor, text);  
	}
	
	/**
	 * Only group chats (type 2) are checked against groupList; every other chat type counts as
	 * existing.
	 */
	private boolean groupExist(){
		if(chatType == 2){
			for(BVCU_Conf_BaseInfo baseInfo:mpu.getChatHandler().groupList){
				if(baseInfo.szID.equals(deviceID)){
					return true;
				}
			}	
			return false;
		}
		else{
			return true;
		}
	}
	/**
	 * Returns the first row with the token, or null when none matches.
	 */
	private ChatMsgEntity getChatMsgForToken(int token){
		for(ChatMsgEntity sEntity:mDataArrays){
        	if(sEntity.getToken() == token){
        		return sEntity;
        	}
        }
		return null;
	}
	/**
	 * Sets state 1 (failed) on every row with the token and returns mDataArrays itself, not a
	 * copy.
	 */
	private List<ChatMsgEntity> getChatMsgListForToken(int token){
		for(ChatMsgEntity sEntity:mDataArrays){
        	if(sEntity.getToken() == token){
        		sEntity.setState(1);	
        	}
        }
		return mDataArrays;
	}
	
	
	/**
	 * Shows the given name while status is true; otherwise hides the text view and clears it.
	 */
	@SuppressWarnings("deprecation")
	public void confSpeak(boolean status,String name){
		if(status){
			speakText.setVisibility(View.VISIBLE);
			speakText.setText(name);
		}
		else{
			speakText.setVisibility(View.GONE);
			speakText.setText("");
		}
	}
	/**
	 * Treats time as seconds, since the upload handler multiplies the stored file time by 1000.
	 * The last 4 characters of the path are replaced by the time padded to 4 digits plus ".aac".
	 * For example, "rec.aac" with time 7 becomes "rec0007.aac", and times of 1000 or more are not
	 * padded.
	 */
	@Override
	public void onFinishedRecord(String audioPath, long time) {
		int onlineTime = (int)time;
		String longS = "";
		if(time<10){
			longS = time+"";
			longS = "000"+longS;
		}
		else if(time<100){
			longS = time+"";
			longS = "00"+longS;
		}
		else if(time<1000){
			longS = time+"";
			longS = "0"+longS;
		}
		else{
			longS = time+"";
		}
		String name= audioPath.substring(0,audioPath.length()-4)+longS+".aac";
		File oldFile = new File(audioPath);
		File newFile = new File(name);
		oldFile.renameTo(newFile);
		sendAudio(name,onlineTime);
	}
	
	/**
	 * Works the same way as sendPhoto with file type 2 and a duration in seconds. The send bell
	 * plays only when a row was added.
	 */
	private void sendAudio(String path,int time){
		int moment = IMControl.uploadFile(path);
		if(moment < 0){
			MPUToast.makeText(this, getString(R.string.UpFail), Toast.LENGTH_SHORT).show();
			return;
		}
		Log.i(TAG, "sendAudio,path: "+path+",   audioTime"+time+",  token"+moment);
		
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setDate(ConfUtils.getDateMore());
		entity.setName(mpu.getChatHandler().getNamePU(deviceID,""));
		entity.setMsgType(false);
		entity.setText("["+ getString(R.string.Dispatch_sound_recording)+"]");
		entity.setFileTime(time);
		entity.setFilePath(path);
		entity.setFileType(2);
		entity.setState(0);
		entity.setToken(moment);

		mDataArrays.add(entity);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mListView.getCount() - 1);
		PlayConfBell.playBell(ChatMsgActivity.this,R.raw.audio_record_send);
	}
	
	
	/**
	 * Applier ID returned for conference chats.
	 */
	private int sourceApplierID = -1;

	/**
	 * For conference IDs it returns sourceApplierID. For any other ID it returns the participant's
	 * iApplierID, or 0 when the chat handler has no participant for this ID.
	 */
	int getSourceApplierID() {
		int applierID = 0;
		if (deviceID.contains("CONF_")) {
			applierID = sourceApplierID;
		} else {
			BVCU_Conf_Participator_Info pInfo = mpu.getChatHandler().getPInfoForID(deviceID);

			if (pInfo != null) {
				applierID = pInfo.iApplierID;
			} else {
				applierID = 0;
			}
		}
		return applierID;
	}
}
