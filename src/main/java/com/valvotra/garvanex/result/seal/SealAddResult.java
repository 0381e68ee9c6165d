/*
 * A reply to adding a seal: the error fields plus the new seal's int id, which stays 0 when unset.
 */
package com.valvotra.garvanex.result.seal;

import com.valvotra.garvanex.result.BaseResult;

/**
 * 新增印章的id
 */
public class SealAddResult extends BaseResult {
	private static final long serialVersionUID = 7373938216645453409L;

	private int sealId;

	public int getSealId() {
		return sealId;
	}

	public void setSealId(int sealId) {
		this.sealId = sealId;
	}
}
