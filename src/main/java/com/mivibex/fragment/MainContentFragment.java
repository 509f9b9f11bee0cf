/*
 * Builds a page with two surface views and two tappable rows, one for color format and one for
 * encoding format. Each row opens a PagePopWindow backed by a ListViewEntity01 that holds a string
 * list and a selected position. onCreateView finds the views; onActivityCreated then registers
 * listeners, fills both entities from string array resources and binds to MPUService, keeping the
 * binder once the connection arrives. When a popup closes, both labels are rewritten from the
 * entities' current positions, and onDestroy releases the binding.
 */
package com.mivibex.fragment;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.common.ListViewEntity01;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.view.PagePopWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainContentFragment extends Fragment implements View.OnClickListener,
		PopupWindow.OnDismissListener {
	private SurfaceView mSurfaceView;
	private SurfaceView sSurfaceView;
	private RelativeLayout mRelativeLayout1;
	private RelativeLayout mRelativeLayout2;
	private LinearLayout mLinearLayout;
	private TextView mTextViewColor;
	private TextView mTextViewFormat;
	private PagePopWindow mPopWindow;
	private ListViewEntity01 mEntityColor;
	private ListViewEntity01 mEntityFormat;
	private SurfaceHolder mHolder;
	private SurfaceHolder sHolder;
	private Button mOK;
	private boolean bServiceConnected = false;
	/**
	 * True between the small surface's surfaceCreated and surfaceDestroyed callbacks.
	 */
	private boolean bSurfaceCreated = false; 
	private MPUService.Connection mConnection;

	private void startService(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), com.mivibex.mpu.service.MPUService.class);
		// BIND_AUTO_CREATE creates the service if it is not running. The connection callback
		// arrives asynchronously, so mConnection stays null until onServiceConnected runs.
		// onDestroy releases this binding.
		getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the service's binder to be an MPUService.Connection; any other
			// binder type throws ClassCastException here.
			mConnection = (MPUService.Connection) service;
			bServiceConnected = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.main_page1, null);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initDate relies on the view fields that initView filled during onCreateView, which runs
		// before this callback.
		initDate();
		startService();
		super.onActivityCreated(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	private void initView(View view) {
		mSurfaceView = (SurfaceView) view
				.findViewById(R.id.main_page1_surface);
		sSurfaceView = (SurfaceView) view
				.findViewById(R.id.main_page1_surface_small);
		mRelativeLayout1 = (RelativeLayout) view
				.findViewById(R.id.color_format_layout);
		mRelativeLayout2 = (RelativeLayout) view
				.findViewById(R.id.video_format_layout);
		mTextViewColor = (TextView) view.findViewById(R.id.main_page1_color_txt);
		mTextViewFormat = (TextView) view
				.findViewById(R.id.main_page1_format_txt);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.main_page1_layout);
		
		mHolder = mSurfaceView.getHolder();
		sHolder = sSurfaceView.getHolder();
	
		mOK = (Button) view.findViewById(R.id.main_page1_btn);
	}

	private void initDate() {
		mRelativeLayout1.setOnClickListener(this);
		mRelativeLayout2.setOnClickListener(this);
		mHolder.addCallback(new SurfaceHolder.Callback() {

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
		
		// Of the two surfaces, only the small one's callbacks change state, keeping
		// bSurfaceCreated in step with that surface's lifetime.
		sHolder.addCallback(new SurfaceHolder.Callback(){

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				bSurfaceCreated= false;
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				bSurfaceCreated = true;	
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				
			}
			
		});
		
		mOK.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

			}			
		});

		setListViewDate();
	}

	/**
	 * Both entities start at position 0, so each label first shows the first entry of its string
	 * array. setFormatTitle runs last because it reads both entities.
	 */
	private void setListViewDate(){

		//Next Page Date
		List<ListViewEntity01> mArrayList = new ArrayList<ListViewEntity01>();
		mEntityFormat = new ListViewEntity01();
		List<String> arrayList  = Arrays.asList(getResources()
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

	@Override
	public void onClick(View v) {
		// The two id checks are independent, and a click matches only the row whose id it carries.
		// The popup gets the height left below the surface: a 1200 px layout with an 800 px
		// surface passes 400. The popup is shown at the bottom centre of mLinearLayout.
		if (v.getId() == mRelativeLayout1.getId()) {
			mPopWindow = new PagePopWindow(getActivity(), mLinearLayout.getHeight()
					- mSurfaceView.getHeight(),mEntityColor);
			mPopWindow.showAtLocation(mLinearLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Set on each new popup, so whichever popup closes triggers a relabel.
			mPopWindow.setOnDismissListener(this);
		}
		if (v.getId() == mRelativeLayout2.getId()) {
			mPopWindow = new PagePopWindow(getActivity(), mLinearLayout.getHeight()
					- mSurfaceView.getHeight(),mEntityFormat);
			mPopWindow.showAtLocation(mLinearLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mPopWindow.setOnDismissListener(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the binding made in startService, using the same activity and ServiceConnection
		// object that bound it.
		getActivity().unbindService(serviceConnection);
	}

	@Override
	public void onDismiss() {
		// Re-reads each entity's selected position, so the labels show whatever the entities hold
		// after the popup closes.
		setFormatTitle();
	}
	
	private void setFormatTitle(){
		if(mEntityColor != null){
			// Each label shows the list entry at the entity's position; position 2 shows the third
			// string. The null checks cover calls made before setListViewDate has built the
			// entities.
			mTextViewColor.setText(mEntityColor.getmListInfo().get(mEntityColor.getmPostion()));
		}
		if(mEntityFormat != null){
			mTextViewFormat.setText(mEntityFormat.getmListInfo().get(mEntityFormat.getmPostion()));
		}
	}

}
