/*
 * Stand-in for the maker's PDF-signing library, which cannot be had here: only the members the
 * SDK calls, doing the work with PDFBox and BouncyCastle.
 *
 * A signature is made in three steps: CreateSignStamper (or CreateSignTempStamper) stamps the
 * seal and prepares the PDF for an external signature, leaving its /Contents empty;
 * GetFileContentBytes gives the bytes that the signature covers (its /ByteRange); AddSignData
 * writes the platform's signResult into /Contents.
 *
 * The signature form, shared with the platform stand-in's signHash: signResult is the Base64 of a
 * DER CMS SignedData (PKCS#7, adbe.pkcs7.detached), without content, with one SHA-1 with RSA
 * signer whose signed attributes carry the SHA-1 of the covered bytes as messageDigest, and the
 * signer's certificate. With a time-stamp URL, AddSignData adds an RFC 3161 time-stamp of the
 * signature value as the signer's unsigned signatureTimeStampToken attribute.
 *
 * Return codes: 0 is success, 1 an error.
 */
package com.tsign.tgpdfsign.sign;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.util.encoders.Hex;
import org.w3c.dom.Element;

public class PdfSignImpl {

	private static final int SIGNATURE_SIZE = 16384;
	/** the seal's width on the page, in points */
	private static final float SEAL_WIDTH = 120;

	private byte[] source;
	private String password = "";
	private Element info;
	/** the PDF prepared for the signature, with empty /Contents */
	private byte[] prepared;
	private int[] byteRange;
	private byte[] output;
	private String fieldName;
	private Calendar signDate;

	public int setReader(String path, String password) {
		try {
			this.password = password;
			return setReaderByte(Files.readAllBytes(new File(path).toPath()));
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	/**
	 * Reads the PDF. A PDF that already holds an empty signature field, as CreateSignTempStamper
	 * writes it, is taken as prepared, ready for AddSignData.
	 */
	public int setReaderByte(byte[] pdf) {
		source = pdf;
		prepared = null;
		byteRange = null;
		output = null;
		fieldName = null;
		try (PDDocument doc = Loader.loadPDF(pdf, password)) {
			for (PDField field : doc.getDocumentCatalog().getAcroForm(null) == null ? new ArrayList<PDField>()
					: doc.getDocumentCatalog().getAcroForm(null).getFieldTree()) {
				PDSignature sig = field instanceof PDSignatureField ? ((PDSignatureField) field).getSignature() : null;
				if (sig != null && isEmpty(sig.getContents())) {
					prepared = pdf;
					byteRange = sig.getByteRange();
					fieldName = field.getFullyQualifiedName();
					signDate = sig.getSignDate();
				}
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	private static boolean isEmpty(byte[] contents) {
		for (byte b : contents) {
			if (b != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return each place the text occurs, as page,x,y (the centre of the text, from the page's
	 *         bottom left) joined by |, or an empty string
	 */
	public String SearchKeyword(String key) {
		StringBuilder found = new StringBuilder();
		try (PDDocument doc = Loader.loadPDF(source, password)) {
			for (int page = 1; page <= doc.getNumberOfPages(); page++) {
				final StringBuilder text = new StringBuilder();
				final List<TextPosition> chars = new ArrayList<TextPosition>();
				PDFTextStripper stripper = new PDFTextStripper() {
					@Override
					protected void writeString(String string, List<TextPosition> positions) {
						for (TextPosition tp : positions) {
							for (int i = 0; i < tp.getUnicode().length(); i++) {
								text.append(tp.getUnicode().charAt(i));
								chars.add(tp);
							}
						}
					}
				};
				stripper.setStartPage(page);
				stripper.setEndPage(page);
				stripper.getText(doc);
				float height = doc.getPage(page - 1).getMediaBox().getHeight();
				for (int i = text.indexOf(key); i >= 0 && !key.isEmpty(); i = text.indexOf(key, i + key.length())) {
					TextPosition first = chars.get(i);
					TextPosition last = chars.get(i + key.length() - 1);
					float x = (first.getXDirAdj() + last.getXDirAdj() + last.getWidthDirAdj()) / 2;
					float y = height - first.getYDirAdj() + first.getHeightDir() / 2;
					found.append(found.length() == 0 ? "" : "|").append(page).append(',').append(x).append(',')
							.append(y);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found.toString();
	}

	/** Takes the settings that Signature.ToSignXMLString wrote. */
	public int SetSignatureInfo(String xml) {
		try {
			info = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	/** Stamps the seal on the loaded PDF and prepares it for the signature. */
	public int CreateSignStamper() {
		try {
			SealData seal = SealData.decode(SealData.text(info, "sealData"));
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(seal.imageB64)));
			try (PDDocument doc = Loader.loadPDF(source, password)) {
				int signType = Integer.parseInt(SealData.text(info, "signType"));
				List<Integer> pages = pages(signType, SealData.text(info, "posPage"), doc.getNumberOfPages());
				float width = SEAL_WIDTH;
				float height = width * image.getHeight() / image.getWidth();
				PDSignature sig = new PDSignature();
				sig.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
				sig.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
				sig.setName(seal.name);
				signDate = Calendar.getInstance();
				sig.setSignDate(signDate);
				SignatureOptions options = new SignatureOptions();
				options.setPreferredSignatureSize(SIGNATURE_SIZE);
				options.setPage(pages.get(0) - 1);
				doc.addSignature(sig, null, options);
				PDAnnotationWidget widget = null;
				for (PDField field : doc.getDocumentCatalog().getAcroForm().getFieldTree()) {
					if (field instanceof PDSignatureField && ((PDSignatureField) field).getSignature() != null
							&& ((PDSignatureField) field).getSignature().getCOSObject() == sig.getCOSObject()) {
						widget = field.getWidgets().get(0);
						fieldName = field.getFullyQualifiedName();
					}
				}
				for (int i = 0; i < pages.size(); i++) {
					PDPage page = doc.getPage(pages.get(i) - 1);
					BufferedImage part = image;
					PDRectangle rect;
					if (signType == 3) {
						// 骑缝章: one slice of the seal on the right edge of each page
						int x0 = image.getWidth() * i / pages.size();
						int x1 = image.getWidth() * (i + 1) / pages.size();
						part = image.getSubimage(x0, 0, x1 - x0, image.getHeight());
						float w = width * part.getWidth() / image.getWidth();
						float pageRight = page.getMediaBox().getUpperRightX();
						rect = new PDRectangle(pageRight - w, Float.parseFloat(SealData.text(info, "posY")) - height / 2,
								w, height);
					} else {
						rect = new PDRectangle(Float.parseFloat(SealData.text(info, "posX")) - width / 2,
								Float.parseFloat(SealData.text(info, "posY")) - height / 2, width, height);
					}
					PDAnnotation annotation = i == 0 ? widget : new PDAnnotationRubberStamp();
					annotation.setRectangle(rect);
					annotation.setPrinted(true);
					annotation.setAppearance(appearance(doc, part, rect));
					if (i > 0) {
						annotation.setPage(page);
						List<PDAnnotation> annotations = page.getAnnotations();
						annotations.add(annotation);
						page.setAnnotations(annotations);
						page.getCOSObject().setNeedToBeUpdated(true);
						page.getCOSObject().getCOSArray(COSName.ANNOTS).setNeedToBeUpdated(true);
					}
					annotation.getCOSObject().setNeedToBeUpdated(true);
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				doc.saveIncrementalForExternalSigning(out).setSignature(new byte[0]);
				prepared = out.toByteArray();
			}
			return setPrepared();
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	private int setPrepared() throws Exception {
		try (PDDocument doc = Loader.loadPDF(prepared, password)) {
			PDSignature sig = doc.getLastSignatureDictionary();
			byteRange = sig.getByteRange();
		}
		return 0;
	}

	private static List<Integer> pages(int signType, String posPage, int count) {
		List<Integer> pages = new ArrayList<Integer>();
		if (signType == 3) {
			for (int i = 1; i <= count; i++) {
				pages.add(i);
			}
			return pages;
		}
		for (String part : posPage.split(",")) {
			String[] range = part.trim().split("-");
			int from = Integer.parseInt(range[0].trim());
			int to = range.length > 1 ? Integer.parseInt(range[1].trim()) : from;
			for (int i = from; i <= to && i <= count; i++) {
				pages.add(i);
			}
			if (signType != 2) {
				break;
			}
		}
		return pages;
	}

	private static PDAppearanceDictionary appearance(PDDocument doc, BufferedImage image, PDRectangle rect)
			throws Exception {
		PDAppearanceStream stream = new PDAppearanceStream(doc);
		stream.setBBox(new PDRectangle(rect.getWidth(), rect.getHeight()));
		stream.setResources(new PDResources());
		try (PDPageContentStream cs = new PDPageContentStream(doc, stream)) {
			cs.drawImage(LosslessFactory.createFromImage(doc, image), 0, 0, rect.getWidth(), rect.getHeight());
		}
		PDAppearanceDictionary appearance = new PDAppearanceDictionary();
		appearance.setNormalAppearance(stream);
		return appearance;
	}

	/**
	 * Stamps the seal and writes the prepared PDF, with its empty signature field, to destPath.
	 */
	public int CreateSignTempStamper(String destPath) {
		int ret = CreateSignStamper();
		if (ret > 0) {
			return ret;
		}
		try (OutputStream out = new FileOutputStream(destPath)) {
			out.write(prepared);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	/** @return the bytes the signature covers; none before the PDF is prepared */
	public byte[] GetFileContentBytes() {
		if (prepared == null) {
			return new byte[0];
		}
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		content.write(prepared, byteRange[0], byteRange[1]);
		content.write(prepared, byteRange[2], byteRange[3]);
		return content.toByteArray();
	}

	public int AddSignData(String signResult, String hashB64) {
		return AddSignData(signResult, hashB64, null);
	}

	/**
	 * Writes signResult, the signature of hashB64, into the prepared PDF; with tsaUrl, first adds
	 * a time-stamp from it.
	 */
	public int AddSignData(String signResult, String hashB64, String tsaUrl) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(GetFileContentBytes());
			if (!Arrays.equals(hash, Base64.getDecoder().decode(hashB64))) {
				return 1;
			}
			CMSSignedData cms = new CMSSignedData(Base64.getMimeDecoder().decode(signResult));
			if (tsaUrl != null) {
				cms = addTimeStamp(cms, tsaUrl);
			}
			byte[] hex = Hex.encode(cms.getEncoded());
			if (hex.length > byteRange[2] - byteRange[1] - 2) {
				return 1;
			}
			output = prepared.clone();
			System.arraycopy(hex, 0, output, byteRange[1] + 1, hex.length);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	private static CMSSignedData addTimeStamp(CMSSignedData cms, String tsaUrl) throws Exception {
		SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
		TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
		generator.setCertReq(true);
		TimeStampRequest request = generator.generate(TSPAlgorithms.SHA256,
				MessageDigest.getInstance("SHA-256").digest(signer.getSignature()));
		HttpURLConnection conn = (HttpURLConnection) new URL(tsaUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/timestamp-query");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(request.getEncoded());
		}
		TimeStampResponse response;
		try (InputStream in = conn.getInputStream()) {
			response = new TimeStampResponse(in);
		}
		response.validate(request);
		ASN1EncodableVector attributes = new ASN1EncodableVector();
		attributes.add(new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
				new DERSet(ASN1Primitive.fromByteArray(response.getTimeStampToken().getEncoded()))));
		signer = SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(attributes));
		return CMSSignedData.replaceSigners(cms, new SignerInformationStore(signer));
	}

	public String GetSignDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(signDate.getTime());
	}

	public byte[] GetOutputByte() {
		return output;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void closePDF() {
		source = null;
	}
}
