/*
 * Mobile-number calls that share one request pattern. A token comes from getToken(accountId), md5
 * is the MD5 of the instance equipId plus that token, and equipId is taken from client_equipId or
 * else the instance's own. trustsign posts a mobile with a code; sendMobileCode asks for a code to
 * be sent to a mobile. Each returns the response JSON text, or an empty string if a JSON or Oauth2
 * error is caught.
 */
package garvanex.model;

import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.StringUtil;

public class WebMobile extends WebBase{
	protected static final String ISNEW = "isNew";
	protected static final String ISREGIST = "isRegist";
	
	public final String trustsign(String accountId, String mobile, String code){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			content.put("mobile", mobile);
			// The mobile and code go out exactly as given; nothing here checks their format or
			// emptiness.
			content.put("code", code);
			JSONObject jsonObj = client.postBody(config.getTrustsignUrl(), 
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
	 * <p>说明:发送手机验证码</p>
	 * 
	 * @param accountId
	 * @param mobile
	 * @param isRegist
	 * @return
	 */
	public final String sendMobileCode(String accountId, String mobile, int isRegist){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			content.put("mobile", mobile);
			content.put(ISREGIST, isRegist);
			// The URL is read straight from the sendCodeMobileUrl field rather than through a
			// getter.
			JSONObject jsonObj = client.postBody(config.sendCodeMobileUrl, 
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
