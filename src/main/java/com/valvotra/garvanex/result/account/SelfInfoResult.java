/*
 * Result for reading the current user's own profile: identity and contact fields, a person or
 * organization record, seal and cert lists, account money values, and password and reminder
 * settings. Every field is set and read through a plain accessor with no checks, and toString
 * renders most of them as text. Primitive fields read as 0 when unset, while the boxed balance,
 * rate, overBalance and payCoin read as null.
 */
package com.valvotra.garvanex.result.account;

import com.valvotra.garvanex.result.BaseResult;

import java.util.List;

import garvanex.bean.OrganizeBean;
import garvanex.bean.PersonBean;

/**
 * 返回获取用户信息结果
 */
public class SelfInfoResult extends BaseResult {

    /**
     * The fixed serialVersionUID keeps serialized forms compatible as long as it stays unchanged.
     */
    private static final long serialVersionUID = -4890015250327467584L;

    /**
     * Primitive int, so an unset id reads as 0 and cannot be told apart from a real 0.
     */
    private int id;

    private String status;

    private String rejReason;
    
    private String email;
    
    private String mobile;

    private String head;
    
    /** 印章列表数值 */
    private List<SelfSealResult> seals;
    
    /**
     * person and organize are kept independently, and nothing here links either of them to the
     * type field.
     */
    private PersonBean person;

    private OrganizeBean organize;
    
    /** 是否需要密码（0 否，1是） */
    private String pwdRequest;

    /** 修改时间 yyyy-MM-dd HH:mm:ss */
    private String modifyDate;

    /** 0/个人、1/企业  */
    private int type;
    
	/**余额*/
    private Double balance;
    
    /**利率*/
    private Double rate;

    /** 超额数 */
    private Integer overBalance;

    /** 创建时间 yyyy-MM-dd HH:mm:ss */
    private String createDate;
    
    /**绑定银行卡号*/
    private String bankNum;

    /** 是否设置登录密码 */
    private int hasLoginPwd;

    /** 绑定的支付宝帐号 */
    private String alipayId;
    
    /** 账户的唯一标识 */
    private String accountUid;

    /** 提醒设置说明 */
    private AlertSet alertset;

    /** 是否需要密码（0 否，1是） */
    private String pwdRequest2;

    /** 积分 */
    private Double payCoin;

    /**  项目RNLevel（整数） */
    private int projRNLevel; 

    /** 是否设置签署密码 */
    private int hasSignPwd;

    /** 绑定银行帐号 */
    private String bankAccount;

    /** cert列表数值 */
    private List<Cert> certs;
    
	/**
	 * Returns the stored list itself; setCerts likewise keeps the caller's reference.
	 */
	public List<Cert> getCerts() {
		return certs;
	}

	public void setCerts(List<Cert> certs) {
		this.certs = certs;
	}

	/**
	 * Returns the stored SelfSealResult list, which is null when never set.
	 */
	public List<SelfSealResult> getSeals() {
		return seals;
	}

	public void setSeals(List<SelfSealResult> seals) {
		this.seals = seals;
	}

	/**
	 * pwdRequest and pwdRequest2 hold their 0/1 flag as a String, unlike the int hasLoginPwd and
	 * hasSignPwd, so compare them with "1" rather than 1.
	 */
	public String getPwdRequest() {
        return pwdRequest;
    }

    public void setPwdRequest(String pwdRequest) {
        this.pwdRequest = pwdRequest;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    /**
     * type is an int read as 0 for personal and 1 for enterprise per its field note; nothing
     * rejects other values.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Boxed Double, so it is null when never set, and unboxing a null into a double throws
     * NullPointerException.
     */
    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    /**
     * Integer may be null; check it before unboxing.
     */
    public Integer getOverBalance() {
        return overBalance;
    }

    public void setOverBalance(Integer overBalance) {
        this.overBalance = overBalance;
    }

    /**
     * createDate and modifyDate are stored as plain text with no format check.
     */
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    /**
     * Unlike pwdRequest, this is an int flag, so unset reads as 0.
     */
    public int getHasLoginPwd() {
        return hasLoginPwd;
    }

    public void setHasLoginPwd(int hasLoginPwd) {
        this.hasLoginPwd = hasLoginPwd;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    public String getAccountUid() {
        return accountUid;
    }

    public void setAccountUid(String accountUid) {
        this.accountUid = accountUid;
    }

    /**
     * Holds one AlertSet object; setAlertset stores the reference, so later changes to it are
     * visible here.
     */
    public AlertSet getAlertset() {
        return alertset;
    }

    public void setAlertset(AlertSet alertset) {
        this.alertset = alertset;
    }

    public String getPwdRequest2() {
        return pwdRequest2;
    }

    public void setPwdRequest2(String pwdRequest2) {
        this.pwdRequest2 = pwdRequest2;
    }

    /**
     * A Double like balance, so it stays null until set.
     */
    public Double getPayCoin() {
        return payCoin;
    }

    public void setPayCoin(Double payCoin) {
        this.payCoin = payCoin;
    }

    /**
     * Primitive, so an unset level reads as 0.
     */
    public int getProjRNLevel() {
        return projRNLevel;
    }

    public void setProjRNLevel(int projRNLevel) {
        this.projRNLevel = projRNLevel;
    }

    public int getHasSignPwd() {
        return hasSignPwd;
    }

    public void setHasSignPwd(int hasSignPwd) {
        this.hasSignPwd = hasSignPwd;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    /**
     * id is an int while accountUid is a String; they are separate fields with no link kept
     * between them.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    /**
     * status and rejReason are independent strings; setting one does not change the other.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getRejReason() {
        return rejReason;
    }

    public void setRejReason(String rejReason) {
        this.rejReason = rejReason;
    }
    
    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
   
    public PersonBean getPerson() {
        return person;
    }

    public void setPerson(PersonBean person) {
        this.person = person;
    }

    public OrganizeBean getOrganize() {
        return organize;
    }

    public void setOrganize(OrganizeBean organize) {
        this.organize = organize;
    }
    
    
    /**
     * Lists every field except certs, and none inherited from BaseResult. alertset prints through
     * Object's toString, since AlertSet has no override, while the lists and beans print through
     * their own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SelfInfoResult [id=");
        builder.append(id);
        builder.append(", status=");
        builder.append(status);
        builder.append(", rejReason=");
        builder.append(rejReason);
        builder.append(", email=");
        builder.append(email);
        builder.append(", mobile=");
        builder.append(mobile);
        builder.append(", head=");
        builder.append(head);
        builder.append(", seals=");
        builder.append(seals);
        builder.append(", person=");
        builder.append(person);
        builder.append(", organize=");
        builder.append(organize);
        builder.append(", pwdRequest=");
        builder.append(pwdRequest);
        builder.append(", modifyDate=");
        builder.append(modifyDate);
        builder.append(", type=");
        builder.append(type);
        builder.append(", balance=");
        builder.append(balance);
        builder.append(", rate=");
        builder.append(rate);
        builder.append(", overBalance=");
        builder.append(overBalance);
        builder.append(", createDate=");
        builder.append(createDate);
        builder.append(", bankNum=");
        builder.append(bankNum);
        builder.append(", hasLoginPwd=");
        builder.append(hasLoginPwd);
        builder.append(", alipayId=");
        builder.append(alipayId);
        builder.append(", accountUid=");
        builder.append(accountUid);
        builder.append(", alertset=");
        builder.append(alertset);
        builder.append(", pwdRequest2=");
        builder.append(pwdRequest2);
        builder.append(", payCoin=");
        builder.append(payCoin);
        builder.append(", projRNLevel=");
        builder.append(projRNLevel);
        builder.append(", hasSignPwd=");
        builder.append(hasSignPwd);
        builder.append(", bankAccount=");
        builder.append(bankAccount);
        builder.append("]");
        return builder.toString();
    }

}
