/*
 * Sends and checks mobile codes with the platform: an SMS code, an account's authorization code,
 * and a code tied to a business-licence name. Every call builds a JSON body, posts it with the
 * inherited client to an Oauth2Config URL, and maps the reply to BaseResult. If anything inside
 * the try block throws, the method returns null. The calls use three styles of credentials.
 * verifyCode sends an MD5 of equipId alone. The account-code calls send a token from getToken plus
 * an MD5 of equipId and that token. The two legal-name calls send only accountId and their own
 * fields.
 */
package com.valvotra.garvanex.sdk.account;

import com.valvotra.garvanex.result.BaseResult;

import garvanex.Oauth2;
import org.json.JSONObject;
import garvanex.util.JsonMapper;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

public class MobileServiceImpl extends Oauth2 implements MobileService {

    private static final long serialVersionUID = 2696874492496138108L;

    /**
     * Set by setLoginCode before the code is exchanged for a token.
     */
    protected String code;

    /**
     * 使用授权码，修改token值
     * 
     * @param code 道乐签平台系统参开发API时申请得到的authorization_code
     * @return Return the token
     */
    public String setLoginCode(String code) {
        // The code is stored first, then exchanged through the inherited getTokenByCode, whose
        // result is returned unchanged as the token.
        this.code = code;
        return this.getTokenByCode(code);
    }

    /**
     * 校验手机验证码
     * 
     * @param mobile 手机号码
     * @param code 要校验的验证码
     * @returns BaseResult
     */
    public BaseResult verifyCode(String mobile, String code) {
        String ret = "";
        // No account token is used here, so the digest covers equipId alone.
        String md5 = MD5Util.md5(this.equipId);
        JSONObject content = new JSONObject();
        try {
            content.put("md5", md5);
            content.put("code", code);

            // Uses client_equipId, or equipId when StringUtil.isNull reports client_equipId as
            // unset.
            content.put("equipId",
                    StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId);
            content.put("mobile", mobile);
            JSONObject jsonObj = client.postBody(Oauth2Config.checkCodeUrl, content,
                    false).asJSONObject();
            ret = jsonObj.toString();
            BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return response;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 校验道乐签EUKEY授权码
     * 
     * @param accountId 用户id
     * @param code 要校验的验证码
     * @returns BaseResult
     */
    public BaseResult verifyAccountCode(String accountId, String code) {
        // getToken and the digest run before the try block, so an exception from them reaches the
        // caller instead of producing null.
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(this.equipId + token);
        String ret = "";
        JSONObject content = new JSONObject();
        try {

            content.put("token", token);
            content.put("md5", md5);
            content.put("code", code);
            content.put("equipId",
                    StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId);
            JSONObject jsonObj = client.postBody(Oauth2Config.checkMobileCodeUrl, content,
                    false).asJSONObject();
            ret = jsonObj.toString();
            BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return response;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送道乐签EUKEY授权码
     * 
     * @param accountId 用户id
     * @return BaseResult
     */
    public BaseResult sendSignCode(String accountId) {
        // As in verifyAccountCode, the token and digest are computed outside the try, so failures
        // there propagate to the caller.
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(this.equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId",
                    StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId);
            // isRegist is fixed at 0 for every send made by this method.
            content.put("isRegist", 0);
            JSONObject jsonObj = client.postBody(Oauth2Config.sendCodeMobileUrl, content,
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

    /*
     * 给客户发送一条手机校验文供企法网使用
     * 
     * @param accountId 用户id
     * 
     * @param bidName 用户营业执照名称
     * 
     * @param thing 企法网的证书申请项目代码
     * 
     * @returns BaseResult
     */
    public BaseResult sendMsgForLegal(String accountId, String bidName, String thing) {
        JSONObject content = new JSONObject();
        try {

            // Unlike the other requests, this body carries no token, md5 or equipId; the account
            // is identified only by accountId.
            content.put("accountId", accountId);
            content.put("bidName", bidName);
            content.put("thing", thing);

            JSONObject jsonObj = client.postBody(Oauth2Config.sendMsgForLegalUrl, content,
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

    /*
     * 验证手机校验码是否正确
     * 
     * @param accountId 用户id
     * 
     * @param bidName 用户营业执照名称
     * 
     * @param vcode 手机校验码
     * 
     * @returns BaseResult
     */
    public BaseResult checkVCodeForLegal(String accountId, String bidName, String vcode) {
        JSONObject content = new JSONObject();
        try {

            // Same bare payload as sendMsgForLegal, with the code to check sent under the key
            // vcode.
            content.put("accountId", accountId);
            content.put("bidName", bidName);
            content.put("vcode", vcode);

            JSONObject jsonObj = client.postBody(Oauth2Config.checkVCodeForLegalUrl, content,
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
