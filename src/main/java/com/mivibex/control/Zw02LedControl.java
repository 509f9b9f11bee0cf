/*
 * Controls white light, laser, red and yellow LEDs and infrared through GPIO pins, each written by
 * a shell command. The white, laser and infrared toggles keep their state in static booleans. Red
 * and yellow blinking run on background threads that loop while a volatile flag holds. The red
 * loop shares a class lock with stopRedFlash so that stopping leaves red on.
 */
package com.mivibex.control;

import com.mivibex.mpu.service.MPUApplication;

/**
 * zw02 GPIO 的控制方式
 */
public class Zw02LedControl {
	private static boolean isOpenWhite = false;	//白光状态，false:未打开，true:已打开
	private static boolean isOpenLaser = false;	//激光器状态，false:未打开，true:已打开
	private static volatile boolean isOpenYellow = false;//黄灯状态，false:未打开，true:已打开
	private static volatile boolean isOpenRed = false;	//红灯状态，false:未打开，true:已打开
	private static boolean isOpenIr = false; 	//红外状态，false:未打开，true:已打开
	private static String gpioPath;				 
	
	private static int GPIO24 = 24; 	//GPIO,Pin24 白光
	private static int GPIO27 = 27;		//GPIO,Pin27 激光器
	private static int GPIO30 = 30;	 	//GPIO,Pin30 红灯
	private static int GPIO29 = 29;     //GPIO,Pin29 黄灯	
	private static int GPIO34 = 34;     //GPIO,Pin34 红外
	private static int GPIO122 = 122;   //GPIO,Pin122 开启红外
	private static int GPIO123 = 123;   //GPIO,Pin123 关闭红外
	private static int ON = 1;			//开启
	private static int OFF = 0;			//关闭
	 	
	//GPIO口设置高低电平
	private static void GpioSetValue(int pin, int value) {
		// Runs sh -c with "echo out <pin> <value> >" the node; for example, pin 30 and value 1
		// give "echo out 30 1". waitFor blocks until the shell exits, and the three process
		// streams are closed in finally even when waiting throws.
		gpioPath = "/sys/bus/platform/drivers/mediatek-pinctrl/1000b000.pinctrl/mt_gpio";
		try {	
			String str1="echo out "+ pin + " " + value + " >" + gpioPath;	
			String str[] = { "sh", "-c", str1 };				
			Process p = Runtime.getRuntime().exec(str);
			try {
				p.waitFor();
			} finally {
				p.getInputStream().close();
				p.getOutputStream().close();
				p.getErrorStream().close();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	

	//单击切换白光开启或关闭
	public static void switchWhiteLight() {
		// Toggle: a false state writes 1 to pin 24 and a true state writes 0; the flag flips even
		// if the command failed, because GpioSetValue only prints errors.
		if (!isOpenWhite) {
			GpioSetValue(GPIO24, ON); //写1		
		} else {
			GpioSetValue(GPIO24, OFF); //写0	
		}
		isOpenWhite = !isOpenWhite;
	}	
	
	//单机切换激光器的开启或关闭
	public static void switchLaserLight() {
		if (!isOpenLaser) {
			GpioSetValue(GPIO27, ON); //写1	
		} else {				
			GpioSetValue(GPIO27, OFF); //写0	
		}		
		isOpenLaser = !isOpenLaser;				
	}
	
	//红灯闪烁
	private static void openRedFlash(){
		new Thread(new Runnable(){
			@Override
			public void run() {				
				while(isOpenRed){						
					try {
						GpioSetValue(GPIO30, ON); //灯亮
						Thread.sleep(800);						
						// The flag is checked twice, once here and again under the lock, because
						// stopRedFlash sets it false and lights red under the same lock; without
						// the inner check this thread could switch red off right after stop turned
						// it on.
						if (isOpenRed) {                     //闪烁已停止则不再熄灭
							synchronized (Zw02LedControl.class) {
								if (isOpenRed) GpioSetValue(GPIO30, OFF);     //灯灭
							}
							Thread.sleep(800);
						}						
					} catch (Exception e) {					
						e.printStackTrace();
					}				
				}			
			}			
		}).start();		
	}
	
	//开启闪光灯
	public static void startRedFlash(){	
		// Red is forced off before the loop starts, so the first cycle begins dark.
		openRedLight (false);  //关闭红灯
		isOpenRed = true;
		openRedFlash();		
	}
	
	//停止闪光灯
	public static void stopRedFlash(){
		synchronized (Zw02LedControl.class) {
			isOpenRed = false;
			openRedLight(true);
		}
	}
	
	//黄灯闪烁
	private static void openYellowFlash(){
		new Thread(new Runnable(){
			@Override
			public void run() {				
				while(isOpenYellow){
					try {
						GpioSetValue(GPIO29, ON); //灯亮
						Thread.sleep(800);	
						GpioSetValue(GPIO29, OFF); //灯灭
						Thread.sleep(800);
					} catch (Exception e) {			
						e.printStackTrace();
					}				
				}				
			}				
		}).start();		
	}
	
	//开启黄色灯
	public static void startYellowFlash(MPUApplication mpu){		
		openRedLight (false);  //关闭红灯
		// getMediaDir() 非0时红灯常亮
		if ( mpu.getMediaDir() == 0 ) {
			isOpenYellow = true;
			openYellowFlash();
		} else {
			GpioSetValue(GPIO30, ON); //写1
		}	
	}

	//关闭黄色灯
	public static void stopYellowFlash(){
		// Writes pin 30, the red pin, low, which clears the steady red from the non-zero branch of
		// startYellowFlash; a blinking yellow loop stops after its current cycle and ends with
		// yellow off.
		isOpenYellow = false;
		GpioSetValue(GPIO30, OFF); //写0	
	}

	//黄灯闪一次，期间关闭红灯
	public static void openYellowFlashOnce(){		
		new Thread(new Runnable(){
			@Override				
			public void run() {
				try {								
					// Red off, yellow on for one second, then yellow off and red back on, all on a
					// new thread.
					GpioSetValue(GPIO30, OFF);//写0，关红灯
					GpioSetValue(GPIO29, ON); //写1，开黄灯
					Thread.sleep(1000);
					GpioSetValue(GPIO29, OFF); //写0，关黄灯
					GpioSetValue(GPIO30, ON); //写1，开红灯	
				} catch (Exception e){
					e.printStackTrace();
				}				
			}			
		}).start();		
	}

	//单击切换红外的开启或关闭
	public static void switchIRLight() {
		// Turning infrared on sets pin 122 high, pin 123 low and pin 34 high; turning it off
		// reverses all three.
		if (!isOpenIr) {	
			GpioSetValue(GPIO122, ON); 
			GpioSetValue(GPIO123, OFF); 
			GpioSetValue(GPIO34, ON); 							
		} else {
			GpioSetValue(GPIO122, OFF); 
			GpioSetValue(GPIO123, ON);
			GpioSetValue(GPIO34, OFF); 
		}
		isOpenIr = !isOpenIr;			
	}

	//启动或关闭红外
	public static void openIRLight(boolean isOpen) {
		// Sets the same three pins as switchIRLight but does not update isOpenIr, so a later
		// switchIRLight still decides from its own last toggle.
		if (isOpen) {	
			GpioSetValue(GPIO122, ON); 
			GpioSetValue(GPIO123, OFF); 
			GpioSetValue(GPIO34, ON); 							
		} else {
			GpioSetValue(GPIO122, OFF); 
			GpioSetValue(GPIO123, ON); 
			GpioSetValue(GPIO34, OFF); 
		}					
	}

	//开启或关闭红灯
	public static void openRedLight(boolean isOpen) {
		if (isOpen) {	
			GpioSetValue(GPIO30, ON);						
		} else {
			GpioSetValue(GPIO30, OFF);
		}		
	}					

}
