/*
 * Inflates a preview action bar whose button opens a PreViewTitlePopwindow, placed by screen
 * orientation. The button is hidden for one device model string, or when Utils.isZW() returns
 * true. A tap is refused with a toast while the application's preview entity reports mode 1 and
 * recording. Each popup is registered with the shared PopwindowManage instance and removed from it
 * when dismissed; dismissPop closes only the most recent popup.
 */
package com.mivibex.fragment;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mivibex.common.MPUToast;
import com.mivibex.common.Utils;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.PopwindowManage;
import com.mivibex.view.PreViewTitlePopwindow;

public class PreviewActionBarFragment extends Fragment implements
		View.OnClickListener {
	private ImageView mButton;
	private RelativeLayout relativeLayout;
	private PreViewTitlePopwindow mPopwindow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.action_bar_preview, null);
		initView(rootView);
		return rootView;
	}

	private void initView(View view) {
		this.relativeLayout = (RelativeLayout) view
				.findViewById(R.id.preview_actionbar_layout);

		mButton = (ImageView) view.findViewById(R.id.preview_actionbar_btn);
		
		// Build.MODEL is compared exactly, including case.
		if (Build.MODEL.equals("ZW01") || Utils.isZW()) {
			mButton.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden, but a GONE view receives no
		// taps.
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == this.mButton.getId()) {

			MPUApplication mpuApplication = (MPUApplication) getActivity()
					.getApplicationContext();
			// preview mode 1 with recording on: the popup is not allowed
			if (mpuApplication.getPreviewEntity().getPreviewMode() == 1 
					&& mpuApplication.getPreviewEntity().isRecord()) {
				MPUToast.makeText(getActivity(), R.string.closeStorage, 0).show();
				return;
			}
			showPop();
		}
	}

	public void showPop() {
		final PreViewTitlePopwindow popwindow = new PreViewTitlePopwindow(getActivity());
		this.mPopwindow = popwindow;
		// Registered before it is shown, so the manager tracks the popup for its whole visible
		// life.
		PopwindowManage.getInstance().addPopwindow(this.mPopwindow);

		this.mPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
				// Removes the popup this listener was attached to, even if showPop ran again.
				PopwindowManage.getInstance().removePopwindow(
						popwindow);
			}
		});

		// In portrait, with NO_GRAVITY the offsets are window coordinates. x lines the popup's
		// right edge up with the bar's: a 720 px bar and a 400 px popup give x 320. y equals the
		// bar's height, placing the popup below it.
		if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
			if (Build.MODEL.equals( "LB01" )) {
				// For this one model the popup is sized from the bar: a 720 by 96 bar gives a
				// popup 620 wide and 266 tall.
				this.mPopwindow.setWidth( this.relativeLayout.getWidth() -100  );
				this.mPopwindow.setHeight(this.relativeLayout.getHeight() + 170);
			} 
			

			this.mPopwindow.showAtLocation(
					this.relativeLayout,
					Gravity.NO_GRAVITY,
					this.relativeLayout.getWidth() - this.mPopwindow.getWidth(),
					this.relativeLayout.getHeight());
		} else {
			// In landscape, the x offset is the bar's height and y is 0, so the popup opens at the
			// top of the window, that many pixels from its left edge.
			this.mPopwindow.showAtLocation(this.relativeLayout,
					Gravity.NO_GRAVITY, this.relativeLayout.getHeight(), 0);
		}
	}

	public void dismissPop() {
		// The field is null before the first showPop. Only the popup last assigned here is
		// dismissed.
		if (this.mPopwindow != null)
			this.mPopwindow.dismiss();
	}
}
