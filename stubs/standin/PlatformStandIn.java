/*
 * Stand-in for the electronic-signature platform, which cannot be had here. It does not rebuild
 * the platform: it keeps what the SDK's requests send in memory and answers each from that, so
 * that the SDK's jobs run end to end on this machine. It listens at the host and port of the
 * SDK's settings file (oauth2.properties) and serves each URL that Oauth2Config builds.
 *
 * This file holds the server and the account side: logins, accounts, codes, e-mails,
 * authorisation requests, messages, orders, notifications and the sign log. StandInDocuments
 * holds documents, seals, certificates, signing and time-stamps.
 *
 * Every reply is JSON with errCode, msg and errShow; an error takes its code and message from
 * ErrorConstant. What the platform would send to a phone or a mailbox it prints on its console
 * instead, and keeps the last text sent to each address for the matching check.
 *
 * Start it with: mvn -q compile exec:java -Dexec.mainClass=standin.PlatformStandIn
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import garvanex.constant.ErrorConstant;
import garvanex.util.Oauth2Config;

public class PlatformStandIn {

	/** What one request sent: its fields (form, JSON or multipart), its files and its kind. */
	static class Request {
		JSONObject params = new JSONObject();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		byte[] body;
		boolean form;
		String query = "";

		String get(String name) {
			return params.optString(name, "");
		}

		int getInt(String name) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	/** A reply that is an error from ErrorConstant's table. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code) {
			super(ErrorConstant.getErrMsg(code));
			this.code = code;
		}
	}

	/** A reply that is not JSON: an HTML page, a redirect or a file. */
	static class Raw {
		final int status;
		final String type;
		final byte[] body;
		final String location;

		Raw(int status, String type, byte[] body, String location) {
			this.status = status;
			this.type = type;
			this.body = body;
			this.location = location;
		}
	}

	interface Handler {
		Object handle(Request req) throws Exception;
	}

	static class Account {
		String id;
		/** 1 person, 2 organisation */
		int type = 1;
		String name = "";
		String email = "";
		String mobile = "";
		String password;
		String appKey;
		String status = "0";
		JSONObject profile = new JSONObject();
		JSONObject questions = new JSONObject();
		String price;
		KeyPair keys;
		X509Certificate cert;
		int certId;
		List<StandInDocuments.Seal> seals = new ArrayList<StandInDocuments.Seal>();
		/** certificates bound to this account by serial number: Base64 DER, or a pushed record */
		Map<String, JSONObject> certs = new LinkedHashMap<String, JSONObject>();
		JSONObject alertset = new JSONObject();
		List<JSONObject> signLogs = new ArrayList<JSONObject>();
		List<JSONObject> news = new ArrayList<JSONObject>();
	}

	private static final Map<String, String> OUTBOX = new HashMap<String, String>();
	private static final SecureRandom RANDOM = new SecureRandom();

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> loginCodes = new HashMap<String, String>();
	private final Set<String> randoms = new HashSet<String>();
	private final Map<Integer, JSONObject> accredits = new HashMap<Integer, JSONObject>();
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private final List<JSONObject> notifications = new ArrayList<JSONObject>();
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	final StandInDocuments documents = new StandInDocuments(this);
	private int nextId = 1001095;
	private HttpServer server;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("platform stand-in listening on http://" + Oauth2Config.getHost() + ":"
				+ Oauth2Config.getPort());
	}

	/** Starts the stand-in at the host and port of the settings file. */
	public static PlatformStandIn start() throws Exception {
		PlatformStandIn standIn = new PlatformStandIn();
		standIn.server = HttpServer.create(
				new InetSocketAddress(Oauth2Config.getHost(), Integer.parseInt(Oauth2Config.getPort())), 0);
		standIn.server.createContext("/", standIn::serve);
		standIn.server.setExecutor(Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "platform-stand-in");
			t.setDaemon(false);
			return t;
		}));
		standIn.server.start();
		return standIn;
	}

	/** @return the last code or text the stand-in "sent" to this phone number, mailbox or account */
	public static synchronized String lastSent(String to) {
		return OUTBOX.get(to);
	}

	static synchronized void send(String to, String text) {
		OUTBOX.put(to, text);
		System.out.println("[stand-in] message to " + to + ": " + text);
	}

	PlatformStandIn() throws Exception {
		final JSONObject apiPaths = apiPaths();
		route(Oauth2Config.getAPIInfoUrl, req -> {
			project(req);
			return new JSONObject(apiPaths.toString()).put("errCode", 0).put("msg", ErrorConstant.getErrMsg(0))
					.put("errShow", true);
		});
		route(Oauth2Config.loginUrl, this::login);
		route(Oauth2Config.getTokenByCodeUrl, this::tokenByCode);
		route(Oauth2Config.getCertRandomUrl, this::certRandom);
		route(Oauth2Config.appLoginUrl, this::appLogin);
		route(Oauth2Config.logoutUrl, req -> {
			project(req);
			account(req);
			tokens.remove(req.get("token"));
			return ok();
		});
		route(Oauth2Config.validateTokenUrl, req -> {
			project(req);
			return ok().put("accountId", account(req).id);
		});
		route(Oauth2Config.getOcsInfoByUrl, req -> {
			project(req);
			Account acc = account(req);
			return ok().put("accountId", acc.id).put("name", acc.name).put("email", acc.email)
					.put("mobile", acc.mobile);
		});
		route(Oauth2Config.createAccountUrl, this::createAccount);
		route(Oauth2Config.getAccountInfoUrl, req -> selfInfo(account(req)));
		route(Oauth2Config.getTaUserInfoUrl, this::userInfo);
		route(Oauth2Config.updateUserInfoUrl, this::updateUserInfo);
		route(Oauth2Config.getAppKeyUrl, this::findAppKey);
		route(Oauth2Config.validateQuestionUrl, this::validateQuestion);
		route(Oauth2Config.checkPriceUrl, req -> {
			Account acc = account(req);
			if (acc.price == null || !acc.price.equals(req.get("price"))) {
				throw new Fail(ErrorConstant.PARAM_INVALIDATE);
			}
			acc.status = "1";
			return ok();
		});
		route(Oauth2Config.setAlertUrl, req -> {
			Account acc = account(req);
			for (Iterator<?> keys = req.params.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				if (!key.equals("token") && !key.equals("md5") && !key.equals("equipId")) {
					// kept under the names the info reply's alertset has: mobile is msg, notice is app
					acc.alertset.put(key.equals("mobile") ? "msg" : key.equals("notice") ? "app" : key, req.getInt(key));
				}
			}
			return ok().put("alertset", acc.alertset);
		});
		route(Oauth2Config.findNewsUrl, req -> page(account(req).news, req));
		route(Oauth2Config.addOrdersUrl, this::addOrder);
		route(Oauth2Config.getOrderUrl, req -> {
			JSONObject order = orders.get(req.get("id"));
			if (order == null || !order.getString("accountId").equals(account(req).id)) {
				throw new Fail(ErrorConstant.PARAM_INVALIDATE);
			}
			return ok().put("order", order);
		});
		route(Oauth2Config.addNotifyUrl, this::addNotify);
		route(Oauth2Config.saveSignLogUrl, this::saveSignLog);
		route(Oauth2Config.getSignlogUrl, req -> page(account(req).signLogs, req));
		route(Oauth2Config.sendCodeMobileUrl, this::sendMobileCode);
		route(Oauth2Config.checkCodeUrl, req -> {
			String to = req.get("mobile").isEmpty() ? req.get("email") : req.get("mobile");
			checkCode(to, req.get("code"));
			return ok();
		});
		route(Oauth2Config.checkMobileCodeUrl, req -> {
			checkCode(account(req).mobile, req.get("code"));
			return ok();
		});
		route(Oauth2Config.trustsignUrl, req -> {
			Account acc = account(req);
			checkCode(req.get("mobile"), req.get("code"));
			acc.mobile = req.get("mobile");
			return ok();
		});
		route(Oauth2Config.sendMsgForLegalUrl, req -> {
			Account acc = byId(req.get("accountId"));
			send(acc.id + "/" + req.get("bidName"), code());
			return ok();
		});
		route(Oauth2Config.checkVCodeForLegalUrl, req -> {
			checkCode(byId(req.get("accountId")).id + "/" + req.get("bidName"), req.get("vcode"));
			return ok();
		});
		route(Oauth2Config.sendRegEmailUrl, req -> {
			require(req, "email");
			send(req.get("email"), code());
			return ok().put("type", req.get("type")).put("regType", req.get("regType"));
		});
		route(Oauth2Config.sendEmailCode, req -> {
			account(req);
			require(req, "email");
			send(req.get("email"), code());
			return ok();
		});
		route(Oauth2Config.emailAccreditUrl, req -> {
			Account acc = account(req);
			require(req, "email");
			send(req.get("email"), acc.name + " asks for your authorisation");
			return ok();
		});
		route(Oauth2Config.selectApplyAccreditUrl, this::applyAccredit);
		route(Oauth2Config.accreditResultUrl, req -> {
			account(req);
			JSONObject apply = accredits.get(req.getInt("peaId"));
			if (apply == null) {
				throw new Fail(ErrorConstant.PARAM_INVALIDATE);
			}
			apply.put("applyResult", req.getInt("applyResult"));
			return ok().put("peaId", req.getInt("peaId")).put("applyResult", req.getInt("applyResult"));
		});
		for (String page : new String[] { Oauth2Config.signLoginUrl, Oauth2Config.quickCloudSignUrl,
				Oauth2Config.quickLocalSignUrl, Oauth2Config.quickUkeySignUrl, Oauth2Config.quickSignShowFileUrl,
				Oauth2Config.quickSignByCertUrl, Oauth2Config.toEsignServerQuickSealUrl }) {
			route(page, PlatformStandIn::page);
		}
		routes.put("/garvanex/rest/account!getAccounts", this::listAccounts);
		documents.register();
		Account project = newAccount("prj_" + Oauth2Config.getProject_id(), "project " + Oauth2Config.getProject_id());
		project.type = 2;
	}

	void route(String url, Handler handler) throws Exception {
		routes.put(new URL(url).getPath(), handler);
	}

	private void serve(HttpExchange exchange) {
		Object reply;
		try {
			Request req = read(exchange);
			Handler handler = routes.get(exchange.getRequestURI().getPath());
			if (handler == null) {
				reply = new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
			} else {
				synchronized (this) {
					reply = handler.handle(req);
				}
			}
		} catch (Fail e) {
			reply = error(e.code);
		} catch (Exception e) {
			e.printStackTrace();
			reply = error(ErrorConstant.PARAM_INVALIDATE);
		}
		try {
			Raw raw = reply instanceof Raw ? (Raw) reply
					: new Raw(200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8), null);
			exchange.getResponseHeaders().set("Content-Type", raw.type);
			if (raw.location != null) {
				exchange.getResponseHeaders().set("Location", raw.location);
			}
			exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(raw.body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private static Request read(HttpExchange exchange) throws Exception {
		Request req = new Request();
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;) {
			buf.write(chunk, 0, n);
		}
		byte[] body = buf.toByteArray();
		req.body = body;
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (exchange.getRequestURI().getRawQuery() != null) {
			req.query = exchange.getRequestURI().getRawQuery();
			readForm(req, req.query);
		}
		if (type.startsWith("application/json")) {
			JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
			for (Iterator<?> keys = json.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				req.params.put(key, json.get(key));
			}
		} else if (type.startsWith("multipart/form-data")) {
			readMultipart(req, body, type.substring(type.indexOf("boundary=") + 9));
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			req.form = true;
			readForm(req, new String(body, StandardCharsets.UTF_8));
		}
		return req;
	}

	private static void readForm(Request req, String form) throws Exception {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				req.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void readMultipart(Request req, byte[] body, String boundary) throws Exception {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String value = part.substring(headerEnd + 4, part.length() - 2);
			String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				req.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
				String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				req.params.put(name + "Name", new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	static JSONObject ok() throws Exception {
		return error(ErrorConstant.SUCCESS);
	}

	static JSONObject error(int code) {
		try {
			return new JSONObject().put("errCode", code).put("msg", ErrorConstant.getErrMsg(code)).put("errShow", true);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void require(Request req, String... names) {
		for (String name : names) {
			if (req.get(name).isEmpty()) {
				throw new Fail(ErrorConstant.PARAM_NULLPOINTER);
			}
		}
	}

	/** Refuses a request whose project id and secret are not the settings file's. */
	static void project(Request req) {
		String id = req.params.has("project_id") ? req.get("project_id") : req.get("projectId");
		String secret = req.params.has("project_secret") ? req.get("project_secret") : req.get("projectSecret");
		if (!id.equals(Oauth2Config.getProject_id()) || !secret.equals(Oauth2Config.getProject_secret())) {
			throw new Fail(ErrorConstant.PRJ_AUTH_DENY);
		}
	}

	/** @return the account of the request's token */
	Account account(Request req) {
		String id = tokens.get(req.get("token"));
		if (id == null) {
			throw new Fail(ErrorConstant.PARAM_TOKEN_INVALID);
		}
		return accounts.get(id);
	}

	Account byId(String id) {
		Account acc = accounts.get(id);
		if (acc == null) {
			throw new Fail(ErrorConstant.ACCOUNT_ISNOTEXIST);
		}
		return acc;
	}

	static String code() {
		return String.format("%06d", RANDOM.nextInt(1000000));
	}

	static void checkCode(String to, String code) {
		if (code.isEmpty() || !code.equals(lastSent(to))) {
			throw new Fail(ErrorConstant.AUTHCODE_NOT_PASSWORD);
		}
	}

	String newToken(Account acc) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, acc.id);
		return token;
	}

	Account newAccount(String id, String name) throws Exception {
		Account acc = new Account();
		acc.id = id == null ? String.valueOf(nextId++) : id;
		acc.name = name;
		documents.newIdentity(acc);
		accounts.put(acc.id, acc);
		return acc;
	}

	private JSONObject loggedIn(Account acc, Request req) throws Exception {
		return ok().put("accountId", acc.id).put("token", newToken(acc)).put("equipId", req.get("equipId"));
	}

	/** The addresses the API-info URL gives: those this stand-in serves, fixed when it starts. */
	private static JSONObject apiPaths() throws Exception {
		JSONObject paths = new JSONObject().put("host", Oauth2Config.getHost()).put("port", Oauth2Config.getPort())
				.put("loginUrl", Oauth2Config.loginUrl).put("logoutUrl", Oauth2Config.logoutUrl);
		String[][] relative = { { "getTokenByCodeUrl", Oauth2Config.getTokenByCodeUrl },
				{ "validateTokenUrl", Oauth2Config.validateTokenUrl }, { "getOcsInfoByUrl", Oauth2Config.getOcsInfoByUrl },
				{ "quickCloudSignUrl", Oauth2Config.quickCloudSignUrl },
				{ "quickLocalSignUrl", Oauth2Config.quickLocalSignUrl }, { "signLoginUrl", Oauth2Config.signLoginUrl },
				{ "ConvertDocUrl", Oauth2Config.ConvertDocUrl }, { "ConvertPdfUrl", Oauth2Config.ConvertPdfUrl },
				{ "selectApplyAccreditUrl", Oauth2Config.selectApplyAccreditUrl },
				{ "accreditResultUrl", Oauth2Config.accreditResultUrl } };
		for (String[] path : relative) {
			paths.put(path[0], new URL(path[1]).getPath());
		}
		return paths;
	}

	/** The account a login names: by e-mail, mobile or name. */
	private Account named(String name) {
		for (Account acc : accounts.values()) {
			if (!name.isEmpty() && (name.equals(acc.email) || name.equals(acc.mobile) || name.equals(acc.name))) {
				return acc;
			}
		}
		return null;
	}

	private Object login(Request req) throws Exception {
		Account project = accounts.get("prj_" + Oauth2Config.getProject_id());
		if ("get".equals(req.get("response_type"))) {
			// a login page, posted by the browser: it names the project, never its secret, which
			// only the code-for-token exchange takes. The stand-in shows no page, it signs in whom
			// the form names (else the project's account) and redirects with a one-time code
			if (!req.get("project_id").equals(Oauth2Config.getProject_id())) {
				throw new Fail(ErrorConstant.PRJ_AUTH_DENY);
			}
			Account acc = named(req.get("username"));
			acc = acc != null ? acc : named(req.get("mobile"));
			String code = UUID.randomUUID().toString().replace("-", "");
			loginCodes.put(code, (acc != null ? acc : project).id);
			String target = req.get("redirect_uri") + (req.get("redirect_uri").contains("?") ? "&" : "?") + "code=" + code;
			return new Raw(302, "text/plain", new byte[0], target);
		}
		project(req);
		if ("4".equals(req.get("loginType"))) {
			return loggedIn(project, req);
		}
		if (req.params.has("plainText")) {
			return certLogin(req);
		}
		require(req, "username", "userpwd");
		Account acc = named(req.get("username"));
		if (acc == null) {
			throw new Fail(ErrorConstant.USER_NOTEXIST);
		}
		if (!req.get("userpwd").equals(acc.password)) {
			throw new Fail(ErrorConstant.PASSWD_NOT_PASSED);
		}
		return loggedIn(acc, req);
	}

	private Object certLogin(Request req) throws Exception {
		if (!randoms.remove(req.get("plainText"))) {
			throw new Fail(ErrorConstant.PARAM_RANDOM_NOTEXIST);
		}
		for (Account acc : accounts.values()) {
			for (JSONObject cert : acc.certs.values()) {
				if (req.get("username").equals(cert.optString("certB64"))) {
					CMSSignedData signed = new CMSSignedData(
							new CMSProcessableByteArray(req.get("plainText").getBytes(StandardCharsets.UTF_8)),
							java.util.Base64.getMimeDecoder().decode(req.get("userpwd")));
					SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
					if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(StandInDocuments.certificate(req.get("username"))))) {
						throw new Fail(ErrorConstant.PASSWD_NOT_PASSED);
					}
					return loggedIn(acc, req);
				}
			}
		}
		throw new Fail(ErrorConstant.CERT_NOTEXIST);
	}

	private Object tokenByCode(Request req) throws Exception {
		project(req);
		String id = loginCodes.remove(req.get("code"));
		if (id == null) {
			throw new Fail(ErrorConstant.CODE_INVALIDATE);
		}
		return loggedIn(accounts.get(id), req);
	}

	private Object certRandom(Request req) throws Exception {
		project(req);
		String random = UUID.randomUUID().toString().replace("-", "");
		randoms.add(random);
		return ok().put("random", random);
	}

	private Object appLogin(Request req) throws Exception {
		project(req);
		require(req, "appKey");
		for (Account acc : accounts.values()) {
			if (req.get("appKey").equals(acc.appKey)) {
				return loggedIn(acc, req);
			}
		}
		throw new Fail(ErrorConstant.ACCOUNT_ISNOTEXIST);
	}

	private Object createAccount(Request req) throws Exception {
		account(req);
		JSONObject data = req.params.optJSONObject("account");
		if (data == null) {
			throw new Fail(ErrorConstant.ACCOUNT_NULLPOINTER);
		}
		JSONObject profile = data.optJSONObject("person");
		int type = 1;
		if (profile == null) {
			profile = data.optJSONObject("organize");
			type = 2;
		}
		if (profile == null) {
			throw new Fail(ErrorConstant.PERSON_NULLPOINTER);
		}
		String email = data.optString("email", "");
		String mobile = data.optString("mobile", "");
		if (email.isEmpty() && mobile.isEmpty() && data.optString("appKey", "").isEmpty()) {
			throw new Fail(ErrorConstant.PARAM_EMAIL_NULL);
		}
		for (Account other : accounts.values()) {
			if ((!email.isEmpty() && email.equals(other.email))
					|| (!data.optString("appKey", "").isEmpty() && data.optString("appKey").equals(other.appKey))) {
				throw new Fail(ErrorConstant.ACCOUNT_ISEXIST);
			}
		}
		Account acc = newAccount(null, profile.optString("name", email));
		acc.type = type;
		acc.email = email;
		acc.mobile = mobile;
		acc.password = data.optString("loginPwd", null);
		acc.appKey = data.optString("appKey", null);
		acc.profile = profile;
		for (String key : new String[] { "pwdRequest", "pwdAnswer", "pwdRequest2", "pwdAnswer2" }) {
			acc.questions.put(key, data.optString(key, ""));
		}
		if (req.getInt("isRealName") == 1) {
			// real-name check: the platform pays a small amount that the user then confirms
			acc.price = String.format("0.%02d", 1 + RANDOM.nextInt(99));
			send(acc.id, "amount paid for the real-name check: " + acc.price);
		}
		return ok().put("accountId", acc.id);
	}

	private JSONObject selfInfo(Account acc) throws Exception {
		JSONObject reply = ok().put("accountUid", acc.id).put("email", acc.email).put("mobile", acc.mobile)
				.put("type", acc.type).put("status", acc.status).put("alertset", acc.alertset)
				.put(acc.type == 1 ? "person" : "organize", acc.profile)
				.put("pwdRequest", acc.questions.optString("pwdRequest", ""))
				.put("hasLoginPwd", acc.password == null ? 0 : 1);
		if (acc.id.matches("\\d+")) {
			reply.put("id", Integer.parseInt(acc.id));
		}
		JSONArray seals = new JSONArray();
		for (StandInDocuments.Seal seal : acc.seals) {
			seals.put(new JSONObject().put("sesealId", String.valueOf(seal.id)).put("name", seal.name)
					.put("isDefault", seal.isDefault ? 1 : 0).put("imgBase64", seal.imageB64()));
		}
		JSONArray certs = new JSONArray();
		for (Map.Entry<String, JSONObject> cert : acc.certs.entrySet()) {
			certs.put(new JSONObject(cert.getValue().toString()).put("sn", cert.getKey()));
		}
		return reply.put("seals", seals).put("certs", certs);
	}

	private Object userInfo(Request req) throws Exception {
		account(req);
		Account acc = named(req.get("email"));
		if (acc == null || !req.get("email").equals(acc.email)) {
			throw new Fail(ErrorConstant.EMAIL_ISNOTEXIST);
		}
		StandInDocuments.Seal seal = documents.defaultSeal(acc);
		JSONObject reply = ok().put("name", acc.name).put("email", acc.email).put("mobile", acc.mobile)
				.put("type", acc.type).put("accountUUID", acc.id);
		if (acc.id.matches("\\d+")) {
			reply.put("accountId", Integer.parseInt(acc.id));
		}
		if (seal != null) {
			reply.put("sealId", seal.id).put("sealData", seal.data(acc));
		}
		return reply;
	}

	private Object updateUserInfo(Request req) throws Exception {
		Account acc = account(req);
		require(req, "fields");
		JSONObject fields = new JSONObject(req.get("fields"));
		acc.email = fields.optString("email", acc.email);
		acc.mobile = fields.optString("mobile", acc.mobile);
		acc.status = fields.optString("status", acc.status);
		if (fields.optJSONObject("organize") != null) {
			acc.profile = fields.getJSONObject("organize");
			acc.name = acc.profile.optString("name", acc.name);
		}
		return ok().put("fields", fields);
	}

	private Object findAppKey(Request req) throws Exception {
		project(req);
		Account acc = named(req.get("name"));
		if (acc == null || acc.appKey == null) {
			throw new Fail(ErrorConstant.ACCOUNT_ISNOTEXIST);
		}
		return ok().put("accountId", acc.id).put("name", acc.name).put("appKey", acc.appKey);
	}

	private Object validateQuestion(Request req) throws Exception {
		Account acc = account(req);
		String answer = acc.questions.optString(req.getInt("index") == 2 ? "pwdAnswer2" : "pwdAnswer", "");
		if (answer.isEmpty() || !answer.equals(req.get("answer"))) {
			throw new Fail(ErrorConstant.PASSWORD_ERR);
		}
		return ok().put("checkCode", code());
	}

	private Object addOrder(Request req) throws Exception {
		Account acc = account(req);
		String id = String.valueOf(orders.size() + 1);
		JSONObject order = new JSONObject().put("id", id).put("accountId", acc.id)
				.put("tradeNum", UUID.randomUUID().toString().replace("-", "")).put("status", "0")
				.put("payType", req.get("payType")).put("type", req.get("type")).put("bankNum", req.get("bankNum"))
				.put("createDate", System.currentTimeMillis());
		orders.put(id, order);
		return ok().put("id", id).put("tradeNum", order.getString("tradeNum"));
	}

	private Object addNotify(Request req) throws Exception {
		Account acc = account(req);
		require(req, "action");
		JSONObject notify = new JSONObject(req.params.toString()).put("accountId", acc.id);
		notify.remove("token");
		notifications.add(notify);
		acc.news.add(new JSONObject().put("title", req.get("action")).put("content", req.get("content")));
		send(req.get("notifyUrl"), notify.toString());
		return ok().put("notifyId", notifications.size()).put("action", req.get("action"));
	}

	private Object saveSignLog(Request req) throws Exception {
		Account acc = account(req);
		require(req, "docName");
		JSONObject log = new JSONObject().put("id", acc.signLogs.size() + 1).put("fileName", req.get("docName"))
				.put("sesealId", req.getInt("sealId")).put("projectId", Oauth2Config.getProject_id())
				.put("signDate", new JSONObject().put("time", System.currentTimeMillis()));
		acc.signLogs.add(log);
		return ok().put("id", log.getInt("id"));
	}

	/** @return the page of items the request's startIndex and pageSize ask for, all by default */
	static JSONObject page(List<JSONObject> all, Request req) throws Exception {
		int start = Math.max(req.getInt("startIndex"), 0);
		int size = req.getInt("pageSize") > 0 ? req.getInt("pageSize") : all.size();
		JSONArray items = new JSONArray();
		for (int i = start; i < all.size() && i < start + size; i++) {
			items.put(all.get(i));
		}
		return ok().put("items", items).put("total", all.size()).put("startIndex", start).put("pageSize", size);
	}

	private Object sendMobileCode(Request req) throws Exception {
		Account acc = req.get("token").isEmpty() ? null : account(req);
		String mobile = req.get("mobile").isEmpty() && acc != null ? acc.mobile : req.get("mobile");
		if (mobile.isEmpty()) {
			throw new Fail(ErrorConstant.PARAM_MOBILE_NULL);
		}
		send(mobile, code());
		return ok().put("mobile", mobile);
	}

	private Object applyAccredit(Request req) throws Exception {
		Account acc = account(req);
		require(req, "email");
		int peaId = accredits.size() + 1;
		accredits.put(peaId, new JSONObject().put("accountId", acc.id).put("email", req.get("email")));
		send(req.get("email"), acc.name + " asks for your authorisation, request " + peaId);
		return ok().put("peaId", peaId);
	}

	private Object listAccounts(Request req) throws Exception {
		account(req);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Account acc : accounts.values()) {
			if (req.get("organCode").isEmpty() || req.get("organCode").equals(acc.profile.optString("organCode"))) {
				list.add(new JSONObject().put("accountId", acc.id).put("name", acc.name).put("email", acc.email));
			}
		}
		req.params.put("startIndex", req.getInt("curpage") * 20).put("pageSize", 20);
		return page(list, req);
	}

	/** The pages the SDK's HTML forms post to: a plain page showing what they received. */
	static Raw page(Request req) {
		String text = req.params.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return new Raw(200, "text/html; charset=UTF-8",
				("<html><body><pre>" + text + "</pre></body></html>").getBytes(StandardCharsets.UTF_8), null);
	}
}
