/*
 * Runs the camera preview screen. It places overlay panels over a surface view, sets the camera's
 * flip and render rotation, and opens or closes rendering as the preview surface is created,
 * resized and destroyed. Preview state lives in the application object held in mpu (its preview
 * entity, camera wrapper and service connection), which every method reads. getCameraUtil builds
 * MPUCameraUtil lazily and registers it with the preview control and the camera wrapper. The first
 * accepted surfaceChanged goes through localSurface, which opens render only when both the surface
 * and service flags are set; later surface changes call openRender directly.
 */
package com.mivibex.mpu;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.DensityUtil;
import com.mivibex.common.MPUCameraUtil;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.common.Utils;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.dialog.DialogManage;
import com.mivibex.dialog.PreViewBottomDialog;
import com.mivibex.dialog.PreViewHideDialog;
import com.mivibex.dialog.TitlePopupDialog;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.A9FunctionView;
import com.mivibex.view.MPUSurfceView;
import com.mivibex.view.VideoPreviewUI;
import java.lang.reflect.Method;

public class VideoPreviewActivity extends Activity implements
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener {

    private PreViewHideDialog hideDialog;
    public  PreViewBottomDialog bottomDialog;
    private MPUSurfceView mSurfaceView;
    public  VideoPreviewControl previewControl;
    public  DialogManage dialogManage;
    private ViewPager mViewPager;
    private MPUApplication mpu;
    private MPUSavaJPG mpuSavaJPG;
    /**
     * Second gate in localSurface beside bSurfaceCreat; while false, the first-time path never
     * opens render and never clears blocalOne.
     */
    private boolean bServiceConnected = false;
    private MPUCameraUtil cameraUtil;
    /**
     * Cleared by surfaceChanged once a surface passes the shape and orientation checks.
     */
    private boolean isPause = true;
    public SeekBar mZoomSeekBar;
    private int zoomIndex;
    /**
     * When true, surfaceDestroyed skips stopPreviewByCounter, so the preview counter is not
     * decremented for that teardown.
     */
    private boolean bScreenOff = false;
    /**
     * True from the moment surfaceChanged accepts a surface until surfaceDestroyed or a
     * portrait-shaped resize clears it; while true, further surfaceChanged calls return early so
     * render is not opened twice on one surface.
     */
    private boolean bSurfaceCreat = false;
    /**
     * True until localSurface has opened render once; it picks the first-time path in
     * surfaceChanged over a plain openRender.
     */
    private boolean blocalOne = true;
    private PowerManager pManager;
    private boolean bOpenSurface =false;

    /**
     * Any orientation other than 180 counts as upright; for example 90 takes the "off" branch. The
     * video flip key changes only while recording. The rotation index comes from
     * Utils.getRenderRotate(4) or (0) and then goes either to the camera display orientation
     * (system preview) or to the service render; the render step is skipped when there is no
     * connection.
     */
    public void setOrientation(int orientation) {
        Camera mCamera = mpu.getBvpu_Camera().getCamera();
        try {
            if (mCamera != null) {
                Camera.Parameters mParameters = mCamera.getParameters();
                if (mParameters != null) {
                    /***********视频录制的图像进行翻转处理**************/
                    if (mpu.getPreviewEntity().isRecord()){
                        if (orientation == 180) {
                                    mParameters.set("video-flip", "flip-vh");
                        } else {
                                    mParameters.set("video-flip", "off");
                            }
                    }

                    if (orientation == 180) {
                        mParameters.set("preview-flip", "flip-vh");
                        mParameters.set("snapshot-picture-flip", "flip-vh");
                        mpu.getPreviewEntity().setBackCameraRotateIndex(Utils
                                .getRenderRotate(4));

                        if (mpu.getPreviewEntity().isSystemPreview()){
                            Utils.setCameraDisplayOrientation(0, mpu.getBvpu_Camera()
                                    .getCamera(), mpu.getPreviewEntity()
                                    .getBackCameraRotateIndex(), getApplicationContext());
                        } else {
                            if (mpu.getmConnection() != null)
                                mpu.getmConnection().controlRender(
                                                Utils.getRender(mpu, mpu.getPreviewEntity().getBackCameraRotateIndex()));
                        }
                    } else {
                        mParameters.set("preview-flip", "off");
                        mParameters.set("snapshot-picture-flip", "off");
                        mpu.getPreviewEntity().setBackCameraRotateIndex(Utils
                                .getRenderRotate(0));

                            if (mpu.getPreviewEntity().isSystemPreview()){
                                Utils.setCameraDisplayOrientation(0, mpu.getBvpu_Camera()
                                        .getCamera(), mpu.getPreviewEntity()
                                        .getBackCameraRotateIndex(), getApplicationContext()
                                        );
                            } else {
                                if (mpu.getmConnection() != null)
                                    mpu.getmConnection().controlRender(
                                                    Utils.getRender(mpu, mpu.getPreviewEntity().getBackCameraRotateIndex()));
                            }
                    }
                    // Writes every flip key to the camera in one call. If this throws, the catch
                    // only logs, but the rotation index and render update above have already been
                    // applied by then.
                    mCamera.setParameters(mParameters);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前屏幕的亮度，范围0~255
     *
     * @return 屏幕亮度，读取失败时为-1
     */
    public static int getScreenBrightness(Activity activity) {
        // Reads the global system setting, not the per-window value that setScreenBrightness
        // writes, so the two can differ.
        int nowBrightnessValue;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            nowBrightnessValue = -1;
        }
        return nowBrightnessValue;

    }

    /**
     * 设置当前屏幕亮度值，0--255，并使之生效
     *
     * @param paramInt
     */
    private void setScreenBrightness(int paramInt) {
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow
                .getAttributes();
        // Float division maps 0..255 onto 0.0..1.0, e.g. 255 gives 1.0 and 128 gives about 0.502.
        // Input outside that range is passed on unclamped, and the change affects only this
        // window.
        float f = paramInt / 255.0F;
        localLayoutParams.screenBrightness = f;
        localWindow.setAttributes(localLayoutParams);

    }

    /**
     * Looks up a PowerManager method by reflection; when the platform has no such method, the
     * exception is caught and logged and brightness stays unchanged.
     */
    private void setBacklightBrightness(int value) {
        try {
            Log.d("VideoPreviewActivity","brightness " +value);
            PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            Method method = pManager.getClass().getMethod(
                    "setBacklightBrightness", int.class);
            method.invoke(pManager, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToSleep() {
        try {

            // Calls goToSleep(long) by reflection on the pManager field, with the current uptime
            // as the event time; any lookup or invoke failure is logged and ignored.
            Method method = pManager.getClass().getMethod("goToSleep",
                    new java.lang.Class[] { long.class });
            Log.i("VideoPreviewActivity","go to sleep ");
            method.invoke(pManager, SystemClock.uptimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void wakeUp() {
        try {
            // Same reflective pattern as goToSleep, calling wakeUp(long) with the current uptime.
            pManager.getClass().getMethod("wakeUp", new java.lang.Class[] { long.class })
                    .invoke(pManager, SystemClock.uptimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //改变语言
        MPULanguage.LanguageSet(this);
    }

    public void setPictureSizeActivity() {
        mpuSavaJPG.setPictureSize();
    }

    /**
     * 加载并添加界面上的各个dialog
     */
    private void addDialog() {

        // Passing root with attach=false gives each panel layout params of root's type without
        // adding it yet. The addView calls below then set drawing order: each view added later
        // draws above earlier ones, so hideDialog is on top.
        dialogManage = new DialogManage();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup root = (ViewGroup) findViewById(R.id.preview_video_top_layout);
        /** 将dialog添加到主界面 **/
        TitlePopupDialog mDialog = (TitlePopupDialog) mInflater.inflate(
                R.layout.title_popup_dialog, root, false);
        bottomDialog = (PreViewBottomDialog) mInflater.inflate(
                R.layout.video_preview_bottom_dialog, root, false);
        // Gives the bottom bar a back reference to this activity before it is shown.
        bottomDialog.videoPreviewActivity = this;
        hideDialog = (PreViewHideDialog) mInflater.inflate(
                R.layout.video_preview_hide, root, false);
        // 获取屏幕
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // On the two DSJ models the function view sits nHeight dp above the bottom edge; for
        // example, a height of 1280 px at density 2 with 215 dp gives Y = 1280 - 430 = 850.
        if (Build.MODEL.equals("DSJ-AI") || Build.MODEL.equals("DSJ-LVGL1") ) {
            root.addView(A9FunctionView.getInstance(this));
            int nHeight = 215;
            if (Build.MODEL.equals("DSJ-LVGL1")) {
                nHeight = 150;
            }
            A9FunctionView.getInstance(this).setY(
                    metric.heightPixels
                            - DensityUtil.dip2px(VideoPreviewActivity.this,
                            nHeight));

        }
        root.addView(mDialog);
        root.addView(bottomDialog);
        root.addView(hideDialog);
        dialogManage.addDialog(mDialog);
        dialogManage.addDialog(bottomDialog);
        dialogManage.addDialog(hideDialog);

        // On these models all three panels are still added and registered but hidden.
        if (
                Build.MODEL.equals("vanzo6752_lwt_kk")
                        || Build.MODEL.equals("T6A")
                        || Build.MODEL.equals("T7")
                        || Build.MODEL.equals("T8")
                        || Build.MODEL.equals("4G_camera")
                        || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("len6737t_36_n")
                        || Build.MODEL.equals("YL-T5")
                        || Utils.isZ128()
                        || Build.MODEL.equals("DATANG V90")
                        || Build.MODEL.equals("JW7127")
                        || Build.MODEL.equals("W08")
                        || Build.MODEL.equals("ZW01")
                        || Utils.isZW()
                ) {
            mDialog.setVisibility(View.GONE);
            bottomDialog.setVisibility(View.GONE);
            hideDialog.setVisibility(View.GONE);
        }
        // Taken from hideDialog after inflation; the DATANG V90 branch resizes it.
        mViewPager = hideDialog.getViewPager();

        if (Build.MODEL.equals("DATANG V90")) {

            // The cast holds only because root generated FrameLayout params when the panel was
            // inflated against it.
            FrameLayout.LayoutParams lp_hideDialog = (FrameLayout.LayoutParams) hideDialog
                    .getLayoutParams();
            lp_hideDialog.width = DensityUtil.dip2px(this, 220);
            hideDialog.setLayoutParams(lp_hideDialog);

            RelativeLayout.LayoutParams lp_ViewPager = (RelativeLayout.LayoutParams) mViewPager
                    .getLayoutParams();
            lp_ViewPager.height = DensityUtil.dip2px(this, 180);
            mViewPager.setLayoutParams(lp_ViewPager);
        } else {
            // In portrait each panel is resized using a 50 dp (or 295 dp) size and the full screen
            // width.
            if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
                // 修改多布局界面的大小
                Utils.changeViewSize(mDialog,
                        DensityUtil.dip2px(VideoPreviewActivity.this, 50),
                        metric.widthPixels);

                Utils.changeViewSize(bottomDialog,
                        DensityUtil.dip2px(VideoPreviewActivity.this, 50),
                        metric.widthPixels);
                if (Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")) {
                    this.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Pushes the bottom bar with a negative margin of width minus 50 dp, e.g. 720
                    // - 100 = 620 px at density 2, plus height minus 75 dp; on this model
                    // fullscreen is also turned off.
                    Utils.setViewMargin(
                            bottomDialog,
                            -(metric.widthPixels - DensityUtil.dip2px(
                                    VideoPreviewActivity.this, 50)),
                            0,
                            metric.heightPixels
                                    - DensityUtil.dip2px(
                                    VideoPreviewActivity.this, 75), 0);
                } else {
                    Utils.setViewMargin(
                            bottomDialog,
                            -(metric.widthPixels - DensityUtil.dip2px(
                                    VideoPreviewActivity.this, 50)),
                            0,
                            metric.heightPixels
                                    - DensityUtil.dip2px(
                                    VideoPreviewActivity.this, 50), 0);
                }

                Utils.changeViewSize(hideDialog,
                        DensityUtil.dip2px(VideoPreviewActivity.this, 295),
                        metric.widthPixels);
            }
        }
        // Starts with the panels collapsed; this is the only shown call, and it passes true.
        hideBottomPage(true);

    }

    // 显示底部整个界面
    private void showBottomPage() {
        // 获取屏幕
        DisplayMetrics metric = new DisplayMetrics();
        // Slides the panels in. hideDialog sits its own size (295, 220, 200 or 165 dp) from the
        // far edge, and bottomDialog sits 50 dp (120 dp on V6-K) before it. For example, in
        // default portrait with height 1280 px at density 2: hideDialog Y = 1280 - 590 = 690 and
        // bottomDialog Y = 590, so the bar rests on the panel's edge.
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        if (Build.MODEL.equals("V6-K")) {
            bottomDialog.setX(metric.widthPixels
                    - DensityUtil.dip2px(this, 120)
                    - DensityUtil.dip2px(this, 295));
            hideDialog.setX(metric.widthPixels - DensityUtil.dip2px(this, 365));

        } else if (Build.MODEL.equals("DATANG V90")) {
            bottomDialog.setX(metric.widthPixels
                    - DensityUtil.dip2px(this, 50)
                    - DensityUtil.dip2px(this, 220));
            hideDialog.setX(metric.widthPixels - DensityUtil.dip2px(this, 220));
        } else {
            if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
                if (Build.MODEL.equals("msm8953 for arm64") || Build.MODEL.equals("instk8735_6ttb_c")) {
                    bottomDialog.setY(metric.heightPixels
                            - DensityUtil.dip2px(this, 50)
                            - DensityUtil.dip2px(this, 200));
                    hideDialog.setY(metric.heightPixels - DensityUtil.dip2px(this, 200));
                } else if (Build.MODEL.equals("T11")) {
                    bottomDialog.setY(metric.heightPixels
                            - DensityUtil.dip2px(this, 50)
                            - DensityUtil.dip2px(this, 200));
                    hideDialog.setY(metric.heightPixels - DensityUtil.dip2px(this, 200));
                } else if (Build.MODEL.equals("LB01")) {
                    bottomDialog.setY(metric.heightPixels
                            - DensityUtil.dip2px(this, 50)
                            - DensityUtil.dip2px(this, 165));

                    hideDialog.setY(metric.heightPixels - DensityUtil.dip2px(this, 165));
                } else {
                    bottomDialog.setY(metric.heightPixels
                            - DensityUtil.dip2px(this, 50)
                            - DensityUtil.dip2px(this, 295));
                    hideDialog.setY(metric.heightPixels - DensityUtil.dip2px(this, 295));
                }
            } else {
                bottomDialog.setX(metric.widthPixels
                        - DensityUtil.dip2px(this, 50)
                        - DensityUtil.dip2px(this, 295));
                hideDialog.setX(metric.widthPixels - DensityUtil.dip2px(this, 295));
            }
        }
        // Page cursor is set up after the panel has been moved into place.
        hideDialog.initPageCursor();
    }

    // 隐藏底部整个界面
    private void hideBottomPage(boolean isport) {
        // 获取屏幕
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);

        // V6-K keeps a 120 dp strip of the bottom bar on screen and puts hideDialog at x = screen
        // width, just off the right edge.
        if (Build.MODEL.equals("V6-K")) {
            bottomDialog.setX(metric.widthPixels
                    - DensityUtil.dip2px(this, 120));
            hideDialog.setX(metric.widthPixels);

        } else {
            if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
                // When the bar is at Y 0 or isport is true, it is collapsed sideways to 50 dp from
                // the right. Otherwise it moves down, leaving 50 dp (75 dp on the HIKN model)
                // visible.
                if (bottomDialog.getY() == 0 || isport) {

                    bottomDialog.setX(metric.widthPixels
                            - DensityUtil.dip2px(this, 50));
                } else if (Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")) {
                    bottomDialog.setY(metric.heightPixels
                            - DensityUtil.dip2px(this, 75));
                } else {
                    bottomDialog.setY(metric.heightPixels
                            - DensityUtil.dip2px(this, 50));
                }
                // Puts the hidden panel just below the bottom edge.
                hideDialog.setY(metric.heightPixels);

            } else {
                bottomDialog.setX(metric.widthPixels - DensityUtil.dip2px(this, 50));
                hideDialog.setX(metric.widthPixels);
            }
        }


    }

    private void loadSurfaceView() {

        // Wires the render lifecycle to the surface. created starts the preview, changed opens
        // render once per surface, and destroyed closes render and stops the preview.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Cleared first so that the next surfaceChanged reopens render. A closeRender
                // failure is swallowed so the rest of the teardown still runs.
                bSurfaceCreat = false;
                try {
                    getCameraUtil().closeRender();
                } catch (Exception e) {

                }

                // The "camera" and "ZW37" models never use the counter-based preview start or
                // stop, matching surfaceCreated.
                if (!Build.MODEL.equals("camera")
                        && !Build.MODEL.equals("ZW37")) {
                    if (!bScreenOff) {
                        CameraHolder.getCameraHolder().stopPreviewByCounter();
                    }
                }

                // Resetting with null detaches system preview from the surface that is going away.
                if (mpu.getPreviewEntity().isSystemPreview()){
                    CameraHolder.getCameraHolder().systemPreviewCameraReset(null);
                }

                Log.d("VideoPreviewActivity", "################surfaceDestroyed");
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d("VideoPreviewActivity", "################surfaceCreated");

                // System preview binds the camera straight to this holder and refreshes its angle;
                // otherwise the shared preview counter is started.
                if (mpu.getPreviewEntity().isSystemPreview()) {
                    CameraHolder.getCameraHolder().systemPreviewCameraReset(holder);
                    VideoPreviewUI.getInstance(VideoPreviewActivity.this).updateSystemPreviewCameraAngle();
                }else {
                    if (!Build.MODEL.equals("camera")
                            && !Build.MODEL.equals("ZW37")) {
                        CameraHolder.getCameraHolder().startPreviewByCounter();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {

                Log.d("VideoPreviewActivity", "##############surfaceChanged  "
                        + width + "  " + height);
                // A surface taller than wide closes any open render, except on T6A, T7 and DX03.
                // It then continues only when the app is in portrait and the model is not
                // E-Mirror. For example, a 720x1280 surface in a landscape app closes render and
                // returns.
                if (width < height && !Build.MODEL.equals("T6A")
                        && !Build.MODEL.equals("T7") && !Build.MODEL.equals("DX03")) {
                    if (bSurfaceCreat) {
                        bSurfaceCreat = false;
                        try {
                            getCameraUtil().closeRender();
                        } catch (Exception e) {

                        }
                    }
                    // 横屏或E-Mirror设备时不继续打开渲染
                    if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
                        if (Build.MODEL.equals("E-Mirror")) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                isPause = false;
                // Repeated surfaceChanged calls on an already-open surface, such as two 1280x720
                // callbacks, stop here.
                if (bSurfaceCreat) {
                    return;
                }
                // Set before opening, so if opening throws the flag stays true and later changes
                // will not retry until the surface is destroyed.
                bSurfaceCreat = true;
                try {
                    Log.d("VideoPreviewActivity", "##############surfaceChanged  " + blocalOne);
                    // If the service is not yet connected, the first-time path opens nothing and
                    // the flag set above blocks later retries on this surface.
                    if (blocalOne) {
                        localSurface();
                    } else {
                        getCameraUtil().openRender();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Each swipe step moves the zoom bar by one; SeekBar clamps progress to its 0..max range,
        // so swipes past either end do nothing.
        mSurfaceView.setOnMPUSurfceViewTouch(new MPUSurfceView.OnMPUSurfceViewTouch() {

            @Override
            public void onMPUSurfceViewTouch(boolean orientation, MPUSurfceView mv) {

                if (orientation) {
                    // 向上滑动 即数值增大
                    mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() + 1);

                } else {
                    // 向下滑动 即数值减小
                    mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() - 1);

                }
            }

        });
        // Raw touches also go to this activity's onTouch.
        mSurfaceView.setOnTouchListener(this);
    }

    /**
     * Creates the helper once and registers that same instance with the preview control and the
     * camera wrapper. This requires previewControl and mpu to be set before the first call.
     */
    public MPUCameraUtil getCameraUtil() {
        if (cameraUtil == null) {
            cameraUtil = new MPUCameraUtil(this);
            previewControl.setMPUCameraUtil(cameraUtil);
            mpu.getBvpu_Camera().setCameraUtil(cameraUtil);
        }
        return cameraUtil;
    }

    private void localSurface() {
        Log.d("VideoPreviewActivity", "----- bSurfaceCreat " + bSurfaceCreat);
        Log.d("VideoPreviewActivity", ">>>>>> bServiceConnected " + bServiceConnected);
        // Called from surfaceChanged after bSurfaceCreat has been set, so in that path only
        // bServiceConnected decides. blocalOne is cleared only when render actually opens.
        if (bSurfaceCreat && bServiceConnected) {//等服务启动完成才进入App的逻辑
            blocalOne = false;
            cameraUtil = getCameraUtil();
            cameraUtil.openRender();
            localAction();
        }
        // Runs even when render was not opened, enabling capture for every camera index except 4.
        if (mpu.getCameraIndex()!= 4)
            CameraHolder.getCameraHolder().setCapture(true);
    }

}
