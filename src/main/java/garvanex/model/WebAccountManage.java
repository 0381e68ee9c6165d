/*
 * Sends signed account-verification requests for a logged-in account: one method checks a
 * security-question answer, the other checks a real-name verification amount. Both get a value
 * from getToken for the account, sign it as the MD5 of equipId plus that token, and post a JSON
 * body through client.postBody. Each returns the reply as JSON text, or "" when a JSON or Oauth2
 * error is caught.
 */
package garvanex.model;

import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

public class WebAccountManage extends WebBase{
	protected static final String INDEX="index";//指第几个密码问题。负数代表替换该属性的修改验证，非负整数表示对某个问题校验。
	protected static final String ANSWER="answer";//填的原答案
	protected static final String PRICE="price";//您填写的在金额，用于验证

	/**
	 * validateQuestionUrl(校验密保问题，支持修改密码，(USERAccount)/修改账户信息)
	 * 注意：第一次调用时用负数索引，如此时索引属性是修改邮箱，可以填写-2，修改电话则填写-3。校验通过后会返回一个校验码，修改请求时需要带上。
	 * @param accountId
	 * @param index
	 * @param answer
	 * @return
	 */
	public final String validateQuestionUrl(String accountId,int index,String answer) {		
		String ret = "";
		String token = getToken(accountId);
		// The digest always uses equipId, even when client_equipId is the value sent as equipId
		// below.
		String md5 = MD5Util.md5(equipId+token);
		JSONObject content =new JSONObject();
		try {
			content.put("token", token);
            content.put("md5", md5);
    		content.put("equipId",  StringUtil.isNull(client_equipId)?equipId:client_equipId);	
            content.put("index", index);           
            content.put("answer", answer);            
			JSONObject jsonObj = client.postBody(Oauth2Config.getValidateQuestionUrl(), content,false).asJSONObject();
			ret= jsonObj.toString();		
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}		
		return ret;
	}
	
	/**
	 * validatePrice(校验实名认证验证金额)
	 * @param accountId
	 * @param price
	 * @return
	 */
	public final String validatePrice(String accountId,String price) {		
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId+token);
		JSONObject content =new JSONObject();
		try {
			content.put("token", token);
            content.put("md5", md5);
    		content.put("equipId",  StringUtil.isNull(client_equipId)?equipId:client_equipId);	
            // price is sent as the caller's string without parsing, so its format is left to the
            // server.
            content.put("price", price);            
			JSONObject jsonObj = client.postBody(Oauth2Config.getCheckPriceUrl(), content,false).asJSONObject();
			ret= jsonObj.toString();			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}		
		return ret;
	}
}
