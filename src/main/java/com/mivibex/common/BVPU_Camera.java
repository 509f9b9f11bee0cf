package com.mivibex.common;

import android.hardware.Camera;

/**
 * Holds a camera handle and its helper so both can be passed around together; it does no work of
 * its own.
 */
public class BVPU_Camera {

	/* 镜头操作 */
	private Camera camera; /* 镜头控制句柄 */
	private MPUCameraUtil cameraUtil; /* 摄像头管理 */

	/**
	 * @return the camera
	 */
	public Camera getCamera() {
		return camera;
	}

	/**
	 * @param camera
	 *            the camera to set
	 */
	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	/**
	 * @return the cameraUtil
	 */
	public MPUCameraUtil getCameraUtil() {
		return cameraUtil;
	}

	/**
	 * @param cameraUtil
	 *            the cameraUtil to set
	 */
	public void setCameraUtil(MPUCameraUtil cameraUtil) {
		this.cameraUtil = cameraUtil;
	}

}
