/*
 * Responds to USB broadcasts for an external camera and the USB cable state. Attach records the
 * device on the preview activity and hands it to UVCControl; only a result of 0 goes on to open
 * the camera directly, or instead sends a dialog broadcast when ConnectHandler refuses or the
 * camera type is 2. Detach hands off to ConnectHandler, and a USB state change restores the PID
 * from MtpConfig on disconnect and, on one device model, starts a green LED breath when neither
 * video nor audio is recording.
 */
package com.mivibex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.mivibex.camera.ConnectHandler;
import com.mivibex.camera.UVCControl;
import com.mivibex.control.TyLedControl;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.service.MPUApplication;

public class UsbStateBroadCastReceiver extends BroadcastReceiver{
	private static final String TAG="UsbStateBroadCastReceiver";
	@Override
	public void onReceive(final Context context, Intent intent) {
		String action=intent.getAction();
	    Log.d(TAG,"action = "+action);
		MPUApplication application=((MPUApplication)context.getApplicationContext());
		
		if(intent.getAction().equals("android.hardware.usb.action.USB_STATE")){
			
			  intent.getExtras().getBoolean("connected");
			  
		}
		
		// On this one board every USB broadcast is ignored until a preview activity exists.
		if(Build.BOARD.equals("YSY")){
			
			if(application.getPreviewActivity()==null){
							
				return ;
				
			}
			
		}

		if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)){

			// "device" is the key UsbManager uses for the attached device extra.
			UsbDevice usbDevice=intent.getParcelableExtra("device");

			if(application.getPreviewActivity()!=null){

				application.getPreviewActivity().usbDevice=usbDevice;
				// usbActivityVisible stays true during handleDeviceAttach and is cleared only when
				// that call returns 0.
				application.getPreviewActivity().usbActivityVisible=true;

			}

			if(UVCControl.handleDeviceAttach(context, usbDevice, UVCControl.OPEN_EXT_CAMERA_BY_BROADCAST)==0){

				if(application.getPreviewActivity()!=null){

					application.getPreviewActivity().usbActivityVisible=false;

				}

					if(ConnectHandler.allowConnect(context)&&application.getCameraType()!=2){

						UVCControl.handleDeviceOpen(context);

					}else{

						DialogBroadCast.sendDialogBroadCast("mpu.extcam.on", context);	
						
					}

			}

		}

		if(UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)){

			ConnectHandler.disconnectProcess(context);
			
		}
		
		if("android.hardware.usb.action.USB_STATE".equals(action)){
			
			 // "connected" is false once the USB cable is unplugged, which is when MtpConfig
			 // restores the PID.
			 boolean connected=intent.getExtras().getBoolean("connected");
			 
			 if(!connected){
				 
				 MtpConfig mtpConfig=MtpConfig.getInstance(context);
			
				 mtpConfig.setPIDFromMtpConfig();
				 
			 }
			 

			if (android.os.Build.MODEL.equals("len6737t_36_n")) {

				if (!application.getPreviewEntity().isRecord() && !application.getPreviewEntity().isAudio()) {

					TyLedControl.greenLedBreathOpen(context);

				}
			}
		}
	}
}
