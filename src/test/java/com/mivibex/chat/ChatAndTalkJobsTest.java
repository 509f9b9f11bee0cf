package com.mivibex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivibex.camera.ConnectHandler;
import com.mivibex.common.MPUPath;
import com.mivibex.common.Utils;
import com.mivibex.mpu.AppHost;
import com.mivibex.mpu.GpsSettingActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.ChatListDBTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.view.VideoPreviewUI;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import photo.photoselector.model.PhotoModel;
import photo.photoselector.ui.PhotoPreviewActivity;

/**
 * Chat, intercom and GPS reporting as the app runs them behind the licence check: the device is online (the core's
 * session to a 127.0.0.1 listener that plays the platform, which reads what the core forwards and sends its commands
 * and replies as lines of that session).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatAndTalkJobsTest {
	private ServerSocket platform;
	private BufferedReader fromCore;
	private Writer toCore;

	/** A new application per test: the process-wide VideoPreviewUI of an earlier test would hold the old one. */
	@Before
	public void newProcess() throws Exception {
		Field shared = VideoPreviewUI.class.getDeclaredField("videoPreviewUI");
		shared.setAccessible(true);
		shared.set(null, null);
	}

	@After
	public void close() throws Exception {
		if (platform != null) {
			platform.close();
		}
	}

	@Test
	public void chatSendsReceivesAndUploads() throws Exception {
		AppHost.startMainScreen();
		MPUApplication mpu = (MPUApplication) RuntimeEnvironment.getApplication();
		goOnline(mpu);
		startConference();

		// on a phone the conference start opens its chat screen
		Intent open = startedActivity(ChatMsgActivity.class);
		assertEquals("CONF_7", open.getStringExtra("deviceID"));
		ActivityController<ChatMsgActivity> controller = AppHost.launch(ChatMsgActivity.class, open);
		ChatMsgActivity chat = controller.get();

		((EditText) chat.findViewById(R.id.chat_chat_msg_edit)).setText("hello team");
		chat.findViewById(R.id.chat_chat_msg_send_btn).performClick();
		String line = awaitLine("SENDCMD");
		assertTrue(line, line.contains(" 140832 CONF_7 ") && line.contains("\"szTextMsg\":\"hello team\""));
		ChatMsgEntity sent = chat.mDataArrays.get(chat.mDataArrays.size() - 1);
		assertEquals("hello team", sent.getText());
		assertEquals(line.split(" ")[1], String.valueOf(sent.getToken()));
		// the platform takes it: stored as sent
		platformSends("reply " + sent.getToken() + " 200");
		assertEquals(0, sent.getState());
		ChatListDBTools stored = new ChatListDBTools(new MPUDBHelper(mpu));
		assertEquals("hello team", stored.getChatMsgForIDAndDate("CONF_7", Utils.getDate()).get(0).getText());
		stored.close();
		// one it refuses gets the send-fail mark
		((EditText) chat.findViewById(R.id.chat_chat_msg_edit)).setText("over");
		chat.findViewById(R.id.chat_chat_msg_send_btn).performClick();
		ChatMsgEntity refused = chat.mDataArrays.get(chat.mDataArrays.size() - 1);
		platformSends("reply " + awaitLine("SENDCMD").split(" ")[1] + " 400");
		assertEquals(1, refused.getState());
		// a refusal of a message sent from another chat has no row here and marks none
		com.mivibex.conf.IMControl.processSendResponse(refused.getToken() + 1000, 400);
		AppHost.settle();
		assertEquals(0, sent.getState());

		// a message from a dispatcher: the platform's notify
		platformSends("msg cmd.notify 140832 8 0 0 {\"szTargetID\":\"CONF_7\"} {\"iCount\":1,\"im_Msg\":[{\"szSourceID\":"
				+ "\"CU_dispatch\",\"szTargetID\":\"CONF_7\",\"iType\":1,\"szTextMsg\":\"copy that\"}]}");
		ChatMsgEntity received = chat.mDataArrays.get(chat.mDataArrays.size() - 1);
		assertEquals("copy that", received.getText());
		assertTrue(received.getMsgType());

		// a file from the dispatcher comes down through the core's file transfer, whose listener a login's success
		// registers (LoginProcess); the chat list names its kind
		com.mivibex.conf.IMControl.addTransferListener();
		platformSends("msg cmd.notify 140832 8 0 0 {\"szTargetID\":\"CONF_7\"} {\"iCount\":1,\"im_Msg\":[{\"szSourceID\":"
				+ "\"CU_dispatch\",\"szTargetID\":\"CONF_7\",\"iType\":4,\"stFile\":{\"szID\":\"NRU_1\",\"szFilePath\":\"/im/plan.txt\"}}]}");
		platformSends("file.end " + awaitLine("file.download").split(" ")[1] + " 0");
		ChatListDBTools list = new ChatListDBTools(new MPUDBHelper(mpu));
		ChatListViewEntity row = list.getAllChatList().stream().filter(c -> c.getDeviceID().equals("CONF_7")).findFirst().get();
		assertEquals("[" + mpu.getString(R.string.ChatMsgFile) + "]", row.getDetailText());
		list.close();

		// a location picked on the map goes out as an IM GPS message in WGS84 * 10^7
		chat.findViewById(R.id.chat_chat_msg_send_gps_image).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), 0,
				new Intent().putExtra("la", 31.2304).putExtra("lo", 121.4737).putExtra("addr", "Bund"));
		line = awaitLine("SENDCMD");
		assertTrue(line, line.contains(" 140832 CONF_7 ") && line.contains("\"iType\":3"));
		platformSends("reply " + line.split(" ")[1] + " 200");

		// a file goes up before its message, through the core's file transfer (protocol 1)
		File file = new File(MPUPath.MPU_PATH_TEMP_ROOT, "notes.txt");
		file.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(file)) {
			w.write("notes");
		}
		chat.findViewById(R.id.chat_chat_msg_send_file_image).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		ChatMsgEntity upload = chat.mDataArrays.get(chat.mDataArrays.size() - 1);
		assertEquals(9, upload.getFileType());
		assertEquals(file.getPath(), upload.getFilePath());
		line = awaitLine("file.upload");
		assertTrue(line, line.matches("file\\.upload " + upload.getToken() + " 5 /temp/[-0-9]+/notes.txt"));

		// two photos chosen in the picker go up as photo rows; a tap on each shows it in the photo preview
		chat.findViewById(R.id.chat_chat_msg_send_photo_image).performClick();
		ArrayList<PhotoModel> photos = new ArrayList<>();
		int[] widths = { 64, 96 };
		for (int width : widths) {
			File photo = new File(MPUPath.MPU_PATH_TEMP_ROOT, width + ".jpg");
			ImageIO.write(new BufferedImage(width, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
			photos.add(new PhotoModel(photo.getPath()));
		}
		Bundle chosen = new Bundle();
		chosen.putSerializable("photos", photos);
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtras(chosen));
		ListView rows = (ListView) chat.findViewById(R.id.chat_chat_msg_listview);
		for (int i = 0; i < 2; i++) {
			rows.getAdapter().getView(chat.mDataArrays.size() - 2 + i, null, rows)
					.findViewById(R.id.chat_msg_list_show_image).performClick();
			ViewGroup preview = AppHost.launch(PhotoPreviewActivity.class, shadowOf(chat).getNextStartedActivity()).get()
					.findViewById(android.R.id.content);
			ImageView shown = (ImageView) preview.getChildAt(0);
			assertEquals(widths[i], ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		}

		// leaving the screen stores the conversation in the chat list
		controller.pause();
		ChatListDBTools tools = new ChatListDBTools(new MPUDBHelper(mpu));
		assertTrue(tools.getChatForID("CONF_7"));
		tools.close();
	}

	@Test
	public void conferencePttAndHeadsetApplyForTheFloor() throws Exception {
		VideoPreviewActivity main = AppHost.startMainScreen().get();
		MPUApplication mpu = (MPUApplication) RuntimeEnvironment.getApplication();
		goOnline(mpu);
		startConference();
		// the conference start hands the floor back first
		assertEquals("send.call 3", awaitLine("send.call"));
		// the platform's talk dialog: audio and video up
		platformSends("msg avdialog.state 0 0 0 12 - -");

		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals("send.call 1", awaitLine("send.call"));
		assertTrue(main.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
		// the floor is released a second after the key
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("send.call 3", awaitLine("send.call"));

		// a Bluetooth headset's SCO link coming up reaches the manifest's SCOReceiver while the app is in front
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = main.getComponentName();
		shadowOf((ActivityManager) mpu.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		mpu.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
				.putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
		AppHost.settle();
		assertEquals("send.call 1", awaitLine("send.call"));
	}

	@Test
	public void gpsFixesReachTheCoreAndTheTrackFileOnceItsSwitchIsOn() throws Exception {
		MPUApplication mpu = (MPUApplication) RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) mpu.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		AppHost.startMainScreen();
		GpsSettingActivity settings = AppHost.launch(GpsSettingActivity.class, new Intent()).get();
		settings.findViewById(R.id.gps_record_switch).findViewById(R.id.switch_content).performClick();
		goOnline(mpu);

		String[][] gps = new String[2][];
		for (int i = 0; i < 2; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(31.2304 + i / 100.0);
			fix.setLongitude(121.4737);
			fix.setTime(System.currentTimeMillis());
			// a minute apart, past the location client's scan span
			fix.setElapsedRealtimeNanos(i * 60000000000L);
			shadowOf(manager).simulateLocation(fix);
			AppHost.settle();
			gps[i] = awaitLine("gps").split(" ");
		}
		assertEquals(312304000, Integer.parseInt(gps[0][1]), 10);
		assertEquals(312404000, Integer.parseInt(gps[1][1]), 10);
		assertEquals(1214737000, Integer.parseInt(gps[1][2]), 10);
		File[] tracks = new File(MPUPath.MPU_PATH_GPS).listFiles((dir, name) -> name.endsWith(".gps"));
		assertNotNull(tracks);
		assertEquals(1, tracks.length);
		String track = new String(Files.readAllBytes(tracks[0].toPath()), StandardCharsets.UTF_8);
		for (String[] fix : gps) {
			assertTrue(track, track.contains("lat=\"" + fix[1] + "\" lng=\"" + fix[2] + "\""));
		}
	}

	/** Logs in as ConnectHandler does once the licence check has passed; the listener takes the core's session. */
	private void goOnline(MPUApplication mpu) throws Exception {
		platform = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		platform.setSoTimeout(10000);
		mpu.getServerParam().szServerAddr = "127.0.0.1";
		mpu.getServerParam().iServerPort = platform.getLocalPort();
		ConnectHandler.login(mpu);
		Socket session = platform.accept();
		session.setSoTimeout(10000);
		fromCore = new BufferedReader(new InputStreamReader(session.getInputStream(), StandardCharsets.UTF_8));
		toCore = new OutputStreamWriter(session.getOutputStream(), StandardCharsets.UTF_8);
		AppHost.settle();
	}

	/** The platform starts conference CONF_7 (chair mode) with this device in it. */
	private void startConference() throws Exception {
		platformSends("msg cmd.control 140802 7 0 0 {\"szSourceID\":\"CMS_1\",\"szTargetID\":\"CONF_7\"} "
				+ "{\"iMode\":1,\"szID\":\"CONF_7\",\"szName\":\"Team\",\"iConfStatus\":1}");
	}

	/** A line the platform sends the core over the session; the core posts what it carries. */
	private void platformSends(String line) throws Exception {
		toCore.write(line + "\n");
		toCore.flush();
		AppHost.settle();
	}

	/** The next line the core sent the platform that starts with prefix. */
	private String awaitLine(String prefix) throws Exception {
		String line;
		while ((line = fromCore.readLine()) != null) {
			if (line.startsWith(prefix)) {
				return line;
			}
		}
		throw new AssertionError("session closed before " + prefix);
	}

	private static Intent startedActivity(Class<?> activity) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (activity.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError("not started: " + activity.getSimpleName());
	}
}
