/*
 * Limits personal seals to the five templates SQUARE through HYLSF; together with
 * OrganizeTemplateType it covers every Template constant exactly once.
 */
package garvanex.constant;

public enum PersonTemplateType implements ITemplateType{
	SQUARE(Template.SQUARE),
	RECTANGLE(Template.RECTANGLE),
	FZKC(Template.FZKC),
	YYGXSF(Template.YYGXSF),
	HYLSF(Template.HYLSF);

	private Template template;
	private PersonTemplateType(Template template) {
		this.template = template;
	}
	@Override
	public Template template() {
		return template;
	}
}
