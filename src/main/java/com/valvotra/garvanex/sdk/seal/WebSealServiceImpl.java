/*
 * Sends seal management requests for an account: template creation, compression, saving, temporary
 * seals, deletion and default selection. Each method gets a token for the account and signs it as
 * the MD5 of equipId plus token. It then fills a JSON object using the key constants, posts it
 * with the inherited client to a URL from an Oauth2Config getter, and maps the reply onto a result
 * type with JsonMapper. Only JSONException and Oauth2Exception are caught, printed and turned into
 * a null return. Any other exception reaches the caller, for example one from calling getters on a
 * null seal bean.
 */
package com.valvotra.garvanex.sdk.seal;

import com.valvotra.garvanex.result.BaseResult;
import com.valvotra.garvanex.result.seal.CompressSealResult;
import com.valvotra.garvanex.result.seal.MakeTempSealResult;
import com.valvotra.garvanex.result.seal.SealAddResult;
import com.valvotra.garvanex.result.seal.TemplateAddResult;

import garvanex.Oauth2;
import garvanex.bean.WebSealBean;
import garvanex.model.Oauth2Exception;
import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.JsonMapper;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

/**
 * 印章制作、压缩、删除及保存功能
 */
public class WebSealServiceImpl extends Oauth2 implements WebSealService {

    private static final long serialVersionUID = 5275543847913840133L;

    /**
     * These values are the JSON field names actually sent, so changing one changes the request;
     * they are protected, so subclasses can reuse them.
     */
    protected static final String TEMPLATENAME = "templateName";
    protected static final String ISSAVE = "isSave";
    protected static final String TYPENAME = "typeName";
    protected static final String RUNE = "rune";
    protected static final String COLOR = "color";
    protected static final String URL = "url";
    protected static final String ISDEFAULT = "isDefault";
    protected static final String ORGINSEAL = "orginSeal";
    protected static final String ISUPLOAD = "isUpload";
    protected static final String SESEALID = "sesealId";
    protected static final String EQUIPID = "equipId";
    protected static final String TOKEN = "token";
    protected static final String MD5 = "md5";
    protected static final String EMAIL = "email";
    protected static final String MOBILE = "mobile";
    protected static final String TYPE = "type";
    protected static final String FILE = "file";

    /**
     * addTemplate, compressSeal and deleteSeal are final and cannot be overridden, while addSeal,
     * saveDefaultSeal and makeTempSeal can be.
     */
    @Override
    public final TemplateAddResult addTemplate(String accountId, WebSealBean seal) {
        // getToken is outside the try, so whatever it throws propagates to the caller, as in every
        // method here.
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();

        try {
            content.put(TOKEN, token);
            content.put(MD5, md5);
            // Sends client_equipId unless StringUtil.isNull flags it, and otherwise equipId; all
            // methods but compressSeal make this choice.
            content.put(EQUIPID, StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put(TEMPLATENAME, seal.getTemplateName());
            content.put(ISSAVE, seal.getIsSave());
            content.put(TYPENAME, seal.getTypeName());
            content.put(RUNE, seal.getRune());
            content.put(COLOR, seal.getColor());
            content.put(EMAIL, seal.getMail());
            // url is always sent empty for templates; the name, save flag, type name, rune, color
            // and email all come from the bean.
            content.put(URL, "");
            JSONObject jsonObj = client.postBody(Oauth2Config.getAutoCreateTempSealUrl(), content, false)
                    .asJSONObject();
            // The reply object is turned back into text so JsonMapper can bind it to the result
            // class.
            String ret = jsonObj.toString();
            TemplateAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, TemplateAddResult.class);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Oauth2Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the original seal, color, upload flag and file to the zip seal info URL, and reads
     * back a CompressSealResult.
     */
    @Override
    public final CompressSealResult compressSeal(String accountId, WebSealBean seal) {
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();

        try {
            content.put(TOKEN, token);
            content.put(MD5, md5);
            content.put(EQUIPID, equipId);
            content.put(ORGINSEAL, seal.getOrginSeal());
            content.put(COLOR, seal.getColor());
            content.put(ISUPLOAD, seal.getIsUpload());
            content.put(FILE, seal.getFile());
            JSONObject jsonObj = client.postBody(Oauth2Config.getGetZipSealInfoUrl(), content, false).asJSONObject();
            String ret = jsonObj.toString();
            CompressSealResult result = JsonMapper.nonDefaultMapper().fromJson(ret, CompressSealResult.class);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Oauth2Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * addSeal and makeTempSeal build identical eight-field payloads (token, md5, equipId, url,
     * type, isDefault, email, file) and differ only in target URL and result type.
     */
    @Override
    public SealAddResult addSeal(String accountId, WebSealBean seal) {
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();

        try {
            content.put(TOKEN, token);
            content.put(MD5, md5);
            content.put(EQUIPID, StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put(URL, seal.getUrl());
            content.put(TYPE, seal.getType());
            content.put(ISDEFAULT, seal.getIsDefault());
            content.put(EMAIL, seal.getMail());
            content.put(FILE, seal.getFile());

            // The save request goes to getSaveAccountSealUrl and its reply maps onto
            // SealAddResult.
            JSONObject jsonObj = client.postBody(Oauth2Config.getSaveAccountSealUrl(), content, false).asJSONObject();
            String ret = jsonObj.toString();
            SealAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, SealAddResult.class);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Oauth2Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * deleteSeal and saveDefaultSeal send only the signed token, the device id and the seal id
     * under the sesealId key, and map the reply onto a plain BaseResult.
     */
    @Override
    public final BaseResult deleteSeal(String accountId, int sealId) {
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();

        try {
            content.put(TOKEN, token);
            content.put(MD5, md5);
            content.put(EQUIPID, StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put(SESEALID, sealId);

            // Deletion posts to getDeleteSealUrl; saveDefaultSeal sends the same payload to
            // getUpdateDefaultSealUrl.
            JSONObject jsonObj = client.postBody(Oauth2Config.getDeleteSealUrl(), content, false).asJSONObject();
            String ret = jsonObj.toString();
            BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Oauth2Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public BaseResult saveDefaultSeal(String accountId, int sealId) {
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();

        try {
            content.put(TOKEN, token);
            content.put(MD5, md5);
            content.put(EQUIPID, StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put(SESEALID, sealId);

            // Selecting the default seal uses getUpdateDefaultSealUrl, with an otherwise identical
            // payload to deleteSeal.
            JSONObject jsonObj = client.postBody(Oauth2Config.getUpdateDefaultSealUrl(), content, false)
                    .asJSONObject();
            String ret = jsonObj.toString();
            BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Oauth2Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the same payload as addSeal but posts it to getMakeTempSeal and reads back a
     * MakeTempSealResult.
     */
    @Override
    public MakeTempSealResult makeTempSeal(String accountId, WebSealBean seal) {
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();

        try {
            content.put(TOKEN, token);
            content.put(MD5, md5);
            content.put(EQUIPID, StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put(URL, seal.getUrl());
            content.put(TYPE, seal.getType());
            content.put(ISDEFAULT, seal.getIsDefault());
            content.put(EMAIL, seal.getMail());
            content.put(FILE, seal.getFile());

            JSONObject jsonObj = client.postBody(Oauth2Config.getMakeTempSeal(), content, false).asJSONObject();
            String ret = jsonObj.toString();
            MakeTempSealResult result = JsonMapper.nonDefaultMapper().fromJson(ret, MakeTempSealResult.class);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Oauth2Exception e) {
            e.printStackTrace();
        }

        // Reached after either caught exception has been printed, so null here means the request
        // or the JSON handling failed.
        return null;
    }
}
