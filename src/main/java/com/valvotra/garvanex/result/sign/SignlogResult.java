/*
 * Record of one signing event: ids, a raw date map, IP, file name, upload URL and project id. It
 * also holds a date string, which getSignDateString derives from the map whenever the map carries
 * a time entry.
 */
package com.valvotra.garvanex.result.sign;

import java.util.Map;

import garvanex.util.DateUtil;

/**
 * <p>类描述：签署记录</p>
 */
public class SignlogResult {

	/**
	 * 签署记录 ID
	 */
	private Integer id;

	/**
	 * 签章ID
	 */
	private Integer sesealId;

	/**
	 * 签署时间
	 */
	private Map<String, Object> signDate;

	/**
	 * IP
	 */
	private String ip;

	/**
	 * 文件名称
	 */
	private String fileName;

	/**
	 * 签署后文件地址
	 */
	private String uploadUrl;

	/**
	 * 项目ID,事务id
	 */
	private String projectId;
	
	
	/**
	 * 签署时间
	 */
	private String signDateString;
	

	public SignlogResult() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getSesealId() {
		return sesealId;
	}

	public void setSesealId(Integer sesealId) {
		this.sesealId = sesealId;
	}

	public Map<String, Object> getSignDate() {
		return signDate;
	}

	public void setSignDate(Map<String, Object> signDate) {
		this.signDate = signDate;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
	/**
	 * Prefers the map: when signDate holds a non-null time, that value is formatted by
	 * DateUtil.longToDateString and any stored signDateString is ignored. Otherwise the stored
	 * string is returned, which may be null.
	 */
	public String getSignDateString() {
		if(signDate!= null && signDate.get("time")!= null) {
			// String.valueOf followed by parseLong accepts a Long or Integer alike, but a decimal
			// such as 1.5E12 or any non-numeric text throws NumberFormatException.
			long time = Long.parseLong(String.valueOf(signDate.get("time")));
			return DateUtil.longToDateString(time);
		}
		return signDateString;
	}

	public void setSignDateString(String signDateString) {
		this.signDateString = signDateString;
	}

}
