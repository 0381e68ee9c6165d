/*
 * Checks what the service records for a user. A saved sign log must read back as a page, and
 * async, sign and sync notifications must be captured by StandIn. Message settings, news produced
 * by a notification and orders that only their owner can read are checked as well. Finally, the
 * main method of several model classes must print a JSON reply.
 */
package garvanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.valvotra.garvanex.result.BasePageResult;
import com.valvotra.garvanex.result.sign.SignlogResult;
import com.valvotra.garvanex.sdk.account.AccountServiceImpl;
import com.valvotra.garvanex.sdk.sign.SignLogServiceImpl;

import garvanex.bean.SignLogBean;
import garvanex.bean.WebOrdersBean;
import garvanex.model.Notifier;
import garvanex.model.SignLog;
import garvanex.model.WebMsg;
import garvanex.model.WebNews;
import garvanex.model.WebOrders;
import garvanex.util.HardwareUtil;
import garvanex.util.Oauth2Config;

/** Sign log, notifications, messages, news and orders, the main methods. */
class ServiceJobsTest {

	@BeforeAll
	static void standIn() {
		StandIn.start();
	}

	@Test
	void signLog() throws Exception {
		String userId = StandIn.newUser(StandIn.unique("log"));
		SignLogBean log = new SignLogBean();
		log.setDocName("lease.pdf");
		// The sealId set here comes back as the item's sesealId, and docName comes back as
		// fileName.
		log.setSealId(3);
		assertEquals(0, new JSONObject(new SignLog().save(userId, log)).getInt("errCode"));
		BasePageResult<SignlogResult> page = new SignLogServiceImpl().findPage(userId);
		assertEquals(1, page.getTotal());
		assertEquals("lease.pdf", page.getItems().get(0).getFileName());
		assertEquals(Integer.valueOf(3), page.getItems().get(0).getSesealId());
		// The date is a four-digit year, two-digit month and day, a space, then the time.
		assertTrue(page.getItems().get(0).getSignDateString().matches("\\d{4}-\\d\\d-\\d\\d .*"));
	}

	@Test
	void notifications() throws Exception {
		String userId = StandIn.newUser(StandIn.unique("notify"));
		// This JSON becomes the content of each notification the notifier sends.
		Notifier notifier = new Notifier(userId, new JSONObject().put("docId", 42));
		String url = "http://localhost/async";
		assertEquals(0, new JSONObject(notifier.addAsyncNotify(Notifier.NotifyType.Sign, url)).getInt("errCode"));
		// StandIn.code returns what StandIn captured for the address; it carries the action, the
		// content and the equipment id from HardwareUtil.
		JSONObject sent = new JSONObject(StandIn.code(url));
		assertEquals("sign", sent.getString("action"));
		assertEquals(42, sent.getJSONObject("content").getInt("docId"));
		assertEquals(HardwareUtil.getEquipId(), sent.getString("equipId"));

		notifier.addSignNotify("certSign");
		// addSignNotify goes to the configured notifyUrl, and there the content arrives as a JSON
		// string, so it is parsed a second time.
		JSONObject signed = new JSONObject(StandIn.code(Oauth2Config.notifyUrl));
		assertEquals("certSign", signed.getString("action"));
		assertEquals(42, new JSONObject(signed.getString("content")).getInt("docId"));
		String otherId = StandIn.newUser(StandIn.unique("notified"));
		// The notification is sent for the other user, with custom number c9, to the given
		// address.
		assertEquals(0, new JSONObject(notifier.signNotify(otherId, "seal", "{}", "c9", url, Oauth2Config.getProject_id()))
				.getInt("errCode"));
		assertEquals("c9", new JSONObject(StandIn.code(url)).getString("customNum"));
		assertEquals(otherId, new JSONObject(StandIn.code(url)).getString("accountId"), "signNotify is for its accountId");

		// The sync notify is URL-encoded HTML. Once decoded, its esign_return field holds the JSON
		// with the action, and the form posts to the address with _input_charset=UTF-8 added.
		String form = URLDecoder.decode(notifier.getSyncNotify(Notifier.NotifyType.Seal, "http://localhost/sync"), "utf-8");
		JSONObject returned = new JSONObject(StandIn.fields(form).get("esign_return"));
		assertEquals("seal", returned.getString("action"));
		assertTrue(form.contains("action=\"http://localhost/sync?_input_charset=UTF-8\""));
	}

	@Test
	void messagesNewsAndOrders() throws Exception {
		String userId = StandIn.newUser(StandIn.unique("msg"));
		new WebMsg().setMsg(userId, 1, "mobile");
		// The value 1 passed to setMsg is read back as the msg alert setting.
		assertEquals(1, new AccountServiceImpl().getSelfinfo(userId).getAlertset().getMsg());
		// This seal notification is what produces the news item titled seal.
		new Notifier(userId, new JSONObject()).addAsyncNotify(Notifier.NotifyType.Seal, "http://localhost/news");
		JSONObject news = new JSONObject(new WebNews().findNews(userId, 0, 10));
		assertEquals("seal", news.getJSONArray("items").getJSONObject(0).getString("title"));
		WebOrdersBean bean = new WebOrdersBean();
		bean.setPayType(2);
		bean.setBankNum("6222");
		WebOrders orders = new WebOrders();
		// The order keeps its bank number, and another user asking for it gets 1003.
		String id = new JSONObject(orders.addLLOrders(bean, userId)).getString("id");
		assertEquals("6222", new JSONObject(orders.getOrders(id, userId)).getJSONObject("order").getString("bankNum"));
		String other = StandIn.newUser(StandIn.unique("other"));
		assertEquals(1003, new JSONObject(orders.getOrders(id, other)).getInt("errCode"));
	}

	@Test
	void mainMethodsPrintTheReply() throws Exception {
		// System.out is replaced with a buffer so each printed reply can be parsed, and it is
		// restored in finally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			for (Class<?> main : new Class<?>[] { garvanex.model.Account.class, garvanex.model.Seal.class,
					garvanex.model.Mobile.class, garvanex.model.Tranform.class, garvanex.model.WebCertManage.class,
					garvanex.model.File.class }) {
				// The buffer is cleared before each class so each parse sees only that class's
				// output.
				printed.reset();
				// main is static, hence the null target; the cast to Object passes the array as
				// the single String[] argument instead of spreading it as varargs.
				main.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
				assertTrue(new JSONObject(printed.toString("UTF-8").trim()).has("errCode"), main.getName());
			}
		} finally {
			System.setOut(out);
		}
	}
}
