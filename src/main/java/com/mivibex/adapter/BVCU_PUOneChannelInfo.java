/*
 * Describes one channel of a unit: its name, PTZ index, channel index and media-direction code.
 */
package com.mivibex.adapter;

public class BVCU_PUOneChannelInfo {
	public String 			szName;			//通道名称
	public int 				iPTZIndex;		//PTZ通道号
	public int 				iChannelIndex;	//通道号
	public int 				iMediaDir;		//媒体方向1=摄像头；2=麦克风；3=摄像头+麦克风；4=扬声器；5=报警输入；6=报警输出；7=总线扬声器；0=无
}
