package com.mivibex.adapter;

public class BVCU_PUCFG_DeviceInfo {
	public  int  iPUType;									//设备型号
	public  String szID;								//设备ID
	public  String szName;								//设备名称
	public  String szProductName;						//产品名称
	public  String szManufacturer;						//生产厂商名称
	public  int  iVideoInCount;							//视频输入数量
	public  int  iAudioInCount;							//音频输入数量
	public  int  iChannelCount;							//通道数量
	public  int  iAudioOutCount;							//音频输出数量
	public  int  iAlertInCount;							//报警输入数量
	public  int  iAlertOutCount;							//报警输出数量
	public  int  iStorageCount;							//存储器数量
	public  int  iSerialPortCount;							//串行口数量
	public  int  iPTZCount;								//PTZ数量
	public  int  iCruiseCount;							//巡航线数量
	public  int  iPresetCount;							//预置位数量
	public  int  iWIFICount;								//WIFI数量
	public  int  iRadioCount;								//无线网络数量
	public  int  iGPSCount;								//GPS数量
	public  int[] iLanguage;						//支持语言
	/**
	 * iLanguageIndex selects the current entry in iLanguage.
	 */
	public  int  iLanguageIndex;							//当前选用语言

	public  int  iAlarmLinkActionCount;					//报警联动动作数量
	public String szHardwareVersion;					//硬件版本
	public String szSoftwareVersion;						//软件版本	
	/**
	 * Position is stored in arc seconds, so 120 degrees is 432000. Each count field gives the
	 * number of devices of that kind.
	 */
	public  int  iLongitude;								//经度，单位角秒（cstring对齐填充4byte）
	public  int  iLatitude;								//纬度，单位角秒（cstring对齐填充4byte）
	public String szBluetoothAddr;						//蓝牙地址(MAC)
	public int bSupportSMS;                                                  //是否支持短信
};
