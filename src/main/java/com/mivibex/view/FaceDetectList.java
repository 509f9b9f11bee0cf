/*
 * Shows two floating lists of detected faces, one for the green group and one for the red group,
 * at the top of the screen. The constructor needs an Activity as the context, reads the display
 * width to place the windows and adds both list views to the window manager. Callers add items,
 * then call refreshList to show any list that is not empty, clearAll to empty and hide both, and
 * removeView to detach the windows.
 */
package com.mivibex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;

import org.opencv.facetrackmatch.facedetect.FaceDetectInfo;
import org.opencv.facetrackmatch.facedetect.FaceListAdapter;

public class FaceDetectList{
	private Activity activity;
	WindowManager mWindowManager          = null;
    ListView mListView                    = null; 
    ListView nListView                    = null; 
    ArrayList<FaceDetectInfo> greenFaceInfos = null;
    ArrayList<FaceDetectInfo> redFaceInfos   = null;
    FaceListAdapter greenListAdapter      = null;
    FaceListAdapter redListAdapter        = null;
    private String TAG                    = "FaceDetectList";		
	/**
	 * Replaced in the constructor by a value worked out from the display width.
	 */
	int mWPOffsetX = 2348;
	int mWPOffsetY =0;
	 
	public FaceDetectList(Context context)
	{	
		activity     = (Activity)context;
		
		/*****窗口浮在右上角********************/
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay(); 
		display.getMetrics(dm);
		
		// 212 is the window width set below; for a 1920-pixel-wide display this gives x = 1708, so
		// the left-aligned list ends at the right edge.
		mWPOffsetX = dm.widthPixels - 212;
		
		mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		
		greenFaceInfos = new ArrayList<FaceDetectInfo>();
		redFaceInfos   = new ArrayList<FaceDetectInfo>();
		// Each adapter wraps its own list, so adding to a list and then notifying its adapter is
		// what shows new rows.
		greenListAdapter = new FaceListAdapter(activity,greenFaceInfos,200);
		redListAdapter = new FaceListAdapter(activity,redFaceInfos,100);
		mListView = new ListView(context); 
		mListView.setAdapter(greenListAdapter);
		nListView = new ListView(context);
		nListView.setAdapter(redListAdapter);
		
		WindowManager.LayoutParams wmParams=new WindowManager.LayoutParams();
		wmParams.format = PixelFormat.RGBA_8888; //该Type描述的是形成的窗口的格式，此处为透明背景
	    wmParams.flags = 40;
		wmParams.gravity = Gravity.LEFT|Gravity.TOP; 
		wmParams.x = mWPOffsetX; //坐标偏移
		wmParams.y = mWPOffsetY;
		//固定宽度的大小等于你浮动窗口的宽度，高度同理  
        wmParams.width  = 212;
	    wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    
	    mWindowManager.addView(mListView, wmParams); 
	    
		// The same params are reused with right gravity, so x is now measured from the right edge;
		// with the 1920 example this list sits 1708 px from the right edge, which is the left edge
		// of the screen.
		wmParams.gravity = Gravity.RIGHT|Gravity.TOP; 
	    
	    mWindowManager.addView(nListView, wmParams);
	}
	
	public void  clearAll()
	{
		greenFaceInfos.clear();
		redFaceInfos.clear();
		greenListAdapter.notifyDataSetChanged();
		redListAdapter.notifyDataSetChanged();
		
		// Only the red list view is checked for null here, and both list views are hidden only
		// when it is still attached.
		if(null!=nListView){			
			nListView.setVisibility(View.INVISIBLE);
			mListView.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Only adds to the backing list; the rows appear only after refreshList notifies the adapter.
	 */
	public void  addGreenItem(FaceDetectInfo faceInfo)
	{		
		greenFaceInfos.add(faceInfo);
	}
	public void  addRedItem(FaceDetectInfo faceInfo)
	{		
		redFaceInfos.add(faceInfo);
	}
	/**
	 * An empty list is left as it is, so a list hidden by clearAll stays hidden until it gets
	 * items again.
	 */
	public void  refreshList()
	{
		if( mListView!=null && greenFaceInfos.size()>0)
		{	
			mListView.setVisibility(View.VISIBLE);
			greenListAdapter.notifyDataSetChanged();
		}
		
		if(nListView!=null && redFaceInfos.size()>0){			
			nListView.setVisibility(View.VISIBLE);
			redListAdapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * The fields are nulled after removal, so a second call does nothing and later refreshList
	 * calls skip the removed views.
	 */
	public void  removeView()
	{	
		if(mListView!=null){
			mWindowManager.removeViewImmediate(mListView);
			mListView = null;
		}
		
		if(nListView!=null){
			mWindowManager.removeViewImmediate(nListView);
			nListView = null;
		}
	}
	
}
