package com.mivibex.common;

/**
 * One row of the upload tree (view.tree.TreeListViewAdapter): id and pId link a file row to its
 * title row, icon -1 shows no icon; check is the tick, bOk marks a row already handled.
 */
public class ExpandItemEntity {
    private int id;
    private int pId;
    private String name;
    private String detail;
    private int icon;
    private boolean check;
    private boolean bOk;
    private String filePath;

    public ExpandItemEntity(int id, int pId, String name, String detail, int icon) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.detail = detail;
        this.icon = icon;
    }

    public ExpandItemEntity(String name, String detail, boolean check, int icon) {
        this.name = name;
        this.detail = detail;
        this.check = check;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isbOk() {
        return bOk;
    }

    public void setbOk(boolean bOk) {
        this.bOk = bOk;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
