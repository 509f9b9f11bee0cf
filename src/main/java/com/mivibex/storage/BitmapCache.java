package com.mivibex.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads picture files as thumbnails off the UI thread and keeps them in a memory cache; the result
 * comes back through ImageCallback with the path as params[0]. The work is done by
 * universal-image-loader, on a loader of its own so the app's shared ImageLoader keeps its setup.
 */
public class BitmapCache {
    private static final int THUMB_SIZE = 200;
    private static ImageLoader imageLoader;

    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    private static synchronized ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader() {
            };
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .build());
        }
        return imageLoader;
    }

    public void displayBmp(final ImageView imageView, final String path, final ImageCallback callback) {
        getImageLoader(imageView.getContext()).loadImage(ImageDownloader.Scheme.FILE.wrap(path),
                new ImageSize(THUMB_SIZE, THUMB_SIZE), options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (callback != null) {
                            callback.imageLoad(imageView, loadedImage, path);
                        }
                    }
                });
    }
}
