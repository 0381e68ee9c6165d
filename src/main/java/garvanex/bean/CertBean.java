/*
 * A plain, non-serializable holder for certificate details: serial number, issuer, the holder's
 * name, email, mobile, phone and address, and the validity period. Every field is a string with a
 * getter and setter and no checks.
 */
package garvanex.bean;

/**
 * 证书信息
 */
public class CertBean {
	
	private String sn;
	
	private String issuer;
	
	private String name;
	
	private String email;
	
	private String mobile;
	
	private String phone;
	
	private String address;
	
	/**
	 * The start and end of validity are kept as strings in whatever format was set; nothing here
	 * parses or compares them.
	 */
	private String startTime;
	
	private String endTime;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
