package com.mivibex.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.mivibex.adapter.BVCU_CHANNEL_DEV_CONNECT_TYPE;
import com.mivibex.mpu.AppHost;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.HostMPUApplication;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void connectTagPackedByTheQueryIsReadBackByTheControlCommand() {
        // MivibexProtocolQueryCommand packs (camera index, connect type); the control command unpacks them
        int cmos = BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_CMOS;
        int tag = Utils.fillOrder(1, cmos, 0);
        assertEquals(1, Utils.high8Order(tag));
        assertEquals(cmos, Utils.secondHigh8Order(tag));
        tag = Utils.fillOrder(0, BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_USB, 0);
        assertEquals(0, Utils.high8Order(tag));
        assertEquals(BVCU_CHANNEL_DEV_CONNECT_TYPE.BVCU_CHANNEL_DEV_CONNECT_USB, Utils.secondHigh8Order(tag));
    }

    @Test
    public void timeConversions() throws Exception {
        long ms = new GregorianCalendar(2015, 3, 7, 12, 35, 34).getTimeInMillis();
        // photo time: digits kept by MPUSavaJPG, shown as text in the photo
        assertEquals(20150407123534L, Utils.getCurrentTime(ms));
        assertEquals("2015-04-07\u00a012:35:34", Utils.changeDateFormat(Utils.getCurrentTime(ms)));
        // stored file times (StorageFileInfoProcess keeps files longer than 4 s)
        assertEquals(ms, Utils.dateToMill("20150407_123534"));
        // chat time stamps: {days, hours, minutes, seconds} between two messages
        assertArrayEquals(new long[] { 1, 2, 3, 4 },
                Utils.getDistanceTimes("2015-04-07\u00a012:00:00", "2015-04-08\u00a014:03:04"));
        assertEquals(ms, Utils.stringToDate("2015-04-07\u00a012:35:34").getTime());
        // burst photo: a wanted time maps onto the nearest buffered frame time
        assertEquals(2000L, Utils.binarysearchKey(new Long[] { 1000L, 2000L, 3000L }, 2400L));
    }

    @Test
    public void uploadNameCarriesThePuidAndTheDateFolder() {
        String fixed = Utils.getFixNameForUpload("PID_000123_00_20240501_120000.mp4", "0000001A");
        assertEquals("PU_0000001A_00_20240501_120000.mp4", fixed);
        // FileSync and FileSyncUtils take the remote date folder from the fourth field
        assertEquals("20240501", fixed.split("_")[3]);
        assertEquals("PU_0000001A_00_20240501_120000.txt", Utils.getFixNameForUpload("20240501_120000.txt", "0000001A"));
    }

    @Test
    public void rotateListPositionsMapToRotationsAndBack() {
        for (int position = 0; position < 5; position++) {
            assertEquals(position, Utils.getPositionForRotate(Utils.getRenderRotate(position)));
        }
        assertEquals(0, Utils.getPositionForRotate(Utils.getDefaultRenderRotate(1)));

        // "180 reversed" (the upside-down device) turns the system preview by 180 degrees
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 0;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        Utils.setCameraDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_BACK, camera, Utils.getRenderRotate(4),
                RuntimeEnvironment.getApplication());
        assertEquals(180, shadowOf(camera).getDisplayOrientation());
    }

    @Test
    @Config(application = HostMPUApplication.class)
    public void eventSourceReachesTheCoreAndItsAnswerFindsTheSentEvent() {
        MPUApplication mpu = (MPUApplication) RuntimeEnvironment.getApplication();
        MPUService service = AppHost.bindableService();
        // the connection the main screen hands to the application when the service connects
        mpu.setmConnection((MPUService.Connection) service.onBind(new Intent(mpu, MPUService.class)));
        Utils.sendEventSource(mpu, 4099);
        AppHost.settle();
        // with no platform session the core answers E_DISCONNECTED under the token it gave; the response
        // command finds the SOS event stored under that token and shows that the trigger failed
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.mpu_toast_txt);
        assertEquals(mpu.getString(R.string.SOSTriggerFailed), toast.getText().toString());
    }
}
