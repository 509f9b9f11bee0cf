/*
 * Shows a paged list of options in a PopupWindow and, when its button is pressed, writes the
 * chosen row back into the entity it was built with and runs the matching ListViewControl handler.
 * Each constructor stores one entity type, inflates the shared layout, builds a ListViewControl
 * for that entity, then calls initView and the matching initAction variant. Taps on a row only
 * record the row index in mItem; onClick turns that index into entity positions and control calls,
 * then dismisses. The external-camera branch also re-checks the camera parameters against the
 * supported format, resolution and frame-rate lists before sending a refresh broadcast.
 */
package com.mivibex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.common.CameraParam;
import com.mivibex.common.ExtCamTempEntity;
import com.mivibex.common.ListViewAudioEntity;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.ListViewExtcamEntity;
import com.mivibex.common.ListViewOSDEntity;
import com.mivibex.common.ListViewOSDRenderEntity;
import com.mivibex.common.ListViewOSDTypeEntity;
import com.mivibex.common.Utils;
import com.mivibex.control.ListViewControl;
import com.mivibex.custom.ty.TyCameraEntity;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.dialog.RotateLayout;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PagePopWindow extends PopupWindow implements android.view.View.OnClickListener {
	private Activity mActivity;
	public ListView01 mListView;
	private Button mButton;
	/**
	 * Index of the last tapped row; -1 means nothing was tapped, and then the button only
	 * dismisses the window.
	 */
	private int mItem = -1;
	public ListViewEntity01 mPopEntity;
	private ListViewAudioEntity mPopEntity2;
	/**
	 * Created in every entity constructor with that constructor's entity, so its handlers act on
	 * the same object the list shows.
	 */
	public ListViewControl listViewControl;
	private ListViewExtcamEntity extcamEntity;
	public TyCameraEntity tyCameraEntity;
	public ListViewOSDEntity oPopEntity;
	public ListViewOSDRenderEntity osdRenderEntity;
	public ListViewOSDTypeEntity osdTypeEntity;
	
	public View mView;
	/**
	 * The constructor's height argument, which the initAction variants pass to setWidth.
	 */
	private int mHeight;
	/**
	 * Assigned only by the external-camera constructor; onClick reads it only in the extcam
	 * branch.
	 */
	private MPUApplication mpu;


	/**
	 * Stores no entity or view and never calls initView or an initAction variant, so mView,
	 * mListView and mButton stay null.
	 */
	public PagePopWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The Activity cast fails with ClassCastException if the context is not an Activity.
	 */
	public PagePopWindow(Context context, int height, ListViewEntity01 popEntity01) {
		super(context);
		mActivity = (Activity) context;
		mHeight = height;
		mPopEntity = popEntity01;
		mView = LayoutInflater.from(context).inflate(R.layout.popwindow_layout_page, null);
		// On devices whose Build.MODEL equals this literal, the root RotateLayout is given
		// orientation 360; other devices keep the layout as inflated.
		if(Build.MODEL.equals("JW7127")){
			((RotateLayout)mView.findViewById(R.id.layout)).setOrientation(360);
		}
		// initView must run after inflation because it looks up views inside mView, and initAction
		// must run after initView because it wires listeners onto mListView and mButton.
		listViewControl = new ListViewControl(mActivity, mPopEntity);
		initView();
		initAction();
	}

	public PagePopWindow(Context context, int height, ListViewExtcamEntity extcamEntity) {
		super(context);
		mActivity = (Activity) context;
		mHeight = height;
		this.extcamEntity = extcamEntity;
		mView = LayoutInflater.from(context).inflate(R.layout.popwindow_layout_page, null);
		if(Build.MODEL.equals("JW7127")){
			((RotateLayout)mView.findViewById(R.id.layout)).setOrientation(360);
		}
		listViewControl = new ListViewControl(mActivity, this.extcamEntity);
		// The application object is kept because onClick reads the current extcam selections and
		// parameters from it.
		mpu = (MPUApplication) context.getApplicationContext();
		initView();
		initActionExtcam();
	}
	
	public PagePopWindow(Context context, int height, ListViewAudioEntity popEntity) {
		super(context);
		mActivity = (Activity) context;
		mHeight = height;
		mPopEntity2 = popEntity;
		mView = LayoutInflater.from(context).inflate(R.layout.popwindow_layout_page, null);
		if(Build.MODEL.equals("JW7127")){
			((RotateLayout)mView.findViewById(R.id.layout)).setOrientation(360);
		}
		listViewControl = new ListViewControl(mActivity, mPopEntity2);
		initView();
		initAction2();
	}

	public PagePopWindow(Context context, int height, ListViewOSDEntity popEntity) {
		super(context);
		mActivity = (Activity) context;
		mHeight = height;
		oPopEntity = popEntity;
		mView = LayoutInflater.from(context).inflate(R.layout.popwindow_layout_page, null);
		if(Build.MODEL.equals("JW7127")){
			((RotateLayout)mView.findViewById(R.id.layout)).setOrientation(360);
		}
		listViewControl = new ListViewControl(mActivity, oPopEntity);
		initView();
		initAction3();
	}

	public PagePopWindow(Context context, int height, ListViewOSDRenderEntity popEntity) {
		super(context);
		mActivity = (Activity) context;
		mHeight = height;
		osdRenderEntity = popEntity;
		mView = LayoutInflater.from(context).inflate(R.layout.popwindow_layout_page, null);
		if(Build.MODEL.equals("JW7127")){
			((RotateLayout)mView.findViewById(R.id.layout)).setOrientation(360);
		}
		listViewControl = new ListViewControl(mActivity, osdRenderEntity);
		initView();
		initActionForOSDRender();
	}

	public PagePopWindow(Context context, int height, ListViewOSDTypeEntity popEntity) {
		super(context);
		mActivity = (Activity) context;
		mHeight = height;
		osdTypeEntity = popEntity;
		mView = LayoutInflater.from(context).inflate(R.layout.popwindow_layout_page, null);
		if(Build.MODEL.equals("JW7127")){
			((RotateLayout)mView.findViewById(R.id.layout)).setOrientation(360);
		}
		listViewControl = new ListViewControl(mActivity, osdTypeEntity);
		initView();
		initActionForOSDType();
	}


	/**
	 * Unlike the other entity constructors, this one has no Build.MODEL rotation step.
	 */
	public PagePopWindow(Context context, int height, TyCameraEntity tyCameraEntity) {
		super(context);
		mActivity = (Activity) context;
		mHeight = height;
		this.tyCameraEntity = tyCameraEntity;
		mView = LayoutInflater.from(context).inflate(R.layout.popwindow_layout_page, null);
		listViewControl = new ListViewControl(mActivity, this.tyCameraEntity);
		initView();
		initActionForTyCamera();
	}
	

	/**
	 * Finds the list and button inside the inflated layout and positions the button relative to
	 * them.
	 */
	private void initView() {
		mListView = (ListView01) mView.findViewById(R.id.popwindow_page_content);
		mButton = (Button) mView.findViewById(R.id.popwindow_page_btn);
		// When Utils.isZW() is true, the list's height is set to wrap its content and the button
		// is placed below it; otherwise the button is pinned to the parent's top.
		if (Utils.isZW()) {
			RelativeLayout.LayoutParams childParams2 = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
			childParams2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			RelativeLayout.LayoutParams childParams1 = (RelativeLayout.LayoutParams) mButton.getLayoutParams();
			childParams1.addRule(RelativeLayout.BELOW, mListView.getId());
			mButton.setLayoutParams(childParams1);
		} else {
			RelativeLayout.LayoutParams childParams1 = (RelativeLayout.LayoutParams) mButton.getLayoutParams();
			childParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mButton.setLayoutParams(childParams1);
		}
	}
	
	private void initAction() {
		// 设置PopupWindow的View
		this.setContentView(mView);
		// 设置PopupWindow弹出窗体的高
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The popup is as tall as the whole default display in pixels, and its width is the value
		// stored from the constructor.
		this.setHeight(metrics.heightPixels);
		this.setWidth(mHeight);
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// Focusable, so the popup receives key events and touches while it is shown.
		this.setFocusable(true);
		
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// setOnTouch is called after the list has its entity; it installs the timer interceptor,
		// which every initAction variant shares.
		mListView.setmEntity(mPopEntity);
		setOnTouch();
		
		// 点击列表区域上方时关闭弹窗
		mView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top of the inner relative layout marks where the list area begins; a release
				// above it counts as a touch on the empty area.
				int height = mView.findViewById(R.id.popwindow_page_relative)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, not only the
				// dismissing ones.
				return true;
			}
		});
		mButton.setOnClickListener(this);
		mListView.setOnListViewItemClick(new ListView01.OnListViewItemClick() {
			// Only this variant calls the control on each row tap; the other variants just
			// remember the index until the button is pressed.
			public void onListViewItemClick(int item) {
				mItem = item;
				listViewControl.listItemClick(item);
			}
		});
	}

	private void initAction2() {
		// 设置PopupWindow的View
		this.setContentView(mView);
		// 设置PopupWindow弹出窗体的高
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.setHeight(metrics.heightPixels);
		this.setWidth(mHeight);
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// Same window setup as initAction, but with the audio entity bound to the list and no
		// control call on tap.
		mListView.setmAudioEntity(mPopEntity2);
		setOnTouch();
		
		mView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mView.findViewById(R.id.popwindow_page_relative)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		mButton.setOnClickListener(this);
		mListView.setOnListViewItemClick(new ListView01.OnListViewItemClick() {
			public void onListViewItemClick(int item) {
				mItem = item;
			}
		});
	}

	private void initAction3() {
		// 设置PopupWindow的View
		this.setContentView(mView);
		// 设置PopupWindow弹出窗体的高
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.setHeight(metrics.heightPixels);
		this.setWidth(mHeight);
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);

		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// Binds the OSD entity; the chosen index reaches oPopEntity only in onClick.
		mListView.setoEntity(oPopEntity);
		setOnTouch();

		mView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mView.findViewById(R.id.popwindow_page_relative)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		mButton.setOnClickListener(this);
		mListView.setOnListViewItemClick(new ListView01.OnListViewItemClick() {
			public void onListViewItemClick(int item) {
				mItem = item;
			}
		});
	}

	private void initActionExtcam() {
		// 设置PopupWindow的View
		this.setContentView(mView);
		// 设置PopupWindow弹出窗体的高
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.setHeight(metrics.heightPixels);
		this.setWidth(mHeight);
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// Binds the external-camera entity; on confirm, onClick writes the index into all four of
		// its positions.
		mListView.setExtcamEntity(extcamEntity);
		setOnTouch();
		
		mView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mView.findViewById(R.id.popwindow_page_relative)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		mButton.setOnClickListener(this);
		mListView.setOnListViewItemClick(new ListView01.OnListViewItemClick() {
			public void onListViewItemClick(int item) {
				mItem = item;
			}
		});
	}

	private void initActionForOSDType() {
		// 设置PopupWindow的View
		this.setContentView(mView);
		// 设置PopupWindow弹出窗体的高
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.setHeight(metrics.heightPixels);
		this.setWidth(mHeight);
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// Binds the OSD type entity; the index is applied through setOSDTypePostion in onClick.
		mListView.setOSDTypeEntity(osdTypeEntity);
		setOnTouch();
		
		mView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mView.findViewById(R.id.popwindow_page_relative)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		mButton.setOnClickListener(this);
		mListView.setOnListViewItemClick(new ListView01.OnListViewItemClick() {
			public void onListViewItemClick(int item) {
				mItem = item;
			}
		});
	}

	private void initActionForOSDRender() {
		// 设置PopupWindow的View
		this.setContentView(mView);
		// 设置PopupWindow弹出窗体的高
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.setHeight(metrics.heightPixels);
		this.setWidth(mHeight);
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// Binds the OSD render entity; onClick applies the index with setoRenderPostion.
		mListView.setOSDRenderEntity(osdRenderEntity);
		setOnTouch();
		
		mView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mView.findViewById(R.id.popwindow_page_relative)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		mButton.setOnClickListener(this);
		mListView.setOnListViewItemClick(new ListView01.OnListViewItemClick() {
			public void onListViewItemClick(int item) {
				mItem = item;
			}
		});
	}

	private void initActionForTyCamera() {
		// 设置PopupWindow的View
		this.setContentView(mView);
		// 设置PopupWindow弹出窗体的高
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.setHeight(metrics.heightPixels);
		this.setWidth(mHeight);
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// Binds the camera entity; onClick writes the index into its first two positions.
		mListView.setTyCameraEntity(tyCameraEntity);
		setOnTouch();
		
		mView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mView.findViewById(R.id.popwindow_page_relative)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		mButton.setOnClickListener(this);
		mListView.setOnListViewItemClick(new ListView01.OnListViewItemClick() {
			public void onListViewItemClick(int item) {
				mItem = item;
			}
		});
	}

	/**
	 * Only the page button is handled; any other view passed here is ignored.
	 */
	public void onClick(View v) {
		if (v.getId() == mButton.getId()) {
			if (mItem != -1) {
				// The first non-null entity field in this order picks the branch; each constructor
				// sets one of these fields, so the order matters only if the public fields are
				// assigned elsewhere.
				if (mPopEntity2 != null) {
					// The same row index is written to every position slot the entity has, so
					// whichever list it shows receives the choice.
					mPopEntity2.setmPostion(mItem);
					mPopEntity2.setmPostion2(mItem);
					mPopEntity2.setmPostion3(mItem);
					listViewControl.listItemEvent2();
				} else if (extcamEntity != null) {
					extcamEntity.setmPostion(mItem);
					extcamEntity.setmPostion2(mItem);
					extcamEntity.setmPostion3(mItem);
					extcamEntity.setmPostion4(mItem);
					listViewControl.listItemEventExtcam();

					// After the control handles the choice, the list is given new entities built
					// by the preview control from the app's stored resolution and then frame-rate
					// selections.
					mListView.setExtcamEntity(mpu.getVideoPreviewControl()
							.setExtcamResolution(mpu.getExtcamResolutionItem()));
					mListView.setExtcamEntity(mpu.getVideoPreviewControl().setExtcamFps(mpu.getExtcamFpsItem()));
					// The fields of the object returned by getCameraParam(1) are updated in place
					// below, then the refresh broadcast is sent.
					CameraParam param = mpu.getCameraParam(1);
					//获得当前的分辨率与参数信息
					if (extcamEntity.getmListInfo() != null) {
						String fromat = extcamEntity.getmListInfo().get(extcamEntity.getmPostion());
						// "YUYV" and "MJPG" map to their V4L2 constants; any other string is
						// treated as H264.
						if (fromat.equals("YUYV")) {
							param.videoSourceFormat = BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_YUYV;
						} else if (fromat.equals("MJPG")) {
							param.videoSourceFormat = BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_MJPEG;
						} else {
							param.videoSourceFormat = BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_H264;
						}
					} else if (extcamEntity.getmListInfo2() != null) {
						String resolution = extcamEntity.getmListInfo2().get(
								extcamEntity.getmPostion2());
						// Resolution strings have the form width*height, e.g. "1280*720" gives
						// width 1280 and height 720.
						String heightStr = resolution.substring(resolution
								.indexOf("*") + 1);
						param.width = Integer.parseInt(resolution.substring(0,
								resolution.indexOf("*")));
						param.height = Integer.parseInt(heightStr);
					} else if (extcamEntity.getmListInfo3() != null){
						String frameRate = extcamEntity.getmListInfo3().get(
								extcamEntity.getmPostion3());
						// Frame-rate strings have the form 1/n and only n is kept, e.g. "1/30"
						// gives 30.
						param.outputFrameRate = Integer.parseInt(frameRate.substring(frameRate.indexOf("/") + 1));
					}
					
					int fromatID = -1;
					int resolutionID = -1;
					// For an H264 format no ID is looked up, fromatID stays -1, and the resolution
					// and frame-rate checks below are skipped.
					if (param.videoSourceFormat == BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_YUYV) {
						fromatID = getExtcamFormatOrResolutionID(
								mpu.getExtcamTypeEntity(), "YUYV");
					} else if (param.videoSourceFormat == BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_MJPEG) {
						fromatID = getExtcamFormatOrResolutionID(
								mpu.getExtcamTypeEntity(), "MJPG");
					}
					if (fromatID != -1) {
						// The ID is the index of the matching string inside the resolutions
						// filtered by format, and it is computed before any fallback below changes
						// width or height.
						resolutionID = getExtcamFormatOrResolutionID(
								getExtcamResolutionList(
										mpu.getExtcamResolutionEntity(),
										fromatID),
										param.width + "*" + param.height);
						ArrayList<String> resolutionList = getExtcamResolutionInfoList(getExtcamResolutionList(
								mpu.getExtcamResolutionEntity(), fromatID));
						// 当前分辨率不受支持时改用列表中的第一个
						if (resolutionList.indexOf(param.width + "*" + param.height) == -1) {
							param.width = Integer.parseInt(resolutionList.get(0).substring(0, resolutionList.get(0).indexOf("*")));
							param.height = Integer.parseInt(resolutionList.get(0).substring(resolutionList.get(0).indexOf("*") + 1));
							Log.d("ExtCam", "after update--param.widht" + param.width + "   param.height" + param.height);
						}
						// When the original size was not found, resolutionID is -1 and the
						// frame-rate check is skipped even if a fallback size was chosen.
						if (resolutionID != -1) {
							// 获得当前的帧率与参数信息
							ArrayList<String> fpsList = getExtcamFpsList(
									mpu.getExtcamFpsEntity(), fromatID,
									resolutionID);
							// A rate is accepted only if "1/" plus the current value appears
							// exactly in the supported list for this format and resolution.
							if (fpsList.indexOf("1/" + param.outputFrameRate) == -1) {//帧率改变
								// Sorts ascending by the number after the slash and then takes the
								// last entry, so the highest supported rate wins; e.g.
								// ["1/15","1/30","1/5"] with a current 25 becomes 30.
								Collections.sort(fpsList, new Comparator<String>(){

									public int compare(String lhs,
											String rhs) {
										Integer i = new Integer(lhs.substring(lhs.indexOf("/") + 1));
										return i.compareTo(new Integer(rhs.substring(rhs.indexOf("/") + 1)));
									}
									
								});
								param.outputFrameRate = Integer.parseInt(fpsList.get(fpsList.size() - 1).substring(fpsList.get(fpsList.size() - 1).indexOf("/") + 1));
								Log.d("ExtCam", "after sort--param.frameRate-->" + param.outputFrameRate);
							}
						}
					}
					Log.d("ExtCam", "before refresh--param.videoSourceFormat-->" + param.videoSourceFormat + "   param.width*param.height-->" + param.width + "*" + param.height + "  param.frameRate-->" + param.outputFrameRate);
					// The broadcast goes out for every confirmed extcam choice, whether or not the
					// checks above changed any value.
					DialogBroadCast.sendDialogBroadCast("mpu.camera.refresh",
							mActivity);
				} else if (mPopEntity != null) {
					mPopEntity.setmPostion(mItem);
					listViewControl.listItemEvent();
				} else if (oPopEntity != null) {
					oPopEntity.setoPostion(mItem);
					listViewControl.listItemEvent3();
				} else if (osdTypeEntity != null) {
					osdTypeEntity.setOSDTypePostion(mItem);
					listViewControl.listItemEventForOSDType();
				} else if (osdRenderEntity != null) {
					osdRenderEntity.setoRenderPostion(mItem);
					listViewControl.listItemEventForOSDRender();
				} else if(tyCameraEntity != null) {
					tyCameraEntity.setmPostion(mItem);
					tyCameraEntity.setmPostion2(mItem);
					listViewControl.listItemEventForTyCamera();
				}
			}
			// Dismisses on every button press, including when no row was tapped.
			dismiss();
		}
	}
	
	/**
	 * Returns the index of the first entry whose info equals mSource, or -1 when none match or the
	 * list is empty; the index is a list position, not the entity's getId value.
	 */
	private int getExtcamFormatOrResolutionID(
			ArrayList<ExtCamTempEntity> tempList, String mSource) {
		int formatID = -1;
		for (int i = 0; i < tempList.size(); i++) {
			if (tempList.get(i).getInfo().equals(mSource)) {
				return formatID = i;
			}
		}
		return formatID;
	}

	/**
	 * Keeps, in original order, the entries whose getId equals the format index i; this filtered
	 * list is what the resolution index refers to.
	 */
	private ArrayList<ExtCamTempEntity> getExtcamResolutionList(
			ArrayList<ExtCamTempEntity> tempList, int i) {
		ArrayList<ExtCamTempEntity> resolutionList = new ArrayList<ExtCamTempEntity>();
		for (int j = 0; j < tempList.size(); j++) {
			if (tempList.get(j).getId() == i) {
				resolutionList.add(tempList.get(j));
			}
		}
		return resolutionList;
	}

	/**
	 * Collects the info strings of entries matching both the format index (getId) and the
	 * resolution index (getJ), keeping list order; an empty list means no match.
	 */
	private ArrayList<String> getExtcamFpsList(
			ArrayList<ExtCamTempEntity> tempList, int i, int j) {
		ArrayList<String> fpsList = new ArrayList<String>();
		for (int k = 0; k < tempList.size(); k++) {
			if (tempList.get(k).getId() == i && tempList.get(k).getJ() == j) {
				fpsList.add(tempList.get(k).getInfo());
			}
		}
		return fpsList;
	}

	/**
	 * Extracts the info strings, e.g. "640*480", in the same order, so an index in this list
	 * matches an index in the filtered entity list.
	 */
	private ArrayList<String> getExtcamResolutionInfoList(
			ArrayList<ExtCamTempEntity> resolutionList) {
		ArrayList<String> resolution = new ArrayList<String>();
		for (ExtCamTempEntity entity : resolutionList) {
			resolution.add(entity.getInfo());
		}
		return resolution;
	}
	
	/**
	 * 触摸弹窗时暂停无操作计时，抬起后重新开始
	 */
	private void setOnTouch() {
		// The interceptor sees every touch dispatched to the popup window before its views do.
		this.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_UP:
                    // A press stops the preview screen's no-touch timer and a release starts it
                    // again, so the timer does not run while a finger is down.
                    VideoPreviewUI.getInstance(mActivity).startNoTouchTimer();
					break;
				case MotionEvent.ACTION_DOWN:
                    VideoPreviewUI.getInstance(mActivity).stopNoTouchTimer();
					break;
				default:
					break;
				}
				// Returning false passes every event on, so the list, button and outside-area
				// listeners still receive it.
				return false;
			}
		});
	}
}
