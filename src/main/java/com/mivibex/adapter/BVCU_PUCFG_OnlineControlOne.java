package com.mivibex.adapter;

//在线控制项
public class BVCU_PUCFG_OnlineControlOne {
	public int iEvent;                      //BVCU_CFG_SMS_EVENT
    public int iOnlineTime;					//在线时间(小时)
    public int iTrigger;					//触发方式
    /**
     * iThrough carries a baud rate despite its name.
     */
    public int iThrough;					//波特率
}
