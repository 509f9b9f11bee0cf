// Stand-in for the vendor device SDK's DeviceManager (com.lovdream.devicemanager): keeps the LED colour, infrared brightness, IR-cut and camera mode it is set.
package com.lovdream.devicemanager;

public class DeviceManager {

    private static DeviceManager sInstance;

    private int ledColor;
    private boolean ledFlash;
    private int infraredBrightness;
    private boolean irCutEnabled;
    private int cameraMode;

    private DeviceManager() {
    }

    public static synchronized DeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceManager();
        }
        return sInstance;
    }

    /** rgb is 0xRRGGBB; 0 switches the LED off. */
    public synchronized void setLedColor(int rgb, boolean flash) {
        ledColor = rgb & 0xffffff;
        ledFlash = flash;
    }

    public synchronized void setInfraredBrightness(int level) {
        infraredBrightness = level;
    }

    public synchronized void setIRCutEnabled(boolean enabled) {
        irCutEnabled = enabled;
    }

    public synchronized boolean isIRCutEnabled() {
        return irCutEnabled;
    }

    public synchronized void setCameraMode(int mode) {
        cameraMode = mode;
    }
}
