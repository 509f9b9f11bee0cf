/*
 * Writes a caller-supplied frame to the Pelco-D port shared with Pelco_dControl, opening the port
 * if needed, but only on the one device model the check matches.
 */
package com.mivibex.control;

import android.os.Build;

/**   
 *   
 *
 * 类功能描述：Pelco_d 协议状态控制类   
 */
public class Pelco_d_StatusControl {
	
	public static void pelco_d_control(byte[] data) {
		if (!Build.MODEL.equals("")) {
		    return;
	    }
		int res = Pelco_dControl.mSpc.open("", 2400, 0);
		if (res != 0) {
			return;
		}
		Pelco_dControl.mSpc.write(data);
	}
}
