/*
 * A RelativeLayout that inflates the mark_file layout. recordVisibility shows it, or hides it with
 * GONE so that it takes no layout space.
 */
package com.mivibex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivibex.mpu.R;

public class MarkView extends RelativeLayout {

	public MarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.mark_file, this, true);
	}

	public void recordVisibility(boolean bVisibility) {
		if (bVisibility) {
			// 可视
			setVisibility(View.VISIBLE);
		} else {
			// 不可视
			setVisibility(View.GONE);
		}
	}

}
