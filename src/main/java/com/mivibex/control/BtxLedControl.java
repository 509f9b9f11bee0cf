/*
 * Blinks device LEDs by writing brightness values to sysfs files from new background threads. The
 * audio pattern flashes red and blue together and the video pattern flashes red alone, each 500 ms
 * on and 1000 ms off. Passing false clears a volatile flag so the loop ends after its current
 * cycle. The thread then sets the flag back to true so a later call can blink again.
 * exitToCloseLed clears both flags and switches all three colours off.
 */
package com.mivibex.control;

import android.util.Log;

import com.mivibex.mpu.service.MPUApplication;

import java.io.FileWriter;

//动态显示LED开关控制
public class BtxLedControl {

	public static final String LED_RED_DEV="/sys/devices/platform/leds-mt65xx/leds/red/brightness";
	public static final String LED_GREEN_DEV="/sys/devices/platform/leds-mt65xx/leds/green/brightness";
	public static final String LED_BLUE_DEV="/sys/devices/platform/leds-mt65xx/leds/blue/brightness";
	
	public static final String LIGHT_ON="255";
	public static final String LIGHT_OFF="0";
	
	private static volatile boolean LED_AUDIO_FLAG=true;
	private static volatile boolean LED_VIDEO_FLAG=true;
	
	public static void btxAudioLedControl(boolean flag){
		if(!flag){
			LED_AUDIO_FLAG=false;
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(LED_AUDIO_FLAG){					
					try {
						writeFile(LED_RED_DEV,LIGHT_ON);
						writeFile(LED_BLUE_DEV,LIGHT_ON);

						// An interrupt here is only logged, and the blinking goes on.
						Thread.sleep(500);
					
						writeFile(LED_RED_DEV,LIGHT_OFF);
						writeFile(LED_BLUE_DEV,LIGHT_OFF);
						
						Thread.sleep(1000);
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				}
				
				LED_AUDIO_FLAG=true;
			}
		}
				).start();

	}
	
	public static void btxVideoLedControl(boolean flag,final MPUApplication mpu){
		if(!flag){
			LED_VIDEO_FLAG=false;
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					while(LED_VIDEO_FLAG){				
							writeFile(LED_RED_DEV,LIGHT_ON);
							
							Thread.sleep(500);  
						
							writeFile(LED_RED_DEV,LIGHT_OFF);
							
							Thread.sleep(1000);
		
					}
					LED_VIDEO_FLAG=true;
					// After the loop ends, red is left on if the preview activity reports
					// charging.
					if(mpu.getPreviewActivity().isCharging){
						writeFile(LED_RED_DEV,LIGHT_ON);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			
			}
		}
				).start();

	}
	
	/**
	 * Each call opens, writes and closes the file. Errors are only logged, so a blink loop keeps
	 * running.
	 */
	public static void writeFile(String path,String data){
		try (FileWriter fileWriter = new FileWriter(path)) {
			fileWriter.write(data);
		} catch (Exception e) {
			Log.i("Pantu", "write file exception:"+e.toString());
		}	
	}
	
	public static void exitToCloseLed(){
		BtxLedControl.LED_AUDIO_FLAG=false;
		BtxLedControl.LED_VIDEO_FLAG=false;
		
		writeFile(LED_BLUE_DEV,LIGHT_OFF);
		writeFile(LED_RED_DEV,LIGHT_OFF);
		writeFile(LED_GREEN_DEV,LIGHT_OFF);
	}
}
