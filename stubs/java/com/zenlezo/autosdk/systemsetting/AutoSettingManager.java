// Stand-in for the vendor SDK's com.zenlezo.autosdk.systemsetting.AutoSettingManager: keeps each device setting id it is set and gives it back.
package com.zenlezo.autosdk.systemsetting;

import android.os.RemoteException;

public class AutoSettingManager {

    private static AutoSettingManager sInstance;

    private int recordResolution;
    private int photoQuality;
    private int preRecordTime;
    private int postRecordTime;
    private int storageSegment;
    private int loopVideo;
    private int antibanding;
    private int switchAES;

    private AutoSettingManager() {
    }

    public static synchronized AutoSettingManager getInstance() {
        if (sInstance == null) {
            sInstance = new AutoSettingManager();
        }
        return sInstance;
    }

    public synchronized int getRecordResolution() throws RemoteException {
        return recordResolution;
    }

    public synchronized void setRecordResolution(int mode, int id) throws RemoteException {
        recordResolution = id;
    }

    public synchronized int getPhotoQuality() throws RemoteException {
        return photoQuality;
    }

    public synchronized int getPreRecordTime() throws RemoteException {
        return preRecordTime;
    }

    public synchronized void setPreRecordTime(int mode, int id) throws RemoteException {
        preRecordTime = id;
    }

    public synchronized int getPostRecordTime() throws RemoteException {
        return postRecordTime;
    }

    public synchronized void setPostRecordTime(int mode, int id) throws RemoteException {
        postRecordTime = id;
    }

    public synchronized int getStorageSegment() throws RemoteException {
        return storageSegment;
    }

    public synchronized void setStorageSegment(int mode, int id) throws RemoteException {
        storageSegment = id;
    }

    public synchronized int getLoopVideo() throws RemoteException {
        return loopVideo;
    }

    public synchronized void setLoopVideo(int mode, int id) throws RemoteException {
        loopVideo = id;
    }

    public synchronized int getAntibanding() throws RemoteException {
        return antibanding;
    }

    public synchronized int getSwitchAES() throws RemoteException {
        return switchAES;
    }

    public synchronized void setSwitchAES(int mode, int id) throws RemoteException {
        switchAES = id;
    }
}
