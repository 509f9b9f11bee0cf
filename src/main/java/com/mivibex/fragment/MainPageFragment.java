/*
 * Hosts a two-page ViewPager. Page 0 holds a surface and a ListView01 bound to a preview-format
 * entity. Page 1 holds a surface and two rows that open PagePopWindow selectors for color and
 * encoding format. onCreateView inflates both pages, fills the adapter's page list, wires
 * listeners and entities, and binds to MPUService; onDestroy unbinds and stops the service.
 * localRender proceeds only when two flags are set, one when the binder arrives and one when page
 * 1's surface is created; either event may call it first. refreshPage switches pages, and closing
 * a popup refreshes page 1's labels.
 */
package com.mivibex.fragment;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.adapter.ViewPagerAdapter;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.view.ListView01;
import com.mivibex.view.PagePopWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainPageFragment extends Fragment implements View.OnClickListener,
		PopupWindow.OnDismissListener {
	/**
	 * The hosting activity, captured in initView. It is used to inflate the pages and to bind,
	 * unbind and stop the service.
	 */
	private Context mContext;
	private ViewPager mViewPager;
	private View mView0;
	private View mView1;
	private SurfaceView mSurfaceView0;
	private SurfaceView mSurfaceView1;
	/**
	 * Pages in pager order: index 0 is mView0 and index 1 is mView1. The list reaches the
	 * adapter's constructor while still empty, and initDate adds both pages before setAdapter
	 * runs.
	 */
	private ArrayList<View> mViews;
	private ViewPagerAdapter mAdapter;
	private RelativeLayout mRelativeLayout1;
	private RelativeLayout mRelativeLayout2;
	private RelativeLayout mLayout;

	private TextView mTextViewColor;
	private TextView mTextViewFormat;
	private PagePopWindow mPopWindow;
	private ListViewEntity01 mEntityColor;
	private ListViewEntity01 mEntityFormat;

	private SurfaceHolder mHolder0;
	private SurfaceHolder mHolder1;

	private ListViewEntity01 mEntityPreview;
	private ListView01 mListView0;

	private boolean bServiceConnected = false;
	private boolean bSurfaceCreated = false; 
	
	private MPUService.Connection mConnection;
	
	/**
	 * Returns early until the binder has arrived and page 1's surface exists. These two events can
	 * come in either order, so onServiceConnected and surfaceCreated both call this method.
	 */
	private void localRender(SurfaceHolder holder){
		if(!bServiceConnected || !bSurfaceCreated){
			return;
		}
	}
	
	private void startService(){
		Intent intent = new Intent();
		intent.setClass(mContext, com.mivibex.mpu.service.MPUService.class);
		mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Unbinds first and then asks the system to stop the service. mContext must be the same
	 * activity that bound it in startService.
	 */
	private void stopService(){
		mContext.unbindService(serviceConnection);
		Intent intent = new Intent();
		intent.setClass(mContext, com.mivibex.mpu.service.MPUService.class);
		mContext.stopService(intent);
	}

	private ServiceConnection serviceConnection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mConnection = (MPUService.Connection) service;
			bServiceConnected = true;
			// Passes page 1's holder, the surface that localRender waits on.
			localRender(mHolder1);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mFragment = inflater.inflate(R.layout.main_view_page, null);
		mViewPager = (ViewPager) mFragment.findViewById(R.id.main_viewpager);
		mLayout = (RelativeLayout) mFragment.findViewById(R.id.viewpage_relative);
		initView();
		initDate();

		// Binding happens only after initView has set mContext; running it earlier would call
		// bindService on a null context.
		startService();
		return mFragment;
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// Must be set first, because the page inflater below comes from this context.
		mContext = getActivity();

		LayoutInflater inflater = LayoutInflater.from(mContext);
		mView0 = inflater.inflate(R.layout.main_page0, null);
		mView1 = inflater.inflate(R.layout.main_page1, null);
		mSurfaceView0 = (SurfaceView) mView0.findViewById(R.id.main_page0_surface);
		mSurfaceView1 = (SurfaceView) mView1.findViewById(R.id.main_page1_surface);
		
		mRelativeLayout1 = (RelativeLayout) mView1.findViewById(R.id.color_format_layout);
		mRelativeLayout2 = (RelativeLayout) mView1.findViewById(R.id.video_format_layout);
		mTextViewColor = (TextView) mView1.findViewById(R.id.main_page1_color_txt);
		mTextViewFormat = (TextView) mView1.findViewById(R.id.main_page1_format_txt);
		
		mListView0 = (ListView01) mView0.findViewById(R.id.main_page0_list);
		mHolder0 = mSurfaceView0.getHolder();
		mHolder1 = mSurfaceView1.getHolder();

		mViews = new ArrayList<View>();
		mAdapter = new ViewPagerAdapter(mViews);
	}

	private void initDate() {

		//add Views
		mViews.add(mView0);
		mViews.add(mView1);

		mViewPager.setOnPageChangeListener(new PageChangeEvent());
		// Runs after both pages have been added to mViews, so the pager sees two pages from the
		// start.
		mViewPager.setAdapter(mAdapter);
		mRelativeLayout1.setOnClickListener(this);
		mRelativeLayout2.setOnClickListener(this);
		mHolder0.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {

			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}
		});
		mHolder1.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Only page 1's surface sets the flag. It then calls localRender in case the
				// binder arrived first.
				bSurfaceCreated = true;
				localRender(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});

		setListViewDate();
	}

	/**
	 * Builds three entities, each at position 0: the preview entity for page 0's list, and the
	 * format and color entities for page 1's popups. The preview and format entities read the same
	 * array resource through separate Arrays.asList calls. setFormatTitle then labels page 1 with
	 * the first entry of each array.
	 */
	private void setListViewDate(){

		//First Page Date
		mEntityPreview = new ListViewEntity01();

		List<ListViewEntity01> mArrayList = new ArrayList<ListViewEntity01>();

		List<String> arrayList  = Arrays.asList(getResources()
				.getStringArray(R.array.VideoFormatArray));
		mEntityPreview.setmListInfo(arrayList);
		mEntityPreview.setmListTitle(getString(R.string.VideoPreviewFormat));
		mEntityPreview.setmPostion(0);
		mListView0.setmEntity(mEntityPreview);

		//Next Page Date

		mEntityFormat = new ListViewEntity01();
		arrayList  = Arrays.asList(getResources()
				.getStringArray(R.array.VideoFormatArray));
		mEntityFormat.setmListInfo(arrayList);
		mEntityFormat.setmListTitle(getString(R.string.VideoEncodingFormat));
		mEntityFormat.setmPostion(0);

		mEntityColor = new ListViewEntity01();
		mEntityColor.setmListTitle(getString(R.string.VideoEncodingColorFormat));
		arrayList  = Arrays.asList(getResources()
				.getStringArray(R.array.VideoColorFormatArray));
		mEntityColor.setmListInfo(arrayList);
		mEntityColor.setmPostion(0);
		
		setFormatTitle();
		
	}

	private void setFormatTitle(){
		if(mEntityColor != null){
			// The null checks cover calls made before setListViewDate has created the entities.
			// Each label shows the entry at the entity's position, so position 1 shows the second
			// string.
			mTextViewColor.setText(mEntityColor.getmListInfo().get(mEntityColor.getmPostion()));
		}
		if(mEntityFormat != null){
			mTextViewFormat.setText(mEntityFormat.getmListInfo().get(mEntityFormat.getmPostion()));
		}
	}
	private class PageChangeEvent implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int ChangeState) {
		}

		public void onPageScrolled(int position, float percent, int pixel) {

		}
		public void onPageSelected(int CurrentPage) {
			switch(CurrentPage) {
			case 0:
				break;
			case 1:
				break;
			}
		}

	}

	/**
	 * With two pages, 0 and 1 are the meaningful values; ViewPager clamps other values into range.
	 */
	public void refreshPage(int nextPage) {
		mViewPager.setCurrentItem(nextPage);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mRelativeLayout1.getId()) {
			// The popup height is page 1's height minus its surface: a 1000 px page with a 600 px
			// surface gives 400. The popup is anchored at the bottom centre of the outer relative
			// layout, not of the page.
			mPopWindow = new PagePopWindow(getActivity(), mView1.getHeight()
					- mSurfaceView1.getHeight(),mEntityColor);
			mPopWindow.showAtLocation(mLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mPopWindow.setOnDismissListener(this);
		}
		if (v.getId() == mRelativeLayout2.getId()) {
			mPopWindow = new PagePopWindow(getActivity(), mView1.getHeight()
					- mSurfaceView1.getHeight(),mEntityFormat);
			mPopWindow.showAtLocation(mLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mPopWindow.setOnDismissListener(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinding and stopping run after super.onDestroy, while mContext still refers to the
		// activity.
		stopService();
	}

	@Override
	public void onDismiss() {
		// Re-reads the selected positions so page 1's labels match the entities after a popup
		// closes.
		setFormatTitle();
	}

}
