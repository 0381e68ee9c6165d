/*
 * Numbers the four signing policies 1 to 4 through val(); SignType.from handles the lookup from a
 * number.
 */
package garvanex.constant;

public enum SignPolicy {
	Single(1),
	Multi(2), Edges(3), Key(4);
	private int val;

	private SignPolicy(int val) {
		this.val = val;
	}
	public int val() {
		return val;
	}
}
