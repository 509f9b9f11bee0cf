/*
 * Turns a PTZ control request into Pelco-D frames sent over one shared static SerialPortControl,
 * which is opened at 2400 baud on the first call and reused after that. A stop request sends one
 * fixed frame and returns. Otherwise the command picks the frame. For the four directions the pan
 * speed, tilt speed and checksum are derived from iParam2, while zoom, focus and aperture send
 * fixed frames.
 */
package com.mivibex.control;

import android.content.Context;
import android.os.Build;

import com.mivibex.adapter.BVCU_PTZ_Command;
import com.mivibex.adapter.BVCU_PUCFG_PTZControl;

/**
 * 
 *
 * 类功能描述：Pelco_d协议控制类
 */
public class Pelco_dControl {
	/**
	 * Public and static so that Pelco_d_StatusControl writes through the same port; whichever
	 * class opens it first fixes its device and baud rate.
	 */
	public static SerialPortControl mSpc = new SerialPortControl();
	
	public static void pelco_d_control(BVCU_PUCFG_PTZControl ptzControl,Context context) {
		String path = "";
		if (Build.MODEL.equals("")) {
			path = "";
		}
		// A non-zero result means the port could not be opened, and nothing is sent.
		int res = mSpc.open(path, 2400, 0);
		if (res != 0) {
			return;
		}
		
		// A bStop of 1 sends one fixed frame whatever iPTZCommand is; the branches below send only
		// when bStop is 0, so any other value writes nothing.
		if (ptzControl.bStop == 1) {
			byte[] data = new byte[] {};
			mSpc.write(data);
			return;
		}
		
		// Scales iParam2 into the speed byte: iParam2 = 5 gives 5*4+3 = 23 (0x17). The byte cast
		// keeps only the low 8 bits, so iParam2 = 64 gives 259 and a byte of 3.
		int speed = ptzControl.iParam2 * (0x04) +0x03; //方向速度转换
		byte deg = (byte) speed;
		
		// Direction frames follow the Pelco-D layout: sync 0xFF, address 1, command 1 = 0, command
		// 2 naming the direction, pan speed, tilt speed, checksum.
		if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_UP) {//仰头
			if (ptzControl.bStop == 0) {
				byte[] data = new byte[] { (byte) 0xff, (byte) 0x01, (byte) 0x00,
						(byte) 0x08, deg, deg, getCheckCode(speed, 0x08 + 0x01) };
				mSpc.write(data);
			}
			
		} else if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_DOWN) {//低头
			if (ptzControl.bStop == 0) {
				byte[] data = new byte[] { (byte) 0xff, (byte) 0x01, (byte) 0x00,
						(byte) 0x10, deg, deg, getCheckCode(speed, 0x10 + 0x01) };
				mSpc.write(data);
			}
			
		} else if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_LEFT) {//左转
			if (ptzControl.bStop == 0) {
				byte[] data = new byte[] { (byte) 0xff, (byte) 0x01, (byte) 0x00,
						(byte) 0x04, deg, deg, getCheckCode(speed, 0x04 + 0x01) };
				mSpc.write(data);
			}
			
		} else if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_RIGHT) {//右转
			if (ptzControl.bStop == 0) {
				byte[] data = new byte[] { (byte) 0xff, (byte) 0x01, (byte) 0x00,
						(byte) 0x02, deg, deg, getCheckCode(speed, 0x02 + 0x01) };
				mSpc.write(data);
			}
			
		} else if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_ZOOM_DEC) {//变倍-
			if (ptzControl.bStop == 0) {
				byte[] data = new byte[] {};
				mSpc.write(data);
			}
			
		} else if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_ZOOM_INC) {//变倍+
			if (ptzControl.bStop == 0) {
				byte[] data = new byte[] {};
				mSpc.write(data);
			}
			
		} else if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_FOCUS_DEC) {//调焦-
			if (ptzControl.bStop == 0) {
				byte[] data = new byte[] {};
				mSpc.write(data);
			}
			
		} else if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_FOCUS_INC) {//调焦+
			if (ptzControl.bStop == 0) {
				byte[] data = new byte[] {};
				mSpc.write(data);
			}
			
		} else if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_APERTURE_DEC) {//光圈缩小
			if (ptzControl.bStop == 0) {
				byte[] data = new byte[] {};
				mSpc.write(data);
			}	
			
		} else if (ptzControl.iPTZCommand == BVCU_PTZ_Command.BVCU_PTZ_COMMAND_APERTURE_INC) {//光圈开大
			if (ptzControl.bStop == 0) {
				byte[] data = new byte[] {};
				mSpc.write(data);
			}
		}
	}

	/**
	 * The Pelco-D checksum is the sum of bytes 2 to 6 modulo 256; since both speed bytes equal
	 * speed, that is speed*2 plus command 2 plus the address, e.g. up at speed 23 gives 46 + 8 + 1
	 * = 55 (0x37).
	 */
	private static byte getCheckCode(int speed, int checkCode) {
		return (byte) ((speed * 2 + checkCode) % 256);
	}
}
