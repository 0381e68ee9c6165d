/*
 * Maps style names to java.awt.Font style ints, with getFontStyle(String) doing the lookup.
 */
package com.valvotra.garvanex.enums;

import java.awt.Font;

public enum FontStyleEnum {
	PLAIN("plain", Font.PLAIN), 
	BOLD("bold", Font.BOLD), 
	ITALIC("italic", Font.ITALIC);
	 private String val;
	 private int font;

	private FontStyleEnum(String val, int font){
		 this.val = val;
		 this.font =font;
	 }
		
	/**
	 * Matching ignores case; no match returns 0, which equals Font.PLAIN, so unknown or null names
	 * read as plain.
	 */
	public static int getFontStyle(String val){
		for(FontStyleEnum c : values()){    
			if(c.getVal().equalsIgnoreCase(val))
				return c.font;
        } 
		return 0;
	}
	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public int getFont() {
		return font;
	}

	public void setFont(int font) {
		this.font = font;
	}
}
