/*
 * Enrolls a person into the face library through an external service. faceStorage builds a JSON
 * add-person command from a name and description and starts the service with request ID
 * "faceidaddperson", passing the image path as the service ID. A receiver registered in the
 * constructor listens for result broadcasts and handles only that request ID. It parses the result
 * with Gson and shows a failure toast for a negative person index, or a success toast otherwise.
 * The owner must call UnregisterReceiver.
 */
package org.opencv.facetrackmatch.facedetect;

import THID.SDKTest.THIDServiceTest.THIDServiceAPI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivibex.common.MPUToast;
import com.mivibex.mpu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceStorageTool {
	
	private Context context;
	private static final String TAG = "FaceTrackTool";
	private MessageReceiver1 receiver1;
	private FaceStorageResult faceStorageResult;
	
	public FaceStorageTool(Context context){
		this.context = context;
		RegistMessage();
	}
	
	/**
	 * Always returns 0 and reports nothing about whether the service started.
	 */
	public int CallFaceIDService( String ReqID, String ServiceID, String Input )
	{
		Intent in = THIDServiceAPI.GenTHIDServiceIntent( 6, ReqID, ServiceID, Input );
		context.startService(in);
		return 0;
	}
	
	public void RegistMessage()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.THID.FaceSDK.intent.action.RESULT_MESSAGE");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		receiver1 = new MessageReceiver1();
		context.registerReceiver(receiver1, filter);	
		Log.d(TAG, "RegistMessage");
	}
	public void UnregisterReceiver()
	{
		Log.d(TAG, "UnregisterReceiver");
		context.unregisterReceiver(receiver1);
	}
	
	/**
	 * Gson fills these private fields from JSON keys of the same names.
	 */
	private class FaceStorageResult{
		private int nPersonIndex;
		private String nPersonfacefeature;
		public int getnPersonIndex() {
			return nPersonIndex;
		}
		public void setnPersonIndex(int nPersonIndex) {
			this.nPersonIndex = nPersonIndex;
		}
		public String getnPersonfacefeature() {
			return nPersonfacefeature;
		}
		public void setnPersonfacefeature(String nPersonfacefeature) {
			this.nPersonfacefeature = nPersonfacefeature;
		}
		
	}
	
	public void faceStorage(final String[] personInfo, String path){
		CallFaceIDService("faceidaddperson", path,
				SetTHIDFaceIDArg(personInfo));
	}
	
	/**
	 * personInfo needs at least two entries, a name then a description. On a JSONException the
	 * method returns the initial empty string.
	 */
	private String SetTHIDFaceIDArg(String[] personInfo) {
		String arg = "";
		try {
			JSONObject faceidarg = new JSONObject();
			faceidarg.put("nCmd", 4);
			faceidarg.put("addPersonName", personInfo[0]);
			faceidarg.put("addPersonDes", personInfo[1]);
			arg = faceidarg.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arg;
	}
	
	public class MessageReceiver1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent
					.getStringExtra("MSG_output");
			String reqid = intent
					.getStringExtra("MSG_reqid");
			// Other request IDs, such as FaceMask's tracking IDs, arrive on the same action and
			// are left alone.
			if (reqid.equals("faceidaddperson")) {
				try{
					Gson gson = new Gson();
					faceStorageResult = gson.fromJson(result, FaceStorageResult.class);
					if(faceStorageResult.getnPersonIndex() < 0){
						MPUToast.makeText(context, context.getString(R.string.FaceFailure), Toast.LENGTH_SHORT).show();
					}else{
						MPUToast.makeText(context, context.getString(R.string.FaceuSccess), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					// Malformed JSON or a missing result is logged, and no toast is shown.
					Log.e(TAG, "faceStorageResult----->" + e.getMessage());
				}
			}else{
				return;
			}
		}
	}
}
