/*
 * A serializable holder for one seal listed in the account details: its seseal id, its name, an
 * isDefault flag and the image as Base64 text. isDefault is an int, not a boolean, and reads 0
 * when it was never set.
 */
package com.valvotra.garvanex.result.account;

/**
 * 帐号信息中的一枚印章
 */
public class SelfSealResult implements java.io.Serializable {
	private static final long serialVersionUID = 3402436785939912061L;

	private String sesealId;

	private String name;

	private int isDefault;

	private String imgBase64;

	public String getSesealId() {
		return sesealId;
	}

	public void setSesealId(String sesealId) {
		this.sesealId = sesealId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getImgBase64() {
		return imgBase64;
	}

	public void setImgBase64(String imgBase64) {
		this.imgBase64 = imgBase64;
	}
}
