/*
 * Holds the settings for a page watermark: its text, font size, font style, colour and text
 * direction.
 */
package garvanex.bean;

import com.valvotra.garvanex.enums.ColorEnum;
import com.valvotra.garvanex.enums.DirectionEnum;
import com.valvotra.garvanex.enums.FontStyleEnum;

/**
 * 页面水印
 *
 */
public class WatermarkBean {

	private FontStyleEnum font; // 标记字体风格

	private ColorEnum color; // 字体颜色

	private int fontSize; // 字体大小

	private String drawString; // 标记内容

	private DirectionEnum direction; // 文字竖写方式

	/**
	 * Nothing is defaulted here: drawString and the enum fields stay null and fontSize stays 0
	 * until their setters are called.
	 */
	public WatermarkBean(){}

	public WatermarkBean(String drawString,int fontSize) {
		this.drawString =drawString;
		this.fontSize = fontSize;
	}

	/**
	 * Sets only the text, so fontSize remains 0 unless setFontSize is called, unlike with the
	 * two-argument constructor.
	 */
	public WatermarkBean(String drawString) {
		this.drawString = drawString;
	}

	public FontStyleEnum getFont() {
		return font;
	}

	public DirectionEnum getDirection() {
		return direction;
	}

	public void setDirection(DirectionEnum direction) {
		this.direction = direction;
	}

	public void setFont(FontStyleEnum font) {
		this.font = font;
	}

	public ColorEnum getColor() {
		return color;
	}

	public void setColor(ColorEnum color) {
		this.color = color;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getDrawString() {
		return drawString;
	}

	public void setDrawString(String drawString) {
		this.drawString = drawString;
	}


}
