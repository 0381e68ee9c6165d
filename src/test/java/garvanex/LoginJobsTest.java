/*
 * Exercises every login route against the shared StandIn: project setup and address refresh,
 * trading a one-time authorization code for a cached token, password, admin and certificate
 * logins, the HTML forms that redirect back with a code, and the session lifecycle up to logout.
 * Each test makes its own user with StandIn.unique and StandIn.newUser, so accounts are not
 * shared. The static Oauth2Config settings are shared, though, and projectSetupAndAddressRefresh
 * blanks two of them and expects GetOpenAPIUrlTask to fill them in again.
 */
package garvanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.security.KeyPair;
import java.util.Base64;
import java.util.Collections;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.valvotra.garvanex.result.BaseResult;
import com.valvotra.garvanex.result.account.LoginResult;
import com.valvotra.garvanex.sdk.account.AccountServiceImpl;

import garvanex.model.Account;
import garvanex.model.WebAuthorize;
import garvanex.model.WebBase;
import garvanex.model.WebCert;
import garvanex.util.Oauth2Config;

/** Project setup, code exchange, direct logins, login pages, session. */
class LoginJobsTest {

	/**
	 * Runs once before any test in the class, because each test calls StandIn helpers that need it
	 * started.
	 */
	@BeforeAll
	static void standIn() {
		StandIn.start();
	}

	@Test
	void projectSetupAndAddressRefresh() throws Exception {
		Account account = new Account();
		// Both calls take null or empty identifiers here and must still report errCode 0. init
		// returns a JSON string, while initProject returns a result object.
		assertEquals(0, account.initProject(null, "", Oauth2Config.getRedirect_URI()).getErrCode());
		assertEquals(0, new JSONObject(account.init("", null, Oauth2Config.getRedirect_URI())).getInt("errCode"));
		// The token address is saved before it is blanked, so the assertion below proves the
		// refresh restores this exact value and not just any value.
		String tokenUrl = Oauth2Config.getGetTokenByCodeUrl();
		Oauth2Config.setGetTokenByCodeUrl("");
		Oauth2Config.setConvertPdfUrl("");
		// Calling run directly, not through a thread, makes the refresh finish before the
		// assertions read Oauth2Config.
		new GetOpenAPIUrlTask().run();
		assertEquals(tokenUrl, Oauth2Config.getGetTokenByCodeUrl());
		// The convert address comes back as a StandIn URL built from a relative path, so relative
		// entries are completed with host and port.
		assertEquals(StandIn.url("/openapi/rest/file/convertPdf"), Oauth2Config.getConvertPdfUrl());
	}

	@Test
	void codeForTokenExchangeCachesTheToken() throws Exception {
		HttpURLConnection page = StandIn.submit(new Account().login(1));
		String code = page.getHeaderField("Location").replaceAll(".*code=", "");
		Account account = new Account();
		// A fresh Account is used so the cached token can only come from setLoginCode, not from an
		// earlier login on the same object.
		JSONObject reply = new JSONObject(account.setLoginCode(code));
		assertEquals(reply.getString("token"), account.getToken(reply.getString("accountId")));
		// A second exchange of the same code, even from another Account, yields an empty string.
		assertEquals("", new Account().getTokenByCode(code), "a code is good once");
	}

	@Test
	void directLogins() throws Exception {
		// unique keeps the email and the password pw-<name> private to this test's user.
		String name = StandIn.unique("login");
		String accountId = StandIn.newUser(name);
		Account account = new Account();
		JSONObject reply = new JSONObject(account.login(name + "@mail.example", "pw-" + name, 1));
		assertEquals(accountId, reply.getString("accountId"));
		assertEquals(reply.getString("token"), account.getToken(accountId));
		assertEquals(accountId, new JSONObject(account.adminlogin(name + "@mail.example", "pw-" + name, 1)).getString("accountId"));
		// A wrong password gives an empty string instead of JSON, so it is compared directly and
		// not parsed.
		assertEquals("", account.login(name + "@mail.example", "wrong", 1));
		// The project id is returned with a prj_ prefix, e.g. prj_1234 for project id 1234.
		assertEquals("prj_" + Oauth2Config.getProject_id(), new WebBase().login());
		assertEquals(accountId, new JSONObject(new WebAuthorize().loginEx(name + "@mail.example", "pw-" + name, 1))
				.getString("accountId"));
		AccountServiceImpl service = new AccountServiceImpl();
		assertEquals(accountId, service.login(name + "@mail.example", "pw-" + name, 1).getAccountId());
		// The service API reports failure through errCode on its result; a wrong admin password
		// gives 1029.
		assertEquals(1029, service.adminlogin(name + "@mail.example", "wrong", 1).getErrCode());
	}

	@Test
	void certificateLogin() throws Exception {
		String accountId = StandIn.newUser(StandIn.unique("cert"));
		KeyPair keys = StandIn.keys();
		// The signer and the certificate come from the same key pair, so the CMS signature built
		// below matches the certificate registered for the account.
		ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate());
		X509CertificateHolder cert = StandIn.certificate(keys, "ukey");
		String certB64 = Base64.getEncoder().encodeToString(cert.getEncoded());
		assertEquals(0, new JSONObject(new WebCert().realNameCert(accountId, certB64)).getInt("errCode"));

		AccountServiceImpl service = new AccountServiceImpl();
		// The random issued by the service is the challenge. It is signed as UTF-8 bytes and then
		// sent back next to the signature.
		String random = service.getCertRandom().getRandom();
		CMSSignedDataGenerator cms = new CMSSignedDataGenerator();
		cms.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(signer, new JcaX509CertificateConverter().getCertificate(cert)));
		cms.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
		String signed = Base64.getEncoder()
				.encodeToString(cms.generate(new CMSProcessableByteArray(random.getBytes("UTF-8")), false).getEncoded());
		LoginResult login = service.certlogin(certB64, signed, random);
		assertEquals(accountId, login.getAccountId());
		// Replaying the same random and signature must fail with 1032.
		assertEquals(1032, service.certlogin(certB64, signed, random).getErrCode(), "a random is good once");
		assertTrue(new JSONObject(new Account().getCertRandom()).getString("random").length() > 0);
	}

	@Test
	void loginPagesRedirectWithACode() throws Exception {
		String name = StandIn.unique("page");
		String accountId = StandIn.newUser(name);
		WebAuthorize authorize = new WebAuthorize();
		// Five overloads that build the same login form, from Account, the service and
		// WebAuthorize; each form goes through the same checks in the loop body.
		for (String form : new String[] { new Account().loginPage(name + "@mail.example", null, 1),
				new AccountServiceImpl().loginPage(name + "@mail.example", "", 1),
				authorize.loginPageEx(name + "@mail.example", "", 1, "sign", 600),
				authorize.loginPageEx(name + "@mail.example", 2, "1", "sign", 600),
				authorize.loginPageEx(name + "@mail.example", 2, "1", "sign", "key", 600) }) {
			// The form is HTML meant for a browser, so the project secret must not appear in it.
			assertFalse(form.contains(Oauth2Config.getProject_secret()), "the browser's page holds no secret");
			HttpURLConnection page = StandIn.submit(form);
			// 302 means the form was accepted and the redirect carries a code back to the
			// callback.
			assertEquals(302, page.getResponseCode());
			String code = page.getHeaderField("Location").replaceAll(".*code=", "");
			assertEquals(accountId, new JSONObject(new Account().setLoginCode(code)).getString("accountId"));
		}
		// fields parses the form's inputs into a map; the admin form must carry userType 1.
		assertEquals("1", StandIn.fields(new Account().adminlogin(1)).get("userType"));
		// login(2) and loginPage(2) must build identical forms.
		assertEquals(new Account().login(2), new Account().loginPage(2));
		assertEquals("1", StandIn.fields(new AccountServiceImpl().adminlogin(1)).get("userType"));
		assertFalse(new AccountServiceImpl().login(1).contains(Oauth2Config.getProject_secret()));
	}

	@Test
	void sessionEndsAtLogout() throws Exception {
		Account account = new Account();
		JSONObject login = new JSONObject(account.login());
		String accountId = login.getString("accountId");
		// The token from the no-argument login must resolve, through getOcsInfo, to the same
		// account id.
		assertEquals(accountId, new JSONObject(account.getOcsInfo(login.getString("token"))).getString("accountId"));
		assertEquals(0, new JSONObject(account.validateLogin(accountId)).getInt("errCode"));
		assertEquals(0, new JSONObject(account.logout(accountId)).getInt("errCode"));
		// The same validateLogin that returned 0 before logout must now give 1041.
		assertEquals(1041, new JSONObject(account.validateLogin(accountId)).getInt("errCode"));

		// The lifecycle is repeated through the service. Its login returns the same account id, so
		// this also shows a logged-out account can log in again.
		AccountServiceImpl service = new AccountServiceImpl();
		LoginResult again = service.login();
		assertEquals(accountId, new JSONObject(service.getOcsInfo(again.getToken())).getString("accountId"));
		assertEquals(0, service.validateLogin(accountId).getErrCode());
		BaseResult out = service.logout(accountId);
		assertEquals(0, out.getErrCode());
		assertEquals(1041, service.validateLogin(accountId).getErrCode());
	}
}
