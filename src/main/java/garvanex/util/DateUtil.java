package garvanex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting for the results.
 */
public class DateUtil {

	/**
	 * @return the time in milliseconds as yyyy-MM-dd HH:mm:ss
	 */
	public static String longToDateString(long time) {
		// Formats in the JVM's default time zone; in UTC, 0 gives 1970-01-01 00:00:00.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
