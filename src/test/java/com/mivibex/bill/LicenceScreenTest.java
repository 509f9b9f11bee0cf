package com.mivibex.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivibex.common.MPUPath;
import com.mivibex.mpu.AppHost;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The licence screen as the main screen's menu opens it: the auth request and its refusal, the licence text. */
@RunWith(RobolectricTestRunner.class)
public class LicenceScreenTest {

	@Test
	public void authRequestIsRefusedAndLicenceTextIsSaved() throws Exception {
		VideoPreviewActivity main = AppHost.startMainScreen().get();
		MPUApplication mpu = (MPUApplication) RuntimeEnvironment.getApplication();
		AuthenticaActivity screen = AppHost.launch(AuthenticaActivity.class,
				new Intent().setClass(main, AuthenticaActivity.class)).get();
		TextView status = (TextView) screen.findViewById(R.id.bill_info);

		// six quick taps open the auth ID panel, whose button asks the licence server through the core
		for (int i = 0; i < 6; i++) {
			screen.findViewById(R.id.auth_layout).performClick();
		}
		assertEquals(View.VISIBLE, screen.findViewById(R.id.get_auth_ID_layout).getVisibility());
		screen.findViewById(R.id.get_auth_ID_btn).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (mpu.getAuthEntity().getAuthStatus() == AuthEntity.AUTH_STATUS_NONE && System.currentTimeMillis() < end) {
			AppHost.settle();
		}
		assertEquals(AuthEntity.AUTH_STATUS_FAILED, mpu.getAuthEntity().getAuthStatus());
		assertEquals(AuthError.getInstance(screen).getError(AuthEntity.AUTH_STATUS_FAILED), status.getText().toString());
		assertNotEquals(AuthEntity.AUTH_STATUS_SUCCESS, mpu.getAuthEntity().getAuthStatus());

		// an edited licence goes to its file when saved
		EditText licence = (EditText) screen.findViewById(R.id.license_text);
		licence.setText("  LIC-0001-TEST \n");
		View save = screen.findViewById(R.id.license_btn);
		assertEquals(View.VISIBLE, save.getVisibility());
		save.performClick();
		File file = new File(MPUPath.MPU_PATH_LICENSE, ".license");
		assertEquals("LIC-0001-TEST", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals(View.GONE, save.getVisibility());
		assertEquals(screen.getString(R.string.LicenseToast),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mpu_toast_txt)).getText().toString());
	}
}
