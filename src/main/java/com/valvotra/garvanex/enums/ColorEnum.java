/*
 * Maps lowercase colour names to java.awt.Color constants; the static getColor(String) looks a
 * name up and returns its Color.
 */
package com.valvotra.garvanex.enums;

import java.awt.Color;

public enum ColorEnum {
    RED("red", Color.red), 
	BLACK("black", Color.black), 
	BLUE("blue", Color.blue), 
	GRAY("gray", Color.gray);
	 private String val;
	 private Color color;

	private ColorEnum(String val, Color color){
		 this.val = val;
		 this.color =color;
	 }
		
	/**
	 * Matching ignores case, so "Gray" finds GRAY; unmatched or null names return null.
	 */
	public static Color getColor(String val){
		for(ColorEnum c : values()){    
			if(c.getVal().equalsIgnoreCase(val))
				return c.color;
        } 
		return null;
	}
	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
