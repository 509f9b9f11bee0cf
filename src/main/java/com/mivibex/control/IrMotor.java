/*
 * Controls the IR light and motor by writing single ASCII command characters to one sysfs file:
 * '1'/'0' switch IR, '2' resets the motor, and '8'/'9' switch the external IR. Each call opens the
 * file, writes one byte and closes it, and errors are logged rather than thrown.
 */
package com.mivibex.control;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class IrMotor {
    private static final String TAG = "IrMotor";
    private static final String IR_MOTOR_DEV = "/sys/class/led/irmotor";
    private static final byte[] IR_ON = new byte[] {'1'};
    private static final byte[] IR_OFF = new byte[] {'0'};
    private static final byte[] MOTOR_RESET = new byte[] {'2'};

    private static final byte[] EX_IR_ON = new byte[] {'8'};
    private static final byte[] EX_IR_OFF = new byte[] {'9'};

    public static void openIR(boolean bOpen) {
        try (FileOutputStream os = new FileOutputStream(IR_MOTOR_DEV)) {
            if (bOpen) {
                os.write(IR_ON);
            } else {
                os.write(IR_OFF);
            }
            os.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Returns the first byte as 0..255, which is its character code and not a digit value (a file
     * starting with '1' yields 49), or -1 on error or an empty file.
     */
    public static int readIR() {
        int val = -1;
        try (FileInputStream fsIrMotor = new FileInputStream(IR_MOTOR_DEV)) {
            val = fsIrMotor.read();
            fsIrMotor.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return val;
    }

    public static void resetMotor() {
        try (FileOutputStream os = new FileOutputStream(IR_MOTOR_DEV)) {
            os.write(MOTOR_RESET);
            os.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void openExIR(boolean bOpen) {
        try (FileOutputStream os = new FileOutputStream(IR_MOTOR_DEV)) {
            if (bOpen) {
                os.write(EX_IR_ON);
            } else {
                os.write(EX_IR_OFF);
            }
            os.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

}
