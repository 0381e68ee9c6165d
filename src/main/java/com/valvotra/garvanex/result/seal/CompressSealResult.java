/*
 * A seal compression reply: BaseResult's error code and message plus the compressed image as a
 * single Base64 string, null until set.
 */
package com.valvotra.garvanex.result.seal;

import com.valvotra.garvanex.result.BaseResult;

/**
 * 压缩后的印章图片（Base64）
 */
public class CompressSealResult extends BaseResult {
	private static final long serialVersionUID = 5524393401458451012L;

	private String imgBase64;

	public String getImgBase64() {
		return imgBase64;
	}

	public void setImgBase64(String imgBase64) {
		this.imgBase64 = imgBase64;
	}
}
