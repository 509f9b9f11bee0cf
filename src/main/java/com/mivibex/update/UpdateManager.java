/*
 * Checks a remote JSON manifest for a newer build of the app and, if one is found, downloads and
 * installs it. checkUpdate runs isUpdate on a worker thread, which picks the manifest URL,
 * compares the installed version code with the matching entry and leaves its result in the static
 * bUpdate. A CHECK_RELUST message then brings that result to mHandler, which shows an offer, a
 * toast or a custom-server dialog. The download runs on its own thread, writing to mSavePath and
 * posting progress and finish messages to the same handler, which starts the installer at the end.
 * mDownloadUrl, mAppName and mSavePath are set during the check and must be in place before a
 * download starts.
 */
package com.mivibex.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivibex.dialog.CheckCustomServerDialog;
import com.mivibex.dialog.CheckUpdateDialog;
import com.mivibex.dialog.CheckUpdateWatiDialog;
import com.mivibex.dialog.softupdate_progress;
import com.mivibex.mpu.R;
import com.mivibex.share.SharedTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class UpdateManager {
	private static String TAG = "UpdateMgr";

	CheckUpdateWatiDialog dialog = null;

	private final String addr_normal ="update.vendor.example:7780";
	/**
	 * Current update host. The constructor may replace it by device model, and it is also the
	 * fallback value when the stored custom server is read.
	 */
	private String addr ="update.vendor.example:7780";
	private final String addr_hytera ="poc.partner-two.example";
	private final String addr_BTX="203.0.113.20:8095";
	private final String addr_ZECN="update.partner-one.example:8082";

	/**
	 * Built from addr when fields are initialised, so a later change to addr takes effect only
	 * through setVersionUrl.
	 */
	private String versionUrl = "http://" + addr + "/update.json";
	private String customUrl;
	private String updateString;
	private SharedTools sharedTools;
	private Context mContext;
	/**
	 * Holds the result isUpdate returned last (SUCCESS, FAIL or ERROR) and is empty until a check
	 * completes. It is static, so all instances share it, and it is written on the worker thread
	 * before the handler reads it.
	 */
	static String bUpdate = "";
	private String mDownloadUrl = null;
	private String mSavePath;
	private ProgressBar mProgress;
	private softupdate_progress mProgressDialog = null;
	private Dialog mDownloadDialog;
	/**
	 * Name of the downloaded package. isUpdate replaces the default with a name carrying the new
	 * version code, and the download and install steps both use it.
	 */
	private static String mAppName = "mpu.apk";
	/**
	 * Percent downloaded, written by the download thread and read by the handler on each DOWNLOAD
	 * message.
	 */
	private int progress;
	/**
	 * Checked after each chunk written by the download loop, which stops once it is true.
	 */
	private boolean cancelUpdate = false;

	/**
	 * Message codes handled by mHandler: progress update, download complete, and check result
	 * ready.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int CHECK_RELUST = 3;

	public void setCancelUpdate() {
		cancelUpdate = true;
	}

	public String getmSavePath() {
		return mSavePath;
	}

	public static String getmAppName() {
		return mAppName;
	}

	/**
	 * Picks the update host from Build.MODEL and refreshes versionUrl for it. On other models the
	 * default host stays.
	 */
	public UpdateManager(Context context) {
		mContext = context;
		sharedTools = new SharedTools(context);
		if ("ZECN".equals("")) {
			addr = addr_ZECN;
			this.setVersionUrl(addr);
		}
		if (Build.MODEL.equals("msm8953 for arm64")) {
			addr = addr_hytera;
			this.setVersionUrl(addr);
		}
		if (Build.MODEL.equals("instk8735_6ttb_c")) {
			addr = addr_BTX;
			this.setVersionUrl(addr);
		}		
		// Manifest entry name to look up; isUpdate also treats a response that lacks this text as
		// an error.
		updateString = "mpu_na";
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs UpdateManager, and that thread must have a looper. All dialog and toast work from
	 * the worker threads passes through here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				softupdate_progress.setProgressBar(progress);
				break;
			case DOWNLOAD_FINISH:
				installApk();
				break;
			case CHECK_RELUST:
				// dialog is assigned in checkUpdate before the worker starts, so it exists by the
				// time this message arrives.
				dialog.stopUpdateAnimation();
				showUpdateDialog();
			default:
				break;
			}
		};
	};

	/**
	 * The check blocks on the network, so it runs off the calling thread while the wait dialog is
	 * shown.
	 */
	public void checkUpdate() {
		dialog = new CheckUpdateWatiDialog(mContext);
		Thread checkthread = new Thread(new Runnable() {
			@Override
			public void run() {
				bUpdate = isUpdate();
				mHandler.sendEmptyMessage(CHECK_RELUST);
			}
		});
		dialog.show();
		checkthread.start();
	}

	/**
	 * Maps the check result to UI: SUCCESS offers the update, FAIL reports that the app is
	 * current, and any other result is treated as a network problem.
	 */
	private void showUpdateDialog() {

		if (bUpdate.equals("SUCCESS")) {
			Log.d(TAG, "has new version");
			showNoticeDialog();
		} 
		else if (bUpdate.equals("FAIL")) {
			Log.d(TAG, "already new version");
			Toast.makeText(mContext.getApplicationContext(),
					R.string.soft_update_no, Toast.LENGTH_LONG).show();
		} 
		else if (bUpdate.equals("ERROR")) { 
			// addr is passed as the fallback, so a differing value means another server is stored
			// under custom_server. In that case the custom-server dialog is offered instead of the
			// error toast.
			if (!(sharedTools.getShareString("custom_server", addr)).equals(addr)) {
				showCustomServerDialog();
				return;
			}
			else
				Toast.makeText(mContext.getApplicationContext(),
						R.string.soft_update_netword_error, Toast.LENGTH_LONG)
						.show();
		} 
		else {
			Toast.makeText(mContext.getApplicationContext(),
					R.string.soft_update_netword_error, Toast.LENGTH_LONG)
					.show();
		}
	}

	public String getAddr() {

		return addr;
	}

	private void setVersionUrl(String custom_server) {
		versionUrl = "http://" + custom_server + "/update.json";
	}

	/**
	 * Returns the response stream only for HTTP 200 and returns null for any other status, so
	 * callers must check for null. Failures after the connection object is created are rethrown as
	 * a plain IOException without their cause.
	 */
	private InputStream OpenHttpConnection(String strURL) throws IOException {

		InputStream inStream = null;

		URL url = new URL(strURL);
		URLConnection conn = url.openConnection();

		if (!(conn instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection");

		try {
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			// Connect and read each give up after 3 seconds, which bounds how long the check
			// thread waits.
			httpConn.setConnectTimeout(3000);
			httpConn.setReadTimeout(3000);
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();

			int responseCode = httpConn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = httpConn.getInputStream();
			}
		} catch (Exception e) {
			throw new IOException("Error connecting");
		}
		return inStream;

	}

	/**
	 * Joins all lines with no separator, which suits a JSON body. If reading fails it returns
	 * whatever was read so far, possibly empty. Closing the reader also closes the given stream.
	 */
	public static String ReadFile(InputStream in) {

		String s;
		String str = "";
		BufferedReader buf =null;
		try {
			buf= new BufferedReader(new InputStreamReader(in));
			while ((s = buf.readLine()) != null) {
				str = str + s;
			}
			buf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException exception) {
				}
			}		
		}
		return str;
	}

	/**
	 * Runs on the check thread. Returns ERROR when there is no 200 response or the body lacks
	 * updateString. Otherwise it returns SUCCESS when the matching entry's version is above the
	 * installed one, else FAIL. It also sets mDownloadUrl from the matching entry and, on SUCCESS,
	 * sets mAppName.
	 */
	private String isUpdate() {
		boolean result = false;
		String s = "";
		String json;
		Log.d(TAG, "isUpdate start");
		int versionCode = getVersionCode(mContext);
		Log.d(TAG, "versionCode = " + versionCode);
		InputStream in = null;
		try {
			if (sharedTools.getShareString("custom_server", "") == null)
				customUrl = versionUrl;
			else if (sharedTools.getShareString("custom_server", "").equals(""))
				customUrl = versionUrl;
			else
				customUrl = "http://" + sharedTools.getShareString(
						"custom_server", "") + "/update.json";
			Log.i(TAG, "customUrl:" + customUrl);
			in = OpenHttpConnection(customUrl);
		} catch (IOException e1) {
			e1.printStackTrace();
			Log.d(TAG, e1.getLocalizedMessage());
		}
		if (in == null) {
			s = "ERROR";
			return s;
		}
		json = ReadFile(in);
		if (json.contains(updateString) == false) {
			return "ERROR";
		}
		// Stays 0 when no entry has the wanted name, which yields FAIL for any installed version
		// of 0 or above.
		int versionLatest = 0;

		Gson gson = new Gson();
		Type type = new TypeToken<UpdateInfo>() {
		}.getType();
		UpdateInfo updateInfo = gson.fromJson(json, type);
		for (int i =0 ; i < updateInfo.update.size(); i++)
		{
			VersionInfo versionInfo = updateInfo.update.get(i);
			if (versionInfo.getName().equals(updateString)) {
				versionLatest = versionInfo.getVersion();
				mDownloadUrl = versionInfo.getUrl();
				break;
			}
		}
		Log.d(TAG, "versionLatest =  " + versionLatest);
		// Example: installed 12 and manifest 15 gives SUCCESS and mAppName mpu15.apk; equal
		// versions give FAIL.
		if ( versionLatest  >versionCode) {
			result = true;
			mAppName  = "mpu" + versionLatest +".apk";
		}
		if (result) {
			s = "SUCCESS";
		} else {
			s = "FAIL";
		}
		return s;
	}

	/**
	 * Returns 0 if the package is not found, so any positive manifest version then counts as
	 * newer.
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					"com.mivibex.mpu", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * mSavePath is set only when external storage is mounted; otherwise it keeps its previous
	 * value.
	 */
	private void showNoticeDialog() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mSavePath = Environment.getExternalStorageDirectory() + "/";
			mSavePath += "download_update_pkg";

		}

		new CheckUpdateDialog(mContext, this).show();
	}

	private void showCustomServerDialog() {
		new CheckCustomServerDialog(mContext, this).show();
	}

	/**
	 * Pairs with the DOWNLOAD handler case, which reports progress through the static
	 * softupdate_progress.setProgressBar. The download thread dismisses this dialog when it ends.
	 */
	public void showDownloadDialog_() {
		mProgressDialog = new softupdate_progress(mContext, this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();

		downloadApk();
	}

	/**
	 * Builds an alternative progress dialog from the softupdate_progress layout. Its cancel button
	 * closes the dialog and sets cancelUpdate, so the download loop stops after the current chunk.
	 */
	public void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		Button cancel_btn = (Button) v.findViewById(R.id.update_cancel_button);
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDownloadDialog.dismiss();
				cancelUpdate = true;
			}

		});
		builder.setView(v);
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		new downloadApkThread().start();
	}


	/**
	 * Streams mDownloadUrl into mSavePath in 1024-byte chunks, and does nothing unless external
	 * storage is mounted.
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					URL url = new URL(mDownloadUrl);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					is = conn.getInputStream();

					File file = new File(mSavePath);
					if (!file.exists()) {
						file.mkdir();
					}
					// download to a temporary ".1" file, renamed once complete
					String file_name = mAppName + ".1";
					File apkFile = new File(mSavePath, file_name);
					fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					do {
						int numread = is.read(buf);
						count += numread;
						// Example: with a length of 2048 bytes, progress is 50 after the first
						// full 1024-byte chunk.
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at end of stream. The file is then closed and renamed to
						// mAppName, and DOWNLOAD_FINISH makes the handler install it.
						if (numread <= 0) {
							fos.close();
							apkFile.renameTo(new File(mSavePath, mAppName));
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);

					// Reached after completion or cancel; the finally block repeats these closes
					// for the error paths.
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) fos.close();
				} catch (IOException e) {
				}
				try {
					if (is != null) is.close();
				} catch (IOException e) {
				}
				if (conn != null) conn.disconnect();
			}
			// Runs on success, cancel and error alike. mProgressDialog is set only by
			// showDownloadDialog_.
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
		}
	};

	public void installApk() {
		File apkfile = new File(mSavePath, mAppName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
