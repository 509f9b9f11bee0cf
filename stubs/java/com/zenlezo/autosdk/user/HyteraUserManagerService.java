// Stand-in for the vendor ROM's user settings service ("com.zenlezo.HyUserManage.IHyteraUserManager") that UserSettingManager looks up: keeps the values it is set and gives them back; no user or device profile is provisioned here, so those read empty, and user key authentication always refuses.
package com.zenlezo.autosdk.user;

import java.util.HashMap;

public class HyteraUserManagerService extends IHyteraUserManager.Stub {

    private final HashMap<String, String> values = new HashMap<String, String>();

    private boolean massStorage;
    private boolean bwcEnabled = true;
    private boolean devPwrPasswd;
    private boolean devPwrAutoRec;

    private synchronized String value(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    private synchronized void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public boolean UserKeyAuthentification(String id, String password) {
        return false;
    }

    @Override
    public String GetUserName() {
        return "";
    }

    @Override
    public String GetUserNumber() {
        return "";
    }

    @Override
    public String GetUnitName() {
        return "";
    }

    @Override
    public String GetUnitNumber() {
        return "";
    }

    @Override
    public String GetSerialNo() {
        return "";
    }

    @Override
    public String GetDevID() {
        return "";
    }

    @Override
    public String GetDevName() {
        return "";
    }

    @Override
    public String GetDevCode() {
        return "";
    }

    @Override
    public synchronized void switchToMassStorage(boolean isStorage) {
        massStorage = isStorage;
    }

    @Override
    public synchronized boolean getMassStorage() {
        return massStorage;
    }

    @Override
    public synchronized boolean CheckBWCEnable() {
        return bwcEnabled;
    }

    @Override
    public String GetPocValue(String fields) {
        return value("poc:" + fields);
    }

    @Override
    public void SetPocValue(String fields, String value) {
        put("poc:" + fields, value);
    }

    @Override
    public synchronized void DisableBWCMode() {
        bwcEnabled = false;
    }

    @Override
    public synchronized boolean getDevPwrPasswdStatus() {
        return devPwrPasswd;
    }

    @Override
    public synchronized void setDevPwrPasswdStatus(boolean enable) {
        devPwrPasswd = enable;
    }

    @Override
    public synchronized boolean getDevPwrAutoRec() {
        return devPwrAutoRec;
    }

    @Override
    public synchronized void setDevPwrAutoRec(boolean enable) {
        devPwrAutoRec = enable;
    }

    @Override
    public String getCharMark() {
        return "";
    }

    @Override
    public String GetConfigVersion() {
        return "";
    }

    @Override
    public String GetWiFiWorkMode() {
        return "";
    }

    @Override
    public String GetWiFiSSID(String mode) {
        return "";
    }

    @Override
    public String GetWiFiPassword(String id) {
        return "";
    }

    @Override
    public String GetSleepSpecial() {
        return value("sleep");
    }

    @Override
    public String GetMotionlessAlarm() {
        return "";
    }

    @Override
    public boolean GetSSLEnable() {
        return false;
    }

    @Override
    public boolean GetAutoCollectByWifi() {
        return false;
    }

    @Override
    public boolean GetRecordWithWifi() {
        return false;
    }

    @Override
    public String GetMdmValue(String field) {
        return value("mdm:" + field);
    }

    @Override
    public void SetMdmValue(String field, String value) {
        put("mdm:" + field, value);
    }

    @Override
    public String GetDemValue(String field) {
        return value("dem:" + field);
    }

    @Override
    public void SetDemValue(String type, String value) {
        put("dem:" + type, value);
    }

    @Override
    public void SetSleepSpecial(String special) {
        put("sleep", special);
    }

    @Override
    public String GetPolicePosition() {
        return "";
    }

    @Override
    public String GetPoliceRank() {
        return "";
    }
}
