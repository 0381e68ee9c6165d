package garvanex.util;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Identifies this device to the platform.
 */
public class HardwareUtil {

	/**
	 * @return the MAC address of the first network interface that has one, as xx-xx-xx-xx-xx-xx,
	 *         or an empty string
	 */
	public static String getLocalMAC() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// The mask turns the signed byte into 0-255, so -16 becomes f0.
					sb.append(sb.length() == 0 ? "" : "-").append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * @return a stable device id derived from the MAC address
	 */
	public static String getEquipId() {
		// The id changes if a different interface comes first in the system's list, or if that
		// interface's MAC changes.
		return MD5Util.md5(getLocalMAC());
	}
}
