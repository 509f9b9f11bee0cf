/*
 * Data holder for one list picker: a title, a list of option strings, a selected position and a
 * ListType. The ListType tells which setting the picker edits. Each field is stored exactly as
 * set.
 */
package com.mivibex.common;

import java.util.List;

public class ListViewEntity01 {
    private String mListTitle;
    private List<String> mListInfo;
    private int mPostion;
    /**
     * Defaults to Other, whose code is 0, until setListType is called.
     */
    private ListType listType = ListType.MPU_ListType_Other;

    /**
     * Each constant carries an int code from 0 to 8; Other is 0.
     */
    public enum ListType {
        MPU_ListType_Focus(1),
        MPU_ListType_External(2),
        MPU_ListType_Resolution(3),
        MPU_ListType_Format(4),
        MPU_ListType_Color(5),
        MPU_ListType_Render(6),
        MPU_ListType_Rotate(7),
        MPU_ListType_VideoEncoder(8),
        MPU_ListType_Other(0);

        ListType(int type) {
            Type = type;
        }

        public int getType() {
            return Type;
        }

        /**
         * Enum constants exist once per process, so this changes the code for that constant for
         * every user of it.
         */
        public void setType(int type) {
            Type = type;
        }

        private int Type;
    }

    public List<String> getmListInfo() {
        return mListInfo;
    }

    public void setmListInfo(List<String> mListInfo) {
        this.mListInfo = mListInfo;
    }

    public int getmPostion() {
        return mPostion;
    }

    public void setmPostion(int mPostion) {
        this.mPostion = mPostion;
    }

    public String getmListTitle() {
        return mListTitle;
    }

    public void setmListTitle(String mListTitle) {
        this.mListTitle = mListTitle;
    }

    public ListType getListType() {
        return listType;
    }

    public void setListType(ListType listType) {
        this.listType = listType;
    }
}
