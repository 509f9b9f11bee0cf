/*
 * Plain data holder with one getter and setter per field and no validation; min starts at 0,
 * mTitle and mAllText at null, and mNum and mAll at 0 until set.
 */
package com.mivibex.common;

public class SeekBarSetEntity {
    private String mTitle;
    private int mNum;
    private int mAll;
    private String mAllText;
    private int min = 0;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getmNum() {
        return mNum;
    }

    public void setmNum(int mNum) {
        this.mNum = mNum;
    }

    public int getmAll() {
        return mAll;
    }

    public void setmAll(int mAll) {
        this.mAll = mAll;
    }

    public String getmAllText() {
        return mAllText;
    }

    public void setmAllText(String mAllText) {
        this.mAllText = mAllText;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }


}
