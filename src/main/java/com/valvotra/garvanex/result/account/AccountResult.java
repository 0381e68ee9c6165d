package com.valvotra.garvanex.result.account;

import com.valvotra.garvanex.result.BaseResult;

/**
 * 企业信息
 * 
 */
public class AccountResult extends BaseResult {
	/** 序列化ID */
	private static final long	serialVersionUID	= -5410346998241186545L;

	/** 个人姓名 */
	private String				name;

	/** 邮箱 */
	private String				email;

	/** 手机号 */
	private String				mobile;

	/** 账户ID */
	private int					accountId;

	/** 印章数据 */
	private String				sealData;

	/** 头像路径 */
	private String				head;

	/** 头像OssKey */
	private String				ossKey;

	/** 印章ID */
	private int					sealId;

	/** 用户类型（0：个人；1：企业 ） */
	private int					type;

	/** 账户UUID */
	private String 				accountUUID;

	/**
	 * Same coding as the field: 0 personal, 1 enterprise.
	 */
	public final int getType() {
		return this.type;
	}

	public final void setType(int newType) {
		this.type = newType;
	}

	/**
	 * Holds the storage key of the avatar, kept apart from the head path.
	 */
	public final String getOssKey() {
		return ossKey;
	}

	public final void setOssKey(String newOssKey) {
		this.ossKey = newOssKey;
	}

	/**
	 * @return the sealId
	 */
	public final int getSealId() {
		return sealId;
	}

	/**
	 * @param newSealId
	 *            the sealId to set
	 */
	public final void setSealId(int newSealId) {
		this.sealId = newSealId;
	}

	/**
	 * @return 印章数据 <br>
	 *         如持有印章数据 <br>
	 *         则返回base64编码的印章数据<br>
	 *         并且眼睛图标高亮可点击；<br>
	 *         无印章数据<br>
	 *         即未导入印章<br>
	 *         则眼睛图标灰色，不可点击<br>
	 */
	public final String getSealData() {
		return sealData;
	}

	/**
	 * @param newSealData
	 *            the sealData to set
	 */
	public final void setSealData(String newSealData) {
		this.sealData = newSealData;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param newName
	 *            the name to set
	 */
	public final void setName(String newName) {
		this.name = newName;
	}

	/**
	 * @return the accountId
	 */
	public final int getAccountId() {
		return accountId;
	}

	/**
	 * @param newAccountId
	 *            the accountId to set
	 */
	public final void setAccountId(int newAccountId) {
		// The account ID is an int here, while AccountAddResult returns it as a String.
		this.accountId = newAccountId;
	}

	/**
	 * @return the email
	 */
	public final String getEmail() {
		return email;
	}

	/**
	 * @param newEmail
	 *            the email to set
	 */
	public final void setEmail(String newEmail) {
		this.email = newEmail;
	}

	/**
	 * @return the mobile
	 */
	public final String getMobile() {
		return mobile;
	}

	/**
	 * @param newMobile
	 *            the mobile to set
	 */
	public final void setMobile(String newMobile) {
		this.mobile = newMobile;
	}

	/**
	 * @return the head
	 */
	public final String getHead() {
		return head;
	}

	/**
	 * @param newHead
	 *            the head to set
	 */
	public final void setHead(String newHead) {
		this.head = newHead;
	}

	/**
	 * Unlike the other accessors these are not final, so a subclass may override them.
	 */
	public String getAccountUUID() {
		return accountUUID;
	}

	public void setAccountUUID(String accountUUID) {
		this.accountUUID = accountUUID;
	}
}
