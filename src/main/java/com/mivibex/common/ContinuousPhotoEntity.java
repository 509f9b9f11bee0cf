/*
 * Holds three long values, one for each of the beforehand, continuous and delayed shooting
 * choices, behind plain getters and setters. Nothing is validated, and each value is 0 until its
 * setter is called.
 */
package com.mivibex.common;

public class ContinuousPhotoEntity {
    private long currentBeforehandTime; // 提前拍摄选中的谁
    private long currentPhotoTime; // 连续拍摄选中的谁
    private long currentDelayedTime; // 延时拍摄选中的谁

    public long getCurrentBeforehandTime() {
        return currentBeforehandTime;
    }

    public void setCurrentBeforehandTime(long currentBeforehandTime) {
        this.currentBeforehandTime = currentBeforehandTime;
    }

    public long getCurrentPhotoTime() {
        return currentPhotoTime;
    }

    public void setCurrentPhotoTime(long currentPhotoTime) {
        this.currentPhotoTime = currentPhotoTime;
    }

    public long getCurrentDelayedTime() {
        return currentDelayedTime;
    }

    public void setCurrentDelayedTime(long currentDelayedTime) {
        this.currentDelayedTime = currentDelayedTime;
    }
}
