package com.mivibex.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.os.Build;

import com.mivibex.common.Utils;

public class NumberKeyboard extends Keyboard {

  public NumberKeyboard(Context context, int xmlLayoutResId) {
    super(context, xmlLayoutResId);
  }

  public NumberKeyboard(Context context, int layoutTemplateResId, CharSequence characters,
      int columns, int horizontalPadding) {
    super(context, layoutTemplateResId, characters, columns, horizontalPadding);
  }

  @Override
  protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
      XmlResourceParser parser) {
    // Every key is forced to a quarter of the width, so each row is assumed to have four keys.
    Key key = new Key(res, parent, x, y, parser);
    key.width = KeyboardUtil.keyboardWidth / 4;
    // Height is only overridden for the listed models or in portrait. The height is a quarter of
    // keyboardHeight, which assumes four rows.
    if(Build.MODEL.equals("T6A") ||Build.MODEL.equals("len6737t_36_n")||Build.MODEL.equals("WaterproofS1")|| Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
      key.height = KeyboardUtil.keyboardHeight / 4;
    }
    return key;
  }

}
