/*
 * Builds and starts an embedded Apache FtpServer for one session-open request. It binds a listener
 * to the address and command port in the stage-2 payload and hands the payload and a user name
 * built from the device ID to the listener's handler. It also registers an anonymous user rooted
 * at "/" and installs a file system that can map listed names back to files on disk. A
 * MivibexFtplet is attached under "mpu"; on disconnect it finds this instance's server in the
 * application's shared container, stops it and removes that entry. Only createFtpServer sets
 * server, so getFtpServer returns null before that.
 */
package com.mivibex.ftp;

import android.content.Context;
import android.util.Log;

import com.mivibex.adapter.BVCU_Command;
import com.mivibex.adapter.Payload_FTP_SESSION_OPEN_Stage2;
import com.mivibex.mpu.service.MPUApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.filesystem.nativefs.impl.NativeFileSystemView;
import org.apache.ftpserver.ftplet.FileSystemFactory;
import org.apache.ftpserver.ftplet.FileSystemView;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.listener.nio.NioCustomListener;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.util.FtpUtils;

public class MivibexFtpServer {
	private final String TAG = "MivibexFtpServer";
	private FtpServer server;
	private MPUApplication mpu;

	public FtpServer getFtpServer() {
		return this.server;
	}

	private MivibexFtplet initMivibexFtplet(Context context,
			BVCU_Command command, int pUserData) {
		MivibexFtplet mivibexFtplet = new MivibexFtplet(context, command,
				pUserData);
		// 断开连接时停止当前server并从容器中移除
		mivibexFtplet
				.setOnMivibexFtpletResult(new MivibexFtplet.OnMivibexFtpletResult() {

					@Override
					public void onMivibexFtpletDisconnect() {

						// This runs at disconnect time and reads the field server then, so it sees
						// the value createFtpServer assigns after this ftplet was built.
						ArrayList<MivibexFtpServer> serverContainer = mpu
								.getFtpServerContainer();
						for (MivibexFtpServer mivibexFtp : serverContainer) {
							FtpServer currentServer = mivibexFtp
									.getFtpServer();
							// Reference equality picks this instance's entry. The break right
							// after remove keeps the for-each iterator from advancing over the
							// changed list. If no entry matches, nothing is stopped.
							if (currentServer == server) {
								currentServer.stop();
								serverContainer.remove(mivibexFtp);
								break;
							}
						}
					}
				});
		return mivibexFtplet;
	}

	public void createFtpServer(Context context,
			Payload_FTP_SESSION_OPEN_Stage2 stage2, BVCU_Command command,
			int pUserData) {

		try {

			mpu = (MPUApplication) context.getApplicationContext();
			// The device ID is written as eight upper-case hex digits, zero padded; for example,
			// 255 becomes 000000FF.
			String userName = String.format("%08X",
					mpu.getServerParam().iDeviceID);

			FtpServerFactory serverFactory = new FtpServerFactory();
			ListenerFactory factory = new ListenerFactory();

			factory.setServerAddress(stage2.szAddr);
			factory.setPort(stage2.iCmdPort);

			// 设置ftplet
			Map<String, Ftplet> ftplets = new LinkedHashMap<String, Ftplet>();
			ftplets.put("mpu",
					initMivibexFtplet(context, command, pUserData).getFtplet());
			serverFactory.setFtplets(ftplets);

			// 添加CustomFactory用来添加授权处理
			NioCustomListener listener = new NioCustomListener(factory.getServerAddress(), factory.getPort(),
					factory.isImplicitSsl(), factory.getSslConfiguration(), factory.getDataConnectionConfiguration(),
					factory.getIdleTimeout(), factory.getSessionFilter());
			// The listener copies the factory's address, port, SSL, data connection, idle timeout
			// and session filter, and its handler gets the credentials before the listener is
			// registered.
			listener.getCustomFtpHandler().setUserPass(stage2, userName);
			serverFactory.addListener("default", listener);

			// set anonymous user
			UserManager userManager = new PropertiesUserManagerFactory()
					.createUserManager();
			BaseUser user = new BaseUser();
			user.setName("anonymous");
			user.setPassword("");
			user.setHomeDirectory("/");
			user.setEnabled(true);
			// A failed save is only printed, and the user manager is still installed without this
			// user.
			try {
				userManager.save(user);
			} catch (FtpException e1) {
				e1.printStackTrace();
			}

			serverFactory.setUserManager(userManager);
			// FILTER lists a file as PU_<id>_00_<stamp>... (FtpUtils.filterResponse): a name
			// not on disk is the listed name of the file in its folder that lists as it
			serverFactory.setFileSystem(new FileSystemFactory() {

				@Override
				public FileSystemView createFileSystemView(User user)
						throws FtpException {
					return new NativeFileSystemView(user, false) {

						@Override
						public FtpFile getFile(String name) {
							FtpFile file = super.getFile(name);
							File listed = (File) file.getPhysicalFile();
							// Index just past "_00_": PU_1_00_abc gives 8 and the stem PU_1_00_.
							// With no "_00_", indexOf gives -1, prefix is 3 and the search is
							// skipped.
							int prefix = listed.getName().indexOf("_00_") + 4;
							// An existing file is returned as is. File.list gives null when the
							// parent is not a readable directory, so the loop does not run.
							String[] names = file.doesExist() || prefix < 4 ? null
									: listed.getParentFile().list();
							for (int i = 0; names != null && i < names.length; i++) {
								// The first sibling whose listed form equals the requested name
								// wins. Its real name replaces everything after the last '/' of
								// the requested path.
								if (FtpUtils.getPUPrefix(names[i],
										listed.getName().substring(0, prefix))
										.equals(listed.getName())) {
									String path = file.getAbsolutePath();
									return super.getFile(path.substring(0,
											path.lastIndexOf('/') + 1) + names[i]);
								}
							}
							return file;
						}
					};
				}
			});

			// A start failure is only logged and leaves server set to an unstarted instance.
			// Earlier failures go to the outer catch and leave server unassigned.
			server = serverFactory.createServer();
			try {
				server.start();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		} catch (Exception e) {
			Log.e(TAG, "create FtpServer error: " + e.toString());
		}
	}

}
