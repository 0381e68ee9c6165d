/*
 * Carries a flat record of strings and ints (names, id numbers, codes, phone numbers, photo
 * fields, end times, status, payCoin and overBalance) with no behaviour beyond get and set. Most
 * setters return this, so several can be chained in one expression, e.g. new
 * OrganizeBean().setName(n).setStatus(1).setId(7). The setters for legalMobile, agentMobile,
 * mobile and loginPwd return void and must be called as separate statements. No setter validates
 * or converts its argument, so whatever a caller passes is returned unchanged by the matching
 * getter.
 */
package garvanex.bean;

public class OrganizeBean {

    /**
     * The int fields payCoin, status, id and overBalance default to 0 until set, so a stored 0
     * cannot be told apart from a value never supplied.
     */
    private int payCoin;

    private String loginPwd;

    private int status;

    private int id;

    //organ
    private String name;

    /**
     * String fields start as null, and their getters return null for anything never set.
     */
    private String regCode;

    private String organType;

    private String scope;

    private String telephone;

    private String organCode;

    private String legalName;

    private String legalIdNo;

    private String address;

    private String agentName;

    private String agentIdNo;

    private String userType;

    private String mobile;

    /**
     * organEndTime and agentEndTime are plain strings; no date format is enforced here, so any
     * text passed in is kept as is.
     */
    private String organEndTime;

    private String legalArea;

    private String agentEndTime;

    /**
     * The photo fields store whatever string the caller passes; nothing in this class loads, reads
     * or checks an image.
     */
    private String regPhoto;

    private String legalPhotoPro;

    private String legalPhotoCon;

    private String agentPhotoPro;

    private String agentPhotoCon;

    private String agentPhoto;

    private String proxyPhoto;

    /**
     * legalMobile and agentMobile, like mobile, have void setters, unlike most fields in this
     * class.
     */
    private String legalMobile;

    private String agentMobile;

    private int overBalance;

    public String getLegalMobile() {
        return legalMobile;
    }

    public void setLegalMobile(String legalMobile) {
        this.legalMobile = legalMobile;
    }

    public String getAgentMobile() {
        return agentMobile;
    }

    public void setAgentMobile(String agentMobile) {
        this.agentMobile = agentMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getId() {
        return id;
    }

    /**
     * Fluent setter: it returns this, so id can be set in the same chain as the other fluent
     * setters, e.g. bean.setId(7).setStatus(1).
     */
    public OrganizeBean setId(int id) {
        this.id = id;
        return this;
    }

    public int getPayCoin() {
        return payCoin;
    }

    public OrganizeBean setPayCoin(int payCoin) {
        this.payCoin = payCoin;
        return this;
    }


    /**
     * status is an int with no range check, so any value, including negative ones, is stored as
     * given.
     */
    public int getStatus() {
        return status;
    }

    public OrganizeBean setStatus(int status) {
        this.status = status;
        return this;
    }



    public int getOverBalance() {
        return overBalance;
    }

    /**
     * overBalance, like payCoin, is an int and holds any value passed, with no range or sign
     * check.
     */
    public OrganizeBean setOverBalance(int overBalance) {
        this.overBalance = overBalance;
        return this;
    }


    public String getRegPhoto() {
        return regPhoto;
    }

    public OrganizeBean setRegPhoto(String regPhoto) {
        this.regPhoto = regPhoto;
        return this;
    }

    public String getLegalPhotoPro() {
        return legalPhotoPro;
    }

    public OrganizeBean setLegalPhotoPro(String legalPhotoPro) {
        this.legalPhotoPro = legalPhotoPro;
        return this;
    }

    public String getLegalPhotoCon() {
        return legalPhotoCon;
    }

    public OrganizeBean setLegalPhotoCon(String legalPhotoCon) {
        this.legalPhotoCon = legalPhotoCon;
        return this;
    }

    public String getAgentPhotoPro() {
        return agentPhotoPro;
    }

    public OrganizeBean setAgentPhotoPro(String agentPhotoPro) {
        this.agentPhotoPro = agentPhotoPro;
        return this;
    }

    public String getAgentPhotoCon() {
        return agentPhotoCon;
    }

    public OrganizeBean setAgentPhotoCon(String agentPhotoCon) {
        this.agentPhotoCon = agentPhotoCon;
        return this;
    }

    public String getName() {
        return name;
    }

    public OrganizeBean setName(String name) {
        this.name = name;
        return this;
    }


    public String getUserType() {
        return userType;
    }

    public OrganizeBean setUserType(String userType) {
        this.userType = userType;
        return this;
    }

    public String getRegCode() {
        return regCode;
    }

    public OrganizeBean setRegCode(String regCode) {
        this.regCode = regCode;
        return this;
    }

    public String getTelephone() {
        return telephone;
    }

    public OrganizeBean setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    public String getOrganCode() {
        return organCode;
    }

    public OrganizeBean setOrganCode(String organCode) {
        this.organCode = organCode;
        return this;
    }

    public String getLegalName() {
        return legalName;
    }

    public OrganizeBean setLegalName(String legalName) {
        this.legalName = legalName;
        return this;
    }

    public String getLegalIdNo() {
        return legalIdNo;
    }

    public OrganizeBean setLegalIdNo(String legalIdNo) {
        this.legalIdNo = legalIdNo;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public OrganizeBean setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getAgentName() {
        return agentName;
    }

    public OrganizeBean setAgentName(String agentName) {
        this.agentName = agentName;
        return this;
    }

    public String getAgentIdNo() {
        return agentIdNo;
    }

    public OrganizeBean setAgentIdNo(String agentIdNo) {
        this.agentIdNo = agentIdNo;
        return this;
    }

    public String getOrganType() {
        return organType;
    }

    public OrganizeBean setOrganType(String organType) {
        this.organType = organType;
        return this;
    }

    public String getScope() {
        return scope;
    }

    public OrganizeBean setScope(String scope) {
        this.scope = scope;
        return this;
    }

    public String getOrganEndTime() {
        return organEndTime;
    }

    public OrganizeBean setOrganEndTime(String organEndTime) {
        this.organEndTime = organEndTime;
        return this;
    }

    public String getLegalArea() {
        return legalArea;
    }

    public OrganizeBean setLegalArea(String legalArea) {
        this.legalArea = legalArea;
        return this;
    }

    public String getAgentEndTime() {
        return agentEndTime;
    }

    public OrganizeBean setAgentEndTime(String agentEndTime) {
        this.agentEndTime = agentEndTime;
        return this;
    }

    public String getAgentPhoto() {
        return agentPhoto;
    }

    public OrganizeBean setAgentPhoto(String agentPhoto) {
        this.agentPhoto = agentPhoto;
        return this;
    }

    public String getProxyPhoto() {
        return proxyPhoto;
    }

    public OrganizeBean setProxyPhoto(String proxyPhoto) {
        this.proxyPhoto = proxyPhoto;
        return this;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    /**
     * Returns void, so a chain must end before this call, e.g. bean.setName(n).setStatus(1); then
     * bean.setLoginPwd(p); as its own statement.
     */
    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

}
