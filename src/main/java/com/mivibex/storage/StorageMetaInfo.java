/*
 * Plain mutable holder for one storage record. AddStorageMeta copies it field by field into the
 * protobuf MetaInfo, and copies position and rank only conditionally.
 */
package com.mivibex.storage;

public class StorageMetaInfo {
    public String pid;

    public long length;

    public long date;

    public double gx;

    public double gy;

    public String fn;

    public String jno;

    public boolean isvalid;

    public boolean encrypted;

    public int sos;

    public String sn;

    public boolean mark;

    public String modelname;

    public String modelnum;

    public String productcode;

    public String position;

    public String rank;

}
