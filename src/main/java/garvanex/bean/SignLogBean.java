/*
 * A plain holder for one signing log record: its int id, a timestamp as text, the signed
 * document's name, hash and content, the signature info, the certificate id and its certB64 text,
 * the seal's int id and a key. Nothing here checks, derives or formats any field, and no field is
 * final.
 */
package garvanex.bean;

/**
 * 签署日志
 */
public class SignLogBean {
	
	private int id;
	
	private String timestamp;
	
	private String docName;
	
	private String docHash;
	
	private String docContent;
	
	private String signInfo;
	
	private String certId;
	
	/**
	 * sealId is an int while certId is a string, matching SealAddResult's int sealId and Cert's
	 * string certId.
	 */
	private int sealId;
	
	private String certB64;
	
	private String key;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getDocHash() {
		return docHash;
	}

	public void setDocHash(String docHash) {
		this.docHash = docHash;
	}

	public String getDocContent() {
		return docContent;
	}

	public void setDocContent(String docContent) {
		this.docContent = docContent;
	}

	public String getSignInfo() {
		return signInfo;
	}

	public void setSignInfo(String signInfo) {
		this.signInfo = signInfo;
	}

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public int getSealId() {
		return sealId;
	}

	public void setSealId(int sealId) {
		this.sealId = sealId;
	}

	public String getCertB64() {
		return certB64;
	}

	public void setCertB64(String certB64) {
		this.certB64 = certB64;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
