/*
 * Part of the stand-in for the maker's PDF-signing library (see PdfSignImpl).
 *
 * The seal-data format, shared with the platform stand-in that issues it:
 * Base64 of the UTF-8 XML
 *   <seal><name>seal name</name><cert>certificate, Base64 DER X.509</cert><image>seal image, Base64 PNG</image></seal>
 */
package com.tsign.tgpdfsign.sign;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class SealData {

	public final String name;
	public final String certB64;
	public final String imageB64;

	public SealData(String name, String certB64, String imageB64) {
		this.name = name;
		this.certB64 = certB64;
		this.imageB64 = imageB64;
	}

	/** @return this seal in the seal-data format */
	public String encode() {
		String xml = "<seal><name>" + escape(name) + "</name><cert>" + certB64 + "</cert><image>" + imageB64
				+ "</image></seal>";
		return Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
	}

	/** Reads seal data in the format above. */
	public static SealData decode(String sealData) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(Base64.getMimeDecoder().decode(sealData))).getDocumentElement();
		return new SealData(text(root, "name"), text(root, "cert"), text(root, "image"));
	}

	static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).getLength() == 0 ? ""
				: parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
