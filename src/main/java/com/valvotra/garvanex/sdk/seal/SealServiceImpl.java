/*
 * Creates template seals and looks up a project's default seal using the inherited Oauth2 client.
 * addTemplate posts a token-signed JSON request and maps the reply onto a TemplateAddResult.
 * getDefaultSealByProject logs in through a new AccountService and then queries account info by
 * email. Both print the stack trace and return null when an exception is caught.
 */
package com.valvotra.garvanex.sdk.seal;

import com.valvotra.garvanex.result.account.AdminResult;
import com.valvotra.garvanex.result.account.LoginResult;
import com.valvotra.garvanex.result.seal.TemplateAddResult;
import com.valvotra.garvanex.sdk.account.AccountService;
import com.valvotra.garvanex.sdk.account.AccountServiceImpl;

import garvanex.Oauth2;
import org.json.JSONObject;
import garvanex.util.JsonMapper;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

/**
 * 模板印章创建及印章查询功能
 */
public class SealServiceImpl extends Oauth2 implements SealService {

    private static final long serialVersionUID = -8535159241810287740L;

    @Override
    public TemplateAddResult addTemplate(String accountId, String templateName, String email) {
        // getToken runs before the try, so anything it throws reaches the caller uncaught.
        String token = this.getToken(accountId);
        // The md5 field is the MD5 of equipId concatenated with the token.
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();

        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("email", email);
            content.put("templateName", templateName);
            // isSave is always 1 here, and the reply text is bound to TemplateAddResult by
            // JsonMapper.
            content.put("isSave", 1);

            JSONObject jsonObj = client.postBody(Oauth2Config.autoCreateTempSealUrl, content, false).asJSONObject();
            String ret = jsonObj.toString();
            TemplateAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, TemplateAddResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;
    }

    @Override
    public AdminResult getDefaultSealByProject(String email) {
        try {

            AccountService accountService = new AccountServiceImpl();
            LoginResult result = accountService.login();
            // A non-zero login errCode returns null; otherwise getInfo is called with the
            // logged-in account id and the email.
            if (result.getErrCode() != 0) {
                return null;
            }

            return accountService.getInfo(result.getAccountId(), email);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
}
