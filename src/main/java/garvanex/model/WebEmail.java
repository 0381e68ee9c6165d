/*
 * Handles email verification. validate posts an email, mobile and code with an equipId but no
 * token or md5. sendEmailCode signs its request with a token from getToken(accountId) and an MD5
 * of equipId plus token, and asks the server to send a code to the email. Both return the response
 * JSON as text, or an empty string after printing the stack trace of a caught JSON or Oauth2
 * error.
 */
package garvanex.model;

import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.StringUtil;

public class WebEmail extends WebBase{
	protected static final String ISNEW = "isNew";
	
	/**
	 * Needs no accountId: the code check goes out with no token or md5, identified only by the
	 * equipId.
	 */
	public final String validate(String email, String mobile, String code){
		String ret = "";
		
		JSONObject content = new JSONObject();
		try {
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			content.put("email", email);
			content.put("mobile", mobile);
			content.put("code", code);
			JSONObject jsonObj = client.postBody(config.getCheckCodeUrl(), 
					content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * @param accountId
	 * @param email
	 * @param isNew 0:修改/1:新建
	 * @return
	 */
	public final String sendEmailCode(String accountId, String email, int isNew){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			// Here equipId is always the instance's own value; client_equipId is not consulted.
			content.put("equipId", this.equipId);
			content.put("email", email);
			content.put(ISNEW, isNew);
			JSONObject jsonObj = client.postBody(config.getSendEmailCode(), 
					content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
