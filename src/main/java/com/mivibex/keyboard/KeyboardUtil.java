/*
 * Drives an on-screen KeyboardView that types into one EditText, choosing a letter layout (k1), a
 * number layout (k2) and their pixel sizes from the device model, screen type and orientation.
 * Each constructor writes the static keyboardWidth and keyboardHeight before it builds the
 * keyboards, because LetterKeyboard and NumberKeyboard read those values while their keys are
 * parsed. One constructor finds its views in an activity and the other in a dialog. Both show the
 * number layout first and attach the same key listener. The listener edits text at the selection
 * start, moves the cursor, switches layout or letter case, and on the done key resizes the app's
 * showing dialogs and hides the keyboard.
 */
package com.mivibex.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mivibex.common.DensityUtil;
import com.mivibex.common.Utils;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

import java.util.List;

@SuppressLint("DefaultLocale") public class KeyboardUtil {

  /**
   * True while k2 is shown; each constructor shows k2 first, so this starts as true.
   */
  public boolean isnun = true;// 是否数字键盘
  /**
   * Case of the letter keys in k1; changeKey flips it together with their labels and codes.
   */
  public boolean isupper = false;// 是否大写

  /**
   * Static, so every instance and both key classes share the value last written by any
   * constructor; it must be set before a keyboard object is created.
   */
  public static int keyboardWidth;// 控制键盘大小用
  public static int keyboardHeight;// 控制键盘大小用

  private Keyboard k1;// 字母键盘
  private Keyboard k2;// 数字键盘
  private KeyboardView keyboardView;
  private RelativeLayout layout;
  private EditText ed;
  private MPUApplication mpu;

  /**
   * Needs R.id.keyboard_view in the activity's layout, because the view is used right after
   * lookup; layout is only used later by showKeyboard.
   */
  public KeyboardUtil(Activity act, Context ctx, EditText edittext) {
    mpu = (MPUApplication) ctx.getApplicationContext();
    ed = edittext;
    DisplayMetrics dm = new DisplayMetrics();
    act.getWindowManager().getDefaultDisplay().getMetrics(dm);
    //设置键盘大小
    if (Build.MODEL.equals("T6A") ||Build.MODEL.equals("len6737t_36_n")||Build.MODEL.equals("WaterproofS1")||
        Build.MODEL.equals("ZECN_S11") || Build.MODEL.equals("DSJ-AI")
        || Build.MODEL.equals("JW7127") || Build.MODEL.equals("ZW01") || Build.MODEL.equals("W08")
        || Build.MODEL.equals("DX03") || Build.MODEL.equals("QJ") || Build.MODEL.equals("V6-K") || Utils.isSmallScreen(act)) {

      if (Build.MODEL.equals("T6A")) {
        keyboardWidth = DensityUtil.dip2px(act, 321);// 后面的参数可以调整键盘大小，一般用dp测试
      } else if (Build.MODEL.equals("WaterproofS1")) {
        keyboardWidth = DensityUtil.dip2px(act, 381);
      } else if (Build.MODEL.equals("JW7127")) {
        keyboardWidth = DensityUtil.dip2px(act, 260);
      } else {
        keyboardWidth = DensityUtil.dip2px(act, 297);
      }

      // Used as four rows by the key classes: keyboardHeight / 4 gives each row about 57 dp here.
      keyboardHeight = DensityUtil.dip2px(act, 230);

      k1 = new LetterKeyboard(ctx, R.xml.qwerty_t6a);// 初始化键盘
      k2 = new NumberKeyboard(ctx, R.xml.symbols_t6a);
      // Rebuilds both keyboards after keyboardHeight is lowered, because key sizes are fixed when a
      // keyboard is parsed.
      if (Utils.isTW() || Build.MODEL.equals("ZW37")) {
        keyboardHeight = DensityUtil.dip2px(act, 180);
        k1 = new LetterKeyboard(ctx, R.xml.qwerty);// 初始化键盘
        k2 = new NumberKeyboard(ctx, R.xml.symbols);
      }
    } else if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")) {
      keyboardWidth = DensityUtil.dip2px(act, 260);
      k1 = new LetterKeyboard(ctx, R.xml.qwerty);// 初始化键盘
      k2 = new NumberKeyboard(ctx, R.xml.symbols);
    } else {
      if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
        if (Utils.isMobilePhone()) {
          // For a 1080x2340 phone at density 3, the width is 1030 and the height is 2340 - 1248 =
          // 1092 pixels.
          keyboardWidth = dm.widthPixels - 50;
          keyboardHeight = (dm.heightPixels - DensityUtil.dip2px(act, 416));

          k1 = new LetterKeyboard(ctx, R.xml.qwerty_t6a);// 初始化键盘
          k2 = new NumberKeyboard(ctx, R.xml.symbols_t6a);
        } else if (Utils.isZ128()) {
          keyboardWidth = dm.widthPixels;
          keyboardHeight = (dm.heightPixels - DensityUtil.dip2px(act, 260));

          k1 = new LetterKeyboard(ctx, R.xml.qwerty);// 初始化键盘
          k2 = new NumberKeyboard(ctx, R.xml.symbols);
        } else {
          keyboardWidth = dm.widthPixels;
          keyboardHeight = (dm.heightPixels - DensityUtil.dip2px(act, 206f));

          k1 = new LetterKeyboard(ctx, R.xml.qwerty_t6a);// 初始化键盘
          k2 = new NumberKeyboard(ctx, R.xml.symbols_t6a);
        }
      } else {
        // Landscape sets only the width, so keyboardHeight is carried over as in the branch above.
        keyboardWidth = DensityUtil.dip2px(act, 301);
        k1 = new LetterKeyboard(ctx, R.xml.qwerty);// 初始化键盘
        k2 = new NumberKeyboard(ctx, R.xml.symbols);
      }
    }

    // Runs after every branch above. It replaces the height and layouts for this model but keeps
    // the width already chosen.
    if (Build.MODEL.equals("SM-N9500")) {
      keyboardHeight = (dm.heightPixels - DensityUtil.dip2px(act, 580));
      k1 = new LetterKeyboard(ctx, R.xml.qwerty_t6a);// 初始化键盘
      k2 = new NumberKeyboard(ctx, R.xml.symbols_t6a);
    }

    keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
    layout = (RelativeLayout) act.findViewById(R.id.login_layout);
    // Matches the initial isnun = true.
    keyboardView.setKeyboard(k2);
    keyboardView.setEnabled(true);
    keyboardView.setPreviewEnabled(false);
    keyboardView.setOnKeyboardActionListener(listener);
  }

  /**
   * Tries the wifi config view first and falls back to the OSD view; x is 1 only when the wifi
   * view was found. On the listed models, x selects the shorter 190 dp wifi layouts. This
   * constructor never sets layout.
   */
  public KeyboardUtil(Dialog dialog, Context ctx, EditText edittext) {
    mpu = (MPUApplication) ctx.getApplicationContext();
    ed = edittext;
    DisplayMetrics dm = new DisplayMetrics();
    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

    int x = 0;
    keyboardView = (KeyboardView) dialog.findViewById(R.id.wifi_config_keyboard_view);
    if(keyboardView == null) {
      keyboardView = (KeyboardView) dialog.findViewById(R.id.osd_edittext_keyboard_view);
      x = 0;
    } else {
      x = 1;
    }
    // Devices other than these three get a 301 dp width and keep the previous keyboardHeight.
    if (Build.MODEL.equals("T6A") ||Build.MODEL.equals("len6737t_36_n")||Build.MODEL.equals("WaterproofS1")) {
      if (Build.MODEL.equals("T6A") || Build.MODEL.equals("WaterproofS1")) {
        keyboardWidth = DensityUtil.dip2px(ctx, 321);// 后面的参数可以调整键盘大小，一般用dp测试
      } else {
        keyboardWidth = DensityUtil.dip2px(ctx, 297);
      }
      if (x != 0) {
        keyboardHeight = DensityUtil.dip2px(ctx, 190);
        k1 = new LetterKeyboard(ctx, R.xml.qwerty_t6a_wifi);// 初始化键盘
        k2 = new NumberKeyboard(ctx, R.xml.symbols_t6a_wifi);
      } else {
        keyboardHeight = DensityUtil.dip2px(ctx, 230);
        k1 = new LetterKeyboard(ctx, R.xml.qwerty_t6a);// 初始化键盘
        k2 = new NumberKeyboard(ctx, R.xml.symbols_t6a);
      }
    } else {
      keyboardWidth = DensityUtil.dip2px(ctx, 301);
      k1 = new LetterKeyboard(ctx, R.xml.qwerty);// 初始化键盘
      k2 = new NumberKeyboard(ctx, R.xml.symbols);
    }

    keyboardView.setKeyboard(k2);
    keyboardView.setEnabled(true);
    keyboardView.setPreviewEnabled(false);
    keyboardView.setOnKeyboardActionListener(listener);
  }

  private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
    @Override
    public void swipeUp() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onPress(int primaryCode) {

    }

    // Reads the text and the selection start once; every branch below works from this start
    // position.
    @Override public void onKey(int primaryCode, int[] keyCodes) {
      Editable editable = ed.getText();
      int start = ed.getSelectionStart();
      // On the listed models, the done key resets the wifi dialog to 247 and the OSD dialog to 147
      // before hiding. Other models only reset the wifi dialog.
      if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 完成
        if (Build.MODEL.equals("T6A") || Build.MODEL.equals("len6737t_36_n")||Build.MODEL.equals("WaterproofS1")) {
          if (mpu.getWifiConfigDialog() != null && mpu.getWifiConfigDialog().isShowing()) {
            mpu.getWifiConfigDialog().changeHeight(247);
          }
          if (mpu.getOsdEditTextDialog() != null && mpu.getOsdEditTextDialog().isShowing()) {
            mpu.getOsdEditTextDialog().changeHeight(147);
          }
        } else {
          if (mpu.getWifiConfigDialog() != null && mpu.getWifiConfigDialog().isShowing()) {
            mpu.getWifiConfigDialog().changeHeight(247);
          }
        }
        hideKeyboard();
      } else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
        // Removes the one character before the cursor: "abc" with the cursor at 2 becomes "ac".
        // Nothing happens at position 0 or on empty text.
        if (editable != null && editable.length() > 0) {
          if (start > 0) {
            editable.delete(start - 1, start);
          }
        }
      } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {// 大小写切换
        // changeKey edits k1's keys in place; setting k1 on the view makes it redraw with the new
        // labels.
        changeKey();
        // Shift always shows the letter keyboard, so isnun is cleared to match it.
        isnun = false;
        keyboardView.setKeyboard(k1);
      } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {// 数字与字母切换
        if (isnun) {
          isnun = false;
          keyboardView.setKeyboard(k1);
        } else {
          isnun = true;
          keyboardView.setKeyboard(k2);
        }
      } else if (primaryCode == 0xE04B) {// 左移
        if (start > 0) {
          ed.setSelection(start - 1);
        }
      } else if (primaryCode == 0xE04D) {// 右移
        if (start < ed.length()) {
          ed.setSelection(start + 1);
        }
      } else {// 录入按键
        // Any other code is inserted as the character with that value, so code 97 inserts "a". The
        // text is inserted at the cursor, and any selected text stays.
        editable.insert(start, Character.toString((char) primaryCode));
      }
    }
  };

  /** 切换键盘大小写 */
  @SuppressLint("DefaultLocale") private void changeKey() {
    // Only k1 is changed; k2's keys keep their codes.
    List<Keyboard.Key> keylist = k1.getKeys();
    if (isupper) {// 大写切换小写
      isupper = false;
      for (Keyboard.Key key : keylist) {
        // Shifting by 32 moves between ASCII lower and upper case: 'a' (97) becomes 'A' (65) and
        // back.
        if (key.label != null && isword(key.label.toString())) {
          key.label = key.label.toString().toLowerCase();
          key.codes[0] = key.codes[0] + 32;
        }
      }
    } else {// 小写切换大写
      isupper = true;
      for (Keyboard.Key key : keylist) {
        if (key.label != null && isword(key.label.toString())) {
          key.label = key.label.toString().toUpperCase();
          key.codes[0] = key.codes[0] - 32;
        }
      }
    }
  }

  /** 显示键盘 */
  public void showKeyboard() {
    // The margin reset runs only when the keyboard was hidden, so repeated calls do nothing.
    int visibility = keyboardView.getVisibility();
    if (visibility == View.GONE || visibility == View.INVISIBLE) {
      keyboardView.setVisibility(View.VISIBLE);
      Utils.setViewMargin(layout, 0, 0, 0, 0);
    }
  }

  /** 隐藏键盘 */
  public void hideKeyboard() {
    int visibility = keyboardView.getVisibility();
    if (visibility == View.VISIBLE) {
      // GONE, not INVISIBLE, so the hidden keyboard takes no layout space.
      keyboardView.setVisibility(View.GONE);
    }
  }

  private boolean isword(String str) {
    String wordstr = "abcdefghijklmnopqrstuvwxyz";
    // This is a substring test on the alphabet, so single letters pass, as does a run such as
    // "abc"; "," or "?" fail.
    if (wordstr.indexOf(str.toLowerCase()) > -1) {
      return true;
    }
    return false;
  }
}
