package com.mivibex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MPUPathTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mediaFoldersAreLaidOutUnderTheRecordRootAndFollowThePid() throws Exception {
        File record = tmp.newFolder("card");
        MPUPath.MPU_USER_PATH_RECORD = record.getPath();
        MPUPath.updatePath(MPUPath.MPU_PATH_COMMON);
        MPUPath.createFileMPU();
        for (String name : new String[] { "Video", "Photo", "Audio", "GPS", "Log", "Config", "Face" }) {
            assertTrue(name, new File(record, "MPU/" + name).isDirectory());
        }
        assertEquals(record + "/MPU/Video", MPUPath.MPU_PATH_VIDEO);

        // A new PID moves the media folders to a folder of their own (IDObserver.updatePathByID)
        MPUPath.MPU_PATH_CUSTOMIZE = MPUPath.MPU_PATH_CUSTOMIZE.replace("000000", "123456");
        MPUPath.updatePath(MPUPath.MPU_PATH_CUSTOMIZE);
        MPUPath.createFileMPU();
        assertTrue(new File(record, "MPU/123456/Photo").isDirectory());
        assertTrue(MPUPath.MPU_PATH_LOG.startsWith(record + "/MPU/123456/"));

        // MPUService.onDestroy empties the temporary face folder
        File face = new File(MPUPath.MPU_PATH_FACE_TMP, "a.jpg");
        assertTrue(face.createNewFile());
        MPUPath.deleteDir(MPUPath.MPU_PATH_FACE_TMP);
        assertFalse(new File(MPUPath.MPU_PATH_FACE_TMP).exists());
    }

    @Test
    public void defaultPathIsTheMountedTfCardElseTheBuiltInStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String built = Environment.getExternalStorageDirectory().getPath();
        assertEquals(built, MPUPath.getDefaultPath(app));

        File card = tmp.newFolder("sdcard1");
        ShadowStorageManager storage = shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE));
        storage.addStorageVolume(new StorageVolumeBuilder("primary", new File(built), "internal",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        storage.addStorageVolume(new StorageVolumeBuilder("card", card, "TF card",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());

        assertEquals(2, MPUPath.listAvaliableStorage(app).size());
        assertFalse(MPUPath.listAvaliableStorage(app).get(0).isRemoveable());
        assertEquals(card.getPath(), MPUPath.getDefaultPath(app));
        assertEquals(built, MPUPath.getBuiltPath(app));
    }
}
