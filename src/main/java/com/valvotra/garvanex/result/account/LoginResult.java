/*
 * A login reply: besides BaseResult's error fields, it holds the account id, the token and the
 * device id as strings. SignExample passes getAccountId() to both the upload and the local signing
 * calls.
 */
package com.valvotra.garvanex.result.account;

import com.valvotra.garvanex.result.BaseResult;

/**
 * 登录结果：帐号id、令牌和设备标识
 */
public class LoginResult extends BaseResult {
	private static final long serialVersionUID = 4611706379426412393L;

	private String accountId;

	private String token;

	private String equipId;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEquipId() {
		return equipId;
	}

	public void setEquipId(String equipId) {
		this.equipId = equipId;
	}
}
