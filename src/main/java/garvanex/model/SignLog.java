/*
 * Posts a sign log for an account as a JSON body: token, an MD5 of equipId plus token, the
 * effective equipId and the document, signature, certificate and seal fields copied from
 * SignLogBean. It returns the server reply as a JSON string, or "" on a caught failure.
 */
package garvanex.model;

import garvanex.Oauth2;
import garvanex.bean.SignLogBean;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.StringUtil;

public class SignLog extends Oauth2 {
	
	/**
	 * 上传云合同签署信息，供存证使用
	 * @return
	 */
	public String save (String accountId, SignLogBean signlog) {
		String ret = "";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId+token);
		
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
			// A null signlog throws inside the try and yields ""; getToken and MD5Util run before
			// it, outside the try.
			content.put("timestamp", signlog.getTimestamp());
			content.put("docName", signlog.getDocName());
			content.put("docHash", signlog.getDocHash());
			content.put("docContent", signlog.getDocContent());
			content.put("signInfo", signlog.getSignInfo());
			content.put("certId", signlog.getCertId());
			content.put("sealId", signlog.getSealId());
			content.put("certB64", signlog.getCertB64());
			content.put("key", signlog.getKey());
			// The bean's id is sent under the docId key.
			content.put("docId", signlog.getId());
			JSONObject jsonObj = client.postBody(config.saveSignLogUrl,content,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
}
