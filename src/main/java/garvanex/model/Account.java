/*
 * Wraps a remote account service behind the inherited client, config and tokenMap from Oauth2. The
 * login variants post project credentials and a device id to a login URL, read accountId and token
 * from the JSON reply, and store the token in tokenMap under that accountId. The page variants
 * send nothing; they return a form string from EsignSubmit.buildForm that targets the login URL.
 * The other calls get a token through getToken(accountId) and post it with request fields, so a
 * login for that account normally comes first. Most methods return the reply JSON as a string, or
 * an empty string when a caught exception occurs.
 */
package garvanex.model;

import java.util.HashMap;
import java.util.Map;

import garvanex.Oauth2;
import garvanex.bean.OrganizeBean;
import garvanex.bean.PersonBean;
import org.json.JSONObject;
import garvanex.util.EsignSubmit;
import garvanex.util.MD5Util;
import garvanex.util.StringUtil;

/**
 * Relies on state it inherits from Oauth2: config supplies project id, secret, redirect URI and
 * endpoint URLs, client performs the HTTP posts, and tokenMap holds tokens per accountId across
 * calls on the same instance.
 */
public class Account extends Oauth2 {
	private static final long serialVersionUID = 3816005087976772682L;
	/**
	 * 保存code
	 */
	protected String code;

	/**
	 * 获取redirect_URI返回的code值
	 * 
	 * @return token
	 */
	public String setLoginCode(String code) {
		// The code is kept on the instance before the exchange; the returned value comes straight
		// from getTokenByCode, so any caching there is up to that method.
		this.code = code;
		return getTokenByCode(code);
	}

	/**
	 * 获取account的token,并保存至缓存
	 */
	public String login() {

		String ret = "";

		try {
			// Project-level login with loginType "4" and no user credentials. Each request in this
			// class picks client_equipId unless StringUtil.isNull reports it unset, in which case
			// equipId is sent.
			PostParameter[] params = { new PostParameter("project_id", config.getProject_id()),
					new PostParameter("project_secret", config.getProject_secret()),
					new PostParameter("loginType", "4"),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
					new PostParameter("redirect_uri", config.getRedirect_URI()),
					new PostParameter("response_type", "post") };

			// With org.json, getString throws when a key is absent, so a reply without accountId
			// or token falls into the catch below and the method returns "" without touching
			// tokenMap.
			JSONObject jsonObj = client.post(config.getLoginUrl(), params, false).asJSONObject();
			// 服务器返回

			String accountId = jsonObj.getString("accountId");
			String token = jsonObj.getString("token");
			// A second login for the same accountId overwrites the earlier token rather than
			// keeping both.
			tokenMap.put(accountId, token);
			// ret is set only after caching succeeds, so a non-empty return means the token was
			// stored.
			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 获取account的token,并保存至缓存
	 */
	public String projectLogin(String projectId, String projectSecret, String loginUrl) {

		String ret = "";

		try {
			// Same flow as login(), but project id, secret and endpoint come from the caller;
			// redirect_uri and the device id still come from the instance.
			PostParameter[] params = { new PostParameter("project_id", projectId),
					new PostParameter("project_secret", projectSecret), new PostParameter("loginType", "4"),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
					new PostParameter("redirect_uri", config.getRedirect_URI()),
					new PostParameter("response_type", "post") };

			JSONObject jsonObj = client.post(loginUrl, params, false).asJSONObject();
			// 服务器返回

			String accountId = jsonObj.getString("accountId");
			String token = jsonObj.getString("token");
			tokenMap.put(accountId, token);
			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 获取account的token,并保存至缓存
	 */
	public String login(String username, String userpwd, int login_type) {

		String ret = "";

		try {
			// Unlike login(), loginType is the caller's int and username and userpwd are added, so
			// the same endpoint serves several credential types.
			PostParameter[] params = { new PostParameter("project_id", config.getProject_id()),
					new PostParameter("project_secret", config.getProject_secret()),
					new PostParameter("loginType", login_type),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
					new PostParameter("username", username), new PostParameter("redirect_uri", config.getRedirect_URI()),
					new PostParameter("userpwd", userpwd), new PostParameter("response_type", "post") };

			JSONObject jsonObj = client.post(config.getLoginUrl(), params, false).asJSONObject();
			// 服务器返回

			String accountId = jsonObj.getString("accountId");
			String token = jsonObj.getString("token");
			tokenMap.put(accountId, token);
			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * get cert random
	 */
	public String getCertRandom() {

		String ret = "";

		try {

			// Sends loginType 1 without username or redirect_uri, and nothing is cached; the raw
			// reply is returned for the caller to read.
			PostParameter[] params = { new PostParameter("project_id", config.getProject_id()),
					new PostParameter("project_secret", config.getProject_secret()),
					new PostParameter("loginType", 1),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
					new PostParameter("response_type", "post") };

			JSONObject jsonObj = client.post(config.getGetCertRandomUrl(), params, false).asJSONObject();
			// 服务器返回

			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 获取account的token,并保存至缓存
	 */
	public String certlogin(String certB64, String signResult, String plainText) {

		String ret = "";

		try {

			// Certificate login reuses the username and userpwd fields for the base64 certificate
			// and the signature result, and adds plainText; loginType is fixed at 1.
			PostParameter[] params = { new PostParameter("project_id", config.getProject_id()),
					new PostParameter("project_secret", config.getProject_secret()),
					new PostParameter("loginType", 1),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
					new PostParameter("username", certB64),
					new PostParameter("redirect_uri", config.getRedirect_URI()),
					new PostParameter("userpwd", signResult), new PostParameter("plainText", plainText),
					new PostParameter("response_type", "post") };

			JSONObject jsonObj = client.post(config.getLoginUrl(), params, false).asJSONObject();
			// 服务器返回

			String accountId = jsonObj.getString("accountId");
			String token = jsonObj.getString("token");
			tokenMap.put(accountId, token);
			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * admin获取account的token,并保存至缓存
	 */
	public String adminlogin(String username, String userpwd, int login_type) {

		String ret = "";

		try {
			// Identical to login(username, userpwd, login_type) except for the extra userType "1"
			// field.
			PostParameter[] params = { new PostParameter("project_id", config.getProject_id()),
					new PostParameter("project_secret", config.getProject_secret()),
					new PostParameter("loginType", login_type), new PostParameter("userType", "1"),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
					new PostParameter("username", username), new PostParameter("redirect_uri", config.getRedirect_URI()),
					new PostParameter("userpwd", userpwd), new PostParameter("response_type", "post") };

			JSONObject jsonObj = client.post(config.getLoginUrl(), params, false).asJSONObject();
			// 服务器返回

			String accountId = jsonObj.getString("accountId");
			String token = jsonObj.getString("token");
			tokenMap.put(accountId, token);
			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 重定向至登录页面
	 * 
	 * @return 返回表单
	 */
	public String login(int login_type) {

		// Builds a form rather than calling the server: response_type is "get" instead of "post",
		// and project_secret is left out, unlike every direct login call above. Fields are read
		// from config directly instead of through its getters.
		Map<String, String> params = new HashMap<String, String>();
		params.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
		params.put("response_type", "get");
		params.put("loginType", login_type + "");
		params.put("project_id", config.project_id);
		params.put("redirect_uri", config.redirect_URI);

		String strSubmit = EsignSubmit.buildForm(params, config.loginUrl, "post", "submit");
		return strSubmit;
	}

	/**
	 * 重定向至admin登录页面
	 * 
	 * @return 返回表单
	 */
	public String adminlogin(int login_type) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
		params.put("response_type", "get");
		params.put("loginType", login_type + "");
		// The only difference from login(int) is userType "1".
		params.put("userType", "1");
		params.put("project_id", config.project_id);
		params.put("redirect_uri", config.redirect_URI);

		String strSubmit = EsignSubmit.buildForm(params, config.loginUrl, "post", "submit");
		return strSubmit;
	}

	/**
	 * 重定向至登录页面
	 * 
	 * @return 返回表单
	 */
	public String loginPage(int login_type) {
		// Delegates so loginPage(int) and login(int) produce the same form.
		return login(login_type);
	}

	/**
	 * 重定向至登录页面,可以有用户名和手机号
	 * 
	 * @return 返回表单
	 */
	public String loginPage(String username, String mobile, int login_type) {

		// Adds username and mobile to the login(int) fields. HashMap gives no fixed iteration
		// order, so field order in the built form is not guaranteed.
		Map<String, String> params = new HashMap<String, String>();
		params.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
		params.put("response_type", "get");
		params.put("loginType", login_type + "");
		params.put("username", username);
		params.put("mobile", mobile);
		params.put("project_id", config.project_id);
		params.put("redirect_uri", config.redirect_URI);

		String strSubmit = EsignSubmit.buildForm(params, config.loginUrl, "post", "submit");
		return strSubmit;
	}

	/**
	 * 用户登出接口
	 * 
	 * @param String
	 *            accountId
	 * @return String
	 */
	public String logout(String accountId) {
		String ret = "";

		try {
			// Only Oauth2Exception is caught in this method, so any other runtime exception from
			// getToken or the post reaches the caller.
			String token = getToken(accountId);

			PostParameter[] params = { new PostParameter("token", token),
					new PostParameter("project_secret", config.project_secret),
					new PostParameter("project_id", config.project_id) };

			// tokenMap.remove runs only after the post returns and parses; if either throws, the
			// cached token stays in place.
			JSONObject jsonObj = client.post(config.logoutUrl, params, false).asJSONObject();
			// 服务器返回

			ret = jsonObj.toString();

			// 移除缓存中token
			tokenMap.remove(accountId);

		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 登录状态校验
	 * 
	 * @param String
	 *            accountId
	 * @return String
	 */
	public String validateLogin(String accountId) {

		String ret = "";

		try {

			String token = getToken(accountId);

			PostParameter[] params = { new PostParameter("token", token),
					new PostParameter("project_secret", config.project_secret),
					new PostParameter("project_id", config.project_id) };

			// Checks the token with the server but leaves tokenMap unchanged whatever the reply
			// says.
			JSONObject jsonObj = client.post(config.getValidateTokenUrl(), params, false).asJSONObject();
			// 服务器返回
			ret = jsonObj.toString();

		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}

		return ret;

	}

	/**
	 * 获取个人用户信息/企业用户信息
	 * 
	 * @param String
	 *            accountId
	 * @return String
	 */
	public String getSelfinfo(String accountId) {
		String ret = "";

		// getToken runs outside the try, so an exception from it propagates instead of yielding
		// "".
		String token = getToken(accountId);
		// The md5 field is the digest of equipId followed by the token, and it is computed from
		// equipId even when client_equipId is the id sent.
		String md5 = MD5Util.md5(equipId + token);

		JSONObject content = new JSONObject();
		try {

			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("token", token);
			content.put("md5", md5);
			// postBody sends the JSON object as the request body, unlike the form-parameter post
			// used by the login calls.
			JSONObject jsonObj = client.postBody(config.getGetAccountInfoUrl(), content, false).asJSONObject();
			// 服务器返回
			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 根据email获取用户信息
	 * 
	 * @param String
	 *            email
	 * @return String
	 */
	public String getInfo(String accountId, String email) {

		String ret = "";

		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);

		JSONObject content = new JSONObject();
		try {
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("token", token);
			content.put("md5", md5);
			content.put("email", email);

			// accountId only selects the token; the user looked up is the one named by email.
			// getTaUserInfoUrl is read as a field here, not called.
			JSONObject jsonObj = client.postBody(config.getTaUserInfoUrl, content, false).asJSONObject();
			// 服务器返回
			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 外部用户信息同步到e签宝帐号-个人用户
	 * 
	 * @return String
	 */
	public String add(String accountId, String email, String mobile, String idNo, int isRealName, PersonBean person) {
		// Builds the nested body {isRealName, token, equipId, account:{email, mobile, loginPwd,
		// person:{idNo, web, title, address, name, organ}}}. No md5 is sent, unlike the lookup
		// calls. A null person throws inside the try and returns "".
		String ret = "";

		String token = getToken(accountId);

		JSONObject content = new JSONObject();
		try {
			content.put("isRealName", isRealName);

			JSONObject account = new JSONObject();
			account.put("email", email);
			content.put("token", token);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			account.put("mobile", mobile);
			account.put("loginPwd", person.getLoginPwd());

			JSONObject perJson = new JSONObject();
			perJson.put("idNo", idNo);
			perJson.put("web", person.getWeb());
			perJson.put("title", person.getTitle());
			perJson.put("address", person.getAddress());
			perJson.put("name", person.getName());
			perJson.put("organ", person.getOrgan());

			account.put("person", perJson);
			content.put("account", account);

			JSONObject jsonObj = client.postBody(config.createAccountUrl, content, false).asJSONObject();
			// 服务器返回
			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 外部用户信息同步到e签宝帐号-企业用户
	 * 
	 * @return String
	 */
	public String add(String accountId, String email, String mobile, String idNo, int isRealName,
			OrganizeBean organize) {
		// Same outer body as the person variant, but account carries an organize object with ten
		// fields taken from the bean; the post goes to the same createAccountUrl.
		String ret = "";

		String token = getToken(accountId);

		JSONObject content = new JSONObject();
		try {
			content.put("isRealName", isRealName);
			JSONObject account = new JSONObject();
			account.put("email", email);
			content.put("token", token);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			account.put("mobile", mobile);
			account.put("loginPwd", organize.getLoginPwd());
			JSONObject orgJson = new JSONObject();
			orgJson.put("address", organize.getAddress());
			orgJson.put("agentIdNo", organize.getAgentIdNo());
			orgJson.put("agentName", organize.getAgentName());
			orgJson.put("legalIdNo", organize.getLegalIdNo());
			orgJson.put("legalName", organize.getLegalName());
			orgJson.put("name", organize.getName());
			orgJson.put("organCode", organize.getOrganCode());
			orgJson.put("regCode", organize.getRegCode());
			orgJson.put("telephone", organize.getTelephone());
			orgJson.put("userType", organize.getUserType());
			account.put("organize", orgJson);
			content.put("account", account);
			JSONObject jsonObj = client.postBody(config.createAccountUrl, content, false).asJSONObject();
			// 服务器返回
			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 根据用户accountId添加接收方信息
	 * 
	 * @param accountId
	 *            ,docId邮箱,用户类型1用户，2主体,isSendMsg是否立即发信1，0
	 * 
	 * @return String
	 */
	public String AddReceiver(String accountId, int docId, String email, int type, int sendMsg) {
		// The sendMsg argument is sent under the key isSendMsg; docId and type go as JSON numbers.
		// The token, md5 and device id are built as in getSelfinfo.
		String ret = "";

		String token = getToken(accountId);

		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("docId", docId);
			content.put("email", email);
			content.put("type", type);
			content.put("isSendMsg", sendMsg);

			JSONObject jsonObj = client.postBody(config.saveReceiverInfoUrl, content, false).asJSONObject();
			// 服务器返回
			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 根据用户token获取印章列表
	 * 
	 * @param accountId
	 * 
	 * @param certBase64
	 *            ,certId可任选其一获取
	 * @return String
	 */
	public String getSealList(String accountId, String certBase64, String certId, int sealId) {
		// Both certB64 and certSerial are always put. A null argument is dropped by org.json's
		// put, so the caller can fill just one of them; sealId is sent as a number.
		String ret = "";

		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("certB64", certBase64);
			content.put("certSerial", certId);
			content.put("sealId", sealId);

			JSONObject jsonObj = client.postBody(config.getGetSealListUrl(), content, false).asJSONObject();
			// 服务器返回
			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 根据token获取ocs信息
	 *
	 * @return String
	 */
	public String getOcsInfo(String token) {
		String ret = "";

		try {
			// Takes a raw token instead of an accountId, so it does not go through getToken and
			// works without a prior login on this instance.
			PostParameter[] params = { new PostParameter("project_id", config.getProject_id()),
					new PostParameter("project_secret", config.getProject_secret()), new PostParameter("token", token) };
			JSONObject jsonObj = client.post(config.getGetOcsInfoByUrl(), params, false).asJSONObject();
			// 服务器返回
			ret = jsonObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Runs a single login() with the default configuration; and prints the returned JSON.
	 */
	public static void main(String[] args) {
		// Uses the no-argument constructor, so the configuration comes from whatever Oauth2 sets
		// up; it prints an empty line if login fails.
		Account account = new Account();
		System.out.println(account.login());
	}

}
