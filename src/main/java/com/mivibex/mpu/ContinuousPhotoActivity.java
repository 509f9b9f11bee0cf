/*
 * Edits the burst-shot settings held in the application's preview entity. initView copies the mode
 * switch and the four numbers from the entity into the views and attaches a range-checking
 * TextWatcher to each field. The switch writes its state back at once, but the numbers are only
 * parsed and stored when finish runs. The watchers and two runnables share one Handler: each edit
 * cancels the pending lower-bound checks and reposts one for the count or interval field, so that
 * warning appears only after typing pauses.
 */
package com.mivibex.mpu;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mivibex.common.MPUToast;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.SwitchItem;

/**
 * 连拍设置Activity
 */

public class ContinuousPhotoActivity extends BaseActivity {
    private BackActionBarFragment fragment;
    private FragmentManager manager;
    private SwitchItem photoSwitchItem;
    private MPUApplication mpu;
    private EditText editTextPhotoNum;
    private EditText editTextPhotoInterval;
    private EditText editTextMaxPeriod;
    private EditText editTextShootDelay;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_settings);
        mpu = (MPUApplication) getApplication();
        initView();
        initDate();
    }

    private void initView() {
        manager = getFragmentManager();
        fragment = (BackActionBarFragment) manager.findFragmentById(R.id.photo_title_fragment);
        fragment.setTitle(getString(R.string.PhotoSetting));

        photoSwitchItem = (SwitchItem) findViewById(R.id.Continuous_Modes_switch);
        editTextPhotoNum = (EditText) findViewById(R.id.photo_burst_num_edit);
        editTextPhotoInterval = (EditText) findViewById(R.id.photo_burst_interval_edit);
        editTextMaxPeriod = (EditText) findViewById(R.id.maximum_period_edit);
        editTextShootDelay = (EditText) findViewById(R.id.shoot_delay_edit);

        photoSwitchItem.setContent(mpu.getPreviewEntity().isBurstShotModeGD());
        editTextPhotoNum.setText("" + mpu.getPreviewEntity().getBurstNumGD());
        editTextPhotoInterval.setText("" + mpu.getPreviewEntity().getBurstIntervalGD());
        editTextMaxPeriod.setText("" + mpu.getPreviewEntity().getBurstPeriodGD());
        editTextShootDelay.setText("" + mpu.getPreviewEntity().getBurstDelayGD());

        // Live limits are 1 to 20, or 0 to 20 for the delay. The stricter lower bounds for count
        // (2) and interval (3) are checked later by numRun, intervalRun and finish.
        editTextPhotoInterval.addTextChangedListener(new VideoParamInputWatcher(editTextPhotoInterval, 1, 20));
        editTextPhotoNum.addTextChangedListener(new VideoParamInputWatcher(editTextPhotoNum, 1, 20));
        editTextMaxPeriod.addTextChangedListener(new VideoParamInputWatcher(editTextMaxPeriod, 1, 20));
        editTextShootDelay.addTextChangedListener(new VideoParamInputWatcher(editTextShootDelay, 0, 20));

    }


    private void initDate() {
        photoSwitchItem.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
    }

    @Override
    public void finish() {
        // Every close goes through here. If any of the four fields is empty or not an integer, the
        // parse throws, the catch skips all saving and the screen still closes.
        int photoNum, photoInterval, photoMaxPeriod, shootDelay;
        try {
            photoNum = Integer.parseInt(editTextPhotoNum.getText().toString().trim());
            photoInterval = Integer.parseInt(editTextPhotoInterval.getText().toString().trim());
            photoMaxPeriod = Integer.parseInt(editTextMaxPeriod.getText().toString().trim());
            shootDelay = Integer.parseInt(editTextShootDelay.getText().toString().trim());

            // An out-of-range count or interval is replaced by its minimum and a toast is shown.
            // For example, a count of 1 is saved as 2 and an interval of 25 as 3.
            if (photoNum >= 2 && photoNum <= 20) {
                mpu.getPreviewEntity().setBurstNumGD(photoNum);
            } else {
                mpu.getPreviewEntity().setBurstNumGD(2);
                MPUToast.makeText(ContinuousPhotoActivity.this, getString(R.string.InputLimitsToast), Toast.LENGTH_SHORT).show();
            }
            if (photoInterval >= 3 && photoInterval <= 20) {
                mpu.getPreviewEntity().setBurstIntervalGD(photoInterval);
            } else {
                mpu.getPreviewEntity().setBurstIntervalGD(3);
                MPUToast.makeText(ContinuousPhotoActivity.this, getString(R.string.InputLimitsIntervalToast), Toast.LENGTH_SHORT).show();
            }

            // Period and delay are stored without a range check here; only the live watcher limits
            // them.
            mpu.getPreviewEntity().setBurstPeriodGD(photoMaxPeriod);
            mpu.getPreviewEntity().setBurstDelayGD(shootDelay);

        } catch (Exception e) {
        }
        super.finish();
    }

    private class SwitchItemCheckedChange implements SwitchItem.OnSwitchItemCheckedChange {
        @Override
        public void onSwitchItemCheckedChange(View buttonView, boolean isChecked) {
            mpu.getPreviewEntity().setBurstShotModeGD(isChecked);
        }
    }

    /**
     * Checks each edit against min and max. When the new value is outside that range it shows the
     * range toast and deletes the character just before the cursor, then it schedules the delayed
     * lower-bound check.
     */
    class VideoParamInputWatcher implements TextWatcher {

        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private int min;
        private int max;
        private EditText view;

        public VideoParamInputWatcher(EditText inputView, int min, int max) {
            this.min = min;
            this.max = max;
            this.view = inputView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = view.getSelectionStart();
            editEnd = view.getSelectionEnd();

            // An empty field is let through, so the user can clear it and retype; only non-empty
            // text is range-checked.
            if (!temp.toString().equals("")) {
                int txtValue = Integer.valueOf(temp.toString());
                if (txtValue > max || txtValue < min) {
                    // The toast reuses one shared string, with its range text swapped for this
                    // field's bounds: the count shows 2-20, the interval 3-20, and the others
                    // min-max.
                    String str = getString(R.string.PreRecordTimeToast);
                    if (view.getId() == editTextPhotoNum.getId()) {
                        str = str.replace("1\u201319", "2-" + max);
                    } else if (view.getId() == editTextPhotoInterval.getId()) {
                        str = str.replace("1\u201319", "3-" + max);
                    } else {
                        str = str.replace("1\u201319", min + "-" + max);
                    }
                    MPUToast.makeText(ContinuousPhotoActivity.this, str, Toast.LENGTH_SHORT).show();

                    // Example: the field holds 2 and the user types 5 at the end, giving 25, which
                    // is over 20. The cursor is at 2, so delete(1, 2) removes the 5.
                    if (editStart > 0) {
                        s.delete(editStart - 1, editEnd);
                        int temp = editStart;
                        view.setText(s);
                        view.setSelection(temp);
                    }
                }
            }

            // Both pending checks are cancelled on every edit, so editing one field also drops the
            // other's pending warning. Only the field just edited reposts its own check, 800 ms
            // later.
            if (numRun != null) {
                handler.removeCallbacks(numRun);
            }
            if (intervalRun != null) {
                handler.removeCallbacks(intervalRun);
            }
            if (view.getId() == editTextPhotoNum.getId()) {
                handler.postDelayed(numRun, 800);
            }
            if (view.getId() == editTextPhotoInterval.getId()) {
                handler.postDelayed(intervalRun, 800);
            }
        }
    }

    /**
     * Warns after the 800 ms pause when the count is below 2. It changes nothing; finish does the
     * correcting.
     */
    private Runnable numRun = new Runnable() {

        @Override
        public void run() {
            if (!editTextPhotoNum.getText().toString().equals("") && Integer.parseInt(editTextPhotoNum.getText().toString().trim()) < 2) {
                String str = getString(R.string.PreRecordTimeToast);
                str = str.replace("1\u201319", "2-20");
                MPUToast.makeText(ContinuousPhotoActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Same check for the interval, with a floor of 3.
     */
    private Runnable intervalRun = new Runnable() {

        @Override
        public void run() {
            if (!editTextPhotoInterval.getText().toString().equals("") && Integer.parseInt(editTextPhotoInterval.getText().toString().trim()) < 3) {
                String str = getString(R.string.PreRecordTimeToast);
                str = str.replace("1\u201319", "3-20");
                MPUToast.makeText(ContinuousPhotoActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
