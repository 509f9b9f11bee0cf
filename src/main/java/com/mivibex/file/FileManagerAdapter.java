package com.mivibex.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivibex.mpu.R;

import java.util.List;

/**
 * Rows of the folder picker: a folder icon and the label, or an arrow for the "up" row that leads
 * to the parent folder.
 */
public class FileManagerAdapter extends BaseAdapter {
    private static final String UP = "up";

    private LayoutInflater mInflater;
    private List<String> items;
    private List<String> paths;

    public FileManagerAdapter(Context context, List<String> items, List<String> paths) {
        mInflater = LayoutInflater.from(context);
        this.items = items;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The folder's path. */
    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.file_manager_item, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.file_manager_item_text);
            holder.img = (ImageView) convertView.findViewById(R.id.file_manager_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = items.get(position);
        holder.text.setText(item);
        if (position == 0 && UP.equals(item)) {
            holder.img.setImageResource(R.drawable.file_manager_up);
        } else {
            holder.img.setImageResource(R.drawable.file_manager_folder);
        }
        return convertView;
    }
}
