/*
 * A search request that carries paging info together with both a PU-list filter and a file filter.
 */
package com.mivibex.adapter;

public class BVCU_Search_Request {
	public BVCU_SearchInfo				stSearchInfo;
	public BVCU_Search_PUListFilter 	stPUListFilter;					// puinfo
	public BVCU_Search_FileFilter		stFileFilter;					// fileinfo
}
