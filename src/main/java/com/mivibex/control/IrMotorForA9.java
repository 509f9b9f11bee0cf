/*
 * Sets an IR-cut mode by writing one character to /dev/aka that combines the requested state with
 * a level read from the "SETTINGInfos" preferences. It then stores the mode that should come next
 * under "IRCUT", so repeated calls with the stored value step through a cycle. The output stream
 * stays in a static field between calls.
 */
package com.mivibex.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IrMotorForA9 {
	private static String TAG="IrMotorForA9";
	/**
	 * Last state passed to set_aka_state.
	 */
	private static int aka_state=0;
	
	private static android.content.SharedPreferences settings;
	private static SharedPreferences.Editor editor;
    /**
     * Shared by all calls; aka_open replaces it each time.
     */
    private static FileOutputStream mFileOutputStream = null;

    /**
     * DSJ-LVGL1 cycles through OFF2 in place of OFF.
     */
    public static final int OFF = 0;
    public static final int AUTO = 1;
    public static final int ON = 2;
    public static final int OFF2 = 3;

    /**
     * Opens a new stream on every call and closes the earlier one once the new one is open.
     */
    public static void set_aka_state(int state, Context context) {
        int aka_state_tmp;
        aka_state = state;
        Log.i(TAG, " open aka_state: " + aka_state);
        // If opening fails, the previous stream stays in the field and receives the write; if none
        // was ever opened, the field is null and nothing is written.
        aka_open();
        Log.i(TAG, " open mFileOutputStream: " + mFileOutputStream);
        settings = context.getSharedPreferences("SETTINGInfos", Context.MODE_PRIVATE);
        int aka_level = settings.getInt("IRCUTLEVEL", 0);
        Log.i(TAG, " set aka_level: " + aka_level);
        // State times 4 plus the low two level bits, e.g. ON (2) and level 1 give 9, written as
        // '9'; values over 9 go past the digits, so OFF2 (3) and level 3 give 15, byte 63.
        int aka_val = (aka_state << 2) + (aka_level & 0x3);
        Log.i(TAG, " set aka val: " + aka_val);
        if (mFileOutputStream != null){
            byte[] aka_buffer = {'1'};
            aka_buffer[0] = (byte) ('0' + aka_val);
            Log.i(TAG, " set aka buffer: " + aka_buffer[0]);
            try {
                mFileOutputStream.write(aka_buffer);
                editor = settings.edit();
                // The stored IRCUT value is the state that follows the one just applied
                if (Build.MODEL.equals("DSJ-LVGL1")) {
                    switch (aka_state) {
                        case OFF2:
                            aka_state_tmp = AUTO;
                            break;
                        case AUTO:
                            aka_state_tmp = ON;
                            break;
                        case ON:
                            aka_state_tmp = OFF2;
                            break;
                        default:
                            aka_state_tmp = OFF2;
                            break;
                    }
                } else {
                    switch (aka_state) {
                        case OFF:
                            aka_state_tmp = AUTO;
                            break;
                        case AUTO:
                            aka_state_tmp = ON;
                            break;
                        case ON:
                            aka_state_tmp = OFF;
                            break;
                        default:
                            aka_state_tmp = OFF;
                            break;
                    }
                }
                editor.putInt("IRCUT", aka_state_tmp);
                // Reached only if the write succeeded, so a failed write stores no next state;
                // commit saves synchronously.
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
	
	/**
	 * A missing device or lacking permissions is only logged, and the open is still attempted.
	 */
	private static void aka_open(){
		File akaDeviceFile = new File ("/dev/aka");
        Log.i(TAG,"aka_open \n");
        if (!akaDeviceFile.exists()) {
            Log.e(TAG,"device /dev/aka is not exist \n");
        }
        if (!akaDeviceFile.canRead()||!akaDeviceFile.canWrite()){
            Log.e(TAG,"device RW not ok \n");
        }
		try{
			FileOutputStream previous = mFileOutputStream;
			mFileOutputStream = new FileOutputStream(akaDeviceFile);
			if (previous != null) {
				try {
					previous.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}catch (FileNotFoundException e){
            Log.e(TAG," open mFileOutputStream failed \n");
            e.printStackTrace();
		}
	}

    private void aka_close() {
        try {
            mFileOutputStream.close();
            mFileOutputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
