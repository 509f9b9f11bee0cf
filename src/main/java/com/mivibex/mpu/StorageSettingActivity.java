/*
 * Shows and edits storage and file-naming settings: numeric recording times, video and photo name
 * patterns, the video container and the record path. Values come from the application's preview
 * entity and the SharedTools preferences. Radio groups and name watchers write back at once, while
 * the numeric fields are parsed only in finish(). Every sample name reuses one timestamp and the
 * device ID taken in onCreate, and the chosen video pattern is mirrored into the EditText
 * preference, which the device_name_modify receiver re-reads. Storage volumes are measured once
 * and turned into radio buttons; picking one updates the record path, creates folders and sends a
 * RecordPathCast broadcast.
 */
package com.mivibex.mpu;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivibex.codec.MP4MuxerAPI;
import com.mivibex.common.FileNameFormat;
import com.mivibex.common.HyteraMPUParameter;
import com.mivibex.common.MPUDefaultDevice;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPULoadConfig;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MPUToast;
import com.mivibex.common.UsbClientTool;
import com.mivibex.common.Utils;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.view.ClickItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * State lives in three places that the handlers below keep in step: the preview entity from
 * MPUApplication, the SharedTools keys EditText, RadioButtonPosition and record_path, and the
 * views themselves. Build.MODEL picks layouts and input ranges. One model is driven only by key
 * codes through itemIndex. Another replaces the pre-record and extend-record fields with
 * ClickItems that open StorageTimeActivity.
 */
public class StorageSettingActivity extends BaseActivity {
    private EditText editTextStorageTime;
    private EditText editTextPreRecordTime;
    private EditText editTextExtendRecordTime;
    private RadioGroup radioGroup;
    private RadioGroup videoGroup;
    private RadioButton mkvButton;
    private RadioButton mp4Button;
    /**
     * Right-hand radio markers. In most branches of this screen the chosen entry gets img_off and
     * the other entries get img_on.
     */
    private Drawable img_on;
    private Drawable img_off;
    private TextView storageText;
    private TextView preRecordText;
    private TextView extendRecordText;
    private BackActionBarFragment fragment;
    private FragmentManager manager;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private RadioButton radioButton5;
    private ScrollView scrollView;
    private RelativeLayout slayout;
    private LinearLayout linearLayout;
    private EditText editText;

    private Date curDate;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Stamp in yyyyMMdd_HHmmss form, taken once in onCreate. Every sample name on this screen
     * reuses it, so the previews do not advance while the screen stays open.
     */
    private String tempTime;
    private SharedTools sharedTools;
    /**
     * Upper-case hex of the server device ID; for example, ID 1234567 gives 12D687, which appears
     * in names such as PU_12D687_00_<stamp>.jpg.
     */
    private String PUID;
    /**
     * Value from UsbClientTool.getPID(), used only in the PID_<PID>_00_<stamp> pattern of the
     * second naming button.
     */
    private String PID;
    private MPUApplication mpu;
    private RadioGroup photoGroup;
    private RadioButton photoDefaultBtn;
    private RadioButton photoCustomBtn;
    private EditText photoEdit;
    private LinearLayout photoLayout;
    private EditText photoEditExample;
    private EditText videoEdit;
    private TextView recordContainerText;


    private EditText photoContinuousEdit;
    private TextView photoContinuousText;
    private TextView videoNameText;
    private TextView photoText;
    private EditText stroageCleanCycleEditView;
    private TextView stroageCleanCycleTextView;

    private EditText photoBurstNumEditText;
    private TextView photoBurstNumTextView;

    private ClickItem exRecordClickItem;
    private ClickItem preRecordClickItem;
    private View exRecordView;
    private View preRecordView;

    private ClickItem storageClickItem;
    /**
     * Labels for up to three volumes, in the order built-in, external, external 2. Filled in
     * defaultStoragePathSetting and read by index when the storage buttons are labelled.
     */
    private List<String> items = null;
    private String strPath;
    /**
     * Extension appended to every video sample name, switched between .mkv and .mp4 by the
     * container group. It must be set before any name is built, which is why the container block
     * in initView runs before the naming blocks.
     */
    private String recordContainer = ".mkv";
    private MPUDefaultDevice defaultDevice;
    private RadioGroup groupText;
    /**
     * Filled by defaultStoragePathSetting from realStoragePath. Each one stays null when the
     * volume layout gives it no value, for example externalSDCard when only one volume was
     * measured.
     */
    private String externalSDCard;
    private String builtInCard;
    private String externalSDCard2;

    /**
     * Volumes from MPUPath.listAvaliableStorage, read once in onCreate. Later code checks
     * isRemoveable on this list using realStoragePath's indexes, and the two line up only when
     * selectStorageItem skipped no volume.
     */
    private List<StorageInfo> storages;


    /**
     * Registered in onCreate for the device_name_modify action and unregistered in onDestroy, so
     * it only runs while this activity exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the device-name pattern is active. It shows the stored EditText
            // preference, falling back to deviceName_<stamp><ext>/aac when none is stored.
            if (FileNameFormat.FORMAT_TYPE_DeviceName == mpu.getPreviewEntity().getFileFormatType()) {
                editText.setText(sharedTools.getShareString("EditText", mpu.getServerParam().szDeviceName
                        + "_" + tempTime + recordContainer + "/aac"));
            }
        }
    };
    private MPULoadConfig mpuConfig;

    /**
     * Copies the photo custom-name field into the preview entity on every edit and rebuilds the
     * sample name. It is attached after photoEdit is filled from the entity, so loading the saved
     * name does not fire it.
     */
    TextWatcher photoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            mpu.getPreviewEntity().setPhotoCustomName(arg0.toString());
            // An empty name gives PU_12D687_00_<stamp>.jpg. The name cam1 gives
            // PU_12D687_00_<stamp>_cam1.jpg.
            if (arg0.toString().equals("")) {
                photoEditExample.setText("PU_" + PUID + "_00_" + tempTime + ".jpg");
            } else {
                photoEditExample.setText("PU_" + PUID + "_00_" + tempTime + "_" + mpu.getPreviewEntity().getPhotoCustomName() + ".jpg");
            }
        }
    };
    /**
     * Keeps the entity's custom video name in step with videoEdit and rebuilds both the read-only
     * preview field and the EditText preference. On the model compared below the /aac suffix is
     * left off: cam1 gives cam1_<stamp>.mkv there and cam1_<stamp>.mkv/aac on other models.
     */
    TextWatcher videoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            mpu.getPreviewEntity().setVideoCustomName(arg0.toString());
            if (arg0.toString().equals("")) {
                if (Build.MODEL.equals("JW7127")) {
                    editText.setText(tempTime + recordContainer);
                    sharedTools.setShareString("EditText", tempTime + recordContainer);

                } else {
                    editText.setText(tempTime + recordContainer + "/aac");
                    sharedTools.setShareString("EditText", tempTime + recordContainer + "/aac");
                }
            } else {
                if (Build.MODEL.equals("JW7127")) {
                    editText.setText(mpu.getPreviewEntity().getVideoCustomName() + "_" + tempTime
                            + recordContainer);
                    sharedTools.setShareString("EditText", mpu.getPreviewEntity().getVideoCustomName()
                            + "_" + tempTime + recordContainer);

                } else {
                    editText.setText(mpu.getPreviewEntity().getVideoCustomName() + "_" + tempTime
                            + recordContainer + "/aac");
                    sharedTools.setShareString("EditText", mpu.getPreviewEntity().getVideoCustomName()
                            + "_" + tempTime + recordContainer + "/aac");
                }
            }
        }
    };
    /**
     * Validates the burst count as it is typed. Only values inside the model's range reach the
     * preview entity.
     */
    TextWatcher burstNumTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Empty text is ignored, so clearing the field to type a new number neither toasts nor
            // changes the stored count.
            if (arg0.toString().equals("")) {
                return;
            }
            int num = Integer.valueOf(arg0.toString());
            // One model accepts 1–40 and every other model accepts 5–10. For example, 12 is stored
            // on the first model and rejected on the others. A rejected value only produces a
            // toast: the entity keeps its previous count and the field keeps the typed text.
            if (Build.MODEL.equals("len6737t_36_n")) {
                if (num >= 1 && num <= 40) {
                    mpu.getPreviewEntity().setBurstNum(num);
                } else {
                    MPUToast.makeText(StorageSettingActivity.this, getString(R.string.InputRange), 0).show();
                }
            } else {
                if (num >= 5 && num <= 10) {
                    mpu.getPreviewEntity().setBurstNum(num);
                } else {
                    MPUToast.makeText(StorageSettingActivity.this, getString(R.string.PhotoBurstNumRange), 0).show();
                }
            }

        }
    };

    /**
     * Range check shared by the numeric fields, with bounds chosen per field in initView. When a
     * typed value falls outside [min, max], the watcher toasts the allowed range and removes the
     * character just typed.
     */
    class VideoParamInputWatcher implements TextWatcher {

        /**
         * -1 until the constructor sets the real bounds; every instance is built with explicit
         * bounds.
         */
        private int min = -1;
        private int max = -1;
        /**
         * Sequence passed to beforeTextChanged and read back in afterTextChanged. TextWatcher
         * calls beforeTextChanged first, so it is always set by the time afterTextChanged reads
         * it.
         */
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private EditText view = null;

        public VideoParamInputWatcher(EditText pview, int min, int max) {
            this.min = min;
            this.max = max;
            view = pview;
        }

        public void afterTextChanged(Editable s) {
            // The selection is captured before the delete below, because the delete is positioned
            // from it.
            editStart = view.getSelectionStart();
            editEnd = view.getSelectionEnd();
            // Empty text passes, so the user can clear a field. finish() then fails to parse it,
            // and that field and the fields saved after it keep their old entity values.
            if (!temp.toString().equals("")) {
                int number = Integer.valueOf(temp.toString());
                if (number > max || number < min) {
                    String old = getString(R.string.PreRecordTimeToast);
                    // The resource text contains the range 1–19 written with an en dash. It is
                    // swapped for this watcher's own bounds, for example 3-9 for the continuous
                    // photo field.
                    String sync = old.replace("1\u201319", min + "-" + max);
                    MPUToast.makeText(StorageSettingActivity.this, sync, 0).show();
                    // Removes the character just before the cursor: typing 5 after 2 in a 1–19
                    // field gives 25, which is cut back to 2.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // setText passes the shortened text back through the attached watchers, this
                    // one included.
                    view.setText(s);
                    view.setSelection(tempSelection);
                }


            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

    /**
     * Stops in the key-driven focus order. itemIndex moves between 1 and 7, and btnAction and
     * setBtnPressedForIndex switch on these values.
     */
    private final int GROUPTEXT_ITEM = 1;
    private final int VDEFAULTFORMAT_ITEM = 2;
    private final int DEVICEID_ITEM = 3;
    private final int DEVICENAME_ITEM = 4;
    private final int PDEFAULTFORMAT_ITEM = 5;
    private final int USERDEFINED_ITEM = 6;
    private final int PHOTOEDIT_ITEM = 7;

    /**
     * Current focus stop for the key-driven model. It starts on the storage group.
     */
    private int itemIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: config, content view, application, receiver, preferences,
        // volumes, timestamp and IDs must all exist before initView, because initView builds names
        // and buttons from them.
        super.onCreate(savedInstanceState);
        mpuConfig = new MPULoadConfig(this);
        MPULanguage.LanguageSet(StorageSettingActivity.this);
        setContentView(R.layout.storage_activity);
        mpu = (MPUApplication) getApplication();
        IntentFilter intentFilter = new IntentFilter(
                "device_name_modify");
        // Unregistered in onDestroy; the two must stay paired, or the activity leaks the receiver.
        registerReceiver(receiver, intentFilter);
        sharedTools = new SharedTools(this);
        // The volume list is read once here. selectStorageItem and defaultStoragePathSetting both
        // rely on it during initView.
        storages = MPUPath.listAvaliableStorage(this);

        simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

        curDate = new Date(System.currentTimeMillis());
        // Every sample name on the screen uses this one stamp.
        tempTime = simpleDateFormat.format(curDate);

        defaultDevice = new MPUDefaultDevice(this);
        // Hex text of iDeviceID, used by the PU_ patterns for both photos and videos.
        PUID = Integer.toHexString(mpu.getServerParam().iDeviceID).toUpperCase();
        PID = UsbClientTool.getPID();
        initView();
        // ClickItems are made visible only for this model in initView, so their click handlers and
        // initial info are set only for it.
        if (Build.MODEL.equals("msm8953 for arm64")) {
            initDate();
        }
        if (Build.MODEL.equals("len6737t_36_n")) {
            // Gives the key-driven model its first highlighted stop.
            initAction();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        // Orientation is chosen per model before super.onResume. The key-driven model also hides
        // the continuous-photo controls each time it resumes.
        if(Build.MODEL.equals("len6737t_36_n")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            photoContinuousEdit.setVisibility(View.GONE);
            photoContinuousText.setVisibility(View.GONE);
        }
        else if(Build.MODEL.equals("JW7127") || Build.MODEL.equals("instk8735_6ttb_c") || Build.MODEL.equals("ZW05")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.MODEL.equals("msm8953 for arm64")) {
            // Re-read on every resume, so the labels show whatever the parameter singleton holds
            // after returning from StorageTimeActivity. These labels replace the plain numbers set
            // by initDate.
            setExRecordDate();
            setPreRecordDate();
        }
        super.onResume();
    }

    /**
     * Finds every view, applies per-model visibility and input ranges, loads current values from
     * the preview entity, and installs the listeners. Each field is filled before or after its
     * watcher is attached on purpose, as noted below.
     */
    private void initView() {
        if (Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")) {
            // On this model the activity window drops the fullscreen flag.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        /**
         * 组件声明
         */
        img_off = getResources().getDrawable(R.drawable.radio_bg);
        img_on = getResources().getDrawable(R.drawable.radio_bg_text);

        // Both markers take img_off's size, so swapping one for the other does not shift the
        // button text.
        img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());
        img_on.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());

        radioGroup = (RadioGroup) this.findViewById(R.id.radio_gp_format);
        videoGroup = (RadioGroup) this.findViewById(R.id.record_container);
        recordContainerText = (TextView) this.findViewById(R.id.record_container_format_text);


        editText = (EditText) findViewById(R.id.video_name_edit_text);

        videoEdit = (EditText) this.findViewById(R.id.video_name_edit_text2);
        photoEdit = (EditText) this.findViewById(R.id.photo_name_edit_text);
        photoText = (TextView) this.findViewById(R.id.photo_name_format_text);
        photoLayout = (LinearLayout) this.findViewById(R.id.photo_custom_name_layout);
        photoEditExample = (EditText) this.findViewById(R.id.photo_name_edit_text2);
        photoGroup = (RadioGroup) this.findViewById(R.id.photo_custom_name_group);
        photoDefaultBtn = (RadioButton) this.findViewById(R.id.photo_custom_name_rbtn_default);
        photoCustomBtn = (RadioButton) this.findViewById(R.id.photo_custom_name_rbtn_custom);

        photoContinuousEdit = (EditText) this.findViewById(R.id.photo_continuous_storage_time);
        photoContinuousText = (TextView) this.findViewById(R.id.photo_continuous_storage_time_text);

        photoBurstNumEditText = (EditText) this.findViewById(R.id.photo_burst_num_edit);
        photoBurstNumTextView = (TextView) this.findViewById(R.id.photo_burst_num_text);
        stroageCleanCycleTextView = (TextView) this.findViewById(R.id.stroage_clean_cycle_text);
        stroageCleanCycleEditView = (EditText) this.findViewById(R.id.stroage_clean_cycle);

        // The clean-cycle field is shown only on this model, and only this model loads and saves a
        // clean cycle.
        if (Build.MODEL.equals("msm8953 for arm64")) {
            stroageCleanCycleTextView.setVisibility(View.VISIBLE);
            stroageCleanCycleEditView.setVisibility(View.VISIBLE);
        }

        if (Utils.isOurZFY()) {
            // The burst-count controls are shown only when Utils.isOurZFY() is true.
            photoBurstNumTextView.setVisibility(View.VISIBLE);
            photoBurstNumEditText.setVisibility(View.VISIBLE);
        }

        radioButton1 = (RadioButton) this.findViewById(R.id.default_format);
        radioButton2 = (RadioButton) this.findViewById(R.id.police_id_format);
        radioButton3 = (RadioButton) this.findViewById(R.id.device_id_format);
        radioButton4 = (RadioButton) this.findViewById(R.id.define_format);
        radioButton5 = (RadioButton) this.findViewById(R.id.device_name_format);
        mkvButton = (RadioButton) this.findViewById(R.id.mkv_container);
        mp4Button = (RadioButton) this.findViewById(R.id.mp4_container);

        manager = getFragmentManager();
        fragment = (BackActionBarFragment) manager
                .findFragmentById(R.id.storage_title_fragment);
        fragment.setTitle(getString(R.string.StorageSettings));
        scrollView = (ScrollView) findViewById(R.id.storage_setting_scrollview);
        slayout = (RelativeLayout) findViewById(R.id.storage_layout);
        linearLayout = (LinearLayout) findViewById(R.id.time_layout);
        exRecordClickItem = (ClickItem) findViewById(R.id.clickItem_extend_record_frame);
        preRecordClickItem = (ClickItem) findViewById(R.id.clickItem_pre_record_frame);
        storageClickItem = (ClickItem) findViewById(R.id.clickItem_storage_time_frame);
        exRecordView = findViewById(R.id.extend_record_view);
        preRecordView = findViewById(R.id.pre_record_view);

        editTextStorageTime = (EditText) this.findViewById(R.id.storage_time);
        editTextPreRecordTime = (EditText) this
                .findViewById(R.id.pre_record_time);

        editTextExtendRecordTime = (EditText) this
                .findViewById(R.id.extend_record_time);
        extendRecordText = (TextView) this.findViewById(R.id.extend_record_time_text);
        preRecordText = (TextView) this
                .findViewById(R.id.pre_record_time_text);
        storageText = (TextView) this.findViewById(R.id.storage_time_text);
        videoNameText = (TextView) this.findViewById(R.id.video_name_format_text);
        if (Build.MODEL.equals("len6737t_36_n")) {
            // The key-driven model hides the numeric time fields. finish() still parses them, so
            // they keep the values loaded below.
            editTextStorageTime.setVisibility(View.GONE);
            editTextPreRecordTime.setVisibility(View.GONE);
            editTextExtendRecordTime.setVisibility(View.GONE);
            extendRecordText.setVisibility(View.GONE);
            preRecordText.setVisibility(View.GONE);
            storageText.setVisibility(View.GONE);

        }
        if (Build.MODEL.equals("msm8953 for arm64")) {
            // On this model the pre-record and extend-record fields give way to ClickItems. The
            // storage-time EditText stays, because storageClickItem is hidden.
            editTextPreRecordTime.setVisibility(View.GONE);
            editTextExtendRecordTime.setVisibility(View.GONE);
            extendRecordText.setVisibility(View.GONE);
            preRecordText.setVisibility(View.GONE);

            photoContinuousText.setVisibility(View.GONE);
            photoContinuousEdit.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            exRecordClickItem.setVisibility(View.VISIBLE);
            preRecordClickItem.setVisibility(View.VISIBLE);
            storageClickItem.setVisibility(View.GONE);
            exRecordView.setVisibility(View.VISIBLE);
            preRecordView.setVisibility(View.VISIBLE);
        }

        if (Build.MODEL.equals("JW7127")) {
            // For this model the label describes names without the /aac suffix.
            videoNameText.setText(R.string.VideoNameFormat2);
        }
        if (Build.MODEL.equals("DX03")||Build.MODEL.equals("W08")){
            // These two models get a Done action on the numeric fields' soft keyboard.
            editTextStorageTime.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editTextPreRecordTime.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editTextExtendRecordTime.setImeOptions(EditorInfo.IME_ACTION_DONE);
            photoContinuousEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // The three time fields are filled before their watchers are attached, so stored values
        // load without a range check.
        editTextStorageTime.setText(mpu.getPreviewEntity().getStorageTime()
                + "");
        editTextPreRecordTime.setText(mpu.getPreviewEntity()
                .getPreRecordTime()
                + "");
        editTextExtendRecordTime.setText(mpu.getPreviewEntity()
                .getExtendRecordTime()
                + "");
        // Pre-record time is always 1–19. Extend-record time is 1–60 when Utils.isTW() is true,
        // otherwise 1–19.
        editTextPreRecordTime.addTextChangedListener(new VideoParamInputWatcher(editTextPreRecordTime, 1, 19));
        if (Utils.isTW()) {
            editTextExtendRecordTime.addTextChangedListener(new VideoParamInputWatcher(editTextExtendRecordTime, 1, 60));
        } else {
            editTextExtendRecordTime.addTextChangedListener(new VideoParamInputWatcher(editTextExtendRecordTime, 1, 19));
        }

        if (Build.MODEL.equals("msm8953 for arm64")) {
            // Storage time and clean cycle are 1–30 on this model. The clean-cycle watcher is
            // attached before its value is loaded, so the stored value passes the range check.
            editTextStorageTime.addTextChangedListener(new VideoParamInputWatcher(editTextStorageTime, 1, 30));
            stroageCleanCycleEditView.addTextChangedListener(new VideoParamInputWatcher(stroageCleanCycleEditView, 1, 30));
            stroageCleanCycleEditView.setText(mpu.getPreviewEntity().getCleanCycle() + "");
        } else {
            // Storage time is 1–60 on every other model.
            editTextStorageTime.addTextChangedListener(new VideoParamInputWatcher(editTextStorageTime, 1, 60));
        }

        // The continuous-photo interval is 3–9. The watcher goes on first, so the loaded value is
        // range-checked.
        photoContinuousEdit.addTextChangedListener(new VideoParamInputWatcher(photoContinuousEdit, 3, 9));
        photoContinuousEdit.setText(mpu.getPreviewEntity().getContinuousPhotoTime() + "");

        // The burst watcher is attached before setText, so the stored count runs through the
        // model's range check when it loads.
        photoBurstNumEditText.addTextChangedListener(burstNumTextWatcher);
        photoBurstNumEditText.setText(String.valueOf(mpu.getPreviewEntity().getBurstNum()));
        // The name is loaded before photoWatcher is attached, so loading does not write it back or
        // rebuild the sample twice.
        photoEdit.setText(mpu.getPreviewEntity().getPhotoCustomName());
        photoEdit.addTextChangedListener(photoWatcher);
        // Sets the initial marker and sample from the entity's custom flag. The sample carries the
        // custom name only in custom mode and when that name is not empty.
        if (mpu.getPreviewEntity().isPhotoCustom()) {
            photoCustomBtn.setCompoundDrawables(null, null, img_off, null);
            photoEdit.setVisibility(View.VISIBLE);
            if (mpu.getPreviewEntity().getPhotoCustomName().equals("")) {
                photoEditExample.setText("PU_" + PUID + "_00_" + tempTime + ".jpg");
            } else {
                photoEditExample.setText("PU_" + PUID + "_00_" + tempTime + "_" + mpu.getPreviewEntity().getPhotoCustomName() + ".jpg");
            }
        } else {
            photoDefaultBtn.setCompoundDrawables(null, null, img_off, null);
            photoEdit.setVisibility(View.GONE);
            photoEditExample.setText("PU_" + PUID + "_00_" + tempTime + ".jpg");
        }
        // Switching photo mode updates the entity flag at once. Choosing custom also copies the
        // current field text into the entity, because photoWatcher only reacts to later edits.
        photoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == photoDefaultBtn.getId()) {
                    photoDefaultBtn.setCompoundDrawables(null, null, img_off, null);
                    photoCustomBtn.setCompoundDrawables(null, null, img_on, null);
                    photoEdit.setVisibility(View.GONE);
                    mpu.getPreviewEntity().setPhotoCustom(false);
                    photoEditExample.setText("PU_" + PUID + "_00_" + tempTime + ".jpg");
                } else if (checkedId == photoCustomBtn.getId()) {
                    photoCustomBtn.setCompoundDrawables(null, null, img_off, null);
                    photoDefaultBtn.setCompoundDrawables(null, null, img_on, null);
                    photoEdit.setVisibility(View.VISIBLE);
                    mpu.getPreviewEntity().setPhotoCustom(true);
                    mpu.getPreviewEntity().setPhotoCustomName(photoEdit.getText().toString());
                    if (mpu.getPreviewEntity().getPhotoCustomName().equals("")) {
                        photoEditExample.setText("PU_" + PUID + "_00_" + tempTime + ".jpg");
                    } else {
                        photoEditExample.setText("PU_" + PUID + "_00_" + tempTime + "_" + mpu.getPreviewEntity().getPhotoCustomName() + ".jpg");
                    }
                }
            }
        });
        // Builds the storage buttons. It must follow the marker setup above, because the buttons
        // use img_on and img_off.
        defaultStoragePathSetting();


        // The container choice is offered only when MP4MuxerAPI.isSupportMP4() is true; otherwise
        // its label and group are hidden and recordContainer stays .mkv.
        if (MP4MuxerAPI.isSupportMP4()) {
            // Container 0 means .mkv and 1 means .mp4. The last mp4 in the preview text becomes
            // mkv; for example, PU_12D687_00_<stamp>.mp4/aac becomes PU_12D687_00_<stamp>.mkv/aac
            // in the field and in the EditText preference.
            if (mpu.getPreviewEntity().isRecordContainer() == 0) {
                mkvButton.setCompoundDrawables(null, null, img_off, null);
                recordContainer = ".mkv";
                String nameTemp = editText.getText().toString();
                if (!nameTemp.equals("") && nameTemp.contains("mp4")) {
                    StringBuilder builder = new StringBuilder(nameTemp);
                    int end = nameTemp.lastIndexOf("mp4");
                    editText.setText(builder.replace(end, end + 3, "mkv").toString());
                    sharedTools.setShareString("EditText", builder.replace(end, end + 3, "mkv").toString());

                }
            }
            if (mpu.getPreviewEntity().isRecordContainer() == 1) {
                mp4Button.setCompoundDrawables(null, null, img_off, null);
                recordContainer = ".mp4";

                String nameTemp = editText.getText().toString();
                if (!nameTemp.equals("") && nameTemp.contains("mkv")) {
                    StringBuilder builder = new StringBuilder(nameTemp);
                    int end = nameTemp.lastIndexOf("mkv");
                    editText.setText(builder.replace(end, end + 3, "mp4").toString());
                    sharedTools.setShareString("EditText", builder.replace(end, end + 3, "mp4").toString());
                }
            }
            // Changing the container rewrites the entity value, recordContainer and the extension
            // inside the current preview name. The naming group's later picks then append the new
            // extension.
            videoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // While pre-recording, the change is refused with a toast. The group already
                    // shows the new check by then, but the entity, markers and name stay as they
                    // were.
                    if (mpu.getPreviewEntity().isPreRecord()) {
                        MPUToast.makeText(StorageSettingActivity.this, getString(R.string.prerecordHint), 0).show();
                        return;
                    }
                    if (checkedId == mkvButton.getId()) {
                        mkvButton.setCompoundDrawables(null, null, img_off, null);
                        mp4Button.setCompoundDrawables(null, null, img_on, null);
                        mpu.getPreviewEntity().setRecordContainer(0);
                        recordContainer = ".mkv";
                        String nameTemp = editText.getText().toString();
                        // The swap targets the last occurrence only, so a custom name that itself
                        // contains mp4 earlier in the text keeps that part.
                        if (!nameTemp.equals("") && nameTemp.contains("mp4")) {
                            StringBuilder builder = new StringBuilder(nameTemp);
                            int end = nameTemp.lastIndexOf("mp4");
                            editText.setText(builder.replace(end, end + 3, "mkv").toString());
                            sharedTools.setShareString("EditText", builder.replace(end, end + 3, "mkv").toString());

                        }
                    } else if (checkedId == mp4Button.getId()) {
                        mkvButton.setCompoundDrawables(null, null, img_on, null);
                        mp4Button.setCompoundDrawables(null, null, img_off, null);
                        mpu.getPreviewEntity().setRecordContainer(1);
                        recordContainer = ".mp4";

                        String nameTemp = editText.getText().toString();
                        if (!nameTemp.equals("") && nameTemp.contains("mkv")) {
                            StringBuilder builder = new StringBuilder(nameTemp);
                            int end = nameTemp.lastIndexOf("mkv");
                            editText.setText(builder.replace(end, end + 3, "mp4").toString());
                            sharedTools.setShareString("EditText", builder.replace(end, end + 3, "mp4").toString());

                        }
                    }
                }
            });
        } else {
            recordContainerText.setVisibility(View.GONE);
            videoGroup.setVisibility(View.GONE);
        }
        // videoEdit is filled before videoWatcher is attached, so loading does not rewrite the
        // preference. In custom mode the preview and preference are then rebuilt explicitly.
        videoEdit.setText(mpu.getPreviewEntity().getVideoCustomName());
        videoEdit.addTextChangedListener(videoWatcher);
        if (mpu.getPreviewEntity().isVideoCustom()) {
            videoEdit.setVisibility(View.VISIBLE);
            if (mpu.getPreviewEntity().getVideoCustomName().equals("")) {
                if (Build.MODEL.equals("JW7127")) {
                    editText.setText(tempTime + recordContainer);
                    sharedTools.setShareString("EditText", tempTime + recordContainer);

                } else {
                    editText.setText(tempTime + recordContainer + "/aac");
                    sharedTools.setShareString("EditText", tempTime + recordContainer + "/aac");
                }
            } else {
                if (Build.MODEL.equals("JW7127")) {
                    editText.setText(mpu.getPreviewEntity().getVideoCustomName() + "_" + tempTime + recordContainer);
                    sharedTools.setShareString("EditText", mpu.getPreviewEntity().getVideoCustomName() + "_" + tempTime + recordContainer);

                } else {
                    editText.setText(mpu.getPreviewEntity().getVideoCustomName() + "_" + tempTime + recordContainer + "/aac");
                    sharedTools.setShareString("EditText", mpu.getPreviewEntity().getVideoCustomName() + "_" + tempTime + recordContainer + "/aac");
                }
            }
        } else {
            videoEdit.setVisibility(View.GONE);
        }
        // Picks the initial naming pattern per model. showRadioButtonPosition runs first because,
        // for stored positions 3 and 5, it refreshes the EditText preference with the current
        // stamp, and setText then reads that preference back.
        if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")) {
            showRadioButtonPosition(2);
            editText.setEnabled(false);
            // The argument is only the fallback used when no EditText preference exists; the
            // stored preview name wins otherwise.
            editText.setText(sharedTools.getShareString("EditText", "PID_" + PID
                    + "_00_" + tempTime + recordContainer + "/aac"));

        } else if (Build.MODEL.equals("len6737t_36_n")) {
            radioButton2.setVisibility(View.GONE);
            showRadioButtonPosition(5);
            editText.setEnabled(false);
            editText.setText(sharedTools.getShareString("EditText", mpu.getServerParam().szDeviceName
                    + "_" + tempTime + recordContainer + "/aac"));
            mpu.getPreviewEntity().setFileFormatType(FileNameFormat.FORMAT_TYPE_DeviceName);
        } else {
            // All remaining models hide the police-ID button and fall back to the default
            // timestamp pattern.
            radioButton2.setVisibility(View.GONE);
            showRadioButtonPosition(1);
            editText.setEnabled(false);
            if (Build.MODEL.equals("JW7127")) {
                editText.setText(sharedTools.getShareString("EditText", "PID_" + PID
                        + "_00_" + tempTime + recordContainer));
            } else {
                editText.setText(sharedTools.getShareString("EditText", tempTime
                        + recordContainer + "/aac"));
            }

        }
        // Each branch sets the same things: custom-field visibility, the entity's custom flag, the
        // preview text, the EditText preference, RadioButtonPosition (1 to 5, matching the
        // button), the markers and the entity's FileNameFormat type.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                /** 預錄中修改视频文件名时的提示 */
                if (mpu.getPreviewEntity().isPreRecord()) {
                    MPUToast.makeText(StorageSettingActivity.this, getString(R.string.videoNameHint), 0).show();
                    return;
                }
                // Default pattern: <stamp><ext>/aac, or <stamp><ext> on the model without the
                // audio suffix.
                if (checkedId == radioButton1.getId()) {
                    videoEdit.setVisibility(View.GONE);
                    mpu.getPreviewEntity().setVideoCustom(false);
                    editText.setEnabled(false);
                    if (Build.MODEL.equals("JW7127")) {
                        editText.setText(tempTime + recordContainer);
                        sharedTools.setShareString("EditText", tempTime + recordContainer);
                    } else {
                        editText.setText(tempTime + recordContainer + "/aac");
                        sharedTools.setShareString("EditText", tempTime + recordContainer + "/aac");
                    }
                    sharedTools.setShareInt("RadioButtonPosition", 1);
                    radioButton1.setCompoundDrawables(null, null, img_off, null);
                    radioButton2.setCompoundDrawables(null, null, img_on, null);
                    radioButton3.setCompoundDrawables(null, null, img_on, null);
                    radioButton4.setCompoundDrawables(null, null, img_on, null);
                    radioButton5.setCompoundDrawables(null, null, img_on, null);
                    mpu.getPreviewEntity().setFileFormatType(FileNameFormat.FORMAT_TYPE_Default);
                } else if (checkedId == radioButton2.getId()) {
                    videoEdit.setVisibility(View.GONE);
                    mpu.getPreviewEntity().setVideoCustom(false);
                    editText.setEnabled(false);
                    editText.setText("PID_" + PID + "_00_"
                            + tempTime + recordContainer + "/aac");
                    sharedTools.setShareString("EditText", "PID_" + PID + "_00_"
                            + tempTime + recordContainer + "/aac");
                    sharedTools.setShareInt("RadioButtonPosition", 2);
                    radioButton2.setCompoundDrawables(null, null, img_off, null);
                    radioButton1.setCompoundDrawables(null, null, img_on, null);
                    radioButton3.setCompoundDrawables(null, null, img_on, null);
                    radioButton4.setCompoundDrawables(null, null, img_on, null);
                    radioButton5.setCompoundDrawables(null, null, img_on, null);
                    mpu.getPreviewEntity().setFileFormatType(FileNameFormat.FORMAT_TYPE_PoliceID);
                } else if (checkedId == radioButton3.getId()) {
                    videoEdit.setVisibility(View.GONE);
                    mpu.getPreviewEntity().setVideoCustom(false);
                    editText.setEnabled(false);
                    if (Build.MODEL.equals("JW7127")) {
                        editText.setText("PU_" + PUID + "_00_"
                                + tempTime + recordContainer);
                        sharedTools.setShareString("EditText", "PU_" + PUID + "_00_"
                                + tempTime + recordContainer);

                    } else {
                        editText.setText("PU_" + PUID + "_00_"
                                + tempTime + recordContainer + "/aac");
                        sharedTools.setShareString("EditText", "PU_" + PUID + "_00_"
                                + tempTime + recordContainer + "/aac");
                    }
                    sharedTools.setShareInt("RadioButtonPosition", 3);
                    radioButton3.setCompoundDrawables(null, null, img_off, null);
                    radioButton1.setCompoundDrawables(null, null, img_on, null);
                    radioButton2.setCompoundDrawables(null, null, img_on, null);
                    radioButton4.setCompoundDrawables(null, null, img_on, null);
                    radioButton5.setCompoundDrawables(null, null, img_on, null);
                    mpu.getPreviewEntity().setFileFormatType(FileNameFormat.FORMAT_TYPE_DeviceID);
                } else if (checkedId == radioButton4.getId()) {
                    videoEdit.setVisibility(View.VISIBLE);
                    mpu.getPreviewEntity().setVideoCustom(true);
                    mpu.getPreviewEntity().setVideoCustomName(videoEdit.getText().toString());
                    editText.setEnabled(false);
                    sharedTools.setShareInt("RadioButtonPosition", 4);
                    if (mpu.getPreviewEntity().getVideoCustomName().equals("")) {
                        if (Build.MODEL.equals("JW7127")) {
                            editText.setText(tempTime + recordContainer);
                            sharedTools.setShareString("EditText", tempTime + recordContainer);
                        } else {
                            editText.setText(tempTime + recordContainer + "/aac");
                            sharedTools.setShareString("EditText", tempTime + recordContainer + "/aac");
                        }
                    } else {
                        if (Build.MODEL.equals("JW7127")) {
                            editText.setText(mpu.getPreviewEntity().getVideoCustomName() + "_" + tempTime + recordContainer);
                            sharedTools.setShareString("EditText", mpu.getPreviewEntity().getVideoCustomName() + "_" + tempTime + recordContainer);

                        } else {
                            editText.setText(mpu.getPreviewEntity().getVideoCustomName() + "_" + tempTime + recordContainer + "/aac");
                            sharedTools.setShareString("EditText", mpu.getPreviewEntity().getVideoCustomName() + "_" + tempTime + recordContainer + "/aac");
                        }
                    }
                    radioButton4.setCompoundDrawables(null, null, img_off, null);
                    radioButton1.setCompoundDrawables(null, null, img_on, null);
                    radioButton2.setCompoundDrawables(null, null, img_on, null);
                    radioButton3.setCompoundDrawables(null, null, img_on, null);
                    radioButton5.setCompoundDrawables(null, null, img_on, null);
                    mpu.getPreviewEntity().setFileFormatType(FileNameFormat.FORMAT_TYPE_UserDefined);
                } else if (checkedId == radioButton5.getId()) {
                    editText.setEnabled(false);
                    videoEdit.setVisibility(View.GONE);
                    mpu.getPreviewEntity().setVideoCustom(false);
                    if (Build.MODEL.equals("JW7127")) {
                        editText.setText(mpu.getServerParam().szDeviceName + "_" + tempTime + recordContainer);
                        sharedTools.setShareString("EditText", mpu.getServerParam().szDeviceName + "_" + tempTime + recordContainer);
                    } else {
                        editText.setText(mpu.getServerParam().szDeviceName + "_" + tempTime + recordContainer + "/aac");
                        sharedTools.setShareString("EditText", mpu.getServerParam().szDeviceName + "_" + tempTime + recordContainer + "/aac");
                    }
                    sharedTools.setShareInt("RadioButtonPosition", 5);
                    radioButton5.setCompoundDrawables(null, null, img_off, null);
                    radioButton1.setCompoundDrawables(null, null, img_on, null);
                    radioButton2.setCompoundDrawables(null, null, img_on, null);
                    radioButton3.setCompoundDrawables(null, null, img_on, null);
                    radioButton4.setCompoundDrawables(null, null, img_on, null);
                    mpu.getPreviewEntity().setFileFormatType(FileNameFormat.FORMAT_TYPE_DeviceName);
                }

            }
        });

    }


    /**
     * Used only on the ClickItem model. It routes both items to ItemClick and shows the
     * singleton's raw delay and pre-record times until onResume replaces them with labels.
     */
    private void initDate() {
        exRecordClickItem.setOnItemClick(new ItemClick());
        preRecordClickItem.setOnItemClick(new ItemClick());
        exRecordClickItem.setInfo(HyteraMPUParameter.getInstance().getDelayTime() + "");
        preRecordClickItem.setInfo(HyteraMPUParameter.getInstance().getPreTime() + "");
    }

    /**
     * The singleton's ex-record term is used as an index into R.array.recordItem; for example,
     * term 2 shows the array's third label.
     */
    private void setExRecordDate() {
        int exRecordTerm = HyteraMPUParameter.getInstance().getExRecordTerm();
        String[] recordItems = getResources().getStringArray(R.array.recordItem);
        exRecordClickItem.setInfo(recordItems[exRecordTerm]);
    }

    /**
     * Same lookup as setExRecordDate for the pre-record term, using the same array.
     */
    private void setPreRecordDate() {
        int preRecordTerm = HyteraMPUParameter.getInstance().getPreRecordTerm();
        String[] recordItems = getResources().getStringArray(R.array.recordItem);
        preRecordClickItem.setInfo(recordItems[preRecordTerm]);
    }

    /**
     * Storage term indexed into R.array.storageItem, in the same way as the record terms.
     */
    private void setStorageDate() {
        int storageTerm = HyteraMPUParameter.getInstance().getStorageTerm();
        String[] storageItems = getResources().getStringArray(R.array.storageItem);
        storageClickItem.setInfo(storageItems[storageTerm]);
    }


    /**
     * Saves the numeric fields into the entity before the activity closes. Any parse failure is
     * swallowed, and every field after the failing one is left unsaved; an empty storage field
     * skips all the others. The cast truncates oversized input, so 4294967297 is stored as 1.
     */
    @Override
    public void finish() {
        try {
            mpu.getPreviewEntity().setStorageTime(
                    (int) Long.parseLong(editTextStorageTime.getText()
                            .toString().trim()));
            // Only this model copies storage time into the parameter singleton and saves the clean
            // cycle. It skips pre-record, extend-record and continuous-photo values, because those
            // fields are hidden for it.
            if (Build.MODEL.equals("msm8953 for arm64")) {
                HyteraMPUParameter.getInstance().setStorageTime(
                        (int) Long.parseLong(editTextStorageTime.getText()
                                .toString().trim()));
                mpu.getPreviewEntity().setCleanCycle(
                        Integer.parseInt(stroageCleanCycleEditView.getText().toString().trim()));
            }
            if (!Build.MODEL.equals("msm8953 for arm64")) {
                mpu.getPreviewEntity().setPreRecordTime(
                        (int) Long.parseLong(editTextPreRecordTime
                                .getText().toString().trim()));
                mpu.getPreviewEntity().setExtendRecordTime(
                        (int) Long.parseLong(editTextExtendRecordTime.getText()
                                .toString().trim()));
                mpu.getPreviewEntity().setContinuousPhotoTime(Integer.parseInt(photoContinuousEdit.getText()
                        .toString().trim()));
            }
        } catch (Exception e) {

        }
        super.finish();
    }

    /**
     * Per-volume sizes in GiB and paths, packed by selectStorageItem. Only the first realSdCounts
     * slots are filled; the rest stay null.
     */
    private Double[] realTotal;
    private Double[] realRemain;
    private String[] realStoragePath;

    private String TAG = "StorageSetting";

    /**
     * -1 until selectStorageItem sets it to the number of listed volumes, measured or not.
     */
    private int sdCounts = -1;
    /**
     * Number of volumes with a non-zero block count. It is never reset, so it assumes
     * selectStorageItem runs once per activity, as onCreate does through initView.
     */
    private int realSdCounts = 0;

    /**
     * Measures every listed volume with StatFs. Volumes reporting zero blocks are skipped; the
     * others are packed to the front of the three arrays in list order.
     */
    public void selectStorageItem() {

        sdCounts = storages.size();
        realStoragePath = new String[sdCounts];
        realTotal = new Double[sdCounts];
        realRemain = new Double[sdCounts];
        for (int i = 0; i < sdCounts; i++) {
            StatFs statFs = new StatFs(storages.get(i).getPath());
            Log.d(TAG, ">>>>>>>all path " + storages.get(i).getPath());
            Log.d(TAG, ">>>>>>>" + statFs.getBlockSize() + ">>>>>>>" + statFs.getBlockCount() + ">>>>>>>" + statFs.getAvailableBlocks());
            if (statFs.getBlockCount() == 0)
                continue;
            long nBlockSize = statFs.getBlockSize();
            long nTotalBlocks = statFs.getBlockCount();
            long nAvailableBlock = statFs.getAvailableBlocks();

            Log.d(TAG, "blockSize :" + nBlockSize);
            Log.d(TAG, "blockCount :" + nTotalBlocks);
            Log.d(TAG, "availCount :" + nAvailableBlock);


            realStoragePath[realSdCounts] = storages.get(i).getPath();
            Log.d(TAG, ">>>>>>>all remouveable " + storages.get(i).isRemoveable());

            // Sizes in GiB with two decimals. For example, block size 4096 and 7,700,000 blocks is
            // 31,539,200,000 bytes, shown as 29.37. The text is parsed back, so labels show the
            // rounded value.
            String tstr = String.format(Locale.US, "%3.2f", (double) nTotalBlocks * nBlockSize / 1024 / 1024 / 1024);
            String rstr = String.format(Locale.US, "%3.2f", (double) nAvailableBlock * nBlockSize / 1024 / 1024 / 1024);
            Log.d(TAG, "tstr :" + tstr);
            Log.d(TAG, "rstr :" + rstr);

            realTotal[realSdCounts] = Double.valueOf(tstr);
            realRemain[realSdCounts] = Double.valueOf(rstr);
            realSdCounts++;
        }
        Log.d(TAG, "get real sd counts is " + realSdCounts);

    }

    /**
     * Classifies the measured volumes into built-in and external paths, picks a default record
     * path, then adds one radio button per volume and a listener that applies the user's choice.
     * builtInIndex records which measured slot is built-in, or -1 when none is found.
     */
    private void defaultStoragePathSetting() {
        selectStorageItem();
        groupText = (RadioGroup) findViewById(R.id.radio_gp_text);

        items = new ArrayList<String>();
        // Label order is fixed: built-in, external, external 2. The buttons below pick labels by
        // role, not by volume order.
        items.add(getString(R.string.BuiltInSdCard));
        items.add(getString(R.string.BuiltOutSdCard));
        items.add(getString(R.string.BuiltOutSdCard2));

        int builtInIndex = -1;
        if (realSdCounts == 0) {
            Log.e(TAG, "sdcard counts is 0, can not storage");
        } else if (realSdCounts == 1) {
            //内置存储
            builtInIndex = 0;
            builtInCard = realStoragePath[0];

        } else if (realSdCounts == 2) {
            //1 外卡 +1 内卡／2 外卡
            if (!storages.get(0).isRemoveable()) {
                //内置存储
                builtInIndex = 0;
                builtInCard = realStoragePath[0];
                externalSDCard = realStoragePath[1];
            } else {
                if (!storages.get(1).isRemoveable()) {
                    builtInIndex = 1;
                    builtInCard = realStoragePath[1];
                    externalSDCard = realStoragePath[0];
                }
            }
        } else if (realSdCounts == 3) {
            //1/2/3 外卡+1内卡
            if (!storages.get(0).isRemoveable()) {
                builtInIndex = 0;
                builtInCard = realStoragePath[0];
                externalSDCard = realStoragePath[1];
                externalSDCard2 = realStoragePath[2];
            } else {
                //1/2外卡+1内卡
                if (!storages.get(1).isRemoveable()) {
                    builtInIndex = 1;
                    builtInCard = realStoragePath[1];
                    externalSDCard = realStoragePath[0];
                    externalSDCard2 = realStoragePath[2];
                } else {
                    if (!storages.get(2).isRemoveable()) {
                        builtInIndex = 2;
                        builtInCard = realStoragePath[2];
                        externalSDCard = realStoragePath[0];
                        externalSDCard2 = realStoragePath[1];
                    }
                }
            }
        }


        Log.d(TAG, "X-->>>>>>>>>>>>>>" + builtInIndex);

        /**
         * 默认值和获取默认值设置目的path
         */
        strPath = sharedTools.getShareString("record_path", "");
        if ("".equals(strPath)) {
            // Default record path: the built-in path for one volume. For two or three volumes it
            // is the built-in path unless haveRoot on the common path is true, in which case it is
            // the first external card. The choice is written back under record_path.
            if (realSdCounts == 1) {
                strPath = builtInCard;
            } else {

                if (realSdCounts == 2 || realSdCounts == 3) {
                    if (!mpuConfig.haveRoot(MPUPath.MPU_PATH_COMMON)) {
                        strPath = builtInCard;
                    } else {
                        strPath = externalSDCard;
                    }
                } else {
                    Log.e(TAG, "error realSdCounts");
                }
            }
            sharedTools.setShareString("record_path", strPath);
        }


        // One button per measured volume, with its id equal to the loop index. The group listener
        // later finds buttons through findViewById(0), (1) and (2), so these ids are what tie the
        // two together.
        for (int i = 0; i < realSdCounts; i++) {
            RadioButton radioButton;
            radioButton = new RadioButton(this);
            radioButton.setId(i);
            if (Build.MODEL.equals("msm8953 for arm64") || Build.MODEL.equals("h603t")) {
                // On these two models the first button, which holds the first measured volume,
                // stays hidden.
                if (radioButton.getId() == 0) {
                    radioButton.setVisibility(View.GONE);
                }
            }
            if (realSdCounts == 0) {
                Log.e(TAG, "sdcard counts is 0, can not storage");
            } else if (realSdCounts == 1) {
                // Label form: "<label>  <Remain><free>G/<Total><total>G"; for example, 12.5 free
                // of 29.37 total.
                radioButton.setText(items.get(0) + "  " + getString(R.string.Remain) + realRemain[0] + "G/"
                        + getString(R.string.Total) + realTotal[0] + "G");
                radioButton.setCompoundDrawables(null, null, img_off, null);
            } else if (realSdCounts == 2) {
                String temp = sharedTools.getShareString(
                        "record_path", "");

                if (Build.MODEL.equals("msm8953 for arm64") || Build.MODEL.equals("h603t")) {
                    // On these two models the current user record path stands in for the stored
                    // record_path when deciding which button is marked.
                    temp = MPUPath.MPU_USER_PATH_RECORD;
                }
                if (Build.MODEL.equals("msm8953 for arm64") ? !mpuConfig
                        .haveRoot("") : !mpuConfig
                        .haveRoot(MPUPath.MPU_PATH_COMMON)
                        && i == 1) {
                    // Returning here ends the whole method, so this button and any later ones are
                    // never added to groupText.
                    return;
                }
                // Built-in is first, so labels follow volume order directly and the volume
                // matching the saved path gets img_off.
                if (builtInIndex == 0) {
                    radioButton.setText(items.get(i) + "  " + getString(R.string.Remain) + realRemain[i] + "G/"
                            + getString(R.string.Total) + realTotal[i] + "G");

                    if (realStoragePath[i]
                            .equals(temp)) {
                        radioButton
                                .setCompoundDrawables(null, null, img_off, null);
                    } else {
                        radioButton
                                .setCompoundDrawables(null, null, img_on, null);
                    }
                } else if (builtInIndex == 1) {
                    if(i==0) {
                        radioButton.setText(items.get(0) + "  " + getString(R.string.Remain) + realRemain[1] + "G/"
                                + getString(R.string.Total) + realTotal[1] + "G");
                    }else {
                        radioButton.setText(items.get(1) + "  " + getString(R.string.Remain) + realRemain[0] + "G/"
                                + getString(R.string.Total) + realTotal[0] + "G");
                    }
                    if (realStoragePath[i]
                            .equals(temp)) {
                        radioButton.setCompoundDrawables(null, null, img_on, null);
                    } else {
                        radioButton.setCompoundDrawables(null, null, img_off, null);
                    }
                }

            } else if (realSdCounts == 3) {
                String temp = sharedTools.getShareString(
                        "record_path", "");
                if (!mpuConfig
                        .haveRoot(MPUPath.MPU_PATH_COMMON)
                        && i == 1) {
                    return;
                }
                if (builtInIndex == 0) {
                    radioButton.setText(items.get(i) + "  " + getString(R.string.Remain) + realRemain[i] + "G/"
                            + getString(R.string.Total) + realTotal[i] + "G");

                    if (realStoragePath[i]
                            .equals(temp)) {
                        radioButton
                                .setCompoundDrawables(null, null, img_off, null);
                    } else {
                        radioButton
                                .setCompoundDrawables(null, null, img_on, null);
                    }

                } else if (builtInIndex == 1) {

                    if(i==0) {

                        radioButton.setText(items.get(0) + "  " + getString(R.string.Remain) + realRemain[1] + "G/"
                                + getString(R.string.Total) + realTotal[1] + "G");
                    }else if(i==1){
                        radioButton.setText(items.get(1) + "  " + getString(R.string.Remain) + realRemain[0] + "G/"
                                + getString(R.string.Total) + realTotal[0] + "G");

                    } else {
                        radioButton.setText(items.get(2) + "  " + getString(R.string.Remain) + realRemain[2] + "G/"
                                + getString(R.string.Total) + realTotal[2] + "G");

                    }
                    if (builtInCard.equals(temp)) {
                        if(i==0) {
                            radioButton.setCompoundDrawables(null, null, img_off, null);
                        }else {
                            radioButton.setCompoundDrawables(null, null, img_on, null);
                        }
                    } else if (externalSDCard.equals(temp)) {
                        if(i==1) {
                            radioButton.setCompoundDrawables(null, null, img_off, null);
                        }else {
                            radioButton.setCompoundDrawables(null, null, img_on, null);
                        }
                    } else if (externalSDCard2.equals(temp)) {
                        if(i==2) {
                            radioButton.setCompoundDrawables(null, null, img_off, null);
                        }else {
                            radioButton.setCompoundDrawables(null, null, img_on, null);
                        }
                    }
                } else if (builtInIndex == 2) {


                    if(i==0) {
                        radioButton.setText(items.get(0) + "  " + getString(R.string.Remain) + realRemain[2] + "G/"
                                + getString(R.string.Total) + realTotal[2] + "G");
                    }else if(i==1){
                        radioButton.setText(items.get(1) + "  " + getString(R.string.Remain) + realRemain[0] + "G/"
                                + getString(R.string.Total) + realTotal[0] + "G");

                    } else {
                        radioButton.setText(items.get(2) + "  " + getString(R.string.Remain) + realRemain[1] + "G/"
                                + getString(R.string.Total) + realTotal[1] + "G");

                    }
                    if (builtInCard.equals(temp)) {
                        if(i==0) {
                            radioButton.setCompoundDrawables(null, null, img_off, null);
                        }else {
                            radioButton.setCompoundDrawables(null, null, img_on, null);
                        }
                    } else if (externalSDCard.equals(temp)) {
                        if(i==1) {
                            radioButton.setCompoundDrawables(null, null, img_off, null);
                        }else {
                            radioButton.setCompoundDrawables(null, null, img_on, null);
                        }
                    } else if (externalSDCard2.equals(temp)) {
                        if(i==2) {
                            radioButton.setCompoundDrawables(null, null, img_off, null);
                        }else {
                            radioButton.setCompoundDrawables(null, null, img_on, null);
                        }
                    }

                }
            }
            // Styling shared by every storage button, applied before the button joins the group.
            radioButton.setTextSize(13);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            radioButton.setButtonDrawable(R.drawable.radio_text);
            radioButton.setLayoutParams(params);
            radioButton.setTextColor(Color.BLACK);
            groupText.addView(radioButton);

            // Installed on every loop pass. Each call replaces the previous listener, and all of
            // them behave the same.
            groupText.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Acts only when haveRoot on the common path is true; otherwise checking a
                    // button changes nothing that is stored.
                    if (mpuConfig.haveRoot(MPUPath.MPU_PATH_COMMON)) {
                        Drawable left_off = getResources().getDrawable(R.drawable.radio_bg);
                        Drawable left_on = getResources().getDrawable(R.drawable.radio_bg_text);
                        left_off.setBounds(0, 0, left_off.getMinimumWidth(),
                                left_off.getMinimumHeight());
                        left_on.setBounds(0, 0, left_off.getMinimumWidth(),
                                left_off.getMinimumHeight());

                        String recordPath;
                        // The checked button gets left_off and the others left_on, and then
                        // checkedId is mapped back to a path.
                        switch (realSdCounts) {
                            case 2:
                                if (((RadioButton) findViewById(0)).isChecked()) {
                                    ((RadioButton) findViewById(0)).setCompoundDrawables(null, null, left_off, null);
                                    ((RadioButton) findViewById(1)).setCompoundDrawables(null, null, left_on, null);
                                }
                                if (((RadioButton) findViewById(1)).isChecked()) {
                                    ((RadioButton) findViewById(1)).setCompoundDrawables(null, null, left_off, null);
                                    ((RadioButton) findViewById(0)).setCompoundDrawables(null, null, left_on, null);
                                }
                                // If built-in was volume 1, the buttons were relabelled, so button
                                // 0 means builtInCard and button 1 means externalSDCard. Otherwise
                                // the button index is the volume index.
                                if (builtInCard
                                        .equals(realStoragePath[1])) {
                                    recordPath = checkedId == 0
                                            ? builtInCard
                                            : externalSDCard;
                                } else {
                                    recordPath = (realStoragePath[checkedId]);
                                }
                                break;
                            case 3:
                                if (((RadioButton) findViewById(0)).isChecked()) {
                                    ((RadioButton) findViewById(0))
                                            .setCompoundDrawables(null, null,
                                                    left_off, null);

                                    ((RadioButton) findViewById(1))
                                            .setCompoundDrawables(null, null,
                                                    left_on, null);

                                    ((RadioButton) findViewById(2))
                                            .setCompoundDrawables(null, null,
                                                    left_on, null);

                                }
                                if (((RadioButton) findViewById(1)).isChecked()) {
                                    ((RadioButton) findViewById(1))
                                            .setCompoundDrawables(null, null,
                                                    left_off, null);

                                    ((RadioButton) findViewById(0))
                                            .setCompoundDrawables(null, null,
                                                    left_on, null);

                                    ((RadioButton) findViewById(2))
                                            .setCompoundDrawables(null, null,
                                                    left_on, null);
                                }
                                if (((RadioButton) findViewById(2)).isChecked()) {
                                    ((RadioButton) findViewById(2))
                                            .setCompoundDrawables(null, null,
                                                    left_off, null);

                                    ((RadioButton) findViewById(0))
                                            .setCompoundDrawables(null, null,
                                                    left_on, null);

                                    ((RadioButton) findViewById(1))
                                            .setCompoundDrawables(null, null,
                                                    left_on, null);
                                }
                                //内卡/外卡1/外卡2
                                if (builtInCard
                                        .equals(realStoragePath[2])
                                        ||
                                        builtInCard
                                                .equals(realStoragePath[1])) {
                                    recordPath = checkedId == 0
                                            ? builtInCard
                                            : checkedId == 1 ? externalSDCard : externalSDCard2;
                                } else {
                                    recordPath = (realStoragePath[checkedId]);
                                }
                                break;
                            default:
                                // With a single volume the only id is 0, which is
                                // realStoragePath[0].
                                recordPath = realStoragePath[checkedId];
                                break;
                        }
                        // The order matters: the choice is saved, published to
                        // MPUPath.MPU_USER_PATH_RECORD and copied to before_eject_user_path before
                        // updatePath, createFileMPU and scanFolder run. The broadcast goes out
                        // last.
                        sharedTools.setShareString(
                                "record_path",
                                recordPath);
                        MPUPath.MPU_USER_PATH_RECORD = sharedTools.getShareString("record_path", "");
                        sharedTools.setShareString("before_eject_user_path",
                                MPUPath.MPU_USER_PATH_RECORD);
                        // updatePath uses the customize root when isWrite reports it writable, and
                        // falls back to the common root otherwise.
                        MPUPath.updatePath(mpuConfig.isWrite(MPUPath.MPU_PATH_CUSTOMIZE) ? MPUPath.MPU_PATH_CUSTOMIZE : MPUPath.MPU_PATH_COMMON);
                        MPUPath.createFileMPU();
                        Utils.scanFolder(StorageSettingActivity.this, MPUPath.MPU_USER_PATH_RECORD);
                        DialogBroadCast.sendDialogBroadCast("RecordPathCast", StorageSettingActivity.this);
                        Log.i("StorageSetting", "group里点击按钮后get路径" + sharedTools.getShareString("record_path", ""));
                    }
                }
            });

        }


    }

    /**
     * Marks the button for the stored RadioButtonPosition, using position as the fallback when
     * none is stored. It sets only that button's marker and does not touch the entity's format
     * type.
     */
    private void showRadioButtonPosition(int position) {
        switch (sharedTools.getShareInt("RadioButtonPosition", position)) {
            case 1:
                radioButton1.setCompoundDrawables(null, null, img_off, null);
                break;
            case 2:
                radioButton2.setCompoundDrawables(null, null, img_off, null);
                break;
            case 3:
                radioButton3.setCompoundDrawables(null, null, img_off, null);
                // For the device-ID pattern the EditText preference is rebuilt with this session's
                // stamp, so the preview read back next shows the current time, not a saved one.
                if (Build.MODEL.equals("JW7127")) {
                    sharedTools.setShareString("EditText", "PU_" + PUID + "_00_" + tempTime + recordContainer);
                } else {
                    sharedTools.setShareString("EditText", "PU_" + PUID + "_00_" + tempTime + recordContainer + "/aac");
                }
                break;
            case 4:
                radioButton4.setCompoundDrawables(null, null, img_off, null);
                videoEdit.setVisibility(View.VISIBLE);
                break;
            case 5:
                radioButton5.setCompoundDrawables(null, null, img_off, null);
                // For the device-name pattern the preference is rebuilt in the same way from the
                // current szDeviceName and stamp.
                if (Build.MODEL.equals("JW7127")) {
                    sharedTools.setShareString("EditText", mpu.getServerParam().szDeviceName + "_" + tempTime + recordContainer);
                } else {
                    sharedTools.setShareString("EditText", mpu.getServerParam().szDeviceName + "_" + tempTime + recordContainer + "/aac");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only highlights the starting stop (itemIndex 1). Key handling itself lives in onKeyUp.
     */
    private void initAction() {
        setBtnPressedForIndex();
    }


    /**
     * The key-driven model handles BACK, 131, 133 and 136 here and consumes them. Every other
     * model only finishes on BACK and then still passes the event to super.onKeyUp.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(Build.MODEL.equals("len6737t_36_n")) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == 131) {
                // Key 131 moves up: from stops 2 to 7 it decrements, and any other value resets to
                // 1, so pressing it at 1 stays at 1.
                if (itemIndex > 1 && itemIndex <= 7) {
                    itemIndex--;
                } else {
                    itemIndex = 1;
                }
                setBtnPressedForIndex();
                // Reaching stop 4 while moving up scrolls the page toward the top part.
                if (itemIndex == 4) {
                    scrollToUp(scrollView, slayout);
                }
                return true;
            } else if (keyCode == 133) {
                // Key 133 moves down to 7 when the photo name field is visible, and only to 6
                // otherwise. For example, at 6 with the field hidden it stays 6.
                if (photoEdit.getVisibility() == View.VISIBLE) {
                    if (itemIndex >= 1 && itemIndex < 7) {
                        itemIndex++;
                    } else {
                        itemIndex = 7;
                    }
                } else {
                    if (itemIndex >= 1 && itemIndex < 6) {
                        itemIndex++;
                    } else {
                        itemIndex = 6;
                    }

                }
                setBtnPressedForIndex();
                // Reaching stop 5 while moving down scrolls to the bottom, where the photo
                // controls sit.
                if (itemIndex == 5) {
                    scrollToBottom(scrollView, slayout);
                }

                return true;
            } else if (keyCode == 136) {
                // Key 136 acts on the highlighted stop.
                btnAction(itemIndex);
                return true;
            }
        }else{
            if(keyCode==KeyEvent.KEYCODE_BACK){
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These key-downs are consumed on every model, so the default BACK handling never starts
        // and onKeyUp does the finishing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case 131:
                return true;
            case 133:
                return true;
            case 136:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Key-driven equivalents of the touch handlers for the focus stops. GROUPTEXT_ITEM has no
     * case, so acting on the storage group does nothing. Video names built here always end in
     * /aac.
     */
    private void btnAction(int index) {
        switch (index) {
            // Same effect as checking the first naming button: default pattern, position 1, format
            // type Default.
            case VDEFAULTFORMAT_ITEM:
                editText.setEnabled(false);
                editText.setText(tempTime + recordContainer + "/aac");
                sharedTools.setShareString("EditText", tempTime + recordContainer + "/aac");
                sharedTools.setShareInt("RadioButtonPosition", 1);
                radioButton1.setCompoundDrawables(null, null, img_off, null);
                radioButton2.setCompoundDrawables(null, null, img_on, null);
                radioButton3.setCompoundDrawables(null, null, img_on, null);
                radioButton4.setCompoundDrawables(null, null, img_on, null);
                radioButton5.setCompoundDrawables(null, null, img_on, null);
                mpu.getPreviewEntity().setFileFormatType(FileNameFormat.FORMAT_TYPE_Default);
                break;
            case DEVICEID_ITEM:
                editText.setEnabled(false);
                editText.setText("PU_" + PUID + "_00_"
                        + tempTime + recordContainer + "/aac");
                sharedTools.setShareString("EditText", "PU_" + PUID + "_00_"
                        + tempTime + recordContainer + "/aac");
                sharedTools.setShareInt("RadioButtonPosition", 3);
                radioButton3.setCompoundDrawables(null, null, img_off, null);
                radioButton1.setCompoundDrawables(null, null, img_on, null);
                radioButton2.setCompoundDrawables(null, null, img_on, null);
                radioButton4.setCompoundDrawables(null, null, img_on, null);
                radioButton5.setCompoundDrawables(null, null, img_on, null);
                mpu.getPreviewEntity().setFileFormatType(FileNameFormat.FORMAT_TYPE_DeviceID);
                break;
            case DEVICENAME_ITEM:
                editText.setEnabled(false);
                editText.setText(mpu.getServerParam().szDeviceName + "_" + tempTime + recordContainer + "/aac");
                sharedTools.setShareString("EditText", mpu.getServerParam().szDeviceName + "_" + tempTime + recordContainer + "/aac");
                sharedTools.setShareInt("RadioButtonPosition", 5);
                radioButton5.setCompoundDrawables(null, null, img_off, null);
                radioButton1.setCompoundDrawables(null, null, img_on, null);
                radioButton2.setCompoundDrawables(null, null, img_on, null);
                radioButton3.setCompoundDrawables(null, null, img_on, null);
                radioButton4.setCompoundDrawables(null, null, img_on, null);
                mpu.getPreviewEntity().setFileFormatType(FileNameFormat.FORMAT_TYPE_DeviceName);
                break;
            // Same effect as choosing default photo naming: the custom field hides, the entity
            // flag clears and the sample drops the custom part.
            case PDEFAULTFORMAT_ITEM:
                photoDefaultBtn.setCompoundDrawables(null, null, img_off, null);
                photoCustomBtn.setCompoundDrawables(null, null, img_on, null);
                photoEdit.setVisibility(View.GONE);
                mpu.getPreviewEntity().setPhotoCustom(false);
                photoEditExample.setText("PU_" + PUID + "_00_" + tempTime + ".jpg");
                break;
            case USERDEFINED_ITEM:
                photoCustomBtn.setCompoundDrawables(null, null, img_off, null);
                photoDefaultBtn.setCompoundDrawables(null, null, img_on, null);
                photoEdit.setVisibility(View.VISIBLE);
                mpu.getPreviewEntity().setPhotoCustom(true);
                mpu.getPreviewEntity().setPhotoCustomName(photoEdit.getText().toString());
                if (mpu.getPreviewEntity().getPhotoCustomName().equals("")) {
                    photoEditExample.setText("PU_" + PUID + "_00_" + tempTime + ".jpg");
                } else {
                    photoEditExample.setText("PU_" + PUID + "_00_" + tempTime + "_" + mpu.getPreviewEntity().getPhotoCustomName() + ".jpg");
                }
                break;
            case PHOTOEDIT_ITEM:
                // Focuses the photo name field and toggles the soft keyboard so it can be typed
                // into from keys.
                photoEdit.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(StorageSettingActivity.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    /**
     * Highlights exactly one focus stop with login_view and clears the other six. radioButton2 and
     * radioButton4 are not stops, so they are never highlighted.
     */
    private void setBtnPressedForIndex() {
        switch (itemIndex) {
            case GROUPTEXT_ITEM:
                groupText.setBackgroundResource(R.drawable.login_view);
                radioButton1.setBackgroundResource(0);
                radioButton3.setBackgroundResource(0);
                radioButton5.setBackgroundResource(0);
                photoDefaultBtn.setBackgroundResource(0);
                photoCustomBtn.setBackgroundResource(0);
                photoEdit.setBackgroundResource(0);
                break;
            case VDEFAULTFORMAT_ITEM:
                groupText.setBackgroundResource(0);
                radioButton1.setBackgroundResource(R.drawable.login_view);
                radioButton3.setBackgroundResource(0);
                radioButton5.setBackgroundResource(0);
                photoDefaultBtn.setBackgroundResource(0);
                photoCustomBtn.setBackgroundResource(0);
                photoEdit.setBackgroundResource(0);
                break;
            case DEVICEID_ITEM:
                groupText.setBackgroundResource(0);
                radioButton1.setBackgroundResource(0);
                radioButton3.setBackgroundResource(R.drawable.login_view);
                radioButton5.setBackgroundResource(0);
                photoDefaultBtn.setBackgroundResource(0);
                photoCustomBtn.setBackgroundResource(0);
                photoEdit.setBackgroundResource(0);
                break;
            case DEVICENAME_ITEM:
                groupText.setBackgroundResource(0);
                radioButton1.setBackgroundResource(0);
                radioButton3.setBackgroundResource(0);
                radioButton5.setBackgroundResource(R.drawable.login_view);
                photoDefaultBtn.setBackgroundResource(0);
                photoCustomBtn.setBackgroundResource(0);
                photoEdit.setBackgroundResource(0);
                break;
            case PDEFAULTFORMAT_ITEM:
                groupText.setBackgroundResource(0);
                radioButton1.setBackgroundResource(0);
                radioButton3.setBackgroundResource(0);
                radioButton5.setBackgroundResource(0);
                photoDefaultBtn.setBackgroundResource(R.drawable.login_view);
                photoCustomBtn.setBackgroundResource(0);
                photoEdit.setBackgroundResource(0);
                break;
            case USERDEFINED_ITEM:
                groupText.setBackgroundResource(0);
                radioButton1.setBackgroundResource(0);
                radioButton3.setBackgroundResource(0);
                radioButton5.setBackgroundResource(0);
                photoDefaultBtn.setBackgroundResource(0);
                photoCustomBtn.setBackgroundResource(R.drawable.login_view);
                photoEdit.setBackgroundResource(0);
                break;
            case PHOTOEDIT_ITEM:
                groupText.setBackgroundResource(0);
                radioButton1.setBackgroundResource(0);
                radioButton3.setBackgroundResource(0);
                radioButton5.setBackgroundResource(0);
                photoDefaultBtn.setBackgroundResource(0);
                photoCustomBtn.setBackgroundResource(0);
                photoEdit.setBackgroundResource(R.drawable.login_view);
                break;
        }
    }

    /**
     * Posted to the main looper so it runs after the current layout pass, when measured heights
     * are available.
     */
    private void scrollToBottom(final View scroll, final View inner) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                // Offset is the content height minus the viewport height, floored at zero. For
                // example, 1800 minus 1200 gives 600; content shorter than the viewport gives 0.
                int offset = inner.getMeasuredHeight()
                        - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        });
    }

    /**
     * Posts the same offset calculation as scrollToBottom and applies the result through scrollTo.
     */
    private void scrollToUp(final View scroll, final View inner) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                int offset = inner.getMeasuredHeight()
                        - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(offset, 0);
            }
        });
    }

    /**
     * Opens StorageTimeActivity with type 1 for extend-record, 2 for pre-record and 3 for storage
     * time, chosen by the clicked item's id. Only the two record items are registered, in
     * initDate.
     */
    private class ItemClick implements ClickItem.OnItemClick {

        @Override
        public void onItemClick(View v) {
            Intent intent = new Intent();
            if (v.getId() == exRecordClickItem.getId()) {
                intent.setClass(StorageSettingActivity.this, StorageTimeActivity.class);
                intent.putExtra("type", 1);
            }
            if (v.getId() == preRecordClickItem.getId()) {
                intent.setClass(StorageSettingActivity.this, StorageTimeActivity.class);
                intent.putExtra("type", 2);
            }
            if (v.getId() == storageClickItem.getId()) {
                intent.setClass(StorageSettingActivity.this, StorageTimeActivity.class);
                intent.putExtra("type", 3);
            }
            startActivity(intent);
        }
    }
}
