/*
 * Base for configuration models. The constructor stores the context, casts its application context
 * to MPUApplication and keeps that object's SharedTools for subclasses, which supply initConfig.
 */
package com.mivibex.control;

import android.content.Context;

import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

public abstract class ConfigModel {

	protected Context context;
	protected SharedTools sharedTools;
	protected MPUApplication mpu;

	
	public ConfigModel(Context context) {
		super();
		this.context = context;
		mpu=(MPUApplication) context.getApplicationContext();
		sharedTools=mpu.getSharedTools(); 
	}
	
	public abstract void initConfig();
	
}
