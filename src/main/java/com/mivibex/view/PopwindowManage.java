package com.mivibex.view;

import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the popups that are open over the preview, so they can be closed together: when the
 * device turns to landscape (same thresholds as dialog/DialogManage) or when the screen goes idle.
 */
public class PopwindowManage {
	private static PopwindowManage instance;

	private final int horizontalScreen = 0;
	private final int verticalScreen = 1;
	private int currentScreen = -1;

	private List<PopupWindow> popwindowList = new ArrayList<PopupWindow>();

	private PopwindowManage() {
	}

	public static synchronized PopwindowManage getInstance() {
		if (instance == null) {
			instance = new PopwindowManage();
		}
		return instance;
	}

	public void addPopwindow(PopupWindow popupWindow) {
		if (popupWindow != null && !popwindowList.contains(popupWindow)) {
			popwindowList.add(popupWindow);
		}
	}

	public void removePopwindow(PopupWindow popupWindow) {
		popwindowList.remove(popupWindow);
	}

	/** Closes every open popup; their dismiss listeners take them off the list. */
	public void dismissPopwindow() {
		for (PopupWindow popupWindow : new ArrayList<PopupWindow>(popwindowList)) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		popwindowList.clear();
	}

	public void currentOrientation(int orientation) {
		if ((orientation < 25 || 335 < orientation) && orientation < 360) {
			currentScreen = verticalScreen;
		} else if (65 < orientation && orientation < 115) {
			if (currentScreen != horizontalScreen) {
				dismissPopwindow();
				currentScreen = horizontalScreen;
			}
		} else if (155 < orientation && orientation < 205) {
			currentScreen = verticalScreen;
		} else if (245 < orientation && orientation < 295) {
			if (currentScreen != horizontalScreen) {
				dismissPopwindow();
				currentScreen = horizontalScreen;
			}
		}
	}
}
