package com.valvotra.garvanex.result.account;

import com.valvotra.garvanex.result.BaseResult;

import javax.xml.bind.annotation.XmlElement;

import org.json.JSONArray;

/**
 * 文档信息返回参数
 */
public class DocResult extends BaseResult {
    /** 序列化ID */
    private static final long serialVersionUID = -293926398999900480L;

    /** 等待我处理的文档数量 */
    private long waitForMeCount;

    /** 等待TA处理的文档数量 */
    private long waitForTaCount;

    /** 草稿文档数 */
    private long draftCount;

    /** 云文档柜数 */
    private long cloudCount;

    /** 已完成文档数 */
    private long doneCount;

    /** PDF文档页数 */
    private int pageNum;

    /** PDF文档页面宽度 */
    private float pageWidth;

    /** PDF文档页面高度 */
    private float pageHeight;

    /** 已成功添加的关键字信息 */
    private JSONArray keys;

    /** 文档编号 */
    private int docId;
    
    /**
     * The name and two URLs have no field comments; downUrl and fileUrl are separate values and
     * neither is derived from the other.
     */
    private String docName;
    
    private String downUrl;
    
    private String fileUrl;

	/**
	 * These accessors for fileUrl are not final, unlike the rest of the class.
	 */
	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public final int getDocId() {
        return docId;
    }

    public final void setDocId( int newDocId ) {
	this.docId = newDocId;
    }

    /**
     * @return the waitForMeCount
     */
    @XmlElement
    public final long getWaitForMeCount() {
        return waitForMeCount;
    }

    /**
     * @param newWaitForMeCount
     *            the waitForMeCount to set
     */
    public final void setWaitForMeCount( long newWaitForMeCount ) {
        this.waitForMeCount = newWaitForMeCount;
    }

    /**
     * @return the waitForTaCount
     */
    @XmlElement
    public final long getWaitForTaCount() {
        return waitForTaCount;
    }

    /**
     * @param newWaitForTaCount
     *            the waitForTaCount to set
     */
    public final void setWaitForTaCount( long newWaitForTaCount ) {
        this.waitForTaCount = newWaitForTaCount;
    }

    /**
     * @return the draftCount
     */
    public final long getDraftCount() {
        return draftCount;
    }

    /**
     * @param newDraftCount
     *            the draftCount to set
     */
    public final void setDraftCount( long newDraftCount ) {
        this.draftCount = newDraftCount;
    }

    /**
     * @return the cloudCount
     */
    public final long getCloudCount() {
        return cloudCount;
    }

    /**
     * @param newCloudCount
     *            the cloudCount to set
     */
    public final void setCloudCount( long newCloudCount ) {
        this.cloudCount = newCloudCount;
    }

    /**
     * @return the doneCount
     */
    public final long getDoneCount() {
        return doneCount;
    }

    /**
     * @param newDoneCount
     *            the doneCount to set
     */
    public final void setDoneCount( long newDoneCount ) {
        this.doneCount = newDoneCount;
    }

    /**
     * @return the pageNum
     */
    public final int getPageNum() {
        return pageNum;
    }

    /**
     * @param newPageNum
     *            the pageNum to set
     */
    public final void setPageNum( int newPageNum ) {
        this.pageNum = newPageNum;
    }

    /**
     * @return the pageWidth
     */
    public final float getPageWidth() {
        return pageWidth;
    }

    /**
     * @param mewPageWidth
     *            the pageWidth to set
     */
    public final void setPageWidth( float mewPageWidth ) {
        this.pageWidth = mewPageWidth;
    }

    /**
     * @return the pageHeight
     */
    public final float getPageHeight() {
        return pageHeight;
    }

    /**
     * @param newPageHeight
     *            the pageHeight to set
     */
    public final void setPageHeight( float newPageHeight ) {
        this.pageHeight = newPageHeight;
    }

    /**
     * @return the keys
     */
    public final JSONArray getKeys() {
        return keys;
    }

    /**
     * @param newKeys
     *            the keys to set
     */
    public final void setKeys( JSONArray newKeys ) {
        this.keys = newKeys;
    }

    /**
     * @return the docName
     */
    public final String getDocName() {
        return docName;
    }

    /**
     * @param newDocName
     *            the docName to set
     */
    public final void setDocName( String newDocName ) {
        this.docName = newDocName;
    }

	public final void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public final String getDownUrl() {
		return downUrl;
	}
}
