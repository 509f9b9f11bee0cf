package com.mivibex.adapter;

/**
 * Face detection and recognition settings.
 */
public class BVPU_FaceParam {
	public int bFaceDetection;			// 1 = detect faces in the preview
	public int bFaceRecognition;		// 1 = match detected faces
	public int bFaceRecognitionList;	// 1 = show the match list
	public int bFaceSave;				// 1 = save face pictures
	public int iFaceDetectRate;			// detect every n frames
	public int iFaceMatchThrd;			// match score threshold
	public int iFaceSize;				// smallest face size in pixels

	@Override
	public String toString() {
		return "bFaceDetection=" + bFaceDetection + ",bFaceRecognition=" + bFaceRecognition
				+ ",bFaceRecognitionList=" + bFaceRecognitionList + ",bFaceSave=" + bFaceSave
				+ ",iFaceDetectRate=" + iFaceDetectRate + ",iFaceMatchThrd=" + iFaceMatchThrd
				+ ",iFaceSize=" + iFaceSize;
	}
}
