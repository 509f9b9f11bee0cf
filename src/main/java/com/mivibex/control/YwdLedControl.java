/*
 * Drives indicator, infrared, strobe, laser and camera-switch outputs by writing ASCII digits to
 * sysfs files. The red, green and yellow LEDs are written directly. Record, audio and power
 * blinking run on background threads that loop while a volatile flag holds, and each loop clears
 * the other flags or turns the other LEDs off so one pattern shows at a time. Strobe, laser and
 * infrared are toggles whose on/off state lives in static booleans, which closeAllLed reads to
 * switch off whatever is on.
 */
package com.mivibex.control;

import java.io.FileOutputStream;

public class YwdLedControl {
	private static final String RED_LED_DEV = "/sys/class/led/red";
	private static final String GREEN_LED_DEV = "/sys/class/led/green";
	private static final String YELLOW_LED_DEV = "/sys/class/led/yellow";
	private static final String IR_MOTOR_DEV = "/sys/class/led/irmotor";
    private static final String FLASH_LED_DEV = "/sys/class/led/flashled";
	private static final String LASER_LED_DEV = "/sys/class/led/laser";
	private static final String CAMERA_SWITCH = "/sys/class/led/CameraMipiSwitch";
	/**
	 * Written as ASCII digits: "1" turns a node on and "0" turns it off; IR_OFF2 writes "2" to the
	 * infrared motor node in closeIRCUT.
	 */
	private static final byte[] IR_ON = "1".getBytes();
	private static final byte[] IR_OFF = "0".getBytes();
	private static final byte[] IR_OFF2 = "2".getBytes();
	private static volatile boolean recordFlag = false;
	private static volatile boolean audioFlag = false;
	private static volatile boolean powerFlag = false;
	/**
	 * These three flags mirror the last value written, so each toggle call writes the opposite;
	 * they start false, so the first toggle writes 1.
	 */
	private static boolean strobeLed = false; //强光LED(Strobe LED)，true:开启  false:关闭
	private static boolean laserLed = false;  //红外激光LED(Laser LED)，true:开启	 false:关闭
	public static boolean irLed = false; //红外LED(Infrared LED)，true:开启	 false:关闭
	
	//打开/关闭Led灯
	private static void openRedLed(boolean isOpen){
		// Opens the node, writes one digit and closes it; any exception, such as a missing node,
		// is printed and the LED is left unchanged.
		try {
			FileOutputStream redLED = new FileOutputStream(RED_LED_DEV);

		    if (isOpen) {									
		        redLED.write(IR_ON);									
		    } else {									
		        redLED.write(IR_OFF);		
		    }						
		    redLED.close();		
		}catch (Exception e) {									
		    e.printStackTrace();                
		} 
	}
	
	//record测试，红灯闪烁
	private static void recordFlash(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Each cycle first switches all three LEDs off and clears audioFlag, so a running
				// audio blink thread exits at its next check; red then blinks 500 ms on and 500 ms
				// off.
				while(recordFlag){
					try {
						closeLed();
						audioFlag = false;
						openRedLed(true);
						Thread.sleep(500);
						openRedLed(false);
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
			
		}).start();
	}

	//开启录制闪烁
	public static void openRecordFlash(){
		recordFlag = true;
		recordFlash();
	}
	
	//停止录制闪烁
	public static void closeRecordFlash(){
		// Clearing the flag lets the thread exit after its current cycle; green is then lit as the
		// idle indicator.
		recordFlag = false;
		openGreenLed(true);
	}		
	
	//拍照时，红灯闪烁一次
	public static void photoFlash(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Single blink: all LEDs off, red for 500 ms, then green back on; this runs on its
				// own thread so the caller is not held for the sleep.
				try {
					closeLed();
					openRedLed(true);
					Thread.sleep(500);
					openRedLed(false);					
					openGreenLed(true);					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}		
		}).start();
		
	}
	
	//打开/关闭Led灯
	public static void openGreenLed(boolean isOpen){
		try {
			FileOutputStream greenLED = new FileOutputStream(GREEN_LED_DEV);
			
		    if (isOpen) {								
		    	greenLED.write(IR_ON);								
		    } else {								
		    	greenLED.write(IR_OFF);		
		    }							
		    greenLED.close();		
		}catch (Exception e) {								
		    e.printStackTrace();                
		} 
	}
	
	//Power测试，绿灯闪烁
	private static void powerFlash(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				while(powerFlag){
					try {
						// Each cycle also calls closeAudioFlash and closeRecordFlash, which clear
						// the other two flags and light green; this loop then sets green on and
						// off, giving a 500 ms green blink.
						closeLed();
						closeAudioFlash();
						closeRecordFlash();
						openGreenLed(true);
						Thread.sleep(500);
						openGreenLed(false);
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
			
		}).start();
	}
	
	//开启Power闪烁
	public static void openPowerFlash(){
		powerFlag = true;
		powerFlash();
	}
	
	//关闭Power闪烁
	public static void closePowerFlash(){
		powerFlag = false;
		openGreenLed(true);
	}
	
	//打开/关闭Led灯
	private static void openYellowLed(boolean isOpen){
		try {
			FileOutputStream yellowLED = new FileOutputStream(YELLOW_LED_DEV);

		    if (isOpen) {								
		        yellowLED.write(IR_ON);								
		    } else {								
		    	yellowLED.write(IR_OFF);		
		    }							
		    yellowLED.close();		
		}catch (Exception e) {								
		    e.printStackTrace();                
		} 
	}
	
	//audio测试，黄灯闪烁
	private static void audioFlash(){
		new Thread(new Runnable(){
			@Override
			public void run() {			
				// Counterpart of recordFlash: it clears recordFlag each cycle and blinks yellow
				// 500 ms on, 500 ms off.
				while(audioFlag){											
					try {
						closeLed();
						recordFlag = false;
						openYellowLed(true);				
						Thread.sleep(500);			
						openYellowLed(false);			
						Thread.sleep(500);	
					} catch (InterruptedException e) {			
						e.printStackTrace();
					}				
				}				
			}				
		}).start();		
	}
	
	//开启audio闪烁
	public static void openAudioFlash(){
		audioFlag = true;
		audioFlash();		
	}
	
	//关闭audio闪烁
	public static void closeAudioFlash(){
		audioFlag = false;
	    openGreenLed(true);
	}
		
	//打开/关闭红外灯
	public static void openIr(){
		// The write happens on a new thread, so irLed still holds its old value when this method
		// returns.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// The class lock makes the read, the write and the flip of irLed one step, so
					// two openIr threads started together cannot both write the same value.
					synchronized (YwdLedControl.class) {
					FileOutputStream fos = new FileOutputStream(IR_MOTOR_DEV);

				    // When irLed is false this writes 1, and when it is true it writes 0; the flag
				    // flips after the write, so it stays unchanged only when opening or writing
				    // throws.
				    if (!irLed) {									
				        fos.write(IR_ON);
				    } else {						
				        fos.write(IR_OFF);	
				    }	
				    irLed = !irLed;	
				    fos.close();		
					}
				}catch (Exception e) {									
				    e.printStackTrace();                
				}   			
			}			
		}).start();
	}

	//关闭IRCUT
	public static void closeIRCUT(){
			try {
				FileOutputStream fos = new FileOutputStream(IR_MOTOR_DEV);
					// Writes 2 rather than 0 and leaves irLed as it is.
					fos.write(IR_OFF2);
					fos.close();		
			}catch (Exception e) {									
			    e.printStackTrace();                
			} 
	}						
	
	//开启/关闭强光LED灯
	public static void openStrobeLed(){
		try {
			FileOutputStream strobeFos = new FileOutputStream(FLASH_LED_DEV);
			
		    if (!strobeLed) {									
		    	strobeFos.write(IR_ON);
		    } else {						
		    	strobeFos.write(IR_OFF);	
		    }						
		    strobeFos.close();	
		    // Flipped only after the write and close succeed, so a failed open leaves strobeLed
		    // unchanged.
		    strobeLed = !strobeLed;
		}catch (Exception e) {									
		    e.printStackTrace();                
		} 				
	}
	
	//开启/关闭红外激光LED灯
	public static void openLaserLed(){
		try {
			FileOutputStream laserFos = new FileOutputStream(LASER_LED_DEV);
			
		    if (!laserLed) {									
		    	laserFos.write(IR_ON);
		    } else {						
		    	laserFos.write(IR_OFF);	
		    }						
		    laserFos.close();	
		    laserLed = !laserLed;			
		}catch (Exception e) {									
		    e.printStackTrace();                
		} 				
	}
			
	/**
	 * Each close*Flash call stops its loop and lights green. Infrared, strobe and laser are
	 * toggled only when their flag says they are on, which turns them off. The infrared toggle
	 * runs on its own thread, so irLed becomes false shortly after this returns.
	 */
	public static void closeAllLed() {
		closeAudioFlash();
		closeRecordFlash();
		if (irLed) {
			openIr();
		}
		if(strobeLed){
			openStrobeLed();
		}
		if(laserLed){
			openLaserLed();
		}
	}
	
	/**
	 * Called at the top of every blink cycle so the blink starts with all three lamps off.
	 */
	private static void closeLed(){
		openGreenLed(false);
		openRedLed(false);
		openYellowLed(false);
	}
	
	/**
	 * Writes 1 for true and 0 for false to the camera switch node; unlike the toggles, no state is
	 * kept here.
	 */
	public static void cameraCut(boolean cut){
		try {
			FileOutputStream ir = new FileOutputStream(CAMERA_SWITCH);
		
		    if (cut) {		
		    	ir.write(IR_ON);
		    } else {		
		    	ir.write(IR_OFF);
		    }
		    ir.close();		
		}catch (Exception e) {	
		    e.printStackTrace();                
		}   		
	}

}
