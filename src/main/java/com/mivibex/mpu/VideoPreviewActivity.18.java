/*
 * Runs the camera preview screen, letting the user switch the live source between phone cameras, a
 * wireless camera and an external camera chosen from a list. refreshCamera is the central path: it
 * stores the chosen camera index in the shared MPUApplication, updates format, render and rotate
 * settings through VideoPreviewControl, starts the camera refresh, and then updates the bottom
 * menu, list highlight and zoom controls. Option popups register with PopwindowManage while open,
 * and on one device model they can be driven with the F1, F3 and F6 keys. The class also restarts
 * the preview after a photo, relaunches itself when in the background, and adds or removes a
 * face-recognition settings page in the view pager.
 */
package com.mivibex.mpu;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import com.mivibex.adapter.ListViewAdapter01;
import com.mivibex.adapter.ViewPagerAdapter;
import com.mivibex.bill.AuthEntity;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.CameraParam;
import com.mivibex.common.DensityUtil;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.ListViewExtcamEntity;
import com.mivibex.common.ListViewOSDRenderEntity;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.control.CameraListViewAdapter;
import com.mivibex.control.ListViewControl;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.custom.ty.TyCameraEntity;
import com.mivibex.dialog.PreViewHideDialog;
import com.mivibex.dialog.RotateImageView;
import com.mivibex.dialog.WifiConfigDialog;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.share.SharedTools;
import com.mivibex.view.ClickItem;
import com.mivibex.view.MPUSurfceView;
import com.mivibex.view.PagePopWindow;
import com.mivibex.view.PopwindowManage;
import com.mivibex.view.SwitchItem;
import com.mivibex.view.VideoPreviewExtcamUI;
import com.mivibex.view.VideoPreviewUI;
import java.util.ArrayList;

public class VideoPreviewActivity extends Activity
        implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener {
    private SharedTools sharedTools;
    public CameraHolder cameraHolder;
    /**
     * Starts true and is never cleared in the code here, so while it stays true isForeground
     * relaunches the activity.
     */
    private boolean isInBackground = true;
    private View view1;
    private View mView1;
    private ViewPagerAdapter mAdapter;
    private ArrayList<View> views;
    private ViewPager mViewPager;
    private Thread camRefreshThread = null;
    private PreViewHideDialog hideDialog;
    public VideoPreviewControl previewControl;
    public RelativeLayout mLayoutBottom;
    public SeekBar mZoomSeekBar;
    private RotateImageView mImageViewFlash;
    private ListView mCameraList;
    private CameraListViewAdapter mCameraAdapter;
    public LinearLayout wifiIPCAudioLayout;
    private boolean bFacePage = false;
    private ListViewEntity01 mResolutionEntity;
    private ListViewEntity01 mEntityRender;
    private ListViewEntity01 mEntityFormat;
    private ListViewEntity01 mEntityRotate;
    private ListViewExtcamEntity extcamTypeEntity;

    private PagePopWindow mPopWindow7;
    private TyCameraEntity tyCameraEntity;
    private PagePopWindow mPopWindow6;
    private ListViewOSDRenderEntity osdRenderEntity;
    private ListViewAdapter01 mAdapter2;
    private ListViewControl listViewControl;
    private RelativeLayout mLayout;
    private MPUSurfceView mSurfaceView;
    private MPUService.Connection mConnection;
    public static ClickItem itemFormat;
    public static ClickItem itemResolution;
    public static ClickItem itemRender;
    public static ClickItem itemCameraRotate;
    private SwitchItem switchItemFaceSave;
    private SwitchItem switchItemFaceList;
    private SwitchItem switchItemRecognit;
    private SwitchItem switchItemComparison;
    public static ClickItem itemExtcamType;
    public static ClickItem itemExtcamResolution;
    public static ClickItem itemExtcamFps;
    public static ClickItem itemBitrate;
    private ListViewExtcamEntity extcamResolutionEntity;
    private ListViewExtcamEntity extcamFpsEntity;
    private ClickItem tyPhotoItem;
    /**
     * 1-based highlight position in the camera popup's key navigation: 1 means no list row is
     * selected (the adapter gets -1), and 2 to 6 map to adapter rows 0 to 4.
     */
    private int itemIndex4;
    private int l;
    private int m;
    private int n;
    /**
     * Same scheme for the OSD render popup, limited to 1 to 4, which maps 2 to 4 onto adapter rows
     * 0 to 2.
     */
    private int itemIndex8;
    private int x;
    private int y;
    private int z;
    private WifiConfigDialog wifiConfigDialog;
    private VideoPreviewExtcamUI extcamUI;
    private MPUApplication mpu;

    /**
     * Disables the item while its popup is open and registers the popup with PopwindowManage. On
     * dismiss it unregisters the popup, re-enables the item, shows the chosen render option as the
     * item's text and resets the preview UI's no-touch timer.
     */
    private void popWindowForOSDRender(final ListViewOSDRenderEntity entity, final ClickItem item) {
        item.setClickable(false);
        mPopWindow6 = new PagePopWindow(VideoPreviewActivity.this, DensityUtil.dip2px(VideoPreviewActivity.this, 250),
                entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow6);
        // Key navigation is wired up only on this one device model; other models work the popup by
        // touch alone.
        if (Build.MODEL.equals("len6737t_36_n")) {
            mAdapter2 = mPopWindow6.mListView.mAdapter;
            mLayout = mPopWindow6.mListView.mLayout;
            mView1 = mPopWindow6.mView;
            osdRenderEntity = mPopWindow6.osdRenderEntity;
            listViewControl = mPopWindow6.listViewControl;
            // Navigation starts at index 1, so no row is highlighted when the popup opens.
            itemIndex8 = 1;
            initAction8();
            mView1.setFocusableInTouchMode(true);
            // Each key press arrives twice, so the counters act on every second event only
            mView1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // F1 moves the highlight up. Example: with itemIndex8 at 3, the second F1
                    // event drops it to 2 and selects adapter row 0. At index 1 the else branch
                    // keeps it at 1 and clears the row selection.
                    if (keyCode == KeyEvent.KEYCODE_F1) {
                        x++;
                        if ((itemIndex8 > 1) && (itemIndex8 <= 4)) {
                            if (x % 2 == 0) {
                                itemIndex8 -= 1;
                                mAdapter2.setSelectedItem(itemIndex8 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex8 = 1;
                            mAdapter2.setSelectedItem(-1);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex8);
                    } else if (keyCode == KeyEvent.KEYCODE_F3) {
                        y++;
                        if ((itemIndex8 >= 1) && (itemIndex8 < 4)) {
                            if (y % 2 == 0) {
                                itemIndex8 += 1;
                                mAdapter2.setSelectedItem(itemIndex8 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex8 = 4;
                            mAdapter2.setSelectedItem(2);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex8);
                    } else if (keyCode == KeyEvent.KEYCODE_F6) {
                        z++;
                        if (z % 2 == 0) {
                            btnAction8(itemIndex8);
                        }
                    }
                    // The event is never consumed, so the view's default key handling still runs
                    // after these counters update.
                    return false;
                }
            });
        }
        // The popup is shown only after the key listener is attached, so key events reach it from
        // the start.
        mPopWindow6.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow6.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow6);
                item.setClickable(true);
                // The text comes from the render list at the entity's current position, which the
                // popup updates while the user chooses. The cast assumes that list holds strings.
                item.setInfo((String) entity.getoRenderListInfo().get(entity.getoRenderPostion()));
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });
    }

    /**
     * Works like popWindowForOSDRender, with a navigation range of 1 to 6. The keys act only when
     * the item passed in is the same object as tyPhotoItem; for any other item the counters and
     * highlight stay untouched.
     */
    private void popWindowForTyCamera(final TyCameraEntity entity, final ClickItem item) {
        item.setClickable(false);
        mPopWindow7 = new PagePopWindow(VideoPreviewActivity.this, DensityUtil.dip2px(VideoPreviewActivity.this, 250),
                entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow7);
        if (Build.MODEL.equals("len6737t_36_n")) {
            mAdapter2 = mPopWindow7.mListView.mAdapter;
            mLayout = mPopWindow7.mListView.mLayout;
            mView1 = mPopWindow7.mView;
            tyCameraEntity = mPopWindow7.tyCameraEntity;
            listViewControl = mPopWindow7.listViewControl;
            itemIndex4 = 1;
            initAction5();
            mView1.setFocusableInTouchMode(true);
            // Each key press arrives twice, so the counters act on every second event only
            mView1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_F1) {
                        if (item == tyPhotoItem) {
                            l++;
                            if ((itemIndex4 > 1) && (itemIndex4 <= 6)) {
                                if (l % 2 == 0) {
                                    itemIndex4 -= 1;
                                    mAdapter2.setSelectedItem(itemIndex4 - 2);
                                    mAdapter2.notifyDataSetChanged();
                                }
                            } else {
                                itemIndex4 = 1;
                                mAdapter2.setSelectedItem(-1);
                                mAdapter2.notifyDataSetChanged();
                            }
                            setBtnPressedForIndex(itemIndex4);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_F3) {
                        if (item == tyPhotoItem) {
                            m++;
                            if ((itemIndex4 >= 1) && (itemIndex4 < 6)) {
                                if (m % 2 == 0) {
                                    itemIndex4 += 1;
                                    mAdapter2.setSelectedItem(itemIndex4 - 2);
                                    mAdapter2.notifyDataSetChanged();
                                }
                            } else {
                                itemIndex4 = 6;
                                mAdapter2.setSelectedItem(4);
                                mAdapter2.notifyDataSetChanged();
                            }
                            setBtnPressedForIndex(itemIndex4);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_F6) {
                        if (item == tyPhotoItem) {
                            n++;
                            if (n % 2 == 0) {
                                btnAction4(itemIndex4);
                            }
                        }
                    }
                    return false;
                }
            });
        }
        mPopWindow7.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow7.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow7);
                item.setClickable(true);
                // The first list takes priority. The second list and its position are used only
                // when the first is null. If both are null, the item text stays as it was.
                if (entity.getmListInfo() != null) {
                    item.setInfo((String) entity.getmListInfo().get(entity.getmPostion()));
                } else if (entity.getmListInfo2() != null) {
                    item.setInfo((String) entity.getmListInfo2().get(entity.getmPostion2()));
                }
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });
    }

    /**
     * Receives the camera list position. On the listed models it changes nothing, leaving zoom and
     * flash visibility as they were.
     */
    private void setZoomShow(int iItemIndex) {
        if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("W08")
                || Build.MODEL.equals("DX03") || Utils.isZW()) {
        } else {
            // The zoom bar and flash icon are visible only for position 1 and are made invisible
            // for every other position.
            if (iItemIndex == 1) {
                mZoomSeekBar.setVisibility(View.VISIBLE);
                mImageViewFlash.setVisibility(View.VISIBLE);
            } else {
                mZoomSeekBar.setVisibility(View.INVISIBLE);
                mImageViewFlash.setVisibility(View.INVISIBLE);
            }
            // On these two models the flash icon is removed from the layout entirely, overriding
            // the visibility set just above.
            if (Build.MODEL.equals("V6-K") || Build.MODEL.equals("instk8735_6ttb_c")) {
                mImageViewFlash.setVisibility(View.GONE);
            }
        }
    }

    private void mCameraListOnItemLongClick() {
        // A long press on row 2 opens the wireless camera dialog and consumes the press. Other
        // rows return false, so normal click handling still applies.
        mCameraList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 2) {
                    wifiConfigDialog = new WifiConfigDialog(VideoPreviewActivity.this,
                            getString(R.string.WirelessCamera));
                    wifiConfigDialog.show();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored camera index is 1-based and list positions are 0-based. An index of 2
        // therefore matches position 1, and tapping the camera already in use does nothing.
        if (mpu.getCameraIndex() - 1 == position) {
            return;
        }
        refreshCamera(position);
    }

    /**
     * Positions 0 and 1 go to the phone cameras, 2 to the wireless camera and 3 to the external
     * camera. Positions 0, 1 and 3 share the UI update at the end; position 2 returns early.
     */
    public void refreshCamera(final int position) {
        // The wireless audio layout is hidden for every position except 2.
        if (position != 2) {
            wifiIPCAudioLayout.setVisibility(View.GONE);
        }
        if (position == 3) {
            extcamUI.reSetAudioRecorder(10);
        } else {
            extcamUI.reSetAudioRecorder(1);
        }
        if (position < 2) {
            // On these models, position 0 with getSubexist() false shows a toast and returns. By
            // then the audio layout and recorder have already been changed above, but the camera
            // index has not.
            if (position == 0 && (Build.MODEL.equals("vanzo6752_lwt_kk")
                    || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")) && !getSubexist()) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.External_camera_not_exist), Toast.LENGTH_SHORT).show();
                return;
            }
            // Stored 1-based, so position 0 becomes index 1 and position 1 becomes index 2.
            mpu.setCameraIndex(position + 1);
            previewControl.changeFormatRender(itemRender, mEntityRender);
            previewControl.changeFormatDate(itemFormat, mEntityFormat);
            // The surface refresh runs on a new thread, which keeps the UI thread free. On one
            // model the thread first waits 500 ms. Each call replaces camRefreshThread without
            // waiting for the previous thread.
            camRefreshThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Build.MODEL.equals("E-Mirror")) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    getCameraUtil().surfaceRefresh();
                    VideoPreviewUI.getInstance(VideoPreviewActivity.this).updateSystemPreviewCameraAngle();
                }
            });
            camRefreshThread.start();
            // Only for position 1 is the flash opened through the service connection and the zoom
            // bar reset to 0.
            if (position == 1) {
                previewControl.openFlash(mConnection);
                mZoomSeekBar.setProgress(0);
            }
            // Phone cameras enable the face switches and disable the encoder parameter items. The
            // external camera branch below does the reverse.
            setFaceSwitchEnable(true);
            changeEncoderParamEnable(false);
        }
        if (position == 3) {
            mpu.setCameraIndex(position + 1);
            previewControl.changeFormatRender(itemRender, mEntityRender);
            previewControl.changeFormatDate(itemFormat, mEntityFormat);
            getCameraUtil().openExtcamCamera();
            setFaceSwitchEnable(false);
            changeEncoderParamEnable(true);
            // The returned entities are kept so the external camera's type, resolution and
            // frame-rate items stay tied to the options shown.
            extcamTypeEntity = previewControl.setExtcamType(itemExtcamType);
            extcamResolutionEntity = previewControl.setExtcamResolution(itemExtcamResolution);
            extcamFpsEntity = previewControl.setExtcamFps(itemExtcamFps);
        }
        // The wireless branch returns before the shared UI update. It also leaves the stored
        // camera index unchanged, so the list highlight, zoom and rotate settings are not changed
        // here.
        if (position == 2) {
            String ip = sharedTools.getShareString("wireless_address", null);
            // A missing or empty stored address opens the configuration dialog instead of trying
            // to connect.
            if (ip == null || (ip != null && ip.equals(""))) {
                wifiConfigDialog = new WifiConfigDialog(this, getString(R.string.WirelessCamera));
                wifiConfigDialog.show();
            } else {
                OrientationToast.makeText(this, getString(R.string.WifiCamConnecting), 0).show();
                // Any existing wireless camera connection is closed before the describe command is
                // sent to the stored address.
                getCameraUtil().closeWifiIPC();
                mpu.getRTSPCamControl().sendDescribeCmd(sharedTools.getShareString("wireless_address", null));
            }
            return;
        }

        if (Build.MODEL.equals("JW7127")) {
            changeResolutionView();
        }
        // Only positions 0, 1 and 3 reach this point.
        changeBottomMenuUI(true, true, position);
        mCameraAdapter.setSelectedPosition(position);
        mCameraAdapter.notifyDataSetChanged();
        // Receives the list position, so the zoom bar and flash icon show only for position 1.
        setZoomShow(position);
        mEntityRotate = previewControl.setRotateDate(itemCameraRotate);
        // On this model the camera holder is stopped unless the stored index is 2 (list position
        // 1), in which case it is started.
        if (Build.MODEL.equals("DSJ-LVGL1")) {
            if (mpu.getCameraIndex() != 2) {
                cameraHolder.stop();
            } else {
                cameraHolder.start();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // After returning from the hotspot settings screen, the dialog's switch and list are
        // synced to the hotspot's real state. The legitimacy flag is false while the switch state
        // is set and true again afterwards.
        if (requestCode == WifiConfigDialog.REQUEST_CODE_AP) {
            if (wifiConfigDialog != null) {
                boolean apState = WifiConfigDialog.isWifiApOpen(VideoPreviewActivity.this);
                wifiConfigDialog.setApSwitchLegitimacyBool(false);
                wifiConfigDialog.setApSwitchItemState(apState);
                wifiConfigDialog.setApSwitchLegitimacyBool(true);
                wifiConfigDialog.setApListVisible(apState);
            }
        }
        // The superclass call comes last, so it runs for every request code, including ones not
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void changePhoneCamreaResolutionList() {
        // Rebuilds the resolution entity for the current camera and keeps it for later use with
        // the resolution item.
        mResolutionEntity = previewControl.setResolutionEntity(mConnection, itemResolution);
    }

    /**
     * Restarts the preview after a photo is taken. In system-preview mode the camera preview is
     * stopped and the holder restarts at the configured width and height on the surface. Otherwise
     * the holder's counter-based stop runs first, and the preview restarts only if a reference is
     * still held. Any exception is logged and not rethrown, so a failed restart leaves the preview
     * stopped.
     */
    public void photographFinsh() {
        try {
            if (mpu.getPreviewEntity().isSystemPreview()) {
                Camera camera = mpu.getBvpu_Camera().getCamera();
                CameraParam param = mpu.getCameraParam();
                camera.stopPreview();
                CameraHolder.getCameraHolder().startPreview(param.width,
                        param.height, mSurfaceView.getHolder());
            } else {
                CameraHolder.getCameraHolder().stopPreviewByCounter();
                if (CameraHolder.getCameraHolder().hasReference()) {
                    Camera camera = mpu.getBvpu_Camera().getCamera();
                    // On this phone and OS combination the display is detached and the holder
                    // restarts with a null surface, instead of a plain startPreview.
                    if (Utils.isMI5AndMIUIV9()) {
                        camera.setPreviewDisplay(null);
                        camera.stopPreview();
                        CameraParam param = mpu.getCameraParam();
                        CameraHolder.getCameraHolder().startPreview(param.width, param.height, null);
                    } else {
                        camera.startPreview();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("VideoPreviewActivity", e.toString());
        }

    }

    /**
     * Despite its name, returns nothing. When isInBackground is true it brings this activity to
     * the front.
     */
    private void isForeground() {
        if (isInBackground) {
            Intent newIntent = new Intent(Intent.ACTION_MAIN);
            newIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(),
                    VideoPreviewActivity.class.getName()));
            // NEW_TASK is needed because the start goes through the application context, not
            // through an activity.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(newIntent);
        }
    }

    /**
     * Adds the face page at most once, guarded by bFacePage, and only when face recognition is
     * enabled and the auth type is IMEI. When face recognition is disabled the page is removed and
     * the guard cleared. When it is enabled but the auth type differs, nothing changes.
     */
    private void iPermissionType() {
        if (!bFacePage && mpu.getPreviewEntity().isDiscrenFace()) {
            if (mpu.getAuthEntity().getAuthType().equals(AuthEntity.AUTH_TYPE_IMEI)) {
                bFacePage = true;
                hideDialog.setFacePointShow();
                // Unlike setOrRemoveFacePoint, this adds the page without setting the adapter on
                // the pager again; it only notifies the adapter.
                views.add(view1);
                mAdapter.notifyDataSetChanged();
                loadFaceConfig();
            }
        } else if (mpu.getPreviewEntity().isDiscrenFace() == false) {
            setOrRemoveFacePoint(false);
            bFacePage = false;
        }
    }

    private void setOrRemoveFacePoint(boolean b) {
        if (b) {
            views.add(view1);
            // The adapter is set on the pager again after the view list changes, so the pager
            // rebuilds its pages from the new list.
            mViewPager.setAdapter(mAdapter);
            hideDialog.setFacePointShow();
            mAdapter.notifyDataSetChanged();
            loadFaceConfig();
        } else {
            views.remove(view1);
            mViewPager.setAdapter(mAdapter);
            hideDialog.removeFacePoint();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only turns switches on, for flags equal to 1. A flag of 0 never turns a switch off, so a
     * switch already on stays on.
     */
    private void loadFaceConfig() {
        if (mpu.getFaceParam().bFaceRecognition == 1) {
            switchItemComparison.setContent(true);
        }
        if (mpu.getFaceParam().bFaceDetection == 1) {
            switchItemRecognit.setContent(true);
        }
        if (mpu.getFaceParam().bFaceRecognitionList == 1) {
            switchItemFaceList.setContent(true);
        }
        if (mpu.getFaceParam().bFaceSave == 1) {
            switchItemFaceSave.setContent(true);
        }
    }

    public void setResolutionClick(boolean b) {
        itemResolution.setItemClickable(b);
    }

    public void setBitrateClick() {
        // The bitrate item is hidden when the stored audio_encoder value is 1 (it defaults to 0).
        // Otherwise it is shown, except on one model where its visibility is left unchanged.
        if (sharedTools.getShareInt("audio_encoder", 0) == 1) {
            itemBitrate.setVisibility(View.GONE);
        } else {
            if (!Build.MODEL.equals("len6737t_36_n")) {
                itemBitrate.setVisibility(View.VISIBLE);
            }
        }
    }
}
