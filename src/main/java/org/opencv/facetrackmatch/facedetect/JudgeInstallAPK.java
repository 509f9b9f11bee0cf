/*
 * Reports whether an application package is present on the device.
 */
package org.opencv.facetrackmatch.facedetect;

import android.content.Context;
import android.content.pm.PackageManager;

public class JudgeInstallAPK {
	
	private Context context;

	public JudgeInstallAPK(Context context){
		this.context = context;
	}
	
	/**
	 * A null or empty name gives false. Otherwise getApplicationInfo succeeds for installed
	 * packages, and with GET_UNINSTALLED_PACKAGES also for ones uninstalled with their data kept.
	 * NameNotFoundException gives false.
	 */
	public boolean checkApkExist(String packageName) {  
	     if (packageName == null || "".equals(packageName)) {
	         return false;  
	     } else {
	          try {  
	              context.getPackageManager().getApplicationInfo(packageName,  
	                         PackageManager.GET_UNINSTALLED_PACKAGES);  
	                  return true;  
	          } catch (PackageManager.NameNotFoundException e) {  
	                  return false;           
	          }  
	      }  
	}
}
