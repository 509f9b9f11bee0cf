/*
 * A width and height given in float fractions, not in pixels.
 */
package com.mivibex.adapter;

public class BVCU_RelativeSize {
	public float	fWidth;	// 0.00 ~ 1.00
	public float	fHeight;// 0.00 ~ 1.00
}
