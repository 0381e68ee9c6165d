package garvanex.util;

/**
 * Base64 decoding of the seal data the platform sends.
 */
public class Base64 {

	public static byte[] decode(String str) {
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet
		// instead of throwing.
		return java.util.Base64.getMimeDecoder().decode(str);
	}
}
