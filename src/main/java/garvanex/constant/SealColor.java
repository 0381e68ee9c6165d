/*
 * Wraps each Color constant one-to-one, so color().getIntColor() gives 1, 2 or 3.
 */
package garvanex.constant;

public enum SealColor {
	RED(Color.RED), BLUE(Color.BLUE),BLACK(Color.BLACK);
	private Color color;
	private SealColor(Color color) {
		this.color = color;
	}

	public Color color() {
		return color;
	}
}
