/*
 * A search result that carries paging info, arrays of file hits and unit entries, and a count.
 */
package com.mivibex.adapter;

public class BVCU_Search_Response {
	public BVCU_SearchInfo		stSearchInfo;
	public BVCU_Search_FileInfo [] pFileInfo;
	public BVCU_PUChannelInfo []   pPUList;
	public int    iCount;
}
