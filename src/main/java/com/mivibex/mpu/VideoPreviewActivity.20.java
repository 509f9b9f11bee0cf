/*
 * Builds the video preview screen for each device model, picks an LED colour value from the
 * charge, record and audio state, and shows the free storage space with a recording-time estimate.
 * showNewView is the layout entry point. It tests Build.MODEL (and the Utils model checks) to
 * choose margins, sizes, text sizes, rotations and visibilities for the preview surface, the flash
 * icon, the zoom seek bar and the status bars. On the listed models it then calls showSDCapacity
 * once the external storage is mounted. Every view field it touches must already be assigned
 * before it runs, because it dereferences them without null checks.
 */
package com.mivibex.mpu;
import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lovdream.devicemanager.DeviceManager;
import com.mivibex.common.DensityUtil;
import com.mivibex.common.MPUPath;
import com.mivibex.common.Utils;
import com.mivibex.dialog.RotateImageView;
import com.mivibex.dialog.RotateLayout;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.view.AudioView;
import com.mivibex.view.MPUSurfceView;
import com.mivibex.view.RecordView;

/**
 * @ClassName: VideoPreviewActivity
 * @Description: 预览界面
 * @PackageName:com.mivibex.mpu
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, SensorEventListener {

	private TextView remainTimeView;
    private MPUSurfceView mSurfaceView;

	private RelativeLayout relativeLayout, relativeLayout2;
    private RecordView recordView2;
	private TextView batteryText, remainView, memoreCapacity, m4GText, previewStorageZw,resolutionView;

	private AudioView audioView2;
	private ImageView sdcardImage;
	private ImageView loginSuccessImage;
	private ImageView startTransmissionImage;
	private ImageView wifiImage;
	private ImageView gpsImage;
	private ImageView batteryImage;
	private ImageView batteryImage2;
	private ImageView m4GImage;
	private ImageView zwPTTdown;
	private RotateImageView mImageViewFlash;
    public SeekBar  mZoomSeekBar;
    public TextView mTextViewTransferInfo;
    /**
     * Holds the last formatted free-space text, such as "2.00G", written by showSDCapacity; it
     * stays null until a read succeeds.
     */
    public String TFCard;
    private TextView seekbarNumberView;

	/**
	 * Read by getLedColorRgb to choose between the charging and non-charging colour sets.
	 */
	public boolean isCharging = false;
	private int l;

	/**
	 * Source of the preview state used for the LED value and of the camera width and height shown
	 * as the resolution text.
	 */
	private MPUApplication mpu;
	/**
	 * Supplies the stored "m_counts" integer that controls whether the storage capacity is shown.
	 */
	private SharedTools sharedTools;
	private TextView confInfoTextView;

	private void showNewView() {
		FrameLayout.LayoutParams paramsSurfaceView;
		RelativeLayout.LayoutParams paramsFlash;
		RelativeLayout.LayoutParams paramsFlashImageButton;
		RelativeLayout.LayoutParams paramsSeekBar;
		RelativeLayout.LayoutParams paramsRecordView;
        // Only models in this list get the status-bar layout below; anything else falls through to
        // the phone branch, and a model matching neither is left unchanged.
        if (Build.MODEL.equals("vanzo6752_lwt_kk")
            ||  Build.MODEL.equals("T6A")
            ||  Build.MODEL.equals("4G_camera")
            ||  Build.MODEL.equals("ZW05")
            ||  Build.MODEL.equals("T7")
            ||  Build.MODEL.equals("T8")
            ||  Build.MODEL.equals("len6737t_36_n")
            ||  Build.MODEL.equals("YL-T5")
            ||  Utils.isZ128()
            ||  Build.MODEL.equals("DATANG V90")
            ||  Build.MODEL.equals("JW7127")
            ||  Build.MODEL.equals("ZW01")
            ||  Build.MODEL.equals("W08")
            ||  Utils.isZW()) {
			relativeLayout.setVisibility(View.VISIBLE);
            // The second status bar stays hidden on ZW01 and the ZW models, which show their
            // storage text elsewhere.
            if (!Build.MODEL.equals("ZW01")&&!Utils.isZW()) {
                relativeLayout2.setVisibility(View.VISIBLE);
            }
			DisplayMetrics metric = new DisplayMetrics();
			paramsSurfaceView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;     // 屏幕宽度（像素）
			int height = metric.heightPixels;   // 屏幕高度（像素）
			Log.d("VideoPreviewActivity",width+"  "+height);
			// Z128 and T8 skip these fixed pixel margins and use the screen-width based layout in
			// the else branch.
			if (!Utils.isZ128() && !Build.MODEL.equals("T8")) {
				paramsSeekBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 宽，高
				// The 23-pixel flash size is the default; ZW01 and DATANG V90 overwrite it below.
				paramsFlash = new RelativeLayout.LayoutParams(23, 23);

				// SurfaceView
                if (Build.MODEL.equals("ZW01")) {
                    paramsSurfaceView.setMargins(0, 19, 0, DensityUtil.dip2px(this, 185));
                }
                else if (Utils.isZW()) {
                    paramsSurfaceView.setMargins(0, 52, 0, DensityUtil.dip2px(this, 125));
                }
				else if (!Build.MODEL.equals("JW7127")) {
                    // JW7127 gets none of these margins, so its surface keeps the full-parent size
                    // with no insets.
                    paramsSurfaceView.setMargins(0, 19, 0, 19);
                }
				mSurfaceView.setLayoutParams(paramsSurfaceView);

				if (Build.MODEL.equals("ZW01")) {
					paramsFlash.setMargins(10, 225, 0, 0);
					paramsFlash.height = 25;
					paramsFlash.width = 25;
				} else if (Build.MODEL.equals("DATANG V90")) {
					paramsFlash.setMargins(130, 390, 0, 0);
					paramsFlash.height = 40;
					paramsFlash.width = 40;
				} else {
					paramsFlash.setMargins(30, 190, 0, 0);
				}
				mImageViewFlash.setLayoutParams(paramsFlash);

				// These seek-bar values are defaults, applied to every model on this path unless
				// DATANG V90, YL-T5 or ZW01 overwrite them before the params are set on the view.
				paramsSeekBar.setMargins(70, 195, 0, 0);
				paramsSeekBar.width = 180;
				paramsSeekBar.height = 17;
                if (Build.MODEL.equals("DATANG V90")) {
					paramsSeekBar.setMargins(200, 395, 0, 0);
					paramsSeekBar.width = 450;
					paramsSeekBar.height = 30;

					remainTimeView.setTextSize(14);
					recordView2.setTextSize(13);
					audioView2.setTextSize(13);
                } else if (Build.MODEL.equals("YL-T5")) {
                    // YL-T5 places the bar from the bottom of the screen. The top margin is height
                    // minus dip2px(60); for example, a 1280-pixel height and a 120-pixel
                    // conversion give 1160.
                    paramsSeekBar.setMargins(DensityUtil.dip2px(this,50), height - DensityUtil.dip2px(this,60), 0, 0);
                    paramsSeekBar.width = width - DensityUtil.dip2px(this,80);

                    paramsFlash.setMargins(DensityUtil.dip2px(this,10), height-DensityUtil.dip2px(this,65), 0, 0);
                    // The flash params were already set on the view earlier, so they are applied
                    // again to pass on the new YL-T5 margins.
                    mImageViewFlash.setLayoutParams(paramsFlash);

                    remainTimeView.setTextSize(15);
                    recordView2.setTextSize(15);
                    audioView2.setTextSize(15);
                }
                else if (Build.MODEL.equals("ZW01")) {
                    paramsSeekBar.setMargins(DensityUtil.dip2px(this,60), 225, 0, 0);
                    paramsSeekBar.width = 180;
                    paramsSeekBar.height = 15;
                }
				mZoomSeekBar.setLayoutParams(paramsSeekBar);
			}
			else {
				// Pushes the bottom group toward the right edge by using the screen width minus a
				// 25 dp conversion as its first margin.
				Utils.setViewMargin((RotateLayout) findViewById(R.id.bottom_parent_view_group),
						width - DensityUtil.dip2px(this, 25), 0, 0, 0);
				paramsSurfaceView.setMargins(0, DensityUtil.dip2px(this, 25), 0, DensityUtil.dip2px(this, 25));
				mSurfaceView.setLayoutParams(paramsSurfaceView);
				Utils.setViewMargin(mZoomSeekBar,DensityUtil.dip2px(this, 120),0,0,DensityUtil.dip2px(this, 30));
				Utils.setViewMargin(mImageViewFlash,DensityUtil.dip2px(this, 5),0,0,DensityUtil.dip2px(this, 27));
				recordView2.setTextSize(16);
				audioView2.setTextSize(16);
				// Z128 overrides the size-16 text set just above, so these calls must stay after
				// them.
				if (Utils.isZ128()) {
					remainTimeView.setTextSize(14);
					recordView2.setTextSize(13);
					audioView2.setTextSize(13);
					batteryText.setTextSize(12);
				}
			}
            // JW7127 hides the zoom number, realigns the resolution and transfer texts, resizes
            // the icons, and clears every status background to colour 0 so the bars draw with no
            // fill.
            if (Build.MODEL.equals("JW7127")) {
                seekbarNumberView.setVisibility(View.GONE);
                LinearLayout mBatteryIcoLinearLayout = (LinearLayout) findViewById(R.id.battery_parent);
                LinearLayout raletiveLeft = (LinearLayout) findViewById(R.id.raletiveLeft_view);
                // A new params object is created for each view so that the two views do not share
                // one instance.
                paramsRecordView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this, 25));
                paramsRecordView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                resolutionView.setLayoutParams(paramsRecordView);

				paramsRecordView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsRecordView.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsRecordView.topMargin=420;
                mTextViewTransferInfo.setLayoutParams(paramsRecordView);
                Utils.changeViewSize(batteryImage, DensityUtil.dip2px(this, 23), DensityUtil.dip2px(this, 16));
                Utils.changeViewSize(batteryImage2, DensityUtil.dip2px(this, 23), DensityUtil.dip2px(this, 16));
                Utils.setViewMargin(batteryImage,0,0,4,0);
                Utils.setViewMargin(batteryImage2,0,0,4,0);
                Utils.changeViewSize(mImageViewFlash,50,50);
                Utils.changeViewSize(mZoomSeekBar,30,420);

                Utils.setViewMargin(mZoomSeekBar,215,0,DensityUtil.dip2px(this, 290),0);
                Utils.setViewMargin(mImageViewFlash,150,0,DensityUtil.dip2px(this, 285),0);

                relativeLayout.setBackgroundColor(0);
                relativeLayout2.setBackgroundColor(0);
                raletiveLeft.setBackgroundColor(0);
                mBatteryIcoLinearLayout.setBackgroundColor(0);
				remainTimeView.setBackgroundColor(0);
				loginSuccessImage.setBackgroundColor(0);
				startTransmissionImage.setBackgroundColor(0);
				wifiImage.setBackgroundColor(0);
				gpsImage.setBackgroundColor(0);
				m4GText.setBackgroundColor(0);
				m4GImage.setBackgroundColor(0);
				batteryImage.setBackgroundColor(0);
				batteryImage2.setBackgroundColor(0);
				batteryText.setBackgroundColor(0);
                resolutionView.setBackgroundColor(0);
                remainView.setBackgroundColor(0);
                 zwPTTdown.setBackgroundColor(0);
			}
			// Flash and zoom are hidden on these models after their layout was set, so the layout
			// values above have no visible effect for them.
			if (Build.MODEL.equals("4G_camera")||Build.MODEL.equals("W08")||Utils.isZW()||Build.MODEL.equals("ZW05")) {
                mImageViewFlash.setVisibility(View.GONE);

                mZoomSeekBar.setVisibility(View.GONE);
            }
            // The configuration text (top 190) sits above the transfer text (top 210), both
            // centred horizontally.
            if (Build.MODEL.equals("ZW01")||Utils.isZW()) {
                RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params4.topMargin=190;
                params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                confInfoTextView.setLayoutParams(params4);
				RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params5.topMargin=210;
				mTextViewTransferInfo.setLayoutParams(params5);
            }
            if (Build.MODEL.equals("W08")) {
                // W08 replaces any surface margins set earlier with a fixed 210x320 centred size.
                paramsSurfaceView = new FrameLayout.LayoutParams(210, 320, Gravity.CENTER);
                mSurfaceView.setLayoutParams(paramsSurfaceView);
                LinearLayout raletiveLeft = (LinearLayout) findViewById(R.id.raletiveLeft_view);
                Utils.setViewMargin(raletiveLeft,5,0,0,0);
                RotateLayout mLayoutReference1 = (RotateLayout) findViewById(R.id.all_parent_view_group);
                RotateLayout mLayoutReference2 = (RotateLayout) findViewById(R.id.bottom_parent_view_group);
                // Both groups are rotated 270 degrees, and only the top group is also shifted 225
                // pixels along X.
                mLayoutReference1.setOrientation(270);
                mLayoutReference1.setTranslationX(225);

                mLayoutReference2.setOrientation(270);

                m4GText.setTextSize(12);
                batteryText.setTextSize(13);
                remainTimeView.setTextSize(14);
                recordView2.setTextSize(14);
                audioView2.setTextSize(14);

                Utils.changeViewSize(loginSuccessImage,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 19));
                Utils.changeViewSize(wifiImage,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 19));
                Utils.changeViewSize(gpsImage,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 19));
                Utils.changeViewSize(batteryImage,DensityUtil.dip2px(this, 18),DensityUtil.dip2px(this, 13));
                Utils.changeViewSize(batteryImage2,DensityUtil.dip2px(this, 18),DensityUtil.dip2px(this, 13));
                Utils.changeViewSize(m4GImage,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 21));
                Utils.changeViewSize(recordView2,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 95));
                Utils.changeViewSize(audioView2,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 80));
				Utils.changeViewSize(batteryText,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 28));
                Utils.changeViewSize(startTransmissionImage,DensityUtil.dip2px(this, 19),-1);
                Utils.setViewMargin(startTransmissionImage,0,0,3,0);
                Utils.setViewMargin(loginSuccessImage,0,0,3,0);
                Utils.setViewMargin(wifiImage,3,0,3,0);
                Utils.setViewMargin(gpsImage,3,0,3,0);
                Utils.setViewMargin(m4GText,3,0,3,0);
                Utils.setViewMargin(m4GImage,0,0,3,0);
                Utils.setViewMargin(batteryImage,3,0,5,0);
                Utils.setViewMargin(batteryImage2,3,0,5,0);
                Utils.setViewMargin(batteryText,3,0,3,0);
                Utils.setViewMargin(recordView2,0,0,3,0);
                Utils.setViewMargin(audioView2,0,0,3,0);
                Utils.setViewMargin(remainTimeView,5,0,3,0);
                Utils.setViewMargin(seekbarNumberView,10,0,0,0);
            }

			// Capacity is shown only when the external storage reports it is mounted.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// The capacity is shown only when at least the stored "m_counts" storages are
				// listed; with the default of 0 this is always true.
				if (MPUPath.listAvaliableStorage(this).size()>=sharedTools.getShareInt("m_counts",0))
				{
                // For this model the record path is checked for null before reading it; the other
                // models pass it as is, and any exception is caught inside showSDCapacity.
                if (Build.MODEL.equals("len6737t_36_n")) {
                    if(MPUPath.MPU_USER_PATH_RECORD!=null) {
                        showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);
                    }
                }
                else {
                    showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);
				}
				 }
                // JW7127 calls showSDCapacity here regardless of the count check, so when that
                // check passes it is called twice with the same path.
                if (Build.MODEL.equals("JW7127")) {
                    showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);
                }
			}
		}
		else if (Utils.isMobilePhone()) {
			paramsFlashImageButton = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 25), DensityUtil.dip2px(this, 25));
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int height = metric.heightPixels;   // 屏幕高度（像素）
			paramsFlashImageButton.setMargins(DensityUtil.dip2px(this, 15),DensityUtil.dip2px(this, 70), 0, 0);
			mImageViewFlash.setLayoutParams(paramsFlashImageButton);
			paramsSeekBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The rotated seek-bar group is centred vertically around the middle of the screen.
			// For example, a 1920-pixel height and a 375-pixel conversion of 125 dp give a top
			// margin of 585.
			paramsSeekBar.setMargins(DensityUtil.dip2px(this, 15),height / 2 - DensityUtil.dip2px(this, 125), 0, 0);
			RotateLayout mLayoutReference = (RotateLayout) findViewById(R.id.preview_seek_bar_view_group);
			mLayoutReference.setOrientation(270);
			mLayoutReference.setLayoutParams(paramsSeekBar);
			if (Build.MODEL.equals("DSJ-AI")) {
				relativeLayout2.setVisibility(View.VISIBLE);

				Utils.setViewMargin(mSurfaceView,0,0,0,DensityUtil.dip2px(this, 65));

				seekbarNumberView.setVisibility(View.GONE);
				// Shows the camera size as width "x" height, for example "1280x720".
				resolutionView.setText(mpu.getCameraParam().width+"x"+ mpu.getCameraParam().height);
				Utils.setViewMargin(resolutionView,DensityUtil.dip2px(this, 130),0,0,0);
			}
			else if (Build.MODEL.equals("msm8953 for arm64")) {
                Utils.setViewMargin(mZoomSeekBar,DensityUtil.dip2px(this, 90),0,0,DensityUtil.dip2px(this, 30));
                paramsFlash = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 25), DensityUtil.dip2px(this, 25));
                DisplayMetrics metric1 = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric1);
                paramsFlash.setMargins(DensityUtil.dip2px(this, 15),DensityUtil.dip2px(this, 273), 0, 0);
                mImageViewFlash.setLayoutParams(paramsFlash);

                // This model gets a fixed 155-pixel-high surface, centred, at full width.
                paramsSurfaceView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 155, Gravity.CENTER);
                mSurfaceView.setLayoutParams(paramsSurfaceView);
            }
			else if (Build.MODEL.equals("DSJ-LVGL1") ){
				relativeLayout2.setVisibility(View.VISIBLE);

				Utils.setViewMargin(mSurfaceView,0,0,0,DensityUtil.dip2px(this, 100));

				seekbarNumberView.setVisibility(View.GONE);
				resolutionView.setText(mpu.getCameraParam().width+"x"+ mpu.getCameraParam().height);
				Utils.setViewMargin(resolutionView,DensityUtil.dip2px(this, 130),0,0,0);

                paramsFlash = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 25), DensityUtil.dip2px(this, 25));
                paramsFlash.setMargins(DensityUtil.dip2px(this, 15),DensityUtil.dip2px(this, 55), 0, 0);
				mImageViewFlash.setLayoutParams(paramsFlash);
			}
		}
	}

	/**
	 * Before choosing a value it always calls setLedColor(0, false), so even a caller that only
	 * reads the result triggers that device call. Record takes priority over audio, and each has
	 * one value for charging and another for not charging. Idle gives 0x0000ff while charging and
	 * 0x00ff00 otherwise.
	 */
	public int getLedColorRgb(){
		DeviceManager.getInstance().setLedColor(0,false);
		if(isCharging){
			if (mpu.getPreviewEntity().isRecord()) {
				return 0xff00ff;
			}else if(mpu.getPreviewEntity().isAudio()) {
				return 0xffffff;
			} else {
				// 充电且未录像
				return 0x0000ff;
			}
		} else {
			if (mpu.getPreviewEntity().isRecord()) {
				return 0xff0000;
			}else if(mpu.getPreviewEntity().isAudio()) {
				return 0xffff00;
			} else {
				return 0x00ff00;
			}
		}
	}

	/**
	 * Only the listed models, which here also include the TW models, get an update; any other
	 * model leaves the views untouched.
	 */
	public void showSDCapacity(String path) {
	    if (Build.MODEL.equals("vanzo6752_lwt_kk") ||
                Build.MODEL.equals("T6A") ||
                Build.MODEL.equals("4G_camera") ||
                Build.MODEL.equals("ZW05") ||
                Build.MODEL.equals("T7") ||
                Build.MODEL.equals("T8")  ||
                Build.MODEL.equals("len6737t_36_n") ||
                Build.MODEL.equals("YL-T5") ||
                Utils.isZ128() ||
                Build.MODEL.equals("DATANG V90") ||
                Build.MODEL.equals("JW7127") ||
                Build.MODEL.equals("ZW01") ||
                Build.MODEL.equals("W08") ||
                Utils.isTW() ||
				Utils.isZW()
                ) {
			// Any exception stops the update where it happened. The texts already set stay in
			// place, and the remaining-time view keeps its earlier state.
			try {
                StatFs sf = new StatFs(path);
                // A filesystem reporting zero blocks returns early without touching any view.
                if (sf.getBlockCount() == 0) {
					return;
                }
                long blockSize = sf.getBlockSize(); // 文件系统块大小
                long availCount = sf.getAvailableBlocks(); // 获得可用的块的个数
                // Free bytes are divided down to gigabytes with two decimals. For example, a block
                // size of 4096 and 524288 free blocks give 2147483648 bytes, shown as "2.00". The
                // pattern uses the default locale, so the decimal separator can differ between
                // locales.
                String totalSpace = String.format("%3.2f",((double) blockSize * (double) availCount) / 1024
                        / 1024 / 1024);
                // The text goes to one of three views: the ZW view, the TW view, or the general
                // remaining view, which also gets the sdcard icon.
                if (Build.MODEL.equals("ZW01") || Utils.isZW()) {
					previewStorageZw.setText(totalSpace + "G");
                } else if(Utils.isTW()){
                	memoreCapacity.setText(totalSpace+"G");
                }else {
					remainView.setText(totalSpace + "G");
					sdcardImage.setImageDrawable(getResources().getDrawable(R.drawable.sdcard));
				}
                TFCard = totalSpace + "G";
                // Free megabytes are divided by 0.2 and passed to secToTime. For example, 2048 MB
                // becomes 10240.
                int durationRemain = (int)((blockSize*availCount/1024/1024)/0.2);
                remainTimeView.setText(secToTime(durationRemain));
                // The remaining view is made visible except on ZW01, W08 and the ZW models, even
                // though on ZW and TW it did not receive the new text.
                if (!Build.MODEL.equals("ZW01")&&!Build.MODEL.equals("W08")&&!Utils.isZW()) {
                    remainView.setVisibility(View.VISIBLE);
                }
                // The sdcard icon is shown on all other listed models and hidden on 4G_camera,
                // ZW05, ZW01, W08, JW7127 and the ZW models.
                if (!(Build.MODEL.equals("4G_camera")||Build.MODEL.equals("ZW05")||Build.MODEL.equals("ZW01")||Build.MODEL.equals("W08")
                        || Build.MODEL.equals("JW7127"))&&!Utils.isZW()) {
                    sdcardImage.setVisibility(View.VISIBLE);
                }
                else {
                    sdcardImage.setVisibility(View.GONE);
                }
                remainTimeView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // 存储信息读取失败时不更新显示
            }
        }
	}
}
