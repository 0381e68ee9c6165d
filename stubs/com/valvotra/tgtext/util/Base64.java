/*
 * Stand-in for the maker's text utility library, which cannot be had here: only the member the
 * SDK calls, on java.util.Base64.
 */
package com.valvotra.tgtext.util;

public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
