/*
 * Plain holder with package-visible text and image view fields and no behavior.
 */
package com.mivibex.file;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    TextView text;
    ImageView img;
}
