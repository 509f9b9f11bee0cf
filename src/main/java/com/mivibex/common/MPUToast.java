/*
 * A Toast whose text is shown inside the inflated toast_layout view rather than the platform's
 * default look. makeText builds a fresh toast on each call, while makeTextInstance reuses one
 * static toast, replacing its view and duration each time.
 */
package com.mivibex.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.mpu.R;

/**
 * MPU Toast.
 * 使用自定义布局的 Toast。
 */
public class MPUToast extends Toast {

	/**
	 * Created by the first makeTextInstance call with that call's context and kept afterwards.
	 * Later contexts are used only to inflate the view.
	 */
	private static MPUToast instanceToast;	// 复用的单例 Toast
	
	public MPUToast(Context context) {
		super(context);
	}

	public static MPUToast makeText(Context c, CharSequence text, int duration) {
		MPUToast toast = new MPUToast(c);
		LayoutInflater inflate 
			= (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.toast_layout, null);
		TextView txt = (TextView) view.findViewById(R.id.mpu_toast_txt);
		txt.setText(text);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
	
	/**
	 * Every call returns the same object, so a caller holding an earlier result now sees the
	 * latest text and duration.
	 */
	public static MPUToast makeTextInstance(Context c, CharSequence text, int duration) {
		if (instanceToast == null) {
			instanceToast = new MPUToast(c);
		}
		LayoutInflater inflate 
			= (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.toast_layout, null);
		TextView txt = (TextView) view.findViewById(R.id.mpu_toast_txt);
		txt.setText(text);
		instanceToast.setView(view);
		instanceToast.setDuration(duration);
		return instanceToast;
	}
}
