/*
 * Result of a file-signing call, extending BaseResult with the signing log key and the URL of the
 * signed document.
 */
package com.valvotra.garvanex.result.file;

import com.valvotra.garvanex.result.BaseResult;

/**
 * <p>类描述：签署文件接口返回的实体</p>
 */
public class SignPDFResult extends BaseResult{
	
	private static final long serialVersionUID = -6815377646792215605L;
	/**
	 * 签署流水号key
	 */
	private String signlogKey;
	/**
	 * 签署后文档地址
	 */
	private String signdocUrl;

	public SignPDFResult() {
	}

	/**
	 * Builds a failure result that sets only the inherited code and message, leaving signlogKey
	 * and signdocUrl null.
	 */
	public SignPDFResult(int code, String errMsg) {
		this.setErrCode(code);
		this.setMsg(errMsg);
	}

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
}
