/*
 * Keeps the temporary seal as raw JSON text. JsonMapper.fromJson can map it to TempSealResult and
 * returns null on empty or unreadable text.
 */
package com.valvotra.garvanex.result.seal;

import com.valvotra.garvanex.result.BaseResult;

/**
 * 临时印章数据：JSON文本，可映射为TempSealResult
 */
public class MakeTempSealResult extends BaseResult {
	private static final long serialVersionUID = -3470683513981802546L;

	private String sealData;

	public String getSealData() {
		return sealData;
	}

	public void setSealData(String sealData) {
		this.sealData = sealData;
	}
}
