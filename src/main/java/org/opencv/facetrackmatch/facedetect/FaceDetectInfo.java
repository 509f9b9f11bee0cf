package org.opencv.facetrackmatch.facedetect;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class FaceDetectInfo
{
	public Bitmap faceBitmap;
	public String faceFileName;	// 人脸局部图	
	public String faceName;		// 人脸名字/比对上的名字
	public int matchScore;
	public int matchIndex;
	public RectF rectF;
	public long ts;
	public int trackcnt;

	public int candNum;
	/**
	 * canList always holds MAXCANNUM pre-made entries; candNum tells how many of them are in use
	 * and starts at 0.
	 */
	public candidateInfo[] canList;
	public boolean b_comparison_save;
	
	public class candidateInfo {
		public int Score;
		public int MainIndex;
		public String ImgPath;
		public String Info;
	}
	
	public final int MAXCANNUM = 5;

	public FaceDetectInfo(Bitmap faceBitmap, String faceFileName,
						  String faceName, int matchScore, int matchIndex) {
		
		setValue(faceBitmap, faceFileName, faceName, matchScore, matchIndex);
	}

	public FaceDetectInfo(Bitmap faceBitmap, String faceFileName,
						  String faceName, RectF rf)
	{
		// Only this constructor sets ts and rectF; the other leaves them 0 and null.
		ts = System.currentTimeMillis();
		rectF = rf;
		
		// A score and index of -1 mark a face that has not been matched yet.
		setValue(faceBitmap, faceFileName, faceName, -1, -1);
	}

	private void setValue(Bitmap faceBitmap, String faceFileName, String faceName, int matchScore, int matchIndex) {
	
		this.faceBitmap = faceBitmap;
		this.faceFileName = faceFileName;
		this.faceName = faceName;
		this.matchScore = matchScore;
		this.matchIndex = matchIndex;
		trackcnt = 0;
		
		candNum = 0;
		// Every call allocates a new array, so earlier candidates are dropped.
		canList = new candidateInfo[MAXCANNUM];
		b_comparison_save = false;
		for (int i=0; i<MAXCANNUM; i++) {
			canList[i] = new candidateInfo();
		}
	}
}
