package com.mivibex.common;

import com.mivibex.adapter.BVCU_PUCFG_GPSData;

/**
 * One captured photo buffer with what the watermark needs: capture time in ms and as
 * yyyyMMddHHmmss, GPS data and address, channel name and custom text.
 */
public class PhotoDataEntity {
    private byte[] data;
    private long systemTime;
    private long longTime;
    private BVCU_PUCFG_GPSData gpsData;
    private String addrFromGps;
    private String channelName;
    private String text;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public long getLongTime() {
        return longTime;
    }

    public void setLongTime(long longTime) {
        this.longTime = longTime;
    }

    public BVCU_PUCFG_GPSData getGpsData() {
        return gpsData;
    }

    public void setGpsData(BVCU_PUCFG_GPSData gpsData) {
        this.gpsData = gpsData;
    }

    public String getAddrFromGps() {
        return addrFromGps;
    }

    public void setAddrFromGps(String addrFromGps) {
        this.addrFromGps = addrFromGps;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
