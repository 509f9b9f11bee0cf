/*
 * Gson-mapped description of an opened UVC device, sent to the service.
 */
package com.mivibex.camera;

public class UVCControlEntity {
	public int fd;
	public int vendorId;
	public int productId;
	public String serialNumber;
	
    /**
     * Leaves out serialNumber.
     */
    public String toString() {
    	return "fd = " + fd + "; vendorId = " + vendorId +"; productId = "+ productId;
    }
}
