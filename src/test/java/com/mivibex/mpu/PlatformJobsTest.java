package com.mivibex.mpu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.camera.ConnectHandler;
import com.mivibex.common.MPUPath;
import com.mivibex.common.Utils;
import com.mivibex.conf.IMControl;
import com.mivibex.mpu.process.LoginProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;
import com.mivibex.sync.FileSync2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Platform jobs from the main screen: going online (behind the licence check), platform commands sent over the
 * session, file upload, the outbound FTP server and the ONVIF server. A 127.0.0.1 listener plays the platform.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private VideoPreviewActivity activity;
	private MPUApplication mpu;
	private ServerSocket platform;
	private Socket session;
	private BufferedReader fromDevice;
	private Writer toDevice;

	@Before
	public void start() throws Exception {
		activity = AppHost.startMainScreen().get();
		mpu = (MPUApplication) activity.getApplication();
		platform = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		platform.setSoTimeout(15000);
		// the platform address as the server login screen stores it
		mpu.getServerParam().szServerAddr = "127.0.0.1";
		mpu.getServerParam().iServerPort = platform.getLocalPort();
	}

	@After
	public void stop() throws Exception {
		if (session != null) {
			session.close();
		}
		platform.close();
	}

	/** What loginMPU does once the licence check has passed: ConnectHandler.login; the platform takes the session. */
	private void online() throws Exception {
		ConnectHandler.login(mpu);
		session = platform.accept();
		session.setSoTimeout(15000);
		fromDevice = new BufferedReader(new InputStreamReader(session.getInputStream(), "UTF-8"));
		toDevice = new OutputStreamWriter(session.getOutputStream(), "UTF-8");
		AppHost.settle();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call() && System.currentTimeMillis() < end) {
			AppHost.settle();
		}
		assertTrue(done.call());
	}

	private static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mpu_toast_txt)).getText().toString();
	}

	/** A platform command as the platform sends it over the session (the core posts it as that message). */
	private void command(String id, int subMethod, int token, String data) throws Exception {
		toDevice.write("msg " + id + " " + subMethod + " " + token + " 0 0 {\"szSourceID\":\"CU_1\",\"pUserData\":"
				+ token + "} " + (data == null ? "-" : data) + "\n");
		toDevice.flush();
		AppHost.settle();
	}

	@Test
	public void goOnlineIsRefusedWithoutLicenceAndLogsInAndOutBehindIt() throws Exception {
		activity.findViewById(R.id.preview_transfer_btn).performClick();
		AppHost.settle();
		assertTrue(toastText(), toastText().startsWith(activity.getString(R.string.AuthFailed)));
		assertFalse(activity.bTran);

		final List<Boolean> results = new ArrayList<Boolean>();
		LoginProcess login = new LoginProcess(activity);
		login.setOnLoginResult(new LoginProcess.OnLoginResult() {
			@Override
			public void onLoginResult(boolean result) {
				results.add(result);
			}
		});
		mpu.getmConnection().getProcessManager().addProcess(login);
		online();
		await(() -> results.size() == 1);
		assertTrue(results.get(0));
		// the success path adds the IM and the file-sync transfer listeners
		assertEquals(2, FileSync2.getInstance().getListeners().size());

		activity.logoutMPU();
		await(() -> results.size() == 2);
		assertFalse(results.get(1));
		// the platform sees the session end
		while (fromDevice.readLine() != null) {
		}
		assertEquals(View.GONE, activity.findViewById(R.id.login_success_image).getVisibility());
		assertEquals(activity.getString(R.string.StartTransmission), activity.mButtonTransfer.getText().toString());

		// nothing listens any more: the failure toast
		platform.close();
		ConnectHandler.login(mpu);
		await(() -> results.size() == 3);
		assertFalse(results.get(2));
		assertTrue(toastText(), toastText().startsWith(activity.getString(R.string.LoginFailed) + ":"));
	}

	@Test
	public void platformCommandsControlQueryAndNotify() throws Exception {
		online();
		command("cmd.control", 65536, 11, "{\"szName\":\"Unit 7\",\"iLongitude\":1,\"iLatitude\":2}");
		assertEquals("cmd.response 2 65536 11 200 null", fromDevice.readLine());
		assertEquals("Unit 7", new SharedTools(mpu).getShareString("device_name", ""));

		command("cmd.control", 131079, 13, "{\"bStart\":2,\"iCycleCount\":1}");
		assertTrue(fromDevice.readLine().startsWith("cmd.response 2 131079 13 200 "));
		// the preview's snapshot thread takes the photo
		await(() -> new File(MPUPath.MPU_PATH_PHOTO).list().length == 1);

		command("cmd.control", 131078, 12, "{\"bStart\":1,\"iLength\":-1}");
		assertTrue(fromDevice.readLine().startsWith("cmd.response 2 131078 12 200 "));
		await(() -> mpu.getPreviewEntity().isRecord());

		command("cmd.query", 65539, 14, null);
		String answer = fromDevice.readLine();
		assertTrue(answer, answer.startsWith("cmd.response 1 65539 14 200 {"));
		assertTrue(answer, answer.contains("\"szAddr\":\"127.0.0.1\""));
		assertTrue(answer, answer.contains("\"iPort\":" + platform.getLocalPort() + "}"));

		command("cmd.notify", 140832, 15,
				"{\"iCount\":1,\"im_Msg\":[{\"szSourceID\":\"CU_1\",\"szTargetID\":\"PU_1\",\"iType\":1,\"szTextMsg\":\"hello\"}]}");
		NotificationManager notifications = (NotificationManager) mpu.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("hello", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
	}

	@Test
	public void recordedFileUploadsOverFtpAndThroughTheNativeTransfer() throws Exception {
		// the NRU: an Apache FtpServer on 127.0.0.1
		File home = tmp.newFolder("nru");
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
		FtpServer nru = factory.createServer();
		nru.start();
		try {
			online();
			// set by the preview's login callback, behind the licence check
			LoginActivity.tyLoginSuccess = true;
			String id = String.format("%08X", mpu.getServerParam().iDeviceID);
			File video = new File(MPUPath.MPU_PATH_VIDEO, "PU_" + id + "_00_20240501_101010.mp4");
			byte[] content = new byte[50000];
			new Random(7).nextBytes(content);
			Files.write(video.toPath(), content);

			// an ended recording with auto video sync, as StorageFileInfoProcess hands it to the preview
			// the platform settings' FTP transfer switch on (transfer protocol 0)
			mpu.getPreviewEntity().setTransferProtocol(0);
			Utils.sendMessage(activity.handler, 301, video);
			AppHost.settle();
			assertEquals("ftp.info", fromDevice.readLine());
			toDevice.write("ftp.info {\"szAddr\":\"127.0.0.1\",\"iPort\":" + factory.getListener("default").getPort()
					+ ",\"szUserName\":\"nru\",\"szPassword\":\"secret\",\"szFTPID\":\"NRU_1\"}\r\n");
			toDevice.flush();
			final File folder = new File(home, "PU_" + id + "/Video/20240501");
			await(() -> folder.list() != null && folder.list().length == 1 && !mpu.isUploading());
			assertArrayEquals(content, Files.readAllBytes(folder.listFiles()[0].toPath()));

			// two chat attachments sent before the platform answers either FTP info request both arrive
			File notes = new File(MPUPath.MPU_PATH_TEMP_ROOT, "notes.txt");
			File plan = new File(MPUPath.MPU_PATH_TEMP_ROOT, "plan.txt");
			Files.write(notes.toPath(), content);
			Files.write(plan.toPath(), content);
			IMControl.uploadFile(notes.getPath());
			IMControl.uploadFile(plan.getPath());
			for (int i = 0; i < 2; i++) {
				assertEquals("ftp.info", fromDevice.readLine());
				toDevice.write("ftp.info {\"szAddr\":\"127.0.0.1\",\"iPort\":" + factory.getListener("default").getPort()
						+ ",\"szUserName\":\"nru\",\"szPassword\":\"secret\",\"szFTPID\":\"NRU_1\"}\r\n");
				toDevice.flush();
				AppHost.settle();
			}
			final File temp = new File(home, "temp/" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
			await(() -> new File(temp, "notes.txt").length() == content.length && new File(temp, "plan.txt").length() == content.length);

			// FTP transfer off again (transfer protocol 1): the core's file.sync sends it over the session
			mpu.getPreviewEntity().setTransferProtocol(1);
			Utils.sendMessage(activity.handler, 301, video);
			AppHost.settle();
			String upload = fromDevice.readLine();
			assertTrue(upload, upload.matches("file\\.upload \\d+ 50000 /PU_" + id + "/Video/20240501/" + video.getName()));
		} finally {
			nru.stop();
		}
	}

	@Test
	public void ftpSessionOpenDialsThePlatformAndServesListRetrAndFilter() throws Exception {
		online();
		File clip = new File(MPUPath.MPU_PATH_VIDEO, "PU_1234ABCD_00_20240501_101010.mp4");
		Files.write(clip.toPath(), "recorded".getBytes("UTF-8"));
		BVDB_StorageFileInfo info = new BVDB_StorageFileInfo();
		info.szPUID = "1234ABCD";
		info.szFileName = clip.getName();
		info.szFilePath = clip.getParent();
		info.szBeginTime = "20240501_101010";
		info.szEndTime = "20240501_101110";
		info.iFileDuration = 60;
		info.iFileType = 1;
		StorageFileDBTools db = new StorageFileDBTools(new MPUDBHelper(mpu));
		db.insert(info);
		db.close();

		ServerSocket ftpPort = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		ftpPort.setSoTimeout(15000);
		command("cmd.query", 524290, 21, "{\"szAddr\":\"127.0.0.1\",\"iCmdPort\":" + ftpPort.getLocalPort()
				+ ",\"szFTPID\":\"FTP_1\",\"iFTPSessionID\":7,\"iVersion\":1,\"iKeyHigh\":\"12\",\"iKeyLow\":\"34\"}");
		try (Socket ftp = ftpPort.accept()) {
			ftp.setSoTimeout(15000);
			BufferedReader in = new BufferedReader(new InputStreamReader(ftp.getInputStream(), "UTF-8"));
			Writer out = new OutputStreamWriter(ftp.getOutputStream(), "UTF-8");
			String user = in.readLine();
			assertTrue(user, user.startsWith("USER 1\\FTP_1\\PU_"));
			out.write("331 need password\r\n");
			out.flush();
			assertEquals("PASS 1234", in.readLine());
			out.write("230 logged in\r\n");
			out.flush();
			// the device reports the session open to the platform
			assertTrue(fromDevice.readLine().startsWith("cmd.response 1 524290 21 200 "));

			assertTrue(ftpLine(in, out, "LIST " + clip.getParent()).endsWith(clip.getName()));
			assertEquals("recorded", ftpLine(in, out, "RETR " + clip.getPath()));
			out.write("FILTER 0_4102444800000000_0_1234ABCD_-1/0/256\r\n");
			out.flush();
			String line = in.readLine();
			assertTrue(line, line.endsWith(" 60 " + clip.getPath()));
			assertEquals("200 --End--", in.readLine());
		}
		ftpPort.close();
	}

	@Test
	public void onvifServerStartsFromTheTransferButtonAndCloses() throws Exception {
		// platform 2 (ONVIF) picked on the platform screen
		PlatformActivity settings = Robolectric.buildActivity(PlatformActivity.class).setup().get();
		settings.findViewById(R.id.click_item_platform_parent).performClick();
		ListView list = (ListView) settings.findViewById(R.id.platform_list);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertEquals(activity.getString(R.string.Start), activity.mButtonTransfer.getText().toString());

		activity.mButtonTransfer.performClick();
		AppHost.settle();
		assertEquals(activity.getString(R.string.Close), activity.mButtonTransfer.getText().toString());
		assertEquals(View.VISIBLE, activity.onvifUrlText.getVisibility());
		URI address = URI.create(activity.onvifUrlText.getText().toString());
		new Socket(address.getHost(), address.getPort()).close();

		activity.mButtonTransfer.performClick();
		assertEquals(activity.getString(R.string.Start), activity.mButtonTransfer.getText().toString());
		assertEquals(View.GONE, activity.onvifUrlText.getVisibility());
		try {
			new Socket(address.getHost(), address.getPort()).close();
			fail("the ONVIF server still listens");
		} catch (ConnectException closed) {
		}
	}

	/** PASV, then the command; gives the first line the data connection carries. */
	private static String ftpLine(BufferedReader in, Writer out, String command) throws Exception {
		out.write("PASV\r\n");
		out.flush();
		Matcher pasv = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+),(\\d+),(\\d+)").matcher(in.readLine());
		assertTrue(pasv.find());
		try (Socket data = new Socket("127.0.0.1", Integer.parseInt(pasv.group(5)) * 256 + Integer.parseInt(pasv.group(6)))) {
			out.write(command + "\r\n");
			out.flush();
			assertTrue(in.readLine().startsWith("150"));
			String line = new BufferedReader(new InputStreamReader(data.getInputStream(), "UTF-8")).readLine();
			assertTrue(in.readLine().startsWith("226"));
			return line;
		}
	}
}
