/*
 * Tells local PDF signing where to place the signature. SignExample passes one after setting only
 * the page and the coordinates.
 */
package garvanex.bean;

/**
 * 签署位置：posType 0页码定位、1关键字定位；key关键字；posX、posY坐标；posPage页码
 */
public class PosBean {
	
	private String posType;
	
	private String key;
	
	private float posX;
	
	private float posY;
	
	/**
	 * The page is a string, so the example passes "1" rather than an int. posType and key stay
	 * null when only the page and the coordinates are set.
	 */
	private String posPage;

	public String getPosType() {
		return posType;
	}

	public void setPosType(String posType) {
		this.posType = posType;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public String getPosPage() {
		return posPage;
	}

	public void setPosPage(String posPage) {
		this.posPage = posPage;
	}
}
