/*
 * Updates an account's status on the platform. It posts the account token, the chosen device id
 * and a fields entry to the user-info update URL, then maps the reply to BaseResult, returning
 * null on any exception.
 */
package com.valvotra.garvanex.sdk.account;

import com.valvotra.garvanex.result.BaseResult;

import java.util.HashMap;
import java.util.Map;

import garvanex.Oauth2;
import org.json.JSONObject;
import garvanex.util.JsonMapper;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

public class WebAccountServiceImpl extends Oauth2 implements WebAccountService {

    private static final long serialVersionUID = -6276313141567245838L;
    
    /**
     * STATUS is the key inside the nested map, and FIELDS is the request entry that carries that
     * map.
     */
    protected static final String STATUS = "status";
    protected static final String FIELDS = "fields";

    /*
     * 更新用户状态
     * 
     * @param accountId 用户id
     * 
     * @param status 新状态
     * 
     * @returns BaseResult
     */
    public BaseResult updateStatus(String accountId,Integer status) {

        try {
            String token = this.getToken(accountId);
            JSONObject content = new JSONObject();
            Map<String, Object> account = new HashMap<String, Object>();

            content.put("token", token);
            content.put("equipId",
                    StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId);
            account.put(STATUS, status);
            // fields is sent as a JSON string, not a nested object, because the map is serialized
            // first; for example, status 2 becomes the text {"status":2}.
            content.put(FIELDS, JsonMapper.nonDefaultMapper().toJson(account));

            JSONObject jsonObj = client.postBody(Oauth2Config.getUpdateUserInfoUrl(), content,
                    false).asJSONObject();
            String ret = jsonObj.toString();
            BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return response;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
