// Stand-in for the vendor ROM's android.hardware.gpio.GpioManager (system service "gpio"): hands out the port controls and the pin number of a "GPIOn" name.
package android.hardware.gpio;

import java.util.HashMap;

public class GpioManager {

    private final HashMap<String, GpioPort> ports = new HashMap<String, GpioPort>();

    public synchronized GpioPort obtainGpioPortControl(String port) {
        GpioPort gpioPort = ports.get(port);
        if (gpioPort == null) {
            gpioPort = new GpioPort();
            ports.put(port, gpioPort);
        }
        return gpioPort;
    }

    /** The pin number in a port name such as "GPIO80"; -1 when the name holds none. */
    public int getGpioValue(String port) {
        String digits = port == null ? "" : port.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? -1 : Integer.parseInt(digits);
    }
}
