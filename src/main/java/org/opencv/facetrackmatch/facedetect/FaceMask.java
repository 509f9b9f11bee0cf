/*
 * Overlays face boxes on a camera preview and keeps one record per tracking ID for faces cut from
 * the latest preview frame. setPreviewDate stores the current NV21 frame, and setFaceInfo then
 * starts a FaceThread that maps each normalized detection to view pixels, crops it, and updates
 * the concurrent map. New tracks may also be saved and sent for comparison. The thread posts a
 * refresh to the handler, and onDraw, on the UI thread, drops stale records and draws each one red
 * or green by score. A broadcast receiver registered in the constructor writes comparison results
 * back into the records, and onDestroy must be called to unregister it.
 */
package org.opencv.facetrackmatch.facedetect;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talvolio.api.FaceDetecter;
import com.mivibex.adapter.BVPU_FaceParam;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.FaceDetectList;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceMask extends View {

	private static final int MESSAGE_REFRESH = 1;
	private static final String TAG = "FaceMask";
	private Context context;
	private Paint gLocalPaint = null;
	private Paint rLocalPaint = null;
	private Bitmap bitmap;
	private RectF rect = null;
	private MessageReceiver1 receiver1;
	private Handler handler;
	private FaceDetectInfo faceDetectInfo;
	/**
	 * Keyed by tracking ID. FaceThread writes it, onDraw reads and prunes it, and the receiver
	 * updates it; the concurrent map lets onDraw remove entries while iterating keySet.
	 */
	private Map<Integer, FaceDetectInfo> detectInfos = new ConcurrentHashMap<Integer, FaceDetectInfo>();
	/**
	 * Highest tracking ID handled so far; a face is saved and compared only when its ID is larger
	 * than every earlier one, so each such track is submitted once.
	 */
	private int currentTrackId = -1;
	private String pathString = null;
	private MPUApplication mpu;
	private BVPU_FaceParam faceParam;
	private FaceCompareTools compareTools;
	private MPUSavaJPG mpuSavaJPG;
	private FaceDetectList detectList;
	private byte[] mYUVData;
	private int mWidth, mHeight;
	private FaceDetectInfo temDetectInfo;
	private FaceDetectInfo detectInfo;

	public FaceMask(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		this.context = context;
		// Throws ClassCastException unless the application object is an MPUApplication.
		mpu = ( MPUApplication ) this.context.getApplicationContext();
		RegistMessage();
		
		faceParam = mpu.getFaceParam();
		compareTools = new FaceCompareTools( context );
		mpuSavaJPG = null;
		
		gLocalPaint = new Paint();
		gLocalPaint.setColor(0xFF00B4FF);
		gLocalPaint.setStrokeWidth(5.0f);
		gLocalPaint.setStyle(Paint.Style.STROKE);
		gLocalPaint.setTextSize(30);

		rLocalPaint = new Paint();
		rLocalPaint.setColor(Color.RED);
		rLocalPaint.setStrokeWidth(5.0f);
		rLocalPaint.setStyle(Paint.Style.STROKE);
		rLocalPaint.setTextSize(30);

		// The Handler binds to the constructing thread's looper, so invalidate() runs there even
		// though FaceThread posts from the background.
		handler = new Handler() {
			public void handleMessage(Message message) {
				if (message.what == MESSAGE_REFRESH) {
					FaceMask.this.invalidate();
				}
			}
		};
	}
	
	private MPUSavaJPG getMPUSavaJPG() {
		return mpu.getPreviewActivity().getMPUSavaJPG();
	}

	/**
	 * flag is the rotation code 0-3 used by FaceThread; every call spawns a new thread, and
	 * nothing happens when detection is switched off.
	 */
	public void setFaceInfo(
			final FaceDetecter.Face[] faces, final int flag) {
		if(faceParam.bFaceDetection == 1){
			new FaceThread(faces, flag).start();
		}
	}

	public class FaceThread extends Thread {
		
		private FaceDetecter.Face[] faceinfos;
		private int C_ROTATION;

		public FaceThread(FaceDetecter.Face[] faces, int rotation) {
			this.faceinfos = faces;
			this.C_ROTATION = rotation;
		}

		@Override
		public void run() {
			super.run();
			// Holding this lock keeps concurrent FaceThreads from interleaving map updates and the
			// currentTrackId check; onDraw does not take it.
			synchronized (detectInfos) {
			
			// Past 256 records the whole map is emptied rather than trimmed.
			if (detectInfos.size() > 256) {
				detectInfos.clear();
			}
			
			// A null batch still requests a redraw, so onDraw can expire boxes whose faces are
			// gone.
			if (faceinfos == null) {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
				return;
			}

			for (FaceDetecter.Face face : faceinfos) {
				// rect is the box stored and drawn on screen; rectF is the crop region, in view
				// pixels, for saveFaceBitmap. Case 0 on a 1000x500 view with left .2, top .1,
				// right .4, bottom .5 gives rectF (100,300,500,400) and rect (200,50,400,250).
				rect = new RectF();
				RectF rectF = new RectF();
				switch (this.C_ROTATION) {
				case 0:
					rectF.set(getWidth() * face.top, getHeight()
							* (1 - face.right), getWidth()
							* face.bottom, getHeight()
							* (1 - face.left));
					rect.set(getWidth() * face.left, getHeight()
							* face.top, getWidth()
							* face.right, getHeight()
							* face.bottom);
					break;
				case 1:
					rectF.set(getWidth() * (1 - face.bottom),
							getHeight() * (1 - face.right),
							getWidth() * (1 - face.top), getHeight()
									* (1 - face.left));
					rect.set(getWidth() * (1 - face.right),
							getHeight() * (1 - face.bottom),
							getWidth() * (1 - face.left), getHeight()
									* (1 - face.top));
					break;
				case 2:
					Log.d(TAG, "getWidth() = " + getWidth());
					Log.d(TAG, "getHeight() = " + getHeight());
					Log.d(TAG, "localFaceInfo.left() = " + face.left);
					Log.d(TAG, "localFaceInfo.top() = " + face.top);
					Log.d(TAG, "localFaceInfo.right() = "
							+ face.right);
					Log.d(TAG, "localFaceInfo.bottom() = "
							+ face.bottom);
					
					rectF.set(getWidth() * face.left,
							getHeight() * face.top, getWidth()
									* face.right, getHeight()
									* face.bottom);
					rect.set(getWidth() * (1 - face.bottom),
							getHeight() * face.left, getWidth()
									* (1 - face.top), getHeight()
									* face.right);
					break;
				case 3:
					rectF.set(getWidth() * (1 - face.right),
							getHeight() * (1 - face.bottom),
							getWidth() * (1 - face.left), getHeight()
									* (1 - face.top));
					rect.set(getWidth() * face.top, getHeight()
							* (1 - face.right), getWidth()
							* face.bottom, getHeight()
							* (1 - face.left));
					break;
				default:
					// An unknown rotation ends the whole batch without sending the refresh
					// message.
					return;
				}
				
				bitmap = saveFaceBitmap(rectF);
				// A failed crop (no frame yet, or region outside the frame) skips the face without
				// touching its record.
				if (bitmap == null) {
					continue;
				}
				
				temDetectInfo = detectInfos.get(Integer
						.valueOf(face.trackingID));
				if (temDetectInfo == null) {
					temDetectInfo = new FaceDetectInfo(
							bitmap, "", face.trackingID + "", rect);
					detectInfos.put(Integer.valueOf
							(face.trackingID), temDetectInfo);
				} else {
					// Refreshing ts keeps the record inside onDraw's 200 ms lifetime.
					temDetectInfo.ts = System.currentTimeMillis();
					temDetectInfo.faceBitmap = bitmap;
					temDetectInfo.rectF = rect;
				}

				if (currentTrackId < face.trackingID) {
					currentTrackId = face.trackingID;
					
					// With saving on, the crop goes to the all-faces path; with only recognition
					// on, it goes to the temporary path. The returned path feeds the comparison
					// request.
					if(faceParam.bFaceSave == 1
							|| faceParam.bFaceRecognition == 1){
						String type = MPUPath.MPU_PATH_FACE_ALL;
						if(faceParam.bFaceSave != 1)
							type = MPUPath.MPU_PATH_FACE_TMP;
						pathString = getMPUSavaJPG().savaFaceBitmap(
								bitmap, type, faceParam.bFaceSave == 1);
					}
					if(faceParam.bFaceRecognition == 1){
						// The request ID is the tracking ID as text, which the receiver parses
						// back to find this record.
						compareTools.FaceComparison("" + face.trackingID,
								pathString, "localdb", 600, 5);
					}
					
					// The 50 ms pause runs while the detectInfos lock is still held, so it delays
					// any other waiting FaceThread.
					try {
						sleep(50L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			Message message = new Message();
			message.what = MESSAGE_REFRESH;
			handler.sendMessage(message);
			}
		}
	}

	public void setFaceDetectList(FaceDetectList faceDetectList) {
		this.detectList = faceDetectList;
	}
	
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		detectList.clearAll();
		
		if ( detectInfos == null ) {
			
		} else {
			try{
				for (int id : detectInfos.keySet()) {
					faceDetectInfo = detectInfos.get(id);
					
					// A record stamped at 1000 ms and drawn at 1250 ms is 250 ms old, so it is
					// removed instead of drawn.
					if (System.currentTimeMillis() - faceDetectInfo.ts > 200) {
						detectInfos.remove(id);
					} else {
						if (faceDetectInfo.matchScore >= faceParam.iFaceMatchThrd) {
							canvas.drawRect(faceDetectInfo.rectF, rLocalPaint);
							canvas.drawText(faceDetectInfo.faceName,
									faceDetectInfo.rectF.left, faceDetectInfo.rectF.top - 10, rLocalPaint);
							detectList.addRedItem( faceDetectInfo );
							
							//保存抓拍比对人脸图片
							if(!faceDetectInfo.b_comparison_save){
								faceDetectInfo.b_comparison_save = true;
								getMPUSavaJPG().savaFaceBitmap(
										faceDetectInfo.faceBitmap, MPUPath.MPU_PATH_FACE_COM, faceParam.bFaceSave == 1);
							}
						} else {
							detectList.addGreenItem( faceDetectInfo );
							canvas.drawRect(faceDetectInfo.rectF, gLocalPaint);
							canvas.drawText(faceDetectInfo.faceName,
									faceDetectInfo.rectF.left, faceDetectInfo.rectF.top - 10, gLocalPaint);
						}
					}
				}
			}catch (Exception e){
				
			}

			// The list is filled on every draw, but it is shown again only when the list option is
			// on.
			if(faceParam.bFaceRecognitionList == 1){
				detectList.refreshList();
			}
		}
	}

	/**
	 * Keeps the caller's array reference; width and height must describe that NV21 buffer, because
	 * saveFaceBitmap reads all three together.
	 */
	public void setPreviewDate(byte[] data, int width, int height){
		mYUVData = data;
		mWidth = width;
		mHeight = height;
	}
	
	/**
	 * Scales view coordinates to frame coordinates, encodes that region as JPEG at quality 90, and
	 * decodes it to a Bitmap. Any exception is logged and yields null. On a 1000x500 view with a
	 * 2000x1000 frame, (100,300,500,400) becomes (200,600,1000,800).
	 */
	private Bitmap saveFaceBitmap( RectF faceRectF ) {
		Bitmap bitmap = null;
		try{
			YuvImage image = new YuvImage(mYUVData, ImageFormat.NV21, mWidth, mHeight, null);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Matrix matrix = new Matrix();
			float[] src = new float[4];
			src[0] = faceRectF.left;
			src[1] = faceRectF.top;
			src[2] = faceRectF.right;
			src[3] = faceRectF.bottom;
			matrix.postScale((float) mWidth / getWidth(), (float) mHeight / getHeight());
			matrix.mapPoints(src);
			Rect rect = new Rect(Math.round(src[0]), Math.round(src[1]), Math.round(src[2]), Math.round(src[3]));
			// Rotated mappings can leave top below bottom, so the two are XOR-swapped; left and
			// right are not reordered.
			if (rect.top > rect.bottom) {
				rect.top ^= rect.bottom;
				rect.bottom ^= rect.top;
				rect.top ^= rect.bottom;
			}
			stream.reset();
			image.compressToJpeg(rect, 90, stream);
			stream.flush();
			bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
			stream.close();
		}catch(Exception e){
			Log.e(TAG, "saveFaceBitmap failed", e);
		}
		return bitmap;
	}
	
	public void RegistMessage()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.THID.FaceSDK.intent.action.RESULT_MESSAGE");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		receiver1 = new MessageReceiver1();
		context.registerReceiver(receiver1, filter);			
	}

	public void onDestroy(){
		UnregisterReceiver();
	}
	
	private void UnregisterReceiver()
	{
		context.unregisterReceiver(receiver1);
	}
	
	public class MessageReceiver1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra("MSG_output");
			String reqid = intent.getStringExtra("MSG_reqid");
			// Enrollment results share this broadcast action but are not tracking IDs, so they are
			// ignored here.
			if (reqid.equals("faceidaddperson")) {

				return;
			}

			int intReqID = Integer.valueOf(reqid);

			detectInfo = detectInfos.get(Integer.valueOf(intReqID));
			if (detectInfo == null) {
				return;
			}
				
			try {
				JSONObject jObject = new JSONObject(result);
				JSONArray jCandidateList = jObject.getJSONArray("candidateList");

				// An empty candidate list sets the score to 0, so the record is drawn green.
				if (jCandidateList.length() <= 0) {
					detectInfo.matchScore = 0;
				} else {
					detectInfo.candNum = jCandidateList.length();
					// Candidates beyond MAXCANNUM are dropped, since canList has only that many
					// slots.
					if (detectInfo.candNum > detectInfo.MAXCANNUM) {
						detectInfo.candNum = detectInfo.MAXCANNUM;
					}

					for (int i = 0; i < detectInfo.candNum; i++)
					{
						JSONObject candidateinfo = jCandidateList.getJSONObject(i);			
						detectInfo.canList[i].Info = candidateinfo.getString("Info");
						detectInfo.canList[i].Score = candidateinfo.getInt("Score");
						detectInfo.canList[i].MainIndex = candidateinfo.getInt("MainIndex");
						detectInfo.canList[i].ImgPath = candidateinfo.getString("ImgPath");
						
						// Keeps the highest-scoring candidate, and with <= a later tie wins. The
						// name lies between "Name" plus 5 characters and "Detail": with "Name" at
						// 0 and "Detail" at 12 it is substring(5,12).
						if(detectInfo.matchScore <= detectInfo.canList[i].Score){
							detectInfo.matchScore = detectInfo.canList[i].Score;
							detectInfo.matchIndex = detectInfo.canList[i].MainIndex;
							
							String info = detectInfo.canList[i].Info;
							int startIndex = info.indexOf("Name") + 5;
							int endIndex = info.indexOf("Detail");
							String name = info.substring(startIndex, endIndex);
							detectInfo.faceName = " " + name;
						}
					}
					
					if(detectInfo.matchScore >= faceParam.iFaceMatchThrd){
						
					}else{
						
					}
				}						
			} catch (Exception ex) {

			}
		}
	}
}
