/*
 * An upload reply: the error fields plus the new document's int id and its file key. SignExample
 * prints getDocId(), which reads 0 when the reply left it unset.
 */
package com.valvotra.garvanex.result.file;

import com.valvotra.garvanex.result.BaseResult;

/**
 * 新增文档的id和文件key
 */
public class FileAddResult extends BaseResult {
	private static final long serialVersionUID = -6110370985893624013L;

	private int docId;

	private String fileKey;

	public int getDocId() {
		return docId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}
}
