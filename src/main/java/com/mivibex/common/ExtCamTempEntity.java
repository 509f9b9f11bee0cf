package com.mivibex.common;

/**
 * One external-camera list item: a pixel format (id), a resolution of format id, or a frame
 * rate of resolution j of format id; info is the text shown.
 */
public class ExtCamTempEntity {
    private int id;
    private int j;
    private String info;

    public ExtCamTempEntity(int id, String info) {
        this.id = id;
        this.info = info;
    }

    public ExtCamTempEntity(int id, int j, String info) {
        this.id = id;
        this.j = j;
        this.info = info;
    }

    public int getId() {
        return id;
    }

    public int getJ() {
        return j;
    }

    public String getInfo() {
        return info;
    }
}
