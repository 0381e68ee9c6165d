/*
 * A plain holder for a web account's details: email and mobile, the login and signing passwords,
 * two security question and answer pairs, a head value, an int status, and bank account, number
 * and bank name. Every field except status is a string, and each has only a plain getter and
 * setter with no validation.
 */
package garvanex.bean;

/**
 * web帐号信息
 */
public class WebAccountBean {
	
	private String email;
	
	private String mobile;
	
	/**
	 * Both passwords are held as plain strings in whatever form the caller set them, and the
	 * getters return them unchanged.
	 */
	private String loginPwd;
	
	private String signPwd;
	
	private String pwdRequest;
	
	private String pwdAnswer;
	
	/**
	 * A second question and answer pair, kept beside the first with the same plain accessors.
	 */
	private String pwdRequest2;
	
	private String pwdAnswer2;
	
	private String head;
	
	/**
	 * status is an int that reads 0 when never set; its values are not interpreted here.
	 */
	private int status;
	
	private String bankAccount;
	
	private String bankNum;
	
	private String bank;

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

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getSignPwd() {
		return signPwd;
	}

	public void setSignPwd(String signPwd) {
		this.signPwd = signPwd;
	}

	public String getPwdRequest() {
		return pwdRequest;
	}

	public void setPwdRequest(String pwdRequest) {
		this.pwdRequest = pwdRequest;
	}

	public String getPwdAnswer() {
		return pwdAnswer;
	}

	public void setPwdAnswer(String pwdAnswer) {
		this.pwdAnswer = pwdAnswer;
	}

	public String getPwdRequest2() {
		return pwdRequest2;
	}

	public void setPwdRequest2(String pwdRequest2) {
		this.pwdRequest2 = pwdRequest2;
	}

	public String getPwdAnswer2() {
		return pwdAnswer2;
	}

	public void setPwdAnswer2(String pwdAnswer2) {
		this.pwdAnswer2 = pwdAnswer2;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankNum() {
		return bankNum;
	}

	public void setBankNum(String bankNum) {
		this.bankNum = bankNum;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}
}
