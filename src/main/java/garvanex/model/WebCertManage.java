/*
 * Creates, updates and deletes accounts through certificates. Each method gets a value from
 * getToken for accountId, signs it as the MD5 of equipId plus that token, posts a JSON body with
 * client.postBody, and returns the reply as JSON text, or "" after printing the stack trace of any
 * exception. addCert and updateCert send the certificate as Base64. addCertInfo and updateCertInfo
 * instead send its fields as a nested "cert" object plus an "account" object, and they and the
 * three-argument deleteCert accept an override URL. The class extends Oauth2 directly, so keys are
 * literal strings rather than WebBase constants.
 */
package garvanex.model;

import garvanex.Oauth2;
import garvanex.bean.CertBean;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

public class WebCertManage extends Oauth2 {

	/**
	 * addCert( 用证书发证/创建账户 )
	 * 
	 * @param accountId
	 * @param certBase64
	 * @param email
	 * @param mobile
	 * @param newpwd
	 * @param organCode
	 * @param type
	 * @return
	 */
	public String addCert(String accountId, String certBase64, String email, String mobile, String newpwd, String organCode, String type) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("mobile", mobile);
			content.put("email", email);
			content.put("newPwd", newpwd);
			// The organCode argument travels under the key "code".
			content.put("code", organCode);
			content.put("type", type);// 1:个人，2：组织
			content.put("certB64", certBase64);			
			JSONObject jsonObj = client.postBody(Oauth2Config.getAddByCert(), content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 同上方法addCert，但参数格式为json，自动配置证书
	 * 
	 * @return
	 */
	public String addCertInfo(String accountId, CertBean certBean, String newPwd, int type, String legalName,
			String legalIdNo, int isAutoSeal, String url) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			// certBean must not be null: its getters are called with no check, and the resulting
			// NullPointerException is caught below, giving "".
			content.put("mobile", certBean.getMobile());
			content.put("email", certBean.getEmail());
			content.put("newPwd", newPwd);

			JSONObject certJson = new JSONObject();
			certJson.put("sn", certBean.getSn());
			certJson.put("issuer", certBean.getIssuer());
			certJson.put("name", certBean.getName());
			certJson.put("email", certBean.getEmail());
			certJson.put("mobile", certBean.getMobile());
			certJson.put("phone", certBean.getPhone());
			certJson.put("address", certBean.getAddress());
			certJson.put("startTime", certBean.getStartTime());
			certJson.put("endTime", certBean.getEndTime());

			content.put("cert", certJson);

			JSONObject accJson = new JSONObject();

			// Only type 1 builds a "person" entry holding just the name. Any other value, not only
			// 2, builds an "organize" entry whose legalName and legalIdNo come from the arguments,
			// not from certBean.
			if (type == 1) {
				JSONObject perJson = new JSONObject();
				perJson.put("name", certBean.getName());
				accJson.put("person", perJson);
				content.put("account", accJson);
			} else {
				JSONObject orgJson = new JSONObject();
				orgJson.put("name", certBean.getName());
				orgJson.put("legalName", legalName);
				orgJson.put("legalIdNo", legalIdNo);
				accJson.put("organize", orgJson);
				content.put("account", accJson);
			}
			// type is sent as an int here, whereas addCert sends it as the caller's string.
			content.put("type", type);// 1:个人，2：组织
			// The top-level sn repeats the certificate's own serial, the same value as cert.sn.
			content.put("sn", certBean.getSn());
			content.put("isAutoSeal", isAutoSeal);
			String urlStr = url;
			// When StringUtil.isNull reports url as empty, the configured add-by-cert URL is used;
			// any other value is used as the endpoint unchanged.
			if (StringUtil.isNull(url)) {
				urlStr = Oauth2Config.getAddByCert();
			}
			JSONObject jsonObj = client.postBody(urlStr, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * updateCert( 用证书更新账户 )
	 * 
	 * @return
	 */
	public String updateCert(String accountId, String certBase64, String certSn) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("certB64", certBase64);
			content.put("sn", certSn);
			JSONObject jsonObj = client.postBody(Oauth2Config.getUpdateByCert(), content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * updateCertInfo( 同上方法updateCert，但参数格式为json )
	 * 
	 * @return
	 */
	public String updateCertInfo(String accountId, CertBean certBean, String newPwd, int type, String oldsn,
			String legalName, String legalIdNo, int isAutoSeal, String url) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);

			// This body carries no top-level mobile or email, unlike addCertInfo; those appear
			// only inside the cert object.
			JSONObject accJson = new JSONObject();
			JSONObject certJson = new JSONObject();
			certJson.put("sn", certBean.getSn());
			certJson.put("issuer", certBean.getIssuer());
			certJson.put("name", certBean.getName());
			certJson.put("email", certBean.getEmail());
			certJson.put("mobile", certBean.getMobile());
			certJson.put("phone", certBean.getPhone());
			certJson.put("address", certBean.getAddress());
			certJson.put("startTime", certBean.getStartTime());
			certJson.put("endTime", certBean.getEndTime());

			content.put("cert", certJson);

			if (type == 1) {
				JSONObject perJson = new JSONObject();
				perJson.put("name", certBean.getName());
				accJson.put("person", perJson);
				content.put("account", accJson);
			} else {
				JSONObject orgJson = new JSONObject();
				orgJson.put("name", certBean.getName());
				orgJson.put("legalName", legalName);
				orgJson.put("legalIdNo", legalIdNo);
				accJson.put("organize", orgJson);
				content.put("account", accJson);
			}
			content.put("type", type);// 1:个人，2：组织
			content.put("newPwd", newPwd);
			// The top-level sn is oldsn, the serial of the certificate being replaced, while
			// cert.sn above carries the new certificate's serial, so the two values can differ.
			content.put("sn", oldsn);
			content.put("isAutoSeal", isAutoSeal);
			String urlStr = url;
			if (StringUtil.isNull(url)) {
				urlStr = Oauth2Config.getUpdateByCert();
			}
			JSONObject jsonObj = client.postBody(urlStr, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * @param accountId
	 * @param certSn
	 * @return
	 */
	public String deleteCert(String accountId, String certSn) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("sn", certSn);
			JSONObject jsonObj = client.postBody(Oauth2Config.getDeleteCert(), content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Sends the same request as the two-argument deleteCert, but a url that StringUtil.isNull does
	 * not report as empty replaces the default delete endpoint.
	 */
	public String deleteCert(String accountId, String certSn, String url) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("sn", certSn);
			String urlStr = url;
			if (StringUtil.isNull(url)) {
				urlStr = Oauth2Config.getDeleteCert();
			}
			JSONObject jsonObj = client.postBody(urlStr, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Manual run: logs in through Account, then creates an account from a sample certificate as
	 * type 2; the addCert reply is printed.
	 */
	public static void main(String[] args) {
		Account account = new Account();
		// Called only for its effect; its return value is not used.
		account.login();
		WebCertManage crt = new WebCertManage();

		// The first argument is used as accountId for the token lookup. The password goes out
		// already hashed by MD5Util.md5, and mobile and organCode are sent as empty strings.
		System.out.println(crt.addCert(
				"prj_1001094",
				"MIIDPjCCAqegAwIBAgIBPzANBgkqhkiG9w0BAQUFADBnMREwDwYDVQQqEwhUSU1FVkFMRTERMA8GA1UECBMIWkhFSklBTkcxETAPBgNVBAcTCEhBTkdaSE9VMREwDwYDVQQKEwhUSU1FVkFMRTEZMBcGA1UEAxMQVGltZXZhbGUgVXNlciBDQTAeFw0xMjA3MzEwMjU0MzdaFw0yMjA3MjkwMjU0MzdaMIG4MRswGQYDVQQDDBLlpKnosLfmtYvor5Xor4HkuaYxDzANBgNVBAYMBuS4reWbvTEPMA0GA1UECAwG5rWZ5rGfMQ8wDQYDVQQHDAbmna3lt54xETAPBgNVBAoMCHRpbWV2YWxlMREwDwYDVQQLDAh0aW1ldmFsZTEjMCEGCSqGSIb3DQEJARYUc2VydmljZUB0aW1ldmFsZS5jb20xGzAZBgNVBCoMEuWkqeiwt+a1i+ivleivgeS5pjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAMjImLlL3ioct1hviXXcp7gjBIiEq26Yd8CkBAxgDEnROeT5rJ1TD75UfeHXXfqALHtPUFD3d3NRuDBVkgBB+2cfb/nTa3WtVpX87JnVj8L+hNon7ctoF4yI7Cxqixgt10JpyWOMjv/c8CObWWS3T+TpejCUXhXXlEC+Gww0cb6p00Bv7ZE0H3h+3JyrwB+8Hy0IobNUTy9ORSUIJwlP8ANvyFzCExN3vZFJi6R1G0L0AfonrsTCon95GW7IBaqR8VwIq+AiJukkmPq+gsKbroMaAokRt1V7MzQyjgdqeukj2Lxzi3vOkKfL9zur4ih+fnPTNHt/hpiB9oYaDfXLLjMCAwEAAaMkMCIwCwYDVR0PBAQDAgTwMBMGA1UdJQQMMAoGCCsGAQUFBwMCMA0GCSqGSIb3DQEBBQUAA4GBAH8pE37uT2QZ5A6lRncVHKpVu0eUpx6Lr9UsJDWZQViSEDyzVoKGaXGsN1lm7W3RWaESWbsi/HiqG/yDGl66qDxyRJXwq1sTZKKYC/85XovY0jIsoivqddovCbMGN6yiIfZ/n6P3NUC+cn12vfqf8VkJW+z20boQF2vW8MoY1WTg",
				"service@vendor.example", "", MD5Util.md5("1111111"), "", "2"));
	}

}
