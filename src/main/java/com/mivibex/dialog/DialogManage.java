/*
 * Shows and hides a group of popup dialogs together, as device rotation or an explicit toggle
 * asks. Rotation and both toggles act only through hideDialog and showDialog. These share the
 * isShowing flag, so a request for the current state reaches no dialog.
 */
package com.mivibex.dialog;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog 界面管理 用来控制悬浮窗口随转屏显示或隐藏
 */
public class DialogManage {

    private boolean isShowing = false;

    private final int horizontalScreen = 0;//横屏

    private final int verticalScreen = 1;//竖屏


    /**
     * -1 matches neither screen value, so the first reading inside any band always acts.
     */
    private int currentScreen = -1;//当前是什么屏

    public List<AbstractPopupDialog> dialogList = new ArrayList<AbstractPopupDialog>();

    //添加dailog
    public void addDialog(AbstractPopupDialog dialog) {
        // Duplicates are allowed: a dialog added twice is told twice on each change, and
        // removeDialog drops one copy per call.
        dialogList.add(dialog);
    }

    //移除dailog
    public void removeDialog(AbstractPopupDialog dialog) {
        dialogList.remove(dialog);
    }


    //隐藏dailog
    public void hideDialog() {
        if (!isShowing)
            return;
        isShowing = false;
        // popupDialogShow must not add to or remove from dialogList, since changing an ArrayList
        // during this loop throws ConcurrentModificationException.
        for (AbstractPopupDialog dialog : dialogList) {
            dialog.popupDialogShow(false);
        }
    }

    //显示dailog
    private void showDialog() {
        if (isShowing)
            return;
        isShowing = true;
        for (AbstractPopupDialog dialog : dialogList) {
            dialog.popupDialogShow(true);
        }
    }


    /**
     * 根据手机的朝向来判断状态
     */
    public void currentOrientation(int orientation) {
        //以下机型不随朝向切换
        if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8") || Build.MODEL.equals("ZW05")
                || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("JW7127") ||Build.MODEL.equals("msm8953 for arm64")) {
            return;
        }
        // 0–24, 336–359 and 156–204 show; 66–114 and 246–294 hide. A reading in a gap, such as 30
        // or 130, changes nothing.
        if ((orientation < 25 || 335 < orientation) && orientation < 360) {
            if (currentScreen != verticalScreen) {
                showDialog();
                currentScreen = verticalScreen;
            }
        } else if (65 < orientation && orientation < 115) {
            if (currentScreen != horizontalScreen) {
                hideDialog();
                currentScreen = horizontalScreen;
            }
        } else if (155 < orientation && orientation < 205) {
            if (currentScreen != verticalScreen) {
                showDialog();
                currentScreen = verticalScreen;
            }
        } else if (245 < orientation && orientation < 295) {
            if (currentScreen != horizontalScreen) {
                hideDialog();
                currentScreen = horizontalScreen;
            }
        }
    }

    /**
     * 改变对话框显示
     */
    public void chageDisplay() {
        if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("len6737t_36_n") || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW05")) {
            return;
        }
        // Toggling leaves currentScreen unchanged, so rotation does not undo it until the device
        // reaches the other band.
        if (isShowing) {
            hideDialog();
        } else {
            showDialog();
        }
    }


    /**
     * 改变对话框显示
     */
    public void chageDisplayLongPicture() {
        // Same toggle as chageDisplay, but with no model exclusions.
        if (isShowing) {
            hideDialog();
        } else {
            showDialog();
        }
    }
}
