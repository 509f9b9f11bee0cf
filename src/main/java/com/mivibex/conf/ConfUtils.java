/*
 * Formats the current time as year-month-day and hour-minute-second in the default locale, joined
 * by a no-break space.
 */
package com.mivibex.conf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 会议相关的日期格式化工具
 * @hide
 */
public class  ConfUtils {
	
	public static String getDateMore(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\u00A0HH:mm:ss", Locale.getDefault());
		return sdf.format(date).toString() ;
	}
}
