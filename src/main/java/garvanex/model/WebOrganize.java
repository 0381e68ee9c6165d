/*
 * Creates and updates an organisation account on the server. addOrganize nests an organize object
 * inside an account object and posts them with isRealName to the create-account URL.
 * updateOrganize builds a wider account object, optionally with an organize object that also holds
 * dates and photo fields, and sends it as a string under fields. Both sign the request with a
 * token from getToken and an MD5 of the instance equipId plus token. Each returns the response
 * JSON text, or an empty string on a caught JSON or Oauth2 error.
 */
package garvanex.model;

import garvanex.bean.OrganizeBean;
import garvanex.bean.WebAccountBean;
import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.StringUtil;

public class WebOrganize extends WebBase{
	/**
	 * Wire names of the organisation fields; ORGANIZE is the key under which the organisation
	 * object sits inside the account object.
	 */
	protected static final String ORGANIZE = "organize";
	protected static final String REGCODE = "regCode";
	protected static final String ORGANTYPE = "organType";
	protected static final String SCOPE = "scope";
	protected static final String ORGANENDTIME = "organEndTime";
	protected static final String TELEPHONE = "telephone";
	protected static final String ORGANCODE = "organCode";
	protected static final String USERTYPE = "userType";
	protected static final String LEGALAREA = "legalArea";
	protected static final String LEGALNAME = "legalName";
	protected static final String LEGALIDNO = "legalIdNo";
	protected static final String AGENTNAME = "agentName";
	protected static final String AGENTIDNO = "agentIdNo";
	protected static final String AGENTENDTIME = "agentEndTime";
	protected static final String REGPHOTO = "regPhoto";
	protected static final String LEGALPHOTOPRO = "legalPhotoPro";
	protected static final String LEGALPHOTOCON = "legalPhotoCon";
	protected static final String AGENTPHOTOPRO = "agentPhotoPro";
	protected static final String AGENTPHOTOCON = "agentPhotoCon";
	protected static final String AGENTPHOTO = "agentPhoto";
	protected static final String PROXYPHOTO = "proxyPhoto";
	
	/**
	 * Builds an account object with contact, password and security-question fields plus a nested
	 * organize object, then posts it with isRealName to the create-account URL. account and
	 * organize must both be non-null: their getters are called without checks, and a
	 * NullPointerException is not caught.
	 */
	public final String addOrganize(WebAccountBean account, int isRealName, OrganizeBean organize, String accountId){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			
			JSONObject accJson = new JSONObject();
			accJson.put("email", account.getEmail());
			accJson.put("mobile", account.getMobile());
			// Both loginPwd and signPwd are sent in this body; updateOrganize sends only signPwd.
			accJson.put("loginPwd", account.getLoginPwd());
			accJson.put("signPwd", account.getSignPwd());
			accJson.put("pwdRequest", account.getPwdRequest());
			accJson.put("pwdAnswer", account.getPwdAnswer());
			accJson.put("pwdRequest2", account.getPwdRequest2());
			accJson.put("pwdAnswer2", account.getPwdAnswer2());
			
			// Creation sends only the basic identity fields; organType, scope, the end times,
			// legalArea and the photo fields are sent only by updateOrganize.
			JSONObject orgJson = new JSONObject();
			orgJson.put(USERTYPE, organize.getUserType());
			orgJson.put("name", organize.getName());
			orgJson.put(REGCODE, organize.getRegCode());
			orgJson.put(TELEPHONE, organize.getTelephone());
			orgJson.put(ORGANCODE, organize.getOrganCode());
			orgJson.put(LEGALNAME, organize.getLegalName());
			orgJson.put(LEGALIDNO, organize.getLegalIdNo());
			orgJson.put(AGENTNAME, organize.getAgentName());
			orgJson.put(AGENTIDNO, organize.getAgentIdNo());
			orgJson.put("address", organize.getAddress());
			// The organisation object is nested inside the account object, not placed at the top
			// level of the request.
			accJson.put(ORGANIZE, orgJson);
			content.put("account", accJson);
			// isRealName sits at the top level beside account, not inside it.
			content.put("isRealName", isRealName);
			JSONObject jsonObj = client.postBody(config.getCreateAccountUrl(), 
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
	 * 
	 * <p>说明:用户修改</p>
	 * @param accountId
	 * @param account
	 * @param organize
	 * @return
	 */
	public final String updateOrganize(String accountId,
			WebAccountBean account, OrganizeBean organize){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			// These are the same signature fields as in the other calls, put first here; key order
			// in a JSONObject has no meaning.
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			content.put("token", token);
			content.put("md5", md5);
			JSONObject accJson = new JSONObject();
			accJson.put("email", account.getEmail());
			accJson.put("mobile", account.getMobile());
			// No loginPwd here; unlike creation, the update adds head, status and the bank fields.
			accJson.put("signPwd", account.getSignPwd());
			accJson.put("pwdRequest", account.getPwdRequest());
			accJson.put("pwdAnswer", account.getPwdAnswer());
			accJson.put("pwdRequest2", account.getPwdRequest2());
			accJson.put("pwdAnswer2", account.getPwdAnswer2());
			accJson.put("head", account.getHead());
			accJson.put("status", account.getStatus());
			accJson.put("bankAccount", account.getBankAccount());
			accJson.put("bankNum", account.getBankNum());
			accJson.put("bank", account.getBank());
			// organize is optional: when it is null, the organize key is left out and only account
			// fields are sent. account has no such check and must be non-null.
			if (organize != null) {
				JSONObject orgJson = new JSONObject();
				orgJson.put("name", organize.getName());
				orgJson.put(USERTYPE, organize.getUserType());
				orgJson.put(REGCODE, organize.getRegCode());
				orgJson.put(ORGANTYPE, organize.getOrganType());
				orgJson.put(SCOPE, organize.getScope());
				orgJson.put(ORGANENDTIME, organize.getOrganEndTime());
				orgJson.put(TELEPHONE, organize.getTelephone());
				orgJson.put(ORGANCODE, organize.getOrganCode());
				orgJson.put(LEGALAREA, organize.getLegalArea());
				orgJson.put(LEGALNAME, organize.getLegalName());
				orgJson.put(LEGALIDNO, organize.getLegalIdNo());
				orgJson.put(AGENTNAME, organize.getAgentName());
				orgJson.put(AGENTIDNO, organize.getAgentIdNo());
				orgJson.put(AGENTENDTIME, organize.getAgentEndTime());
				orgJson.put("address", organize.getAddress());
				orgJson.put(REGPHOTO, organize.getRegPhoto());
				orgJson.put(LEGALPHOTOPRO, organize.getLegalPhotoPro());
				orgJson.put(LEGALPHOTOCON, organize.getLegalPhotoCon());
				orgJson.put(AGENTPHOTOPRO, organize.getAgentPhotoPro());
				orgJson.put(AGENTPHOTOCON, organize.getAgentPhotoCon());
				orgJson.put(AGENTPHOTO, organize.getAgentPhoto());
				orgJson.put(PROXYPHOTO, organize.getProxyPhoto());
				
				accJson.put(ORGANIZE, orgJson);
			}
			// Unlike addOrganize, the account object is sent as a JSON string under fields, not as
			// a nested object, so the body holds "fields":"{\"email\":...}" and the server must
			// parse it again.
			content.put("fields", accJson.toString());
			JSONObject jsonObj = client.postBody(config.getUpdateUserInfoUrl(), 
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
