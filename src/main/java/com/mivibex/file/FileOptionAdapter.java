/*
 * Array adapter that shows each option string in a file_option_item row, reusing recycled rows
 * through the view tag.
 */
package com.mivibex.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivibex.mpu.R;

public class FileOptionAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;
    private String[] info;
    private TextView t;
    public FileOptionAdapter(Context context, int resource,String[] info) {
        super(context, resource, info);
        mInflater = LayoutInflater.from(context);
        this.info = info;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row inflates the layout and caches its TextView in the tag, while a recycled row
        // reads that TextView back and skips findViewById. Field t holds only the row currently
        // being bound.
        if(convertView == null)
        {
            convertView = mInflater.inflate(
                    R.layout.file_option_item, null);
            t = (TextView) convertView.findViewById(R.id.file_option_item_txt);
            convertView.setTag(t);
        }else
        {
            t = (TextView) convertView.getTag();
        }
        t.setText(info[position]);
        return convertView;
    }

}
