/*
 * JUnit 5 tests for the account, mobile, e-mail and authorisation calls. They check errCode and
 * reply fields from both the typed ServiceImpl results and the JSON strings of the model classes.
 * Each test makes its own accounts with names from StandIn.unique. Codes and messages sent to a
 * number, address or key are read back with StandIn.code and passed to the next verify call, so
 * every send must come before its read.
 */
package garvanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.valvotra.garvanex.result.account.AccountAddResult;
import com.valvotra.garvanex.result.account.AdminResult;
import com.valvotra.garvanex.result.account.SelfInfoResult;
import com.valvotra.garvanex.sdk.account.AccountServiceImpl;
import com.valvotra.garvanex.sdk.account.EmailServiceImpl;
import com.valvotra.garvanex.sdk.account.MobileServiceImpl;
import com.valvotra.garvanex.sdk.account.WebAccountServiceImpl;
import com.valvotra.garvanex.sdk.file.FileServiceImpl;

import garvanex.bean.OrganizeBean;
import garvanex.bean.PersonBean;
import garvanex.bean.WebAccountBean;
import garvanex.model.Account;
import garvanex.model.Email;
import garvanex.model.Mobile;
import garvanex.model.WebAccount;
import garvanex.model.WebAccountManage;
import garvanex.model.WebAuthorize;
import garvanex.model.WebEmail;
import garvanex.model.WebMobile;
import garvanex.model.WebOrganize;

/** Account data and creation, account checks, SMS codes, e-mail, authorisations. */
class AccountJobsTest {

	@BeforeAll
	static void standIn() {
		StandIn.start();
	}

	/**
	 * Logs in with the no-argument login and uses that account's id as the project id. It logs in
	 * again on every call rather than caching.
	 */
	private static String project() {
		return new AccountServiceImpl().login().getAccountId();
	}

	/** An organisation made through WebOrganize, logged in with password "pw". */
	private static String organisation(String email, int isRealName) throws Exception {
		// The two answers set here are the ones accountChecks validates later. The organisation is
		// named after its own e-mail address.
		WebAccountBean account = new WebAccountBean();
		account.setEmail(email);
		account.setLoginPwd("pw");
		account.setPwdAnswer("first answer");
		account.setPwdAnswer2("second answer");
		String reply = new WebOrganize().addOrganize(account, isRealName, new OrganizeBean().setName(email), project());
		// The login result is discarded; the returned id comes from the addOrganize reply.
		new Account().login(email, "pw", 2);
		return new JSONObject(reply).getString("accountId");
	}

	@Test
	void accountDataAndCreation() throws Exception {
		String project = project();
		AccountServiceImpl service = new AccountServiceImpl();
		String name = StandIn.unique("person");
		PersonBean person = new PersonBean().setName(name);
		person.setLoginPwd("pw");
		AccountAddResult added = service.add(project, name + "@mail.example", "13900000001", "", 0, person);
		AdminResult info = service.getInfo(project, name + "@mail.example");
		// AdminResult's id goes through String.valueOf so it can be compared with the string id
		// from the add result.
		assertEquals(added.getAccountId(), String.valueOf(info.getAccountId()));
		assertNotNull(info.getSealData());
		assertEquals(name, new JSONObject(new Account().getInfo(project, name + "@mail.example")).getString("name"));

		String userId = service.login(name + "@mail.example", "pw", 1).getAccountId();
		// Status 2 is set and then read back from getSelfinfo as the string "2".
		assertEquals(0, new WebAccountServiceImpl().updateStatus(userId, 2).getErrCode());
		SelfInfoResult self = service.getSelfinfo(userId);
		assertEquals("2", self.getStatus());
		assertEquals(name, self.getPerson().getName());
		assertEquals(1, self.getSeals().get(0).getIsDefault());
		assertEquals(name, new JSONObject(new Account().getSelfinfo(userId)).getJSONObject("person").getString("name"));

		String organ = StandIn.unique("organ");
		OrganizeBean byKey = new OrganizeBean().setName(organ);
		byKey.setAgentMobile("13900000002");
		// This add overload takes an app key instead of an e-mail. findAppKey finds that key by
		// the organisation's name, and appLogin with the key must return the same account id.
		String organId = service.add(project, 1, organ + "-key", 0, byKey).getAccountId();
		assertEquals(organ + "-key", service.findAppKey(project, organ).getAppKey());
		assertEquals(organId, service.appLogin(organ + "-key").getAccountId());
		assertEquals(0, service.addThird(project, "13900000003", StandIn.unique("key"), "", 0, person).getErrCode());
		assertEquals(0, new JSONObject(new Account().add(project, StandIn.unique("org") + "@mail.example", "", "", 0,
				new OrganizeBean().setName(organ + "-2"))).getInt("errCode"));
		// A second add with the address already used above expects 1006.
		assertEquals(1006, service.add(project, name + "@mail.example", "", "", 0, person).getErrCode());

		// updateOrganize takes account changes (a new mobile) and organisation changes (a new
		// name) in one call, and getSelfinfo must then show both.
		String webOrgan = organisation(StandIn.unique("web") + "@mail.example", 0);
		WebAccountBean changes = new WebAccountBean();
		changes.setMobile("13900000004");
		String renamed = StandIn.unique("renamed");
		assertEquals(0, new JSONObject(new WebOrganize().updateOrganize(webOrgan, changes,
				new OrganizeBean().setName(renamed))).getInt("errCode"));
		SelfInfoResult organSelf = service.getSelfinfo(webOrgan);
		assertEquals(renamed, organSelf.getOrganize().getName());
		assertEquals("13900000004", organSelf.getMobile());
	}

	@Test
	void accountChecks() throws Exception {
		String organId = organisation(StandIn.unique("check") + "@mail.example", 1);
		// The question number selects the stored answer: 1 matches "first answer" and 2 matches
		// "second answer". Giving the first answer to question 2 expects 4005.
		assertEquals(0, new JSONObject(new WebAccount().validateQuestionUrl(organId, 1, "first answer")).getInt("errCode"));
		assertEquals(0, new JSONObject(new WebAccountManage().validateQuestionUrl(organId, 2, "second answer")).getInt("errCode"));
		assertEquals(4005, new JSONObject(new WebAccountManage().validateQuestionUrl(organId, 2, "first answer")).getInt("errCode"));
		// The greedy pattern drops everything up to the last ": ", so a message such as "amount:
		// 0.42" leaves "0.42".
		String price = StandIn.code(organId).replaceAll(".*: ", "");
		assertEquals(1003, new JSONObject(new WebAccount().validatePrice(organId, "9.99")).getInt("errCode"));
		assertEquals(0, new JSONObject(new WebAccountManage().validatePrice(organId, price)).getInt("errCode"));
	}

	@Test
	void verificationCodes() throws Exception {
		String userId = StandIn.newUser(StandIn.unique("sms"));
		Mobile mobile = new Mobile();
		mobile.sendVerifyCode(userId, "13812345678");
		String code = StandIn.code("13812345678");
		// Appending a digit turns the code into a wrong one, which expects 1035. The untouched
		// code still verifies after that failed attempt.
		assertEquals(1035, new JSONObject(mobile.verifyCode("13812345678", code + "9")).getInt("errCode"));
		assertEquals(0, new JSONObject(mobile.verifyCode("13812345678", code)).getInt("errCode"));
		assertEquals(0, new JSONObject(mobile.sendVerifyCode(userId, "13812345679", 1)).getInt("errCode"));
		assertEquals(0, new MobileServiceImpl().verifyCode("13812345679", StandIn.code("13812345679")).getErrCode());

		MobileServiceImpl service = new MobileServiceImpl();
		JSONObject sent = new JSONObject(new WebMobile().sendMobileCode(userId, "13811112222", 0));
		assertEquals(0, new JSONObject(new WebMobile().trustsign(userId, sent.getString("mobile"),
				StandIn.code("13811112222"))).getInt("errCode"));
		// These calls take only the userId. The code they check is the one read for 13811112222,
		// so the test relies on trustsign having tied that number to the user.
		assertEquals(0, service.sendSignCode(userId).getErrCode());
		assertEquals(1035, service.verifyAccountCode(userId, "x").getErrCode());
		assertEquals(0, service.verifyAccountCode(userId, StandIn.code("13811112222")).getErrCode());
		// Legal codes are read for userId + "/bid". The same code given with bid "other" expects
		// 1035.
		assertEquals(0, service.sendMsgForLegal(userId, "bid", "thing").getErrCode());
		assertEquals(1035, service.checkVCodeForLegal(userId, "other", StandIn.code(userId + "/bid")).getErrCode());
		assertEquals(0, service.checkVCodeForLegal(userId, "bid", StandIn.code(userId + "/bid")).getErrCode());
	}

	@Test
	void emails() throws Exception {
		String address = StandIn.unique("reg") + "@mail.example";
		// With a null type and an empty regType, the reply reports "person" and "common".
		JSONObject reg = new JSONObject(new Email().sendRegEmail(address, null, ""));
		assertEquals("person", reg.getString("type"));
		assertEquals("common", reg.getString("regType"));
		assertEquals(0, new JSONObject(new WebEmail().validate(address, "", StandIn.code(address))).getInt("errCode"));
		assertEquals(0, new EmailServiceImpl().sendRegEmail(address, "organize", "common").getErrCode());

		String userId = StandIn.newUser(StandIn.unique("mail"));
		new WebEmail().sendEmailCode(userId, address, 1);
		assertEquals(1035, new JSONObject(new WebEmail().validate(address, "", "x")).getInt("errCode"));
		assertEquals(0, new JSONObject(new WebEmail().validate(address, "", StandIn.code(address))).getInt("errCode"));

		// The receiver's message must start with "please sign contract", which contains the
		// document's name. sendSignEmail takes the docId as a string.
		int docId = new FileServiceImpl().addFile(userId, StandIn.pdf("contract").getPath(), "contract", "pdf", 0).getDocId();
		new Account().AddReceiver(userId, docId, "receiver@mail.example", 1, 0);
		assertEquals(0, new JSONObject(new Email().sendSignEmail(userId, String.valueOf(docId))).getInt("errCode"));
		assertTrue(StandIn.code("receiver@mail.example").startsWith("please sign contract"));
		assertEquals(1011, new EmailServiceImpl().sendSignEmail(userId, "999999").getErrCode());
		assertEquals(0, new EmailServiceImpl().accredit(userId, "a@mail.example").getErrCode());
		assertEquals(0, new JSONObject(new Email().accredit(userId, "b@mail.example")).getInt("errCode"));
		assertTrue(StandIn.code("b@mail.example").contains("authorisation"));
	}

	@Test
	void authorisationRequests() throws Exception {
		String userId = StandIn.newUser(StandIn.unique("apply"));
		WebAuthorize authorize = new WebAuthorize();
		// The peaId in the reply must end the grantor's message. Answering it with 1 is echoed as
		// applyResult 1, and an id 1000 higher expects 1003.
		int peaId = new JSONObject(authorize.selectApplyAccredit("grantor@mail.example", userId)).getInt("peaId");
		assertTrue(StandIn.code("grantor@mail.example").endsWith("request " + peaId));
		assertEquals(1, new JSONObject(authorize.accreditResult(peaId, 1, userId)).getInt("applyResult"));
		assertEquals(1003, new JSONObject(authorize.accreditResult(peaId + 1000, 0, userId)).getInt("errCode"));
	}
}
