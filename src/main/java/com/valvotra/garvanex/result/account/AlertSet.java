/*
 * Holds a user's reminder settings: on/off flags for app, email and SMS reminders plus a time and
 * a date, all stored as given.
 */
package com.valvotra.garvanex.result.account;

/**
 * 提醒设置说明
 */
public class AlertSet {

	/** APP提醒设置 1/开启 0/关闭 */
	private int		app;

	/** 定时提醒 eg:10:45:28 */
	private String	alertTime;

	/** 邮箱提醒设置 1/开启 0/关闭 */
	private int		email;

	/** 短信提醒设置 1/开启 0/关闭 */
	private int		msg;

	/** 定时提醒eg: 2015-01-01 00:00:00 */
	private String	alertDate;

	/**
	 * No accessor checks values, so flags outside 0 and 1 or malformed time strings pass through
	 * unchanged.
	 */
	public int getApp() {
		return app;
	}

	public void setApp(int app) {
		this.app = app;
	}

	public String getAlertTime() {
		return alertTime;
	}

	public void setAlertTime(String alertTime) {
		this.alertTime = alertTime;
	}

	public int getEmail() {
		return email;
	}

	public void setEmail(int email) {
		this.email = email;
	}

	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	public String getAlertDate() {
		return alertDate;
	}

	public void setAlertDate(String alertDate) {
		this.alertDate = alertDate;
	}

}
