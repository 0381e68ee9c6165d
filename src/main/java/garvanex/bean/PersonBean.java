/*
 * Carries a flat set of person fields (id number, name, organ, title, web, address, photo and
 * image-URL strings, personArea, status, payCoin, overBalance, loginPwd and two date strings) with
 * plain accessors. Most setters return this for chaining; setStatus, setModifyDate, setCreateDate
 * and setLoginPwd return void and must stand as separate statements.
 */
package garvanex.bean;

public class PersonBean {
	
	private int id;
	
	private int status;
	
	private String idNo;
	
	private String name;
	
	private String organ;
	
	private String title;
	
	private String web;
	
	private String address;
	
	private String photo;
	
	private String idPhotoPro;
	
	private String idPhotoCon;
	
	private String proUrl;
	
	private String conUrl;
	
	private String photoUrl;
	
	/**
	 * payCoin starts at 0 until setPayCoin is called, so 0 also covers a value never supplied.
	 */
	private int  payCoin;
	
	private String  personArea;
	
	private String loginPwd;

	/**
	 * modifyDate and createDate are declared further down, which Java allows for fields used in
	 * methods; both are plain strings with no date format enforced.
	 */
	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPersonArea() {
		return personArea;
	}

	public PersonBean setPersonArea(String personArea) {
		this.personArea = personArea;
		return this;
	}

	private String modifyDate;

	private String createDate;

	public int getPayCoin() {
		return payCoin;
	}

	public PersonBean setPayCoin(int payCoin) {
		this.payCoin = payCoin;
		return this;
	}
	

	/**
	 * The explicit 0 is the same value an int field would get by default.
	 */
	private int overBalance = 0;

	public int getOverBalance() {
		return overBalance;
	}

	public PersonBean setOverBalance(int overBalance) {
		this.overBalance = overBalance;
		return this;
	}

	public int getId() {
		return id;
	}

	public PersonBean setId(int id) {
		this.id = id;
		return this;
	}

	/**
	 * proUrl, conUrl and photoUrl are separate fields from idPhotoPro, idPhotoCon and photo;
	 * setting one never fills the other.
	 */
	public String getProUrl() {
		return proUrl;
	}

	public PersonBean setProUrl(String proUrl) {
		this.proUrl = proUrl;
		return this;
	}

	public String getConUrl() {
		return conUrl;
	}

	public PersonBean setConUrl(String conUrl) {
		this.conUrl = conUrl;
		return this;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public PersonBean setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
		return this;
	}

	public String getPhoto() {
		return photo;
	}

	public PersonBean setPhoto(String photo) {
		this.photo = photo;
		return this;
	}

	public String getIdPhotoPro() {
		return idPhotoPro;
	}

	public PersonBean setIdPhotoPro(String idPhotoPro) {
		this.idPhotoPro = idPhotoPro;
		return this;
	}

	public String getIdPhotoCon() {
		return idPhotoCon;
	}

	public PersonBean setIdPhotoCon(String idPhotoCon) {
		this.idPhotoCon = idPhotoCon;
		return this;
	}

	public String getAddress() {
		return address;
	}

	public PersonBean setAddress(String address) {
		this.address = address;
		return this;
	}

	public String getIdNo() {
		return idNo;
	}

	public PersonBean setIdNo(String idNo) {
		this.idNo = idNo;
		return this;
	}

	public String getName() {
		return name;
	}

	public PersonBean setName(String name) {
		this.name = name;
		return this;
	}

	public String getOrgan() {
		return organ;
	}

	public PersonBean setOrgan(String organ) {
		this.organ = organ;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public PersonBean setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getWeb() {
		return web;
	}

	public PersonBean setWeb(String web) {
		this.web = web;
		return this;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
	
}
