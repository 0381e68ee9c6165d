/*
 * Limits organization seals to the STAR and OVAL templates, and template() returns the matching
 * Template constant for each.
 */
package garvanex.constant;

public enum OrganizeTemplateType implements ITemplateType{
	STAR(Template.STAR),OVAL(Template.OVAL);

	private Template template;
	private OrganizeTemplateType(Template template) {
		this.template = template;
	}
	@Override
	public Template template() {
		return template;
	}
}
