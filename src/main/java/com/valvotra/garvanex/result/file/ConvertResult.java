/*
 * Serializable carrier for the outcome of a PDF conversion. It holds an error code and message
 * alongside identifiers and a URL for the produced document. Fields are filled through setters and
 * read through getters, and toString renders every field for logging.
 */
package com.valvotra.garvanex.result.file;

import java.io.Serializable;

/**
 * <p>类描述：PDF格式转换结果</p>
 */
public class ConvertResult implements Serializable{

	/**
	 * 序列化版本号
	 */

	private static final long serialVersionUID = -9206479522623681805L;
	/**
	 * 错误编码
	 */
	private int errCode;
	/**
	 * 错误信息
	 */
	private String msg;
	
	/**
	 * 保留,文档转换无
	 */
	private String errShow;

	private String pdf_id;
	
	private String bucket;
	
	private String pdf_url;
	
	private String oss_key;

	/**
	 * errCode is a primitive int, so an unset value reads as 0.
	 */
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

	public String getErrShow() {
		return errShow;
	}

	public void setErrShow(String errShow) {
		this.errShow = errShow;
	}

	public String getPdf_id() {
		return pdf_id;
	}

	public void setPdf_id(String pdf_id) {
		this.pdf_id = pdf_id;
	}

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public String getPdf_url() {
		return pdf_url;
	}

	public void setPdf_url(String pdf_url) {
		this.pdf_url = pdf_url;
	}

	public String getOss_key() {
		return oss_key;
	}

	public void setOss_key(String oss_key) {
		this.oss_key = oss_key;
	}
	
	/**
	 * Writes pdf_url, oss_key, pdf_id and bucket before the error fields, and any unset String
	 * field appears as the text null; for example, a fresh instance prints ConvertResult
	 * [pdf_url=null, ..., errCode=0, ...].
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ConvertResult [pdf_url=");
		builder.append(pdf_url);
		builder.append(", oss_key=");
		builder.append(oss_key);
		builder.append(", pdf_id=");
		builder.append(pdf_id);
		builder.append(", bucket=");
		builder.append(bucket);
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
