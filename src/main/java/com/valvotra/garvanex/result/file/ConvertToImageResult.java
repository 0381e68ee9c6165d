/*
 * A PDF conversion reply: the error fields plus a list of image addresses, returned as the same
 * list instance that was set.
 */
package com.valvotra.garvanex.result.file;

import com.valvotra.garvanex.result.BaseResult;

import java.util.List;

/**
 * PDF转换出的各页图片地址
 */
public class ConvertToImageResult extends BaseResult {
	private static final long serialVersionUID = 2931470826120442316L;

	private List<String> urls;

	public List<String> getUrls() {
		return urls;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}
}
