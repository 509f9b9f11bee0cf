/*
 * Sets the camera's color effect and pulses motor GPIO lines over two paths: the GPIO helper with
 * numeric names, and the system "gpio" service with "GPIOn" names, which is used only on Instk2.
 * monoMode and noneMode set the effect at once and then, on a new thread, raise one line pair for
 * 800 ms and lower it again. monoMode also raises 147/GPIO64 and leaves them high, and noneMode
 * lowers them before its pulse. Failures and interrupts inside these threads are dropped silently.
 */
package com.mivibex.control;

import android.content.Context;
import android.hardware.gpio.GpioManager;
import android.hardware.gpio.GpioPort;

import com.zalvefen.m1501.GPIO;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.Utils;

import java.io.IOException;

public class InstkIrMotor {
	
	private final String EFFECT_NONE = "none";
    private final String EFFECT_MONO = "mono";
    private final String GPIO123 = "123";
    private final String GPIO124 = "124";
    private final String GPIO147 = "147";
    private final String instk2GPIO11 = "GPIO11";
    private final String instk2GPIO12 = "GPIO12";
    private final String instk2GPIO64 = "GPIO64";
    private GPIO gpio = new GPIO();
    /**
     * Obtained only when Utils.isInstk2() held at construction and null otherwise; openGPIO and
     * closeGPIO check isInstk2() again before using it.
     */
    private GpioManager mGpioManager;
    
    public InstkIrMotor(Context context) {
    	if(Utils.isInstk2()){
    		mGpioManager = (GpioManager)context.getSystemService("gpio");
    	}
    }
    
    /**
     * Writes data 1 only, with no mode, direction or pull setup, so the line keeps whatever
     * configuration it already has.
     */
    private void openGPIO(String port){
    	try {
            if (!Utils.isInstk2()) {
                return;
            }

            GpioPort gpio = mGpioManager.obtainGpioPortControl(port);
            if (gpio != null) {
            	int index = mGpioManager.getGpioValue(port);
            	gpio.set_data(index, 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private void closeGPIO(String port){
    	try {
            if (!Utils.isInstk2()) {
                return;
            }

            GpioPort gpio = mGpioManager.obtainGpioPortControl(port);
            if (gpio != null) {
            	int index = mGpioManager.getGpioValue(port);
            	gpio.set_data(index, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    /**
     * After this runs, 124/GPIO11 is back low but 147/GPIO64 stays high until noneMode lowers it.
     */
    public void monoMode(CameraHolder mCamera){
        mCamera.setJavaColorEffect(EFFECT_MONO);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    gpio.openGPIO(GPIO124);
                    openGPIO(instk2GPIO11);
                    gpio.openGPIO(GPIO147);
                    openGPIO(instk2GPIO64);
                    Thread.sleep(800);
                    gpio.closeGPIO(GPIO124);
                    closeGPIO(instk2GPIO11);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    public void noneMode(CameraHolder mCamera){
        mCamera.setJavaColorEffect(EFFECT_NONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    gpio.closeGPIO(GPIO147);
                    closeGPIO(instk2GPIO64);
                    gpio.openGPIO(GPIO123);
                    openGPIO(instk2GPIO12);
                    Thread.sleep(800);
                    gpio.closeGPIO(GPIO123);
                    closeGPIO(instk2GPIO12);
                } catch (Exception e) {
                }
            }
        }).start();
    }
    
    /**
     * The same 800 ms 123/GPIO12 pulse as noneMode, without changing the camera effect or
     * 147/GPIO64.
     */
    public void resetMotor(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    gpio.openGPIO(GPIO123);
                    openGPIO(instk2GPIO12);
                    Thread.sleep(800);
                    gpio.closeGPIO(GPIO123);
                    closeGPIO(instk2GPIO12);
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
