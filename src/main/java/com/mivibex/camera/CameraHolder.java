/*
 * Owns a single shared android.hardware.Camera: it opens it (through a reflective open call on
 * some device models), configures an NV21 preview and runs the preview either on a SurfaceHolder
 * or on an offscreen SurfaceTexture. Each preview frame goes through a pool of four callback
 * buffers, optionally to a PreviewCallback2 listener, to BVPU.InputVideoData when capture is on
 * (thinned to the configured frame rates), and as a copy to a ZXing barcode scan thread. Picture
 * tuning reads and writes brightness, saturation, contrast and hue through vendor parameter keys,
 * either as integers or as the "low/middle/high" mode names. Tap-to-focus and a timed auto-focus
 * loop drive autoFocus, and ReferenceCounter hooks stop or restart the preview. setApplicationTag
 * must run before any method that touches mpu, and openJavaCamera must succeed before startPreview
 * does anything.
 */
package com.mivibex.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mivibex.common.CameraParam;
import com.mivibex.common.MPUCameraUtil;
import com.mivibex.common.Utils;
import com.mivibex.coresdk.BVPU;
import com.mivibex.coresdk.ReferenceCounter;
import com.mivibex.coresdk.Util;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.zxing.common.DecodeFormatManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;

/**
 * Camera holder for all camera related functions.
 */
public class CameraHolder extends ReferenceCounter implements AutoFocusCallback {
    private static final String TAG = "CameraHolder";
    /**
     * Currently open camera; null when closed or when an open failed, and most methods return
     * early on null.
     */
    private Camera mCamera = null;
    /**
     * Frames reach BVPU.InputVideoData only while this is true.
     */
    private boolean bCapture = false;
    /**
     * Index of the last camera opened successfully; the reopen path reuses it and calculateTapArea
     * mirrors for any index other than 0.
     */
    private int iCurrentIndex = 0;
    /**
     * Byte size of one NV21 frame at the applied preview size; frames of any other length are not
     * forwarded.
     */
    private int iBufferSize = 0;
    /**
     * Shared parameter cache, reloaded from the camera by each getter and setter before use.
     */
    private Parameters mCameraParameters = null;
    private static CameraHolder mHolder;
    /**
     * Offscreen preview target used when startPreview gets no SurfaceHolder, so frames still
     * arrive without a visible view.
     */
    private SurfaceTexture mSurfaceTexture = null;
    /**
     * Optional listener that gets every raw frame with the applied width and height, before the
     * capture check.
     */
    private PreviewCallback2 previewCallback2 = null;
		
	
    /**
     * @param previewCallback2 the previewCallback2 to set
     */
    public void setPreviewCallback2(PreviewCallback2 previewCallback2) {
    	this.previewCallback2 = previewCallback2;
    }

    /**
     * Stops the preview and detaches the callback but keeps the camera open, so
     * doSomethingInitialize can restart preview on the same camera.
     */
    @Override
	public void doSomethingRelease() {
        if (mCamera == null)
            return;
        
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
	}

    @Override
	public void doSomethingInitialize() {
        // Does nothing until setApplicationTag has supplied the application.
        if (mpu == null) {
            return;
        }
        
        CameraParam cp = mpu.getCameraParam();
		// Preview mode 1 renders into the activity's surface view; any other mode passes null, so
		// startPreview uses the offscreen texture.
		SurfaceHolder surfaceHolder = (mpu.getPreviewEntity().getPreviewMode() == 1) ? mpu.getPreviewActivity().getSurfceView().getHolder() : null;
		try {            
			// While openJavaCamera is still opening, the preview is started on a background thread
			// that waits for the open to finish.
			if (mBusyFlag) {    
				new Thread(mAsyncOpenCamera).start();
				return;
            }
			
            startPreview(cp.width, cp.height, surfaceHolder);
		} catch (Exception e) {
            // On failure the camera is released and the same index reopened, then preview is tried
            // once more; a second failure is only logged.
            Log.e(TAG, e.toString());    
            
            // reopen camera
            mCamera.release();
            mCamera = null;
            Camera camera = openJavaCamera(iCurrentIndex);

            if( null == camera) {
                Log.e(TAG, "open camera failed ");
				return;
            }
			
            try{
                startPreview(cp.width, cp.height, surfaceHolder);
            }catch(Exception e1){
                e1.printStackTrace();
                Log.e(TAG, "failed again" + e1.toString());
            }
	   }
	}

    /**
     * reset preview
     */
    public void systemPreviewCameraReset(SurfaceHolder holder) {
        // Acts only in system-preview mode with camera type 0.
        if ( !mpu.getPreviewEntity().isSystemPreview() ) return;
        if ( mpu.getCameraType() != 0 ) return;
        if ( mpu == null ) {
            return;
        }        
        
        // With no open camera, the configured index is mapped through
        // MPUCameraUtil.getCameraInfoIndex (a negative result falls back to 0) and the opened
        // camera is handed to the Bvpu_Camera object.
        if ( mCamera == null ) {
            int iCamera = mpu.getCameraIndex();
            iCamera = MPUCameraUtil.getCameraInfoIndex(iCamera);
            if( iCamera < 0 ) {
                iCamera = 0;
            }
            Camera opened = openJavaCamera(iCamera);
            if (opened == null) {
                Log.e(TAG, "open camera failed ");
                return;
            }
            mpu.getBvpu_Camera().setCamera(opened);
        }
    
        // This local shadows the field; it only stops the preview here, while startPreview below
        // works on the field mCamera.
        Camera mCamera = mpu.getBvpu_Camera().getCamera();
        int iProcessWidth = 640;
        int iProcessHeight = 480;
        CameraParam cp = mpu.getCameraParam();
        iProcessWidth = cp.width;
        iProcessHeight = cp.height;
        // Preview and callback are cleared first so startPreview can change the preview size and
        // reattach its callback.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();

        try{
            startPreview(iProcessWidth, iProcessHeight, holder);
        }catch(Exception e1){
            Log.e(TAG, "systemPreviewCameraReset error " + e1.toString());
        }
    }

    private MPUApplication mpu;  
    /**
     * Set Application.
     * @param ctx Application context
     */
    public void setApplicationTag(Context ctx){
        // Casts the application context to MPUApplication; later calls throw if the application is
        // of another type.
        mpu = (MPUApplication)(ctx.getApplicationContext());
    }
    
    /**
     * Get camera holder.
     * @return camera holder
     */
    public static CameraHolder getCameraHolder() {
		// Created lazily on first call; the constructor is private, so this is the only way to get
		// an instance.
		if (mHolder == null){
			mHolder = new CameraHolder();
		}
		return mHolder;
	}
	
    /**
     * Open camera.
     * @param cameraIndex Camera number
     * @return Camera
     */
    public Camera openJavaCamera(int cameraIndex) {
        // Indexes outside 0 to getNumberOfCameras()-1 return null without touching mCamera.
        if ( cameraIndex >= Camera.getNumberOfCameras() ) return null;
        if (cameraIndex < 0) {
			return null;
		}
        
        try {
            // Raised during the open so doSomethingInitialize defers preview; it is cleared on
            // both the success and the failure path.
            mBusyFlag = true;
            // The listed device models open through the reflective openCamera; all others use
            // Camera.open.
            if (Build.MODEL.equals("msm8953 for arm64") || Build.MODEL.equals("LB01"))
            {
                mCamera = openCamera(cameraIndex);
                
                if ("VM750".equals("")) {
                	setLongshot(mCamera);
                }
            } else {
                mCamera = Camera.open(cameraIndex);
            }
            mBusyFlag = false;
            
            // The index, the parameter cache and the activity's openSuccess flag are updated only
            // after a successful open.
            iCurrentIndex = cameraIndex;
            mCameraParameters = mCamera.getParameters();
            mpu.getPreviewActivity().openSuccess = true;
            return mCamera;
        } catch (Exception e) {
        	Log.e(TAG, "openJavaCamera error = " + e.toString());
            e.printStackTrace();
            mBusyFlag = false;
            mCamera = null;
            return mCamera;
        }
	}

    /**
     * Calls Camera.openLegacy(int, int) by reflection with 0x100 as the second argument; if
     * reflection fails the error is logged and mCamera is returned with whatever value it held
     * before.
     */
    private Camera openCamera(int cameraIndex) {
    	try {
    		Log.e(TAG, "openCamera stard cameraID = " + cameraIndex);
    		Class<?> forName = Class.forName("android.hardware.Camera");
    		Method method = forName.getMethod("openLegacy", new Class[] { int.class, int.class });
    		mCamera = (Camera) method.invoke(null, new Object[] { cameraIndex, 0x100 });
    	} catch (Exception e) {
    		Log.e(TAG, "openCamera filed cameraID = " + cameraIndex,e);
    	}
    	// On this model the auto-focus loop starts right after opening; start() itself proceeds
    	// only when the configured camera index is 2.
    	if (Build.MODEL.equals("DSJ-LVGL1")) {
    		start();
		}
		

    	return mCamera;		
    }

    /**
     * Turns on a setLongshot(boolean) camera method by reflection; a failure is only printed.
     */
    private void setLongshot(Camera camera) {
    	try {
			Class<?> forName = Class.forName("android.hardware.Camera");
			Method method = forName.getMethod("setLongshot", new Class[] {boolean.class});
			method.invoke(camera, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Close camera.
     */
    public void closeJavaCamera() {
        // Clears the callback and stops preview before release, then nulls the field so later
        // calls see a closed camera.
        if (mCamera == null) {
        	return;
        }
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
		mCamera = null;
    }
	
    /**
     * Get camera.
     * @return Camera
     */
    public Camera getCamera() {
        return mCamera;
	}
    
    /**
     * In system-preview mode the counter is left unchanged.
     */
    public void startPreviewByCounter() {
        Log.d(TAG, "before increment count=" + getCount());
        if ( mpu.getPreviewEntity().isSystemPreview() ) {
            return;
        }
        super.increment();
        Log.d(TAG, "after increment count=" + getCount());
    }
    
    /**
     * The decrement is skipped in system-preview mode and on the listed models, so there the count
     * never drops.
     */
    public void stopPreviewByCounter() {
        Log.d(TAG, "before decrement count=" + getCount());
        if ( mpu.getPreviewEntity().isSystemPreview() ) {
            return;
        }
        
        if (Build.MODEL.equals("msm8953 for arm64") || Build.MODEL.equals("LB01")) {
         // the counter is not decremented on these models
        } else {
            super.decrement();
        }
        Log.d(TAG, "after decrement count=" + getCount());
    }
	
    /**
     * Get color effect.
     * @return Effect string
     */
    public String getJavaColorEffect() {
	    // Returns null when no camera is open.
	    if (mCamera == null) {
	        return null;
	    }
        mCameraParameters = mCamera.getParameters();
        return mCameraParameters.getColorEffect();
	}
	
    /**
     * Set color effect.
     * @param effect Effect string
     */
    public void setJavaColorEffect(String effect) {
	    // A null effect is ignored rather than written.
	    if (mCamera == null || effect == null){
	        return;
	    }
        mCameraParameters = mCamera.getParameters();
        mCameraParameters.setColorEffect(effect);
        mCamera.setParameters(mCameraParameters);
	}

    /**
     * Set brightness.
     * @param iValue Brightness value
     */
    public void setBrightnessValue(int iValue) {
	    // Any exception, including a rejected setParameters, is swallowed, so the caller gets no
	    // signal of failure.
	    if (mCamera == null)
	        return;
        
	    try {
	        mCameraParameters = mCamera.getParameters();
	        // On this model the value goes to "luma-adaptation" and also maps to exposure
	        // compensation: 0 gives -12, 1-2 give -6, 3 gives 0, 4-5 give 6, 6 gives 12, and any
	        // other value gives 0; for example 4 writes luma-adaptation 4 and compensation 6.
	        if (Build.MODEL.equals("msm8953 for arm64")) {
                mCameraParameters.set("luma-adaptation", iValue);
                int comvalue = 0;
                switch (iValue) {
                    case 0:
                        comvalue = -12;
                        break;
                    case 1:
                    case 2:
                        comvalue = -6;
                        break;
                    case 3:
                        comvalue = 0;
                        break;
                    case 4:
                    case 5:
                        comvalue = 6;
                        break;
                    case 6:
                        comvalue = 12;
                        break;
                    default:
                        break;
                }
                mCameraParameters.setExposureCompensation(comvalue);
            } else {
                String sBrightness = "brightness";
                if (Build.MODEL.equals("WZ128"))
                {
                    sBrightness = "luma-adaptation";
                }
                // If "brightness-values" is missing or all integers the value is written as a
                // number; otherwise it is replaced by its mode name, so 2 becomes "high".
                String iBrightnessOffset = mCameraParameters.get("brightness-values");
                if (iBrightnessOffset == null || subStringIsInteger(iBrightnessOffset)) {
                    mCameraParameters.set(sBrightness, iValue); // int parameter
                } else {
                    mCameraParameters.set(sBrightness, intToStringMode(iValue));
                }
            }
			
	        mCamera.setParameters(mCameraParameters);
	    } catch (Exception e) {
	    }

	}
	
    /**
     * Set saturation.
     * @param iValue Saturation
     */
    public void setSaturationValue(int iValue) {
	    if (mCamera == null)
	        return;
        
	    try {
	        mCameraParameters = mCamera.getParameters();
	        // Same scheme as brightness: a numeric value when "saturation-values" is absent or
	        // numeric, otherwise the modelist name for the index.
	        String iSaturationOffsets = mCameraParameters.get("saturation-values");
            if (iSaturationOffsets == null || subStringIsInteger(iSaturationOffsets)) {
                mCameraParameters.set("saturation", iValue); // int parameter
            } else {
                mCameraParameters.set("saturation", intToStringMode(iValue));
            }
            
	        mCamera.setParameters(mCameraParameters);
	    } catch (Exception e) {
	    }
	}
	
    /**
     * Set contrast.
     * @param iValue Contrast
     */
    public void setContrastValue(int iValue) {
	    if (mCamera == null)
	        return;

	    try {
	        mCameraParameters = mCamera.getParameters();
	        // The "contrast-values" list decides between a numeric value and a mode name, as for
	        // saturation.
	        String iContrastOffsets = mCameraParameters.get("contrast-values");
            if (iContrastOffsets == null || subStringIsInteger(iContrastOffsets)) {
                mCameraParameters.set("contrast", iValue); // int parameter
            } else {
                mCameraParameters.set("contrast", intToStringMode(iValue));
            }
            
	        mCamera.setParameters(mCameraParameters);
	    } catch (Exception e) {

	    }
	}
	
    /**
     * Set hue.
     * @param iValue Hue
     */
    public void setHueValue(int iValue) {
	    if (mCamera == null)
	        return;
        
	    try {
	        mCameraParameters = mCamera.getParameters();
	        // The "hue-values" list decides between a numeric value and a mode name, as for
	        // saturation.
	        String iHueOffset = mCameraParameters.get("hue-values");
            if (iHueOffset == null || subStringIsInteger(iHueOffset)) {
                mCameraParameters.set("hue", iValue); // int parameter
            } else {
                mCameraParameters.set("hue", intToStringMode(iValue));
            }
            
	        mCamera.setParameters(mCameraParameters);
	    } catch (Exception e) {

	    }

	}
	
    /**
     * Get supported brightness list.
     * @return Brightness list
     */
    public List<Integer> getSupportedBrightnessValue() {
	    // Three layouts are tried in order: "max-brightness"/"min-brightness", then
	    // "brightness-max"/"brightness-min", then the comma list "brightness-values". getInt
	    // throws on a missing key, which moves on to the next layout; a missing min counts as 0,
	    // so max 6 alone gives [0..6].
	    if (mCamera == null)
	        return null;
        
	    mCameraParameters = mCamera.getParameters();
	    List<Integer> values = new ArrayList<Integer>();
	    int min = 0;
	    int max = 0;
	    try {
	        max = mCameraParameters.getInt("max-brightness");
	        try {
	            min = mCameraParameters.getInt("min-brightness");
	        } catch (Exception e) {
	        }
	        // An invalid range (for example a negative max) returns the empty list, not null, so
	        // later layouts are not tried.
	        return integerRangeToList(values, min, max);  // num parameter
	    } catch (Exception e) {
	    }
	    try {
	        max = mCameraParameters.getInt("brightness-max");
	        try {
	            min = mCameraParameters.getInt("brightness-min");
	        } catch (Exception e) {
	        }
	        return integerRangeToList(values, min, max); // num parameter
	    } catch (Exception e) {
	    }
	    
	    try {
	        String value = mCameraParameters.get("brightness-values"); // string parameter
	        return stringToList(values, value);
	    } catch (Exception e) {
	    }
	    // Returns null only when the comma list is also missing or fails to parse.
	    return null;
	}
	
    /**
     * Get supported saturation list.
     * @return Saturation list
     */
    public List<Integer> getSupportedSaturationValue() {
        // Same three-layout lookup as getSupportedBrightnessValue, using the saturation keys.
        if (mCamera == null)
            return null;

        mCameraParameters = mCamera.getParameters();
        List<Integer> values = new ArrayList<Integer>();
        int min = 0;
        int max = 0;
        try {
            max = mCameraParameters.getInt("max-saturation");
            try {
                min = mCameraParameters.getInt("min-saturation");
            } catch (Exception e) {
            }
            return integerRangeToList(values, min, max);
        } catch (Exception e) {
        }
        
        try {
            max = mCameraParameters.getInt("saturation-max");
            try {
                min = mCameraParameters.getInt("saturation-min");
            } catch (Exception e) {
            }
            return integerRangeToList(values, min, max);
        } catch (Exception e) {
        }
        
        try {
            String value = mCameraParameters.get("saturation-values");
            return stringToList(values, value);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Get supported contrast list.
     * @return Contrast list
     */
    public List<Integer> getSupportedContrastValue() {
        // Same three-layout lookup as getSupportedBrightnessValue, using the contrast keys.
        if (mCamera == null)
            return null;
        
        mCameraParameters = mCamera.getParameters();
        List<Integer> values = new ArrayList<Integer>();
        int min = 0;
        int max = 0;
        try {
            max = mCameraParameters.getInt("max-contrast");
            try {
                min = mCameraParameters.getInt("min-contrast");
            } catch (Exception e) {
            }
            return integerRangeToList(values, min, max);
        } catch (Exception e) {
        }
        
        try {
            max = mCameraParameters.getInt("contrast-max");
            try {
                min = mCameraParameters.getInt("contrast-min");
            } catch (Exception e) {
            }
            return integerRangeToList(values, min, max);
        } catch (Exception e) {
        }
        
        try {
            String value = mCameraParameters.get("contrast-values"); // string parameter
            return stringToList(values, value);
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * Get supported hue list.
     * @return Hue list
     */
    public List<Integer> getSupportedHueValue() {
        // Same three-layout lookup as getSupportedBrightnessValue, using the hue keys.
        if (mCamera == null)
            return null;
        
        mCameraParameters = mCamera.getParameters();
        List<Integer> values = new ArrayList<Integer>();
        int min = 0;
        int max = 0;
        try {
            max = mCameraParameters.getInt("max-hue");
            try {
                min = mCameraParameters.getInt("min-hue");
            } catch (Exception e) {
            }
            return integerRangeToList(values, min, max);
        } catch (Exception e) {
        }
        
        try {
            max = mCameraParameters.getInt("hue-max");
            try {
                min = mCameraParameters.getInt("hue-min");
            } catch (Exception e) {
            }
            return integerRangeToList(values, min, max);
        } catch (Exception e) {
        }
        
        try {
            String value = mCameraParameters.get("hue-values"); // string parameter
            return stringToList(values, value);
        } catch (Exception e) {
        }
        return null;
    }
	
    /**
     * Get brigntness value.
     * @return Brightness value
     */
    public int getBrightnessValue() {
	    // Reads the key as an integer, and otherwise maps its string through modelist ("middle"
	    // gives 1); returns -1 with no camera, a missing key or an unknown name. Two listed models
	    // read "luma-adaptation" instead.
	    if (mCamera == null)
	        return -1;
        
	    int r = -1;
	    String sBrightness = "brightness"; 
        
	    if (Build.MODEL.equals("msm8953 for arm64") || Build.MODEL.equals("WZ128"))
        {
            sBrightness = "luma-adaptation";
        }
        
	    try {
	        mCameraParameters = mCamera.getParameters();
	        r = mCameraParameters.getInt(sBrightness);
	    } catch (Exception e) {
	        try {
	            String s = mCameraParameters.get(sBrightness);
	            r = stringModeToInt(s);
	        } catch (Exception e1) {
	        }
	    }
	    return r;
	}
	
    /**
     * Get saturation value.
     * @return Saturation value
     */
    public int getSaturationValue() {
        // Integer value, else the modelist index of the string value, else -1.
        if (mCamera == null)
            return -1;
        
        int r = -1;
        
        try {
            mCameraParameters = mCamera.getParameters();
            r = mCameraParameters.getInt("saturation");
        } catch (Exception e) {
            try {
                String s = mCameraParameters.get("saturation");
                r = stringModeToInt(s);
            } catch (Exception e1) {
            }
        }
        return r;
    }
    
    /**
     * Get contrast value.
     * @return Contrast value
     */
    public int getContrastValue() {
        // Integer value, else the modelist index of the string value, else -1.
        if (mCamera == null)
            return -1;
        
        int r = -1;
        
        try {
            mCameraParameters = mCamera.getParameters();
            r = mCameraParameters.getInt("contrast");
        } catch (Exception e) {
            try {
                String s = mCameraParameters.get("contrast");
                r = stringModeToInt(s);
            } catch (Exception e1) {
            }
        }
        return r;
    }
        
    /**
     * Get hue value.
     * @return Hue value
     */
    public int getHueValue() {
        // Integer value, else the modelist index of the string value, else -1.
        if (mCamera == null)
            return -1;
        
        int r = -1;
        
        try {
            mCameraParameters = mCamera.getParameters();
            r = mCameraParameters.getInt("hue");
        } catch (Exception e) {
            try {
                String s = mCameraParameters.get("hue");
                r = stringModeToInt(s);
            } catch (Exception e1) {
            }
        }
        return r;
    }

    /**
     * Get exposure mode value.
     * @return Exposure mode value
     */
    public int getExposureModeValue() {
        // Returns -1 when the key is absent, because getInt throws on a missing value.
        if (mCamera == null)
            return -1;
        
        int r = -1;
        
        try {
            mCameraParameters = mCamera.getParameters();
            r = mCameraParameters.getInt("exposure_mode");
        } catch (Exception e) {
        }
        return r;
    }
    
    /**
     * Get exposure time value.
     * @return Exposure time value
     */
    public int getExposureTimeValue() {
        // Returns -1 when "exposure_time" is absent or not an integer.
        if (mCamera == null)
            return -1;
        
        int r = -1;
        
        try {
            mCameraParameters = mCamera.getParameters();
            r = mCameraParameters.getInt("exposure_time");
        } catch (Exception e) {
        }
        return r;
    }

	
    /**
     * Determine if substring is an integer.
     * @param s String to parse
     * @return True if substring is an integer
     */
    private boolean subStringIsInteger(String s) {
	    // True only if every comma-separated piece parses as an int: "1,2,3" is true, while
	    // "low,high" and the empty string (one empty piece) are false.
	    try {
	        String[] ss = s.split(",");
	        int value;
	        for (String st : ss) {
	            try {
	                value = Integer.valueOf(st);
	            } catch (NumberFormatException e) {
	                return false;
	            }
	        }
	        return true;
	    } catch (Exception e) {
	    }
	    return false;
	}

    /**
     * Convert mode string to its index in the mode list.
     * @param s Mode string
     * @return Mode index, or -1 if not found
     */
    private int stringModeToInt(String s) {
	    // Exact, case-sensitive match against modelist, so "middle" gives 1 and " middle" gives
	    // -1.
	    if (s == null)
	        return -1;
        
	    for (int i = 0; i < modelist.size(); i++) {
	        if (modelist.get(i).equals(s)) {
	            return i;
	        }
	    }
	    return -1;
	}

    /**
     * Convert integer to string.
     * @param iValue Integer value
     * @return String
     */
    private String intToStringMode(int iValue) {
	    // An index outside 0-2 throws inside get and yields null.
	    try {
	        return modelist.get(iValue);
	    } catch (Exception e) {
	    }
	    return null;

	}

    /**
     * Convert number range to list.
     * @param values Value range
     * @param min Min
     * @param max Max
     * @return List with number range
     */
    private List<Integer> integerRangeToList(List<Integer> values, int min, int max) {
        // Returns the list unchanged on negative or inverted bounds; otherwise it appends the
        // inclusive range, so min 0 and max 2 add [0, 1, 2].
        if (values == null || min < 0 || max < 0 || max < min)
            return values;
        
        for (int i = min; i <= max; i++) {
            values.add(i);
        }
        return values;
	}

    /**
     * Convert string to list.
     * @param values List to fill
     * @param value Comma separated string
     * @return List with values
     */
    private List<Integer> stringToList(List<Integer> values, String value) {
	    // Each piece is parsed as an int, and otherwise replaced by its modelist index; unknown
	    // names become -1, so "low,high,auto" gives [0, 2, -1].
	    if (values == null || value == null)
	        return null;
        
	    try {
	        String iMode[] = value.split(",");
	        int i = 0;
	        for (String s : iMode) {
	            try {
	                i = Integer.valueOf(s);
	            } catch (Exception e) {
	                i = stringModeToInt(s);
	            }
	            values.add(i);
	        }
	    } catch (Exception e) {
	        return null;
	    }
	    return values;
	}
    
    /**
     * Enable capture.
     * @param b Enable capture
     */
    public void setCapture(boolean b) {
	    bCapture = b;
	}
	
    /**
     * Determine if capture is enabled.
     * @return True if capture is enabled
     */
    public boolean isCapture() {
	    return bCapture;
	}
	
    /**
     * Preview size actually applied after any fallback; the frame callback and the scan thread
     * read these.
     */
    private int iWidth;
    private int iHeight;
	// preview
    public void startPreview(int width, int height, SurfaceHolder surfaceHolder) throws Exception {
		if (mCamera == null) {
			return ;
		}
	
        // In system-preview mode, once the activity's surface exists, its holder replaces the
        // argument.
        if ( mpu.getPreviewEntity().isSystemPreview() && mpu.getPreviewActivity().isbSurfaceCreat()) {
            surfaceHolder = mpu.getPreviewActivity().getSurfceView().getHolder();
        }
		
		Parameters parameters = mCamera.getParameters();
		parameters.set("3dnr-mode", "on");
		List<Size> sizes = null;
		if (Build.MODEL.equals("DX03")) {
			sizes = mCamera.getParameters().getSupportedVideoSizes();
		}else {
	        sizes = mCamera.getParameters().getSupportedPreviewSizes();
		}
        for(Size s : sizes){
           Log.i(TAG, s.width+"x"+s.height);
         
         }
        Log.i(TAG, "setPreviewSize=" + width+","+height);
		
        // Needs an exact width and height match; otherwise the size falls back to 640x480 whether
        // or not that size is listed, so an unlisted 1280x720 becomes 640x480.
        boolean hasSetPreviewSize = false;
		for (int i = 0; i < sizes.size(); i++) {
		    Size s = sizes.get(i);
		    if (s.width == width && s.height == height) {
		        parameters.setPreviewSize(width, height);
		        hasSetPreviewSize = true;
		        break;
		    }
		}	
        if(hasSetPreviewSize == false){
    		width = 640;
    		height = 480;
            parameters.setPreviewSize(width, height);
        }
        
        if (Build.MODEL.equals("DSJ-HISZ2A1")) {
            parameters.setPictureSize(width, height);
        }
        // Stored after the fallback so frames are reported with the size really in use.
        this.iWidth = width;
    	this.iHeight = height;
    	
        Log.i(TAG, "setPreviewSize=" + width+","+height);
        // NV21 is what the buffer size below and the luminance-plane rotation in decode assume.
        parameters.setPreviewFormat(ImageFormat.NV21);
		mCamera.setParameters(parameters);
        
        // With a surface outside system-preview mode, preview starts with no frame callback, so
        // neither BVPU nor the scanner gets frames.
        if (surfaceHolder != null) {
	        if (Build.MODEL.equals("len6737t_36_n")) {
	            mCamera.setDisplayOrientation(0);
	        }
			mCamera.setPreviewDisplay(surfaceHolder);
            if ( !mpu.getPreviewEntity().isSystemPreview() ) {
			    mCamera.startPreview();
			    return;
            }
        }
		
		
		Camera.Size size = mCamera.getParameters().getPreviewSize(); //获取预览大小
		// NV21 has 12 bits per pixel, so 640x480 gives 640*480*12/8 = 460800 bytes.
		iBufferSize = size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
		// Four buffers are queued; each is requeued at the end of the callback, and a buffer that
		// is not returned leaves fewer for later frames.
		int n = 4;
		for(int i=0; i<n; i++){
		     mCamera.addCallbackBuffer(new byte[iBufferSize]);
		     }
		
		if (surfaceHolder == null) {
			mCamera.setPreviewTexture(mSurfaceTexture);
		}
		

		mCamera.setPreviewCallbackWithBuffer(new PreviewCallback() {                    
	        public void onPreviewFrame(byte[] data, Camera camera) {  
				// The buffer is reused by the camera, so the scanner gets a clone; with scanning
				// off the shared frame is cleared.
				scanData = startScanDecode ? data.clone() : null;

				if (previewCallback2 != null) {
					previewCallback2.onPreviewFrame2(data, iWidth, iHeight, camera);
                }
                
	        	if (data.length == iBufferSize) {
	    			if (bCapture == true) {
	    				
	    				// Thinning from output rate to process rate; with output 25 and process 20
	    				// the interval is 25/5 = 5 and every fifth frame is dropped. With output
	    				// 25 and process 10, 25/15 = 1, so the else branch sends one frame in
	    				// 25/10 = 2. Process 0 or equal rates send every frame.
	    				if(iProcessFramerate != 0 && (iProcessFramerate != iOutputFramerate)){
							int interval= iOutputFramerate/(iOutputFramerate-iProcessFramerate);
							if(interval > 1){							     
								iFrameCounter++;
								if(iFrameCounter >= interval )
									iFrameCounter = 0;
								else{
									// Timestamp in microseconds, taken from the wall clock in
									// milliseconds times 1000.
									BVPU.InputVideoData(data, data.length, System.currentTimeMillis() * 1000, iWidth, iHeight);
								}
							}else{
								iFrameCounter++;
								interval=iOutputFramerate/iProcessFramerate;
								if(iFrameCounter >= interval){
									BVPU.InputVideoData(data, data.length, System.currentTimeMillis() * 1000, iWidth, iHeight);
									iFrameCounter = 0;
								}
							}
						}
						else{
	    					BVPU.InputVideoData(data, data.length, System.currentTimeMillis() * 1000, iWidth, iHeight);
						}
	    			}
				}
	        	// Returning the buffer keeps the four-buffer pool going; without it callbacks stop
	        	// after four frames.
	        	camera.addCallbackBuffer(data);
            }
		});
		
		mCamera.startPreview();
	}
			
    /**
     * Maps indexes 0, 1 and 2 to the mode names used by string-valued tuning parameters.
     */
    private List<String> modelist = new ArrayList<String>(Arrays.asList(new String[]{"low", "middle", "high"})); //default
    /**
     * One reusable area whose rect calculateTapArea overwrites in place; the metering list below
     * works the same way.
     */
    private List<Area> mFocusArea = new ArrayList<Area>();  
    private List<Area> mMeteringArea;
    private CameraHolder(){		
		mFocusArea.add(new Area(new Rect(), 1));
		mMeteringArea = new ArrayList<Area>();
		mMeteringArea.add(new Area(new Rect(), 1));
		mSurfaceTexture = new SurfaceTexture(10);
		// The scanner looks only for 1D, QR and Data Matrix codes, with UTF-8 text.
		scanDecodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
	    scanDecodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
	    scanDecodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
	    scanHints.put(DecodeHintType.POSSIBLE_FORMATS, scanDecodeFormats);
	    scanHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
	    multiFormatReader.setHints(scanHints);
	}
  
        /**
         * Trigger auto focus.
         * @param event Motion event
         * @param v View
         * @param mPreviewActivity PreviewActivity
         */
       public void focusOnTouch(MotionEvent event, View v, Activity mPreviewActivity) {						
						// Sets auto focus with a focus area of 360 px around the tap and a 540 px
						// metering area (metering is skipped on one model), then calls autoFocus
						// with this class as callback; any exception is only printed.
						try {
							if (mCamera == null) {
								return;
							}
							int x = Math.round(event.getX());
							int y = Math.round(event.getY());
							int focusWidth = v.getWidth();
							int focusHeight = v.getHeight();
							Parameters parameters = mCamera.getParameters();

							parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
							if (parameters.getMaxNumFocusAreas() > 0) {
								if (isSupported(
										Parameters.FOCUS_MODE_AUTO,
										parameters.getSupportedFocusModes())) {
											calculateTapArea(1.0f, x, y, focusWidth, focusHeight, mFocusArea.get(0).rect, mPreviewActivity);
											parameters.setFocusAreas(mFocusArea);
								}
							}

							if (parameters.getMaxNumMeteringAreas() > 0 ) { 
								if (Build.MODEL.equals("JW7127")) {
								} else {
									calculateTapArea(1.5f, x, y, focusWidth,
											focusHeight, mMeteringArea.get(0).rect, mPreviewActivity);
									parameters.setMeteringAreas(mMeteringArea);
								}
							}

							mCamera.setParameters(parameters);
							mCamera.autoFocus(this);
						} catch (Exception e) {
							e.printStackTrace();
						}						
                                      
               
       }
      /**
       * A null list of supported values counts as unsupported.
       */
      private static  boolean isSupported(String value, List<String> supported) {
      return supported == null ? false : supported.indexOf(value) >= 0;
      } 
     /**
      * Builds a square of 360*focusAreaSize view pixels around (x, y), bounded through Util.clamp
      * by 0 and the view size minus the square, then maps it through the inverse of the
      * Util.prepareMatrix matrix (mirrored for any camera index but 0) and writes the result into
      * rect.
      */
     public void calculateTapArea(float focusAreaSize, int x, int y,  
                         int width, int height, Rect rect, Activity mPreviewActivity) {
                        int areaSize = (int)(360 * focusAreaSize);  
                        int left = Util.clamp(x - areaSize / 2, 0, width - areaSize);  
                        int top = Util.clamp(y - areaSize / 2, 0, height - areaSize); 
                        
                        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);  
                        Matrix matrix = new Matrix(); 
                      
                        Matrix m = new Matrix();
                        int deviceRotation = Util.getDisplayRotation(mPreviewActivity);
                        int displayOrientation = Util.getDisplayOrientation(deviceRotation, iCurrentIndex);
                        boolean mirror = (iCurrentIndex != 0);
                        Util.prepareMatrix(m, mirror, displayOrientation, width, height);
                        m.invert(matrix); 
                        matrix.mapRect(rectF);  
                        
                        Util.rectFToRect(rectF, rect);
                }
    
	
    /**
     * Polled by mAsyncOpenCamera; openJavaCamera sets it for the duration of an open.
     */
    private boolean mBusyFlag = false;
    /**
     * Waits in one-second steps until the open ends, then starts the preview with the current
     * parameters; a startPreview failure is only printed.
     */
    private Runnable mAsyncOpenCamera = new Runnable() {
		public void run() {
			
			// open
			while (mBusyFlag) {
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			} 
			
			// preview    	
	        CameraParam cp = mpu.getCameraParam();
			SurfaceHolder surfaceHolder = (mpu.getPreviewEntity().getPreviewMode() == 1) ? mpu.getPreviewActivity().getSurfceView().getHolder() : null;
			try {    
				getCameraHolder().startPreview(cp.width, cp.height, surfaceHolder);
			} catch (Exception e) {
	            e.printStackTrace();
            }	
			
		}
	};		


   

	/**
	 * A process rate of 0 turns thinning off; the counter carries over between frames and is reset
	 * when it reaches the interval.
	 */
	private int iProcessFramerate = 0;
	private int iOutputFramerate = 0;
	private int iFrameCounter = 0;
	
	/**
	 * Set process frame rate and output frame rate.
	 * @param processframerate Process frame rate
	 * @param decframerate Output frame rate
	 */
    public void setiProcessFramerate(int processframerate, int decframerate) {
	    // Read on every frame, so new rates take effect at the next frame.
	    this.iProcessFramerate = processframerate;
	    this.iOutputFramerate = decframerate;
	}

	/**
	 * Latest cloned frame, written by the preview callback and read by the scan thread; null while
	 * scanning is off.
	 */
	private byte[] scanData;
    /**
     * Rotates the luminance plane 90 degrees clockwise into a height-wide image: pixel (row i,
     * column j) goes to row j, column height-1-i, so with width 4 and height 2, data[0] lands at
     * data1[1]. Only the first width*height bytes are filled.
     */
    private boolean decode(byte[] data, int width, int height) {
		byte[] data1 = new byte[data.length];
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				data1[j * height + height - i - 1] = data[i * width + j];
			}
		}
		
		PlanarYUVLuminanceSource localPlanarYUVLuminanceSource = mpu.getPreviewActivity().getScanAreaView().buildLuminanceSource(data1, height, width);
        Result localResult = null;
		
		if (localPlanarYUVLuminanceSource != null) {
            BinaryBitmap localBinaryBitmap = new BinaryBitmap(new HybridBinarizer(localPlanarYUVLuminanceSource));
            try {
                // A ReaderException just means no code in this frame; the reader is reset either
                // way before the next attempt.
                localResult = multiFormatReader.decodeWithState(localBinaryBitmap);
            } catch (ReaderException localReaderException) {
            } finally {
                multiFormatReader.reset();
            }
        
        
		    if (localResult != null) {
		    	// On success the text goes to the activity handler with message code 12, and true
		    	// ends the scan loop.
		    	Utils.sendMessage(mpu.getPreviewActivity().handler, 12, localResult.getText());
		    	return true;
		    }
		}
		
		return false;
	}
    
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private final Hashtable<DecodeHintType, Object> scanHints = new Hashtable<DecodeHintType, Object>();
    private final Vector<BarcodeFormat> scanDecodeFormats = new Vector<BarcodeFormat>();

	/**
	 * Starts true, so frames are cloned from the first preview; a successful decode clears it,
	 * which stops both the copying and the scan loop.
	 */
	private boolean startScanDecode = true;
	public void setStartScanDecode(boolean b) {
	    startScanDecode = b;
	}
	
	/**
	 * Decodes the latest frame in a loop until a code is found or scanning is turned off; the
	 * frame is read into a local so a concurrent null write cannot land between the check and the
	 * decode.
	 */
	public void startScanThread() {
	    new Thread(new Runnable() {
	        public void run() {
	            while (startScanDecode) {
	                byte[] frame = scanData;
	                if (frame != null && decode(frame, iWidth, iHeight)) {
	                    startScanDecode = false;
	                }
	            }
	        }
        }).start();
	}

    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;
    /**
     * At most one pending re-focus task; null means another may be scheduled.
     */
    private AsyncTask<?, ?, ?> outstandingTask;
    
    /**
     * Schedules a task only if none is pending; if the executor rejects it, the field stays null
     * so a later start can try again.
     */
    @SuppressLint("NewApi")
    private synchronized void autoFocusAgainLater() {
        if (outstandingTask == null) {
            AutoFocusTask newTask = new AutoFocusTask();
            try {
                newTask.execute();
                outstandingTask = newTask;
            } catch (RejectedExecutionException ree) {
                Log.w(TAG, "Could not request auto focus", ree);
            }
        }
    }
    
    /**
     * Runs only when the configured camera index is 2. It clears the task reference first, so the
     * task that calls back into start can schedule the next one, giving a focus attempt every two
     * seconds until stop. A failed autoFocus, including one with no open camera, still
     * reschedules.
     */
    public synchronized void start() {
    	if (mpu.getCameraIndex() != 2) {
			return;
		}
       outstandingTask = null;
       try {
           getCamera().autoFocus(this);
           autoFocusAgainLater();
       } catch (RuntimeException re) {
           Log.w(TAG, "Unexpected exception while focusing", re);
           autoFocusAgainLater();
       }
    }

    private synchronized void cancelOutstandingTask() {
       if (outstandingTask != null) {
         // Cancels with interrupt, so a task still sleeping gets InterruptedException and never
         // calls start.
         if (outstandingTask.getStatus() != AsyncTask.Status.FINISHED) {
           outstandingTask.cancel(true);
         }
         outstandingTask = null;
       }
    }
    
    /**
     * Ends the timed loop and cancels any focus in progress; errors are only logged.
     */
    public synchronized void stop() {
       cancelOutstandingTask();
       try {
          getCamera().cancelAutoFocus();
       } catch (RuntimeException re) {
     Log.w(TAG, "Unexpected exception while cancelling focusing", re);
       }
    }
    
    /**
     * Sleeps AUTO_FOCUS_INTERVAL_MS on a background thread, then calls start again.
     */
    private final class AutoFocusTask extends AsyncTask<Object,Object,Object> {
       @Override
       protected Object doInBackground(Object... voids) {
           try {
              Thread.sleep(AUTO_FOCUS_INTERVAL_MS);
   				start();
           } catch (InterruptedException e) {
   			e.printStackTrace();
   		}
           return null;
       }
     }

	/**
	 * The focus result is ignored; refocusing runs on the timer, not on this callback.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		
	}
}
