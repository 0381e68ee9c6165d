/*
 * Exception for failed OAuth2 requests that can carry a status code, a service error code, the
 * error text and the request string. Numbers not supplied stay -1 and strings stay null.
 */
package garvanex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Oauth2Exception oauth2 exception
 * 
 * 
 */
public class Oauth2Exception extends Exception {
	private static final long serialVersionUID = -2623309261327598087L;

	public Oauth2Exception(String msg) {
		super(msg);
	}

	public Oauth2Exception(Exception cause) {
		super(cause);
	}

	public Oauth2Exception(String msg, int statusCode) throws JSONException {
		super(msg);
		this.statusCode = statusCode;
	}

	/**
	 * Reads "error", "error_code" and "request" from json into the message and fields; a missing
	 * key throws JSONException instead of building the exception.
	 */
	public Oauth2Exception(String msg, JSONObject json, int statusCode)
			throws JSONException {
		super(msg + "\n error:" + json.getString("error") + " error_code:"
				+ json.getInt("error_code") + json.getString("request"));
		this.statusCode = statusCode;
		this.errorCode = json.getInt("error_code");
		this.error = json.getString("error");
		this.request = json.getString("request");
	}

	public Oauth2Exception(String msg, Exception cause) {
		super(msg, cause);
	}

	public Oauth2Exception(String msg, Exception cause, int statusCode) {
		super(msg, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getRequest() {
		return this.request;
	}

	public String getError() {
		return this.error;
	}

	/**
	 * -1 means not supplied; only the constructors taking a status or a JSON object set these.
	 */
	private int statusCode = -1;
	private int errorCode = -1;
	private String request;
	private String error;
}
