package org.opencv.facetrackmatch.facedetect;

//人脸存储信息 人脸id路径名
public class FaceData {
	/**
	 * Fields are public and have no defaults other than Java's null and 0.
	 */
	public String name;		
	public int id;
}
