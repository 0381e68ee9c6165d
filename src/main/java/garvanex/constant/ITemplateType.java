/*
 * Lets the person and organization template enums expose their underlying Template through one
 * call.
 */
package garvanex.constant;

public interface ITemplateType {
	Template template();
}
