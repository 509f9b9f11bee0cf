/*
 * Holds one face's bitmap, file name, display name, best match score and index, and a fixed set of
 * candidate slots filled from comparison results.
 */
package org.opencv.facetrackmatch.facedetect;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public class FaceMatchInfo {

	public SoftReference<Bitmap> faceSRBitmap;
	public Bitmap faceBitmap;
	public String faceFileName;
	public String faceName;
	public int matchScore;
	public int matchIndex;
	public int trackcnt;// 连续查询标志
	public boolean b_comparison_save;//对比人脸图片存储标志
	
	public int candNum; // 候选人个数
	public candidateInfo canList[]; // 候选人列表

	public final int MAXCANNUM = 5;
	
	public class candidateInfo {
		public String Info; // 候选人信息
		public int Score; // 候选人得分
		public int MainIndex;
		public String ImgPath; // 人脸库中候选人照片路径
	}

	/**
	 * A score and index of -1 mark a face with no match result yet.
	 */
	public FaceMatchInfo(Bitmap faceBitmap, String faceFileName, String faceName) {
		setValue( faceBitmap, faceFileName, faceName, -1, -1);
	}
	
	public FaceMatchInfo( Bitmap faceBitmap, String faceFileName, String faceName, 
			int matchScore, int matchIndex) {
		setValue( faceBitmap, faceFileName, faceName, matchScore, matchIndex );
	}

	private void setValue( Bitmap faceBitmap, String faceFileName, String faceName, int matchScore,
			int matchIndex){
		this.faceBitmap = faceBitmap;
		// Keeps a soft reference to the same bitmap alongside the strong one.
		this.faceSRBitmap = new SoftReference<Bitmap>(faceBitmap);
		this.faceFileName = faceFileName;
		this.faceName = faceName;
		this.matchScore = matchScore;
		this.matchIndex = matchIndex;
		this.trackcnt = 0;
		this.candNum = 0;
		// All MAXCANNUM slots are created up front, so callers fill fields directly by index below
		// candNum.
		this.canList = new candidateInfo[MAXCANNUM];
		this.b_comparison_save = false;
		for (int i = 0; i < MAXCANNUM; i++) {
			this.canList[i] = new candidateInfo();
		}
	}
}
