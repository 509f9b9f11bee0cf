/*
 * Shows the files recorded in the local storage database as upload lists on swipeable pages:
 * photo, video, audio, GPS, and a log page when Utils.isTW() is true. The checked files are then
 * sent for upload. onCreate sets up the application object, database tools and views. initDate
 * fills each list from the database, skipping files missing on disk, and attaches a tree adapter
 * whose listeners keep each entry's check flag in step with the rows. An upload button collects
 * checked entries, marks them waiting in memory and in the database, and passes them to
 * upLoadFileNRU, which queues them and starts either a direct queue upload or an FTP upload
 * through FtpProcess and FileSync. Progress returns through onFileUploadHandler as messages to the
 * main-thread handler, which updates entry details and adapter percentages, while the wait dialog
 * and a three-second timer control returnClickable during the start of an upload.
 */
package com.mivibex.mpu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.adapter.UploadListViewAdapter;
import com.mivibex.adapter.ViewPagerAdapter;
import com.mivibex.common.DensityUtil;
import com.mivibex.common.ExpandItemEntity;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUToast;
import com.mivibex.common.NetworkTools;
import com.mivibex.common.Utils;
import com.mivibex.common.ZoomOutPageTransformer;
import com.mivibex.dialog.CheckUpdateWatiDialog;
import com.mivibex.fragment.PhotosyncActionBarFragment;
import com.mivibex.mpu.process.FtpProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.share.SharedTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;
import com.mivibex.sync.FileSync;
import com.mivibex.sync.FileSyncUtils;
import com.mivibex.view.ChangeColorIconWithTextView;
import com.mivibex.view.tree.Node;
import com.mivibex.view.tree.TreeListViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own page-change and click listener, so onClick tells tabs and upload buttons
 * apart only by comparing view ids.
 */
public class FileSyncActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	private static final String TAG = "FileSyncActivity";
	private static final int UPLOAD_SEND_MSG = 1;
	/**
	 * Public message code that makes the handler mark every waiting or uploading entry in all five
	 * lists as failed; code outside the activity reaches the handler through getHandler().
	 */
	public static final int RESET_UPLOAD_STATUS = 2;
	private FragmentManager manager;
	/**
	 * Static, so it holds the action bar fragment of the most recently created instance; initDate
	 * sets its title from here.
	 */
	public static PhotosyncActionBarFragment barFragment;
	
	private LinearLayout photoLayout;
	private LinearLayout videoLayout;
	private LinearLayout audioLayout;
	private LinearLayout logLayout;
	private LinearLayout gpsLayout;
	
	private View syncPhotoView;
	private View syncVideoView;
	private View syncAudioView;
	private View syncLogView;
	private View syncGPSView;
	
	private ListView photoListView;
	private ListView videoListView;
	private ListView audioListView;
	private ListView logListView;
	private ListView gpsListView;
	
	private ImageButton upLoadPhotoBtn;
	private ImageButton upLoadVideoBtn;
	
	private ImageButton upLoadAudioBtn;
	private ImageButton upLoadLogBtn;
	private ImageButton upLoadGPSBtn;
	
	private StorageFileDBTools dbTools;
	private Context context;
	private MPUDBHelper helper;
	/**
	 * Backing list for the photo page, shared with its adapter and mutated in place; index 0 is
	 * the title row added by getUploadPhotoList, and the listeners read entries by the adapter
	 * position, so entries must not be reordered without rebuilding the adapter.
	 */
	private List<ExpandItemEntity> upLoadPhoto = new ArrayList<ExpandItemEntity>();
	private ViewPager viewPager;
	/**
	 * Tab indicators in page order: four entries, or five when Utils.isTW() is true, matching the
	 * pages added to views, because the same index selects both a tab and a page.
	 */
	private ArrayList<ChangeColorIconWithTextView> mTabIndicator = new ArrayList<ChangeColorIconWithTextView>();
	private ArrayList<View> views=new ArrayList<View>();
	private ViewPagerAdapter viewPagerAdapter;
	private List<ExpandItemEntity> upLoadVideo = new ArrayList<ExpandItemEntity>();
	private List<ExpandItemEntity> upLoadAudio = new ArrayList<ExpandItemEntity>();
	private List<ExpandItemEntity> upLoadLog = new ArrayList<ExpandItemEntity>();
	private List<ExpandItemEntity> upLoadGPS = new ArrayList<ExpandItemEntity>();
	/* tabs */
	private ChangeColorIconWithTextView oneTab;
	private ChangeColorIconWithTextView twoTab;
	private ChangeColorIconWithTextView threeTab;
	private ChangeColorIconWithTextView fourTab;
	private ChangeColorIconWithTextView fiveTab;
	
	private FtpProcess process;
	private CountDownTimer timer;
	/**
	 * Set false by startTimer and back to true when the timer finishes or the wait dialog is no
	 * longer showing.
	 */
	public boolean returnClickable = true;
	
	private UploadListViewAdapter upPhotoAdapter;
	private UploadListViewAdapter upVideoAdapter;
	private UploadListViewAdapter upAudioAdapter;
	private UploadListViewAdapter upGPSAdapter;
	private UploadListViewAdapter upLogAdapter;
	
	private MPUApplication mpu;
	/**
	 * Shown only when an upload starts from idle; the first progress message dismisses and clears
	 * it, and a negative result from upLoadFileNRU dismisses it at once.
	 */
	private CheckUpdateWatiDialog waitDialog;
	private MPUService.Connection mConnection;
	
	/**
	 * Only the photo long-press handler writes this field; the video and audio handlers declare a
	 * local of the same name instead.
	 */
	private Uri uri;
	
	private SharedTools sharedTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(this);
		setContentView(R.layout.file_sync_activity);
		mpu = (MPUApplication)getApplication();
		// Registers this instance with the application object; finish() clears the registration
		// again.
		mpu.setFileSyncActivity(this);
		mConnection = mpu.getmConnection();
		context = getApplicationContext();
		helper = new MPUDBHelper(context);
		dbTools = new StorageFileDBTools(helper);
		sharedTools = new SharedTools(this);
		initView();
		initDate();
		initAction();
	}
	
	/**
	 * Inflates the five page layouts without a parent and, for each, looks up its list view,
	 * bottom layout and upload button; the pager itself comes from the activity's own layout.
	 */
	private void initView(){
		manager = getFragmentManager();
		barFragment = (PhotosyncActionBarFragment)manager.findFragmentById(R.id.sync_action_bar);
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		syncPhotoView = mInflater.inflate(R.layout.sync_photo_pager, null);
		photoListView = (ListView)syncPhotoView.findViewById(R.id.photo_sync_list);
		photoLayout = (LinearLayout)syncPhotoView.findViewById(R.id.sync_photo_layout);
		upLoadPhotoBtn = (ImageButton)syncPhotoView.findViewById(R.id.photo_sync_up);
		
		syncVideoView = mInflater.inflate(R.layout.sync_video_pager, null);
		videoListView = (ListView)syncVideoView.findViewById(R.id.video_sync_list);
		videoLayout = (LinearLayout)syncVideoView.findViewById(R.id.sync_video_layout);
		upLoadVideoBtn = (ImageButton)syncVideoView.findViewById(R.id.video_sync_up);
		
		syncAudioView = mInflater.inflate(R.layout.sync_audio_pager, null);
		audioListView = (ListView)syncAudioView.findViewById(R.id.audio_sync_list);
		audioLayout = (LinearLayout)syncAudioView.findViewById(R.id.sync_audio_layout);
		upLoadAudioBtn = (ImageButton)syncAudioView.findViewById(R.id.audio_sync_up);
		
		syncLogView = mInflater.inflate(R.layout.sync_log_pager, null);
		logListView = (ListView)syncLogView.findViewById(R.id.log_sync_list);
		logLayout = (LinearLayout)syncLogView.findViewById(R.id.sync_log_layout);
		upLoadLogBtn = (ImageButton)syncLogView.findViewById(R.id.log_sync_up);
		
		syncGPSView = mInflater.inflate(R.layout.sync_gps_pager, null);
		gpsListView = (ListView)syncGPSView.findViewById(R.id.gps_sync_list);
		gpsLayout = (LinearLayout)syncGPSView.findViewById(R.id.sync_gps_layout);
		upLoadGPSBtn = (ImageButton)syncGPSView.findViewById(R.id.gps_sync_up);
		
		// For this one Build.MODEL value, the bottom layouts are placed by absolute Y, 175 dp
		// above the bottom of the display. For example, with a 1280 px tall display and dip2px
		// returning 350, each layout sits at y = 930. Every other model pins them to the parent's
		// bottom edge instead.
		if (Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")){
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			photoLayout.setY(metrics.heightPixels - DensityUtil.dip2px(this, 175));
			videoLayout.setY(metrics.heightPixels - DensityUtil.dip2px(this, 175));
			audioLayout.setY(metrics.heightPixels - DensityUtil.dip2px(this, 175));
			logLayout.setY(metrics.heightPixels - DensityUtil.dip2px(this, 175));
			gpsLayout.setY(metrics.heightPixels - DensityUtil.dip2px(this, 175));
		}else{
			setLayoutParams(photoLayout);
			setLayoutParams(videoLayout);
			setLayoutParams(audioLayout);
			setLayoutParams(logLayout);
			setLayoutParams(gpsLayout);
		}
        viewPager = (ViewPager)findViewById(R.id.sync_view_pager);
	}
	
	/**
	 * Adds ALIGN_PARENT_BOTTOM to the view's existing params and sets them back so the rule takes
	 * effect; the cast requires the view's parent to be a RelativeLayout, otherwise it throws
	 * ClassCastException.
	 */
	private void setLayoutParams(View view){
		RelativeLayout.LayoutParams Layout = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		Layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.setLayoutParams(Layout);
	}
	
	/**
	 * The same three steps repeat for each page: fill the list from the database, build an adapter
	 * over that same list, attach it to the list view. The list must be filled first because the
	 * adapter is constructed from it.
	 */
	private void initDate(){
		barFragment.setTitle(getString(R.string.SyncUpload));
		initTabIndicator();
		/*photo*/
		getUploadPhotoList();
		try {
			// If the constructor throws IllegalAccessException, the field stays null and
			// setAdapter below receives null; the progress handler checks each adapter for null
			// before using it.
			upPhotoAdapter = new UploadListViewAdapter<ExpandItemEntity>(
					photoListView, this, upLoadPhoto, 1, false);
			upPhotoAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				
				@Override
				public void onLongClick(final Node node, final int position) {
					if (node.isLeaf()) {
						String path = upLoadPhoto.get(position).getFilePath() + "/" + upLoadPhoto.get(position).getName();
						
						uri = Uri.parse("file://"+path);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						if (uri.getPath().endsWith(".jpg")) {
							intent.setDataAndType(uri, "image/*");
						} 
						try {  
				            startActivity(intent);  
				        } catch (Exception e) {  
				        	uri = Uri.parse("file://"+path);
				        	intent.setDataAndType(uri, "photo/*");
				            try {  
					            startActivity(intent);  
					        } catch (ActivityNotFoundException e1) {
					        	Toast.makeText(context, R.string.BrowserNotInstalled, Toast.LENGTH_LONG).show();
					        }  
				        }
					}
				}
				
				@Override
				public void onClick(Node node, int position) {
					if (position > 0) {
						if (!upLoadPhoto.get(position).isbOk()){
							upLoadPhoto.get(position).setCheck(node.isChecked());
						}
					}
				}

				@Override
				public void onCheckChange(Node node, int position, boolean isChecked,
						List<Node> allCheckedNodes) {
					if (position == 0) {
						for (ExpandItemEntity entity : upLoadPhoto) {
							if (!entity.isbOk()) {
								entity.setCheck(isChecked);
							}
						}
					}else {
						upLoadPhoto.get(position).setCheck(isChecked);
					}
					
				}
			});
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		photoListView.setAdapter(upPhotoAdapter);
		
		/*video*/
		getUploadVideoList();
		try {
			upVideoAdapter = new UploadListViewAdapter<ExpandItemEntity>(
					videoListView, this, upLoadVideo, 1, false);
			upVideoAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				
				@Override
				public void onLongClick(final Node node, final int position) {
					if (node.isLeaf()) {
						String path = upLoadVideo.get(position).getFilePath() + "/" + upLoadVideo.get(position).getName();
						Uri uri = Uri.parse(path);
						Intent it = new Intent(Intent.ACTION_VIEW);
				        it.setDataAndType(uri, "video/mkv");
				        try {  
				            startActivity(it);  
				        } catch (Exception e) {  
				        	it.setDataAndType(Uri.parse("file://" + path), "video/mkv");
				            try {  
					            startActivity(it);  
					        } catch (Exception e1) {  
					        	it.setDataAndType(Uri.parse("file://" + path), "video/*");
					            try {  
						            startActivity(it);  
						        } catch (ActivityNotFoundException e2) {  
						        	Toast.makeText(context, R.string.BrowserNotInstalled, Toast.LENGTH_LONG).show();  
						        }
					        }  
				        }
					}
				}
				
				@Override
				public void onClick(Node node, int position) {
					if (position > 0) {
						if (!upLoadVideo.get(position).isbOk()){
							upLoadVideo.get(position).setCheck(node.isChecked());
						}
					}
				}

				@Override
				public void onCheckChange(Node node, int position, boolean isChecked,
						List<Node> allCheckedNodes) {
					if (position == 0) {
						for (ExpandItemEntity entity : upLoadVideo) {
							if (!entity.isbOk()) {
								entity.setCheck(isChecked);
							}
						}
					}else {
						upLoadVideo.get(position).setCheck(isChecked);
					}
				}
			});
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		videoListView.setAdapter(upVideoAdapter);
		/*audio*/
		getUploadAudioList();
		try {
			upAudioAdapter = new UploadListViewAdapter<ExpandItemEntity>(
					audioListView, this, upLoadAudio, 1, false);
			upAudioAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				
				@Override
				public void onLongClick(final Node node, final int position) {
					if (node.isLeaf()) {
						String path = upLoadAudio.get(position).getFilePath() + "/" + upLoadAudio.get(position).getName();
						Uri uri = Uri.parse(path);
						Intent it = new Intent(Intent.ACTION_VIEW);
				        it.setDataAndType(uri, "video/mkv");
				        try {  
				            startActivity(it);  
				        } catch (Exception e) {  
				        	it.setDataAndType(Uri.parse("file://" + path), "video/mkv");
				            try {  
					            startActivity(it);  
					        } catch (Exception e1) {  
					        	it.setDataAndType(Uri.parse("file://" + path), "video/*");
					            try {  
						            startActivity(it);  
						        } catch (ActivityNotFoundException e2) {  
						        	Toast.makeText(context, R.string.BrowserNotInstalled, Toast.LENGTH_LONG).show();  
						        }
					        }  
				        }
					}
				}
				
				@Override
				public void onClick(Node node, int position) {
					if (position > 0) {
						if (!upLoadAudio.get(position).isbOk()){
							upLoadAudio.get(position).setCheck(node.isChecked());
						}
					}
				}

				@Override
				public void onCheckChange(Node node, int position, boolean isChecked,
						List<Node> allCheckedNodes) {
					if (position == 0) {
						for (ExpandItemEntity entity : upLoadAudio) {
							if (!entity.isbOk()) {
								entity.setCheck(isChecked);
							}
						}
					}else {
						upLoadAudio.get(position).setCheck(isChecked);
					}
				}
			});
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		audioListView.setAdapter(upAudioAdapter);
		
		/*gps*/
		getUploadPGSList();
		try {
			upGPSAdapter = new UploadListViewAdapter<ExpandItemEntity>(
					gpsListView, this, upLoadGPS, 1, false);
			upGPSAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				
				@Override
				public void onLongClick(Node node, int position) {
				}
				
				@Override
				public void onClick(Node node, int position) {
					if (position > 0) {
						if (!upLoadGPS.get(position).isbOk()){
							upLoadGPS.get(position).setCheck(node.isChecked());
						}
					}
				}

				@Override
				public void onCheckChange(Node node, int position, boolean isChecked,
						List<Node> allCheckedNodes) {
					if (position == 0) {
						for (ExpandItemEntity entity : upLoadGPS) {
							if (!entity.isbOk()) {
								entity.setCheck(isChecked);
							}
						}
					}else {
						upLoadGPS.get(position).setCheck(isChecked);
					}
				}
			});
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		gpsListView.setAdapter(upGPSAdapter);
		
		/*log*/
		getUploadLogList();
		try {
			upLogAdapter = new UploadListViewAdapter<ExpandItemEntity>(
					logListView, this, upLoadLog, 1, false);
			upLogAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				
				@Override
				public void onLongClick(Node node, int position) {
					
				}
				
				@Override
				public void onClick(Node node, int position) {
					if (position > 0) {
						if (!upLoadLog.get(position).isbOk()){
							upLoadLog.get(position).setCheck(node.isChecked());
						}
					}
				}

				@Override
				public void onCheckChange(Node node, int position, boolean isChecked,
						List<Node> allCheckedNodes) {
					if (position == 0) {
						for (ExpandItemEntity entity : upLoadLog) {
							if (!entity.isbOk()) {
								entity.setCheck(isChecked);
							}
						}
					}else {
						upLoadLog.get(position).setCheck(isChecked);
					}
				}
			});
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		logListView.setAdapter(upLogAdapter);
		// Page order must match mTabIndicator order because onPageScrolled and the tab clicks use
		// one index for both: photo 0, video 1, audio 2, GPS 3, log 4.
		views.add(syncPhotoView);
		views.add(syncVideoView);
		views.add(syncAudioView);
		views.add(syncGPSView);
		// The log page is added only when Utils.isTW() is true, the same condition that adds the
		// fifth tab indicator.
		if (Utils.isTW())
			views.add(syncLogView);
		viewPagerAdapter=new ViewPagerAdapter(views);
		// A limit of 4 keeps up to four pages on each side of the current one alive, so all pages,
		// four or five, stay attached while swiping.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
	}
	
	/**
	 * The tab indicators get their listeners in initTabIndicator; this wires the pager listener
	 * and the five upload buttons, all routed to the methods below.
	 */
	private void initAction(){
		viewPager.setOnPageChangeListener(this);
		upLoadVideoBtn.setOnClickListener(this);
		upLoadPhotoBtn.setOnClickListener(this);
		upLoadAudioBtn.setOnClickListener(this);
		upLoadLogBtn.setOnClickListener(this);
		upLoadGPSBtn.setOnClickListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 1、positionOffset进度确定透明度0~1
		// 2、position确定左右哪个颜色置1
		if (positionOffset>0) {
			ChangeColorIconWithTextView left = mTabIndicator.get(position);
			ChangeColorIconWithTextView right = mTabIndicator.get(position+1);
			left.setIconAlpha(1-positionOffset);
			right.setIconAlpha(positionOffset);
		}
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/**
	 * indicator Style And Registered Event
	 * */
	private void initTabIndicator(){
		oneTab = (ChangeColorIconWithTextView)findViewById(R.id.sync_indicator_one);
		twoTab = (ChangeColorIconWithTextView)findViewById(R.id.sync_indicator_two);
		threeTab = (ChangeColorIconWithTextView)findViewById(R.id.sync_indicator_three);
		fourTab = (ChangeColorIconWithTextView)findViewById(R.id.sync_gps_four);
		fiveTab = (ChangeColorIconWithTextView)findViewById(R.id.sync_log_five);
		
		mTabIndicator.add(oneTab);
		mTabIndicator.add(twoTab);
		mTabIndicator.add(threeTab);
		mTabIndicator.add(fourTab);
		if (Utils.isTW()){
			fiveTab.setVisibility(View.VISIBLE);
			mTabIndicator.add(fiveTab);
		}
		oneTab.setOnClickListener(this);
		twoTab.setOnClickListener(this);
		threeTab.setOnClickListener(this);
		fourTab.setOnClickListener(this);
		fiveTab.setOnClickListener(this);
		oneTab.setIconAlpha(1.0f);
	}

	@Override
	public void onClick(View view) {
		// Each tab branch clears every indicator, lights the chosen one and jumps to its page
		// without smooth scrolling. The upload branches share one pattern that differs only in the
		// list, title string, adapter and type code.
		if (view.getId() == oneTab.getId()) {
			resetOtherTabs();
			mTabIndicator.get(0).setIconAlpha(1.0f);
			viewPager.setCurrentItem(0,false);
		}else if (view.getId() == twoTab.getId()) {
			resetOtherTabs();
			mTabIndicator.get(1).setIconAlpha(1.0f);
			viewPager.setCurrentItem(1,false);
		}else if (view.getId() == threeTab.getId()) {
			resetOtherTabs();
			mTabIndicator.get(2).setIconAlpha(1.0f);
			viewPager.setCurrentItem(2,false);
		}else if (view.getId() == fourTab.getId()) {
			resetOtherTabs();
			mTabIndicator.get(3).setIconAlpha(1.0f);
			viewPager.setCurrentItem(3,false);
		}else if (view.getId() == fiveTab.getId()) {
			resetOtherTabs();
			mTabIndicator.get(4).setIconAlpha(1.0f);
			viewPager.setCurrentItem(4,false);
		}else if (view.getId() == upLoadVideoBtn.getId()) {
			// The button animation runs before the readiness check, so it plays even when the
			// upload is refused.
			upLoadVideoBtn.startAnimation(Utils.getAnimation(100, 0, 0, 0, 50));
			if (!getUploadReady())
				return;
			List<File> list = new ArrayList<File>();
			for (ExpandItemEntity entity : upLoadVideo) {
				File file = new File(entity.getFilePath()+"/"+entity.getName());
				// While an upload is already running, a checked entry is taken only if its detail
				// is not already waiting, uploaded or uploading, so no file is queued twice. When
				// idle, every checked entry except the title row is taken, even one shown as
				// uploaded.
				if (mpu.isUploading() && entity.isCheck()
						&& !entity.getName().equals(getString(R.string.SyncVideoUploadTitle))
						&& !entity.getDetail().equals(getString(R.string.WaitUpload))
						&& !entity.getDetail().equals(getString(R.string.UploadedSuccessfully))
						&& !entity.getDetail().equals(getString(R.string.Uploading))) {
					// Each taken entry is marked waiting on screen and stored with status 1 in the
					// database, the same value the list loaders turn into the waiting text.
					entity.setDetail(getString(R.string.WaitUpload));
					dbTools.updateUploadStatus(file.getName(), 1);
					list.add(file);
				}else if (!mpu.isUploading() && entity.isCheck() 
						&& !entity.getName().equals(getString(R.string.SyncVideoUploadTitle))) {
					entity.setDetail(getString(R.string.WaitUpload));
					dbTools.updateUploadStatus(file.getName(), 1);
					list.add(file);
				}
			}
			// An empty selection ends here with no dialog and no timer. Otherwise only a start
			// from idle shows the wait dialog and starts the timer; a click during a running
			// upload just adds to the queue.
			if (list.size() == 0) {
				return;
			}else {
				if (!mpu.isUploading()) {
					startTimer();
					waitDialog = new CheckUpdateWatiDialog(FileSyncActivity.this);
					waitDialog.show();
				}
			}
			
			if (!list.isEmpty()) {
				upVideoAdapter.notifyDataSetChanged();
				// The type code travels with each queued file and comes back in progress reports
				// to choose the list to update; a negative result dismisses the wait dialog
				// immediately.
				if (upLoadFileNRU(1, list) < 0) {
					if (waitDialog != null)
						waitDialog.dismiss();
				}
			}
		}else if (view.getId() == upLoadPhotoBtn.getId()) {
			upLoadPhotoBtn.startAnimation(Utils.getAnimation(100, 0, 0, 0, 50));
			if (!getUploadReady())
				return;
			List<File> list = new ArrayList<File>();
			for (ExpandItemEntity entity : upLoadPhoto) {
				File file = new File(entity.getFilePath()+"/"+entity.getName());
				if (mpu.isUploading() && entity.isCheck()
						&& !entity.getName().equals(getString(R.string.SyncPhotoUploadTitle))
						&& !entity.getDetail().equals(getString(R.string.WaitUpload))
						&& !entity.getDetail().equals(getString(R.string.UploadedSuccessfully))
						&& !entity.getDetail().equals(getString(R.string.Uploading))) {
					entity.setDetail(getString(R.string.WaitUpload));
					dbTools.updateUploadStatus(file.getName(), 1);
					list.add(file);
				}else if (!mpu.isUploading() && entity.isCheck() 
						&& !entity.getName().equals(getString(R.string.SyncPhotoUploadTitle))) {
					entity.setDetail(getString(R.string.WaitUpload));
					dbTools.updateUploadStatus(file.getName(), 1);
					list.add(file);
				}
			}
			if (list.size() == 0) {
				return;
			}else {
				if (!mpu.isUploading()) {
					startTimer();
					waitDialog = new CheckUpdateWatiDialog(FileSyncActivity.this);
					waitDialog.show();
				}
			}
			if (!list.isEmpty()) {
				upPhotoAdapter.notifyDataSetChanged();
				// Same flow as the video branch, using the photo list, adapter and type code 2.
				if (upLoadFileNRU(2, list) < 0) {
					if (waitDialog != null)
						waitDialog.dismiss();
				}
			}
		}else if (view.getId() == upLoadAudioBtn.getId()) {
			upLoadAudioBtn.startAnimation(Utils.getAnimation(100, 0, 0, 0, 50));
			if (!getUploadReady())
				return;
			List<File> list = new ArrayList<File>();
			for (ExpandItemEntity entity : upLoadAudio) {
				File file = new File(entity.getFilePath()+"/"+entity.getName());
				if (mpu.isUploading() && entity.isCheck()
						&& !entity.getName().equals(getString(R.string.SyncAudioUploadTitle))
						&& !entity.getDetail().equals(getString(R.string.WaitUpload))
						&& !entity.getDetail().equals(getString(R.string.UploadedSuccessfully))
						&& !entity.getDetail().equals(getString(R.string.Uploading))) {
					entity.setDetail(getString(R.string.WaitUpload));
					dbTools.updateUploadStatus(file.getName(), 1);
					list.add(file);
				}else if (!mpu.isUploading() && entity.isCheck() 
						&& !entity.getName().equals(getString(R.string.SyncAudioUploadTitle))) {
					entity.setDetail(getString(R.string.WaitUpload));
					dbTools.updateUploadStatus(file.getName(), 1);
					list.add(file);
				}
			}
			if (list.size() == 0) {
				return;
			}else {
				if (!mpu.isUploading()) {
					startTimer();
					waitDialog = new CheckUpdateWatiDialog(FileSyncActivity.this);
					waitDialog.show();
				}
			}
			if (!list.isEmpty()) {
				upAudioAdapter.notifyDataSetChanged();
				// Same flow again for audio, with type code 8.
				if (upLoadFileNRU(8, list) < 0) {
					if (waitDialog != null)
						waitDialog.dismiss();
				}
			}
		}else if (view.getId() == upLoadGPSBtn.getId()) {
			upLoadGPSBtn.startAnimation(Utils.getAnimation(100, 0, 0, 0, 50));
			if (!getUploadReady())
				return;
			List<File> list = new ArrayList<File>();
			for (ExpandItemEntity entity : upLoadGPS) {
				File file = new File(entity.getFilePath()+"/"+entity.getName());
				if (mpu.isUploading() && entity.isCheck()
						&& !entity.getName().equals(getString(R.string.SyncGPSUploadTitle))
						&& !entity.getDetail().equals(getString(R.string.WaitUpload))
						&& !entity.getDetail().equals(getString(R.string.UploadedSuccessfully))
						&& !entity.getDetail().equals(getString(R.string.Uploading))) {
					entity.setDetail(getString(R.string.WaitUpload));
					dbTools.updateUploadStatus(file.getName(), 1);
					list.add(file);
				}else if (!mpu.isUploading() && entity.isCheck() 
						&& !entity.getName().equals(getString(R.string.SyncGPSUploadTitle))) {
					entity.setDetail(getString(R.string.WaitUpload));
					dbTools.updateUploadStatus(file.getName(), 1);
					list.add(file);
				}
			}
			if (list.size() == 0) {
				return;
			}else {
				if (!mpu.isUploading()) {
					startTimer();
					waitDialog = new CheckUpdateWatiDialog(FileSyncActivity.this);
					waitDialog.show();
				}
			}
			if (!list.isEmpty()) {
				upGPSAdapter.notifyDataSetChanged();
				// Same flow again for GPS, with type code 4.
				if (upLoadFileNRU(4, list) < 0) {
					if (waitDialog != null)
						waitDialog.dismiss();
				}
			}
		}else if (view.getId() == upLoadLogBtn.getId()) {
			upLoadLogBtn.startAnimation(Utils.getAnimation(100, 0, 0, 0, 50));
			if (!getUploadReady())
				return;
			List<File> list = new ArrayList<File>();
			for (ExpandItemEntity entity : upLoadLog) {
				File file = new File(entity.getFilePath()+"/"+entity.getName());
				if (mpu.isUploading() && entity.isCheck()
						&& !entity.getName().equals(getString(R.string.SyncLogUploadTitle))
						&& !entity.getDetail().equals(getString(R.string.WaitUpload))
						&& !entity.getDetail().equals(getString(R.string.UploadedSuccessfully))
						&& !entity.getDetail().equals(getString(R.string.Uploading))) {
					entity.setDetail(getString(R.string.WaitUpload));
					dbTools.updateUploadStatus(file.getName(), 1);
					list.add(file);
				}else if (!mpu.isUploading() && entity.isCheck() 
						&& !entity.getName().equals(getString(R.string.SyncLogUploadTitle))) {
					entity.setDetail(getString(R.string.WaitUpload));
					dbTools.updateUploadStatus(file.getName(), 1);
					list.add(file);
				}
			}
			if (list.size() == 0) {
				return;
			}else {
				if (!mpu.isUploading()) {
					startTimer();
					waitDialog = new CheckUpdateWatiDialog(FileSyncActivity.this);
					waitDialog.show();
				}
			}
			if (!list.isEmpty()) {
				upLogAdapter.notifyDataSetChanged();
				// Same flow again for logs, with type code 16; this button lives on the log page,
				// which is only in the pager when Utils.isTW() is true.
				if (upLoadFileNRU(16, list) < 0) {
					if (waitDialog != null)
						waitDialog.dismiss();
				}
			}
		}
	}
	
	/*
	 * reset the other tabs`icon and text color
	 * */
	private void resetOtherTabs(){
		// Dims every indicator, including the one about to be lit; callers then set the chosen tab
		// back to full alpha.
		for (int i = 0; i < mTabIndicator.size(); i++) {
			mTabIndicator.get(i).setIconAlpha(0);
		}
	}

	@Override
	protected void onResume() {
		// The listed Build.MODEL values are locked to landscape and every other model to portrait;
		// the request is repeated on each resume, before super.onResume().
		if (Build.MODEL.equals("JW7127") || Build.MODEL.equals("instk8735_6ttb_c")
				|| Build.MODEL.equals("ZW05")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Closes the database tools opened in onCreate.
		dbTools.close();
		super.onDestroy();
	}
	@Override
	public void finish() {
		// Clears the application's reference to this activity, undoing the registration in
		// onCreate; onDestroy does not clear it.
		mpu.setFileSyncActivity(null);
		super.finish();
	}
	
	/**
	 * Appends the title row first, then one child per database record of type 2 whose file still
	 * exists on disk. Stored upload status maps to text: -1 failed, 0 not uploaded, 1 waiting, 2
	 * uploaded. Any other value leaves the detail null.
	 */
	private void getUploadPhotoList() {
		List<ExpandItemEntity> list = new ArrayList<ExpandItemEntity>();
		ArrayList<BVDB_StorageFileInfo> list2 = new ArrayList<BVDB_StorageFileInfo>();
		dbTools.queryAllStoargeFilePath(list2, 2, "");
		upLoadPhoto.add(new ExpandItemEntity(1, 0, getString(R.string.SyncPhotoUploadTitle),""
				,-1));
		for (BVDB_StorageFileInfo bvdb_StorageFileInfo : list2) {
			File file = new File(bvdb_StorageFileInfo.szFilePath+"/"+bvdb_StorageFileInfo.szFileName);
			// Records whose file no longer exists are dropped from the page; this method does not
			// remove them from the database.
			if (!file.exists()) {
				continue;
			}
			String strDetail = null;
			if (bvdb_StorageFileInfo.iUpLoadStatus == -1) {
				strDetail = getString(R.string.UpFail);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 0) {
				strDetail = getString(R.string.FileNotUpload);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 1) {
				strDetail = getString(R.string.WaitUpload);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 2) {
				strDetail = getString(R.string.UploadedSuccessfully);
			}
			// Every child gets id 2 and pId 1, the same pair for all entries, so later updates
			// find files by name rather than by id.
			ExpandItemEntity ite = new ExpandItemEntity(bvdb_StorageFileInfo.szFileName, strDetail,false, 0);
			ite.setFilePath(bvdb_StorageFileInfo.szFilePath);
			ite.setId(2);
			ite.setpId(1);
			list.add(ite);
		}
		// Children follow the title row, so the list keeps the title at index 0 and files from
		// index 1, which is the indexing the listeners rely on.
		upLoadPhoto.addAll(list);
	}
	
	/**
	 * Same steps as getUploadPhotoList, with database type 1 and the video title row.
	 */
	private void getUploadVideoList() {
		List<ExpandItemEntity> list = new ArrayList<ExpandItemEntity>();
		ArrayList<BVDB_StorageFileInfo> list2 = new ArrayList<BVDB_StorageFileInfo>();
		dbTools.queryAllStoargeFilePath(list2, 1, "");
		upLoadVideo.add(new ExpandItemEntity(1, 0, getString(R.string.SyncVideoUploadTitle),"",
				-1));
		for (BVDB_StorageFileInfo bvdb_StorageFileInfo : list2) {
			File file = new File(bvdb_StorageFileInfo.szFilePath+"/"+bvdb_StorageFileInfo.szFileName);
			if (!file.exists()) {
				continue;
			}
			String strDetail = null;
			if (bvdb_StorageFileInfo.iUpLoadStatus == -1) {
				strDetail = getString(R.string.UpFail);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 0) {
				strDetail = getString(R.string.FileNotUpload);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 1) {
				strDetail = getString(R.string.WaitUpload);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 2) {
				strDetail = getString(R.string.UploadedSuccessfully);
			}
			ExpandItemEntity ite = new ExpandItemEntity(bvdb_StorageFileInfo.szFileName, strDetail,false, 0);
			ite.setFilePath(bvdb_StorageFileInfo.szFilePath);
			ite.setId(2);
			ite.setpId(1);
			list.add(ite);
		}
		upLoadVideo.addAll(list);
	}
	
	/**
	 * Same steps as getUploadPhotoList, with database type 8 and the audio title row.
	 */
	private void getUploadAudioList() {
		List<ExpandItemEntity> list = new ArrayList<ExpandItemEntity>();
		ArrayList<BVDB_StorageFileInfo> list2 = new ArrayList<BVDB_StorageFileInfo>();
		dbTools.queryAllStoargeFilePath(list2, 8, "");
		upLoadAudio.add(new ExpandItemEntity(1, 0, getString(R.string.SyncAudioUploadTitle),"",
				-1));
		for (BVDB_StorageFileInfo bvdb_StorageFileInfo : list2) {
			File file = new File(bvdb_StorageFileInfo.szFilePath+"/"+bvdb_StorageFileInfo.szFileName);
			if (!file.exists()) {
				continue;
			}
			String strDetail = null;
			if (bvdb_StorageFileInfo.iUpLoadStatus == -1) {
				strDetail = getString(R.string.UpFail);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 0) {
				strDetail = getString(R.string.FileNotUpload);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 1) {
				strDetail = getString(R.string.WaitUpload);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 2) {
				strDetail = getString(R.string.UploadedSuccessfully);
			}
			ExpandItemEntity ite = new ExpandItemEntity(bvdb_StorageFileInfo.szFileName, strDetail,false, 0);
			ite.setFilePath(bvdb_StorageFileInfo.szFilePath);
			ite.setId(2);
			ite.setpId(1);
			list.add(ite);
		}
		upLoadAudio.addAll(list);
	}
	
	/**
	 * Same steps as getUploadPhotoList, with database type 4 and the GPS title row; it also logs
	 * the path of each existing file it finds.
	 */
	private void getUploadPGSList() {
		List<ExpandItemEntity> list = new ArrayList<ExpandItemEntity>();
		ArrayList<BVDB_StorageFileInfo> list2 = new ArrayList<BVDB_StorageFileInfo>();
		dbTools.queryAllStoargeFilePath(list2, 4, "");
		upLoadGPS.add(new ExpandItemEntity(1, 0, getString(R.string.SyncGPSUploadTitle),"",
				-1));
		for (BVDB_StorageFileInfo bvdb_StorageFileInfo : list2) {
			File file = new File(bvdb_StorageFileInfo.szFilePath+"/"+bvdb_StorageFileInfo.szFileName);
			if (!file.exists()) {
				continue;
			}
			Log.d(TAG, "文件 ： " + bvdb_StorageFileInfo.szFilePath+"/"+bvdb_StorageFileInfo.szFileName);
			String strDetail = null;
			if (bvdb_StorageFileInfo.iUpLoadStatus == -1) {
				strDetail = getString(R.string.UpFail);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 0) {
				strDetail = getString(R.string.FileNotUpload);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 1) {
				strDetail = getString(R.string.WaitUpload);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 2) {
				strDetail = getString(R.string.UploadedSuccessfully);
			}
			ExpandItemEntity ite = new ExpandItemEntity(bvdb_StorageFileInfo.szFileName, strDetail,false, 0);
			ite.setFilePath(bvdb_StorageFileInfo.szFilePath);
			ite.setId(2);
			ite.setpId(1);
			list.add(ite);
		}
		upLoadGPS.addAll(list);
	}
	
	/**
	 * Same steps as getUploadPhotoList, with database type 16; it runs even when the log page is
	 * not added to the pager.
	 */
	private void getUploadLogList() {
		List<ExpandItemEntity> list = new ArrayList<ExpandItemEntity>();
		ArrayList<BVDB_StorageFileInfo> list2 = new ArrayList<BVDB_StorageFileInfo>();
		dbTools.queryAllStoargeFilePath(list2, 16, "");
		upLoadLog.add(new ExpandItemEntity(1, 0, getString(R.string.SyncLogUploadTitle),"",
				-1));
		for (BVDB_StorageFileInfo bvdb_StorageFileInfo : list2) {
			File file = new File(bvdb_StorageFileInfo.szFilePath+"/"+bvdb_StorageFileInfo.szFileName);
			if (!file.exists()) {
				continue;
			}
			String strDetail = null;
			if (bvdb_StorageFileInfo.iUpLoadStatus == -1) {
				strDetail = getString(R.string.UpFail);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 0) {
				strDetail = getString(R.string.FileNotUpload);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 1) {
				strDetail = getString(R.string.WaitUpload);
			}else if (bvdb_StorageFileInfo.iUpLoadStatus == 2) {
				strDetail = getString(R.string.UploadedSuccessfully);
			}
			ExpandItemEntity ite = new ExpandItemEntity(bvdb_StorageFileInfo.szFileName, strDetail,false, 0);
			ite.setFilePath(bvdb_StorageFileInfo.szFilePath);
			ite.setId(2);
			ite.setpId(1);
			list.add(ite);
		}
		upLoadLog.addAll(list);
	}

	public void onUpFileFinsh() {
		
	}

	public void initUpListFile(List<File> upList) {
		
	}
	
	/**
	 * Queues the files under the given type code, then starts an upload. Transfer protocol 1
	 * uploads directly from the queue and returns that call's result; any other protocol goes
	 * through FTP and returns 0.
	 */
	private int upLoadFileNRU(int mType,List<File> list){
		for (File file : list) {
			// Files are queued on the shared FileSyncUtils instance before either upload path
			// runs, so both paths read the same queue.
			FileSyncUtils.getFileSyncUtilsInstance(this).addToUploadQueue(file, mType);
		}
		int upRet = 0;
		if (mpu.getPreviewEntity().getTransferProtocol()==1) {
			upRet = FileSyncUtils.getFileSyncUtilsInstance(context).uploadFile2FromQueue();
		} else {
			// When an upload is already running no new FtpProcess is created; the files just
			// queued are left to the running upload.
			if(!mpu.isUploading()){
				process = new FtpProcess(this);
				// The listener is set before the process is registered and the FTP info requested,
				// so it is in place when the info arrives. On success it builds a FileSync with
				// that info, uploads the queue, logs any exception, and then removes the process
				// from the manager.
				process.setOnFtpProcessSuccess(new FtpProcess.OnFtpProcessSuccess() {
					
					@Override
					public void onFtpProcessSuccess(BVPU_FtpInfo ftpInfo) {
						FileSync sync = new FileSync(FileSyncActivity.this, ftpInfo);
						sync.setOnFileUploadHandler(onFileUploadHandler);
						try {
							sync.upFileToNRUFromQueue();
						} catch (Exception e) {
							Log.e("FileSync", String.valueOf(e.getMessage()));
						}
						mConnection.getProcessManager().removeProcess(process);
					}
				});
				mConnection.getProcessManager().addProcess(process);
				mConnection.getFtpInfo();
			}
		}
		return upRet;
	}

	/**
	 * Lets code outside the activity post messages, such as RESET_UPLOAD_STATUS, to this
	 * activity's handler.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void onProgressUpFile(int percent, boolean isNew) {
		
	}


	/**
	 * Wraps each progress callback in an UploadEntity and posts it to the handler instead of
	 * touching views, so list and adapter changes run on the handler's thread.
	 */
	public FileSync.OnFileUploadHandler onFileUploadHandler = new FileSync.OnFileUploadHandler() {

		@Override
		public void onUploadProgress(int iType,String fileName, int percent) {
			UploadEntity entity = new UploadEntity();
			entity.setFileName(fileName);
			entity.setPercent(percent);
			entity.setUploadType(iType);
			Utils.sendMessage(handler, UPLOAD_SEND_MSG, entity);
		}
	};
	
	/**
	 * Carries one progress report (file name, type code and percent) from the upload callback to
	 * the handler.
	 */
	private class UploadEntity{
		private String fileName;
		private int uploadType;
		private int percent;
		public int getUploadType() {
			return uploadType;
		}
		public void setUploadType(int uploadType) {
			this.uploadType = uploadType;
		}
		public String getFileName() {
			return fileName;
		}
		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
		public int getPercent() {
			return percent;
		}
		public void setPercent(int percent) {
			this.percent = percent;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPLOAD_SEND_MSG:
				// Any progress message ends the wait state by dismissing and clearing the dialog;
				// the timer's next tick then sees no dialog and restores returnClickable.
				if (waitDialog != null) {
					waitDialog.dismiss();
					waitDialog = null;
				}
				UploadEntity entity = (UploadEntity)msg.obj;
				// upload types: 2 photo, 1 video, 8 audio, 16 log, 4 gps
				if(entity.getUploadType() == 2){
					// Percent 101 marks success and -1 failure; other values only update the
					// adapter's progress. For example, (2, "a.jpg", 101) marks the photo entry
					// a.jpg as uploaded and passes 101 to the photo adapter.
					if (entity.getPercent() == 101) {
						changeStateForSuccess(upLoadPhoto,entity.getFileName());
					}else if (entity.getPercent() == -1) {
						changeStateForFail(upLoadPhoto,entity.getFileName());
					}
					if (upPhotoAdapter != null) {
						upPhotoAdapter.setPercent(entity.getFileName(), entity.getPercent());
						upPhotoAdapter.notifyDataSetChanged();
					}
				}else if (entity.getUploadType() == 1) {
					if (entity.getPercent() == 101) {
						changeStateForSuccess(upLoadVideo,entity.getFileName());
					}else if (entity.getPercent() == -1) {
						changeStateForFail(upLoadVideo,entity.getFileName());
					}
					if (upVideoAdapter != null) {
						upVideoAdapter.setPercent(entity.getFileName(), entity.getPercent());
						upVideoAdapter.notifyDataSetChanged();
					}
				}else if (entity.getUploadType() == 8) {
					if (entity.getPercent() == 101) {
						changeStateForSuccess(upLoadAudio,entity.getFileName());
					}else if (entity.getPercent() == -1) {
						changeStateForFail(upLoadAudio,entity.getFileName());
					}
					if (upAudioAdapter != null) {
						upAudioAdapter.setPercent(entity.getFileName(), entity.getPercent());
						upAudioAdapter.notifyDataSetChanged();
					}
				}else if (entity.getUploadType() == 16) {
					if (entity.getPercent() == 101) {
						changeStateForSuccess(upLoadLog,entity.getFileName());
					}else if (entity.getPercent() == -1) {
						changeStateForFail(upLoadLog,entity.getFileName());
					}
					if (upLogAdapter != null) {
						upLogAdapter.setPercent(entity.getFileName(), entity.getPercent());
						upLogAdapter.notifyDataSetChanged();
					}
				}else if (entity.getUploadType() == 4) {
					if (entity.getPercent() == 101) {
						changeStateForSuccess(upLoadGPS,entity.getFileName());
					}else if (entity.getPercent() == -1) {
						changeStateForFail(upLoadGPS,entity.getFileName());
					}
					if (upGPSAdapter != null) {
						upGPSAdapter.setPercent(entity.getFileName(), entity.getPercent());
						upGPSAdapter.notifyDataSetChanged();
					}
				}
				break;
			case RESET_UPLOAD_STATUS:
				// Resets all five lists, the log list included even when its page is not shown.
				resetUploadFileStatus(upLoadPhoto,upPhotoAdapter);
				resetUploadFileStatus(upLoadVideo,upVideoAdapter);
				resetUploadFileStatus(upLoadAudio,upAudioAdapter);
				resetUploadFileStatus(upLoadLog,upLogAdapter);
				resetUploadFileStatus(upLoadGPS,upGPSAdapter);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Turns every entry shown as uploading or waiting into failed and writes status -1 to the
	 * database by file name; only entries that were uploading also get an adapter percent of -1.
	 * Entries in any other state are left as they are.
	 */
	private void resetUploadFileStatus(List<ExpandItemEntity> list,UploadListViewAdapter adapter){
		for (ExpandItemEntity entity : list) {
			if (entity.getDetail().equals(getString(R.string.Uploading)) ||
					entity.getDetail().equals(getString(R.string.WaitUpload))) {
				if (entity.getDetail().equals(getString(R.string.Uploading)))
					adapter.setPercent(entity.getName(), -1);
				entity.setDetail(getString(R.string.UploadFailed));
				dbTools.updateUploadStatus(entity.getName(), -1);
			}
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Matches by file name and stops at the first match. Setting isbOk and clearing the check
	 * stops later taps and the title row's check-all from selecting the file again.
	 */
	private void changeStateForSuccess(List<ExpandItemEntity> list,String fileName){
		for (ExpandItemEntity item : list) {
			if (item.getName().equals(fileName)) {
				item.setDetail(getString(R.string.UploadedSuccessfully));
				item.setbOk(true);
				item.setCheck(false);
				break;
			}
		}
	}
	/**
	 * Cancels any previous timer, clears returnClickable, then checks every 100 ms. As soon as the
	 * wait dialog is missing or hidden, the timer stops and returnClickable is restored; after 3
	 * seconds it is restored regardless.
	 */
	private void startTimer(){
		closeTimer();
		returnClickable = false;
		timer = new CountDownTimer(3*1000, 100){

			@Override
			public void onFinish() {
				closeTimer();
				returnClickable = true;
			}

			@Override
			public void onTick(long millisUntilFinished) {
				if (waitDialog != null && waitDialog.isShowing()) {
					
				}else {
					closeTimer();
					returnClickable = true;
				}
			}
			
		}.start();
	}
	/**
	 * Does nothing when no timer exists; nulling the field after cancelling lets the next call
	 * tell that no timer is pending.
	 */
	private void closeTimer(){
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * Only the detail text changes; isbOk and the check flag keep their values, so a failed file
	 * can be selected for the next upload.
	 */
	private void changeStateForFail(List<ExpandItemEntity> list,String fileName){
		for (ExpandItemEntity item : list) {
			if (item.getName().equals(fileName)) {
				item.setDetail(getString(R.string.UploadFailed));
				break;
			}
		}
	}
	
	/**
	 * Checks the network first, then the static login flag in LoginActivity. Each failure shows
	 * its own short toast and returns false, so the caller stops before changing any entry.
	 */
	private boolean getUploadReady(){
		if (!NetworkTools.isNetworkAvailable(this)) {
			MPUToast.makeText(this, getString(R.string.soft_update_no_network), Toast.LENGTH_SHORT).show();
			return false;
		}else if (!LoginActivity.tyLoginSuccess) {
			MPUToast.makeText(this, getString(R.string.Please_login_first), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public CheckUpdateWatiDialog getWaitDialog() {
		return waitDialog;
	}

	/**
	 * Replaces the dialog reference that the upload buttons set, the handler dismisses and the
	 * timer checks on each tick.
	 */
	public void setWaitDialog(CheckUpdateWatiDialog waitDialog) {
		this.waitDialog = waitDialog;
	}

	public void onDownFileFinsh() {
		
	}

	public void initDownListFile(List<File> upList) {
		
	}
}
