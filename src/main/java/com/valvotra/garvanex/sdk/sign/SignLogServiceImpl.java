/*
 * Fetches a user's signing-log page by posting the account's cached token, an MD5 of equipId plus
 * that token, and a device id, then turns the JSON reply into a BasePageResult with typed
 * SignlogResult items. The token comes from the static cache inherited from Oauth2, so
 * getTokenByCode or setToken for that account must run first; otherwise an empty token is sent.
 */
package com.valvotra.garvanex.sdk.sign;

import com.valvotra.garvanex.result.BasePageResult;
import com.valvotra.garvanex.result.sign.SignlogResult;

import java.util.ArrayList;
import java.util.List;

import garvanex.Oauth2;
import org.json.JSONArray;
import org.json.JSONObject;
import garvanex.util.JsonMapper;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

public class SignLogServiceImpl extends Oauth2 implements SignLogService {

	private static final long serialVersionUID = -7337958515051476674L;

	@Override
	public BasePageResult<SignlogResult> findPage(String user_account) {
		String token = this.getToken(user_account);
		// The hash always uses the local equipId, even when client_equipId is the id sent below.
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			// client_equipId, filled by getTokenByCode on this instance, is sent instead of the
			// local hardware id when it is non-empty.
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId
					: client_equipId);
			JSONObject jsonObj = client.postBody(Oauth2Config.getSignlogUrl,
					content, false).asJSONObject();
			BasePageResult<SignlogResult> result = null;
			// In org.json, JSONObject.NULL equals null, so a JSON null items value returns null; a
			// missing items key makes get throw, which also ends in null.
			if (!jsonObj.get("items").equals(null)) {
				JSONArray items = jsonObj.getJSONArray("items");
				List<SignlogResult> signlogResults = new ArrayList<SignlogResult>();
				for (int i = 0; i < items.length(); ++i) {
					JSONObject jo = (JSONObject) items.get(i);
					SignlogResult log = JsonMapper.nonDefaultMapper().fromJson(
							jo.toString(), SignlogResult.class);
					signlogResults.add(log);
				}
				// Items are emptied before the raw BasePageResult is mapped, then replaced with
				// the typed list built above.
				jsonObj.put("items", new ArrayList());
				result = JsonMapper.nonDefaultMapper().fromJson(
						jsonObj.toString(), BasePageResult.class);
				result.setItems(signlogResults);
				return result;			
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

}
