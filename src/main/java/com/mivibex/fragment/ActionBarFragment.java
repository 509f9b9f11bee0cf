/*
 * Inflates an action bar with one next button. Pressing it starts the video preview activity and
 * then finishes the hosting activity. initView must find the button before initDate attaches this
 * fragment as its listener.
 */
package com.mivibex.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;

public class ActionBarFragment extends Fragment implements View.OnClickListener {
	private Button mButtonNext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.action_bar_layout, null);
		initView(rootView);
		initDate();
		return rootView;
	}

	private void initView(View view) {
		mButtonNext = (Button) view.findViewById(R.id.main_actionbar_next);
	}

	private void initDate() {
		mButtonNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getActivity(),VideoPreviewActivity.class);
		startActivity(intent);
		// Finishing after startActivity removes this screen, so pressing back from the preview
		// does not return here.
		getActivity().finish();
	}
}
