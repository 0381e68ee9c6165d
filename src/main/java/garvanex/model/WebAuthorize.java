/*
 * Builds authorization and login requests. Two methods post form parameters signed with the
 * account token (MD5 of equipId plus token) and return the reply as JSON text, or "" on any
 * exception. Three loginPageEx overloads put login parameters into a map and return what
 * EsignSubmit.buildForm makes of it for a post to Oauth2Config.loginUrl with a "submit" label.
 * loginEx posts the project credentials and the user's password directly, then stores the returned
 * token in tokenMap under the returned accountId.
 */
package garvanex.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import garvanex.util.EsignSubmit;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

public class WebAuthorize extends WebBase{
	protected static final String PEAID="peaId";//申请授权时返回
	protected static final String APPLYRESULT="applyResult";//【0，1，2】 0 同意1邮件2短信
	
	/**
	 * selectApplyAccredit( 用户在平台中选择申请授权认证 ,发送短信或邮件)
	 * @param email
	 * @param accountId
	 * @return
	 */
	public final String selectApplyAccredit(String email,String accountId) {	
		
		String ret = "";		
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId+token);
		try {
			PostParameter[] params = {new PostParameter("token",token),
									  new PostParameter("md5",md5),
									  new PostParameter("equipId",StringUtil.isNull(client_equipId)?equipId:client_equipId),
									  new PostParameter("email",email)};			
			JSONObject jsonObj = client.post(Oauth2Config.getSelectApplyAccreditUrl(), params,false).asJSONObject();
			ret= jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return ret;
	}
	
	/**
	 * accreditResult( 授权/拒绝 )
	 * @param peaId	  （服务返回的授权码）
	 * @param applyResult【0，1，2】 （0 同意1邮件2短信）
	 * @return
	 */
	public final String accreditResult(int peaId, int applyResult,String accountId) {		
		String ret = "";		
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId+token);
		try {
			PostParameter[] params = {new PostParameter("token",token),
									  new PostParameter("md5",md5),
									  new PostParameter("equipId",equipId),
									  new PostParameter("peaId",peaId),
									  new PostParameter("applyResult",applyResult)
									  };			
			JSONObject jsonObj = client.post(Oauth2Config.getAccreditResultUrl(), params,false).asJSONObject();
			ret= jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return ret;
	}
	
	
	
	/**
	 * 
	 * @param username  有值情况必传
	 * @param mobile	用于找回密保用
	 * @param login_type  1 个人  2 机构
	 * @param action  动作名
	 * @param token_timeout 凭证的时效
	 * @return
	 */
	public	String loginPageEx(String username,String mobile,int login_type,String action,int token_timeout){
		Map<String,String> params= new HashMap<String,String>();
		params.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
		params.put("response_type","get");
		params.put("loginType",login_type+"");
		params.put("username", username);	
		params.put("mobile", mobile);	
		params.put("action", action);
		// Numeric arguments are sent as decimal strings, so a token_timeout of 1800 becomes
		// "1800". username and mobile are put as given, null included.
		params.put("expire",token_timeout+"");
		params.put("authLevel", "9");
		params.put("project_id", Oauth2Config.project_id);
		params.put("redirect_uri", Oauth2Config.redirect_URI);

    	 return EsignSubmit.buildForm(params, Oauth2Config.loginUrl, "post",
					"submit");
	};
	
	
	/**
	 *
	 * @param signer  签署人
	 * @param appendSignerType  签署人类型
	 * @param authType  认证类型
	 * @param action  动作名
	 * @param token_timeout 凭证的时效
	 * @return
	 */
	public	String loginPageEx(String signer,int appendSignerType,String authType,String action,int token_timeout){
		Map<String,String> params= new HashMap<String,String>();
		params.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
		params.put("response_type","get");
		// The signer value fills both username and signer, and loginType is fixed at "3" whatever
		// the caller passes, unlike the first overload, which takes it from login_type.
		params.put("username",signer);
		params.put("signer",signer);
		params.put("signerType",String.valueOf(appendSignerType));
		params.put("authType",authType);
		params.put("loginType","3");
		params.put("action", action);
		params.put("expire",String.valueOf(token_timeout));
		params.put("authLevel", "9");
		params.put("project_id", Oauth2Config.project_id);
		params.put("redirect_uri", Oauth2Config.redirect_URI);

		return EsignSubmit.buildForm(params, Oauth2Config.loginUrl, "post",
				"submit");
	};

	/**
	 * Builds the same form as the signer overload above, plus sessionKey sent as "key".
	 */
	public	String loginPageEx(String signer,int appendSignerType,String authType,String action,String sessionKey,int token_timeout){
		Map<String,String> params= new HashMap<String,String>();
		params.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
		params.put("response_type","get");
		params.put("username",signer);
		params.put("signer",signer);
		params.put("signerType",String.valueOf(appendSignerType));
		params.put("authType",authType);
		params.put("loginType","3");
		params.put("action", action);
		params.put("expire",String.valueOf(token_timeout));
		params.put("authLevel", "9");
		params.put("key",sessionKey);
		params.put("project_id", Oauth2Config.project_id);
		params.put("redirect_uri", Oauth2Config.redirect_URI);

		return EsignSubmit.buildForm(params, Oauth2Config.loginUrl, "post",
				"submit");
	};
	
	/**
	 * login( 登录 )
	 * @param username
	 * @param userpwd
	 * @param login_type 1 个人  2 机构
	 * @return
	 */
	public String loginEx(String username,String userpwd,int login_type){		
		String ret="";
		try {
			// Unlike the other methods here, no token or md5 is sent. The request is authenticated
			// by project_id and project_secret plus the user's password, with response_type "post"
			// instead of "get".
			PostParameter[] params = {new PostParameter("project_id",Oauth2Config.getProject_id()),
					  new PostParameter("project_secret",Oauth2Config.getProject_secret()),
					  new PostParameter("loginType",login_type),
					  new PostParameter("equipId",StringUtil.isNull(client_equipId)?equipId:client_equipId),
					  new PostParameter("username",username),
					  new PostParameter("authLevel","9"),
					  new PostParameter("redirect_uri",Oauth2Config.getRedirect_URI()),
					  new PostParameter("userpwd",userpwd),
					  new PostParameter("response_type","post")};	
			JSONObject jsonObj = client.post(Oauth2Config.getLoginUrl(), params,false).asJSONObject();
			// getString throws JSONException when accountId or token is missing; the catch below
			// then returns "" and tokenMap is left unchanged.
			String accountId=jsonObj.getString("accountId");//帐号id
			String token= jsonObj.getString("token");
			tokenMap.put(accountId, token);
			ret= jsonObj.toString();		
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return ret;
	}
	
	
}
