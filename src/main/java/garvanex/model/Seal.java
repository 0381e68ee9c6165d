/*
 * Seal requests for an account: addTemplate posts a JSON body with the account's token, an MD5 of
 * equipId plus token and the template name, and getDefaultSealByProject logs in through Account
 * and then reads the account info for an email. Both return the server's JSON as a string, or ""
 * when an exception is caught.
 */
package garvanex.model;

import garvanex.Oauth2;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.StringUtil;

public class Seal extends Oauth2{
	/*********************用户印章************************/
	/**
	 * 制作模板印章
	 */
	public String addTemplate(String accountId, String templateName, String email) {
		String ret = "";
		String token = getToken(accountId);
		// The MD5 uses the inherited equipId even when client_equipId is the value sent in the
		// equipId field.
		String md5 = MD5Util.md5(equipId+token);
		
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put("email", email);
			content.put("templateName", templateName);
			content.put("isSave", 1);
			JSONObject jsonObj = client.postBody(config.autoCreateTempSealUrl,content,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	/**
	 * 获取默认印章；登录失败时返回登录结果
	 */
	public String getDefaultSealByProject( String email) {
		String retStr="";
		try{
			Account account=new Account();
			retStr=account.login();
			JSONObject json = new JSONObject(retStr);
			// A failed login returns the login reply as is; getInfo runs only on errCode 0.
			if(json.getInt("errCode")==0) {
				retStr=account.getInfo(json.getString("accountId"), email);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retStr;
	}
	
	
	/**
	 * Logs in through Account first, then requests a template for a fixed account id and prints
	 * the reply.
	 */
	public static void main(String[] args) throws Exception {
		Account account=new Account();
		account.login();
		Seal seal=new Seal();
		System.out.println(seal.addTemplate("prj_1001094", "oval", "service@mail.example"));
	}
}
