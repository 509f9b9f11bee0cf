/*
 * Sends Sony-protocol zoom commands over its own serial port, which is opened at 9600 baud on the
 * first call and reused after that. A stop request sends one fixed frame and returns. When bStop
 * is 0, zoom in and zoom out each write a fixed frame, and every other command writes nothing.
 */
package com.mivibex.control;

import android.content.Context;

import com.mivibex.adapter.BVCU_PTZ_Command;
import com.mivibex.adapter.BVCU_PUCFG_PTZControl;

/**   
 *   
 *
 * 类功能描述：SONY协议
 */
public class SonyProtocolControl {
	private static SerialPortControl mSpc = new SerialPortControl();
	
	public static void control(BVCU_PUCFG_PTZControl ptzControl,Context context) {
		String path = "";
		// A non-zero result means the port could not be opened, and the request is dropped.
		int res = mSpc.open(path, 9600, 0);
		if (res != 0) {
			return;
		}
		
		if (ptzControl.bStop == 1) {
			byte[] data = new byte[] {};
			mSpc.write(data);
			return;
		}
		
		if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_ZOOM_DEC) {//变倍-
			if (ptzControl.bStop == 0) {				
				byte[] data = new byte[] {};
				mSpc.write(data);
			}			
		} else if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_ZOOM_INC) {//变倍+
			if (ptzControl.bStop == 0) {
				byte[] data = new byte[] {};
				mSpc.write(data);
			}			
		} 
	}

}
