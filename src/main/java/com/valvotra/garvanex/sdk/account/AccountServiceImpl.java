/*
 * Implements the account side of an OAuth2-style client: logging in several ways, keeping issued
 * tokens, logging out, checking a login, reading account data, creating person and organization
 * accounts, adding receivers and listing seals. Each remote method builds form parameters or a
 * JSON body, posts it with the inherited client to a URL from Oauth2Config, turns the reply into
 * JSON text and maps it onto a result class with JsonMapper. A successful login stores the
 * returned token in the inherited tokenMap under the account id, and later calls fetch it with
 * getToken(accountId), so a login must come first on the same instance; a successful logout
 * removes that entry. The browser login variants only return form markup from
 * EsignSubmit.buildForm and send nothing themselves. Most remote methods catch exceptions, print
 * the stack trace and return null, so callers must check for null.
 */
package com.valvotra.garvanex.sdk.account;

import com.valvotra.garvanex.result.BaseResult;
import com.valvotra.garvanex.result.account.AccountAddResult;
import com.valvotra.garvanex.result.account.AdminResult;
import com.valvotra.garvanex.result.account.CertRandomResult;
import com.valvotra.garvanex.result.account.InfoResult;
import com.valvotra.garvanex.result.account.LoginResult;
import com.valvotra.garvanex.result.account.SealListResult;
import com.valvotra.garvanex.result.account.SealResult;
import com.valvotra.garvanex.result.account.SelfInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import garvanex.Oauth2;
import garvanex.bean.OrganizeBean;
import garvanex.bean.PersonBean;
import garvanex.constant.ErrorConstant;
import garvanex.model.Oauth2Exception;
import garvanex.model.PostParameter;
import org.json.JSONArray;
import org.json.JSONObject;
import garvanex.util.EsignSubmit;
import garvanex.util.JsonMapper;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

/**
 * Takes its HTTP client, the equipId and client_equipId device ids, tokenMap and the token helpers
 * from Oauth2; each request chooses client_equipId unless StringUtil.isNull reports it empty, and
 * then falls back to equipId.
 */
public class AccountServiceImpl extends Oauth2 implements AccountService  {

	private static final long serialVersionUID = 2756787598625336539L;
	/**
	 * Holds the last code passed to setLoginCode; nothing else in this class reads it.
	 */
	protected String code;

	@Override
	public String setLoginCode(String code) {
		this.code = code;	
		// The code is stored before the exchange, so it is kept even if getTokenByCode fails; the
		// return value is whatever the inherited method yields.
		return getTokenByCode(code);
	}

	@Override
	public LoginResult login() {
		try {
			// Login without user credentials: loginType is fixed at "4" and response_type "post"
			// asks for a direct reply rather than a browser redirect.
			PostParameter[] params = new PostParameter[] {
					new PostParameter("project_id", Oauth2Config.getProject_id()),
					new PostParameter("project_secret", Oauth2Config.getProject_secret()),
					new PostParameter("loginType", "4"),
					new PostParameter("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId),
					new PostParameter("redirect_uri", Oauth2Config.getRedirect_URI()),
					new PostParameter("response_type", "post"),                                   
					}; 
			JSONObject jsonObj = client.post(Oauth2Config.getLoginUrl(), params, false).asJSONObject();
			String json=jsonObj.toString();
			LoginResult response = JsonMapper.nonDefaultMapper().fromJson(json, LoginResult.class);			
			// Only errCode 0 stores the token; an error response is still returned to the caller,
			// unchanged, so it can read the code and message.
			if(response!=null && response.getErrCode()==0){
				// 保存account
				tokenMap.put(response.getAccountId(),response.getToken());
			}
			return response;
		} catch (Exception e) {
			// Any failure, whether network, JSON parsing or mapping, ends here, and the caller
			// gets null instead of a result.
			e.printStackTrace();
			return null;
		}
	}
	

	@Override
	public LoginResult appLogin(String appKey) {
		try {
			// This endpoint takes camelCase projectId and projectSecret keys and no redirect_uri,
			// unlike the other login calls that use the login URL.
			PostParameter[] params = new PostParameter[] {
					new PostParameter("projectId", Oauth2Config.getProject_id()),
					new PostParameter("projectSecret", Oauth2Config.getProject_secret()),
					new PostParameter("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId),
					new PostParameter("appKey", appKey)
					}; 
			JSONObject jsonObj = client.post(Oauth2Config.getAppLoginUrl(), params, false).asJSONObject();
			String json=jsonObj.toString();
			LoginResult response = JsonMapper.nonDefaultMapper().fromJson(json, LoginResult.class);			
			if(response!=null && response.getErrCode()==0){
				// 保存account
				tokenMap.put(response.getAccountId(),response.getToken());
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public LoginResult login(String username, String userpwd, int login_type) {
		try {
			// Same request as login() but with the caller's loginType and the username and userpwd
			// fields; login_type goes in as an int, while the form variants turn it into a string.
			PostParameter[] params = new PostParameter[] {
					new PostParameter("project_id", Oauth2Config.getProject_id()),
					new PostParameter("project_secret", Oauth2Config.getProject_secret()),
					new PostParameter("loginType", login_type),
					new PostParameter("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId),
					new PostParameter("username", username),
					new PostParameter("redirect_uri", Oauth2Config.getRedirect_URI()),
					new PostParameter("userpwd", userpwd),
					new PostParameter("response_type", "post"),                                   
					}; 
			JSONObject jsonObj = client.post(Oauth2Config.getLoginUrl(), params, false).asJSONObject();
			String json=jsonObj.toString();
			LoginResult response = JsonMapper.nonDefaultMapper().fromJson(json, LoginResult.class);			
			if(response!=null && response.getErrCode()==0){
				// 保存account
				tokenMap.put(response.getAccountId(),response.getToken());
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public CertRandomResult getCertRandom() {
		try {
			// Uses loginType 1, the same value certlogin sends; the result is only returned and
			// never touches tokenMap.
			PostParameter[] params = new PostParameter[] {
					new PostParameter("project_id", Oauth2Config.getProject_id()),
					new PostParameter("project_secret", Oauth2Config.getProject_secret()),
					new PostParameter("loginType", 1),
					new PostParameter("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId),									
					new PostParameter("response_type", "post"),                                   
					}; 
			JSONObject jsonObj = client.post(Oauth2Config.getGetCertRandomUrl(), params, false).asJSONObject();
			String ret=jsonObj.toString();
			CertRandomResult response = JsonMapper.nonDefaultMapper().fromJson(ret, CertRandomResult.class);			
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public LoginResult certlogin(String certB64, String signResult, String plainText) {
		try {
			// Reuses the password-login field names: the Base64 certificate travels as username
			// and the signature as userpwd, with the signed text sent separately as plainText.
			PostParameter[] params = new PostParameter[] {
					new PostParameter("project_id", Oauth2Config.getProject_id()),
					new PostParameter("project_secret", Oauth2Config.getProject_secret()),
					new PostParameter("loginType", 1), 
					new PostParameter("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId),
					new PostParameter("username", certB64),
					new PostParameter("redirect_uri", Oauth2Config.getRedirect_URI()),
					new PostParameter("userpwd", signResult), // 签名值
					new PostParameter("plainText", plainText), //原文
					new PostParameter("response_type", "post"),                                   
					}; 
			JSONObject jsonObj = client.post(Oauth2Config.getLoginUrl(), params, false).asJSONObject();
			String json=jsonObj.toString();
			LoginResult response = JsonMapper.nonDefaultMapper().fromJson(json, LoginResult.class);			
			if(response!=null && response.getErrCode()==0){
				tokenMap.put(response.getAccountId(),response.getToken());
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	@Override
	public LoginResult adminlogin(String username, String userpwd,
			int login_type) {
		try {
			// Identical to the password login apart from userType "1"; the token is stored in the
			// same tokenMap, so admin and user accounts share one map keyed by account id.
			PostParameter[] params = new PostParameter[] {
					new PostParameter("project_id", Oauth2Config.getProject_id()),
					new PostParameter("project_secret", Oauth2Config.getProject_secret()),
					new PostParameter("loginType", login_type),
					new PostParameter("userType", "1"),
					new PostParameter("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId),
					new PostParameter("username", username),
					new PostParameter("redirect_uri", Oauth2Config.getRedirect_URI()),
					new PostParameter("userpwd", userpwd),
					new PostParameter("response_type", "post"),                                   
					}; 
			JSONObject jsonObj = client.post(Oauth2Config.getLoginUrl(), params, false).asJSONObject();
			String json=jsonObj.toString();
			LoginResult response = JsonMapper.nonDefaultMapper().fromJson(json, LoginResult.class);			
			if(response!=null && response.getErrCode()==0){
				// 保存account
				tokenMap.put(response.getAccountId(),response.getToken());
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String login(int login_type) {
		// Builds the fields of a browser login form; response_type "get" differs from the "post"
		// used by the direct logins, and project_secret is left out, so the markup carries only
		// the project id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId);
		params.put("response_type", "get");
		params.put("loginType", login_type+"");
		params.put("project_id", Oauth2Config.project_id);
		params.put("redirect_uri", Oauth2Config.redirect_URI);
		// The returned string is whatever EsignSubmit.buildForm produces for a POST to loginUrl;
		// no request is made here and no token is stored.
		String strSubmit = EsignSubmit.buildForm(params, Oauth2Config.loginUrl,  "post", "submit");
		return strSubmit;
	}

	@Override
	public String adminlogin(int login_type) {
		// Same form as login(int) with userType "1" added, mirroring adminlogin's direct request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId);
		params.put("response_type", "get");
		params.put("loginType", login_type+"");
		params.put("userType", "1");
		params.put("project_id", Oauth2Config.project_id);
		params.put("redirect_uri", Oauth2Config.redirect_URI);
		String strSubmit = EsignSubmit.buildForm(params, Oauth2Config.loginUrl,  "post", "submit");
		return strSubmit;
	}

	@Override
	public String loginPage(int login_type) {
		// Delegates straight to login(int), so both give the same markup for the same loginType.
		return  login(login_type);
	}

	@Override
	public String loginPage(String username,String mobile, int login_type) {
		// Like login(int) but also sends username and mobile in the form.
		Map<String, String> params = new HashMap<String, String>();
		params.put("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId);
		params.put("response_type", "get");
		params.put("loginType", login_type+"");		
		params.put("username", username);
		params.put("mobile", mobile);
		params.put("project_id", Oauth2Config.project_id);
		params.put("redirect_uri", Oauth2Config.redirect_URI);
		String strSubmit = EsignSubmit.buildForm(params, Oauth2Config.loginUrl,  "post", "submit");
		return strSubmit;
	}

	@Override
	public BaseResult logout(String accountId) {
		try {
			// Looks up the token stored at login; the reply decides whether the entry is dropped.
			String token = getToken(accountId);
			PostParameter[] params = new PostParameter[] {
					new PostParameter("token", token),
					new PostParameter("project_secret", Oauth2Config.project_secret),
					new PostParameter("project_id", Oauth2Config.project_id),                    
					}; 
			JSONObject jsonObj = client.post(Oauth2Config.logoutUrl, params, false).asJSONObject();
			String ret=jsonObj.toString();
			BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);			
			// Removal happens only on errCode 0, so after a failed logout the token stays in
			// tokenMap and later calls can still use it.
			if(response!=null && response.getErrCode()==0){
				// 退出后，remove token
				tokenMap.remove(accountId);
			}
			return response;
		} catch (Oauth2Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public BaseResult validateLogin(String accountId) {
		try {
			// Sends the stored token to the validate URL and returns the server's verdict;
			// tokenMap is left as it is even when the token is reported invalid.
			String token = getToken(accountId);
			PostParameter[] params = new PostParameter[] {
					new PostParameter("token", token),
					new PostParameter("project_secret", Oauth2Config.project_secret),
					new PostParameter("project_id", Oauth2Config.project_id),                    
					}; 
			JSONObject jsonObj = client.post(Oauth2Config.getValidateTokenUrl(), params, false).asJSONObject();
			String ret=jsonObj.toString();
			BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);			
			return response;
		} catch (Oauth2Exception e) {
			e.printStackTrace();
			return null;
		}
	}



	@Override
	public SelfInfoResult getSelfinfo(String accountId) {
		try {
			String token = getToken(accountId);
			// The md5 value is MD5Util.md5 applied to equipId followed by the token, sent together
			// with both in a JSON body through postBody rather than as form parameters.
			String md5 = MD5Util.md5(equipId+token);
			JSONObject content= new JSONObject();		
			content.put("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId);
			content.put("token", token);
			content.put("md5", md5);
			JSONObject jsonObj = client.postBody(Oauth2Config.getGetAccountInfoUrl(), content, false).asJSONObject();
			String ret=jsonObj.toString();
			SelfInfoResult response = JsonMapper.nonDefaultMapper().fromJson(ret, SelfInfoResult.class);			
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public AdminResult getInfo(String accountId,String email) {
		try {
			String token = getToken(accountId);
			// Same token, md5 and equipId fields as getSelfinfo, plus the email being queried,
			// posted to getTaUserInfoUrl.
			String md5 = MD5Util.md5(equipId+token);
			JSONObject content= new JSONObject();		
			content.put("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId);
			content.put("token", token);		
			content.put("md5", md5);
			content.put("email", email);
			JSONObject jsonObj = client.postBody(Oauth2Config.getTaUserInfoUrl, content, false).asJSONObject();
			String ret=jsonObj.toString();
			AdminResult response = JsonMapper.nonDefaultMapper().fromJson(ret, AdminResult.class);			
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public AccountAddResult add(String accountId, String email, String mobile,
			String idNo, int isRealName,PersonBean person) {
		try {
			// The body nests three levels: content holds isRealName, token, equipId and account;
			// account holds email, mobile, loginPwd and person; person holds the identity fields.
			// With org.json, putting a null value removes the key, so null bean fields are omitted
			// rather than sent as null.
			String token = getToken(accountId);
			JSONObject content= new JSONObject();		
			content.put("isRealName", isRealName);
			JSONObject account= new JSONObject();		
			account.put("email", email);
			content.put("token", token);
			content.put("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId);
			account.put("mobile", mobile);
			account.put("loginPwd", person.getLoginPwd());					
			JSONObject perJson= new JSONObject();
			// idNo comes from the method argument, not from the PersonBean; a null person makes
			// the getter calls throw, which is caught and yields null.
			perJson.put("idNo", idNo);
			perJson.put("web", person.getWeb());
			perJson.put("title", person.getTitle());
			perJson.put("address", person.getAddress());
			perJson.put("name", person.getName());
			perJson.put("organ", person.getOrgan());
			account.put("person", perJson);		
			content.put("account", account);
			JSONObject jsonObj = client.postBody(Oauth2Config.createAccountUrl, content, false).asJSONObject();
			String ret=jsonObj.toString();
			AccountAddResult response = JsonMapper.nonDefaultMapper().fromJson(ret, AccountAddResult.class);		
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public AccountAddResult addThird(String accountId, String mobile, String appKey,
			String idNo, int isRealName,PersonBean person) {
		try {
			// The token is looked up before the appKey check, so a blank appKey still reaches
			// getToken first.
			String token = getToken(accountId);
			if( StringUtils.isBlank(appKey) ){
				// A blank appKey returns an error result built from APPKEY_NOT_ALLOW_NULL without
				// contacting the server; no email is sent on this path, appKey takes its place in
				// account.
				return new AccountAddResult(ErrorConstant.APPKEY_NOT_ALLOW_NULL); 
			}
			JSONObject content= new JSONObject();		
			content.put("isRealName", isRealName);
			JSONObject account= new JSONObject();
			content.put("token", token);
			content.put("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId);
			account.put("mobile", mobile);
			account.put("appKey", appKey);
			account.put("loginPwd", person.getLoginPwd());					
			JSONObject perJson= new JSONObject();
			perJson.put("idNo", idNo);
			perJson.put("web", person.getWeb());
			perJson.put("title", person.getTitle());
			perJson.put("address", person.getAddress());
			perJson.put("name", person.getName());
			perJson.put("organ", person.getOrgan());
			account.put("person", perJson);		
			content.put("account", account);
			JSONObject jsonObj = client.postBody(Oauth2Config.createAccountUrl, content, false).asJSONObject();
			String ret=jsonObj.toString();
			AccountAddResult response = JsonMapper.nonDefaultMapper().fromJson(ret, AccountAddResult.class);		
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	
	@Override
	public AccountAddResult add(String accountId, String email, String mobile,
			String idNo, int isRealName, OrganizeBean organize) {
		try {
			// Organization version of add: the same envelope, but account carries an organize
			// object filled from the OrganizeBean instead of person.
			String token = getToken(accountId);
			JSONObject content= new JSONObject();		
			content.put("isRealName", isRealName);
			JSONObject account= new JSONObject();		
			account.put("email", email);
			content.put("token", token);
			content.put("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId);
			account.put("mobile", mobile);
			account.put("loginPwd", organize.getLoginPwd());					
			JSONObject orgJson= new JSONObject();
			orgJson.put("address", organize.getAddress());
			orgJson.put("agentIdNo", organize.getAgentIdNo());
			orgJson.put("agentName", organize.getAgentName());
			orgJson.put("legalIdNo", organize.getLegalIdNo());
			orgJson.put("legalName", organize.getLegalName());
			orgJson.put("name", organize.getName());
			orgJson.put("organCode", organize.getOrganCode());
			orgJson.put("regCode", organize.getRegCode());
			orgJson.put("telephone", organize.getTelephone());
			orgJson.put("userType", organize.getUserType());
			account.put("organize", orgJson);		
			content.put("account", account);
			JSONObject jsonObj = client.postBody(Oauth2Config.createAccountUrl, content, false).asJSONObject();
			String ret=jsonObj.toString();
			AccountAddResult response = JsonMapper.nonDefaultMapper().fromJson(ret, AccountAddResult.class);		
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public AccountAddResult add(String accountId, int regType,  String appKey,
			int isRealName, OrganizeBean organize) {
		try {
			// Validation order: appKey first, then at least one mobile, then the mobile that
			// regType picks; every failure returns an error result and sends nothing.
			String token = getToken(accountId);
			if( StringUtils.isBlank(appKey) ){
				return new AccountAddResult(ErrorConstant.APPKEY_NOT_ALLOW_NULL); 
			}
			// Rejects only when both mobiles are blank; for example regType 1 with a legal mobile
			// but a blank agent mobile passes here and fails below.
			if (StringUtils.isBlank(organize.getLegalMobile())  && StringUtils.isBlank(organize.getAgentMobile()) ) {
				return new AccountAddResult(ErrorConstant.PARAM_NULLPOINTER); //创建用户手机号码为空
			}
			JSONObject content= new JSONObject();		
			content.put("isRealName", isRealName);
			JSONObject account= new JSONObject();
			content.put("token", token);
			content.put("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId);
			// regType 0: register with the legal representative's mobile, 1: with the agent's mobile
			if( regType == 0 ){
				if( StringUtils.isBlank(organize.getLegalMobile()) ){
					return new AccountAddResult(ErrorConstant.PARAM_NULLPOINTER); //创建用户手机号码为空
				}
				account.put("mobile", organize.getLegalMobile());
			}else if(regType == 1){
				if( StringUtils.isBlank(organize.getAgentMobile()) ){
					return new AccountAddResult(ErrorConstant.PARAM_NULLPOINTER); //创建用户手机号码为空
				}
				account.put("mobile", organize.getAgentMobile());
			}
			
			// For a regType other than 0 or 1 no mobile is put on account, but the request is
			// still sent with both mobiles inside organize.
			account.put("appKey", appKey);
			account.put("loginPwd", organize.getLoginPwd());					
			JSONObject orgJson= new JSONObject();
			orgJson.put("address", organize.getAddress());
			orgJson.put("agentIdNo", organize.getAgentIdNo());
			orgJson.put("agentName", organize.getAgentName());
			orgJson.put("legalIdNo", organize.getLegalIdNo());
			orgJson.put("legalName", organize.getLegalName());
			orgJson.put("name", organize.getName());
			orgJson.put("organCode", organize.getOrganCode());
			orgJson.put("regCode", organize.getRegCode());
			orgJson.put("telephone", organize.getTelephone());
			orgJson.put("userType", organize.getUserType());
			orgJson.put("agentMobile", organize.getAgentMobile());
			orgJson.put("legalMobile", organize.getLegalMobile());	
			orgJson.put("proxyPhoto", organize.getProxyPhoto());
			account.put("organize", orgJson);		
			content.put("account", account);
			JSONObject jsonObj = client.postBody(Oauth2Config.createAccountUrl, content, false).asJSONObject();
			String ret=jsonObj.toString();
			AccountAddResult response = JsonMapper.nonDefaultMapper().fromJson(ret, AccountAddResult.class);		
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	@Override
	public BaseResult AddReceiver(String accountId, int docId, String email, int type, int sendMsg) {
		// getToken and the md5 step run outside the try, so exceptions from them reach the caller
		// instead of returning null.
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId+token);
		JSONObject content= new JSONObject();		
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId);
			content.put("docId", docId);
			content.put("email", email);
			content.put("type", type);
			// The sendMsg argument goes out under the key isSendMsg.
			content.put("isSendMsg", sendMsg);
			JSONObject jsonObj = client.postBody(Oauth2Config.saveReceiverInfoUrl, content,false).asJSONObject();
			String ret=jsonObj.toString();
			BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);			
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	@Override
	public SealListResult getSealList(String accountId,String certBase64,String certId,int sealId){
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId+token);
		JSONObject content= new JSONObject();		
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", (StringUtil.isNull(client_equipId))?equipId:client_equipId);
			content.put("certB64", certBase64);
			content.put("certSerial", certId);
			content.put("sealId", sealId);
			JSONObject jsonObj = client.postBody(Oauth2Config.getGetSealListUrl(), content,false).asJSONObject();
			// The result is built field by field instead of mapping the whole reply, so the seals
			// array can be checked for JSON null first.
			SealListResult response = new SealListResult();
			// getString, getInt and getBoolean throw JSONException when a key is missing or of the
			// wrong type; the catch then turns that into a null result.
			String msg = jsonObj.getString("msg");
			int errCode = jsonObj.getInt("errCode");
			boolean errShow = jsonObj.getBoolean("errShow");
			response.setErrCode(errCode);
			response.setMsg(msg);
			response.setErrShow(errShow);
			// "seals" may be a JSON null, which equals null
			Object o = jsonObj.get("seals");
			// JSONObject.get throws if "seals" is absent, and JSONObject.NULL equals null, so this
			// branch runs only for a real value; getJSONArray then throws if that value is not an
			// array.
			if(!o.equals(null)){
				JSONArray seals = jsonObj.getJSONArray("seals");
				List<SealResult> sealResults = new ArrayList<SealResult>();
				for(int i = 0 ; i < seals.length(); i++){
					JSONObject jo = seals.getJSONObject(i);
					// Each seal object is mapped on its own through its JSON text, and the list
					// keeps the server's order.
					SealResult seal  = JsonMapper.nonDefaultMapper().fromJson(jo.toString(), SealResult.class);	
					sealResults.add(seal);
				}
				response.setSeals(sealResults);
				return response;
			}else{				
				// With null seals, setSeals is never called, so the seals field keeps whatever
				// SealListResult starts with.
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	@Override
	public String getOcsInfo(String token) {
		// Returns the raw reply as JSON text rather than a result object; on failure the error is
		// printed and the empty string is returned instead of null.
		String ret="";
		try {
			// Takes the token directly instead of an account id, so it does not depend on
			// tokenMap.
			PostParameter[] params = new PostParameter[] {
					new PostParameter("project_id", Oauth2Config.getProject_id()),
					new PostParameter("project_secret", Oauth2Config.getProject_secret()),
					new PostParameter("token", token)					
					}; 
			JSONObject jsonObj = client.post(Oauth2Config.getGetOcsInfoByUrl(), params, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	@Override
	public InfoResult findAppKey(String accountId, String organName) {
		
		String token = getToken(accountId);
		JSONObject content= new JSONObject();		
		try {
			// The body holds only the project credentials, with camelCase keys, and the
			// organization name to search for.
			content.put("projectId", Oauth2Config.getProject_id());
			content.put("projectSecret", Oauth2Config.getProject_secret());
			content.put("name", organName);
			JSONObject jsonObj = client.postBody(Oauth2Config.getAppKeyUrl, content,false).asJSONObject();
			String json=jsonObj.toString();
			InfoResult result = JsonMapper.nonDefaultMapper().fromJson(json, InfoResult.class);			
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
