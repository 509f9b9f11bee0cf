// Stand-in for the vendor ROM's android.os.LedManager (system service "led"): keeps which custom LED states are on.
package android.os;

import java.util.HashSet;

public class LedManager {

    private final HashSet<Integer> flashing = new HashSet<Integer>();

    public synchronized void setCustomFlashing(int ledId, boolean state) {
        if (state) {
            flashing.add(ledId);
        } else {
            flashing.remove(ledId);
        }
    }
}
