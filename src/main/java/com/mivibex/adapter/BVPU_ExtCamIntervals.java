package com.mivibex.adapter;

/**
 * One frame interval of an external camera size: iNum/iDen seconds.
 */
public class BVPU_ExtCamIntervals {
    public int iNum;
    public int iDen;
}
