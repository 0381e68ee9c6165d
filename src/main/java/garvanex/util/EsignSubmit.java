package garvanex.util;

import java.util.Map;

/**
 * Builds the HTML forms that take a browser to the platform's pages.
 */
public class EsignSubmit {

	/**
	 * @return a form that submits itself to action, one hidden input per non-null value
	 */
	public static String buildForm(Map<String, String> params, String action, String method,
			String submitName) {
		StringBuilder sbHtml = new StringBuilder();
		sbHtml.append("<form id=\"esignsubmit\" name=\"esignsubmit\" action=\"" + escapeHtml(action)
				+ "\" method=\"" + escapeHtml(method) + "\">");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				sbHtml.append("<input type=\"hidden\" name=\"" + escapeHtml(entry.getKey())
						+ "\" value=\"" + escapeHtml(entry.getValue()) + "\"/>");
			}
		}
		sbHtml.append("<input type=\"submit\" value=\"" + escapeHtml(submitName)
				+ "\" style=\"display:none;\"></form>");
		// Submits at once, finding the form by the fixed name set above, so only one such form
		// should be on a page.
		sbHtml.append("<script>document.forms['esignsubmit'].submit();</script>");
		return sbHtml.toString();
	}

	// Escapes characters that would break out of an HTML attribute value
	private static String escapeHtml(String text) {
		// & is replaced first. If it were done later, it would turn the &lt; made from < into
		// &amp;lt;. A null becomes the text "null".
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
