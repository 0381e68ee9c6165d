/*
 * Covers seal and certificate management against StandIn. For seals, it checks template seals,
 * defaults and deletion, compressing, added and temporary seals, lookup by project email, and
 * seals kept through WebSealManage by external key or numeric id. For certificates, it checks
 * binding, replacement and removal, certificates added for project accounts, and the XML-driven
 * certificate and seal updates in Tranform. The helpers build blank PNGs as Base64 and find a seal
 * by id in a user's list. That lookup returns null once a seal is gone, which the deletion checks
 * depend on.
 */
package garvanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tsign.tgpdfsign.sign.SealData;
import com.valvotra.garvanex.result.account.SealResult;
import com.valvotra.garvanex.result.seal.TempSealResult;
import com.valvotra.garvanex.result.seal.TemplateAddResult;
import com.valvotra.garvanex.sdk.account.AccountServiceImpl;
import com.valvotra.garvanex.sdk.seal.SealServiceImpl;
import com.valvotra.garvanex.sdk.seal.WebSealServiceImpl;

import garvanex.bean.CertBean;
import garvanex.bean.WebSealBean;
import garvanex.model.Account;
import garvanex.model.Seal;
import garvanex.model.Tranform;
import garvanex.model.WebCert;
import garvanex.model.WebCertManage;
import garvanex.model.WebSealManage;
import garvanex.util.JsonMapper;
import garvanex.util.MD5Util;

/** Seals and certificates. */
class SealCertJobsTest {

	@BeforeAll
	static void standIn() {
		StandIn.start();
	}

	/**
	 * New BufferedImage pixels start at zero, so this encodes a fully transparent image of the
	 * given size as Base64 PNG.
	 */
	private static String png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/**
	 * Linear search of the user's seal list, comparing each sesealId string with the int id; null
	 * means the user has no such seal.
	 */
	private static SealResult seal(String accountId, int sealId) {
		for (SealResult seal : new AccountServiceImpl().getSealList(accountId, "", "", 0).getSeals()) {
			if (seal.getSesealId().equals(String.valueOf(sealId))) {
				return seal;
			}
		}
		return null;
	}

	@Test
	void seals() throws Exception {
		String name = StandIn.unique("seal");
		String userId = StandIn.newUser(name);
		WebSealServiceImpl service = new WebSealServiceImpl();
		WebSealBean template = new WebSealBean();
		template.setTemplateName("star");
		template.setIsSave(1);
		template.setRune("Acme");
		template.setColor(2);
		// addTemplate returns the new seal id and a rendered image, which must decode as a real
		// image.
		TemplateAddResult added = service.addTemplate(userId, template);
		assertNotNull(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(added.getImg1()))));
		assertEquals(0, service.saveDefaultSeal(userId, added.getSealId()).getErrCode());
		// Making the seal the default marks it with isDefault 1 in the list.
		assertEquals(1, seal(userId, added.getSealId()).getIsDefault());
		assertEquals(0, service.deleteSeal(userId, added.getSealId()).getErrCode());
		assertEquals(null, seal(userId, added.getSealId()));
		// Deleting a seal that is already deleted gives 4006.
		assertEquals(4006, service.deleteSeal(userId, added.getSealId()).getErrCode());
		assertTrue(new SealServiceImpl().addTemplate(userId, "oval", "").getSealId() > 0);
		assertTrue(new JSONObject(new Seal().addTemplate(userId, "square", "")).getInt("sealId") > 0);

		// An 800x400 image must come back 200 pixels wide.
		String compressed = service.compressSeal(userId, new WebSealBean(png(800, 400))).getImgBase64();
		assertEquals(200, ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(compressed))).getWidth());
		// A Base64 value that does not decode to an image is rejected with 1018.
		assertEquals(1018, service.compressSeal(userId, new WebSealBean("bm90IGFuIGltYWdl")).getErrCode());
		assertNotNull(seal(userId, service.addSeal(userId, new WebSealBean(png(100, 100))).getSealId()));
		String temp = service.makeTempSeal(userId, new WebSealBean(png(90, 90))).getSealData();
		TempSealResult tempSeal = JsonMapper.nonDefaultMapper().fromJson(temp, TempSealResult.class);
		// The temporary seal's JSON holds certB64 both at top level and inside its encoded data,
		// and the two must match.
		assertEquals(tempSeal.getCertB64(), SealData.decode(tempSeal.getData()).certB64);

		assertNotNull(new SealServiceImpl().getDefaultSealByProject(name + "@mail.example").getSealData());
		// Lookup by the user's email finds that user's default seal, whose decoded name is the
		// user name.
		assertEquals(name, SealData.decode(new JSONObject(new Seal().getDefaultSealByProject(name + "@mail.example"))
				.getString("sealData")).name);
		// The list must hold four seals at this point.
		assertEquals(4, new JSONObject(new Account().getSealList(userId, null, null, 0)).getJSONArray("seals").length());

		WebSealManage manage = new WebSealManage();
		// The last argument is an external key; updateSeseal and deleteSeseal below use it in
		// place of the numeric id.
		int sesealId = new JSONObject(manage.addSeseal(userId, "sn1", png(50, 50), "contract seal", "50", "50", 1, "", "", "",
				"ext-1")).getInt("sesealId");
		assertEquals(0, new JSONObject(manage.updateSeseal(userId, "", "renamed", "50", "50", 1, "", "", "", "ext-1"))
				.getInt("errCode"));
		assertEquals(0, new JSONObject(manage.deleteSeseal(userId, "ext-1")).getInt("errCode"));
		assertEquals(null, seal(userId, sesealId));
		// This seal has no external key, so it is deleted by numeric id, and a repeat delete gives
		// 4006.
		sesealId = new JSONObject(manage.addSeseal(userId, "sn1", png(50, 50), "second", "50", "50", 1, "", "", "", ""))
				.getInt("sesealId");
		assertEquals(0, new JSONObject(manage.deleteSeseal(userId, sesealId)).getInt("errCode"));
		assertEquals(4006, new JSONObject(manage.deleteSeseal(userId, sesealId)).getInt("errCode"));
		assertEquals(1041, new JSONObject(manage.test()).getInt("errCode"));
	}

	@Test
	void certificates() throws Exception {
		String userId = StandIn.newUser(StandIn.unique("certs"));
		String certB64 = StandIn.certB64("first");
		// realNameCert returns the serial number it stored, which getSelfinfo lists as the user's
		// first certificate.
		String sn = new JSONObject(new WebCert().realNameCert(userId, certB64)).getString("sn");
		assertEquals(sn, new AccountServiceImpl().getSelfinfo(userId).getCerts().get(0).getSn());
		WebCertManage manage = new WebCertManage();
		// updateCert replaces the old serial with the new certificate's. Deleting the old serial
		// then gives 4004, while the new one deletes with 0.
		String newSn = new JSONObject(manage.updateCert(userId, StandIn.certB64("second"), sn)).getString("sn");
		assertEquals(4004, new JSONObject(manage.deleteCert(userId, sn)).getInt("errCode"));
		assertEquals(0, new JSONObject(manage.deleteCert(userId, newSn, null)).getInt("errCode"));

		String project = new AccountServiceImpl().login().getAccountId();
		String email = StandIn.unique("cert") + "@mail.example";
		// The password is passed as an MD5 hash; with email and password empty, the same call
		// gives 1020.
		assertEquals(0, new JSONObject(manage.addCert(project, certB64, email, "", MD5Util.md5("pw"), "", "1")).getInt("errCode"));
		assertEquals(1020, new JSONObject(manage.addCert(project, certB64, "", "", "", "", "1")).getInt("errCode"));
		CertBean bean = new CertBean();
		bean.setSn("sn-" + email);
		bean.setName("Holder");
		bean.setEmail("info-" + email);
		// addCertInfo returns the account id of the certificate holder.
		String holder = new JSONObject(manage.addCertInfo(project, bean, "pw", 2, "Legal", "1", 0, null)).getString("accountId");
		// Logs the holder in with the plain password before the update; the reply is not checked.
		new Account().login("info-" + email, "pw", 1);
		bean.setSn("sn2-" + email);
		// The holder's certificate is found by its old serial, sn-<email>, and replaced by
		// sn2-<email>.
		assertEquals(0, new JSONObject(manage.updateCertInfo(holder, bean, "pw", 1, "sn-" + email, "", "", 0, ""))
				.getInt("errCode"));
		assertEquals("sn2-" + email, new AccountServiceImpl().getSelfinfo(holder).getCerts().get(0).getSn());

		Tranform tranform = new Tranform();
		// Tranform reads the serial from UserSignCertSN in the XML, c1 here.
		assertEquals("c1", new JSONObject(tranform.ecertUpdateInfo(userId,
				"<UserSignCertInfo><UserSignCertSN>c1</UserSignCertSN><UserSignCert>" + certB64
						+ "</UserSignCert></UserSignCertInfo>")).getString("sn"));
		// One ESeal element gives count 1.
		assertEquals(1, new JSONObject(tranform.esealUpdateInfo(userId,
				"<SCCAESealInfo><ESeals><ESeal><id>e1</id><name>n</name></ESeal></ESeals></SCCAESealInfo>")).getInt("count"));
		String bind = "<SCCAESealInfo><UserSignCertSN>c1</UserSignCertSN><ESeals><ESeal><id>e1</id></ESeal></ESeals></SCCAESealInfo>";
		// Binding c1 to e1 works until e1 is revoked; afterwards the same bind gives 4006, and
		// revoking c1 a second time gives 4004.
		assertEquals(0, new JSONObject(tranform.ecertEsealBind(userId, bind)).getInt("errCode"));
		String seals = "<SCCAESealInfo><ESeals><ESeal><id>e1</id></ESeal></ESeals></SCCAESealInfo>";
		assertEquals(0, new JSONObject(tranform.esealRevoke(userId, seals)).getInt("errCode"));
		assertEquals(4006, new JSONObject(tranform.ecertEsealBind(userId, bind)).getInt("errCode"));
		String revoke = "<UserSignCertInfo><RevokeECerts><ECert><UserSignCertSN>c1</UserSignCertSN></ECert></RevokeECerts></UserSignCertInfo>";
		assertEquals(0, new JSONObject(tranform.ecertRevoke(userId, revoke)).getInt("errCode"));
		assertEquals(4004, new JSONObject(tranform.ecertRevoke(userId, revoke)).getInt("errCode"));
	}
}
