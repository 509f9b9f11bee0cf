/*
 * Shows a menu of eleven local-settings items that can be used by touch or by hardware keys.
 * onCreate loads the layout, titles the action bar, then finds the views, attaches listeners and
 * icons, and highlights the first item, in that order because each step uses what the one before
 * set up. Keys F1 and F3 move a 1-based cursor, itemIndex, through the items and skip the
 * authentication item when it is hidden; F6 runs the item under the cursor through btnAction.
 * Touch clicks go through ItemClick and leave the cursor alone. Both paths open the same app
 * screens or Android settings pages, or raise the music volume.
 */
package com.mivibex.custom.ty;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.mivibex.bill.AuthEntity;
import com.mivibex.bill.AuthenticaActivity;
import com.mivibex.common.MPULanguage;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.BaseActivity;
import com.mivibex.mpu.LocalActivity;
import com.mivibex.mpu.LoginActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.SettingsActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.ClickItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

/**
 * State shared by the methods below is the cursor itemIndex plus the item views; only onKeyUp
 * changes the cursor after creation.
 */
public class TyLocalSettingActivity extends BaseActivity {

	/**
	 * Found in onCreate from the fragment declared in the layout, so it can only be looked up
	 * after setContentView.
	 */
	private BackActionBarFragment actionBarFragment;
    private FragmentManager manager;
    
    /**
     * Starts at 1 so the login item is highlighted when the screen opens; onKeyUp keeps it within
     * 1..11, the range of the *_ITEM constants below.
     */
    private int itemIndex = 1;//为了控制按键的位置 不同越界
    
    //控件
    private ClickItem loginItem;
    /**
     * Each view is found once in initView. initData, setBtnPressedForIndex and ItemClick
     * dereference them all, so every id looked up there must exist in the layout.
     */
    private ClickItem locationItem;
    private ClickItem authItem;
    private ClickItem settingItem;
    private ClickItem wifiItem;
    private ClickItem bluetoothItem;
	private ClickItem APNItem;
    private ClickItem volumeItem;
    private ClickItem infraredItem;
    private ClickItem factorySettingsItem;
    private ClickItem machineItem;
    /**
     * The scroll view and its inner layout are only used to work out the scroll offset when the
     * cursor reaches the lower or upper part of the list.
     */
    private ScrollView scrollview;
    private LinearLayout mlayout;
    
    //获取按键点击的位置
    private final int LOGIN_ITEM = 1;
    /**
     * The cursor values run from LOGIN_ITEM = 1 up to MACHINE_ITEM = 11. The literals 2, 4, 5, 7
     * and 11 in onKeyUp use the same numbering, so renumbering here means changing those too.
     */
    private final int LOCATION_ITEM = 2;
    private final int AUTH_ITEM = 3;
    private final int SETTING_ITEM = 4;
    private final int WIFI_ITEM = 5;
    private final int BLUETOOTH_ITEM = 6;
    private final int APN_ITEM = 7;
    private final int VOLUME_ITEM = 8;
    private final int INFRARED_ITEM = 9;
    private final int FACTORYSETTING_ITEM = 10;
    private final int MACHINE_ITEM = 11;
    
    /**
     * Read in initView to decide from the authentication state whether the auth item is shown.
     */
    private MPUApplication mpu;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MPULanguage.LanguageSet(this);//本地操作将语言进行更正
        setContentView(R.layout.activity_ty_local_setting);
        manager = getFragmentManager();
        //获取按钮栏
        actionBarFragment = (BackActionBarFragment) manager.findFragmentById(R.id.ty_local_setting_action_bar);
        actionBarFragment.setTitle(getString(R.string.localSetting));
        // initView must run before initData and initAction, which dereference the views it finds;
        // initAction then highlights cursor value 1.
        initView();
        initData();
        initAction();
    }

    private void initView(){
    	scrollview = (ScrollView) findViewById(R.id.click_scrollview);
        mlayout = (LinearLayout) findViewById(R.id.click_layout);
    	loginItem = (ClickItem) findViewById(R.id.clickItem_ty_login);
    	locationItem = (ClickItem) findViewById(R.id.clickItem_ty_location);
    	authItem = (ClickItem) findViewById(R.id.clickItem_ty_auth);
        mpu = (MPUApplication) getApplication();
        // The auth item is hidden when the auth type is license or IMEI and the status is success.
        // onKeyUp reads this visibility so the cursor skips value 3 while it is gone.
        if((mpu.getAuthEntity().getAuthType().equals(AuthEntity.AUTH_TYPE_LICENSE) || mpu.getAuthEntity().getAuthType().equals(AuthEntity.AUTH_TYPE_IMEI)) && mpu.getAuthEntity().getAuthStatus() == AuthEntity.AUTH_STATUS_SUCCESS){
        	authItem.setVisibility(View.GONE);
        }
    	settingItem = (ClickItem) findViewById(R.id.clickItem_ty_setting);
    	wifiItem = (ClickItem) findViewById(R.id.clickItem_ty_wifi);
    	bluetoothItem = (ClickItem) findViewById(R.id.clickItem_ty_bluetooth);
    	machineItem = (ClickItem) findViewById(R.id.clickItem_ty_about_machine);
    	APNItem = (ClickItem) findViewById(R.id.clickItem_ty_APN);
    	volumeItem = (ClickItem) findViewById(R.id.clickItem_ty_Volume);
    	infraredItem = (ClickItem) findViewById(R.id.clickItem_ty_Infrared);
    	factorySettingsItem = (ClickItem) findViewById(R.id.clickItem_ty_factorySettings);
    }
    
    private void initData(){
    	// ItemClick has no fields and decides what to open from the clicked view's id, so each
    	// item can get its own instance of the same listener.
    	loginItem.setOnItemClick(new ItemClick());
		loginItem.setImageResource(R.drawable.tianyi_login_image_blue);
		locationItem.setOnItemClick(new ItemClick());
		locationItem.setImageResource(R.drawable.tianyi_location_image_blue);
		authItem.setOnItemClick(new ItemClick());
		authItem.setImageResource(R.drawable.tianyi_auth_image_blue);
		settingItem.setOnItemClick(new ItemClick());
		settingItem.setImageResource(R.drawable.tianyi_setting_image_blue);
		wifiItem.setOnItemClick(new ItemClick());
		wifiItem.setImageResource(R.drawable.tianyi_wifi_image_blue);
		bluetoothItem.setOnItemClick(new ItemClick());
		bluetoothItem.setImageResource(R.drawable.tianyi_bluetooth_image_blue);
		machineItem.setOnItemClick(new ItemClick());
		machineItem.setImageResource(R.drawable.tianyi_about_machine_image_blue);
		APNItem.setOnItemClick(new ItemClick());
		APNItem.setImageResource(R.drawable.tianyi_apn_image_blue);
		volumeItem.setOnItemClick(new ItemClick());
		volumeItem.setImageResource(R.drawable.tianyi_volume_image_blue);
		infraredItem.setOnItemClick(new ItemClick());
		infraredItem.setImageResource(R.drawable.tianyi_infraed_image_blue);
		factorySettingsItem.setOnItemClick(new ItemClick());
		factorySettingsItem.setImageResource(R.drawable.tianyi_factorysettings_image_blue);
	}
    
	private void initAction(){
		// Paints the highlight for the starting cursor value before any key is pressed.
		setBtnPressedForIndex();
	}
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// Read on every key release, so a visibility change made elsewhere is picked up on the
    	// next move.
    	int visibility = authItem.getVisibility();
    	switch (keyCode) {
		// BACK closes the screen on release; its press is consumed in onKeyDown.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
			
		case KeyEvent.KEYCODE_F3:
			//为了控制位置
			if(itemIndex >= 1 && itemIndex < 11){
				if(itemIndex == 2 && visibility == View.GONE){
					itemIndex = itemIndex + 2;
				}else{
					itemIndex++;
				}
			}else{
				itemIndex = 11;
			}
			setBtnPressedForIndex();
			// Checked after the move, so the list scrolls to the bottom when the cursor lands on 7
			// going down (from 6), not on every step.
			if(itemIndex == 7){
				scrollToBottom(scrollview, mlayout);
			}
			return true;
			
		case KeyEvent.KEYCODE_F1:
			//为了控制位置
			if(itemIndex > 1 && itemIndex <= 11){
				if(itemIndex == 4 && visibility == View.GONE){
					itemIndex = itemIndex - 2;
				}else{
					itemIndex--;
				}
			}else{
				itemIndex = 1;
			}
			setBtnPressedForIndex();
			// Landing on 5 while moving up (from 6) triggers scrollToUp; other upward steps leave
			// the scroll position as it is.
			if(itemIndex == 5){
				scrollToUp(scrollview, mlayout);
			}
			return true;
			
		case KeyEvent.KEYCODE_F6:
			// Acts on the key-driven cursor only, so it runs whatever the highlight shows even
			// after a touch click elsewhere.
			btnAction(itemIndex);
			return true;
			
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The four keys handled in onKeyUp are consumed on press as well, so super never acts on
    	// their down events and only the release logic applies; other keys reach super.
    	switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
			
		case KeyEvent.KEYCODE_F3:
			return true;
			
		case KeyEvent.KEYCODE_F1:
			return true;
			
		case KeyEvent.KEYCODE_F6:
			return true;
			
		default:
			break;
		}
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Maps a cursor value to its action; values outside 1..11 fall to default and do nothing.
     */
    private void btnAction(int index){
    	switch (index) {
    	//登陆
		case LOGIN_ITEM:
			Intent loginIntent = new Intent();
			loginIntent.setClass(TyLocalSettingActivity.this, LoginActivity.class);
			startActivity(loginIntent);
			break;
		//位置
		case LOCATION_ITEM:
			Intent LocaIntent = new Intent();
			LocaIntent.setClass(TyLocalSettingActivity.this, LocalActivity.class);
			startActivity(LocaIntent);
			break;
		//认证
		case AUTH_ITEM:
			Intent authIntent = new Intent();
			authIntent.setClass(TyLocalSettingActivity.this, AuthenticaActivity.class);
			startActivity(authIntent);
			break;
		//设置
		case SETTING_ITEM:
			Intent settingIntent = new Intent();
			settingIntent.setClass(TyLocalSettingActivity.this, SettingsActivity.class);
			startActivity(settingIntent);
			break;
		//wifi
		case WIFI_ITEM:
			// Opens the system Wi-Fi page through the standard settings action rather than an app
			// screen.
			Intent wifiIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			startActivity(wifiIntent);
			break;
		//蓝牙
		case BLUETOOTH_ITEM:
			Intent bluetoothIntent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
			startActivity(bluetoothIntent);
			break;
		//APN
		case APN_ITEM:
			try {
	                // SubscriptionManager and SubscriptionInfo are reached by reflection. Any
	                // failure here, such as a missing class or method, is caught below and the APN
	                // screen is opened without a subscription id.
	                Class<?> mSubScriptionManager = Class.forName("android.telephony.SubscriptionManager");
	                Method method_getActiveSubscriptionInfoList = mSubScriptionManager.getMethod("getActiveSubscriptionInfoList");
	                Constructor constructor = mSubScriptionManager.getDeclaredConstructor(Context.class);
	                Object mSubscriptionManager = constructor.newInstance(TyLocalSettingActivity.this);
	                Object result = method_getActiveSubscriptionInfoList.invoke(mSubscriptionManager);
	                List<Object> list = (List<Object>) result;
	                Class<?> SubscriptionInfo = Class.forName("android.telephony.SubscriptionInfo");
	                Method method_getSubscriptionId = SubscriptionInfo.getMethod("getSubscriptionId");
	                // Starts at 0 and is overwritten by each subscription in turn, so it ends as
	                // the id of the last one in the list, e.g. ids 1 then 2 give 2. An empty list
	                // leaves 0. A null list throws in the loop and ends in the catch.
	                int mSubId = 0;
	                for (Object subscriptionInfo : list) {
	                    mSubId = (Integer) method_getSubscriptionId.invoke(subscriptionInfo);
	                }
	                Log.d("APNshezhi", "mSubId 1" + mSubId);
	                Intent i = new Intent(android.provider.Settings.ACTION_APN_SETTINGS);
	                Log.d("APNshezhi", "i" + i.toString());
	                // These two extras are sent only on this path; the fallback intent in the
	                // catch carries none.
	                i.putExtra(":settings:show_fragment_as_subsetting",true);
	                i.putExtra("sub_id",mSubId);
	                Log.d("APNshezhi", "mSubId 2" + mSubId);
	                startActivity(i);
	            } catch (Exception e) {
	                e.printStackTrace();
	                // Second attempt opens the APN page with no extras; if no activity can handle
	                // it either, a short toast is shown instead.
	                try {
	                    startActivity(new Intent(android.provider.Settings.ACTION_APN_SETTINGS));
	                } catch (Exception ex) {
	                    ex.printStackTrace();
	                    Toast.makeText(TyLocalSettingActivity.this, "APN settings unavailable", Toast.LENGTH_SHORT).show();
	                }
	            }
			break;
			
		//音量
		case VOLUME_ITEM:
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	        // Raises the music stream by one step and shows the system volume panel; no screen
	        // opens, and each press raises it again.
	        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC , AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
			
		//红外设置
		case INFRARED_ITEM:
			Intent infraredSetActivity = new Intent();
			// Opens an activity from this package; the F6 path uses this as context and the touch
			// path uses the outer activity, which is the same object.
			infraredSetActivity.setClass(this, TyInfraredSetActivity.class);
			startActivity(infraredSetActivity);
			break;
			
		//出厂设置
		case FACTORYSETTING_ITEM:
			Intent factoryActivity = new Intent();
			factoryActivity.setClass(this, TyFactorySettingsActivity.class);
			startActivity(factoryActivity);
			break;
			
		//关于机器
		case MACHINE_ITEM:
			// Opens the system page for device information.
			Intent machineIntent = new Intent(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS);
			startActivity(machineIntent);
			break;
			
		default:
			break;
		}
    }

	/**
	 * For the current cursor value, highlights that item and clears all ten others, so exactly one
	 * item is marked. A hidden auth item is still cleared like the rest, and a value outside 1..11
	 * leaves every highlight unchanged.
	 */
	private void setBtnPressedForIndex() {
		switch (itemIndex) {
		case LOGIN_ITEM:
			loginItem.setClickItemBackcolor(true);
			locationItem.setClickItemBackcolor(false);
			authItem.setClickItemBackcolor(false);
			settingItem.setClickItemBackcolor(false);
			wifiItem.setClickItemBackcolor(false);
			bluetoothItem.setClickItemBackcolor(false);
			APNItem.setClickItemBackcolor(false);
			volumeItem.setClickItemBackcolor(false);
			infraredItem.setClickItemBackcolor(false);
			factorySettingsItem.setClickItemBackcolor(false);
			machineItem.setClickItemBackcolor(false);
			break;
		case LOCATION_ITEM:
			loginItem.setClickItemBackcolor(false);
			locationItem.setClickItemBackcolor(true);
			authItem.setClickItemBackcolor(false);
			settingItem.setClickItemBackcolor(false);
			wifiItem.setClickItemBackcolor(false);
			bluetoothItem.setClickItemBackcolor(false);
			APNItem.setClickItemBackcolor(false);
			volumeItem.setClickItemBackcolor(false);
			infraredItem.setClickItemBackcolor(false);
			factorySettingsItem.setClickItemBackcolor(false);
			machineItem.setClickItemBackcolor(false);
			break;
		case AUTH_ITEM:
			loginItem.setClickItemBackcolor(false);
			locationItem.setClickItemBackcolor(false);
			authItem.setClickItemBackcolor(true);
			settingItem.setClickItemBackcolor(false);
			wifiItem.setClickItemBackcolor(false);
			bluetoothItem.setClickItemBackcolor(false);
			APNItem.setClickItemBackcolor(false);
			volumeItem.setClickItemBackcolor(false);
			infraredItem.setClickItemBackcolor(false);
			factorySettingsItem.setClickItemBackcolor(false);
			machineItem.setClickItemBackcolor(false);
			break;
		case SETTING_ITEM:
			loginItem.setClickItemBackcolor(false);
			locationItem.setClickItemBackcolor(false);
			authItem.setClickItemBackcolor(false);
			settingItem.setClickItemBackcolor(true);
			wifiItem.setClickItemBackcolor(false);
			bluetoothItem.setClickItemBackcolor(false);
			APNItem.setClickItemBackcolor(false);
			volumeItem.setClickItemBackcolor(false);
			infraredItem.setClickItemBackcolor(false);
			factorySettingsItem.setClickItemBackcolor(false);
			machineItem.setClickItemBackcolor(false);
			break;
		case WIFI_ITEM:
			loginItem.setClickItemBackcolor(false);
			locationItem.setClickItemBackcolor(false);
			authItem.setClickItemBackcolor(false);
			settingItem.setClickItemBackcolor(false);
			wifiItem.setClickItemBackcolor(true);
			bluetoothItem.setClickItemBackcolor(false);
			APNItem.setClickItemBackcolor(false);
			volumeItem.setClickItemBackcolor(false);
			infraredItem.setClickItemBackcolor(false);
			factorySettingsItem.setClickItemBackcolor(false);
			machineItem.setClickItemBackcolor(false);
			break;
		case BLUETOOTH_ITEM:
			loginItem.setClickItemBackcolor(false);
			locationItem.setClickItemBackcolor(false);
			authItem.setClickItemBackcolor(false);
			settingItem.setClickItemBackcolor(false);
			wifiItem.setClickItemBackcolor(false);
			bluetoothItem.setClickItemBackcolor(true);
			APNItem.setClickItemBackcolor(false);
			volumeItem.setClickItemBackcolor(false);
			infraredItem.setClickItemBackcolor(false);
			factorySettingsItem.setClickItemBackcolor(false);
			machineItem.setClickItemBackcolor(false);
			break;	
		case APN_ITEM:
			loginItem.setClickItemBackcolor(false);
			locationItem.setClickItemBackcolor(false);
			authItem.setClickItemBackcolor(false);
			settingItem.setClickItemBackcolor(false);
			wifiItem.setClickItemBackcolor(false);
			bluetoothItem.setClickItemBackcolor(false);
			APNItem.setClickItemBackcolor(true);
			volumeItem.setClickItemBackcolor(false);
			infraredItem.setClickItemBackcolor(false);
			factorySettingsItem.setClickItemBackcolor(false);
			machineItem.setClickItemBackcolor(false);
			break;
		case VOLUME_ITEM:
			loginItem.setClickItemBackcolor(false);
			locationItem.setClickItemBackcolor(false);
			authItem.setClickItemBackcolor(false);
			settingItem.setClickItemBackcolor(false);
			wifiItem.setClickItemBackcolor(false);
			bluetoothItem.setClickItemBackcolor(false);
			APNItem.setClickItemBackcolor(false);
			volumeItem.setClickItemBackcolor(true);
			infraredItem.setClickItemBackcolor(false);
			factorySettingsItem.setClickItemBackcolor(false);
			machineItem.setClickItemBackcolor(false);
			break;
		case INFRARED_ITEM:
			loginItem.setClickItemBackcolor(false);
			locationItem.setClickItemBackcolor(false);
			authItem.setClickItemBackcolor(false);
			settingItem.setClickItemBackcolor(false);
			wifiItem.setClickItemBackcolor(false);
			bluetoothItem.setClickItemBackcolor(false);
			APNItem.setClickItemBackcolor(false);
			volumeItem.setClickItemBackcolor(false);
			infraredItem.setClickItemBackcolor(true);
			factorySettingsItem.setClickItemBackcolor(false);
			machineItem.setClickItemBackcolor(false);
			break;
		case FACTORYSETTING_ITEM:
			loginItem.setClickItemBackcolor(false);
			locationItem.setClickItemBackcolor(false);
			authItem.setClickItemBackcolor(false);
			settingItem.setClickItemBackcolor(false);
			wifiItem.setClickItemBackcolor(false);
			bluetoothItem.setClickItemBackcolor(false);
			APNItem.setClickItemBackcolor(false);
			volumeItem.setClickItemBackcolor(false);
			infraredItem.setClickItemBackcolor(false);
			factorySettingsItem.setClickItemBackcolor(true);
			machineItem.setClickItemBackcolor(false);
			break;
		case MACHINE_ITEM:
			loginItem.setClickItemBackcolor(false);
			locationItem.setClickItemBackcolor(false);
			authItem.setClickItemBackcolor(false);
			settingItem.setClickItemBackcolor(false);
			wifiItem.setClickItemBackcolor(false);
			bluetoothItem.setClickItemBackcolor(false);
			APNItem.setClickItemBackcolor(false);
			volumeItem.setClickItemBackcolor(false);
			infraredItem.setClickItemBackcolor(false);
			factorySettingsItem.setClickItemBackcolor(false);
			machineItem.setClickItemBackcolor(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Touch path. It compares the clicked view's id with each item's id in separate if blocks and
	 * opens the same targets as btnAction, without reading or changing itemIndex.
	 */
	private class ItemClick implements ClickItem.OnItemClick{

		@Override
		public void onItemClick(View view) {
			//登陆
			if(view.getId() == loginItem.getId()){
				Intent intent = new Intent();
				intent.setClass(TyLocalSettingActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			//位置
			if(view.getId() == locationItem.getId()){
				Intent intent = new Intent();
				intent.setClass(TyLocalSettingActivity.this, LocalActivity.class);
				startActivity(intent);
			}
			//认证
			if(view.getId() == authItem.getId()){
				Intent intent = new Intent();
				intent.setClass(TyLocalSettingActivity.this, AuthenticaActivity.class);
				startActivity(intent);
			}
			//设置
			if(view.getId() == settingItem.getId()){
				Intent intent = new Intent();
				intent.setClass(TyLocalSettingActivity.this, SettingsActivity.class);
				startActivity(intent);
			}
			//wifi
			if(view.getId() == wifiItem.getId()){
				Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
			}
			//蓝牙
			if(view.getId() == bluetoothItem.getId()){
				Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				startActivity(intent);
			}
			//APN
			if(view.getId() == APNItem.getId()){
				// Same reflective lookup and extras as in btnAction. Here a failure only prints
				// the stack trace; no second attempt or toast follows.
				Log.d("APNshezhi", "APN被点击");
				try {
	                Class<?> mSubScriptionManager = Class.forName("android.telephony.SubscriptionManager");
	                Method method_getActiveSubscriptionInfoList = mSubScriptionManager.getMethod("getActiveSubscriptionInfoList");
	                Constructor constructor = mSubScriptionManager.getDeclaredConstructor(Context.class);
	                Object mSubscriptionManager = constructor.newInstance(TyLocalSettingActivity.this);
	                Object result = method_getActiveSubscriptionInfoList.invoke(mSubscriptionManager);
	                List<Object> list = (List<Object>) result;
	                Class<?> SubscriptionInfo = Class.forName("android.telephony.SubscriptionInfo");
	                Method method_getSubscriptionId = SubscriptionInfo.getMethod("getSubscriptionId");
	                int mSubId = 0;
	                // As in btnAction, the last subscription in the list sets the id; an empty
	                // list leaves 0.
	                for (Object subscriptionInfo : list) {
	                    mSubId = (Integer) method_getSubscriptionId.invoke(subscriptionInfo);
	                }
	                Log.d("APNshezhi", "mSubId 1" + mSubId);
	                Intent i = new Intent(android.provider.Settings.ACTION_APN_SETTINGS);
	                Log.d("APNshezhi", "i" + i.toString());
	                i.putExtra(":settings:show_fragment_as_subsetting",true);
	                i.putExtra("sub_id",mSubId);
	                Log.d("APNshezhi", "mSubId 2" + mSubId);
	                startActivity(i);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
			}
			//音量
			if(view.getId() == volumeItem.getId()){
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// Same effect as the volume key path: one step up on the music stream with the
				// system panel shown.
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC , AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
			//红外
			if(view.getId() == infraredItem.getId()){
				Intent infraredSetActivity = new Intent();
				infraredSetActivity.setClass(TyLocalSettingActivity.this, TyInfraredSetActivity.class);
				startActivity(infraredSetActivity);
			}
			//出厂设置
			if(view.getId() == factorySettingsItem.getId()){
				Intent factoryActivity = new Intent();
				factoryActivity.setClass(TyLocalSettingActivity.this, TyFactorySettingsActivity.class);
				startActivity(factoryActivity);
			}
			//关于本机
			if(view.getId() == machineItem.getId()){
				Intent intent = new Intent(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS);
				startActivity(intent);
			}
		}
		
	}
	
	private static final String TAG = "APNshezhi";

	/**
	 * Posts to a Handler on the calling thread's looper, so the offset is worked out after the
	 * current message finishes. The offset is content height minus viewport height, e.g. 1200 −
	 * 800 = 400, which brings the last 800 pixels into view.
	 */
	private void scrollToBottom(final View scroll, final View inner) {  
        Handler mHandler = new Handler();  
  
        mHandler.post(new Runnable() {  
            public void run() {  
                // Returns early on a null view, so nothing is scrolled.
                if (scroll == null || inner == null) {  
                    return;  
                }  
                int offset = inner.getMeasuredHeight() - scroll.getHeight();  
                // Content shorter than the viewport gives a negative value, e.g. 500 − 800 = −300,
                // which is clamped to 0.
                if (offset < 0) {  
                    offset = 0;  
                }  
  
                scroll.scrollTo(0, offset);  
            }  
        });  
    }  

    /**
     * Posted the same way as scrollToBottom and computes the same clamped offset, which it passes
     * to scrollTo as the first argument with 0 as the second.
     */
    private void scrollToUp(final View scroll, final View inner) {  
        Handler mHandler = new Handler();  
  
        mHandler.post(new Runnable() {  
            public void run() {  
                if (scroll == null || inner == null) {  
                    return;  
                }  
                int offset = inner.getMeasuredHeight() - scroll.getHeight();  
                if (offset < 0) {  
                    offset = 0;  
                }  
  
                scroll.scrollTo(offset, 0);  
            }  
        });  
    } 
}
