/*
 * Base class for service classes such as SignLogServiceImpl: it holds a process-wide token cache,
 * one shared HttpClient and the project settings kept in Oauth2Config. getTokenByCode exchanges a
 * login code for a token and caches it under the account id; getToken later reads it back and
 * installs it on the shared client before a subclass posts a request. Loading the class starts a
 * daemon timer that runs GetOpenAPIUrlTask at once and then every 24 hours, so endpoint URLs can
 * change while the program runs.
 */
package garvanex;

import com.valvotra.garvanex.result.BaseResult;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.apache.commons.lang.StringUtils;

import garvanex.http.HttpClient;
import garvanex.model.PostParameter;
import org.json.JSONObject;
import garvanex.util.HardwareUtil;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

public class Oauth2 implements Serializable {
	private static final long serialVersionUID = 4282616848978535016L;

	protected static final String equipId = HardwareUtil.getEquipId();
	/**
	 * Per-instance device id returned by the server in getTokenByCode; SignLogServiceImpl sends it
	 * instead of the local equipId when it is non-empty.
	 */
	protected String client_equipId = "";
	protected static final String mac = HardwareUtil.getLocalMAC();

	/**
	 * Static and synchronized, so all instances and threads share one cache; keys are account ids
	 * from setToken(accountId, token) and getTokenByCode, or MD5 handles from the three-argument
	 * setToken.
	 */
	public static Map tokenMap = Collections.synchronizedMap(new HashMap());

	public static Oauth2Config config = new Oauth2Config();
	public static final String os = System.getProperty("os.name");

	/**
	 * One client for all instances, so a token set on it by getToken stays in place for whichever
	 * request uses the client next.
	 */
	public static HttpClient client = new HttpClient();

	protected void setClient_equipId(String client_equipId){
		this.client_equipId = client_equipId;
	}

	public String getToken(String accountId) {
		String token = "";
		// An unknown account yields an empty token, which is still set on the shared client.
		token = tokenMap.get(accountId) == null ? "" : tokenMap.get(accountId)
				.toString();
		client.setToken(token);
		return token;
	}

	public void setToken(String accountId, String token) {
		tokenMap.put(accountId, token);
	}

	/**
	 * 设置token
	 * 
	 * @param equipId
	 *            设备唯一标识
	 * @param account
	 *            用户帐号
	 * @param token
	 *            令牌
	 * @return 返回token前端标识
	 */
	public String setToken(String equipId, String account, String token) {
		// The entry is keyed by MD5(equipId + token), and that hash is returned so the caller can
		// read the token back later through getToken.
		String md5 = MD5Util.md5(equipId + token);
		tokenMap.put(md5, token);
		return md5;
	}

	/**
	 * code 获取token
	 * 
	 * @param code
	 * @return 服务器返回的JSON字符串，失败时为空字符串
	 */
	public String getTokenByCode(String code) {
		String ret = "";
		try {
			PostParameter[] params = {
					new PostParameter("project_id", Oauth2Config
							.getProject_id()),
					new PostParameter("project_secret", Oauth2Config
							.getProject_secret()),
					new PostParameter("code", code),
					new PostParameter("equipId", equipId) };
			JSONObject jsonObj = client.post(
					Oauth2Config.getGetTokenByCodeUrl(), params, false)
					.asJSONObject();
			// A missing accountId, token or equipId throws before the token is cached, so tokenMap
			// is left untouched and the method returns an empty string.
			String accountId = jsonObj.getString("accountId");
			String token = jsonObj.getString("token");
			client_equipId = jsonObj.getString("equipId");
			tokenMap.put(accountId, token);
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 初始化设置。
	 * @param project_id 项目id
	 *
	 * @param project_secret 项目秘钥
	 *
	 * @param redirect_URI 回调地址
	 *
	 * @return BaseResult 表示操作结果
	 */
	public BaseResult initProject(String project_id, String project_secret,
			String redirect_URI) {
		// A blank id or secret keeps the value already in Oauth2Config, while redirect_URI is
		// always overwritten; the result always reports success.
		if (!StringUtil.isNull(project_id)) {
			Oauth2Config.setProject_id(project_id);
		}
		if (!StringUtil.isNull(project_secret)) {
			Oauth2Config.setProject_secret(project_secret);
		}
		Oauth2Config.setRedirect_URI(redirect_URI);
		return new BaseResult(0, true, "成功");
	}

	/**
	 * 初始化设置。
	 * 
	 * @param project_id 项目id
	 * @param project_secret 项目秘钥
	 * @param redirect_URI 回调地址
	 * @return String ret = "{\"errCode\":0,\"errShow\":true,\"msg\":\"成功\"}";
	 */
	public String init(String project_id, String project_secret,
			String redirect_URI) {
		// Makes the same updates as initProject but returns the fixed success reply as a JSON
		// string.
		String ret = "{\"errCode\":0,\"errShow\":true,\"msg\":\"成功\"}";
		if (!StringUtil.isNull(project_id)) {
			Oauth2Config.setProject_id(project_id);
		}
		if (!StringUtil.isNull(project_secret)) {
			Oauth2Config.setProject_secret(project_secret);
		}
		Oauth2Config.setRedirect_URI(redirect_URI);
		return ret;
	}

	static {
		// 每天获取一次服务器地址
		if (StringUtils.isNotBlank(Oauth2Config.getAPIInfoUrl)) {
			// A daemon timer does not keep the JVM alive; the first run is immediate and then
			// repeats every 86,400,000 ms. If getAPIInfoUrl is blank when the class loads, no
			// refresh is scheduled for the life of the class.
			Timer timer = new Timer(true);
			GetOpenAPIUrlTask getOpenAPIUrlTask = new GetOpenAPIUrlTask();
			timer.schedule(getOpenAPIUrlTask, 0, 24 * 60 * 60 * 1000);
		}
	}
}
