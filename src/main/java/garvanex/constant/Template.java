/*
 * Gives each seal shape its lowercase name through disc(); for example, OVAL gives "oval", the
 * form stored in WebSealBean.templateName.
 */
package garvanex.constant;

public enum Template {
	SQUARE("square"),
	RECTANGLE("rectangle"),
	FZKC("fzkc"),
	YYGXSF("yygxsf"),
	HYLSF("hylsf"),
	STAR("star"),
	OVAL("oval");

	private String disc;
	private Template(String disc) {
		this.disc = disc;
	}

	public String disc() {
		return disc;
	}
}
