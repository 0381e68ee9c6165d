/*
 * Each public method builds its request body in memory, as URL-encoded form, JSON or multipart,
 * and hands it to send. send posts it over HttpURLConnection and parses the reply as a JSON object
 * wrapped in Response. A token set once with setToken is shared by every later call on this
 * instance. Parameters whose value is null are left out of both form encodings.
 */
package garvanex.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.json.JSONObject;

import garvanex.model.Oauth2Exception;
import garvanex.model.PostParameter;

/**
 * Sends the SDK's requests to the platform over HTTP and reads each reply as JSON. A failed
 * connection, an HTTP error or an unreadable reply throws Oauth2Exception.
 */
public class HttpClient implements Serializable {
	private static final long serialVersionUID = 5371329405720914574L;

	private static final int TIMEOUT = 30000;

	/**
	 * Set after login; send adds it as a "token" header only when authenticated is true and the
	 * token is non-null.
	 */
	private String token;

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Posts the parameters form-encoded.
	 */
	public Response post(String url, PostParameter[] params, boolean authenticated) throws Oauth2Exception {
		StringBuilder form = new StringBuilder();
		try {
			for (PostParameter param : params) {
				if (param.getValue() != null) {
					// Only the first pair gets no leading ampersand. For fields a=1 and b=2 the
					// body is a=1&b=2, with names and values URL-encoded as UTF-8.
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getName(), "UTF-8"))
							.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			}
		} catch (Exception e) {
			throw new Oauth2Exception(e);
		}
		return send(url, "application/x-www-form-urlencoded; charset=UTF-8",
				form.toString().getBytes(StandardCharsets.UTF_8), authenticated);
	}

	/**
	 * Posts the JSON as the request body.
	 */
	public Response postBody(String url, JSONObject body, boolean authenticated) throws Oauth2Exception {
		return send(url, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8),
				authenticated);
	}

	/**
	 * Posts multipart form data: the parameters, then the file under fieldName when there is one.
	 */
	public Response multPartPost(String url, PostParameter[] params, String fieldName, java.io.File file,
			boolean authenticated) throws Oauth2Exception {
		// A fresh boundary for each request, made from a UUID with its dashes removed.
		String boundary = "----garvanex" + UUID.randomUUID().toString().replace("-", "");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			for (PostParameter param : params) {
				if (param.getValue() != null) {
					write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getName()
							+ "\"\r\n\r\n" + param.getValue() + "\r\n");
				}
			}
			if (file != null) {
				write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				body.write(Files.readAllBytes(file.toPath()));
				write(body, "\r\n");
			}
			// The closing boundary ends in two dashes, which marks the end of the last part.
			write(body, "--" + boundary + "--\r\n");
		} catch (Exception e) {
			throw new Oauth2Exception("cannot read " + file, e);
		}
		return send(url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), authenticated);
	}

	private static void write(ByteArrayOutputStream out, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.write(bytes, 0, bytes.length);
	}

	private Response send(String url, String contentType, byte[] body, boolean authenticated)
			throws Oauth2Exception {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			if (authenticated && token != null) {
				conn.setRequestProperty("token", token);
			}
			OutputStream out = conn.getOutputStream();
			out.write(body);
			// Closing the stream finishes the body before getResponseCode sends the request and
			// waits for the reply.
			out.close();
			int status = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, throws with that status
			// attached before the body is read.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new Oauth2Exception("HTTP " + status + " from " + url, (Exception) null, status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
			in.close();
			// The reply must be a JSON object; an array or non-JSON text makes this constructor
			// throw, and the generic catch wraps that error.
			return new Response(new JSONObject(new String(reply.toByteArray(), StandardCharsets.UTF_8)));
		} catch (Oauth2Exception e) {
			// Rethrown unchanged, so the HTTP status error is not wrapped a second time by the
			// catch below.
			throw e;
		} catch (Exception e) {
			throw new Oauth2Exception("request to " + url + " failed", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
