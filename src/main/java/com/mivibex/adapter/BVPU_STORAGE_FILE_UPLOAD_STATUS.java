/*
 * Upload status codes for a stored file, where an unset int field reads as NORMAL.
 */
package com.mivibex.adapter;

public class BVPU_STORAGE_FILE_UPLOAD_STATUS {
    public static final int BVPU_STORAGE_FILE_UPLOAD_NORMAL	    = 0x00000000;
    public static final int BVPU_STORAGE_FILE_UPLOAD_WAITING    = 0x00000001;
    public static final int BVPU_STORAGE_FILE_UPLOAD_SUCCESS	= 0x00000002;
    /**
     * 0xffffffff overflows to -1 as a Java int, so this constant compares equal to -1.
     */
    public static final int BVPU_STORAGE_FILE_UPLOAD_FAILED     = 0xffffffff;
}
