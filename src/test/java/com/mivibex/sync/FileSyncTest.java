package com.mivibex.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.common.MPUPath;
import com.mivibex.mpu.LoginActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FileSyncTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FtpServer server;
    private File home;
    private int port;
    private MPUApplication mpu;

    @Before
    public void startNru() throws Exception {
        home = tmp.newFolder("nru");
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("nru");
        user.setPassword("secret");
        user.setHomeDirectory(home.getPath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        users.save(user);
        factory.setUserManager(users);
        server = factory.createServer();
        server.start();
        port = factory.getListener("default").getPort();

        mpu = (MPUApplication) RuntimeEnvironment.getApplication();
        mpu.getServerParam().iDeviceID = 0x1234ABCD;
        MPUPath.MPU_USER_PATH_RECORD = tmp.newFolder("card").getPath();
        MPUPath.updatePath(MPUPath.MPU_PATH_COMMON);
        MPUPath.createFileMPU();
    }

    @After
    public void stopNru() {
        server.stop();
    }

    private BVPU_FtpInfo ftpInfo(String password) {
        BVPU_FtpInfo info = new BVPU_FtpInfo();
        info.szAddr = "127.0.0.1";
        info.iPort = port;
        info.szUserName = "nru";
        info.szPassword = password;
        info.szFTPID = "NRU_1";
        return info;
    }

    /**
     * Writes the file and its storage row, queued for upload (status 1). The row goes in first, so the start-up media
     * scan (MediaFileInsertDB), if still running, finds it and adds none.
     */
    private static File track(StorageFileDBTools db, File video, byte[] content) throws Exception {
        BVDB_StorageFileInfo info = new BVDB_StorageFileInfo();
        info.szFileName = video.getName();
        info.szFilePath = video.getParent();
        info.iUpLoadStatus = 1;
        db.insert(info);
        Files.write(video.toPath(), content);
        return video;
    }

    /** The upload runs on its own thread and reports to the main thread. */
    private static void awaitStatusChange(StorageFileDBTools db, File video, int status) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (db.queryInfoForFileName(video.getName()).iUpLoadStatus == status && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void recordedVideosOfOneDateArriveInTheDeviceTypeAndDateFolder() throws Exception {
        LoginActivity.tyLoginSuccess = true;
        StorageFileDBTools db = new StorageFileDBTools(new MPUDBHelper(mpu));
        List<File> videos = new ArrayList<File>();
        for (int k = 0; k < 2; k++) {
            File video = new File(MPUPath.MPU_PATH_VIDEO, "PU_1234ABCD_00_20240501_10101" + k + ".mp4");
            byte[] content = new byte[70000 + k];
            for (int i = 0; i < content.length; i++) {
                content[i] = (byte) (i + k);
            }
            videos.add(track(db, video, content));
        }

        new FileSync(mpu, ftpInfo("secret")).upListFileToNRU(videos);

        awaitStatusChange(db, videos.get(1), 1);
        for (File video : videos) {
            File arrived = new File(home, "PU_1234ABCD/Video/20240501/" + video.getName());
            assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(arrived.toPath()));
            assertEquals(2, db.queryInfoForFileName(video.getName()).iUpLoadStatus);
        }
        db.close();
    }

    @Test
    public void aVideoAfterATempUploadStillArrivesInTheDeviceFolder() throws Exception {
        LoginActivity.tyLoginSuccess = true;
        StorageFileDBTools db = new StorageFileDBTools(new MPUDBHelper(mpu));
        File log = track(db, new File(MPUPath.MPU_PATH_LOG, "PU_1234ABCD_00_20240503_101010.txt"), new byte[] {4});
        File video = track(db, new File(MPUPath.MPU_PATH_VIDEO, "PU_1234ABCD_00_20240503_101011.mp4"), new byte[] {5, 6});
        List<UploadFileAndTypeEntity> files = new ArrayList<UploadFileAndTypeEntity>();
        for (File f : new File[] {log, video}) {
            UploadFileAndTypeEntity entity = new UploadFileAndTypeEntity();
            entity.setUploadFile(f);
            entity.setUpLoadType(f == log ? 4 : 2);
            files.add(entity);
        }

        new FileSync(mpu, ftpInfo("secret")).upListFileToNRUForUploadFileAndTypeEntity(files);

        awaitStatusChange(db, video, 1);
        File arrived = new File(home, "PU_1234ABCD/Video/20240503/" + video.getName());
        assertArrayEquals(new byte[] {5, 6}, Files.readAllBytes(arrived.toPath()));
        db.close();
    }

    @Test
    public void aSingleFileWhoseLoginFailsIsMarkedFailedAndCanBeSentAgain() throws Exception {
        LoginActivity.tyLoginSuccess = true;
        StorageFileDBTools db = new StorageFileDBTools(new MPUDBHelper(mpu));
        File video = track(db, new File(MPUPath.MPU_PATH_VIDEO, "PU_1234ABCD_00_20240502_101010.mp4"), new byte[] {1, 2, 3});
        mpu.setUploading(true);

        new FileSync(mpu, ftpInfo("wrong")).upListFileToNRU(Collections.singletonList(video));
        awaitStatusChange(db, video, 1);
        assertEquals(-1, db.queryInfoForFileName(video.getName()).iUpLoadStatus);
        assertFalse(mpu.isUploading());

        new FileSync(mpu, ftpInfo("secret")).upListFileToNRU(Collections.singletonList(video));
        File arrived = new File(home, "PU_1234ABCD/Video/20240502/" + video.getName());
        awaitStatusChange(db, video, -1);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(arrived.toPath()));
        db.close();
    }

    @Test
    public void refusedLoginIsReportedAs400() throws Exception {
        File photo = new File(MPUPath.MPU_PATH_PHOTO, "a.jpg");
        assertTrue(photo.createNewFile());
        FileSync sync = new FileSync(mpu, ftpInfo("wrong"));
        final CountDownLatch reported = new CountDownLatch(1);
        final AtomicInteger token = new AtomicInteger();
        final AtomicInteger result = new AtomicInteger();
        final AtomicReference<String> path = new AtomicReference<String>("unset");
        sync.setOnResultHandler(new FileSync.OnNRUResultHandler() {
            @Override
            public void onDownloadResult(int taskToken, int r, String p) {
            }

            @Override
            public void onUploadResult(int taskToken, int r, String str, String strLoginID) {
                token.set(taskToken);
                result.set(r);
                path.set(str);
                reported.countDown();
            }

            @Override
            public void onUploadProgress(int taskToken, int percent) {
            }
        });
        sync.upSingleFileToNRU(photo.getPath(), 10000001);

        assertTrue(reported.await(20, TimeUnit.SECONDS));
        assertEquals(10000001, token.get());
        assertEquals(400, result.get());
        assertNull(path.get());
        assertEquals(0, home.list().length);
    }
}
