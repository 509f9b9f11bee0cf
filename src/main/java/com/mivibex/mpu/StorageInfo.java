package com.mivibex.mpu;

/**
 * One mounted storage volume, as listed by MPUPath.listAvaliableStorage.
 */
public class StorageInfo {
    private String path;
    private boolean removeable;

    public StorageInfo(String path, boolean removeable) {
        this.path = path;
        this.removeable = removeable;
    }

    public String getPath() {
        return path;
    }

    public boolean isRemoveable() {
        return removeable;
    }
}
