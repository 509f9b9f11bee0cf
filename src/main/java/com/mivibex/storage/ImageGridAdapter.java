/*
 * Supplies a grid with one thumbnail per StorageImageFile, plus a check mark and highlighted label
 * for selected items. Each cell's ImageView is tagged with its file path before BitmapCache is
 * asked to load it. The callback sets the bitmap only if that tag still matches, so a recycled
 * cell does not show an image that finished loading for an earlier item.
 */
package com.mivibex.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivibex.mpu.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    final String TAG = getClass().getSimpleName();
    private Context context;
    private List<StorageImageFile> files;
    private BitmapCache cache;

    /**
     * Treats params[0] as the path the bitmap was loaded for and compares it with the view's
     * current tag.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };

    public ImageGridAdapter(Context context, List<StorageImageFile> list) {
        this.files = list;
        cache = new BitmapCache();
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty grid.
        return (null != files ? files.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers such as the activity index the shared list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Holder {
        private ImageView iv;
        private ImageView selected;
        private TextView text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        StorageImageFile mImageFile = files.get(position);
        // Child views are looked up once per inflated cell and reused through the holder stored in
        // the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_image_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.item_image_grid_content);
            holder.selected = (ImageView) convertView.findViewById(R.id.item_image_grid_isselected);
            holder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The tag must be set before displayBmp, because the callback compares against it.
        holder.iv.setTag(mImageFile.getPath());
        cache.displayBmp(holder.iv, mImageFile.getPath(), callback);
        // Both branches set the check mark and label background, so a recycled cell never keeps
        // the previous item's selection look.
        if (mImageFile.isSelected()) {
            holder.selected.setImageResource(R.drawable.btn_selectphoto_select_click);
            holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
            holder.selected.setImageResource(-1);
            holder.text.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }
}
