/*
 * Quick-sign result that adds a sign hash and a field name to BaseResult. The JSONObject
 * constructor passes the object straight to the BaseResult constructor, and this class itself
 * reads nothing from it.
 */
package com.valvotra.garvanex.result.quicksign;

import com.valvotra.garvanex.result.BaseResult;

import org.json.JSONObject;

/**
 * <p>
 *  快速签接口结果
 * </p>
 */
public class HashResult extends BaseResult {
	public HashResult() {
		super();
	}

	public HashResult(JSONObject jsonObj) {
		super(jsonObj);
	}

	private String signHash;

	private String fieldName;

	public String getSignHash() {
		return signHash;
	}

	public void setSignHash(String signHash) {
		this.signHash = signHash;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

}
