/*
 * Sizes the letter keys from KeyboardUtil.keyboardWidth and keyboardHeight as each key is read
 * from the XML layout, choosing the width by the key's primary code. The static sizes must
 * therefore be set before this keyboard is constructed. Keys are sized once, at parse time, so
 * later changes to the sizes don't affect an existing keyboard.
 */
package com.mivibex.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.os.Build;

import com.mivibex.common.Utils;

public class LetterKeyboard extends Keyboard {

  public LetterKeyboard(Context context, int xmlLayoutResId) {
    super(context, xmlLayoutResId);
  }

  public LetterKeyboard(Context context, int layoutTemplateResId, CharSequence characters,
      int columns, int horizontalPadding) {
    super(context, layoutTemplateResId, characters, columns, horizontalPadding);
  }

  /**
   * With keyboardWidth 900, cancel and mode keys become 150, shift, delete and the bottom letters
   * 100, and the top and middle letters 90. The middle row also moves right by 45 so its nine keys
   * sit centred under the ten above.
   */
  @Override protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
      XmlResourceParser parser) {
    Key key = new Key(res, parent, x, y, parser);
    // Matches the lowercase ASCII codes from the XML; the case shift applied later by changeKey
    // doesn't re-run this sizing.
    switch (key.codes[0]) {
      case Keyboard.KEYCODE_CANCEL:
      case Keyboard.KEYCODE_MODE_CHANGE:
        key.width = KeyboardUtil.keyboardWidth / 6;
        break;
      case Keyboard.KEYCODE_SHIFT:
      case Keyboard.KEYCODE_DELETE:
      case 99:
      case 118:
      case 98:
      case 110:
      case 109:
      case 120:
      case 122:
        key.width = KeyboardUtil.keyboardWidth / 9;
        break;
      case 119:
      case 101:
      case 114:
      case 116:
      case 121:
      case 117:
      case 105:
      case 111:
      case 112:
      case 113:
        key.width = KeyboardUtil.keyboardWidth / 10;
        break;
      case 97:
      case 115:
      case 100:
      case 102:
      case 103:
      case 104:
      case 106:
      case 107:
      case 108:
        // 居中处理
        key.width = KeyboardUtil.keyboardWidth / 10;
        key.x += KeyboardUtil.keyboardWidth / 20;
        break;
      // Comma, period, space and colon each take a sixth of the width. Codes not listed keep the
      // width given in the XML.
      case 44:
      case 46:
      case 32:
      case 58:
        key.width = KeyboardUtil.keyboardWidth / 6;
        break;
    }
    // The quarter height assumes four rows.
    if(Build.MODEL.equals("T6A") ||Build.MODEL.equals("len6737t_36_n")||Build.MODEL.equals("WaterproofS1")|| Utils.IS_SCREEN_ORIENTATION_PORTRAIT()){
      key.height = KeyboardUtil.keyboardHeight / 4;
    }
    return key;
  }
}
