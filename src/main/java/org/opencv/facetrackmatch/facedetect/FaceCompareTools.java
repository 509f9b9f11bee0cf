package org.opencv.facetrackmatch.facedetect;

import THID.SDKTest.THIDServiceTest.THIDServiceAPI;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

public class FaceCompareTools 
{
	private Context context = null;

	/**
	 * 图片比对工具类
	 */
	public FaceCompareTools(Context context) {
		this.context = context;
	}

	/*
	 * 启动图片比对服务
	 * @param STR:THIDProtocal头信息
	 * @param tag：标签
	 * @param jsonRespond：json格式的比对参数
	 * return：总是返回0
	 * */
	private int CallFaceIDService(String STR, String tag,String jsonRespond) {
		// Fire-and-forget: the service is started through an Intent, and the comparison result is
		// not returned here.
		Intent intent = THIDServiceAPI.GenTHIDServiceIntent(6
				,STR, tag, jsonRespond);
		this.context.startService(intent);
		return 0;
	}

	/*
	 * 设置比对参数
	 * @param：base64PicFile：比对图片
	 *         minMaxReturn
	 *         minPicMatchDegree
	 * return：json字符串
	 * */
	private String SetTHIDFaceIDArg(String base64PicFile, int minMaxReturn, int minPicMatchDegree) {
		String ArgStr = "";
		
		//make json
		Gson gson = new Gson();
		// The arguments are serialised to JSON by Gson from the THIDFaceIDArg1vN object's fields.
		ArgStr = gson.toJson(new THIDServiceAPI.THIDFaceIDArg1vN(base64PicFile, minMaxReturn, minPicMatchDegree));

		return ArgStr;
	}

	/*
	 * 开放给外部的本类接口
	 * 
	 * @param STR:THIDProtocal头信息;tag:标签
	 * @param base64PicFile：待比对图片
	 * @param minMaxReturn
	 * @param minPicMatchDegree
	 * */
	public int FaceComparison(String STR, String tag, String base64PicFile
			, int minMaxReturn, int minPicMatchDegree) 
	{		
		String argStr = SetTHIDFaceIDArg(base64PicFile, minMaxReturn, minPicMatchDegree);

		// Always 0, whatever happens to the service request.
		return CallFaceIDService(STR, tag, argStr);
	}	
}
