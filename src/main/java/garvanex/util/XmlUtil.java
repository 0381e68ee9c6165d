/*
 * Parses a whole XML string into a DOM Document through a fresh default DocumentBuilderFactory;
 * any parse failure is thrown to the caller.
 */
package garvanex.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * XML parsing of the seal data.
 */
public class XmlUtil {

	public static Document parseStringToXML(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}
}
