/*
 * JUnit 5 tests for uploading and converting files, the contract list with its receivers, and
 * signing on the platform. Files come from StandIn.pdf or StandIn.temp and are uploaded under a
 * fresh user from StandIn.newUser. URLs in each reply are fetched with StandIn.get and checked
 * with PDFBox, ImageIO or Bouncy Castle. The typed FileServiceImpl and the JSON-string model
 * classes are exercised side by side, and pos is shared with LocalSigningJobsTest.
 */
package garvanex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.valvotra.garvanex.result.file.ConvertToImageResult;
import com.valvotra.garvanex.result.file.FileAddResult;
import com.valvotra.garvanex.result.file.SignPDFResult;
import com.valvotra.garvanex.sdk.account.AccountServiceImpl;
import com.valvotra.garvanex.sdk.file.FileServiceImpl;

import garvanex.bean.PosBean;
import garvanex.model.WebDoc;

/** Documents, contracts, signing on the platform. */
class DocumentJobsTest {

	@BeforeAll
	static void standIn() {
		StandIn.start();
	}

	/**
	 * Builds a coordinate position of posType "0", with the page as a string and x and y as given.
	 * Keyword callers change posType and set a key afterwards.
	 */
	static PosBean pos(String page, float x, float y) {
		PosBean pos = new PosBean();
		pos.setPosType("0");
		pos.setPosPage(page);
		pos.setPosX(x);
		pos.setPosY(y);
		return pos;
	}

	@Test
	void uploadConvertAndLink() throws Exception {
		String userId = StandIn.newUser(StandIn.unique("doc"));
		garvanex.model.File files = new garvanex.model.File();
		// convert2Pdf replies with a pdf_url to fetch and an oss_key, which addFileByOssKey turns
		// into a stored file that must serve exactly the converted bytes.
		File text = StandIn.temp(".txt");
		Files.write(text.toPath(), "hello converted world".getBytes("UTF-8"));
		JSONObject converted = new JSONObject(files.convert2Pdf(userId, text.getPath(), "txt"));
		byte[] pdf = StandIn.get(converted.getString("pdf_url"));
		assertTrue(new PDFTextStripper().getText(Loader.loadPDF(pdf)).contains("hello converted world"));
		JSONObject byKey = new JSONObject(files.addFileByOssKey(userId, converted.getString("oss_key"), "c", "pdf", 0));
		assertArrayEquals(pdf, StandIn.get(files.getFileUrl(byKey.getString("fileKey"))));

		File source = StandIn.pdf("one", "two", "three");
		FileServiceImpl service = new FileServiceImpl();
		String pdfUrl = service.convert2Pdf(userId, text.getPath(), "txt").getPdf_url();
		assertTrue(new PDFTextStripper().getText(Loader.loadPDF(StandIn.get(pdfUrl))).contains("hello converted world"));
		FileAddResult added = service.addFile(userId, source.getPath(), "three pages", "pdf", 0);
		// getFileUrl must serve the uploaded bytes unchanged, and getFileDownUrl for the same key
		// must return that same URL.
		assertArrayEquals(Files.readAllBytes(source.toPath()), StandIn.get(service.getFileUrl(added.getFileKey())));
		assertEquals(service.getFileUrl(added.getFileKey()),
				new JSONObject(files.getFileDownUrl(userId, added.getFileKey())).getString("downUrl"));
		String uploaded = new JSONObject(files.uploadFile(userId, source.getPath())).getString("fileKey");
		assertArrayEquals(Files.readAllBytes(source.toPath()), StandIn.get(files.getFileUrl(uploaded)));
		assertTrue(new JSONObject(files.addFile(userId, source.getPath(), "again", "pdf", 0)).getInt("docId") > added.getDocId());
		// A directory of its own lets the copy keep this exact non-ASCII name. With an empty
		// title, the list search for "annex" is expected to show the file name as docName.
		File named = new File(Files.createTempDirectory("up").toFile(), "\u5408\u540c-annex.pdf");
		named.deleteOnExit();
		Files.copy(source.toPath(), named.toPath());
		service.addFile(userId, named.getPath(), "", "pdf", 0);
		assertEquals(named.getName(), new JSONObject(new WebDoc().getDocList(userId, 0, 0, 10, "annex")).getJSONArray("items")
				.getJSONObject(0).getString("docName"));

		// With "o", the three-page file gives two images, and size "200" sets a width of 200.
		// Pages "2,3" with "100x50" give two images of height 50.
		JSONArray odd = new JSONObject(files.convertPdftoImage(userId, source.getPath(), "o", "200")).getJSONArray("urls");
		assertEquals(2, odd.length());
		assertEquals(200, ImageIO.read(new ByteArrayInputStream(StandIn.get(odd.getString(1)))).getWidth());
		ConvertToImageResult images = service.convertPdftoImage(userId, source.getPath(), "2,3", "100x50");
		assertEquals(2, images.getUrls().size());
		assertEquals(50, ImageIO.read(new ByteArrayInputStream(StandIn.get(images.getUrls().get(0)))).getHeight());
	}

	@Test
	void contracts() throws Exception {
		String owner = StandIn.newUser(StandIn.unique("owner"));
		String receiverName = StandIn.unique("receiver");
		String receiver = StandIn.newUser(receiverName);
		// A fresh upload counts as one draft. The list with status 3 holds it, while status 1 is
		// empty.
		int docId = new FileServiceImpl().addFile(owner, StandIn.pdf("contract", "annex").getPath(), "contract", "pdf", 0).getDocId();
		WebDoc doc = new WebDoc();
		assertEquals(1, new JSONObject(doc.getDocCount(owner, 0)).getInt("draftCount"));
		assertEquals(1, new JSONObject(doc.getDocList(owner, 3, 0, 10, "")).getInt("total"));
		assertEquals(0, new JSONObject(doc.getDocList(owner, 1, 0, 10, "")).getInt("total"));
		// Adding a receiver with a last argument of 1 sends a message naming "document <docId>".
		// It also moves the document into the owner's waitForTa count and the receiver's waitForMe
		// count.
		assertEquals(0, new AccountServiceImpl().AddReceiver(owner, docId, receiverName + "@mail.example", 1, 1).getErrCode());
		assertTrue(StandIn.code(receiverName + "@mail.example").contains("document " + docId));
		assertEquals(1, new JSONObject(doc.getDocCount(owner, 0)).getInt("waitForTaCount"));
		assertEquals(1, new JSONObject(doc.getDocCount(receiver, 0)).getInt("waitForMeCount"));
		// getDocImage pages start at 0, so "1" is the second page and must give different bytes.
		byte[] first = StandIn.get(new JSONObject(doc.getDocImage(receiver, docId, "0", receiverName + "@mail.example")).getString("data"));
		assertTrue(ImageIO.read(new ByteArrayInputStream(first)).getWidth() > 0);
		String second = new JSONObject(doc.getDocImage(receiver, docId, "1", receiverName + "@mail.example")).getString("data");
		assertFalse(Arrays.equals(first, StandIn.get(second)), "page 1 is the second page");
		JSONObject list = new JSONObject(doc.getDocList(owner, 0, 0, 10, "contr"));
		assertEquals(docId, list.getJSONArray("items").getJSONObject(0).getInt("docId"));
		assertEquals(0, new JSONObject(doc.getDocList(owner, 0, 0, 10, "other")).getInt("total"));
		assertTrue(StandIn.get(new JSONObject(doc.downloadDoc(owner, docId, "")).getString("downUrl")).length > 0);
		// A second removal of the same receiver expects 1024.
		assertEquals(0, new JSONObject(doc.deleteReceive(owner, docId, receiverName + "@mail.example")).getInt("errCode"));
		assertEquals(1024, new JSONObject(doc.deleteReceive(owner, docId, receiverName + "@mail.example")).getInt("errCode"));
		// After this receiver is added, a delete by the receiver expects 1011; only the owner's
		// delete succeeds and empties the list.
		new garvanex.model.Account().AddReceiver(owner, docId, "x@mail.example", 1, 0);
		assertEquals(1011, new JSONObject(doc.deleteDoc(receiver, docId)).getInt("errCode"));
		assertEquals(0, new JSONObject(doc.deleteDoc(owner, docId)).getInt("errCode"));
		assertEquals(0, new JSONObject(doc.getDocList(owner, 0, 0, 10, "")).getInt("total"));
	}

	@Test
	void signingOnThePlatform() throws Exception {
		String name = StandIn.unique("signer");
		String userId = StandIn.newUser(name);
		FileServiceImpl service = new FileServiceImpl();
		int docId = service.addFile(userId, StandIn.pdf("sign here").getPath(), "to sign", "pdf", 0).getDocId();
		SignPDFResult signed = service.signPDF(userId, "", docId, 0, 1, pos("1", 200, 400));
		assertEquals(1, StandIn.verifiedSignatures(StandIn.get(signed.getSigndocUrl())));

		garvanex.model.File files = new garvanex.model.File();
		// Position type "1" with key "Sign" places a seal at each match. Both pages contain
		// "Sign", so two signatures are expected.
		int twoPages = service.addFile(userId, StandIn.pdf("Seller Sign", "Buyer Sign").getPath(), "keys", "pdf", 0).getDocId();
		PosBean key = pos("1", 0, 0);
		key.setPosType("1");
		key.setKey("Sign");
		JSONObject byKey = new JSONObject(files.signPDF(userId, "", twoPages, 0, 1, key));
		assertEquals(2, StandIn.verifiedSignatures(StandIn.get(byKey.getString("signdocUrl"))));

		byte[] content = "content to sign".getBytes("UTF-8");
		// signHash takes a Base64 SHA-1 digest and returns Base64 CMS data. The content is handed
		// to CMSSignedData again for verification against the first certificate in the bundle.
		String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(content));
		String signResult = new JSONObject(files.signHash(userId, "", hash)).getString("signResult");
		CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(content), Base64.getDecoder().decode(signResult));
		SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
		X509CertificateHolder cert = cms.getCertificates().getMatches(null).iterator().next();
		assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
		assertEquals(1003, new JSONObject(files.signHash(userId, "", "short")).getInt("errCode"));

		// These overloads return a page rather than JSON. Once submitted, its response must
		// mention signdocUrl, signResult or the signer's address in turn.
		String page = text(StandIn.submit(files.signPDF(userId, docId, 0)).getInputStream());
		assertTrue(page.contains("signdocUrl"));
		assertTrue(text(StandIn.submit(files.signHash(userId, docId, 0)).getInputStream()).contains("signResult"));
		assertTrue(text(StandIn.submit(files.signLoginPDFPage(name + "@mail.example", docId, 3)).getInputStream())
				.contains(name + "@mail.example"));
	}

	/**
	 * The \A delimiter matches only at the start of input, so next() returns the whole stream as
	 * one token. An empty stream makes next() throw NoSuchElementException.
	 */
	static String text(java.io.InputStream in) {
		try (Scanner scanner = new Scanner(in, "UTF-8")) {
			return scanner.useDelimiter("\\A").next();
		}
	}
}
