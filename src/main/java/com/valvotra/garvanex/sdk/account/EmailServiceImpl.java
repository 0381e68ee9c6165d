/*
 * Sends email requests to the platform: a registration code, a document to sign, and an email
 * authorization. Each method builds a JSON body and posts it through the inherited client to an
 * endpoint URL taken from Oauth2Config. It then maps the JSON reply onto BaseResult. If anything
 * throws inside the try block, the stack trace is printed and null is returned, so callers must
 * check for null. The two account-bound methods first fetch a token for the account, then send it
 * with an MD5 of equipId followed by that token.
 */
package com.valvotra.garvanex.sdk.account;

import com.valvotra.garvanex.result.BaseResult;

import garvanex.Oauth2;
import org.json.JSONObject;
import garvanex.util.JsonMapper;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

public class EmailServiceImpl extends Oauth2 {

    private static final long serialVersionUID = -3339643478193229485L;

    /**
     * 发送邮箱验证码
     * 
     * @param email 邮箱地址
     * @param type 注册类型，是个人还是企业，可选值：person=个人，company=企业，不传默认为个人
     * @param regType 注册来源，可选值：promotion=推广，其他=普通，不传默认为普通
     * @return
     */
    public BaseResult sendRegEmail(String email, String type, String regType) {
        JSONObject content = new JSONObject();
        String ret = "";
        try {
            // The device id sent is client_equipId, or equipId when StringUtil.isNull reports
            // client_equipId as unset. Every request in this class picks it the same way.
            content.put("equipId",
                    StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId);
            // A missing type becomes person and a missing regType becomes common, so the server
            // always receives both fields. For example, sendRegEmail(e, null, "promotion") sends
            // type=person and regType=promotion.
            if (StringUtil.isNull(type)) {
                type = "person";
            }
            content.put("type", type);
            content.put("email", email);
            if (StringUtil.isNull(regType)) {
                regType = "common";
            }
            content.put("regType", regType);
            JSONObject jsonObj = client.postBody(Oauth2Config.sendRegEmailUrl, content,
                    false).asJSONObject();
            ret = jsonObj.toString();
            // The reply is turned back into a string so the shared JsonMapper can bind it to
            // BaseResult.
            BaseResult response = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return response;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送邮箱签署
     * 
     * @param accountId 用户Id,为用户在第三方系统中唯一标识
     * @param docId 文档Id
     * @return
     */
    public BaseResult sendSignEmail(String accountId, String docId) {
        try {
            JSONObject content = new JSONObject();

            // The md5 digest is taken over this.equipId joined to the token, so it can only be
            // computed after getToken returns.
            String token = this.getToken(accountId);
            String md5 = MD5Util.md5(this.equipId + token);
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId",
                    StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId);
            content.put("docId", docId);
            JSONObject jsonObj = client.postBody(Oauth2Config.sendEmailUrl, content,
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

    /**
     * 
     * @param accountId 用户Id,为用户在第三方系统中唯一标识
     * @param email 邮箱地址
     * @return
     */
    public BaseResult accredit(String accountId, String email) {
        try {
            JSONObject content = new JSONObject();

            // Same token and md5 step as sendSignEmail, but the body carries the target email
            // instead of a docId.
            String token = this.getToken(accountId);
            String md5 = MD5Util.md5(this.equipId + token);
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId",
                    StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId);
            content.put("email", email);
            JSONObject jsonObj = client.postBody(Oauth2Config.emailAccreditUrl, content,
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
