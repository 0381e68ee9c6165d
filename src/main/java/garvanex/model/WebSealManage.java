/*
 * Sends seal add, update and delete requests to a remote service and returns each JSON reply as a
 * string. Each public seal method fetches a token for the account and hashes equipId plus that
 * token with MD5. It puts those credentials and the seal fields into a JSONObject and posts it
 * through the inherited client to a URL taken from Oauth2Config. Any exception is printed and the
 * method then returns an empty string instead of throwing.
 */
package garvanex.model;

import garvanex.Oauth2;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

public class WebSealManage extends Oauth2 {
	
	
	/**
	 * 添加印章
	 */
	public String addSeseal(String accountId,String sn,String sealData,String name,String width,String height,Integer type,String valid_start,
			String valid_end,String create_date,String extended_data){
		
		String ret = "";
		String token = this.getToken(accountId);
		// The hash always uses this.equipId, even when the equipId field sent below comes from
		// client_equipId.
		String md5 = MD5Util.md5(this.equipId + token);
		JSONObject content = new JSONObject();
		
		try {
			content.put("token",token);
			content.put("md5", md5);
			// client_equipId is sent when StringUtil.isNull reports it set; otherwise the
			// inherited equipId is used.
			content.put("equipId", StringUtil.isNull(this.client_equipId)?this.equipId:this.client_equipId);
			content.put("sn", sn);
			content.put("file", sealData);
			content.put("name", name);
			content.put("width", width);
			content.put("height", height);
			content.put("type", type);
			content.put("validStart", valid_start);
			content.put("validEnd", valid_end);
			content.put("createDate", create_date);
			content.put("extendedData", extended_data);
			// A failure in posting or parsing goes to the catch, so the caller sees an empty
			// string rather than an exception.
			JSONObject jsonObj = client.postBody(Oauth2Config.getAddSeal(), content ,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 修改印章
	 */
	public String updateSeseal(String accountId,String sealData,String name,String width,String height,Integer type,String valid_start,
			String valid_end,String create_date,String extended_data){
		
		String ret = "";
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId + token);
		JSONObject content = new JSONObject();
		
		try {
			content.put("token",token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(this.client_equipId)?this.equipId:this.client_equipId);
			content.put("file", sealData);
			content.put("name", name);
			content.put("width", width);
			content.put("height", height);
			content.put("type", type);
			content.put("validStart", valid_start);
			content.put("validEnd", valid_end);
			content.put("createDate", create_date);
			content.put("extendedData", extended_data);
			// The same extended_data is sent as both extendedData and newExtendedData, so the
			// selector and its new value are always equal here.
			content.put("newExtendedData", extended_data);
			JSONObject jsonObj = client.postBody(Oauth2Config.getUpdateSeal(), content ,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 删除印章
	 */
	public String deleteSeseal(String accountId,String extended_data){
		
		String ret = "";
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId + token);
		JSONObject content = new JSONObject();
		
		try {
			content.put("token",token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(this.client_equipId)?this.equipId:this.client_equipId);
			// This overload and the next one post to the same delete URL; this one identifies the
			// seal by extendedData, the other by sesealId.
			content.put("extendedData", extended_data);
			JSONObject jsonObj = client.postBody(Oauth2Config.getDeleteSeal(), content ,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 根据印章id删除印章
	 */
	public String deleteSeseal(String accountId,int sesealId){
		
		String ret = "";
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId + token);
		JSONObject content = new JSONObject();
		
		try {
			content.put("token",token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(this.client_equipId)?this.equipId:this.client_equipId);
			// The numeric id is sent in place of extendedData as the selector.
			content.put("sesealId", sesealId);
			JSONObject jsonObj = client.postBody(Oauth2Config.getDeleteSeal(), content ,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Posts a fixed account-listing request and returns the reply as a string, or an empty string
	 * on failure.
	 */
	public String test(){
		String ret="";
		
		try {
			// The URL is assembled from scheme, host and port rather than a getter. The body is a
			// fixed literal without the md5 or equipId that the seal methods compute.
			JSONObject jsonObj = client.postBody(Oauth2Config.scheme() + Oauth2Config.getHost() + ":" + Oauth2Config.getPort() + "/garvanex/rest/account!getAccounts", new JSONObject("{\"curpage\":0,\"organCode\":\"\",\"token\":\"YOUR_TOKEN\"}"),false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	

}
