/*
 * Maps between a stored language index and a Locale. LanguageSet applies the index kept in the
 * preview entity to the context's resources, and getDefaultlanguage derives an index from the
 * current locale. Index 0 is simplified Chinese, 1 Taiwan, 2 US and 3 Italy.
 */
package com.mivibex.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.mivibex.mpu.service.MPUApplication;

import java.util.Locale;

public class MPULanguage {
	public static void LanguageSet(Context context){
		MPUApplication mpu = (MPUApplication) context.getApplicationContext();
		int language=mpu.getPreviewEntity().getLanguage();
		// An index of -1 leaves the configuration untouched.
		if (language!=-1){
			// Any index outside 0 to 3 leaves this null, and the null is still written into the
			// configuration below.
			Locale myLocale = null;
			switch(language){
			case 0:
				myLocale = Locale.SIMPLIFIED_CHINESE;
				break;
			case 1:
				myLocale = Locale.TAIWAN;
				break;
			case 2:
				myLocale = Locale.US;
				break;
			case 3:
  				myLocale = Locale.ITALY;
				break;
			}
			
	        Resources resources = context.getResources(); 
	        Configuration config = resources.getConfiguration(); 
	        DisplayMetrics dm = resources.getDisplayMetrics();
	        config.locale = myLocale; 
	        resources.updateConfiguration(config, dm);
		}
    }
	
	public static int getDefaultlanguage(Context context){
		int language=0;

		Resources resources = context.getResources(); 
		Configuration config= resources.getConfiguration();
		if (config.locale.equals(Locale.SIMPLIFIED_CHINESE)){
			language=0;
		}else if (config.locale.equals(Locale.TAIWAN)){
			language=1;
		}else if (config.locale.equals(Locale.ITALY)){
			language=3;
		}else{
			// Every locale not matched above, US included, maps to 2.
			language=2;
		}

		return language;
	}

}
