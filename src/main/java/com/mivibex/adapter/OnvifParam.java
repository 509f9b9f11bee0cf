/*
 * Plain holder of two public strings: a config path and a MAC.
 */
package com.mivibex.adapter;

/*
 * Onvif参数
 */
public class OnvifParam {
	public String szCfgPath;
	public String szMAC;
}
