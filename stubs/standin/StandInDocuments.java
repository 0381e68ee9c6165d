/*
 * The document side of the platform stand-in (see PlatformStandIn): documents,
 * seals, certificates, signing and time-stamps, kept in memory. The work is handed on to PDFBox,
 * BouncyCastle and java.awt.
 *
 * Each account gets an RSA key pair and a self-signed certificate when it is created, and a
 * default seal drawn from its name. Seal data is in the format of
 * com.tsign.tgpdfsign.sign.SealData; signHash answers with the signature form that
 * com.tsign.tgpdfsign.sign.PdfSignImpl describes.
 */
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.tsign.tgpdfsign.sign.PdfSignImpl;
import com.tsign.tgpdfsign.sign.SealData;
import com.tsign.tgpdfsign.signature.Signature;

import garvanex.constant.ErrorConstant;
import garvanex.util.Oauth2Config;
import standin.PlatformStandIn.Account;
import standin.PlatformStandIn.Fail;
import standin.PlatformStandIn.Raw;
import standin.PlatformStandIn.Request;

/**
 * Keeps uploaded files, documents, seals, certificate records and e-seal records in in-memory maps
 * and counters, and answers the platform's document, seal, certificate, signing and time-stamp
 * endpoints from them. The handlers exist only once register() has bound each URL to one on the
 * shared PlatformStandIn router. Most handlers first resolve the caller through s.account(req) and
 * report errors by throwing Fail with an ErrorConstant code. Files are stored under random hex
 * keys and read back through fileUrl(); documents refer to their file by that key. Signing loads a
 * document's stored PDF, stamps it through PdfSignImpl with a CMS signature from the account's
 * key, and stores the result under a new key that replaces the old one on the document.
 */
class StandInDocuments {

	static class Seal {
		int id;
		String name;
		byte[] png;
		boolean isDefault;
		/** what the seseal endpoints sent for it */
		JSONObject record = new JSONObject();

		String imageB64() {
			return Base64.getEncoder().encodeToString(png);
		}

		String data(Account acc) throws Exception {
			return new SealData(name, Base64.getEncoder().encodeToString(acc.cert.getEncoded()), imageB64()).encode();
		}
	}

	static class Doc {
		int id;
		String key;
		String name;
		String owner;
		boolean signed;
		List<JSONObject> receivers = new ArrayList<JSONObject>();
	}

	private final PlatformStandIn s;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<Integer, Doc> docs = new LinkedHashMap<Integer, Doc>();
	private final Map<String, JSONObject> eseals = new HashMap<String, JSONObject>();
	private final KeyPair tsaKeys;
	private final X509Certificate tsaCert;
	private int nextSealId = 1;
	private int nextCertId = 1;
	private int nextDocId = 1;

	StandInDocuments(PlatformStandIn s) throws Exception {
		this.s = s;
		tsaKeys = keyPair();
		tsaCert = certificate("stand-in TSA", tsaKeys, true);
	}

	void register() throws Exception {
		s.route(Oauth2Config.ConvertDocUrl, this::convertDoc);
		s.route(Oauth2Config.ConvertPdfUrl, this::convertPdf);
		s.route(Oauth2Config.saveFileUrl, this::saveFile);
		s.route(Oauth2Config.updateFileUrl, this::saveFile);
		s.route(Oauth2Config.downFileUrl, req -> {
			if (!files.containsKey(req.get("fileKey"))) {
				throw new Fail(ErrorConstant.FILE_NOTEXIST);
			}
			return PlatformStandIn.ok().put("downUrl", fileUrl(req.get("fileKey")));
		});
		s.route(fileUrl(""), req -> {
			byte[] data = files.get(req.get("key"));
			if (data == null) {
				throw new Fail(ErrorConstant.FILE_NOTEXIST);
			}
			return new Raw(200, "application/octet-stream", data, null);
		});
		s.route(Oauth2Config.unReadCount, this::docCount);
		s.route(Oauth2Config.getDocImageUrl, req -> {
			Doc doc = doc(req, true);
			byte[] png = render(files.get(doc.key), Math.max(req.getInt("pageNum"), 0) + 1, 0, 0);
			return PlatformStandIn.ok().put("data", fileUrl(store(png)));
		});
		s.route(Oauth2Config.deleteReceiverInfoUrl, req -> {
			Doc doc = doc(req, false);
			for (Iterator<JSONObject> it = doc.receivers.iterator(); it.hasNext();) {
				if (it.next().getString("email").equals(req.get("email"))) {
					it.remove();
					return PlatformStandIn.ok();
				}
			}
			throw new Fail(ErrorConstant.RECEIVER_IS_NOTEXIST);
		});
		s.route(Oauth2Config.saveReceiverInfoUrl, req -> {
			Doc doc = doc(req, false);
			PlatformStandIn.require(req, "email");
			doc.receivers.add(new JSONObject().put("email", req.get("email")).put("type", req.getInt("type")));
			if (req.getInt("isSendMsg") == 1) {
				PlatformStandIn.send(req.get("email"), "document " + doc.id + " waits for your signature");
			}
			return PlatformStandIn.ok().put("docId", doc.id);
		});
		s.route(Oauth2Config.deleteDocUrl, req -> {
			docs.remove(doc(req, false).id);
			return PlatformStandIn.ok();
		});
		s.route(Oauth2Config.getTypeDocListUrl, this::docList);
		s.route(Oauth2Config.downloadUrl, req -> PlatformStandIn.ok().put("downUrl", fileUrl(doc(req, true).key)));
		s.route(Oauth2Config.sendEmailUrl, req -> {
			Doc doc = doc(req, false);
			for (JSONObject receiver : doc.receivers) {
				PlatformStandIn.send(receiver.getString("email"), "please sign " + doc.name + ": " + fileUrl(doc.key));
			}
			return PlatformStandIn.ok().put("count", doc.receivers.size());
		});
		s.route(Oauth2Config.getSealListUrl, this::sealList);
		s.route(Oauth2Config.autoCreateTempSealUrl, this::templateSeal);
		s.route(Oauth2Config.getZipSealInfoUrl, req -> {
			s.account(req);
			BufferedImage image = image(req.get("file"));
			int size = Math.min(200, Math.max(image.getWidth(), image.getHeight()));
			BufferedImage small = new BufferedImage(size * image.getWidth() / Math.max(image.getWidth(), image.getHeight()),
					size * image.getHeight() / Math.max(image.getWidth(), image.getHeight()), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = small.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, small.getWidth(), small.getHeight(), null);
			g.dispose();
			return PlatformStandIn.ok().put("imgBase64", Base64.getEncoder().encodeToString(png(small)));
		});
		s.route(Oauth2Config.saveAccountSealUrl, req -> {
			Account acc = s.account(req);
			Seal seal = addSeal(acc, acc.name, png(image(req.get("file"))));
			if (req.getInt("isDefault") == 1) {
				setDefault(acc, seal);
			}
			return PlatformStandIn.ok().put("sealId", seal.id);
		});
		s.route(Oauth2Config.deleteSealUrl, req -> {
			Account acc = s.account(req);
			acc.seals.remove(seal(acc, req.getInt("sesealId")));
			return PlatformStandIn.ok();
		});
		s.route(Oauth2Config.updateDefaultSealUrl, req -> {
			Account acc = s.account(req);
			setDefault(acc, seal(acc, req.getInt("sesealId")));
			return PlatformStandIn.ok();
		});
		s.route(Oauth2Config.makeTempSeal, req -> {
			Account acc = s.account(req);
			byte[] png = png(image(req.get("file")));
			JSONObject temp = new JSONObject().put("certB64", Base64.getEncoder().encodeToString(acc.cert.getEncoded()))
					.put("certId", acc.certId).put("sesealId", 0)
					.put("data", new SealData(acc.name, Base64.getEncoder().encodeToString(acc.cert.getEncoded()),
							Base64.getEncoder().encodeToString(png)).encode());
			return PlatformStandIn.ok().put("sealData", temp.toString());
		});
		s.route(Oauth2Config.addSeal, req -> {
			Account acc = s.account(req);
			PlatformStandIn.require(req, "file", "name");
			Seal seal = addSeal(acc, req.get("name"), sealImage(req.get("file")));
			seal.record = new JSONObject(req.params.toString());
			seal.record.remove("token");
			return PlatformStandIn.ok().put("sesealId", seal.id);
		});
		s.route(Oauth2Config.updateSeal, req -> {
			Seal seal = seseal(s.account(req), req);
			seal.name = req.get("name").isEmpty() ? seal.name : req.get("name");
			if (!req.get("file").isEmpty()) {
				seal.png = sealImage(req.get("file"));
			}
			seal.record.put("extendedData", req.get("newExtendedData"));
			return PlatformStandIn.ok().put("sesealId", seal.id);
		});
		s.route(Oauth2Config.deleteSeal, req -> {
			Account acc = s.account(req);
			acc.seals.remove(seseal(acc, req));
			return PlatformStandIn.ok();
		});
		s.route(Oauth2Config.addByCert, this::addByCert);
		s.route(Oauth2Config.updateByCert, req -> {
			Account acc = s.account(req);
			JSONObject cert = acc.certs.remove(req.get("sn"));
			if (cert == null) {
				throw new Fail(ErrorConstant.CERT_NOTEXIST);
			}
			JSONObject updated = certRecord(req);
			acc.certs.put(updated.optString("sn", req.get("sn")), updated);
			return PlatformStandIn.ok().put("sn", updated.optString("sn", req.get("sn")));
		});
		s.route(Oauth2Config.deleteCert, req -> {
			if (s.account(req).certs.remove(req.get("sn")) == null) {
				throw new Fail(ErrorConstant.CERT_NOTEXIST);
			}
			return PlatformStandIn.ok();
		});
		s.route(Oauth2Config.addUkeycert, req -> {
			Account acc = s.account(req);
			JSONObject cert = certRecord(req);
			acc.certs.put(cert.getString("sn"), cert);
			return PlatformStandIn.ok().put("sn", cert.getString("sn")).put("certId", cert.getInt("certId"));
		});
		s.route(Oauth2Config.ecertUpdateInfoUrl, this::ecertUpdate);
		s.route(Oauth2Config.ecertRevokeUrl, req -> {
			Account acc = s.account(req);
			int count = 0;
			for (String sn : texts(push(req), "UserSignCertSN")) {
				if (acc.certs.remove(sn) == null) {
					throw new Fail(ErrorConstant.CERT_NOTEXIST);
				}
				count++;
			}
			return PlatformStandIn.ok().put("count", count);
		});
		s.route(Oauth2Config.esealUpdateInfoUrl, req -> {
			s.account(req);
			NodeList list = push(req).getElementsByTagName("ESeal");
			for (int i = 0; i < list.getLength(); i++) {
				Element eseal = (Element) list.item(i);
				JSONObject record = new JSONObject();
				for (String tag : new String[] { "id", "pid", "type", "name", "validStart", "validEnd", "picWidth", "picHeight" }) {
					record.put(tag, first(eseal, tag));
				}
				eseals.put(record.getString("id"), record);
			}
			return PlatformStandIn.ok().put("count", list.getLength());
		});
		s.route(Oauth2Config.esealRevokeUrl, req -> {
			s.account(req);
			List<String> ids = texts(push(req), "id");
			for (String id : ids) {
				if (eseals.remove(id) == null) {
					throw new Fail(ErrorConstant.SESEAL_NOTEXIST);
				}
			}
			return PlatformStandIn.ok().put("count", ids.size());
		});
		s.route(Oauth2Config.ecertEsealBindUrl, req -> {
			Account acc = s.account(req);
			Element push = push(req);
			String sn = first(push, "UserSignCertSN");
			JSONObject cert = acc.certs.get(sn);
			if (cert == null) {
				throw new Fail(ErrorConstant.CERT_NOTEXIST);
			}
			for (String id : texts(push, "id")) {
				if (!eseals.containsKey(id)) {
					throw new Fail(ErrorConstant.SESEAL_NOTEXIST);
				}
				eseals.get(id).put("certSN", sn);
			}
			return PlatformStandIn.ok().put("sn", sn);
		});
		s.route(Oauth2Config.signHashUrl, this::signHash);
		s.route(Oauth2Config.signUrl, this::signPdf);
		s.route(Oauth2Config.tsa_url, req -> {
			TimeStampRequest request = new TimeStampRequest(req.body);
			TimeStampTokenGenerator generator = new TimeStampTokenGenerator(
					new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
							.build(new JcaContentSignerBuilder("SHA256withRSA").build(tsaKeys.getPrivate()), tsaCert),
					new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(TSPAlgorithms.SHA256)),
					new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.3.4.1"));
			generator.addCertificates(new JcaCertStore(java.util.Collections.singletonList(tsaCert)));
			byte[] reply = new TimeStampResponseGenerator(generator, TSPAlgorithms.ALLOWED)
					.generate(request, BigInteger.valueOf(System.nanoTime()), new Date()).getEncoded();
			return new Raw(200, "application/timestamp-reply", reply, null);
		});
	}

	static String fileUrl(String key) {
		return "http://" + Oauth2Config.getHost() + ":" + Oauth2Config.getPort() + "/openapi/rest/file/get?key=" + key;
	}

	private String store(byte[] data) {
		String key = UUID.randomUUID().toString().replace("-", "");
		files.put(key, data);
		return key;
	}

	// ---------------------------------------------------------------- identities and seals

	private static KeyPair keyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	private static X509Certificate certificate(String name, KeyPair keys, boolean timeStamping) throws Exception {
		X500Name subject = new X500Name("CN=" + name.replaceAll("[,=+<>#;\"\\\\]", " ") + ",O=platform stand-in");
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subject,
				new BigInteger(64, new java.security.SecureRandom()), new Date(System.currentTimeMillis() - 86400000L),
				new Date(System.currentTimeMillis() + 3650L * 86400000L), subject, keys.getPublic());
		if (timeStamping) {
			builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
		}
		return new JcaX509CertificateConverter()
				.getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
	}

	static X509Certificate certificate(String certB64) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(certB64)));
	}

	/** Gives a new account its key pair, certificate and default seal. */
	void newIdentity(Account acc) throws Exception {
		acc.keys = keyPair();
		acc.cert = certificate(acc.name, acc.keys, false);
		acc.certId = nextCertId++;
		setDefault(acc, addSeal(acc, acc.name, draw("oval", Color.RED, acc.name)));
	}

	private Seal addSeal(Account acc, String name, byte[] png) {
		Seal seal = new Seal();
		seal.id = nextSealId++;
		seal.name = name;
		seal.png = png;
		acc.seals.add(seal);
		return seal;
	}

	private static void setDefault(Account acc, Seal seal) {
		for (Seal other : acc.seals) {
			other.isDefault = other == seal;
		}
	}

	Seal defaultSeal(Account acc) {
		for (Seal seal : acc.seals) {
			if (seal.isDefault) {
				return seal;
			}
		}
		return acc.seals.isEmpty() ? null : acc.seals.get(0);
	}

	private static Seal seal(Account acc, int id) {
		for (Seal seal : acc.seals) {
			if (seal.id == id) {
				return seal;
			}
		}
		throw new Fail(ErrorConstant.SESEAL_NOTEXIST);
	}

	/** The seseal a request names by its id or extended data. */
	private static Seal seseal(Account acc, Request req) {
		for (Seal seal : acc.seals) {
			if (seal.id == req.getInt("sesealId")
					|| (!req.get("extendedData").isEmpty() && req.get("extendedData").equals(seal.record.optString("extendedData")))) {
				return seal;
			}
		}
		throw new Fail(ErrorConstant.SESEAL_NOTEXIST);
	}

	/** A seal image, given as Base64 image or as seal data that holds one. */
	private static byte[] sealImage(String file) throws Exception {
		try {
			return Base64.getMimeDecoder().decode(SealData.decode(file).imageB64);
		} catch (Exception notSealData) {
			return png(image(file));
		}
	}

	private static BufferedImage image(String b64) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(b64)));
			if (image != null) {
				return image;
			}
		} catch (Exception e) {
			// not an image
		}
		throw new Fail(ErrorConstant.IMAGE_DATA_ERR);
	}

	static byte[] png(BufferedImage image) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Draws a seal: the template's outline in the colour, the text inside. */
	static byte[] draw(String template, Color color, String text) throws Exception {
		BufferedImage image = new BufferedImage(200, "rectangle".equals(template) ? 100 : 200, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(color);
		g.setStroke(new BasicStroke(6));
		int w = image.getWidth(), h = image.getHeight();
		if ("square".equals(template) || "rectangle".equals(template)) {
			g.drawRect(4, 4, w - 8, h - 8);
		} else {
			g.drawOval(4, 4, w - 8, h - 8);
		}
		if (!"rectangle".equals(template) && !"square".equals(template)) {
			Polygon star = new Polygon();
			for (int i = 0; i < 10; i++) {
				double r = i % 2 == 0 ? 24 : 10, a = Math.PI / 2 + i * Math.PI / 5;
				star.addPoint((int) (w / 2 + r * Math.cos(a)), (int) (h / 2 - r * Math.sin(a)));
			}
			g.fillPolygon(star);
		}
		int size = 28;
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
		while (size > 8 && g.getFontMetrics().stringWidth(text) > w - 30) {
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, --size));
		}
		FontMetrics fm = g.getFontMetrics();
		g.drawString(text, (w - fm.stringWidth(text)) / 2, "rectangle".equals(template) ? (h + fm.getAscent()) / 2 - 4
				: h / 2 + 24 + fm.getAscent());
		g.dispose();
		return png(image);
	}

	private Object sealList(Request req) throws Exception {
		Account acc = s.account(req);
		String certB64 = Base64.getEncoder().encodeToString(acc.cert.getEncoded());
		if ((!req.get("certB64").isEmpty() && !req.get("certB64").equals(certB64))
				|| (!req.get("certSerial").isEmpty() && !req.get("certSerial").equals(String.valueOf(acc.certId)))) {
			throw new Fail(ErrorConstant.CERT_NOTEXIST);
		}
		JSONArray seals = new JSONArray();
		for (Seal seal : acc.seals) {
			if (req.getInt("sealId") <= 0 || seal.id == req.getInt("sealId")) {
				seals.put(new JSONObject().put("sesealId", String.valueOf(seal.id)).put("data", seal.data(acc))
						.put("certId", String.valueOf(acc.certId)).put("certB64", certB64)
						.put("isDefault", seal.isDefault ? 1 : 0).put("imgBase64", seal.imageB64()));
			}
		}
		return PlatformStandIn.ok().put("seals", seals);
	}

	private Object templateSeal(Request req) throws Exception {
		Account acc = s.account(req);
		String colour = req.get("color");
		Color color = "2".equals(colour) || "blue".equalsIgnoreCase(colour) ? Color.BLUE
				: "3".equals(colour) || "black".equalsIgnoreCase(colour) ? Color.BLACK : Color.RED;
		String text = req.get("rune").isEmpty() ? acc.name : req.get("rune");
		byte[] png = draw(req.get("templateName").toLowerCase(), color, text);
		JSONObject reply = PlatformStandIn.ok().put("img1", Base64.getEncoder().encodeToString(png))
				.put("img1Url", fileUrl(store(png)));
		if (req.getInt("isSave") == 1) {
			reply.put("sealId", addSeal(acc, text, png).id);
		}
		return reply;
	}

	// ---------------------------------------------------------------- certificates

	/** A certificate record from a request's certB64 or cert fields. */
	private JSONObject certRecord(Request req) throws Exception {
		JSONObject record = new JSONObject().put("certId", nextCertId++);
		if (!req.get("certB64").isEmpty()) {
			X509Certificate cert;
			try {
				cert = certificate(req.get("certB64"));
			} catch (Exception e) {
				throw new Fail(ErrorConstant.CRET_USERNAME_NULL);
			}
			return record.put("certB64", req.get("certB64")).put("sn", cert.getSerialNumber().toString(16))
					.put("issuer", cert.getIssuerX500Principal().getName());
		}
		JSONObject cert = req.params.optJSONObject("cert");
		if (cert == null || cert.optString("sn", "").isEmpty()) {
			throw new Fail(ErrorConstant.CRET_USERNAME_NULL);
		}
		for (Iterator<?> keys = cert.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			record.put(key, cert.get(key));
		}
		return record;
	}

	/** addByCert: a new account for a certificate. */
	private Object addByCert(Request req) throws Exception {
		s.account(req);
		JSONObject cert = certRecord(req);
		for (Account other : s.accounts.values()) {
			if (other.certs.containsKey(cert.getString("sn"))) {
				throw new Fail(ErrorConstant.CERT_EXIST);
			}
		}
		JSONObject account = req.params.optJSONObject("account");
		JSONObject profile = account == null ? new JSONObject()
				: account.optJSONObject("person") != null ? account.getJSONObject("person") : account.optJSONObject("organize");
		Account acc = s.newAccount(null, profile.optString("name", cert.optString("name", cert.getString("sn"))));
		acc.type = req.getInt("type") == 2 ? 2 : 1;
		acc.email = req.get("email");
		acc.mobile = req.get("mobile");
		acc.password = req.get("newPwd");
		acc.profile = profile;
		acc.certs.put(cert.getString("sn"), cert);
		return PlatformStandIn.ok().put("accountId", acc.id).put("sn", cert.getString("sn"));
	}

	private static Element push(Request req) throws Exception {
		PlatformStandIn.require(req, "pushdata");
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(req.get("pushdata").getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		} catch (Exception e) {
			throw new Fail(ErrorConstant.PARAM_INVALIDATE);
		}
	}

	private static List<String> texts(Element parent, String tag) {
		List<String> texts = new ArrayList<String>();
		NodeList list = parent.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++) {
			texts.add(list.item(i).getTextContent().trim());
		}
		return texts;
	}

	/** @return the first text of a tag in pushed XML */
	private static String first(Element parent, String tag) {
		List<String> all = texts(parent, tag);
		return all.isEmpty() ? "" : all.get(0);
	}

	private Object ecertUpdate(Request req) throws Exception {
		Account acc = s.account(req);
		Element push = push(req);
		String sn = first(push, "UserSignCertSN");
		if (sn.isEmpty()) {
			throw new Fail(ErrorConstant.CRET_USERNAME_NULL);
		}
		JSONObject record = new JSONObject().put("certId", nextCertId++).put("certB64", first(push, "UserSignCert"))
				.put("name", first(push, "UserSignCertCN")).put("issuer", first(push, "UserSignCertDN"));
		acc.certs.put(sn, record);
		return PlatformStandIn.ok().put("sn", sn);
	}

	// ---------------------------------------------------------------- documents

	private Object convertDoc(Request req) throws Exception {
		s.account(req);
		byte[] upload = req.files.get("file");
		if (upload == null) {
			throw new Fail(ErrorConstant.FILE_NOTEXIST);
		}
		byte[] pdf = isPdf(upload) ? upload : textToPdf(new String(upload, StandardCharsets.UTF_8));
		String key = store(pdf);
		return PlatformStandIn.ok().put("pdf_id", key).put("oss_key", key).put("pdf_url", fileUrl(key)).put("bucket", "stand-in");
	}

	private static boolean isPdf(byte[] data) {
		return data.length > 4 && new String(data, 0, 5, StandardCharsets.ISO_8859_1).equals("%PDF-");
	}

	/** Lays the text out on A4 pages. */
	static byte[] textToPdf(String text) throws Exception {
		try (PDDocument doc = new PDDocument()) {
			PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
			List<String> lines = new ArrayList<String>();
			for (String line : text.split("\r?\n", -1)) {
				StringBuilder printable = new StringBuilder();
				for (char c : line.toCharArray()) {
					printable.append(c >= 32 && c < 127 ? c : '?');
				}
				lines.add(printable.toString());
			}
			for (int first = 0; first < Math.max(lines.size(), 1); first += 50) {
				PDPage page = new PDPage();
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.beginText();
					cs.setFont(font, 11);
					cs.newLineAtOffset(50, 740);
					for (int i = first; i < lines.size() && i < first + 50; i++) {
						cs.showText(lines.get(i));
						cs.newLineAtOffset(0, -14);
					}
					cs.endText();
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			doc.save(out);
			return out.toByteArray();
		}
	}

	/** Renders one page (1-based) as PNG, of the given width and height in pixels (0: 72 dpi). */
	static byte[] render(byte[] pdf, int page, int width, int height) throws Exception {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			if (page > doc.getNumberOfPages()) {
				throw new Fail(ErrorConstant.PARAM_INVALIDATE);
			}
			float pageWidth = doc.getPage(page - 1).getMediaBox().getWidth();
			float pageHeight = doc.getPage(page - 1).getMediaBox().getHeight();
			float scale = width > 0 ? width / pageWidth : height > 0 ? height / pageHeight : 1;
			BufferedImage image = new PDFRenderer(doc).renderImage(page - 1, scale);
			if (width > 0 && height > 0) {
				BufferedImage sized = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = sized.createGraphics();
				g.drawImage(image, 0, 0, width, height, null);
				g.dispose();
				image = sized;
			}
			return png(image);
		}
	}

	/** @return the pages a spec asks for: -1 all, o odd, e even, or numbers and ranges, mixed */
	static List<Integer> pages(String spec, int count) {
		List<Integer> pages = new ArrayList<Integer>();
		for (String part : (spec.trim().isEmpty() ? "-1" : spec).split(",")) {
			part = part.trim();
			for (int p = 1; p <= count; p++) {
				boolean wanted;
				if (part.equals("-1")) {
					wanted = true;
				} else if (part.equalsIgnoreCase("o") || part.equalsIgnoreCase("e")) {
					wanted = p % 2 == (part.equalsIgnoreCase("o") ? 1 : 0);
				} else if (part.matches("\\d+-\\d+")) {
					wanted = p >= Integer.parseInt(part.split("-")[0]) && p <= Integer.parseInt(part.split("-")[1]);
				} else {
					wanted = part.equals(String.valueOf(p));
				}
				if (wanted && !pages.contains(p)) {
					pages.add(p);
				}
			}
		}
		java.util.Collections.sort(pages);
		return pages;
	}

	private Object convertPdf(Request req) throws Exception {
		s.account(req);
		byte[] pdf = req.files.get("file");
		if (pdf == null || !isPdf(pdf)) {
			throw new Fail(ErrorConstant.FILE_NOTEXIST);
		}
		String size = req.get("imagesize").toLowerCase();
		int width = 0, height = 0;
		if (size.matches("\\d+x\\d+")) {
			width = Integer.parseInt(size.split("x")[0]);
			height = Integer.parseInt(size.split("x")[1]);
		} else if (size.matches("\\d+")) {
			width = Integer.parseInt(size);
		}
		int count;
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			count = doc.getNumberOfPages();
		}
		JSONArray urls = new JSONArray();
		for (int page : pages(req.get("pages"), count)) {
			urls.put(fileUrl(store(render(pdf, page, width, height))));
		}
		return PlatformStandIn.ok().put("urls", urls);
	}

	private Object saveFile(Request req) throws Exception {
		Account acc = s.account(req);
		String key;
		if (req.files.containsKey("file")) {
			key = store(req.files.get("file"));
		} else if (files.containsKey(req.get("url"))) {
			key = req.get("url");
		} else {
			throw new Fail(ErrorConstant.FILE_NOTEXIST);
		}
		Doc doc = new Doc();
		doc.id = nextDocId++;
		doc.key = key;
		doc.owner = acc.id;
		doc.name = !req.get("docName").isEmpty() ? req.get("docName") : req.get("fileName");
		docs.put(doc.id, doc);
		return PlatformStandIn.ok().put("docId", doc.id).put("fileKey", key);
	}

	/** The document a request names, owned by the request's account or, for reading, sent to it. */
	private Doc doc(Request req, boolean read) {
		Account acc = s.account(req);
		Doc doc = docs.get(req.getInt("docId"));
		if (doc != null && (doc.owner.equals(acc.id) || (read && received(doc, acc)))) {
			return doc;
		}
		throw new Fail(ErrorConstant.FILE_NOTEXIST);
	}

	private static boolean received(Doc doc, Account acc) {
		for (JSONObject receiver : doc.receivers) {
			if (!acc.email.isEmpty() && acc.email.equals(receiver.optString("email"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return how the document stands for the account: 1 signed, 2 waiting for its signature, 3 not
	 *         signed and sent to nobody, 4 waiting for others' signatures, 0 not its own
	 */
	private static int kind(Doc doc, Account acc) {
		if (doc.signed && (doc.owner.equals(acc.id) || received(doc, acc))) {
			return 1;
		} else if (received(doc, acc)) {
			return 2;
		} else if (doc.owner.equals(acc.id)) {
			return doc.receivers.isEmpty() ? 3 : 4;
		}
		return 0;
	}

	private Object docCount(Request req) throws Exception {
		Account acc = s.account(req);
		int[] counts = new int[5];
		for (Doc doc : docs.values()) {
			counts[kind(doc, acc)]++;
		}
		return PlatformStandIn.ok().put("waitForMeCount", counts[2]).put("waitForTaCount", counts[4])
				.put("draftCount", counts[3]).put("doneCount", counts[1]);
	}

	/** Lists the account's documents of the request's type (1 to 3, as kind), or all of them. */
	private Object docList(Request req) throws Exception {
		Account acc = s.account(req);
		int type = req.getInt("type");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Doc doc : docs.values()) {
			int kind = kind(doc, acc);
			if (kind > 0 && (type < 1 || type > 3 || kind == type) && doc.name.contains(req.get("docName"))) {
				list.add(new JSONObject().put("docId", doc.id).put("docName", doc.name).put("signed", doc.signed)
						.put("receivers", new JSONArray(doc.receivers)));
			}
		}
		return PlatformStandIn.page(list, req);
	}

	// ---------------------------------------------------------------- signing

	/** Signs a SHA-1 digest in the signature form PdfSignImpl describes. */
	static String signDigest(Account acc, final byte[] sha1) throws Exception {
		DigestCalculatorProvider given = new DigestCalculatorProvider() {
			@Override
			public DigestCalculator get(final AlgorithmIdentifier algorithm) {
				return new DigestCalculator() {
					public AlgorithmIdentifier getAlgorithmIdentifier() {
						return algorithm;
					}

					public java.io.OutputStream getOutputStream() {
						return new ByteArrayOutputStream();
					}

					public byte[] getDigest() {
						return sha1;
					}
				};
			}
		};
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(given)
				.build(new JcaContentSignerBuilder("SHA1withRSA").build(acc.keys.getPrivate()), acc.cert));
		generator.addCertificates(new JcaCertStore(java.util.Collections.singletonList(acc.cert)));
		return Base64.getEncoder().encodeToString(generator.generate(new CMSAbsentContent(), false).getEncoded());
	}

	private Object signHash(Request req) throws Exception {
		Account acc = s.account(req);
		byte[] hash;
		if (req.params.has("hash")) {
			try {
				hash = Base64.getMimeDecoder().decode(req.get("hash"));
			} catch (IllegalArgumentException e) {
				throw new Fail(ErrorConstant.PARAM_INVALIDATE);
			}
		} else {
			// the page form: the hash of a stored document
			hash = MessageDigest.getInstance("SHA-1").digest(files.get(doc(req, true).key));
		}
		if (hash.length != 20) {
			throw new Fail(ErrorConstant.PARAM_INVALIDATE);
		}
		JSONObject reply = PlatformStandIn.ok().put("signResult", signDigest(acc, hash));
		return req.form ? PlatformStandIn.page(withReply(req, reply)) : reply;
	}

	private static Request withReply(Request req, JSONObject reply) {
		Request shown = new Request();
		shown.params = reply;
		return shown;
	}

	/** Signs a stored document with the account's seal, at the position sent. */
	private Object signPdf(Request req) throws Exception {
		Account acc = s.account(req);
		Doc doc = doc(req, true);
		Seal seal = req.getInt("sealId") > 0 ? seal(acc, req.getInt("sealId")) : defaultSeal(acc);
		List<String[]> places = new ArrayList<String[]>();
		if ("1".equals(req.get("posType"))) {
			PdfSignImpl search = new PdfSignImpl();
			search.setReaderByte(files.get(doc.key));
			String found = search.SearchKeyword(req.get("key"));
			if (found.isEmpty()) {
				throw new Fail(ErrorConstant.KEYWORDS_NOTFOUND);
			}
			for (String place : found.split("\\|")) {
				places.add(place.split(","));
			}
		} else {
			String page = req.get("posPage").isEmpty() ? "1" : req.get("posPage");
			places.add(new String[] { page, req.params.optString("posX", "150"), req.params.optString("posY", "150") });
		}
		int signType = req.getInt("signType") >= 1 && req.getInt("signType") <= 3 ? req.getInt("signType") : 1;
		byte[] pdf = files.get(doc.key);
		for (String[] place : places) {
			PdfSignImpl impl = new PdfSignImpl();
			Signature signature = new Signature(places.size() > 1 ? 1 : signType, place[0], Float.parseFloat(place[1]),
					Float.parseFloat(place[2]));
			signature.setSealData(seal.data(acc));
			if (impl.setReaderByte(pdf) > 0 || impl.SetSignatureInfo(signature.ToSignXMLString()) > 0
					|| impl.CreateSignStamper() > 0) {
				throw new Fail(ErrorConstant.SIGN_PDF_FAILED);
			}
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(impl.GetFileContentBytes());
			if (impl.AddSignData(signDigest(acc, hash), Base64.getEncoder().encodeToString(hash)) > 0) {
				throw new Fail(ErrorConstant.SIGN_PDF_FAILED);
			}
			pdf = impl.GetOutputByte();
		}
		doc.key = store(pdf);
		doc.signed = true;
		acc.news.add(new JSONObject().put("title", "signed").put("content", doc.name));
		String logKey = UUID.randomUUID().toString().replace("-", "");
		acc.signLogs.add(new JSONObject().put("id", acc.signLogs.size() + 1).put("fileName", doc.name)
				.put("sesealId", seal.id).put("uploadUrl", fileUrl(doc.key)).put("projectId", Oauth2Config.getProject_id())
				.put("signDate", new JSONObject().put("time", System.currentTimeMillis())));
		JSONObject reply = PlatformStandIn.ok().put("signlogKey", logKey).put("signdocUrl", fileUrl(doc.key));
		return req.form ? PlatformStandIn.page(withReply(req, reply)) : reply;
	}
}
