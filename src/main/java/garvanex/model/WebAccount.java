/*
 * Two checks for web accounts. Each posts a JSON body with the token, an MD5 of equipId plus
 * token, the effective equipId and the answer fields to a URL from config, and returns the reply
 * as a JSON string, or "" when a caught exception occurs.
 */
package garvanex.model;

import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.StringUtil;

/**
 * 
 * web账号
 */
public class WebAccount extends WebBase{
	/**
	 * JSON keys for the question index, its answer and the amount being checked.
	 */
	protected static final String INDEX="index";
	protected static final String ANSWER="answer";
	protected static final String PRICE="price";
	
	/*******************************web认证账号*********************************/
	/**
	 * 验证动态密码问题答案
	 * @return
	 */
	public final String validateQuestionUrl(String accountId, int index, String answer) {
		String ret = "";
		// Only JSONException and Oauth2Exception thrown inside the try are caught; anything else,
		// and any exception from getToken above it, reaches the caller.
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId",
					StringUtil.isNull(client_equipId)?equipId:client_equipId);
			// index is sent as a JSON number, answer as given.
			content.put(INDEX, index);
			content.put(ANSWER, answer);

			JSONObject jsonObj = client.postBody(config.getValidateQuestionUrl(),content,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	/**
	 * 验证额度金额
	 * @return
	 */
	public final String validatePrice(String accountId, String price) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId",
					StringUtil.isNull(client_equipId)?equipId:client_equipId);
			// price stays the caller's string and is not parsed as a number before sending.
			content.put(PRICE, price);

			JSONObject jsonObj = client.postBody(config.getCheckPriceUrl(),content,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	
}
