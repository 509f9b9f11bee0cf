package com.mivibex.adapter;

/**
 * One conference participator (Gson and native wire names).
 */
public class BVCU_Conf_Participator_Info {
	public String szID;				// participator (PU/CU) ID
	public String szUserName;		// user name
	public String szAliasName;		// alias shown in the chat
	public int iApplierID;			// applier index used as the IM source index
	public int iStatus;				// participator status, 3 = speaking
}
