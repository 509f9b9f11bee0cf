/*
 * Paging state for a search; a page at iPostition 0 with iCount 20 means the next request starts
 * at 20.
 */
package com.mivibex.adapter;

public class BVCU_SearchInfo {
	public int		iType;				// 搜索类型 
	public int		iTotalCount;		// 一共搜索多少个(0,未知；-1,数目已经超过限制)
	public int		iCount;				// 当前搜索文本数目,下一组搜索从iPosition+iCount开始
	public int		iPostition;			// 当前结果集在整个结果集中的逻辑序号，从0开始
}
