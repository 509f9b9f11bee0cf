/*
 * Keeps the preview activity's external-storage flags, mass-storage mode and file logging in step
 * with storage media broadcasts, and returns at once while no preview activity exists. Mount,
 * unmount, eject and every other action each set the activity's available and writeable flags.
 * SharedTools carries state between broadcasts: a one-time flag with a storage count, and a record
 * path saved at eject that a later mount can restore on one device model. Eject clears all log4j
 * appenders and mount reconfigures them, so logging only runs while media is mounted.
 */
package com.mivibex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivibex.control.UMSControl;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

import org.apache.log4j.Logger;

public class StorageMediaStateBroadCastReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
	  MPUApplication application=(MPUApplication) context.getApplicationContext();

	  SharedTools tool=application.getSharedTools();

	  String action=intent.getAction();

	  VideoPreviewActivity activity=application.getPreviewActivity();
	  
	  if(activity==null){
		  return;
	  }

	  UMSControl umsControl=new UMSControl(activity);

	  // Runs once per stored preference set: the storage count is recorded and the flag set to 1,
	  // so later broadcasts skip the listing.
	  if(tool.getShareInt("jtemp", 0)==0){
          int size=MPUPath.listAvaliableStorage(context).size();
		  tool.setShareInt("m_counts", size);
		  tool.setShareInt("jtemp", 1);
	  }

	  try{
		if(Intent.ACTION_MEDIA_MOUNTED.equals(action)){
		  // When Utils.isEject reports true, a mount still leaves storage flagged unavailable and
		  // mass-storage mode untouched.
		  if(Utils.isEject(activity,tool)){

			  activity.mExternalStorageAvailable=false;
			  activity.mExternalStorageWriteable=false;

		  }else{
	
			  	// On one device model, the record path saved by the eject branch is restored, but
			  	// only if the load config says that path still exists.
			  	if(android.os.Build.MODEL.equals("h603t")){
			  		
			  		if(application.getLoadConfig()!=null){
			  			
			  		  String userPath=tool.getShareString("before_eject_user_path", "");
			  		  
			  		  if(application.getLoadConfig().pathExist(userPath)){
			  			  
			  			tool.setShareString("record_path", userPath);
			  			
			  		  }
			  		  
			  		}
			  		
			  	}
		
			    activity.dealWithPathProblem();

				activity.mExternalStorageAvailable = true;
				activity.mExternalStorageWriteable = true;
                umsControl.exitMassStorage();
                // Reconfigures file logging, which the eject branch stripped by removing every
                // root appender.
                MPULog.configureFileAppender();
                
				// log power-on once, on the first mount after boot
				if(application.isBoot())
				{
					MPULog.InfoForPower(context, getClass(),MPULog.MessageType.STATUS, "开机");
					application.setBoot(false);
				}
				
	      }		
		}else if(Intent.ACTION_MEDIA_UNMOUNTED.equals(action)){
			
			// On this one model storage stays flagged available after unmount, eject or any other
			// action; all other models get false.
			if(android.os.Build.MODEL.equals("JW7127")){
				
				activity.mExternalStorageAvailable=true;
				activity.mExternalStorageWriteable=true;
				
			}else{
				
				activity.mExternalStorageAvailable=false;
				activity.mExternalStorageWriteable=false;
				
			}
			
		}else if(Intent.ACTION_MEDIA_EJECT.equals(action)){
			
			if(android.os.Build.MODEL.equals("JW7127")){
				
				dealPathProblem(context);
	
				umsControl.entryMassStorage();
				
			}else{
				
				// Saves the current record path for the mount branch before entering mass storage,
				// and only when Utils.isEject is false.
				if(!Utils.isEject(activity,tool)){
				
					tool.setShareString("before_eject_user_path", MPUPath.MPU_USER_PATH_RECORD);
										
					umsControl.entryMassStorage();
					
				}
				
			}
			
			if(android.os.Build.MODEL.equals("JW7127")){
				
				activity.mExternalStorageAvailable=true;
				activity.mExternalStorageWriteable=true;
				
			}else{
				
				activity.mExternalStorageAvailable=false;
				activity.mExternalStorageWriteable=false;
				
			}

			// Detaches every appender from the log4j root logger, so nothing is logged until a
			// mount reconfigures the file appender.
			Logger.getRootLogger().removeAllAppenders();
			
		}else{
			
			if(android.os.Build.MODEL.equals("JW7127")){
				
				activity.mExternalStorageAvailable=true;
				activity.mExternalStorageWriteable=true;
				
			}else{
				
				activity.mExternalStorageAvailable=false;
				activity.mExternalStorageWriteable=false;
				
			}
			
		}
	  }catch(Exception e){
		// Any failure is printed and swallowed, so the flags may be left partly updated.
		e.printStackTrace();
	  }

	}
	
	/**
	 * Points the user record path at MPUPath.getBuiltPath, then switches the path set to the
	 * custom one when the config reports it writable, else to the common one.
	 */
	private void dealPathProblem(Context context){
		
		MPULoadConfig loadConfig=new MPULoadConfig(context);
		MPUPath.MPU_USER_PATH_RECORD=MPUPath.getBuiltPath(context);
		MPUPath.updatePath(loadConfig.isWrite(MPUPath.MPU_PATH_CUSTOMIZE)?MPUPath.MPU_PATH_CUSTOMIZE:MPUPath.MPU_PATH_COMMON);
		
	}

}
