/*
 * PU-list search criteria: group, a partial ID or name, online status, and a time span.
 */
package com.mivibex.adapter;

public class BVCU_Search_PUListFilter {
	public String 				szGroupID;
	public String				szIDOrName;			//模糊查找
	public int  				iOnlineStatus;
	public long					iTimeBegin;
	public long					iTimeEnd;
}
