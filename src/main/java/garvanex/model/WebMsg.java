/*
 * Turns one notification channel on or off for an account by posting a signed JSON body whose key
 * is the channel name itself. Returns the response JSON text, or an empty string on a caught JSON
 * or Oauth2 error.
 */
package garvanex.model;

import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.StringUtil;

public class WebMsg extends WebBase{
	protected static final String ISNEW = "isNew";
	/**
	 * 
	 * <p>说明:站内消息设置</p>
	 * @param accountId
	 * @param isNew 0:关闭/1:开启
	 * @param style 要开启的通知方式 notice:系统  mobile:短信  email:邮件， 如：要开启短信：style=mobile，isNew=1
	 * @return
	 */
	public final String setMsg(String accountId, int isNew, String style){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			// style becomes the key and isNew its value. For example, style "mobile" with isNew 1
			// adds {"mobile":1} beside token, md5 and equipId, so only one channel changes per
			// call.
			content.put(style, isNew);
			JSONObject jsonObj = client.postBody(config.getSetAlertUrl(), 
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
