/*
 * Mutable holder for an upgrade's download percentage, error code and APK file path, exposed only
 * through plain getters and setters.
 */
package com.mivibex.entity;

public class UpgradeStateEntity {

    /**
     * Starts at -1 rather than 0 and keeps that value until a setter stores a percentage.
     */
    private int iDownloadPercent = -1;
    private int iError;
    private  String  szApkPath = "";

    public int getDownloadPercent() {
        return iDownloadPercent;
    }

    public void setDownloadPercent(int iDownloadPercent) {
        this.iDownloadPercent = iDownloadPercent;
    }

    public String getSzApkPath()
    {
        return szApkPath;
    }

    public void setSzApkPath(String szApkPath)
    {
        this.szApkPath = szApkPath;
    }

    public int getError()
    {
        return  iError;
    }

    public void setError(int iError)
    {
        this.iError = iError;
    }
}
