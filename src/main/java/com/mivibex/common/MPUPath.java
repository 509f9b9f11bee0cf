package com.mivibex.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.mivibex.mpu.StorageInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage paths of the app. MPU_PATH_ROOT is the storage root, MPU_USER_PATH_RECORD the volume
 * chosen for records; MPU_PATH_COMMON and MPU_PATH_CUSTOMIZE are suffixes under it, and updatePath
 * rebuilds the media folders from the record volume plus one of them. The starting values point
 * at the primary shared storage, so the paths work before MPULoadConfig sets them.
 */
public class MPUPath {
    private static final String TAG = "MPUPath";

    public static String MPU_PATH_ROOT = Environment.getExternalStorageDirectory().getPath();
    public static String MPU_USER_PATH_RECORD = MPU_PATH_ROOT;

    public static String MPU_PATH_COMMON = "/MPU";
    // Holds the PID (UsbClientTool's starting PID); a new PID replaces the segment holding the old one
    public static String MPU_PATH_CUSTOMIZE = "/MPU/000000";

    public static String MPU_PATH_VIDEO;
    public static String MPU_PATH_PHOTO;
    public static String MPU_PATH_AUDIO;
    public static String MPU_PATH_GPS;
    public static String MPU_PATH_LOG;
    public static String MPU_PATH_CONFIG;
    public static String MPU_PATH_UPDATE;
    public static String MPU_PATH_LICENSE;
    public static String MPU_PATH_IMAGE;
    public static String MPU_PATH_TEMP_ROOT;
    public static String MPU_PATH_FACE_ALL;
    public static String MPU_PATH_FACE_COM;
    public static String MPU_PATH_FACE_SPECI;
    public static String MPU_PATH_FACE_TMP;
    public static String MPU_FACE_STORAGE_PATH;
    public static String MPU_FACE_STORAGE_FEAT;

    // Hytera models set these to the default volume (HyteraSaveMetaInfo.hyteraCreateFile)
    public static String MPU_PATH_HYTERA_DCIM = MPU_PATH_ROOT + "/DCIM";
    public static String MPU_PATH_HYTERA_MISC = MPU_PATH_ROOT + "/MISC";

    static {
        updatePath(MPU_PATH_COMMON);
    }

    /**
     * Rebuilds the media folders under MPU_USER_PATH_RECORD + path (MPU_PATH_COMMON or
     * MPU_PATH_CUSTOMIZE). The folders are made by createFileMPU.
     */
    public static void updatePath(String path) {
        String root = MPU_USER_PATH_RECORD + path;
        MPU_PATH_VIDEO = root + "/Video";
        MPU_PATH_PHOTO = root + "/Photo";
        MPU_PATH_AUDIO = root + "/Audio";
        MPU_PATH_GPS = root + "/GPS";
        MPU_PATH_LOG = root + "/Log";
        MPU_PATH_CONFIG = root + "/Config";
        MPU_PATH_UPDATE = root + "/Update";
        MPU_PATH_LICENSE = root + "/License";
        MPU_PATH_IMAGE = root + "/Image";
        MPU_PATH_TEMP_ROOT = root + "/Temp";
        MPU_PATH_FACE_ALL = root + "/Face";
        MPU_PATH_FACE_COM = root + "/Face/Compare";
        MPU_PATH_FACE_SPECI = root + "/Face/Special";
        MPU_PATH_FACE_TMP = root + "/Face/Temp";
        MPU_FACE_STORAGE_PATH = root + "/FaceStorage";
        MPU_FACE_STORAGE_FEAT = root + "/FaceStorage/Feature";
        Log.d(TAG, "updatePath " + root);
    }

    /** Makes every folder that updatePath set. */
    public static void createFileMPU() {
        creatFile(MPU_PATH_VIDEO);
        creatFile(MPU_PATH_PHOTO);
        creatFile(MPU_PATH_AUDIO);
        creatFile(MPU_PATH_GPS);
        creatFile(MPU_PATH_LOG);
        creatFile(MPU_PATH_CONFIG);
        creatFile(MPU_PATH_UPDATE);
        creatFile(MPU_PATH_LICENSE);
        creatFile(MPU_PATH_IMAGE);
        creatFile(MPU_PATH_TEMP_ROOT);
        creatFile(MPU_PATH_FACE_ALL);
        creatFile(MPU_PATH_FACE_COM);
        creatFile(MPU_PATH_FACE_SPECI);
        creatFile(MPU_PATH_FACE_TMP);
        creatFile(MPU_FACE_STORAGE_PATH);
        creatFile(MPU_FACE_STORAGE_FEAT);
    }

    public static void creatFile(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteDir(String path) {
        deleteDirWihtFile(new File(path));
    }

    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirWihtFile(file);
            }
        }
        dir.delete();
    }

    /** The built-in (primary shared) storage root. */
    public static String getBuiltPath(Context context) {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** The first mounted removable volume (TF card); the built-in storage when there is none. */
    public static String getDefaultPath(Context context) {
        for (StorageInfo info : listAvaliableStorage(context)) {
            if (info.isRemoveable()) {
                return info.getPath();
            }
        }
        return getBuiltPath(context);
    }

    /** The mounted volumes, in the order StorageManager lists them (built-in storage first). */
    public static List<StorageInfo> listAvaliableStorage(Context context) {
        List<StorageInfo> list = new ArrayList<StorageInfo>();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            Object[] volumes = (Object[]) getVolumeList.invoke(storageManager);
            if (volumes == null) {
                return list;
            }
            for (Object volume : volumes) {
                Class<?> volumeClass = volume.getClass();
                String path = (String) volumeClass.getMethod("getPath").invoke(volume);
                boolean removeable = (Boolean) volumeClass.getMethod("isRemovable").invoke(volume);
                String state;
                try {
                    state = (String) volumeClass.getMethod("getState").invoke(volume);
                } catch (NoSuchMethodException e) {
                    state = Environment.getStorageState(new File(path));
                }
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    list.add(new StorageInfo(path, removeable));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "listAvaliableStorage " + e);
        }
        return list;
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /** Asks for storage access when the app does not hold it yet. */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
