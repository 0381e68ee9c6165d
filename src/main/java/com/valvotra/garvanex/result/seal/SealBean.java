/*
 * Plain holder for one seal entry: certificate id and Base64 content, seal id, Base64 seal image,
 * and a default flag, with no logic beyond getters and setters.
 */
package com.valvotra.garvanex.result.seal;

/**
 * <p>类描述：签章信息
 */
public class SealBean {
	/**
	 * 证书ID
	 */
    private String certId;
    /**
     * 证书Base64编码的内容
     */
    private String certB64;
    /**
     * 签章ID
     */
    private String sesealId;
    /**
     *  签章base64编码的图像
     */
    private String data;
    /**
     * 是否默认（1为默认，0为非默认）
     */
    private int isDefault;

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public String getCertB64() {
		return certB64;
	}

	public void setCertB64(String certB64) {
		this.certB64 = certB64;
	}

	public String getSesealId() {
		return sesealId;
	}

	public void setSesealId(String sesealId) {
		this.sesealId = sesealId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * isDefault is a primitive int, so an unset value reads as 0, which by the field's own
	 * convention means not the default seal.
	 */
	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
