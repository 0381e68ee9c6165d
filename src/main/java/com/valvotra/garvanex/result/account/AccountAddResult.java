/*
 * Result for creating an account, adding the new accountId to the BaseResult fields; toString
 * prints all four.
 */
package com.valvotra.garvanex.result.account;

import com.valvotra.garvanex.result.BaseResult;

import garvanex.constant.ErrorConstant;

/**
 * 新增企业账户填写的返回参数
 */
public class AccountAddResult extends BaseResult {

	private static final long	serialVersionUID	= -7972114096823928541L;

	/** 返回企业的账号ID */
	private String				accountId;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * Leaves every field at its default, for callers that fill it through setters.
	 */
	public AccountAddResult() {

	}

	/**
	 * 记录失败的情况
	 * 
	 * @param errCode
	 */
	public AccountAddResult(int errCode) {
		// Failure constructor. It sets errShow false, unlike ResultUtil.failed(int), which sets it
		// true, and it looks the message up in ErrorConstant; accountId stays null.
		this.errCode = errCode;
		this.errShow = false;
		msg = ErrorConstant.getErrMsg(errCode);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AccountAddResult [accountId=");
		builder.append(accountId);
		builder.append(", errCode=");
		builder.append(errCode);
		builder.append(", msg=");
		builder.append(msg);
		builder.append(", errShow=");
		builder.append(errShow);
		builder.append("]");
		return builder.toString();
	}
}
