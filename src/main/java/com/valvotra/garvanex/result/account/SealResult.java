/*
 * Extends SealBean with one extra field, the seal image as a Base64 string, read and written
 * through plain accessors.
 */
package com.valvotra.garvanex.result.account;

import com.valvotra.garvanex.result.seal.SealBean;

/**
 * 印章列表中的一枚印章：印章数据、证书，以及印章图片
 */
public class SealResult extends SealBean {

	/** 印章图片（Base64） */
	private String imgBase64;

	public String getImgBase64() {
		return imgBase64;
	}

	public void setImgBase64(String imgBase64) {
		this.imgBase64 = imgBase64;
	}
}
