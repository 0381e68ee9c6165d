/*
 * Numbers the four signing types 1 to 4 and links each one to the SignPolicy with the same name
 * and value. from(int) finds a type by its number.
 */
package garvanex.constant;

public enum SignType {
	Single(1, SignPolicy.Single),
	Multi(2, SignPolicy.Multi), Edges(3, SignPolicy.Edges), Key(4, SignPolicy.Key);
	private int val;
	private SignPolicy policy;

	private SignType(int val, SignPolicy policy) {
		this.val = val;
		this.policy = policy;
	}
	public int val() {
		return val;
	}

	public SignPolicy policy() {
		return policy;
	}
	public static SignType from(int val) {
		for(SignType type: SignType.values()) {
			if(type.val() == val) {
				return type;
			}
		}
		// Any unmatched number, such as 0 or 5, falls back to Single rather than failing.
		return SignType.Single;
	}
}
