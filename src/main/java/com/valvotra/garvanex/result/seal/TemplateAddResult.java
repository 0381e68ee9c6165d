/*
 * Result of adding a seal template, extending BaseResult with the template id, a file key and its
 * download link, and printing only those three fields.
 */
package com.valvotra.garvanex.result.seal;

import com.valvotra.garvanex.result.BaseResult;

/**
 * <p>类描述：模板</p>
 */
public class TemplateAddResult extends BaseResult {
	private static final long serialVersionUID = 3266676131534229714L;
	/**
	 * 模板ID
	 */
	private int sealId;
	/**
	 * 文件key
	 */
	private String img1;
	/**
	 * 下载链接
	 */
	private String img1Url;

	/**
	 * sealId is a primitive int, so it reads 0 until set.
	 */
	public int getSealId() {
		return sealId;
	}

	public void setSealId(int sealId) {
		this.sealId = sealId;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg1Url() {
		return img1Url;
	}

	public void setImg1Url(String img1Url) {
		this.img1Url = img1Url;
	}

	/**
	 * Leaves out the inherited BaseResult fields, so the code and message never appear in this
	 * string.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TemplateAddResult [sealId=");
		builder.append(sealId);
		builder.append(", img1=");
		builder.append(img1);
		builder.append(", img1Url=");
		builder.append(img1Url);
		builder.append("]");
		return builder.toString();
	}

}
