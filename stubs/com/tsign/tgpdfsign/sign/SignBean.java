/*
 * Part of the stand-in for the maker's PDF-signing library (see PdfSignImpl): one signature
 * found in a PDF.
 */
package com.tsign.tgpdfsign.sign;

public class SignBean {

	private String sealName;

	public String getSealName() {
		return sealName;
	}

	public void setSealName(String sealName) {
		this.sealName = sealName;
	}
}
