package com.mivibex.view.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built with its Builder: content view, size, animation, and how far the window behind
 * is dimmed while it shows.
 */
public class CommonPopupWindow extends PopupWindow {
	private final Context mContext;
	private float mBackGroundLevel = 1.0f;

	private CommonPopupWindow(Context context) {
		super(context);
		mContext = context;
	}

	private void setWindowAlpha(float alpha) {
		if (mContext instanceof Activity) {
			WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
			params.alpha = alpha;
			((Activity) mContext).getWindow().setAttributes(params);
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		setWindowAlpha(mBackGroundLevel);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		setWindowAlpha(mBackGroundLevel);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		setWindowAlpha(1.0f);
	}

	public static class Builder {
		private final Context context;
		private View view;
		private int width;
		private int height;
		private float level = 1.0f;
		private int animationStyle = -1;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setWidthAndHeight(int width, int height) {
			this.width = width;
			this.height = height;
			return this;
		}

		/** Alpha of the window behind while the popup shows, 0 (dark) to 1 (unchanged). */
		public Builder setBackGroundLevel(float level) {
			this.level = level;
			return this;
		}

		public Builder setAnimationStyle(int animationStyle) {
			this.animationStyle = animationStyle;
			return this;
		}

		public CommonPopupWindow create() {
			CommonPopupWindow popupWindow = new CommonPopupWindow(context);
			popupWindow.setContentView(view);
			popupWindow.setWidth(width);
			popupWindow.setHeight(height);
			popupWindow.mBackGroundLevel = level;
			if (animationStyle != -1) {
				popupWindow.setAnimationStyle(animationStyle);
			}
			// A background lets a touch outside close the popup.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow.setOutsideTouchable(true);
			return popupWindow;
		}
	}
}
