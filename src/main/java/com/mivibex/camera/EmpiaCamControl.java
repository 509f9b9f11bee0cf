/*
 * Drives a USB capture device through the GALNORIA library and feeds its frames to the BVPU core
 * as raw YUV. The capability methods initialise the library on demand and report fixed H.264 sizes
 * and frame rates. openCam stops any earlier capture, configures the device and builds a
 * VideoDecoder whose callback repacks each decoded frame. startCaptureStream then runs a thread
 * that reads H.264 data from the device into that decoder. All state is static, so one device is
 * handled at a time.
 */
package com.mivibex.camera;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.galnoria.jar.GALNORIA;
import com.mivibex.adapter.BVPU_ExtCamCapabilities;
import com.mivibex.adapter.BVPU_ExtCamDiscretes;
import com.mivibex.adapter.BVPU_ExtCamIntervals;
import com.mivibex.adapter.BVPU_ExtCamPixelFormats;
import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.codec.VideoDecoder;
import com.mivibex.common.CameraParam;
import com.mivibex.coresdk.BVPU;
import com.mivibex.mpu.service.MPUApplication;

import java.nio.ByteBuffer;

public class EmpiaCamControl
{
    private static final String TAG = "EmpiaCamControl";
    public static final int EMPIA_VIDEOIN_COMPOSITE      = 0;
    public static final int EMPIA_VIDEOIN_COMPONENT      = 1;
    public static final int EMPIA_VIDEOIN_COMPONENT_P    = 2;
    public static final int EMPIA_VIDEOIN_SVIDEO         = 3;
    public static final int EMPIA_VIDEOIN_HDMI           = 4;

    public static final int EMPIA_VIDEOSTD_NTSC     =  1;
    public static final int EMPIA_VIDEOSTD_PAL      =  2;
    public static final int EMPIA_VIDEOSTD_SECAM    =  3;	
	
	private static Context context = null;
	/**
	 * Holds the value returned by init(). A value of 1 drops the 1920x1080 entry from the reported
	 * capabilities.
	 */
	private static int sensor_type = 0xFFFFFFFF;
    private static GALNORIA empialib = null;
    private static MPUApplication mpu = null;
    private static VideoDecoder videodecoder;	
	private static BVPU_ExtCam_CaptureParam mParam;
	/**
	 * Volatile so the capture thread sees stopCaptureStream's request; the read loop checks it
	 * around each sleep and read.
	 */
	private static volatile boolean RUN_THREAD = true;
	
	private static Thread mThread;
	private static int mWidth = 1280;
	private static int mHeight = 720;

	public static void setContext(Context mContext) {
		context = mContext;
		mpu = (MPUApplication)context.getApplicationContext();		
	}	

    /**
     * Always rebuilds the library, and returns null when init fails. It reports 640x480, 720x480,
     * 1280x720 and 1920x1080, each at the intervals 1/15 and 1/30; with sensor_type 1 it drops the
     * last size.
     */
    public static BVPU_ExtCamCapabilities __getCamCapabilities() {
    	empialib = null;
		
        if (empialib == null) {
            empialib = new GALNORIA((UsbManager)context.getSystemService(Context.USB_SERVICE));
			
			int ret = empialib.init();
            if(ret<0){
                return null;
            }
				
			sensor_type = ret;
        }

        BVPU_ExtCamCapabilities capability = new BVPU_ExtCamCapabilities();
        capability.szDevice = "EMPIA";

        capability.stPixelFormats = new BVPU_ExtCamPixelFormats[1];
        capability.stPixelFormats[0] = new BVPU_ExtCamPixelFormats();
        capability.stPixelFormats[0].szPixelFormat = "H264";
        capability.stPixelFormats[0].szDescription = "H264";

		int discrete_count = 4;
		
		if(sensor_type==1)
			discrete_count = 3;
		
        capability.stPixelFormats[0].stDiscretes = new BVPU_ExtCamDiscretes[discrete_count];

        for(int i=0;i<discrete_count;i++) {

            capability.stPixelFormats[0].stDiscretes[i]= new BVPU_ExtCamDiscretes();
            capability.stPixelFormats[0].stDiscretes[i].stIntervals = new BVPU_ExtCamIntervals[2];
            capability.stPixelFormats[0].stDiscretes[i].stIntervals[0] = new BVPU_ExtCamIntervals();
            capability.stPixelFormats[0].stDiscretes[i].stIntervals[1] = new BVPU_ExtCamIntervals();

            capability.stPixelFormats[0].stDiscretes[i].stIntervals[0].iDen = 15;
            capability.stPixelFormats[0].stDiscretes[i].stIntervals[0].iNum = 1;

            capability.stPixelFormats[0].stDiscretes[i].stIntervals[1].iDen = 30;
            capability.stPixelFormats[0].stDiscretes[i].stIntervals[1].iNum = 1;
        }
		
		capability.stPixelFormats[0].stDiscretes[0].iHeight = 480;		
		capability.stPixelFormats[0].stDiscretes[0].iWidth = 640;
		
		capability.stPixelFormats[0].stDiscretes[1].iHeight = 480;		
		capability.stPixelFormats[0].stDiscretes[1].iWidth = 720;
		
		capability.stPixelFormats[0].stDiscretes[2].iHeight = 720;		
		capability.stPixelFormats[0].stDiscretes[2].iWidth = 1280;
		
		if(sensor_type!=1) {
			capability.stPixelFormats[0].stDiscretes[3].iHeight = 1080;		
			capability.stPixelFormats[0].stDiscretes[3].iWidth = 1920;
		}

        return capability;
    }	
	
    public static BVPU_ExtCamCapabilities getCamCapabilities() {
    	// The library is kept only while a capture thread is alive. Otherwise it is recreated and
    	// re-initialised, which also refreshes sensor_type.
    	if (mThread == null || !mThread.isAlive())
    		empialib = null;
		
        if (empialib == null) {
            empialib = new GALNORIA((UsbManager)context.getSystemService(Context.USB_SERVICE));
			
			int ret = empialib.init();
            if(ret<0){
                return null;
            }
				
			sensor_type = ret;
        }

        BVPU_ExtCamCapabilities capability = new BVPU_ExtCamCapabilities();
        capability.szDevice = "EMPIA";

        capability.stPixelFormats = new BVPU_ExtCamPixelFormats[1];
        capability.stPixelFormats[0] = new BVPU_ExtCamPixelFormats();
        capability.stPixelFormats[0].szPixelFormat = "H264";
        capability.stPixelFormats[0].szDescription = "H264";

		// Reports a 1280-wide entry, plus 1920x1080 unless sensor_type is 1, each only at a 1/30
		// interval.
		int discrete_count = 2;
		
		if(sensor_type==1)
			discrete_count = 1;
		
        capability.stPixelFormats[0].stDiscretes = new BVPU_ExtCamDiscretes[discrete_count];

        for(int i=0;i<discrete_count;i++) {

            capability.stPixelFormats[0].stDiscretes[i]= new BVPU_ExtCamDiscretes();
            capability.stPixelFormats[0].stDiscretes[i].stIntervals = new BVPU_ExtCamIntervals[1];
            capability.stPixelFormats[0].stDiscretes[i].stIntervals[0] = new BVPU_ExtCamIntervals();

            capability.stPixelFormats[0].stDiscretes[i].stIntervals[0].iDen = 30;
            capability.stPixelFormats[0].stDiscretes[i].stIntervals[0].iNum = 1;
        }


		// The entry's height follows the encoder color format code: 712 for code 0, 720 otherwise.
		if(CameraParam.encodeColorFormat==0)
        	capability.stPixelFormats[0].stDiscretes[0].iHeight = 712;
		else
		    capability.stPixelFormats[0].stDiscretes[0].iHeight = 720;
		
		capability.stPixelFormats[0].stDiscretes[0].iWidth = 1280;
		
		if(sensor_type!=1) {
			capability.stPixelFormats[0].stDiscretes[1].iHeight = 1080;		
			capability.stPixelFormats[0].stDiscretes[1].iWidth = 1920;
		}

        return capability;
    }	
	
    /**
     * Must run before startCaptureStream, since it creates the decoder that the capture thread
     * starts. It returns -1 only when init fails.
     */
    public static int openCam(BVPU_ExtCam_CaptureParam param)
    {
		mParam = param;
		stopCaptureStream();
		
	    if (empialib == null) {
		
            empialib = new GALNORIA((UsbManager)context.getSystemService(Context.USB_SERVICE));
			
			int ret = empialib.init();
            if(ret<0) {
				Log.d(TAG," empialib.init");
                return -1;
            }
				
			sensor_type = ret;
        }
		
        empialib.set_inputsource(EMPIA_VIDEOIN_COMPOSITE);  	

        empialib.set_videostandard(EMPIA_VIDEOSTD_NTSC, false);

	
		mWidth	 = mParam.iWidth;
		mHeight  = mParam.iHeight;	
		// Size of one 4:2:0 frame; for example 1280x720 gives 1382400 bytes. The copy buffer below
		// is twice that size.
		final	 int YUV_SIZE = mWidth*mHeight*3/2;

        empialib.set_brightness(0x80);
        empialib.set_contrast(0x20);
        empialib.set_saturation(0x20);	
		videodecoder = new VideoDecoder();
		
        final byte[] yuv420p = new byte[mWidth * mHeight * 3];

		videodecoder.setCallback(new VideoDecoder.DecoderBufferCallback() {			
			@Override
			public void processDecoderBuffer(ByteBuffer buf, int flags,
					int size, long pts) {
				testFps++;

				if(System.currentTimeMillis()-testtime0>1000) {
					Log.d(TAG, "output fps = "+testFps);
					testFps = 0;
					testtime0 = System.currentTimeMillis();
				}
				
				buf.get(yuv420p, 0, size);
				
				// 按实际解码行数把色度数据移到 mHeight 行之后
				int stride = (size * 2) / 3; 			
				int h = stride / mWidth;
				
		        if( h < mHeight) {
		            System.arraycopy(yuv420p, mWidth*h, yuv420p, mHeight*mWidth, (size-h*mWidth));
		        }
		        else if( h > mHeight) {
		            // When more rows were decoded than requested, the chroma is taken from (h -
		            // mHeight) * mWidth bytes past row mHeight and moved to start at row mHeight.
		            int offset = ( ( (stride/mWidth) - mHeight) * mWidth);				
					
		            System.arraycopy(yuv420p, (mHeight*mWidth)+offset, yuv420p, mHeight*mWidth, (size)-(mHeight*mWidth));
		        }
				
				// Only YUV_SIZE bytes are passed on, stamped with the current time in
				// microseconds.
				BVPU.InputUSBCamVideoData(yuv420p, YUV_SIZE, System.currentTimeMillis()*1000, CameraParam.encodeColorFormat);
			}
		});
		
		Log.i(TAG,"openCam success!!!");
        return 0;
    }
	
    public static int startCaptureStream()
    {
		// The decoder is started and configured on the capture thread before reading begins. This
		// method returns 0 without waiting for capture to start.
		mThread = new Thread(new Runnable() {			
			@Override
			public void run() {
				videodecoder.start();
				videodecoder.configure(null, mWidth, mHeight, null, 0, 0);						
				captureStream();
				Log.i(TAG,"captureStream end!!!");				
			}
		});					
		mThread.start();
		return 0;
	}
	
	static int testFps=0;
	static long testtime0 = System.currentTimeMillis();
	
	
	private static int captureStream() {
		RUN_THREAD = true;

		if(empialib==null)
			return -1;
		
		if(empialib.capture_start()) {
			Log.i(TAG,"empialib.capture_start OK!!!");
		} else {
			Log.i(TAG,"empialib.capture_start Failed!!!");
			return -1;
		}
			
		
		// The bitrate argument depends on width alone: 18 for 1920, 11 for 1280, 10 otherwise. The
		// sleep between reads below is 2 ms for those two widths and 10 ms otherwise.
		int bitrate = 10;
	    if(mWidth==1920) {
	    	bitrate = 18;
	    }
		else if(mWidth==1280) {
			bitrate = 11;
		}
		
		boolean start_stream = false;
		
		if(empialib.set_bitrate(bitrate)) {
			Log.i(TAG,"empialib.set_bitrate OK!!!");
			start_stream = true;
		} else {
			Log.i(TAG,"empialib.set_bitrate Failed!!!");
			return -1;
		}
			
		if(start_stream==true) {		
			if(!empialib.setup_scaler(mWidth,mHeight))
				Log.d(TAG,"setup_scaler failed!");
        	
			long []output;
						
	    	int outputBufSize = 1843200;//1280 * 720 * 2;
	
	        byte[] outputBuf = new byte[outputBufSize];
	
			long delays = (mWidth==1920)?2:(mWidth==1280)?2:10;
	        while(RUN_THREAD) {
				try {
					Thread.sleep(delays);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}		
				
				if(!RUN_THREAD)
					break;
				
		        output = empialib.read_video_data(outputBuf);
				
				if(!RUN_THREAD)
					break;
				
				// output[0] is the byte count placed in outputBuf, and output[1] is passed on with
				// the sample; nothing is decoded when the count is 0 or less.
				int dataSize = (int)output[0];
				
				if(dataSize>0){	
					videodecoder.decodeSample(outputBuf, 0, dataSize, output[1], 0);
				}
				
				if(!RUN_THREAD)
					break;
	        }
		
		}


		return 0;
	}
	
    public static int stopCaptureStream() {


		// If capture_stop fails or throws, this returns -1 after stopping the decoder but before
		// joining the thread.
		boolean empia_capture_stop = false;

		if(empialib==null)
			return -1;
		
		// Cleared before the device is stopped, so the capture loop leaves at its next check.
		RUN_THREAD = false;
		
		try {
			empialib.stop_ts_stream();
			empia_capture_stop = empialib.capture_stop();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		if(empia_capture_stop) {
			Log.i(TAG,"empialib.capture_stop OK!!!");
		} else {
			Log.i(TAG,"empialib.capture_stop Failed!!!");
			if(videodecoder != null) {
				videodecoder.stop();
			}
			return -1;
		}
		
		Log.d(TAG, "stopCaptureStream");

		// The decoder is stopped first and the thread joined after it. Only then are the library,
		// decoder and thread references dropped, so the next openCam re-initialises the device. An
		// interrupted join leaves them set.
		if(videodecoder != null) {
			videodecoder.stop();
		}
		
		try {
			if(mThread!=null)
				mThread.join();
			mThread = null;
			empialib = null;
			videodecoder = null;
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
		
		return 0;
	}

    /**
     * Drops the library reference without stopping capture; the next capability or openCam call
     * creates a new one.
     */
    public static void clear() {
        empialib = null;
    }

	public static void closeCam()
	{
        Log.d(TAG, "closeCam");
			
        stopCaptureStream();
	}	
}
