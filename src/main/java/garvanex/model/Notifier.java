/*
 * Sends signing notifications to a remote notify service and builds a browser redirect form
 * carrying the same data. The constructor fixes the account, the parameter object, the equipment
 * id and a token. addAsyncNotify reuses that token, while signNotify fetches its own.
 * getSyncNotify writes an "action" key into the shared params object, so calling it first changes
 * the content that addAsyncNotify and addSignNotify send afterwards.
 */
package garvanex.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

/**
 * Notifier
 * 
 * 
 */
public class Notifier extends WebBase {

	private static final long serialVersionUID = 1L;

	/**
	 *
	 * NotifyType the notify action type
	 *
	 */
	public enum NotifyType {
		/**
		 * Each constant maps to the action string sent as "action"; get() returns it, e.g.
		 * UkeySeal gives "certSeal".
		 */
		UkeySign("certSign"), UkeySeal("certSeal"), UkeyMerge("certMerge"), UkeySignCommon(
				"certSignCommon"), Seal("seal"), Sign("sign"),

		Empty("nothing"), Error("error");

		private String value;
		private NotifyType(String value) {
			this.value = value;
		}

		public String get() {
			return this.value;
		}
	}

	private static final Logger LOGGER = Logger.getLogger(Notifier.class);

	/**
	 * Form field name under which getSyncNotify posts the params JSON.
	 */
	private static final String ATTR_NOTIFY = "esign_return";

	public Notifier(String accountId, JSONObject params) {
		this.params = params;
		this.accountId = accountId;
		// Chosen once here: a non-empty client_equipId wins over the inherited equipId.
		this.equipId = StringUtil.isNull(client_equipId) ? super.equipId : client_equipId;
		// Token fetched at construction and reused by addAsyncNotify.
		this.token = this.getToken(accountId);
	}

	/**
	 * Returns the service reply as JSON text, or null when building the body or the request fails;
	 * unlike signNotify, no md5 is sent.
	 */
	public String addAsyncNotify(NotifyType type, String asyncUrl) {
		JSONObject input = new JSONObject();
		try {
			input.put("token", token);
			input.put("equipId", equipId);
			input.put("action", type.get());
			input.put("notifyUrl", asyncUrl);
			input.put("content", params);
		} catch (JSONException e) {
			LOGGER.error("add json attribute failed.", e);
			return null;
		}
		JSONObject result;
		try {
			result = client.postBody(Oauth2Config.getAddNotifyUrl(), input, false).asJSONObject();
		} catch (Oauth2Exception e) {
			LOGGER.error("translate to json falied.", e);
			return null;
		}
		return result.toString();
	}

	/**
	 * Returns URL-encoded HTML of a self-submitting POST form to syncUrl whose one hidden field
	 * holds params as JSON; null if adding the action fails.
	 */
	public String getSyncNotify(NotifyType type, String syncUrl) {
		try {
			params.put("action", type.get());
		} catch (JSONException e1) {
			LOGGER.error("set json object failed.");
			return null;
		}
		String redirect = buildForm(jsonEntity2map(ATTR_NOTIFY, params),
				syncUrl, "post");
		try {
			redirect = URLEncoder.encode(redirect, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// URLEncoder turns spaces into '+' and a literal '+' into "%2B", so this turns only the
		// encoded spaces back into spaces; if encoding failed, the raw HTML gets the same
		// replacement.
		return redirect.replace("+", " ");
	}

	/**
	 * 
	 * addSignNotify description：send sign notify
	 * 
	 * @param action
	 *            notify Action name
	 */
	public void addSignNotify(String action) {
		// customNum is null, and org.json removes a key put with a null value, so the request
		// carries no customNum.
		signNotify(accountId, action, params.toString(), null, Oauth2Config.notifyUrl, Oauth2Config.getProject_id());
	}

	private Map<String, String> jsonEntity2map(String name, JSONObject input) {
		Map<String, String> output = new HashMap<String, String>();
		output.put(name, input.toString());
		return output;
	}

	/**
	 * Keys come from a HashMap, so field order is not fixed; with the single entry from
	 * jsonEntity2map it does not matter.
	 */
	private static String buildForm(Map<String, String> sParaTemp,
			String gateway, String strMethod) {
		List<String> keys = new ArrayList<String>(sParaTemp.keySet());
		StringBuffer sbHtml = new StringBuffer();

		sbHtml.append("<form id=\"signsubmit\" name=\"signsubmit\" action=\""
				+ escapeHtml(gateway) + "?_input_charset=" + "UTF-8" + "\" method=\""
				+ strMethod + "\">");
		for (int i = 0; i < keys.size(); i++) {
			String name = keys.get(i);
			String value = sParaTemp.get(name);

			// The value sits in single quotes; escapeHtml turns an apostrophe into &#39;, so the
			// JSON cannot end the attribute early.
			sbHtml.append("<input type=\"hidden\" name=\"" + escapeHtml(name) + "\" value='"
					+ escapeHtml(value) + "'/>");
		}

		// A hidden submit button plus the script below submit the form as soon as the page loads.
		sbHtml.append("<input type=\"submit\" value=\"确认\" style=\"display:none;\"></form>");
		sbHtml.append("<script>document.forms['signsubmit'].submit();</script>");
		return sbHtml.toString();
	}

	// Escapes characters that would break out of an HTML attribute value
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * 
	 * signNotify Send signature callback interface
	 * 
	 * @param accountId
	 *            customer identity
	 * @param action
	 *            return type name
	 * @param jsonContent
	 *            callback json data
	 * @param customNum
	 *            Customer Stream
	 * @param notifyUrl
	 *            Server-side callback address
	 * @param projectId
	 *            Item ID
	 * @return String json sting
	 */
	public final String signNotify(String accountId, String action,
			String jsonContent, String customNum, String notifyUrl,
			String projectId) {
		String ret = "";
		// Fetches a fresh token for the given account rather than using the one from the
		// constructor.
		String token = this.getToken(accountId);
		// equipId is this instance's field, which the constructor already set to client_equipId
		// when present.
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("action", action);
			content.put("content", jsonContent);
			content.put("customNum", customNum);
			content.put("notifyUrl", notifyUrl);
			content.put("projectId", projectId);
			JSONObject jsonObj = client.postBody(Oauth2Config.getAddNotifyUrl(),
					content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}

		// "" when building or posting fails; the error is only printed.
		return ret;
	}

	/**
	 * Shared by the notify methods; getSyncNotify adds "action" to it.
	 */
	private JSONObject params;
	private String accountId;
	private String equipId;
	private String token;
}
