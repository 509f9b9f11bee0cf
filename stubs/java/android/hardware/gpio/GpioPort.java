// Stand-in for the vendor ROM's android.hardware.gpio.GpioPort: keeps the mode, direction, pull and data each pin is set to.
package android.hardware.gpio;

import java.io.IOException;
import java.util.HashMap;

public class GpioPort {

    private final HashMap<Integer, int[]> pins = new HashMap<Integer, int[]>();

    private static final int MODE = 0;
    private static final int DIR = 1;
    private static final int PULLEN = 2;
    private static final int PULL = 3;
    private static final int DATA = 4;

    private synchronized void set(int index, int field, int value) throws IOException {
        if (index < 0) {
            throw new IOException("no such gpio: " + index);
        }
        int[] pin = pins.get(index);
        if (pin == null) {
            pin = new int[5];
            pins.put(index, pin);
        }
        pin[field] = value;
    }

    public void set_mode(int index, int mode) throws IOException {
        set(index, MODE, mode);
    }

    public void set_dir(int index, int dir) throws IOException {
        set(index, DIR, dir);
    }

    public void set_pullen(int index, int enable) throws IOException {
        set(index, PULLEN, enable);
    }

    public void set_pull(int index, int pull) throws IOException {
        set(index, PULL, pull);
    }

    public void set_data(int index, int data) throws IOException {
        set(index, DATA, data);
    }
}
