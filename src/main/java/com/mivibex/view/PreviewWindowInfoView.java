/*
 * Shows one "current state" line on the preview screen, combining a recording label with the
 * transfer text of the preview activity. The constructor inflates the layout and at once reads
 * that activity through the application object, so the view must be created while the application
 * holds a preview activity.
 */
package com.mivibex.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

// 预览界面状态文字
public class PreviewWindowInfoView extends RelativeLayout {
	private TextView dirStateTextView;
	private View view;
	private Context context;
	private MPUApplication mpu;

	public PreviewWindowInfoView(@NonNull Context context) {
		super(context);
		this.context = context;
		mpu = (MPUApplication) context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.view_preview_window_info,
				this);
		this.view = findViewById(R.id.view_preview_window_info_layout);
		initView();
		initData();
	}

	private void initView() {
		this.dirStateTextView = (TextView) findViewById(R.id.view_preview_window_info_dir_state);

	}

	private void initData() {
		String currentState = mpu.getPreviewActivity().mTextViewTransferInfo
				.getText().toString();
		setDirStateText(currentState);

	}

	/**
	 * Joins the parts as prefix + a + b. When recording with str "Uploading", the result is
	 * "<Current_state>: <Record>/Uploading"; when both parts are empty, the text is blank. str
	 * must not be null.
	 */
	public void setDirStateText(String str) {

		String prefix = context.getString(R.string.Current_state) + ": ";

		String a = "";
		String b = "";
		if (mpu.getPreviewEntity().isRecord()) {
			a = context.getString(R.string.Record);
		}

		b = str;

		if (!b.equals("") && !a.equals("")) {
			a += "/";
		}
		if (a.equals("") && b.equals("")) {
			prefix = "";
		}
		this.dirStateTextView.setText(prefix + a + b);
	}

	/**
	 * Reads the transfer text from the preview activity itself; the slash is added only when both
	 * a record label and transfer text are present.
	 */
	public void setDirStateText() {

		String prefix = context.getString(R.string.Current_state) + ": ";

		String a = "";
		String b = "";
		if (!mpu.getPreviewEntity().isRecord()) {
			a = context.getString(R.string.Record);
		}

		if (!mpu.getPreviewActivity().mTextViewTransferInfo.getText()
				.toString().equals("")) {
			b = mpu.getPreviewActivity().mTextViewTransferInfo.getText()
					.toString();
			if (!a.equals("")) {
				a += "/";
			}
		}
		if (a.equals("") && b.equals("")) {
			prefix = "";
		}
		this.dirStateTextView.setText(prefix + a + b);

	}

}
