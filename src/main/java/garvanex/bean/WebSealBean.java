/*
 * Holds the fields of one seal as a mutable bean, with plain getters and setters and no checks on
 * any value. The no-argument constructor leaves every int at 0 and every String at null. The
 * one-argument constructor sets only the base64 file data. The numeric fields carry codes
 * described in their comments, for example color 1 to 3, type 1 or 2, and isSave zero or non-zero.
 */
package garvanex.bean;

/**
 * 签名实体
 *
 */
public class WebSealBean{
	/**
	 * Codes match Color.getIntColor, where RED is 1, BLUE is 2 and BLACK is 3, so
	 * Color.getIntColorByString("blue") yields 2 for this field; an unset field stays 0, which
	 * matches no Color.
	 */
	private int color; //印章颜色  1：红色 2：蓝色 3：黑色
	private int sealWay;
	/**
	 * Holds one of the lowercase Template.disc() names, such as "star" or "oval"; nothing here
	 * checks the value.
	 */
	private String templateName;
	private String orginSeal;
	private String url;
	private String rune;
	private String file; //base64数据
	/**
	 * Any non-zero value means save, not only 1, and an unset field reads 0, meaning do not save.
	 */
	private int  isSave; //非0:保存。0:否不保存
	private int isUpload;
	private int type; //1个人 2企业
	private String typeName;
	/**
	 * When never set, this reads 0, meaning non-default.
	 */
	private int isDefault; //是否默认印章 1：默认 0：非默认
	private String mail;

	public WebSealBean() {
		super();
	}
	/**
	 * Sets only the base64 file data; the other fields keep their default values of 0 or null.
	 */
	public WebSealBean(String file) {
		super();
		this.file = file;
	}
	public final int getSealWay() {
		return this.sealWay;
	}

	public final void setSealWay(int sealWay) {
		this.sealWay = sealWay;
	}

	public final int getType() {
		return this.type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	/**
	 * 印章模板类型
	 * square rectangle fzkc yygxsf hylsf star oval
	 */
	public final String getTemplateName() {
		return this.templateName;
	}

	public final void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public final String getTypeName() {
		return this.typeName;
	}

	public final void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public final String getRune() {
		return this.rune;
	}

	public final void setRune(String rune) {
		this.rune = rune;
	}

	public final String getOrginSeal() {
		return this.orginSeal;
	}

	public final void setOrginSeal(String orginSeal) {
		this.orginSeal = orginSeal;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
	/**
	 * 枚举类型
	 */
	public final int getColor() {
		return this.color;
	}

	public final void setColor(int color) {
		this.color = color;
	}
	public final int getIsUpload() {
		return this.isUpload;
	}
	public final void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}
	public int getIsSave() {
		return isSave;
	}
	public void setIsSave(int isSave) {
		this.isSave = isSave;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public int getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}


}
