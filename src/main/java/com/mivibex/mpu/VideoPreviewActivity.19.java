/*
 * Drives the on-screen-display (OSD) editing panel of the preview screen, along with the record
 * and audio indicators and the storage-path setup. The selected OSD item index is read from the
 * SharedTools key "osdItem" (default 1), and the mode from "osd.type": 0 selects the video OSD
 * config, anything else the photo OSD config. initSeekBar loads that item's enable flag, position
 * and custom text into the widgets, and the listeners attached by osdSeekBarChange write widget
 * changes back into the same config object. Video config edits are sent at once through initOSD on
 * the service connection; photo config edits are only stored. Several methods choose between two
 * sets of indicator views based on Build.MODEL.
 */
package com.mivibex.mpu;
import android.app.Activity;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.mivibex.adapter.BVPU_OSD_CONFIG;
import com.mivibex.common.ListViewOSDRenderEntity;
import com.mivibex.common.MPULoadConfig;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.common.Utils;
import com.mivibex.dialog.OsdEditTextDialog;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.share.SharedTools;
import com.mivibex.view.AudioView;
import com.mivibex.view.RecordView;

import java.io.File;

import org.opencv.facetrackmatch.facedetect.FaceMask;

/**
 * 主界面(MPU视频预览)
 */

public class VideoPreviewActivity extends Activity implements View.OnClickListener, SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    private MPUService.Connection mConnection;
    private RecordView recordView, recordView2;
    private AudioView audioView, audioView2;
    public static boolean mExternalStorageAvailable = false;
    public static boolean mExternalStorageWriteable = false;
    public boolean bTran = false;
    public Button mButtonTransfer;
    public static SeekBar osdXSeekBar;
    public static SeekBar osdYSeekBar;
    public static EditText osdEdit;
    public static CheckBox osdCheckBox;
    private LinearLayout osdLayoutEdit;
    private FaceMask faceMask;
    private ListViewOSDRenderEntity osdRenderEntity;
    private SharedTools sharedTools;
    private MPUApplication mpu;
    private InputMethodManager imm;
    /**
     * osdXed and osdYed are seek bar percentages (0 to 100) derived from the pixel positions osdX
     * and osdY over the frame size osdW by osdH. initSeekBar sets osdW and osdH to -1 when the
     * photo camera is not open.
     */
    private int osdXed, osdYed, osdX, osdY, osdW, osdH;
    private View osdViewEdit;
    private MPUSavaJPG mpuSavaJPG;
    private MPULoadConfig mpuconfig;
    private int z;

    /**
     * 自定义OSD相关布局
     */
    public void hideOSDCustom() {
        // Only item 1 has the editable custom-text row, so selecting any other item hides it.
        int osdItem = sharedTools.getShareInt("osdItem", 1);
        if (osdItem != 1) {
            osdLayoutEdit.setVisibility(View.GONE);
            osdViewEdit.setVisibility(View.GONE);
        } else {
            osdLayoutEdit.setVisibility(View.VISIBLE);
            osdViewEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On the listed models the text is edited in a dialog rather than inline, so key events
        // pass through untouched.
        if (Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")||Build.MODEL.equals("T8")) {

        } else {
            // imm may still be null here, so it is checked before isActive is called.
            if (imm == null) {
                return super.dispatchKeyEvent(event);
            }
            if (imm.isActive()) {
                // Back while the input method is active ends inline editing: the field loses focus
                // and gets the unfocused background, reversing what the click listener set. The
                // event is still passed on to the default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    osdEdit.setFocusable(false);
                    osdEdit.setFocusableInTouchMode(false);
                    osdEdit.setBackgroundResource(R.drawable.bg_osd_edittext_unfocused);
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * initSeekBar runs before the listeners are attached. On the first call, its setChecked and
     * setProgress calls therefore do not write back into the config.
     */
    public void osdSeekBarChange() {
        initSeekBar();
        osdEdit.addTextChangedListener(osdTextWatcher);
        osdXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Converts the percentage to pixels. For example, progress 25 with osdW 1280 gives
                // 0.25 × 1280 = 320. This happens only when the drag stops, so the config is
                // written once per drag.
                int osdx = (int) (seekBar.getProgress() * 1.0 / 100 * osdW);
                if (sharedTools.getShareInt("osd.type", 0) == 0) {
                    // In video mode, progress 0 is stored as position 1 rather than 0. Other
                    // values use the scaled pixel position.
                    mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iPosX = seekBar.getProgress() == 0 ? 1 : osdx;
                    mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iScaleX = 0;
                    // Sends the whole serialized config and the font path to the service, so the
                    // preview reflects the new position right away.
                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                } else {
                    // Photo mode keeps both the pixel position and the raw percentage in iScaleX.
                    // initSeekBar reads that percentage back when the frame size is unknown (-1).
                    mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iPosX = osdx;
                    mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iScaleX = seekBar.getProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        osdYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Same conversion on the vertical axis. For example, progress 50 with osdH 720
                // gives 360.
                int osdy = (int) (seekBar.getProgress() * 1.0 / 100 * osdH);
                if (sharedTools.getShareInt("osd.type", 0) == 0) {
                    mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iPosY = seekBar.getProgress() == 0 ? 1 : osdy;
                    mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iScaleY = seekBar.getProgress();
                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                } else {
                    mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iPosY = osdy;
                    mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iScaleY = seekBar.getProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        osdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Video mode: every branch below ends with a push of the config through initOSD.
                if (sharedTools.getShareInt("osd.type", 0) == 0) {

                    if (isChecked) {
                        int currentOsdItem = sharedTools.getShareInt("osdItem", 1);
                        // Item 6 carries the "●REC" text. Checking it turns on the device-state
                        // flag, but the item is enabled only while a recording is running.
                        if (currentOsdItem == 6) {
                            mpu.getPreviewEntity().setOsdDeviceState(true);
                            if (mpu.getPreviewEntity().isRecord()) {
                                mpu.getOSDConfig().stItem[6].szRenderText = "●REC";
                                mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 1;
                            } else {
                                mpu.getOSDConfig().stItem[6].szRenderText = "●REC";
                                mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 0;
                            }
                            // The stored render style is the 0-based position from osdRenderEntity
                            // plus one, so position 0 becomes style 1.
                            mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iRenderStyle = (osdRenderEntity.getoRenderPostion() + 1);
                        } else {
                            mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 1;
                            mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iRenderStyle = osdRenderEntity.getoRenderPostion() + 1;
                            // For item 1, the text currently in the edit field becomes the
                            // config's custom text when the item is enabled.
                            if (sharedTools.getShareInt("osdItem", 1) == 1) {
                                mpu.getOSDConfig().szCustomText = osdEdit.getText().toString();
                            }
                        }

                    } else {
                        // Unchecking disables the item. For item 6 it also clears the render text
                        // and the device-state flag.
                        mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 0;
                        if (sharedTools.getShareInt("osdItem", 1) == 6) {
                            mpu.getOSDConfig().stItem[6].szRenderText = "";
                            mpu.getPreviewEntity().setOsdDeviceState(false);
                        }
                    }

                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                } else {
                    // Photo mode only stores the changes. The custom text is copied on check
                    // whatever the selected item is.
                    if (isChecked) {
                        mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 1;
                        mpu.getPhotoOSDConfig().szCustomText = osdEdit.getText().toString();
                    } else {
                        mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 0;
                    }
                }
            }
        });

        osdEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listed models edit the text in OsdEditTextDialog. Other models make the
                // inline field focusable and give it focus, which lets it take input.
                if (Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")||Build.MODEL.equals("T8")) {
                    osdEdit.setBackgroundResource(R.drawable.bg_edittext);
                    OsdEditTextDialog osdEditTextDialog = new OsdEditTextDialog(VideoPreviewActivity.this);
                    osdEditTextDialog.show();

                } else {
                    osdEdit.setFocusable(true);
                    osdEdit.setFocusableInTouchMode(true);
                    osdEdit.requestFocus();
                    osdEdit.setBackgroundResource(R.drawable.bg_edittext);
                }
            }
        });

        osdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action ends inline editing and consumes the event by returning true.
                // Any other action returns false and falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    osdEdit.setFocusable(false);
                    osdEdit.setFocusableInTouchMode(false);
                    osdEdit.setBackgroundResource(R.drawable.bg_osd_edittext_unfocused);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Picks the config and frame size for the current mode, then fills the checkbox, both seek
     * bars and, for item 1, the text field from the selected item.
     */
    public void initSeekBar() {
        BVPU_OSD_CONFIG bvpuOsdConfig;
        if (sharedTools.getShareInt("osd.type", 0) == 0) {
            bvpuOsdConfig = mpu.getOSDConfig();
            osdW = mpu.getCameraParam().width;
            osdH = mpu.getCameraParam().height;
        } else {
            bvpuOsdConfig = mpu.getPhotoOSDConfig();
            // With camera type 0 in photo mode, the frame size is the picture size of the open
            // camera. MPUSavaJPG is created once and reused on later calls.
            if (mpu.getCameraType() == 0) {

                if (mpuSavaJPG == null) {
                    mpuSavaJPG = new MPUSavaJPG(this);
                }
                Camera camera = mpu.getBvpu_Camera().getCamera();
                if (camera == null) {
                    // With no open camera, -1 marks the size as unknown, and the stored
                    // percentages are used instead.
                    osdW = osdH = -1;
                } else {

                    Camera.Size PreviewSize = mpuSavaJPG.getPictureSize(camera);
                    osdW = PreviewSize.width;
                    osdH = PreviewSize.height;
                }
            } else {
                osdW = mpu.getCameraParam().width;
                osdH = mpu.getCameraParam().height;
            }
        }

        if (bvpuOsdConfig.stItem[sharedTools.getShareInt("osdItem", 1)].iEnable == 1) {
            osdCheckBox.setChecked(true);
        } else {
            osdCheckBox.setChecked(false);
        }
        // Unknown size: the seek bars take the percentages that photo mode stored in iScaleX and
        // iScaleY.
        if (osdH == -1 && osdW == -1) {
            osdXed = bvpuOsdConfig.stItem[sharedTools.getShareInt("osdItem", 1)].iScaleX;
            osdYed = bvpuOsdConfig.stItem[sharedTools.getShareInt("osdItem", 1)].iScaleY;
        } else {
            osdX = bvpuOsdConfig.stItem[sharedTools.getShareInt("osdItem", 1)].iPosX;
            osdY = bvpuOsdConfig.stItem[sharedTools.getShareInt("osdItem", 1)].iPosY;
            // Pixel position to percentage. For example, iPosX 320 with osdW 1280 gives 320 / 1280
            // × 100 = 25.
            osdXed = (int) (osdX * 1.0 / osdW * 100);
            osdYed = (int) (osdY * 1.0 / osdH * 100);

        }
        osdXSeekBar.setProgress(osdXed);
        osdYSeekBar.setProgress(osdYed);
        // The text field is refreshed only for item 1. It is left non-focusable until the user
        // clicks it.
        if (sharedTools.getShareInt("osdItem", 1) == 1) {
            if (sharedTools.getShareInt("osd.type", 0) == 0) {
                osdEdit.setText(mpu.getOSDConfig().szCustomText);
            } else {
                osdEdit.setText(mpu.getPhotoOSDConfig().szCustomText);
            }
            osdEdit.setFocusable(false);
            osdEdit.setFocusableInTouchMode(false);
            osdEdit.setBackgroundResource(R.drawable.bg_osd_edittext_unfocused);
        }
    }

    /**
     * Runs only when auto-login is enabled in the preview entity. Platform 2 starts the ONVIF
     * server; other platforms go through loginMPU.
     */
    private void autoLogin() {
        // 自动登录
        if (mpu.getPreviewEntity().isAutoLogin()) {
            if (mpu.getPreviewEntity().getPlatform() == 2) {
                // The check on the button label keeps the server from being started twice. A
                // return of 0 from ctrlOnvifServer counts as success, which switches the button to
                // Close and sets bTran.
                if (mButtonTransfer.getText().toString().equals(getString(R.string.Start))) {
                    if (mConnection.ctrlOnvifServer("onvif_server_start", mpu.getOnvifParam(this)) == 0) {
                        mButtonTransfer.setText(getString(R.string.Close));
                        bTran = true;
                        loginEnable(true);
                    } else {
                        Toast.makeText(VideoPreviewActivity.this, getString(R.string.StartFail), Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                loginMPU();
            }
        }
    }

    /**
     * The record indicator and the pre-record indicator are handled together. The second argument
     * to recordVisibility is 1 for recording and 0 for pre-record, as the calls here pass.
     */
    public void onRecord(boolean isRecord) {
        if (isRecord) {
            // Starting a recording hides the pre-record indicator first, so both are never shown
            // at once.
            if (mpu.getPreviewEntity().isPreRecord()) {
                onPreRecord(false);
            }
            // The listed models use recordView2. When recording stops, that view is also hidden
            // entirely.
            if (Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7")|| Build.MODEL.equals("len6737t_36_n") ||Build.MODEL.equals("YL-T5") || Utils.isZ128() || Build.MODEL.equals("DATANG V90")|| Build.MODEL.equals("W08") || Build.MODEL.equals("JW7127")) {
                recordView2.recordVisibility(isRecord, 1);
            } else {
                recordView.recordVisibility(isRecord, 1);
            }
        } else {
            if (Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7")|| Build.MODEL.equals("len6737t_36_n") ||Build.MODEL.equals("YL-T5") || Utils.isZ128() || Build.MODEL.equals("DATANG V90")|| Build.MODEL.equals("W08") || Build.MODEL.equals("JW7127")) {
                recordView2.recordVisibility(isRecord, 1);
                recordView2.setVisibility(View.GONE);
            } else {
                recordView.recordVisibility(isRecord, 1);
            }
            // Stopping a recording brings the pre-record indicator back when pre-record is
            // enabled.
            if (mpu.getPreviewEntity().isPreRecord()) {
                onPreRecord(true);
            }
        }
    }

    /**
     * Shows or hides only the pre-record state, on the same view that onRecord chooses for this
     * model.
     */
    public void onPreRecord(boolean isPreRecord) {
        if (Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7")|| Build.MODEL.equals("len6737t_36_n") ||Build.MODEL.equals("YL-T5") || Utils.isZ128() || Build.MODEL.equals("DATANG V90")|| Build.MODEL.equals("W08") || Build.MODEL.equals("JW7127")) {
            recordView2.recordVisibility(isPreRecord, 0);
        } else {
            recordView.recordVisibility(isPreRecord, 0);
        }
    }

    public void onAudio(boolean isAudio) {
        // Same model split as onRecord. On the listed models, audioView2 is also hidden entirely
        // when audio is off.
        if (Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7")|| Build.MODEL.equals("len6737t_36_n") ||Build.MODEL.equals("YL-T5") || Utils.isZ128() || Build.MODEL.equals("DATANG V90")|| Build.MODEL.equals("W08") || Build.MODEL.equals("JW7127")) {

            audioView2.audioVisibility(isAudio);
            if (!isAudio)
                audioView2.setVisibility(View.GONE);
        } else {
            audioView.audioVisibility(isAudio);
        }
    }

    public FaceMask getFaceView() {
        return faceMask;
    }

    /**
     * Refreshes the two static storage flags from the count of usable storage volumes and the
     * primary external storage state.
     */
    public void updateExternalStorageState() {

        String state = Environment.getExternalStorageState();

        int nStorageCnt = 0, nStorageCntSave = sharedTools.getShareInt("m_counts", 0);
        nStorageCnt = MPUPath.listAvaliableStorage(this).size();
        // Fewer volumes than the count saved under "m_counts" counts as removed storage, so both
        // flags turn false. The one exception is a single model, where both are forced true.
        if (nStorageCnt < nStorageCntSave) {
            if (Build.MODEL.equals("JW7127")){
                mExternalStorageAvailable = mExternalStorageWriteable = true;
            }else{
                mExternalStorageAvailable = mExternalStorageWriteable = false;
            }
      
        } else {
            // Mounted means readable and writable. Read-only mounted means available but not
            // writable. Any other state clears both flags.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mExternalStorageAvailable = mExternalStorageWriteable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
            } else {
                mExternalStorageAvailable = mExternalStorageWriteable = false;
            }
        }
    }

    /**
     * Only when no custom root is configured, the app's external files directory is created.
     * getExternalFilesDir can return null when storage is unavailable, which is why the null check
     * is needed.
     */
    private void createSystemPath() {
        boolean isCustomizeRoot = mpuconfig.haveRoot(MPUPath.MPU_PATH_CUSTOMIZE);
        if (!isCustomizeRoot) {
            File file = getExternalFilesDir(null);
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
        }
    }

    public void dealWithPathProblem() {

        // The record path comes from the saved "record_path" preference, with the default path as
        // fallback. One model always uses the default path.
        MPUPath.MPU_USER_PATH_RECORD = sharedTools.getShareString("record_path", MPUPath.getDefaultPath(this));
        if (Build.MODEL.equals("h603t")) {
            MPUPath.MPU_USER_PATH_RECORD = MPUPath.getDefaultPath(getApplicationContext());
        }
        // The customized root is used when mpuconfig reports one. Otherwise the common root is
        // used, and updatePath rebuilds MPUPath from the chosen root.
        String rootPath = mpuconfig.haveRoot(MPUPath.MPU_PATH_CUSTOMIZE) ? MPUPath.MPU_PATH_CUSTOMIZE : MPUPath.MPU_PATH_COMMON;
        MPUPath.updatePath(rootPath);
    }
}
