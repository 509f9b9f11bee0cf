/*
 * A rectangle given in float fractions of the frame, so it does not depend on resolution.
 */
package com.mivibex.adapter;

public class BVCU_RelativeRect {
	public float fLeft;		// 0.00 ~ 1.00
	public float fTop;		// 0.00 ~ 1.00
	public float fWidth;	// 0.00 ~ 1.00
	public float fHeight;	// 0.00 ~ 1.00
}
