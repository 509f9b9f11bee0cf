/*
 * Lists the .mkv and .mp4 files in the video folder and plays the tapped one. It first tries a
 * dedicated player activity by action and category. If starting it throws, it falls back to a
 * generic VIEW intent with a file URI. The list is built once in onCreate, so later files appear
 * only when the screen is recreated.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivibex.adapter.PlayListAdapter;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUPath;
import com.mivibex.fragment.BackActionBarFragment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class PlayListActivity extends Activity {
	private static final String TAG = "PlayListActivity";
	private ListView mListViewPlay;
	private PlayListAdapter playListAdapter;
	private List<String> pList = new ArrayList<String>();
	private Uri uri;
	private BackActionBarFragment actionBarFragment;
	private FragmentManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(PlayListActivity.this);
		setContentView(R.layout.play_list_activity);
		manager = getFragmentManager();
		actionBarFragment = (BackActionBarFragment) manager
				.findFragmentById(R.id.play_list_action_bar);
		actionBarFragment.setTitle(getString(R.string.videoplayback));
		mListViewPlay = (ListView) findViewById(R.id.video_list);
		if (Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		getPlayList();
		playListAdapter = new PlayListAdapter(this, pList);
		mListViewPlay.setAdapter(playListAdapter);

		mListViewPlay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int postion, long arg3) {
				// This first URI has no scheme, only the path. The MIME type depends on the .mp4
				// suffix, and every other file is sent as video/mkv.
				uri = Uri.parse(MPUPath.MPU_PATH_VIDEO + "/"
						+ pList.get(postion));
				Intent intent = new Intent("com.besovideo.myvideoplayer.PlayerActivity");
				intent.addCategory("com.besovideo.myvideoplayer.Player_category");
				if (uri.getPath().endsWith(".mp4")) {
					intent.setDataAndType(uri, "video/mp4");
				} else {
					intent.setDataAndType(uri, "video/mkv");
				}
				try {
					startActivity(intent);
				} catch (Exception e) {
					intent = new Intent("android.intent.action.VIEW");
					uri=Uri.parse("file://"+MPUPath.MPU_PATH_VIDEO+"/"+pList.get(postion));
					intent.setDataAndType(uri, "video/*");
					try {
						startActivity(intent);
					} catch (Exception e2) {
						Log.w(TAG, "No activity could play " + uri, e2);
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		if (Build.MODEL.equals("WaterproofS1")||Build.MODEL.equals("DSJ-HISZ2A1")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	private void getPlayList() {

		try {
			File curFile = new File(MPUPath.MPU_PATH_VIDEO);
			File[] files = curFile.listFiles(fileFilter);
			// listFiles returns null when the folder is missing or unreadable. The loop then
			// throws, and the empty catch leaves the list empty.
			for (File file : files) {
				if (!file.isDirectory()) {
					pList.add(file.getName());
				}
			}
		} catch (Exception e) {
		}
	}

	private FileFilter fileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			String name=file.getName();
			// The suffix match is case sensitive, so a name ending in .MP4 is skipped.
			return (name.endsWith(".mkv")||name.endsWith(".mp4"));
		}
	};
}
