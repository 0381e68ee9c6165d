package garvanex.model;

import java.io.Serializable;

/**
 * One form field of a request: a name and its value.
 */
public class PostParameter implements Serializable {
	private static final long serialVersionUID = -8708108746980739212L;

	private final String name;
	private final String value;

	public PostParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Stores the int as decimal text, so 0 becomes "0" and is never skipped like a null value.
	 */
	public PostParameter(String name, int value) {
		this(name, String.valueOf(value));
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
