/*
 * Wraps the document calls to the remote service: counting, listing, thumbnail lookup, download,
 * deleting a document and deleting one receiver entry. Each call gets a token for the account from
 * getToken and computes an MD5 of the instance equipId joined with that token. It puts token, md5
 * and an equipId into a JSONObject with the call's own fields, then posts it as a body to a URL
 * from config. The response JSON is returned as text; a JSON or Oauth2 failure prints a stack
 * trace and yields an empty string.
 */
package garvanex.model;

import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.StringUtil;

public class WebDoc extends WebBase{
	/**
	 * Wire names of the request fields shared by the calls below; changing a value changes the key
	 * the server receives.
	 */
	protected static final String DOCID = "docId";
	protected static final String PAGENUM = "pageNum";
	protected static final String STARTINDEX = "startIndex";
	protected static final String PAGESIZE = "pageSize";
	protected static final String DOCNAME = "docName";
	/**
	 * 
	 * <p>说明:已签署合同、待我签署合同、未签署（不包含签署中）合同数量、消息</p>
	 * @param accountId
	 * @param type : 1、查询已签署合同条数，2、查询待我签署合同条数， 3、查询未签署（不包含签署中）合同条数
	 * @return
	 */
	public final String getDocCount(String accountId,int type){
		String ret = "";
		
		String token = this.getToken(accountId);
		// The hash always uses the instance's equipId, even when client_equipId is what goes out
		// in the equipId field.
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			// client_equipId is sent unless StringUtil.isNull reports it unset, in which case the
			// instance's own equipId is used instead.
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			content.put("type", type);
			// The response is parsed into a JSONObject and serialized again, so the caller gets
			// the server's JSON text rather than a typed result.
			JSONObject jsonObj = client.postBody(config.getUnReadCount(), 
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
	 * 获取合同文件缩略图所在地，如需其他尺寸的图片，自己拼接实现
	 	* pageNum：必填，获取第几页的合同 ，页码数需要从0开始数
		* docId：必填，文件Id
		* email：选填，获取该字段表示自身账号签署后可以查看的合同，如果不填，则查询所有可以查看的
		返回数据：JSONObject
		code: 返回状态码, msg:返回信息
		data:  String ，返回合同地址的字符串（图片地址）
	 * @param accountId
	 * @param docId
	 * @param pageNum 获取第几页的合同 ，页码数需要从0开始数
	 * @param email
	 * @return
	 */
	public final String getDocImage(String accountId, int docId, String pageNum,
			String email){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			content.put(DOCID, docId);
			// pageNum goes out as the given string; pages count from zero, so the first page is
			// "0".
			content.put(PAGENUM, pageNum);
			// JSONObject.put with a null value removes the key, so a null email leaves the field
			// out of the body entirely.
			content.put("email", email);
			JSONObject jsonObj = client.postBody(config.getGetDocImageUrl(), 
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
	 * 删除接收信息
	 * <p>说明:不会真删除、只改状态，后期用户无法下载到该合同</p>
	 * @param accountId
	 * @param docId 文件id
	 * @param email 需要删除的接收信息的邮箱
	 * @return
	 */
	public final String deleteReceive(String accountId, int docId, String email){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			// Only docId and the signature fields are sent; the whole document is targeted, not
			// one receiver.
			content.put(DOCID, docId);
			content.put("email", email);
			JSONObject jsonObj = client.postBody(config.getDeleteReceiverInfoUrl(), 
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
	 * 删除合同
	 * <p>说明:发送者删除合同后，所有接收者都不能再查看合同</p>
	 * @param accountId
	 * @param docId
	 * @return
	 */
	public final String deleteDoc(String accountId, int docId){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			content.put(DOCID, docId);
			JSONObject jsonObj = client.postBody(config.getDeleteDocUrl(), 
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
	 * 获取文文件列表
	 * <p>说明：</p>
	 * @param accountId
	 * @param type 1、查询已签署合同，2、查询待我签署合同， 3、查询未签署（不包含签署中）合同
	 * @param startIndex 开始索引
	 * @param pageSize 检索多少条
	 * @param docName
	 * @return
	 */
	public final String getDocList(String accountId, int type, int startIndex, int pageSize, String docName){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			content.put("type", type);
			// Both paging values are passed through unchanged; nothing here checks them for zero
			// or negative values.
			content.put(STARTINDEX, startIndex);
			content.put(PAGESIZE, pageSize);
			// A null docName is dropped from the body by JSONObject.put rather than sent as a null
			// value.
			content.put(DOCNAME, docName);
			JSONObject jsonObj = client.postBody(config.getGetTypeDocListUrl(), 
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
	 * <p>说明:</p>
	 * @param accountId
	 * @param docId
	 * @param email email如果为空则表示自己下载，不为空则表示查看自己或别人下载
	 * @return
	 */
	public final String downloadDoc(String accountId, int docId, String email){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			content.put(DOCID, docId);
			// The Javadoc says an empty email means the caller downloads for itself; a null email
			// is removed from the body, like any null value put here.
			content.put("email", email);// 邮箱
			JSONObject jsonObj = client.postBody(config.getDownloadUrl(), 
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
	 * Posts to the configured host with fixed field values and no token or md5.
	 */
	public final String testDoc() {
		String ret = "";
		JSONObject content = new JSONObject();
		try {
			// The URL is assembled from config's scheme, host and port plus a fixed path, instead
			// of coming from a config getter like the other calls.
			String url = config.scheme() + config.getHost() + ":" + config.getPort() + "/openapi/rest/account/add";
			content.put("email", "74C200DB0000B7C9");// 邮箱
			content.put("mobile", "");// 手机号
			content.put("type", "c454d96a1639d18a0db70038a9e2442d");
			content.put("pwdType", "3d40e35a2a0469ee88cab73ce6e7d99b");
			JSONObject jsonObj = client.postBody(url, content, false)
					.asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Sends project_id and project_secret as PostParameter form fields through client.post, not
	 * postBody, to the authorize/login path built from config scheme, host and port. Like the
	 * other calls, it returns the response JSON text or an empty string on a caught error.
	 */
	public final String testDoc2() {
		String ret = "";
		JSONObject content = new JSONObject();
		try {
			String url = config.scheme() + config.getHost() + ":" + config.getPort() + "/openapi/rest/authorize/login";
			content.put("project_id", "YOUR_PROJECT_ID");
			content.put("project_secret", "YOUR_PROJECT_SECRET");
			PostParameter[] params = { new PostParameter("project_id",
					"YOUR_PROJECT_ID"),
					new PostParameter("project_secret",
							"YOUR_PROJECT_SECRET") };
			JSONObject jsonObj = client.post(url, params, false)
					.asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Runs testDoc2 on a new WebDoc and prints the response to standard error.
	 */
	public static void main(String[] args) {
		WebDoc file = new WebDoc();
		System.err.println("adfaf:" + file.testDoc2());
	}
}
