/*
 * Fetches one page of news for an account. The signed JSON body carries startIndex and pageSize
 * and is posted to config's findNewsUrl field. The response JSON comes back as text, or an empty
 * string if a JSON or Oauth2 error is caught.
 */
package garvanex.model;

import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.StringUtil;

public class WebNews extends WebBase{
	protected static final String STARTINDEX = "startIndex";
	protected static final String PAGESIZE = "pageSize";
	/**
	 * 
	 * <p>说明:获取新闻列表</p>
	 * @param accountId
	 * @param startIndex 请求的索引
	 * @param pageSize 请求的记录数
	 * @return
	 */
	public final String findNews(String accountId, int startIndex, int pageSize){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			// Both paging values are sent as ints unchanged; no range check is done here.
			content.put(STARTINDEX, startIndex);
			content.put(PAGESIZE, pageSize);
			JSONObject jsonObj = client.postBody(config.findNewsUrl, 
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
