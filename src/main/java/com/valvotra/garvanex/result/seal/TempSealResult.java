/*
 * Holder for a seal-template result carrying certificate content, certificate id, Base64 seal
 * image and seal id, with no logic beyond getters and setters.
 */
package com.valvotra.garvanex.result.seal;

/**
 * <p>描述：印章模板制作</p>
 */
public class TempSealResult {
	/**
	 * 证书Base64编码的内容
	 */
	private String certB64;
	/**
	 * 证书ID
	 */
	private Integer certId;
	 /**
	  * 	  签章base64编码的图像
	  */
	private String data;
	/**
	 * 签章ID
	 */
	private Integer sesealId;
	
	public String getCertB64() {
		return certB64;
	}
	public void setCertB64(String certB64) {
		this.certB64 = certB64;
	}
	/**
	 * certId and sesealId are Integer here, unlike the String ids in SealBean, so they read as
	 * null when never set.
	 */
	public Integer getCertId() {
		return certId;
	}
	public void setCertId(Integer certId) {
		this.certId = certId;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public Integer getSesealId() {
		return sesealId;
	}
	public void setSesealId(Integer sesealId) {
		this.sesealId = sesealId;
	}

}
