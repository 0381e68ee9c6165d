package garvanex.http;

import org.json.JSONObject;

/**
 * The platform's reply to one request, already read as JSON.
 */
public class Response {

	private final JSONObject json;

	/**
	 * Keeps the reference it is given; asJSONObject returns that same object.
	 */
	public Response(JSONObject json) {
		this.json = json;
	}

	public JSONObject asJSONObject() {
		return json;
	}
}
