// Stand-in for the vendor ROM's "wtwd_power" service behind IWtWdPowerService: keeps the power modes it is set and gives back when each node was last set.
package android.os;

import java.util.HashMap;

public class WtWdPowerService extends IWtWdPowerService.Stub {

    /** Each mode set, by the place of its last setting (1 for the first command). */
    private final HashMap<Integer, Integer> lastSet = new HashMap<Integer, Integer>();

    private int commands;

    /** 0 for a node never set; no light sensor is here, so the ALS node reads 0. */
    @Override
    public synchronized int getWtWdPowerState(int node) {
        Integer place = lastSet.get(node);
        return place == null ? 0 : place;
    }

    @Override
    public synchronized int setPower(int mode) {
        lastSet.put(mode, ++commands);
        return 0;
    }
}
