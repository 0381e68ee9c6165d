/*
 * Builds JSON request bodies for three email operations and posts them through the inherited
 * client. Each returns the service's JSON reply as a string, or "" if any exception is printed
 * instead. The signed calls get a token from getToken(accountId) and add an md5 of equipId plus
 * that token.
 */
package garvanex.model;

import garvanex.Oauth2;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

public class Email extends Oauth2 {
	
	/**
	 * 发送注册邮件
	 * 
	 * @param email
	 * @param type
	 * @param regType
	 * @return
	 */
	public String sendRegEmail(String email,String type,String regType) {
		String ret = "";
		JSONObject content = new JSONObject();

		try {
			// Sends client_equipId when StringUtil.isNull says it is set; otherwise it falls back
			// to the inherited equipId.
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			// A missing type defaults to "person", and a missing regType below defaults to
			// "common".
			content.put("type", StringUtil.isNull(type) ? "person" : type);
			content.put("email", email);
			content.put("regType", StringUtil.isNull(regType) ? "common" : regType);
			JSONObject jsonObj = client
					.postBody(Oauth2Config.sendRegEmailUrl, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * 发送签署邮件
	 * 
	 * @param accountId
	 * @param docId
	 * @return
	 */
	public String sendSignEmail(String accountId, String docId) {
		String ret = "";
		JSONObject content = new JSONObject();
		// 算法
		String token = getToken(accountId);
		// The md5 is computed from equipId even when client_equipId is the id placed in the body.
		String md5 = MD5Util.md5(equipId + token);
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("docId", docId);
			JSONObject jsonObj = client
					.postBody(Oauth2Config.sendEmailUrl, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * 邮箱授权
	 * 
	 * @param accountId
	 * @param email
	 * @return
	 */
	public String accredit(String accountId, String email) {
		String ret = "";
		JSONObject content = new JSONObject();
		// 算法
		String token = getToken(accountId);
		// Same signing pair as sendSignEmail, but this request is posted to emailAccreditUrl with
		// the email instead of a docId.
		String md5 = MD5Util.md5(equipId + token);
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("email", email);
			JSONObject jsonObj = client
					.postBody(Oauth2Config.emailAccreditUrl, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Demo run that sends a sign email for account "1" and document "4" and prints the reply to
	 * stderr.
	 */
	public static void main(String[] args) {
		Email email = new Email();
		System.err.println(email.sendSignEmail("1", "4"));
	}
}
