package com.mivibex.mpu.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;
import android.os.IWtWdPowerService;
import android.os.ServiceManager;
import android.os.WtWdPowerManager;
import android.os.WtWdPowerService;

import com.mivibex.control.WtWdPowerUtils;
import com.zenlezo.autosdk.user.HyteraUserManagerService;
import com.zenlezo.autosdk.user.IHyteraUserManager;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part under Robolectric (src/test/resources/robolectric.properties names it and its shadows): the device
 * that the app runs on gets what a phone has (an H.264 encoder, a back and a front camera, mounted storage) and the
 * vendor ROM services of its model (-Dmpu.model=...), then MPUApplication starts as it is.
 */
public class HostMPUApplication extends MPUApplication {
	private static final String HYTERA_USER_SERVICE = "com.zenlezo.HyUserManage.IHyteraUserManager";

	@Override
	public void onCreate() {
		if (System.getProperty("mpu.model") != null) {
			ShadowBuild.setModel(System.getProperty("mpu.model"));
		}
		installDevice();
		super.onCreate();
	}

	/** The host's camera: takePicture hands over a JPEG of the picture size, as a phone camera does. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			Camera.Size size = getParameters().getPictureSize();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.JPEG, 90, out);
			super.takePicture(shutter, raw, null);
			if (jpeg != null) {
				jpeg.onPictureTaken(out.toByteArray(), null);
			}
		}
	}

	/** The vendor ROM's system services: "wtwd_power" is a WtWdPowerManager where its service runs. */
	@Implements(className = ShadowContextImpl.CLASS_NAME)
	public static class VendorContext extends ShadowContextImpl {
		@RealObject
		private Context context;

		@Implementation
		@Override
		protected Object getSystemService(String name) {
			if (WtWdPowerUtils.WTWD_POWER_SERVICE.equals(name) && ServiceManager.checkService(name) != null) {
				return new WtWdPowerManager(context);
			}
			return super.getSystemService(name);
		}
	}

	/** The vendor ROM services that a model's code looks up by name run on that model's device only. */
	public static void installVendorServices() {
		ShadowServiceManager.addBinderService(WtWdPowerUtils.WTWD_POWER_SERVICE, IWtWdPowerService.class,
				new WtWdPowerService());
		ShadowServiceManager.setServiceAvailability(WtWdPowerUtils.WTWD_POWER_SERVICE,
				"len6737t_36_n".equals(Build.MODEL));
		ShadowServiceManager.addBinderService(HYTERA_USER_SERVICE, IHyteraUserManager.class,
				new HyteraUserManagerService());
		ShadowServiceManager.setServiceAvailability(HYTERA_USER_SERVICE, "msm8953 for arm64".equals(Build.MODEL));
	}

	private static MediaFormat avc() {
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
		return format;
	}

	public static void installDevice() {
		ShadowMediaCodecList.reset();
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
				.setName("host.h264.encoder")
				.setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
						.setMediaFormat(avc())
						.setIsEncoder(true)
						.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
						.build())
				.build());
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
		// both cameras zoom in five steps up to 4x and have a torch; the host keeps these parameters per camera
		for (int id = 0; id < 2; id++) {
			Camera camera = Camera.open(id);
			Camera.Parameters parameters = camera.getParameters();
			parameters.set("zoom-supported", "true");
			parameters.set("max-zoom", 4);
			parameters.set("zoom", 0);
			parameters.set("zoom-ratios", "100,150,200,300,400");
			parameters.set("flash-mode-values", "off,on,auto,torch");
			camera.setParameters(parameters);
			camera.release();
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the microphone hears silence and gives it at the pace it records
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				try {
					Thread.sleep(sizeInBytes * 1000L / (record.getSampleRate() * record.getChannelCount() * 2));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return sizeInBytes;
			}
		});
		// the storage has 4 GB, 2 GB of it free
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
		// every sound the app plays lasts a fifth of a second
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(200, 0));
		installVendorServices();
	}
}
