/*
 * Inflates an action bar with a title, a checkbox and a clickable layout that finishes the hosting
 * activity. The checkbox is a public field that the host reads or changes directly. The checkbox,
 * setTitle and getRelativeLayout are usable only after onCreateView has found the views.
 */
package com.mivibex.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.mpu.R;

public class PhotosyncActionBarFragment extends Fragment implements
		View.OnClickListener {

	private RelativeLayout mRelativeLayout;
	public CheckBox mCheckbox;
	private TextView mTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.action_bar_photosync, null);
		// intiView must run before initData, which attaches the listener to the layout that
		// intiView finds.
		intiView(rootView);
		initData();
		return rootView;
	}

	private void initData() {
		mRelativeLayout.setOnClickListener(this);
	}

	private void intiView(View view) {
		mRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.photosync_layout_btn);
		mTextView = (TextView) view.findViewById(R.id.photosync_actionbar_txt);
		mCheckbox = (CheckBox) view.findViewById(R.id.photosync_checkbox);
	}

	public void setTitle(String title) {
		mTextView.setText(title);
	}

	public RelativeLayout getRelativeLayout() {
		return mRelativeLayout;
	}

	@Override
	public void onClick(View view) {
		getActivity().finish();
	}

}
