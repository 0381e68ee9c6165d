/*
 * Pins the branches that signing, account and helper code take on bad or edge input. Local PDF
 * signing is checked for its argument errors and for unreachable hash and timestamp addresses.
 * Account creation is checked for its key and mobile rules, and quick signing and the sign log for
 * a user with no seal or no account. The remaining tests cover completion of relative service
 * addresses, the result and error-table helpers, lookups with fallbacks, HTML escaping in
 * generated forms and watermark placement. Where a test changes a static Oauth2Config field, it
 * restores the field in finally so later tests see the original address.
 */
package garvanex;

import static garvanex.DocumentJobsTest.pos;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.valvotra.garvanex.enums.ColorEnum;
import com.valvotra.garvanex.enums.DirectionEnum;
import com.valvotra.garvanex.enums.FontStyleEnum;
import com.valvotra.garvanex.result.BaseResult;
import com.valvotra.garvanex.result.ResultUtil;
import com.valvotra.garvanex.result.account.SealResult;
import com.valvotra.garvanex.result.file.SignPDFResult;
import com.valvotra.garvanex.sdk.account.AccountServiceImpl;
import com.valvotra.garvanex.sdk.file.LocalFileServiceImpl;
import com.valvotra.garvanex.sdk.quicksign.QuickSignServiceImpl;
import com.valvotra.garvanex.sdk.seal.WebSealServiceImpl;
import com.valvotra.garvanex.sdk.sign.SignLogServiceImpl;

import garvanex.bean.OrganizeBean;
import garvanex.bean.PersonBean;
import garvanex.bean.PosBean;
import garvanex.bean.SignLogBean;
import garvanex.bean.WatermarkBean;
import garvanex.constant.ErrorConstant;
import garvanex.constant.SignType;
import garvanex.model.LocalFile;
import garvanex.model.QuickSign;
import garvanex.model.SignLog;
import garvanex.util.EsignSubmit;
import garvanex.util.ImageUtils;
import garvanex.util.Oauth2Config;

/** The rules, branches and error paths the jobs rest on. */
class RulesTest {

	/**
	 * Started once for the class, since most tests create users or PDFs through StandIn.
	 */
	@BeforeAll
	static void standIn() {
		StandIn.start();
	}

	/**
	 * Reads errCode from the JSON strings that the model classes return, so they can be compared
	 * like the service's result objects.
	 */
	private static int code(String json) throws Exception {
		return new JSONObject(json).getInt("errCode");
	}

	@Test
	void localSigningChecksItsArguments() throws Exception {
		String userId = StandIn.newUser(StandIn.unique("rules"));
		String src = StandIn.pdf("no key word").getPath();
		String dst = StandIn.temp(".pdf").getPath();
		// pos comes from DocumentJobsTest and builds the position bean that the calls below share.
		PosBean pos = pos("1", 100, 100);
		LocalFileServiceImpl service = new LocalFileServiceImpl();
		// Each 1003 case nulls or blanks one input: the user id, the watermark text, the trailing
		// string argument, the seal given as a string, the source path, or the user of the
		// three-argument overload.
		assertEquals(1003, service.localSignPDF(null, "", src, dst, 0, 1, pos).getErrCode());
		assertEquals(1003, service.localSignPDF(userId, "", src, dst, 0, 1, pos, new WatermarkBean(" ")).getErrCode());
		assertEquals(1003, service.localSignPDF(userId, "", src, dst, 0, 1, pos, "").getErrCode());
		assertEquals(1003, service.localSignPDF(userId, "", src, dst, "", 1, pos).getErrCode());
		assertEquals(1003, code(new LocalFile().localSignPDF(userId, "", null, dst, 0, 1, pos)));
		assertEquals(1003, code(new LocalFile().localSignPDF(null, src, dst)));
		// A malformed trailing string gets its own code, 1035, not the generic 1003.
		assertEquals(1035, service.localSignPDF(userId, "", src, dst, 0, 1, pos, "000000x").getErrCode());
		// A seal id the new user does not have gives 4006 from both the service and the model.
		assertEquals(4006, service.localSignPDF(userId, "", src, dst, 99999, 1, pos).getErrCode());
		assertEquals(4006, code(new LocalFile().localSignPDF(userId, "", src, dst, 99999, 1, pos)));
		// An unknown user id gives 4010 from the model.
		assertEquals(4010, code(new LocalFile().localSignPDF("nobody", "", src, dst, 0, 1, pos)));
		SealResult seal = new AccountServiceImpl().getSealList(userId, "", "", 0).getSeals().get(0);
		// The seal's data is kept but certB64 is emptied, so the seal JSON is complete apart from
		// the certificate; that gives 4004, and also removing the data gives 4006.
		String noCert = new JSONObject().put("certB64", "").put("certId", "1").put("sesealId", "1").put("data", seal.getData())
				.toString();
		assertEquals(4004, service.localSignPDF(userId, "", src, dst, noCert, 1, pos).getErrCode());
		assertEquals(4006, service.localSignPDF(userId, "", src, dst, noCert.replace(seal.getData(), ""), 1, pos).getErrCode());
		PosBean key = pos("1", 0, 0);
		key.setKey("absent");
		// With 4 in place of 1 and a key word the PDF does not contain, the service reports 1051
		// and the model 5145.
		assertEquals(1051, service.localSignPDF(userId, "", src, dst, 0, 4, key).getErrCode());
		assertEquals(5145, code(new LocalFile().localSignPDF(userId, "", src, dst, 0, 4, key)));
		// A seal data string that cannot be parsed makes localHashPDF give 4009.
		assertEquals(4009, code(new LocalFile().localHashPDF("no seal data", src, dst, pos)));
		LocalFile model = new LocalFile();
		// A successful sign first shows that the failure below comes only from the changed
		// hash-signing address.
		assertEquals(0, code(model.localSignPDF(userId, "", src, dst, 0, 1, pos)));
		String signHashUrl = Oauth2Config.signHashUrl;
		// Port 1 on localhost is expected to refuse the connection. The finally block puts the
		// static field back so other tests reach the real hash signer.
		Oauth2Config.signHashUrl = "http://localhost:1/signHash";
		try {
			assertEquals(4010, code(model.localSignPDF(userId, "", src, dst, 0, 1, pos)), "an unreachable hash signer");
		} finally {
			Oauth2Config.signHashUrl = signHashUrl;
		}
		// An unreachable timestamp authority address makes local signing fail with 1050.
		service.setTsa_url("http://localhost:1/tsa");
		assertEquals(1050, service.localSignPDF(userId, "", src, dst, 0, 1, pos).getErrCode(), "an unreachable TSA");
		// Merging into a PDF that was never prepared for a signature fails with the same code,
		// 1050.
		SignPDFResult merged = service.localMergePDF("c2lnbg==", src, dst, null);
		assertEquals(1050, merged.getErrCode(), "a PDF that holds no prepared signature");
	}

	@Test
	void accountCreationChecksAppKeyAndMobile() throws Exception {
		AccountServiceImpl service = new AccountServiceImpl();
		// The project's own account id, from the no-argument login, is the first argument to each
		// creation call.
		String project = service.login().getAccountId();
		// A blank or empty key gives 1053; once a key is set, an organization without the mobile
		// that gets checked gives 1002.
		assertEquals(1053, service.addThird(project, "1390", " ", "", 0, new PersonBean()).getErrCode());
		OrganizeBean organize = new OrganizeBean().setName("no mobile");
		assertEquals(1053, service.add(project, 0, "", 0, organize).getErrCode());
		assertEquals(1002, service.add(project, 0, "key", 0, organize).getErrCode());
		organize.setAgentMobile("13900000009");
		// The agent mobile is not the one checked for regType 0, so setting it changes nothing.
		assertEquals(1002, service.add(project, 0, "key", 0, organize).getErrCode(), "regType 0 takes the legal mobile");
	}

	@Test
	void quickSignAndSignLogFailures() throws Exception {
		String userId = StandIn.newUser(StandIn.unique("noseal"));
		WebSealServiceImpl seals = new WebSealServiceImpl();
		// Every seal of the fresh user is deleted, so the quick-sign call below meets a user with
		// no seal at all.
		for (SealResult seal : new AccountServiceImpl().getSealList(userId, "", "", 0).getSeals()) {
			seals.deleteSeal(userId, Integer.parseInt(seal.getSesealId()));
		}
		String src = StandIn.pdf("x").getPath();
		// With no seal, the quick hash sign returns errCode 1.
		assertEquals(1, new QuickSignServiceImpl().quickLocalHashByCert(userId, "", src, StandIn.temp(".pdf").getPath(), 1,
				pos("1", 1, 1)).getErrCode());
		// The model reports an unknown user with an empty string.
		assertEquals("", new QuickSign().quickLocalHashPDF("nobody@mail.example", src, src, pos("1", 1, 1)));
		// findPage gives null, not an empty page, for an unknown user.
		assertNull(new SignLogServiceImpl().findPage("nobody"));
		assertEquals(1041, code(new SignLog().save("nobody", new SignLogBean())));
	}

	@Test
	void relativeAddressesAreCompleted() throws Exception {
		// Covers a relative path, an absolute URL and an empty value; a missing key is the fourth
		// case.
		JSONObject info = new JSONObject().put("a", "/openapi/rest/x").put("b", "https://other/x").put("c", "");
		// A value that starts with / gets scheme, host and port prepended. The scheme follows
		// Oauth2Config.getAPIInfoUrl, which gives http here and https after the change below.
		assertEquals("http://h:1/openapi/rest/x", GetOpenAPIUrlTask.getValue(info, "a", "h", "1"));
		// Absolute URLs pass through unchanged, while empty and missing entries both come back as
		// an empty string.
		assertEquals("https://other/x", GetOpenAPIUrlTask.getValue(info, "b", "h", "1"));
		assertEquals("", GetOpenAPIUrlTask.getValue(info, "c", "h", "1"));
		assertEquals("", GetOpenAPIUrlTask.getValue(info, "missing", "h", "1"));
		String apiInfoUrl = Oauth2Config.getAPIInfoUrl;
		Oauth2Config.getAPIInfoUrl = "https://h/openapi/rest/project/apiInfo";
		try {
			assertEquals("https://h:1/openapi/rest/x", GetOpenAPIUrlTask.getValue(info, "a", "h", "1"), "the settings' scheme");
		} finally {
			Oauth2Config.getAPIInfoUrl = apiInfoUrl;
		}
	}

	@Test
	void resultHelpersAndErrorTable() throws Exception {
		// failed(code) takes msg from ErrorConstant's table and sets errShow to true.
		BaseResult failed = ResultUtil.failed(1041);
		assertEquals(ErrorConstant.getErrMsg(1041), failed.getMsg());
		assertTrue(failed.isErrShow());
		// The typed overload returns an instance of the given class, carrying the code, message
		// and errShow flag exactly as passed.
		SignPDFResult typed = ResultUtil.failed(7, "m", false, SignPDFResult.class);
		assertEquals(7, typed.getErrCode());
		assertFalse(typed.isErrShow());
		// Copying a failed result into another class keeps its message; the one-argument copy
		// keeps its code.
		assertEquals("m", ResultUtil.failed(typed, BaseResult.class).getMsg());
		assertEquals(7, ResultUtil.failed(typed).getErrCode());
		assertEquals(9, ResultUtil.failed(9, "x", true).getErrCode());
		// An abstract class cannot be instantiated, so the typed failed returns null.
		assertNull(ResultUtil.failed(1, "x", true, AbstractResult.class));
		// A missing message gives an empty msg, while an explicit null falls back to the table's
		// text for that code.
		assertEquals("", new JSONObject(ResultUtil.returnStringResult(0)).getString("msg"));
		assertEquals("ok", new JSONObject(ResultUtil.returnStringResult(0, "ok")).getString("msg"));
		assertEquals(ErrorConstant.getErrMsg(1002), new JSONObject(ResultUtil.returnStringResult(1002, null)).getString("msg"));
		assertFalse(new JSONObject(ResultUtil.returnStringResult(1002, "m", false)).getBoolean("errShow"));
		// A code absent from the table gets the table's default message, and errShow is true for
		// it.
		assertEquals("未知错误", ErrorConstant.getErrMsg(-5));
		assertEquals("发送成功", ErrorConstant.getErrMsg(ErrorConstant.SEND_SUCCESS));
		assertTrue(ErrorConstant.getErrShow(-5));
		// BaseResult can also be built straight from a JSON object holding errCode and msg.
		assertEquals(3, new BaseResult(new JSONObject().put("errCode", 3).put("msg", "m")).getErrCode());
	}

	/**
	 * Exists only to hand ResultUtil.failed a result class that cannot be instantiated.
	 */
	static abstract class AbstractResult extends BaseResult {
		private static final long serialVersionUID = 1L;
	}

	@Test
	void lookupsFallBack() {
		// A null name falls back to RED, and names map to ints, e.g. BLUE to 2.
		assertEquals(garvanex.constant.Color.RED, garvanex.constant.Color.from(null));
		assertEquals(2, garvanex.constant.Color.getIntColorByString("BLUE"));
		assertEquals(SignType.Single, SignType.from(0));
		assertEquals(SignType.Edges, SignType.from(3));
		// "green" gives null while "Blue" gives java.awt Color.blue.
		assertNull(ColorEnum.getColor("green"));
		assertEquals(Color.blue, ColorEnum.getColor("Blue"));
		assertEquals(Font.BOLD, FontStyleEnum.getFontStyle("BOLD"));
		// An unknown style name falls back to 0, which equals Font.PLAIN.
		assertEquals(0, FontStyleEnum.getFontStyle("none"));
	}

	@Test
	void formsEscapeTheirValues() {
		Map<String, String> params = new HashMap<String, String>();
		// The value holds both quote kinds, angle brackets and an ampersand, all of which need
		// escaping inside an HTML attribute.
		String tricky = "a\"b'c<d>&e";
		params.put("value", tricky);
		// An entry with a null value is left out of the form entirely.
		params.put("skipped", null);
		String form = EsignSubmit.buildForm(params, "http://localhost/x?a=1&b=2", "post", "submit");
		assertEquals(tricky, StandIn.fields(form).get("value"));
		// The raw value never appears literally, yet parsing the form returns it whole, so it was
		// escaped, not altered.
		assertFalse(form.contains(tricky));
		assertFalse(StandIn.fields(form).containsKey("skipped"));
		// The ampersand in the action URL is escaped as &amp; as well.
		assertTrue(form.contains("action=\"http://localhost/x?a=1&amp;b=2\""));
	}

	@Test
	void watermarkGoesWhereItsDirectionSays() throws Exception {
		BufferedImage white = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		white.getGraphics().fillRect(0, 0, 200, 200);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(white, "png", png);
		String image = Base64.getEncoder().encodeToString(png.toByteArray());
		// A blue WWWW mark placed UPPER must land within the top 40 rows and leave the bottom 40
		// untouched; DOWN must reverse that.
		WatermarkBean upper = new WatermarkBean("WWWW", 30);
		upper.setDirection(DirectionEnum.UPPER);
		upper.setColor(ColorEnum.BLUE);
		BufferedImage marked = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(ImageUtils.parseWatermark(image, upper))));
		assertTrue(hasBlue(marked, 0, 40));
		assertFalse(hasBlue(marked, 160, 200));
		upper.setDirection(DirectionEnum.DOWN);
		marked = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(ImageUtils.parseWatermark(image, upper))));
		assertFalse(hasBlue(marked, 0, 40));
		assertTrue(hasBlue(marked, 160, 200));
	}

	/**
	 * Scans rows from fromRow up to but not including toRow across the full width, and stops at
	 * the first pixel with blue above 200 and red below 100. For example, (0,0,255) counts but
	 * white (255,255,255) does not.
	 */
	private static boolean hasBlue(BufferedImage image, int fromRow, int toRow) {
		for (int y = fromRow; y < toRow; y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				Color c = new Color(image.getRGB(x, y), true);
				if (c.getBlue() > 200 && c.getRed() < 100) {
					return true;
				}
			}
		}
		return false;
	}
}
