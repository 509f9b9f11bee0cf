/*
 * Shows the device's storage figures. On create it sets the back-bar title, then fills the total
 * and remaining capacity labels from the static totalSpace and availableSpace values held by
 * HyteraStorageCapacityControl. If the TF storage status reported by the application's getHytera()
 * object is 3, both labels read 0G and a toast is shown instead.
 */
package com.mivibex.mpu;

import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.TextView;

import com.mivibex.common.MPUToast;
import com.mivibex.control.HyteraStorageCapacityControl;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.service.MPUApplication;

/**
 * 关于设备窗口
 */

public class AboutDeviceActivity extends BaseActivity {
    private BackActionBarFragment fragment;
    private FragmentManager manager;
    private MPUApplication mpu;

    TextView totalSpaceText;
    TextView availableSpaceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_device_activity);
        mpu = (MPUApplication) getApplicationContext();
        initView();
    }

    private void initView() {
        manager = getFragmentManager();
        fragment = (BackActionBarFragment) manager.findFragmentById(R.id.about_device_title_fragment);
        fragment.setTitle(getString(R.string.aboutDevice));

        totalSpaceText = (TextView) findViewById(R.id.capacity_info);
        availableSpaceText = (TextView) findViewById(R.id.remaining_capacity_info);

        // Status 3 takes the abnormal-card path. Any other value uses the static counters as they
        // currently are, and nothing here refreshes them.
        if (mpu.getHytera().getTFStorageCapacity() == 3) {
            MPUToast.makeText(AboutDeviceActivity.this, getString(R.string.AbnormalMemoryCard), 1).show();
            totalSpaceText.setText(0 + "G");
            availableSpaceText.setText(0 + "G");
        } else {
            // Each counter is divided by 1024 and printed with two decimals, so 2048 becomes 2.00G
            // and 512 becomes 0.50G.
            totalSpaceText.setText(String.format("%3.2f", Double.valueOf(HyteraStorageCapacityControl.totalSpace) / 1024) + "G");
            availableSpaceText.setText(String.format("%3.2f", Double.valueOf(HyteraStorageCapacityControl.availableSpace) / 1024) + "G");
        }
    }
}
