package garvanex.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as the platform expects them in the md5 request field.
 */
public class MD5Util {

	/**
	 * @return the lower-case hex MD5 of the string's UTF-8 bytes
	 */
	public static String md5(String str) {
		try {
			// A null string is hashed as the four letters "null", so md5(null) equals md5("null").
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					String.valueOf(str).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Two hex digits per byte give 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
