package garvanex.util;

/**
 * String checks shared by the SDK.
 */
public class StringUtil {

	/**
	 * @return true for null or an empty string
	 */
	public static boolean isNull(String str) {
		// Both null and "" count as null here; a whitespace-only string does not.
		return str == null || str.length() == 0;
	}
}
