// Stand-in for the photo picker library's PhotoModel (photo.photoselector.model): one picked picture.
package photo.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String originalPath;

    private boolean isChecked;

    public PhotoModel() {
    }

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
