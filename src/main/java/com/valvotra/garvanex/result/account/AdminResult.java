/*
 * Subclasses AccountResult without adding fields, so it carries exactly AccountResult's fields.
 */
package com.valvotra.garvanex.result.account;

/**
 * 按邮箱查得的帐号信息，含默认印章数据
 */
public class AdminResult extends AccountResult {
	private static final long serialVersionUID = 4126208806409566431L;
}
