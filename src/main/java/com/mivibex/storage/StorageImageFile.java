package com.mivibex.storage;

/**
 * One picture of the face store grid: its file path and whether it is ticked for deletion.
 */
public class StorageImageFile {
    private String path;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
