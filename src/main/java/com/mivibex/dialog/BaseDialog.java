/*
 * Provides a template for OK/Cancel dialogs. onCreate inflates a shared frame with a title and two
 * buttons, then calls addContent so a subclass can place its own views. Button clicks are routed
 * to the subclass's cancelDialog and okDialog; the base never dismisses the dialog on its own.
 */
package com.mivibex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.mpu.R;

public abstract class BaseDialog extends Dialog {
	protected Context context;
	private String title;
	private TextView textViewTitle;
	private Button mButtonCancel, mButtonOK;
	protected LayoutInflater inflater;
	protected RelativeLayout layoutContent;

	public BaseDialog(Context context, String title) {
		super(context, R.style.mpu_dialog);
		this.context = context;		
		this.title = title;
		// Kept for subclasses, so addContent can inflate its views into layoutContent.
		this.inflater = LayoutInflater.from(context);	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_dialog);
		textViewTitle = (TextView)findViewById(R.id.base_dialog_title);
		mButtonCancel = (Button)findViewById(R.id.base_dialog_set_cancel);
		mButtonOK = (Button)findViewById(R.id.base_dialog_set_ok);
		layoutContent = (RelativeLayout)findViewById(R.id.base_dialog_content);
		
		textViewTitle.setText(title);
		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				BaseDialog.this.cancelDialog();
			}
		});
		mButtonOK.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				BaseDialog.this.okDialog();
			}
		});
		// add content
		addContent();
	}
	/**
	 * Runs at the end of onCreate, after layoutContent and the buttons have been looked up. Before
	 * onCreate, those fields are null.
	 */
	protected abstract void addContent();
	protected abstract void cancelDialog();
	/**
	 * Implementations must call dismiss themselves if the dialog should close after a click.
	 */
	protected abstract void okDialog();
	
}
