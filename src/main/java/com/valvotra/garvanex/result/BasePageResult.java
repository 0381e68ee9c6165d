/*
 * Holds one page of a list reply on top of BaseResult's error code and message: the items of this
 * page, the total count, the start position and the page size, each read and written through plain
 * accessors.
 */
package com.valvotra.garvanex.result;

import java.util.List;

/**
 * One page of a list reply.
 */
public class BasePageResult<T> extends BaseResult {
	private static final long serialVersionUID = 6210389385736466870L;

	/** 本页数据 */
	private List<T> items;
	/** 总条数 */
	private int total;
	/** 起始位置 */
	private int startIndex;
	/** 每页条数 */
	private int pageSize;

	/**
	 * Returns the same list instance that was set, so changes made to it show in this result.
	 */
	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
