/*
 * Part of the stand-in for the maker's PDF-signing library (see PdfSignImpl): the settings of
 * one signature, written as XML for PdfSignImpl.SetSignatureInfo.
 */
package com.tsign.tgpdfsign.signature;

public class Signature {

	private final int signType;
	private final String posPage;
	private final float posX;
	private final float posY;
	private String certB64;
	private String sid;
	private String certId;
	private String sealData;
	private String hashB64;
	private String signResult;
	private String signDate;

	/**
	 * @param signType 1 one page, 2 each listed page, 3 across the pages' right edges
	 * @param posPage the page, or for type 2 the pages, as "1,3,5-7"
	 * @param posX the seal's centre, from the page's left edge
	 * @param posY the seal's centre, from the page's bottom edge
	 */
	public Signature(int signType, String posPage, float posX, float posY) {
		this.signType = signType;
		this.posPage = posPage;
		this.posX = posX;
		this.posY = posY;
	}

	public String ToSignXMLString() {
		return "<signature><signType>" + signType + "</signType><posPage>" + text(posPage) + "</posPage><posX>"
				+ posX + "</posX><posY>" + posY + "</posY><certB64>" + text(certB64) + "</certB64><sid>"
				+ text(sid) + "</sid><certId>" + text(certId) + "</certId><sealData>" + text(sealData)
				+ "</sealData></signature>";
	}

	private static String text(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void setCertB64(String certB64) {
		this.certB64 = certB64;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public void setSealData(String sealData) {
		this.sealData = sealData;
	}

	public String getHashB64() {
		return hashB64;
	}

	public void setHashB64(String hashB64) {
		this.hashB64 = hashB64;
	}

	public String getSignResult() {
		return signResult;
	}

	public void setSignResult(String signResult) {
		this.signResult = signResult;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}
}
