/*
 * Shows the external camera's capabilities as an expandable tree of format, resolution and frame
 * rate, and writes the picked leaf into camera parameter 1. mPdfOutlines holds every node, while
 * mPdfOutlinesCount holds only the visible rows that the TreeAdapter draws. Clicks expand or
 * collapse by inserting or removing rows in the visible list. A broadcast whose extra is
 * mpu.extcam.delete closes the screen. OK only finishes, since each leaf click already applies its
 * values.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.mivibex.adapter.BVPU_ExtCamCapabilities;
import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.common.CameraParam;
import com.mivibex.common.MPULanguage;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.tree.PDFOutlineElement;
import com.mivibex.view.tree.TreeAdapter;
import com.mivibex.view.tree.TreeDateBind;

import java.util.ArrayList;

/**
 * 更多摄像头参数
 */
public class MoreExtcamActivity extends Activity {
	private MPUApplication mpu;
	private TreeAdapter treeAdapter;

	private ListView mListView;
	private Button mButtonOK;
	// 具体计算的，加入拓展点的
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	// 所有的
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	private BVPU_ExtCamCapabilities camCapabilities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(MoreExtcamActivity.this);
		setContentView(R.layout.more_extcam_activity);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		DialogBroadCast.registerBoradcastReceiver(this, mBroadcastReceiver);
		mpu = (MPUApplication) getApplicationContext();
		mListView = (ListView) findViewById(R.id.more_tree);
		mButtonOK = (Button) findViewById(R.id.more_tree_ok);
		// initialData must fill both lists before the adapter is built on the visible list.
		initialData();

		treeAdapter = new TreeAdapter(this, R.layout.tree_item,
				mPdfOutlinesCount);
		mListView.setAdapter(treeAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Selection runs before expand or collapse, so a leaf click updates parameters and
				// a branch click clears the highlight.
				itemLeafClick(position);

				if (mPdfOutlinesCount.get(position).isExpanded()) {
					mPdfOutlinesCount.get(position)
							.setExpanded(false);
					PDFOutlineElement element = mPdfOutlinesCount
							.get(position);
					ArrayList<PDFOutlineElement> temp = new ArrayList<PDFOutlineElement>();
					// Collapsing removes the following rows that are deeper than the clicked node,
					// stopping at the first row at the same or a shallower level. This drops all
					// descendants, not only direct children.
					for (int i = position + 1; i < mPdfOutlinesCount.size(); i++) {
						if (element.getLevel() < mPdfOutlinesCount.get(i)
								.getLevel()) {
							temp.add(mPdfOutlinesCount.get(i));
						} else {
							break;
						}
					}
					mPdfOutlinesCount.removeAll(temp);
					treeAdapter.notifyDataSetChanged();
				} else {
					mPdfOutlinesCount.get(position)
							.setExpanded(true);
					int level = mPdfOutlinesCount.get(position).getLevel();
					// Each direct child is inserted at position + 1, so children appear in reverse
					// of their order in mPdfOutlines. Each child is reset to collapsed and given
					// the parent's level + 1.
					for (PDFOutlineElement e : mPdfOutlines) {
						if (e.getParent() == mPdfOutlinesCount.get(position)
								.getId()) {
							e.setLevel(level + 1);
							e.setExpanded(false);
							mPdfOutlinesCount.add(position + 1, e);
						}
					}
					treeAdapter.notifyDataSetChanged();
				}
			}
		});
		mButtonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * leafItem所有具体参数的点击事件
	 */
	private void itemLeafClick(int position) {
		// resolutionElement 当前项（帧率）
		// capabilitiesElement 上一级的分辨率，如 1280*960
		// dummyElement 再上一级的格式
		PDFOutlineElement tempElement = null;
		PDFOutlineElement dummyElement = null;
		PDFOutlineElement capabilitiesElement = null;
		// A leaf is a frame-rate row: its parent is the resolution and its grandparent the format.
		// Both are looked up by id in the full list, and the last match wins.
		PDFOutlineElement resolutionElement = mPdfOutlinesCount.get(position);
		String outlineName = resolutionElement.getOutlineTitle().trim();
		if (!resolutionElement.isMhasChild()) {
			for (int i = 0; i < mPdfOutlines.size(); i++) {
				tempElement = mPdfOutlines.get(i);
				if (tempElement.getId() == resolutionElement.getParent()) {
					capabilitiesElement = tempElement;
				}
			}
			for (int i = 0; i < mPdfOutlines.size(); i++) {
				tempElement = mPdfOutlines.get(i);
				if (tempElement.getId() == capabilitiesElement.getParent()) {
					dummyElement = tempElement;
				}
			}
			// 具体参数
			String capabilitiesTitle = capabilitiesElement.getOutlineTitle()
					.trim();
			CameraParam cameraParam = mpu.getCameraParam(1);
			// A resolution title like 1280*960 splits into width 1280 and height 960. A rate title
			// like 1/30 gives 30 from the part after the slash. Parse failures are only logged, so
			// fields set before the failure keep their new values.
			if (dummyElement.getOutlineTitle().trim().equals("YUYV")) {
				try {
					String[] resolution = capabilitiesTitle.split("\\*");
					cameraParam.width = Integer.parseInt(resolution[0]);
					cameraParam.height = Integer.parseInt(resolution[1]);
					String[] framerate = outlineName.split("/");
					cameraParam.outputFrameRate = Integer
							.parseInt(framerate[1]);
					cameraParam.videoSourceFormat = BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_YUYV;
				} catch (Exception e) {
					Log.e("MoreExtcamActivity", e.getMessage());
				}
				treeAdapter.currentSelect(position);
			} else {
				try {
					String[] resolution = capabilitiesTitle.split("\\*");
					cameraParam.width = Integer.parseInt(resolution[0]);
					cameraParam.height = Integer.parseInt(resolution[1]);
					String[] framerate = outlineName.split("/");
					cameraParam.outputFrameRate = Integer
							.parseInt(framerate[1]);
					// Any format other than YUYV or MJPG is treated as H264.
					if (dummyElement.getOutlineTitle().trim().equals("MJPG")) {
						cameraParam.videoSourceFormat = BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_MJPEG;
					} else {
						cameraParam.videoSourceFormat = BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_H264;
					}
				} catch (Exception e) {
					Log.e("MoreExtcamActivity", e.getMessage());
				}
				treeAdapter.currentSelect(position);
			}
		}else{
			// Clicking a branch passes -1 to clear the highlighted leaf.
			treeAdapter.currentSelect(-1);
		}

	}

	

	private void initialData() {
		// With no capabilities both lists stay empty and the tree shows nothing.
		camCapabilities = mpu.getCamCapabilities();
		if (camCapabilities!=null) {
			TreeDateBind.treeDateBind(mPdfOutlinesCount, mPdfOutlines,camCapabilities);
		}

	}


	

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action travels in the DialogBroadCast extra, not in the intent's own action.
			String action = intent.getStringExtra("DialogBroadCast");
			if (action.equals("mpu.extcam.delete")) {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

}
