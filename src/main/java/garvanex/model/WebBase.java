/*
 * Base for the web model classes: holds the JSON field names they share and exposes equipId. login
 * runs Account.login and reduces its JSON reply to the accountId string, returning null when the
 * reply can't be parsed or has no accountId.
 */
package garvanex.model;

import garvanex.Oauth2;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBase extends Oauth2 {
	
	protected static final String EQUIPID="equipId";
	protected static final String TOKEN="token";
	protected static final String MD5="md5";
	protected static final String EMAIL="email";
	protected static final String MOBILE="mobile";
	protected static final String CODE="code";//注册的时候需要的验证码
	protected static final String ISREALNAME="isRealName";//启用或禁用实名认证
	protected static final String LOGINPWD="loginPwd";//登录密码
	protected static final String SIGNPWD="signPwd";//签名密码，6位纯数字
	protected static final String BANKACCOUNT="bankAccount";
	protected static final String BANKNUM="bankNum";
	protected static final String BANK="bank";
	protected static final String ACCOUNT="account";
	protected static final String PWDREQUEST="pwdRequest";//密码问题
	protected static final String PWDANSWER="pwdAnswer";//密码答案
	protected static final String PWDREQUEST2="pwdRequest2";//密保问题2;
	protected static final String PWDANSWER2="pwdAnswer2";//密保答案2
	protected static final String HEAD="head";
	protected static final String NAME="name";
	protected static final String STATUS="status";//0,正常，1,失活;2,待验证
	protected static final String ADDRESS="address";
	protected static final String TYPE="type";//1:个人，2：组织 签署方类型（如果参数类型为int：1：企业、2：个人，如果为枚举：enterprise：企业、person：个人）
	protected static final String FILE="file";//文件(base64编码)
	protected static final String FIELDS="fields";
	protected static final String ORDER="order";
	

	
	public final String getEquipId(){
		return equipId;
	}	
	
	public final String login(){	
		String ret="";	
		Account account=new Account();
		ret=account.login();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(ret);
			// With org.json, getString throws JSONException for a missing key rather than
			// returning null, so that case ends in the catch below, which also yields null.
			if(jsonObj.getString("accountId")==null){
				return null;
			}
			// A reply of {"accountId":"a1","token":"t"} returns "a1".
			ret=jsonObj.getString("accountId");//帐号id
		} catch (JSONException e) {
			e.printStackTrace();
			ret=null;
		}
		return ret;
	}

}
