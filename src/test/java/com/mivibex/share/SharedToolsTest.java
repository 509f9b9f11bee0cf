package com.mivibex.share;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedToolsTest {

	@Test
	public void settingsStoreAndDeviceNameStoreAreSeparate() {
		Application app = RuntimeEnvironment.getApplication();
		new SharedTools(app).setShareString("name", "settings");
		new SharedTools(app, "any").setShareString("name", "device");

		assertEquals("settings", new SharedTools(app).getShareString("name", null));
		assertEquals("device", new SharedTools(app, "other").getShareString("name", null));
	}
}
