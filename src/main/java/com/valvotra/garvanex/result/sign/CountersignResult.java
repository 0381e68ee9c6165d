/*
 * Result of a countersign call, extending BaseResult with the signing log key, the signed document
 * URL, a completion flag and a JSONArray of signature entries.
 */
package com.valvotra.garvanex.result.sign;

import com.valvotra.garvanex.result.BaseResult;

import org.json.JSONArray;

public class CountersignResult extends BaseResult {

	private static final long serialVersionUID = 282702395971400338L;
	/**
	 * 签署流水号key
	 */
	private String signlogKey;
	/**
	 * 签署后文档地址
	 */
	private String signdocUrl;
	/**
	 * 判断是否流程完结，0:未完结;1:完结
	 */
	private String signResult;
	/**
	 * 业务数组
	 */
	private JSONArray signatures;

	public String getSignlogKey() {
		return signlogKey;
	}

	public void setSignlogKey(String signlogKey) {
		this.signlogKey = signlogKey;
	}

	public String getSigndocUrl() {
		return signdocUrl;
	}

	public void setSigndocUrl(String signdocUrl) {
		this.signdocUrl = signdocUrl;
	}

	/**
	 * signResult is a String holding 0 while the flow is unfinished and 1 once it is finished, so
	 * callers compare it as text, not as a number.
	 */
	public String getSignResult() {
		return signResult;
	}

	public void setSignResult(String signResult) {
		this.signResult = signResult;
	}

	public JSONArray getSignatures() {
		return signatures;
	}

	public void setSignatures(JSONArray signatures) {
		this.signatures = signatures;
	}

}
