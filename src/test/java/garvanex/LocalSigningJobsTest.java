/*
 * JUnit 5 tests for signing PDFs on local disk. They cover one-call signing, two-step signing (a
 * prepared file's hash is signed on the platform and merged back), reading signer details from a
 * signed file, and the quick-sign browser pages. Sources come from StandIn.pdf and outputs go to
 * StandIn.temp files, checked with StandIn.verifiedSignatures and PDFBox.
 */
package garvanex;

import static garvanex.DocumentJobsTest.pos;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.valvotra.garvanex.result.account.SealResult;
import com.valvotra.garvanex.result.quicksign.HashResult;
import com.valvotra.garvanex.sdk.account.AccountServiceImpl;
import com.valvotra.garvanex.sdk.account.MobileServiceImpl;
import com.valvotra.garvanex.sdk.file.LocalFileServiceImpl;
import com.valvotra.garvanex.sdk.quicksign.QuickSignServiceImpl;

import garvanex.bean.OrganizeBean;
import garvanex.bean.PersonBean;
import garvanex.bean.PosBean;
import garvanex.bean.WatermarkBean;
import garvanex.model.Account;
import garvanex.model.LocalFile;
import garvanex.model.QuickSign;
import garvanex.util.Oauth2Config;

/** Local signing, two-step signing, signature inspection, quick-sign pages. */
class LocalSigningJobsTest {

	@BeforeAll
	static void standIn() {
		StandIn.start();
	}

	/**
	 * Cuts the CMS data of the last signature out of the file bytes. It reports whether the first
	 * signer carries a signature time-stamp token among its unsigned attributes.
	 */
	private static boolean timeStamped(File pdf) throws Exception {
		byte[] bytes = Files.readAllBytes(pdf.toPath());
		try (PDDocument doc = Loader.loadPDF(bytes)) {
			PDSignature sig = doc.getLastSignatureDictionary();
			CMSSignedData cms = new CMSSignedData(ContentInfo.getInstance(new ASN1InputStream(sig.getContents(bytes)).readObject()));
			return cms.getSignerInfos().getSigners().iterator().next().getUnsignedAttributes()
					.get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken) != null;
		}
	}

	/**
	 * Copies only certB64, certId, sesealId and data into the JSON that one localSignPDF overload
	 * takes in place of a numeric seal id.
	 */
	private static String sealJson(SealResult seal) throws Exception {
		return new JSONObject().put("certB64", seal.getCertB64()).put("certId", seal.getCertId())
				.put("sesealId", seal.getSesealId()).put("data", seal.getData()).toString();
	}

	@Test
	void localSigning() throws Exception {
		String name = StandIn.unique("local");
		String userId = StandIn.newUser(name);
		File source = StandIn.pdf("Buyer Sign here", "Seller Sign here");
		LocalFileServiceImpl service = new LocalFileServiceImpl();
		// Each call reads the unsigned source, so an output written twice holds only the latest
		// signature.
		PosBean pos = pos("1", 200, 400);

		File single = StandIn.temp(".pdf");
		assertEquals(0, service.localSignPDF(userId, "", source.getPath(), single.getPath(), 0, 1, pos).getErrCode());
		assertEquals(1, StandIn.verifiedSignatures(single));
		assertTrue(timeStamped(single));

		File watermarked = StandIn.temp(".pdf");
		// Type 2 with pages "1,2" still gives one verified signature, yet the second page (index 1
		// in PDFBox) gets an annotation of its own.
		assertEquals(0, service.localSignPDF(userId, "", source.getPath(), watermarked.getPath(), 0, 2, pos("1,2", 300, 300),
				new WatermarkBean("approved", 14)).getErrCode());
		assertEquals(1, StandIn.verifiedSignatures(watermarked));
		try (PDDocument doc = Loader.loadPDF(watermarked)) {
			assertEquals(1, doc.getPage(1).getAnnotations().size(), "type 2 stamps each listed page");
		}

		// The sign code goes to the user's mobile, and getSelfinfo supplies that number so
		// StandIn.code can read it for both code overloads.
		new MobileServiceImpl().sendSignCode(userId);
		String code = StandIn.code(new AccountServiceImpl().getSelfinfo(userId).getMobile());
		File withCode = StandIn.temp(".pdf");
		assertEquals(0, service.localSignPDF(userId, "", source.getPath(), withCode.getPath(), 0, 3, pos, code).getErrCode());
		assertEquals(0, service.localSignPDF(userId, "", source.getPath(), withCode.getPath(), 0, 1, pos,
				new WatermarkBean("ok"), code).getErrCode());
		assertEquals(1, StandIn.verifiedSignatures(withCode));

		SealResult seal = new AccountServiceImpl().getSealList(userId, "", "", 0).getSeals().get(0);
		File bySealJson = StandIn.temp(".pdf");
		assertEquals(0, service.localSignPDF(userId, "", source.getPath(), bySealJson.getPath(), sealJson(seal), 1, pos)
				.getErrCode());
		assertEquals(1, StandIn.verifiedSignatures(bySealJson));

		// Key "Sign" with type 4 matches once on each page, giving two signatures. posType stays
		// "0" here.
		PosBean key = pos("1", 0, 0);
		key.setKey("Sign");
		File byKey = StandIn.temp(".pdf");
		assertEquals(0, service.localSignPDF(userId, "", source.getPath(), byKey.getPath(), 0, 4, key).getErrCode());
		assertEquals(2, StandIn.verifiedSignatures(byKey));

		File model = StandIn.temp(".pdf");
		// File's type 1 call then overwrites model and leaves one signature.
		assertEquals(0, new JSONObject(new LocalFile().localSignPDF(userId, "", source.getPath(), model.getPath(), 0, 4, key))
				.getInt("errCode"));
		assertEquals(2, StandIn.verifiedSignatures(model));
		assertEquals(0, new JSONObject(new garvanex.model.File().localSignPDF(userId, "", source.getPath(), model.getPath(),
				0, 1, pos)).getInt("errCode"));
		assertEquals(1, StandIn.verifiedSignatures(model));
	}

	@Test
	void twoStepSigning() throws Exception {
		String name = StandIn.unique("twostep");
		String userId = StandIn.newUser(name);
		File source = StandIn.pdf("contract");
		PosBean pos = pos("1", 200, 400);
		SealResult seal = new AccountServiceImpl().getSealList(userId, "", "", 0).getSeals().get(0);

		File prepared = StandIn.temp(".pdf");
		File signed = StandIn.temp(".pdf");
		// localHashPDF writes prepared and returns the hash. signHash signs that hash on the
		// platform, and localSignPDF embeds the result into prepared to write signed. Each hash
		// call rewrites prepared, so every merge must follow its own hash call.
		String hash = new JSONObject(new LocalFile().localHashPDF(seal.getData(), source.getPath(), prepared.getPath(), pos))
				.getString("signHash");
		String signData = new JSONObject(new garvanex.model.File().signHash(userId, "", hash)).getString("signResult");
		assertEquals(0, new JSONObject(new LocalFile().localSignPDF(signData, prepared.getPath(), signed.getPath()))
				.getInt("errCode"));
		assertEquals(1, StandIn.verifiedSignatures(signed));

		QuickSign quick = new QuickSign();
		// The quick variant names the signer by e-mail instead of seal data but keeps the same
		// hash, sign, merge order.
		hash = new JSONObject(quick.quickLocalHashPDF(name + "@mail.example", source.getPath(), prepared.getPath(), pos))
				.getString("signHash");
		signData = new JSONObject(new garvanex.model.File().signHash(userId, "", hash)).getString("signResult");
		assertEquals(0, new JSONObject(quick.quickLocalSignPDF(signData, prepared.getPath(), signed.getPath())).getInt("errCode"));
		assertEquals(1, StandIn.verifiedSignatures(signed));

		QuickSignServiceImpl service = new QuickSignServiceImpl();
		// quickLocalHashByCert also returns the field name it set up, which the first merge names.
		// The overload with a trailing 0 is paired with a merge that takes no field name.
		HashResult hashed = service.quickLocalHashByCert(userId, seal.getCertId(), source.getPath(), prepared.getPath(), 1, pos);
		signData = new LocalFileServiceImpl().signHash(userId, "", hashed.getSignHash()).getSignResult();
		assertEquals(0, service.quickLocalMergePDF(signData, prepared.getPath(), signed.getPath(), hashed.getFieldName())
				.getErrCode());
		assertEquals(1, StandIn.verifiedSignatures(signed));
		hashed = service.quickLocalHashByCert(userId, seal.getCertId(), source.getPath(), prepared.getPath(), 1, pos, 0);
		signData = new LocalFileServiceImpl().signHash(userId, "", hashed.getSignHash()).getSignResult();
		assertEquals(0, service.quickLocalMergePDF(signData, prepared.getPath(), signed.getPath()).getErrCode());
		assertEquals(1, StandIn.verifiedSignatures(signed));

		// The Location header is cut after its last "code=", so one ending in "?code=abc" gives
		// "abc", which quickLocalSignPDF takes in place of a userId.
		String code = StandIn.submit(new Account().loginPage(name + "@mail.example", "", 1)).getHeaderField("Location")
				.replaceAll(".*code=", "");
		assertEquals(0, new JSONObject(quick.quickLocalSignPDF(code, "", source.getPath(), signed.getPath(), 0, 1, pos))
				.getInt("errCode"));
		assertEquals(1, StandIn.verifiedSignatures(signed));
	}

	@Test
	void signatureInspectionNamesTheSeal() throws Exception {
		String name = StandIn.unique("inspect");
		String userId = StandIn.newUser(name);
		File signed = StandIn.temp(".pdf");
		// The first signer's seal must carry the name given to StandIn.newUser.
		new LocalFile().localSignPDF(userId, "", StandIn.pdf("x").getPath(), signed.getPath(), 0, 1, pos("1", 100, 100));
		assertEquals(name, new LocalFileServiceImpl().getSignInfoForPDF(signed.getPath()).getSignInfoList().get(0).getSealName());
	}

	@Test
	void quickSignPages() throws Exception {
		QuickSignServiceImpl service = new QuickSignServiceImpl();
		PosBean pos = pos("1", 100, 100);
		PersonBean person = new PersonBean().setName("Li Si");
		OrganizeBean organize = new OrganizeBean().setName("Acme");
		// Each row holds a page, its expected signerType and text the signer must contain. Person
		// rows expect "2" and organisation rows "1". Overloads taking a name use their trailing
		// int, 2 or 1, as the signerType.
		String[][] pages = { { service.quickSignPDFPage("1", "c1", "7", pos, 1, "2", "1", person), "2", "Li Si" },
				{ service.quickSignPDFPage("1", "c1", "7", pos, 1, "2", "1", organize), "1", "Acme" },
				{ service.quickSignPDFPage("1", "c1", person, "7", "2", "1"), "2", "Li Si" },
				{ service.quickSignPDFPage("1", "c1", organize, "7", "2", "1"), "1", "Acme" },
				{ service.quickSignPDFPage("1", "c1", "7", pos, 1, "2", "1", "Wang", 2), "2", "Wang" },
				{ service.quickSignPDFPage("1", "c1", "7", "2", "1", "Wang", 1), "1", "Wang" },
				{ service.getSealPage("1", "c1", "2", "1", "Wang", 2), "2", "Wang" } };
		for (String[] page : pages) {
			// The esign_json form field carries the signer data. toString lets the check pass
			// whether signerType comes back as a number or a string.
			JSONObject json = new JSONObject(StandIn.fields(page[0]).get("esign_json"));
			assertEquals(page[1], json.get("signerType").toString());
			assertTrue(json.getString("signer").contains(page[2]));
			assertFalse(page[0].contains(Oauth2Config.getProject_secret()), "the browser's page holds no secret");
			assertEquals(200, StandIn.submit(page[0]).getResponseCode());
		}
		QuickSign quick = new QuickSign();
		// These page builders are checked only for the secret and a 200 response.
		for (String page : new String[] { service.quickLocalSignByCertPage("1", "f.pdf", "hash", "c1", "sn", "field"),
				service.quickSignPDFPageByCert("1", "c1", "7", "1"), quick.quickLocalSignByMobilePage("a@mail.example", "1", 1, "c1"),
				quick.quickCloudSignByMobilePage("a@mail.example", "1", 1, 1, "7", pos, "c1"),
				quick.quickLocalSignByCertPage("a@mail.example", "hash", "f.pdf", "http://gate"),
				quick.quickCloudSignByCertPage("a@mail.example", 1, 7, pos, "http://gate") }) {
			assertFalse(page.contains(Oauth2Config.getProject_secret()), "the browser's page holds no secret");
			assertEquals(200, StandIn.submit(page).getResponseCode());
		}
	}
}
