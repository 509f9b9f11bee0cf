// Stand-in for the vendor ROM's "wtwd_power" service behind IWtWdPowerService: keeps the power modes it is set and gives them back.
package android.os;

import java.util.HashSet;

public class WtWdPowerService extends IWtWdPowerService.Stub {

    private final HashSet<Integer> modes = new HashSet<Integer>();

    /** 1 for a mode that was set, else 0; no light sensor is here, so the ALS node reads 0. */
    @Override
    public synchronized int getWtWdPowerState(int node) {
        return modes.contains(node) ? 1 : 0;
    }

    @Override
    public synchronized int setPower(int mode) {
        modes.add(mode);
        return 0;
    }
}
