/*
 * Sends and checks SMS verification codes through remote endpoints. Each method builds a JSON body
 * with an md5 value derived from the equipment id, the equipment id to send and the mobile number.
 * It posts that body with the inherited client and returns the reply JSON as a string, or "" when
 * any exception occurs.
 */
package garvanex.model;

import garvanex.Oauth2;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

/**
 * 
 * Mobile 短信相关接口
 * 
 * 
 */
public class Mobile extends Oauth2 {
	public Mobile() {
	}

	/**
	 * 
	 * sendVerifyCode sendverifycode interface
	 * 
	 * @param accountId
	 *            customer identity
	 * @param mobile
	 *            mobile number
	 * @return String json string
	 */
	public String sendVerifyCode(String accountId, String mobile) {
		String ret = "";
		String token = this.getToken(accountId);
		// The md5 covers the base equipId followed by the token, even when client_equipId is the
		// id sent below.
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			// A non-empty client_equipId takes precedence over the base equipId.
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("mobile", mobile);
			JSONObject jsonObj = client.postBody(Oauth2Config.sendCodeMobileUrl,
					content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 
	 * sendVerifyCode sendverifycode interface
	 * 
	 * @param accountId
	 *            customer identity
	 * @param mobile
	 *            mobile number
	 * @param noSend
	 * @return String json string
	 */
	public String sendVerifyCode(String accountId, String mobile, int noSend) {
		String ret = "";
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("mobile", mobile);
			// noSend is forwarded as given; otherwise the body matches the two-argument overload.
			content.put("noSend", noSend);
			JSONObject jsonObj = client
					.postBody(Oauth2Config.sendCodeMobileUrl, content, false)
					.asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 
	 * verifycode verifycode interface
	 * 
	 * @param mobile
	 *            mobile number
	 * @param code
	 *            verify code
	 * @return String json string
	 */
	public String verifyCode(String mobile, String code) {
		String ret = "";
		// No token here: the md5 covers equipId alone, and the body carries the code to check.
		String md5 = MD5Util.md5(equipId);
		JSONObject content = new JSONObject();
		try {
			content.put("md5", md5);
			content.put("code", code);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("mobile", mobile);
			JSONObject jsonobj = client.postBody(Oauth2Config.checkCodeUrl,
					content, false).asJSONObject();
			ret = jsonobj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Manual entry point that runs one verifyCode call and prints the raw reply.
	 */
	public static void main(String[] args) {
		Mobile mobile = new Mobile();
		System.out.println(mobile.verifyCode("13000000000", "654216"));
	}

}
