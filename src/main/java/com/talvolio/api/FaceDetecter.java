/*
 * Wraps a native face detector. init loads two native libraries and passes a key, MD5-hashed three
 * times, to native init. It then allocates a detection handle and a result buffer, which every
 * later call needs. findFaces turns the native float output into Face objects, and the bitmap
 * overload also keeps the image and faces so getImageByteArray and getResultJsonString can report
 * them afterwards. A Logger counts detections per mode and passes the counts to Utils. Utils
 * persists them on release and uploads stored totals in the background on init. release zeroes
 * both handles, so findFaces returns null until init runs again.
 */
package com.talvolio.api;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONArray;

public class FaceDetecter {
    private Bitmap bitmap;
    /**
     * Native detection handle; 0 means not created or already released, and both findFaces
     * overloads return null while it is 0.
     */
    private int mDTHandle;
    /**
     * Native result buffer passed with the handle to each detection call; 0 means the same as for
     * the handle.
     */
    private int mDTResult;
    private String apikey = null;
    private String logkey = "YOUR_PARTNER_ID";
    private String apisecret = "YOUR_API_SECRET";
    /**
     * Faces from the last bitmap detection, reset to null at the start of each bitmap call and
     * read by getResultJsonString.
     */
    private Face[] faceinfo = null;
    /**
     * Holds the mode last passed to setTrackingMode; it is only used to choose which Logger
     * counters a detection updates.
     */
    private boolean isTracking = false;
    private Logger mLogger = new Logger();

    public static class Face {
        public float bottom;
        public float left;
        public float right;
        public float top;
        public int trackingID;

        /**
         * Values are stored as given; getResultJsonString multiplies them by the bitmap size, so
         * for bitmap results they act as fractions of width and height.
         */
        public void initial(int trackingID, float left, float top, float right, float bottom) {
            this.trackingID = trackingID;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Per-instance call counters: the D pair counts calls made in tracking mode, the S pair all
     * others.
     */
    private class Logger {
        private int mDSuccessCount;
        private int mDTotalCount;
        private int mSSuccessCount;
        private int mSTtotalCount;

        public Logger() {
        }

        /**
         * Callers pass success as a non-null native result whose length is a multiple of five, so
         * a zero-length result with no faces still counts as a success.
         */
        void updateCount(boolean isTracking, boolean isSuccess) {
            if (isTracking) {
                this.mDTotalCount++;
                this.mDSuccessCount += isSuccess ? 1 : 0;
                return;
            }
            this.mSTtotalCount++;
            this.mSSuccessCount += isSuccess ? 1 : 0;
        }

        /**
         * Adds these counts to the totals stored by Utils; release then replaces this Logger so
         * the same counts are not added twice.
         */
        void saveLog(Context context) {
            Utils.saveLog(context, this.mDTotalCount, this.mDSuccessCount, this.mSTtotalCount, this.mSSuccessCount);
        }

        /**
         * Starts a background upload of the stored totals, signed with the partner id and secret
         * fields of the enclosing detector.
         */
        void syncLog(Context context) {
            Utils.syncLog(context, FaceDetecter.this.logkey, FaceDetecter.this.apisecret);
        }
    }

    public boolean init(Context context, String apikey) {
        this.apikey = apikey;
        System.loadLibrary("faceppapi");
        System.loadLibrary("offlineapi");
        String sign = Utils.MD5(Utils.MD5(Utils.MD5(this.apikey)));
        // A nonzero native status means the key was rejected; no handle is created in that case.
        if (Native.init(context, sign) != 0) {
            return false;
        }
        // The upload starts only after native init succeeds, before the handle and result buffer
        // exist.
        this.mLogger.syncLog(context);
        this.mDTHandle = Native.createDTHandle();
        if (this.mDTHandle == 0) {
            return false;
        }
        this.mDTResult = Native.createDTResult();
        if (this.mDTResult == 0) {
            // Passes the handle already created, together with the zero result, to release before
            // reporting failure.
            Native.release(context, this.mDTHandle, this.mDTResult);
            return false;
        }
        return true;
    }

    public boolean release(Context context) {
        // Counts are saved before the Logger is replaced; the handles are zeroed afterwards, which
        // makes later detection calls return null.
        Native.release(context, this.mDTHandle, this.mDTResult);
        this.mLogger.saveLog(context);
        this.mLogger = new Logger();
        this.mDTHandle = 0;
        this.mDTResult = 0;
        return true;
    }

    public int setTrackingMode(boolean isTracking) {
        this.isTracking = isTracking;
        // Returns the native status code unchanged; the two setters below do the same.
        return Native.setTrackingMode(this.mDTHandle, isTracking);
    }

    public int setMinFaceSize(int minSize) {
        return Native.setMinFaceSize(this.mDTHandle, minSize);
    }

    public int setHighAccuracy(boolean isHighAccuracy) {
        return Native.setHighAccuracy(this.mDTHandle, isHighAccuracy);
    }

    /**
     * Unlike the bitmap overload, this one stores neither the image nor the faces, so the two
     * report methods reflect only the last bitmap call.
     */
    public Face[] findFaces(byte[] grayByteArray, int width, int height) {
        if (this.mDTHandle == 0 || this.mDTResult == 0) {
            return null;
        }
        float[] fRet = Native.detectFaceFromGraybyte(this.mDTHandle, this.mDTResult, grayByteArray, width, height);
        // The call is logged before validation, so failed calls are counted too.
        this.mLogger.updateCount(this.isTracking, fRet != null && fRet.length % 5 == 0);
        // Five floats per face: left, top, right, bottom, tracking id
        if (fRet == null || fRet.length % 5 != 0) {
            return null;
        }
        // Example: 10 floats give two faces; the second reads indices 5 to 9, and index 9 is
        // truncated to the int tracking id.
        Face[] faceInfo = new Face[fRet.length / 5];
        for (int i = 0; i < faceInfo.length; i++) {
            Face face = new Face();
            face.initial((int) fRet[(i * 5) + 4], fRet[i * 5], fRet[(i * 5) + 1], fRet[(i * 5) + 2], fRet[(i * 5) + 3]);
            faceInfo[i] = face;
        }
        return faceInfo;
    }

    public Face[] findFaces(Bitmap bitmap) {
        // Cleared first so a skipped or failed detection makes getResultJsonString return null
        // instead of stale faces; the bitmap is kept even then.
        this.faceinfo = null;
        this.bitmap = bitmap;
        if (this.mDTHandle == 0 || this.mDTResult == 0) {
            return null;
        }
        float[] fRet = Native.detectFaceFromBitmap(this.mDTHandle, this.mDTResult, bitmap);
        this.mLogger.updateCount(this.isTracking, fRet != null && fRet.length % 5 == 0);
        if (fRet == null || fRet.length % 5 != 0) {
            return null;
        }
        this.faceinfo = new Face[fRet.length / 5];
        for (int i = 0; i < this.faceinfo.length; i++) {
            Face face = new Face();
            face.initial((int) fRet[(i * 5) + 4], fRet[i * 5], fRet[(i * 5) + 1], fRet[(i * 5) + 2], fRet[(i * 5) + 3]);
            this.faceinfo[i] = face;
        }
        return this.faceinfo;
    }

    /**
     * Works on the bitmap from the last bitmap findFaces call and replaces that field with the
     * scaled copy, so a later getResultJsonString uses the smaller size.
     */
    public byte[] getImageByteArray() {
        if (this.bitmap == null) {
            return null;
        }
        // Scale the longer side down to at most 600 pixels
        float scale;
        if (this.bitmap.getWidth() > this.bitmap.getHeight()) {
            scale = this.bitmap.getWidth() / 600.0f;
        } else {
            scale = this.bitmap.getHeight() / 600.0f;
        }
        // Example: 1200x800 gives scale 2.0 and becomes 600x400, and 1800x900 becomes 600x300; a
        // bitmap whose longer side is at most 600 is left unchanged.
        if (scale > 1.0f) {
            this.bitmap = Bitmap.createScaledBitmap(this.bitmap, (int) (this.bitmap.getWidth() / scale), (int) (this.bitmap.getHeight() / scale), true);
        }
        return Utils.getByteArrayFromBitmap(this.bitmap);
    }

    /**
     * Each face becomes [x, y, width, height] in pixels; on a 400x300 bitmap, left 0.25, top 0.5,
     * right 0.75 and bottom 1.0 give [100, 150, 200, 150].
     */
    public String getResultJsonString() {
        if (this.bitmap == null || this.faceinfo == null) {
            return null;
        }
        int imageWidth = this.bitmap.getWidth();
        int imageHeight = this.bitmap.getHeight();
        JSONArray faceArray = new JSONArray();
        for (Face face : this.faceinfo) {
            JSONArray jsonface = new JSONArray();
            jsonface.put((int) (imageWidth * face.left));
            jsonface.put((int) (imageHeight * face.top));
            jsonface.put((int) ((face.right - face.left) * imageWidth));
            jsonface.put((int) ((face.bottom - face.top) * imageHeight));
            faceArray.put(jsonface);
        }
        return faceArray.toString();
    }
}
