/*
 * Turns quick-sign calls into either local PDF work or HTML pages that post a JSON payload to a
 * signing server. Local hashing looks up the account's seals through an AccountService and hands
 * the first seal to a LocalFileService. Merging passes the signature data straight to that file
 * service. The page methods fill a JSON object from the arguments, the inherited device id fields
 * and Oauth2Config values, then wrap it in a self-posting form built by EsignSubmit.buildForm or
 * by createHTML. The person and organization overloads serialize the bean to JSON and reuse the
 * string-signer versions with a fixed signer type.
 */
package com.valvotra.garvanex.sdk.quicksign;

import com.valvotra.garvanex.result.BaseResult;
import com.valvotra.garvanex.result.account.SealListResult;
import com.valvotra.garvanex.result.file.SignPDFResult;
import com.valvotra.garvanex.result.quicksign.HashResult;
import com.valvotra.garvanex.sdk.account.AccountService;
import com.valvotra.garvanex.sdk.account.AccountServiceImpl;
import com.valvotra.garvanex.sdk.file.LocalFileService;
import com.valvotra.garvanex.sdk.file.LocalFileServiceImpl;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import garvanex.Oauth2;
import garvanex.bean.OrganizeBean;
import garvanex.bean.PersonBean;
import garvanex.bean.PosBean;
import garvanex.util.EsignSubmit;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

/**
 * 快速盖章功能模块
 */
public class QuickSignServiceImpl extends Oauth2 implements QuickSignService {

    /**
     * Receives every exception the methods catch; the exception is passed along so its stack trace
     * is logged.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(QuickSignServiceImpl.class);

    /**
     * Each instance builds its own file and account services in the constructor; the local hash
     * and merge methods call these directly.
     */
    LocalFileService localFileService;
    AccountService accountService;

    public QuickSignServiceImpl() {
        localFileService = new LocalFileServiceImpl();
        accountService = new AccountServiceImpl();
    }

    @Override
    public HashResult quickLocalHashByCert(String accountId, String certSN, String srcPdfFile, String dstPdfFile,
            int signType, PosBean signPos) {
        // Delegates with sealId -1, which reaches getSealList unchanged.
        return quickLocalHashByCert(accountId, certSN, srcPdfFile, dstPdfFile, signType, signPos, -1);
    }

    @Override
    public HashResult quickLocalHashByCert(String accountId, String certSN, String srcPdfFile, String dstPdfFile,
            int signType, PosBean signPos, int sealId) {
        // Stays null if anything in the try throws, so callers must handle a null result as well
        // as a non-zero errCode.
        HashResult result = null;
        try {
            // The seal lookup is filtered by certificate serial and seal id, with an empty second
            // argument.
            SealListResult seallist = accountService.getSealList(accountId, "", certSN, sealId);
            // Only the first seal in the list is used. A null result or an empty list gives a new
            // HashResult with errCode 1 and no hash. If the result is not null but getSeals
            // returns null, the call throws, and the catch turns that into a null return.
            if (seallist != null && seallist.getSeals().size() != 0) {
                result = localFileService.localHashPDF(seallist.getSeals().get(0), srcPdfFile,
                        dstPdfFile, signPos, signType);
            } else {
                result = new HashResult();
                result.setErrCode(1);
            }
        } catch (Exception e) {
            // Logging is the only handling, so the method returns null for any exception thrown
            // before result is assigned.
            LOGGER.error("quickLocalHashByCert failed.", e);
        }
        return result;
    }

    @Override
    public String quickLocalSignByCertPage(String accountId, String fileName, String pdfHash, String customNum,
            String certSN, String fieldName) {
        // Returned unchanged if building the payload or the form throws, so an empty string
        // signals failure to the caller.
        String strSubmit = "";
        try {
            JSONObject content = new JSONObject();

            // Sends client_equipId unless StringUtil.isNull flags it, and otherwise the inherited
            // equipId; the other page builders make the same choice.
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            // Login type and seal type are fixed at "1" and mobile is sent empty, so only the
            // certificate, file, hash, numbering and field name vary from call to call.
            content.put("loginType", "1");// 登录类型
            content.put("mobile", "");
            content.put("certSN", certSN);
            content.put("fileName", fileName);
            content.put("sealType", "1");
            content.put("signHash", pdfHash);
            content.put("customNum", customNum);
            content.put("fieldName", fieldName);
            content.put("projectId", Oauth2Config.project_id);
            content.put("redirectUrl", Oauth2Config.redirect_URI);
            content.put("notifyUrl", Oauth2Config.notifyUrl);

            Map<String, String> params = new HashMap<String, String>();
            // This builder and quickSignPDFPageByCert post under the key esignJson, while the
            // cloud-sign builders use esign_json; keep each key as it is when editing.
            params.put("esignJson", content.toString());
            // buildForm gets the parameter map, the ukey sign URL, "post" and "submit", and its
            // HTML becomes the returned page.
            strSubmit = EsignSubmit.buildForm(params, Oauth2Config.quickUkeySignUrl, "post", "submit");
        } catch (Exception e) {
            LOGGER.error("quickLocalSignByCertPage failed.", e);
        }
        return strSubmit;
    }

    @Override
    public String getSealPage(String accountId, String customNum, String authType, String sealType, String signer,
            int signerType) {
        // Nothing is caught on this path, so an exception from createHTML reaches the caller
        // instead of becoming an empty string.
        return createHTML(accountId, customNum, authType, sealType, signer, signerType);
    }

    private String createHTML(String accountId, String customNum, String authType, String sealType, String signer,
            int signerType) {
        // This payload carries no equipId, loginType or position, and signerType goes in as a
        // number.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("projectId", Oauth2Config.project_id);
        jsonObj.put("customNum", customNum);
        jsonObj.put("sealType", sealType);
        jsonObj.put("authType", authType);
        jsonObj.put("signer", signer);
        jsonObj.put("signerType", signerType);
        jsonObj.put("redirectUrl", Oauth2Config.redirect_URI);
        jsonObj.put("notifyUrl", Oauth2Config.notifyUrl);

        // the JSON is placed in a single-quoted attribute, so '&' and '\'' are escaped
        final StringBuilder form = new StringBuilder(
                "<script type='text/javascript'>function init(){document.forms[0].submit();}</script><body onload='init()'><form id='sealRedirect' action='")
                        .append(Oauth2Config.toEsignServerQuickSealUrl).append("' method='POST' >")
                        .append("<input type='hidden' name='esign_json' value='")
                        .append(jsonObj.toString().replace("&", "&amp;").replace("'", "&#39;"))
                        .append("'/></form>").append("</body>");
        // The '&' replacement must run before the quote replacement, or the '&' inside &#39; would
        // turn into &amp;#39;. For example, the JSON text a'b&c becomes a&#39;b&amp;c. The body's
        // onload calls init, which submits the first form, so the page posts itself to
        // toEsignServerQuickSealUrl as soon as it loads.
        return form.toString();
    }

    @Override
    public BaseResult quickLocalMergePDF(String signData, String srcPdfFile, String dstPdfFile) {
        // Passes null as the field name; use the four-argument version when the PDF already holds
        // a placeholder signature field.
        return quickLocalMergePDF(signData, srcPdfFile, dstPdfFile, null);
    }

    @Override
    public BaseResult quickLocalMergePDF(String signData, String srcPdfFile, String dstPdfFile, String fieldName) {

        // Holds the SignPDFResult that localMergePDF returns, widened to BaseResult on return; it
        // is null after any exception.
        SignPDFResult result = null;
        try {
            result = localFileService.localMergePDF(signData, srcPdfFile, dstPdfFile, fieldName);
        } catch (Exception e) {
            LOGGER.error("quickLocalMergePDF failed.", e);
        }
        return result;
    }

    @Override
    public String quickSignPDFPage(String accountId, String customNum, String docId, PosBean signPos, int signType,
            String authType, String sealType, String signer, int signerType) {
        // An empty string means failure; a null signPos also ends up here, because its getters are
        // called inside the try.
        String strSubmit = "";
        try {
            JSONObject content = new JSONObject();
            // Unlike the local builders, the cloud-sign payloads set response_type to "get" and
            // loginType to "3".
            content.put("response_type", "get");
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("docId", docId);
            // 签字者
            content.put("signer", signer);
            // 签字者类型 1:企业 2：个人
            content.put("signerType", signerType);
            content.put("sealType", sealType);
            // 实施签名方式签名
            content.put("signType", signType);
            content.put("projectId", Oauth2Config.project_id);
            content.put("loginType", "3");
            // All five position fields are copied whatever the posType is, so a keyword position
            // still sends posPage and a page position still sends key.
            content.put("posType", signPos.getPosType());
            content.put("key", signPos.getKey());
            content.put("posX", signPos.getPosX());
            content.put("posY", signPos.getPosY());
            content.put("posPage", signPos.getPosPage());
            content.put("redirectUrl", Oauth2Config.redirect_URI);
            content.put("notifyUrl", Oauth2Config.notifyUrl);

            // 验证方式
            content.put("authType", authType);
            content.put("customNum", customNum);

            Map<String, String> params = new HashMap<String, String>();
            params.put("esign_json", content.toString());

            // Requests with a position go to quickCloudSignUrl; the overload without a position
            // posts to quickSignShowFileUrl instead.
            strSubmit = EsignSubmit.buildForm(params, Oauth2Config.quickCloudSignUrl, "post", "submit");

        } catch (Exception e) {
            LOGGER.error("quickSignPDFPage failed.", e);
        }
        return strSubmit;
    }

    @Override
    public String quickSignPDFPage(String accountId, String customNum, String docId, String authType, String sealType,
            String signer, int signerType) {
        // Same failure rule as the positioned version: an empty string comes back if anything in
        // the try throws.
        String strSubmit = "";
        try {
            JSONObject content = new JSONObject();
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("response_type", "get");
            // 签字者
            content.put("signer", signer);
            // This payload has no signType and no position fields, only the signer, document,
            // seal, auth and callback values.
            content.put("docId", docId);
            // 签字者类型 1:企业 2：个人
            content.put("signerType", signerType);
            content.put("loginType", "3");
            content.put("sealType", sealType + "");
            content.put("projectId", Oauth2Config.project_id);
            content.put("redirectUrl", Oauth2Config.redirect_URI);
            content.put("notifyUrl", Oauth2Config.notifyUrl);

            // 验证方式
            content.put("authType", authType);
            content.put("customNum", customNum);
            Map<String, String> params = new HashMap<String, String>();
            params.put("esign_json", content.toString());

            strSubmit = EsignSubmit.buildForm(params, Oauth2Config.quickSignShowFileUrl, "post", "submit");

        } catch (Exception e) {
            LOGGER.error("quickSignPDFPage failed.", e);
        }
        return strSubmit;
    }

    @Override
    public String quickSignPDFPage(String accountId, String customNum, String docId, PosBean signPos, int signType,
            String authType, String sealType, PersonBean person) {
        // Serializes the person with JSONObject.fromObject and sends that text as signer with
        // signerType 2, the person code in the interface's 1-enterprise, 2-person scheme.
        return quickSignPDFPage(accountId, customNum, docId, signPos, signType, authType, sealType,
                JSONObject.fromObject(person).toString(), 2);
    }

    @Override
    public String quickSignPDFPage(String accountId, String customNum, String docId, PosBean signPos, int signType,
            String authType, String sealType, OrganizeBean organize) {
        // Serializes the organization the same way and sends it with signerType 1, the enterprise
        // code.
        return quickSignPDFPage(accountId, customNum, docId, signPos, signType, authType, sealType,
                JSONObject.fromObject(organize).toString(), 1);
    }

    @Override
    public String quickSignPDFPage(String accountId, String customNum, PersonBean person, String docId, String authType,
            String sealType) {
        // Same person serialization and signerType 2, but routed to the overload that takes no
        // position or signType.
        return quickSignPDFPage(accountId, customNum, docId, authType, sealType, JSONObject.fromObject(person).toString(), 2);
    }

    @Override
    public String quickSignPDFPage(String accountId, String customNum, OrganizeBean organize, String docId,
            String authType, String sealType) {
        // Organization counterpart of the previous overload, using signerType 1 and no position.
        return quickSignPDFPage(accountId, customNum, docId, authType, sealType, JSONObject.fromObject(organize).toString(), 1);
    }

    @Override
    public String quickSignPDFPageByCert(String accountId, String customNum, String docId, String sealType) {
        // Empty string on failure, as in the other page builders.
        String strSubmit = "";
        try {
            JSONObject content = new JSONObject();
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("accountId", accountId);
            content.put("docId", docId);
            content.put("sealType", sealType);
            content.put("customNum", customNum);
            content.put("projectId", Oauth2Config.project_id);
            content.put("redirectUrl", Oauth2Config.redirect_URI);
            content.put("notifyUrl", Oauth2Config.notifyUrl);
            // authType is fixed at "5", which the interface lists as a local digital certificate.
            // No signer or position is sent, but accountId is, which the cloud-sign payloads leave
            // out.
            content.put("authType", "5");

            Map<String, String> params = new HashMap<String, String>();
            params.put("esignJson", content.toString());

            // Posted under esignJson to quickSignByCertUrl.
            strSubmit = EsignSubmit.buildForm(params, Oauth2Config.quickSignByCertUrl, "post", "submit");

        } catch (Exception e) {
            LOGGER.error("quickLocalSignByCertPage failed.", e);
        }
        return strSubmit;
    }
}
