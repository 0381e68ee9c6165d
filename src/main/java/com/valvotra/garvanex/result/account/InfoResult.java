/*
 * An enterprise lookup reply: BaseResult's error code and message plus the account id, name and
 * appKey that were found. Each is a string exposed through plain accessors, with no checks, and
 * stays null until set.
 */
package com.valvotra.garvanex.result.account;

import com.valvotra.garvanex.result.BaseResult;

/**
 * 按企业名称查得的帐号和appKey
 */
public class InfoResult extends BaseResult {
	private static final long serialVersionUID = 8047283305623125710L;

	private String accountId;

	private String name;

	private String appKey;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
