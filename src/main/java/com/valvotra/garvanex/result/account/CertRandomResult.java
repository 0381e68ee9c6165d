/*
 * Adds one string, random, to BaseResult's error code and message; it stays null until set.
 */
package com.valvotra.garvanex.result.account;

import com.valvotra.garvanex.result.BaseResult;

/**
 * 证书登录前取得的待签随机数
 */
public class CertRandomResult extends BaseResult {
	private static final long serialVersionUID = -2289093525366452310L;

	private String random;

	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}
}
