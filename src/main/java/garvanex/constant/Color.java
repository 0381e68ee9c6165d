/*
 * Maps seal color names to the numeric codes 1 to 3. Lookup by name ignores case.
 */
package garvanex.constant;

public enum Color {
	RED("red", 1),
	BLUE("blue",2),
	BLACK("black",3);
	private String color;
	private int intColor;
	private Color(String color, int intColor) {
		this.color = color;
		this.intColor = intColor;
	}

	public String getColor() {
		return color;
	}
	public int getIntColor() {
		return intColor;
	}

	/**
	 * 获取数字颜色
	 * @param color String 颜色名称
	 */
	public static int getIntColorByString(String color) {
		return Color.from(color).getIntColor();
	}

	public static Color from(String name) {
		for(Color color : Color.values()) {
			if(color.getColor().equalsIgnoreCase(name)) {
				return color;
			}
		}
		// Unknown names and null both fall through to RED, so getIntColorByString returns 1 for
		// them instead of throwing.
		return RED;
	}
}
