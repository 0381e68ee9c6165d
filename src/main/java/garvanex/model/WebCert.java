/*
 * Sends a certificate for real-name verification. realNameCert signs the account token like the
 * other model classes, posts the token, digest, equipment id and Base64 certificate as JSON to
 * Oauth2Config.addUkeycert, and returns the reply text.
 */
package garvanex.model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

public class WebCert extends WebBase {
    private static final Logger LOGGER = LoggerFactory.getLogger(WebCert.class);
    public static final String CERTB64 = "certB64";
    /**
     * @Title:realNameCert
     * @Description:实名认证
     * @return:String
     */
    public final String realNameCert(String accountId,String certBase64) {
        String result = "";
        String equip = StringUtil.isNull(client_equipId) ? equipId : client_equipId;
        String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put(TOKEN, token);
            content.put(MD5, md5);
            content.put(EQUIPID, equip);
            content.put(CERTB64, certBase64);
            JSONObject json = client.postBody(Oauth2Config.addUkeycert, content, false).asJSONObject();
            result = json.toString();
        } catch (Exception e) {
            // Any exception is logged through SLF4J and the method returns "", so an empty string
            // is how a failure shows to the caller.
            LOGGER.error("service failed", e);
        }
        return result;
    }
}
