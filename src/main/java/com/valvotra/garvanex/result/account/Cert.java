/*
 * A plain serializable holder for one certificate in the account details: an id, a serial number,
 * the issuer and the certificate as certB64 text. Each field has a getter and setter with no
 * checks and is null until set.
 */
package com.valvotra.garvanex.result.account;

/**
 * 帐号信息中的一张证书
 */
public class Cert implements java.io.Serializable {
	private static final long serialVersionUID = -4523706281373390462L;

	private String certId;

	private String sn;

	private String issuer;

	private String certB64;

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getCertB64() {
		return certB64;
	}

	public void setCertB64(String certB64) {
		this.certB64 = certB64;
	}
}
