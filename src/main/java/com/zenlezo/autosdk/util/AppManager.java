/*
 * Gives a device-management client one shared object for storage figures, version strings, a
 * stored service URL, and app install and removal. Each storage method first asks getSDPath for
 * the SD card volume, then runs StatFs on it and multiplies block size by a block count. When no
 * card is found or StatFs fails, the result is zero bytes. Packages are installed or removed in
 * one of two ways: by piping a pm command to a root shell, which returns a boolean once the shell
 * exits, or through PackageManager with an observer that later broadcasts the package name and
 * return code. The Context passed in supplies the settings resolver, storage service, package
 * manager and broadcasts.
 */
package com.zenlezo.autosdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

public class AppManager {

    public static final String TAG = "AppManager";

    public static final String BROADCAST_ACTION_INSTALL_PACKAGE = "com.hytera.broadcast.installpackage";
    public static final String BROADCAST_ACTION_UNINSTALL_PACKAGE = "com.hytera.broadcast.deletepackage";

    /**
     * Single shared instance, created lazily by getInstance; the private constructor keeps other
     * code from making more.
     */
    private static AppManager mInstance = null;

    private AppManager() {}

    public static AppManager getInstance() {
        // Created on the first call and returned unchanged on each later one; the class holds no
        // other state, so the instance only serves as a handle.
        if(mInstance == null) {
            mInstance = new AppManager();
        }
        return mInstance;
    }

    /**
     * 设置MDM服务的URL
     * @param url
     */
    public void setMdmUrl(Context context, String url) {
        // Stored under the system settings key serviceUrl, the same key getMdmUrl reads; the
        // caller must hold permission to write system settings or the provider rejects the write.
        Settings.System.putString(context.getContentResolver(), "serviceUrl", url);
    }

    /**
     * 获取MDM服务的URL
     */
    public String getMdmUrl(Context context) {
        // Returns null when the key has never been written.
        return Settings.System.getString(context.getContentResolver(), "serviceUrl");
    }

    /**
     * 获取TF卡总容量--单位：字节
     */
    public long getSDTotalBytes(Context context){
        // Both stay zero if there is no SD card or StatFs throws, so the product is 0 in those
        // cases; with a card, 4096-byte blocks and 1,000,000 blocks give 4,096,000,000 bytes.
        long blockSize = 0;
        long totalBlocks = 0;
        File file =  getSDPath(context);
        if(file != null) {
            try {
                StatFs sf = new StatFs(file.getPath());
                //获取单个数据块的大小(Byte)
                blockSize = sf.getBlockSizeLong();
                //获取所有数据块数
                totalBlocks = sf.getBlockCountLong();
                //返回的是byte为单位
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return blockSize*totalBlocks;
    }

    /**
     * 获取TF卡空闲容量--单位：字节
     */
    public long getSDAvailableBytes(Context context){
        long blockSize = 0;
        long availableBlocks = 0;
        File file =  getSDPath(context);
        if(file != null) {
            try {
                // StatFs reports available blocks as those usable by ordinary apps, separately
                // from blocks reserved for the system.
                StatFs sf = new StatFs(file.getPath());
                //获取单个数据块的大小(Byte)
                blockSize = sf.getBlockSizeLong();
                //获取空闲数据块数
                availableBlocks = sf.getAvailableBlocksLong();
                //返回的是byte为单位
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return blockSize*availableBlocks;
    }

    /**
     * 获取TF卡已使用的容量--单位：字节
     */
    public long getSDUsedBytes(Context context){
        long blockSize = 0;
        long totalBlocks = 0;
        long availableBlocks = 0;
        File file =  getSDPath(context);
        if(file != null) {
            try {
                StatFs sf = new StatFs(file.getPath());
                //获取单个数据块的大小(Byte)
                blockSize = sf.getBlockSizeLong();
                //获取所有数据块数
                totalBlocks = sf.getBlockCountLong();
                // Used space is total minus available, so blocks reserved for the system count as
                // used here; 1000 total and 250 available blocks of 4096 bytes give 750 * 4096 =
                // 3,072,000 bytes.
                availableBlocks = sf.getAvailableBlocksLong();
                //返回的是byte为单位
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return blockSize*(totalBlocks-availableBlocks);
    }

    /**
     * 获取TF卡总容量--单位：字符串
     */
    public String getSDTotalSize(Context context){
        long blockSize = 0;
        long totalBlocks = 0;

        File file =  getSDPath(context);
        if(file != null) {
            try {
                StatFs sf = new StatFs(file.getPath());
                //获取单个数据块的大小(Byte)
                blockSize = sf.getBlockSizeLong();
                //获取所有数据块数
                totalBlocks = sf.getBlockCountLong();
                //返回的是byte为单位
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Formats the byte count as a short localized size string; with no card the input is 0, so
        // the text shows zero bytes.
        return Formatter.formatFileSize(context, blockSize*totalBlocks);
    }

    /**
     * 获取TF卡空闲容量--单位：字符串
     */
    public String getSDAvailableSize(Context context){
        long blockSize = 0;
        long availableBlocks = 0;
        File file =  getSDPath(context);
        if(file != null) {
            try {
                StatFs sf = new StatFs(file.getPath());
                //获取单个数据块的大小(Byte)
                blockSize = sf.getBlockSizeLong();
                //获取空闲数据块数
                availableBlocks = sf.getAvailableBlocksLong();
                //返回的是byte为单位
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same zero-on-failure rule as getSDAvailableBytes, only returned as formatted text.
        return Formatter.formatFileSize(context, blockSize*availableBlocks);
    }

    /**
     * 获取TF卡已使用的容量--单位：字符串
     */
    public String getSDUsedSize(Context context){
        long blockSize = 0;
        long totalBlocks = 0;
        long availableBlocks = 0;
        File file =  getSDPath(context);
        if(file != null) {
            try {
                StatFs sf = new StatFs(file.getPath());
                //获取单个数据块的大小(Byte)
                blockSize = sf.getBlockSizeLong();
                //获取所有数据块数
                totalBlocks = sf.getBlockCountLong();
                availableBlocks = sf.getAvailableBlocksLong();
                //返回的是byte为单位
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same total-minus-available figure as getSDUsedBytes, formatted as text.
        return Formatter.formatFileSize(context, blockSize*(totalBlocks-availableBlocks));
    }

    /**
     * Scans every volume StorageManager knows and keeps the path of the last one whose disk
     * reports itself as an SD card, returning null when none does. getVolumes, VolumeInfo and
     * DiskInfo are hidden platform types, so this needs a build that can see them.
     */
    public File getSDPath(Context context) {
        StorageManager storageManager = (StorageManager)context.getSystemService(
                Context.STORAGE_SERVICE);

        List<VolumeInfo> volumes = storageManager.getVolumes();
        File sdCardPath = null;
        for (int i = 0; i < volumes.size(); i++) {
            VolumeInfo vol = volumes.get(i);
            // Volumes without a backing disk return null here and are skipped by the check below.
            DiskInfo disk = vol.getDisk();
            File file = volumes.get(i).getPath();
            if(disk != null && disk.isSd()) {
                sdCardPath = file;
            }
        }

        return sdCardPath;
    }

    /**
     * 获取系统的软件版本
     *
     * @return 系统软件的版本号
     */
    public String getSoftwareVerion() {
        // Build.DISPLAY is the build ID string meant for showing to the user.
        return Build.DISPLAY;
    }

    /**
     * 获取指定路径的程序版本--单位：字符串
     */
    public  String getApkVerion(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // Parses the archive without installing it; the result is null when the file is missing or
        // is not a readable package, and versionName itself may be null if the manifest sets none.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if(packageInfo != null) {
            return packageInfo.versionName;       //得到版本信息
        } else {
            return null;
        }
    }

    /**
     * 获取系统的类型，VM750，VF702等
     * */
    public String getDeviceType() {
        // Fixed value; the device is not queried.
        return "VM750";
    }

    /**
     * 将参数用单引号包起来，避免被shell解释
     */
    private static String shellQuote(String arg) {
        // Wraps the argument in single quotes and turns each embedded quote into '\'' (close,
        // escaped quote, reopen), so the shell sees one literal word: it's becomes 'it'\''s'. A
        // null argument becomes the text 'null'.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    /**
     * 通过root的方式安装apk
     * @param apkPath 要安装的apk文件路径
     * @return 安装成功返回true
     */
    public boolean rootInstall(String apkPath){
        boolean result = false;
        DataOutputStream dataOutputStream = null;
        BufferedReader errorStream = null;
        Process process = null;
        String msg = "";
        try {
            // Starts a root shell; on a device without su this throws, the catch logs it and the
            // method returns false.
            process = Runtime.getRuntime().exec("su");
            // 获取输出流
            dataOutputStream = new DataOutputStream(process.getOutputStream());
            // -r lets pm replace an installed package of the same name while keeping its data.
            String command = "pm install -r " + shellQuote(apkPath) + "\n";
            dataOutputStream.write(command.getBytes(Charset.forName("utf-8")));
            dataOutputStream.flush();
            // Exit ends the shell after pm finishes so waitFor below can return; without it the
            // call would keep waiting for more input.
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            process.waitFor();

            String line;
            // 获取命令执行的信息
            errorStream = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while ((line = errorStream.readLine()) != null) {
                msg += line;
            }
            Log.d(TAG, "install msg is " + msg);
            // 如果执行失败就返回false
            if (!msg.contains("Failure")) {
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // Closes the streams whatever happened, then destroys the process so no shell is left
            // running.
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (errorStream != null) {
                    errorStream.close();
                }
                if (process != null) {
                    process.getInputStream().close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * 通过root的方式卸载apk
     * @param packageName 要卸载的pkg包名
     * @return 卸载成功返回true
     */
    public boolean rootUnInstall(String packageName) {
        // Same steps as rootInstall with pm uninstall in place of pm install -r; returns true
        // unless a step throws or error output contains Failure.
        boolean result = false;
        DataOutputStream dataOutputStream = null;
        BufferedReader errorStream = null;
        Process process = null;
        String msg = "";
        try {
            process = Runtime.getRuntime().exec("su");
            // 获取输出流
            dataOutputStream = new DataOutputStream(process.getOutputStream());
            String command = "pm uninstall " + shellQuote(packageName) + "\n";
            dataOutputStream.write(command.getBytes(Charset.forName("utf-8")));
            dataOutputStream.flush();
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            process.waitFor();
            String line;
            // 获取命令执行的信息
            errorStream = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while ((line = errorStream.readLine()) != null) {
                msg += line;
            }
            Log.d(TAG, "uninstall msg is " + msg);
            // 如果执行失败就返回false
            if (!msg.contains("Failure")) {
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (errorStream != null) {
                    errorStream.close();
                }
                if (process != null) {
                    process.getInputStream().close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * 通过install的方式静默安装apk
     * @param context 用于发送安装结果广播
     * @param apkPath 要安装apk的文件路径
     */
    public void silentInstall(final Context context, String apkPath){
        // 检查apkPath是否存在
        File file = new File(apkPath);
        // A missing file only logs and returns, so no broadcast is sent for this call.
        if (!file.exists()) {
            Log.e(TAG, "silentInstall " + apkPath + " is not exists!");
            return;
        }

        Uri packageURI = Uri.fromFile(new File(apkPath));
        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath,PackageManager.GET_ACTIVITIES);
        int installFlags = 0;// 默认安装
        // If the archive cannot be parsed, nothing is installed, logged or broadcast.
        if(packageInfo!=null){
            String packageName = packageInfo.applicationInfo.packageName;
            try{
                // An installed package with this name switches to replace mode; when it is absent,
                // getPackageInfo throws NameNotFoundException, the flags stay 0 and a fresh
                // install follows.
                if(pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)!=null) {
                    installFlags = PackageManager.INSTALL_REPLACE_EXISTING;// 重新安装
                }
            }catch(PackageManager.NameNotFoundException e){
                Log.e(TAG, "silentInstall NameNotFoundException = " + e.getMessage());
            }
            // installPackage is a hidden API that needs the system install permission. The result
            // arrives later, asynchronously, through the observer rather than as a return value.
            // Current platforms no longer declare it, so it is looked up at run time.
            try {
                // Any failure of the lookup or the call, including an exception wrapped by invoke,
                // is only logged, and no broadcast follows.
                PackageManager.class.getMethod("installPackage", Uri.class, IPackageInstallObserver.class, int.class, String.class)
                        .invoke(pm, packageURI, new PackageInstallObserver(context), installFlags, packageName);
            } catch (Exception e) {
                Log.e(TAG, "silentInstall installPackage = " + e);
            }
        }
    }

    /**
     * 通过uninstall的方式静默删除apk
     * @param context 用于发送卸载结果广播
     * @param packageName 要删除的app包名
     */
    public void silentDelete(final Context context, String packageName){
        final PackageManager pm = context.getPackageManager();
        try{
            // GET_UNINSTALLED_PACKAGES makes packages that were uninstalled but kept their data
            // count as present too.
            if(pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)==null) {
                return;
            }
        }catch(PackageManager.NameNotFoundException e){
            Log.e(TAG, "silentRemove NameNotFoundException = " + e.getMessage());
            return;
        }

        // deletePackage is a hidden API needing the system delete permission; flags 0 asks for a
        // normal removal, and the result arrives later through the observer.
        pm.deletePackage(packageName, new PackageDeleteObserver(context), 0);
    }

    /*
     * 应用装卸载结果接收器
     */
    class PackageInstallObserver extends IPackageInstallObserver.Stub {
        /**
         * Kept so the broadcast can be sent when the install finishes, which can be after
         * silentInstall has returned.
         */
        Context installContext ;

        PackageInstallObserver(Context context){
            installContext = context;
        }

        public void packageInstalled(String pkgName, int returnCode) {
            if (installContext != null) {
                Intent intent = new Intent();
                intent.setAction(BROADCAST_ACTION_INSTALL_PACKAGE);
                intent.putExtra("PackageName", pkgName);
                intent.putExtra("ReturnCode", returnCode);

                installContext.sendBroadcast(intent);
            }
            // Only INSTALL_SUCCEEDED is logged as success; any other code counts as failure.
            if (returnCode == PackageManager.INSTALL_SUCCEEDED) {
                Log.i(TAG, String.format("<%s>  install success", pkgName));
            }else{
                Log.i(TAG, String.format("<%s>  install fail", pkgName));
            }
        }
    };

    /**
     * Delete counterpart: rebroadcasts the result of deletePackage as
     * BROADCAST_ACTION_UNINSTALL_PACKAGE with the same two extras.
     */
    class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
        Context deleteContext ;

        PackageDeleteObserver(Context context){
            deleteContext = context;
        }

        @Override
        public void packageDeleted(String pkgName, int returnCode) {
            if (deleteContext != null) {
                Intent intent = new Intent();
                intent.setAction(BROADCAST_ACTION_UNINSTALL_PACKAGE);
                intent.putExtra("PackageName", pkgName);
                intent.putExtra("ReturnCode", returnCode);

                deleteContext.sendBroadcast(intent);
            }
            // Only DELETE_SUCCEEDED counts as success; other codes take the failure log line.
            if (returnCode == PackageManager.DELETE_SUCCEEDED) {
                Log.i(TAG, String.format("<%s>  delete success", pkgName));
            }else{
                Log.i(TAG, String.format("<%s>  install fail", pkgName));
            }
        }
    };
}
