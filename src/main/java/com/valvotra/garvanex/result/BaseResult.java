package com.valvotra.garvanex.result;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The fields every reply of the platform carries: its error code, message and whether the message
 * is shown.
 */
public class BaseResult implements Serializable {
	private static final long serialVersionUID = -1863409466208932373L;

	/** 错误码，0表示成功 */
	protected int errCode;
	/** 错误信息 */
	protected String msg;
	/** 是否显示错误信息 */
	protected boolean errShow;

	/**
	 * Leaves errCode at 0, which reads as success.
	 */
	public BaseResult() {
	}

	public BaseResult(int errCode, boolean errShow, String msg) {
		this.errCode = errCode;
		this.errShow = errShow;
		this.msg = msg;
	}

	/**
	 * Reads errCode, msg and errShow from a reply.
	 */
	public BaseResult(JSONObject jsonObj) {
		// A missing key does not throw. errCode falls back to 0, which counts as success, errShow
		// to false and msg to an empty string.
		this(jsonObj.optInt("errCode"), jsonObj.optBoolean("errShow"), jsonObj.optString("msg"));
	}

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isErrShow() {
		return errShow;
	}

	public void setErrShow(boolean errShow) {
		this.errShow = errShow;
	}
}
