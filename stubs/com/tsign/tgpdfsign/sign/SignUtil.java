/*
 * Part of the stand-in for the maker's PDF-signing library (see PdfSignImpl): reads the
 * signatures of a PDF with PDFBox.
 */
package com.tsign.tgpdfsign.sign;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

public class SignUtil {

	/** @return one SignBean per signature of the PDF, named after the seal that made it */
	public List<SignBean> getAllSignInfo(String path) {
		List<SignBean> list = new ArrayList<SignBean>();
		try (PDDocument doc = Loader.loadPDF(new File(path))) {
			for (PDSignature sig : doc.getSignatureDictionaries()) {
				SignBean bean = new SignBean();
				bean.setSealName(sig.getName());
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
