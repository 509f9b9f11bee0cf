/*
 * Inflates a back-style action bar whose clickable layout finishes the hosting activity. The host
 * can set the title text and get the layout, for example to attach its own click listener, which
 * replaces the one set here.
 */
package com.mivibex.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.mpu.R;

public class BackActionBarFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout mRelativeLayout;
	private TextView textView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.action_bar_back, null);
		initView(rootView);
		initDate();
		return rootView;
	}

	private void initView(View view) {
		mRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.back_layout_btn);
		textView = (TextView) view.findViewById(R.id.back_actionbar_txt);
	}

	private void initDate() {
		mRelativeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		getActivity().finish();
	}

	/**
	 * Works only after onCreateView has run, because textView is assigned there.
	 */
	public void setTitle(String title) {
		textView.setText(title);
	}

	public RelativeLayout getRelativeLayout() {
		return mRelativeLayout;
	}

}
