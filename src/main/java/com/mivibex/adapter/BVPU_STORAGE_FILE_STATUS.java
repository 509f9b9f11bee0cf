/*
 * Status codes for a stored file; DONE is 0, so an unset int field reads as DONE.
 */
package com.mivibex.adapter;

public class BVPU_STORAGE_FILE_STATUS {
    public static final int BVPU_STORAGE_FILE_STATUS_PROCESSING	    = 0x00000001;
    public static final int BVPU_STORAGE_FILE_STATUS_DONE			= 0x00000000;
}
