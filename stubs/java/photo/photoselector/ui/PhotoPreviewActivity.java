// Stand-in for the photo picker library's PhotoPreviewActivity (photo.photoselector.ui): shows the pictures of extra "photos", a tap moves to the next.
package photo.photoselector.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import photo.photoselector.model.PhotoModel;

public class PhotoPreviewActivity extends Activity {

    private List<PhotoModel> photos = new ArrayList<PhotoModel>();

    private int current = 0;

    private ImageView imageView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getSerializable("photos") != null) {
            photos = (List<PhotoModel>) extras.getSerializable("photos");
        }
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photos.isEmpty()) {
                    return;
                }
                current = (current + 1) % photos.size();
                show();
            }
        });
        setContentView(imageView);
        show();
    }

    private void show() {
        if (!photos.isEmpty()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(photos.get(current).getOriginalPath()));
        }
    }
}
