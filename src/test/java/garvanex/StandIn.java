/*
 * Gives tests a running platform server, plus the inputs and checks they need. Loading the class
 * runs its static block, which starts PlatformStandIn, so the first use of any member brings the
 * server up once per JVM; the empty start() is such a use. url builds addresses at the host and
 * port that Oauth2Config reads. newUser takes the project's accountId from Account.login(), adds a
 * person account with a phone number derived from the name, then logs that user in. The other
 * helpers make PDFs and self-signed certificates, verify the CMS signatures in a signed PDF, read
 * the last code the server sent, and post HTML forms the way a browser does.
 */
package garvanex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.json.JSONObject;

import garvanex.bean.PersonBean;
import garvanex.model.Account;
import garvanex.util.Oauth2Config;
import standin.PlatformStandIn;

/**
 * Test helpers: the platform stand-in, started once for all tests, and PDFs to sign.
 */
public final class StandIn {

	static {
		try {
			PlatformStandIn.start();
		} catch (Exception e) {
			// If the server fails to start, the first use of this class gets an
			// ExceptionInInitializerError, and every later use gets NoClassDefFoundError.
			throw new IllegalStateException(e);
		}
	}

	private StandIn() {
	}

	/** Starts the stand-in, once. */
	public static void start() {
	}

	public static String url(String path) {
		return "http://" + Oauth2Config.getHost() + ":" + Oauth2Config.getPort() + path;
	}

	public static String unique(String prefix) {
		// This keeps the first eight hex characters of a random UUID, so unique("u-") gives
		// something like "u-3f9a1c0b", and names from different runs against one server do not
		// collide.
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	/** A user account made by the project, logged in; its password is "pw-" + name. */
	public static String newUser(String name) throws Exception {
		Account project = new Account();
		String projectId = new JSONObject(project.login()).getString("accountId");
		PersonBean person = new PersonBean().setName(name);
		person.setLoginPwd("pw-" + name);
		// The phone number is "139" followed by the absolute value of the name's hashCode modulo
		// 100000000. Equal names therefore give equal numbers. The number of digits varies: a hash
		// of 123 gives "139123".
		String reply = project.add(projectId, name + "@mail.example", "139" + Math.abs(name.hashCode() % 100000000), "", 0, person);
		String accountId = new JSONObject(reply).getString("accountId");
		new Account().login(name + "@mail.example", "pw-" + name, 1);
		return accountId;
	}

	/** A PDF with one line of text a page. */
	public static File pdf(String... pages) throws Exception {
		File file = File.createTempFile("doc", ".pdf");
		file.deleteOnExit();
		try (PDDocument doc = new PDDocument()) {
			// Each argument becomes one page, with its text at (100, 700) in 12-point Helvetica.
			// Calling it with no arguments saves a document with no pages.
			for (String text : pages) {
				PDPage page = new PDPage();
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.beginText();
					// Standard 14 Helvetica encodes only WinAnsi characters, so showText throws
					// IllegalArgumentException on text it cannot encode, for example CJK
					// characters.
					cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
					cs.newLineAtOffset(100, 700);
					cs.showText(text);
					cs.endText();
				}
			}
			doc.save(file);
		}
		return file;
	}

	public static File temp(String suffix) throws Exception {
		File file = File.createTempFile("out", suffix);
		file.deleteOnExit();
		return file;
	}

	/**
	 * @return how many signatures of the PDF verify against the certificate they carry and cover
	 *         their byte range; throws if one does not
	 */
	public static int verifiedSignatures(byte[] pdf) throws Exception {
		int count = 0;
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			for (PDSignature sig : doc.getSignatureDictionaries()) {
				// This rebuilds the detached CMS from /Contents and gives it the bytes that
				// /ByteRange covers, so verify also checks the messageDigest against the document.
				CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(sig.getSignedContent(pdf)),
						ContentInfo.getInstance(new ASN1InputStream(sig.getContents(pdf)).readObject()));
				// Only the first signer is checked, against the certificate that the CMS itself
				// carries. A pass shows the bytes match that certificate, not who holds it.
				SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
				@SuppressWarnings("unchecked")
				X509CertificateHolder cert = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID())
						.iterator().next();
				if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert))) {
					throw new AssertionError("signature does not verify");
				}
				count++;
			}
		}
		return count;
	}

	public static int verifiedSignatures(File pdf) throws Exception {
		return verifiedSignatures(Files.readAllBytes(pdf.toPath()));
	}

	public static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** Submits an HTML form as a browser would, without following a redirect. */
	public static HttpURLConnection submit(String form) throws Exception {
		// Takes the first action attribute in the page. Its URL is unescaped before the POST.
		Matcher action = Pattern.compile("action=[\"']([^\"']*)[\"']").matcher(form);
		action.find();
		StringBuilder body = new StringBuilder();
		// Only the hidden inputs that fields finds are sent, in page order, so visible inputs and
		// buttons are left out.
		for (Map.Entry<String, String> field : fields(form).entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(unescape(action.group(1))).openConnection();
		// Redirects are not followed, so a test can read a 302's Location header, such as the code
		// redirect that the login page returns.
		conn.setInstanceFollowRedirects(false);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// Reading the response code sends the request and waits for the reply, so the connection
		// is returned already answered.
		conn.getResponseCode();
		return conn;
	}

	/** The hidden fields of an HTML form, unescaped. */
	public static Map<String, String> fields(String form) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// Matches only inputs written as type, name, value in that order with single spaces. The
		// value may be in double or single quotes, so group 3 or group 4 holds it.
		Matcher m = Pattern.compile("<input type=[\"']hidden[\"'] name=[\"']([^\"']*)[\"'] value=(\"([^\"]*)\"|'([^']*)')")
				.matcher(form);
		while (m.find()) {
			fields.put(unescape(m.group(1)), unescape(m.group(3) != null ? m.group(3) : m.group(4)));
		}
		return fields;
	}

	private static String unescape(String text) {
		// &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
		return text.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&amp;", "&");
	}

	public static KeyPair keys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	/** A self-signed certificate, as a user's own key would carry. */
	public static X509CertificateHolder certificate(KeyPair keys, String cn) throws Exception {
		X500Name subject = new X500Name("CN=" + cn);
		// Issuer and subject are the same name, and the serial is the current nanoTime. The
		// certificate is valid from now for 86400000 ms, which is one day.
		return new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(System.nanoTime()), new Date(),
				new Date(System.currentTimeMillis() + 86400000L), subject, keys.getPublic())
						.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()));
	}

	public static String certB64(String cn) throws Exception {
		// Each call makes a new key pair and drops the private key. Only the certificate's DER
		// comes back, in Base64.
		return Base64.getEncoder().encodeToString(certificate(keys(), cn).getEncoded());
	}

	public static String code(String to) {
		// Returns the last text PlatformStandIn recorded for this phone number, mailbox or
		// account, or null if it sent nothing there.
		return PlatformStandIn.lastSent(to);
	}
}
