/*
 * Wraps document calls around the inherited client, token and equipId: conversion, upload, adding
 * by OSS key, server and hash signing, download URLs, and browser form builders. Most methods get
 * a token from getToken(accountId), hash equipId plus token with MD5, and send both with the
 * device id as multipart parameters or a JSON body. They return the reply JSON as a string, or ""
 * on exception. The form methods instead return the string built by EsignSubmit.buildForm without
 * any network call. isConvertedPdf is instance state, so setConvertedPdf must run on the same
 * object before addFileByOssKey.
 */
package garvanex.model;

import java.util.HashMap;
import java.util.Map;

import garvanex.Oauth2;
import garvanex.bean.PosBean;
import garvanex.constant.ErrorConstant;
import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.EsignSubmit;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

/**
 * 1:addFileByOssKey 根据oss添加文件 
 * 2:uploadFile 上传文件 
 * 3:signPDF 电子签章 
 * 4:signHash 电子签章获取PDF文件Hash摘要
 *
 */
@SuppressWarnings("static-access")
public class File extends Oauth2 {
	/**
	 * Holds the code last passed to setLoginCode.
	 */
	protected String code;
	private Boolean isConvertedPdf = false;
	private JSONObject retJsonObject;

	/**
	 * Stores the code, then returns whatever getTokenByCode produces for it.
	 */
	public String setLoginCode(String code) {
		this.code = code;
		return getTokenByCode(code);
	}

	/**
	 * 转换请求
	 * 
	 * @param accountId
	 * @param docFilePath
	 * @param doctype
	 * @return
	 */
	public String convert2Pdf(String accountId, String docFilePath, String doctype) {
		String ret = "";
		// 算法
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		try {
			// Only uploadType 0 sends a request; any other value skips the try body and returns
			// "".
			if (Oauth2Config.uploadType == 0) {
				PostParameter[] params = new PostParameter[5];
				// A null or empty doctype is sent as "" so the parameter is still present.
				doctype = (StringUtil.isNull(doctype) ? "" : doctype);
				params[0] = new PostParameter("token", token);
				params[1] = new PostParameter("md5", md5);
				params[2] = new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
				params[3] = new PostParameter("doctype", doctype);
				// saveToDisk is always sent as 1 here.
				params[4] = new PostParameter("saveToDisk", 1);

				// The path is not checked; any exception raised while reading or posting the file
				// is printed and the method returns "".
				java.io.File docFile = new java.io.File(docFilePath);
				JSONObject jsonObj = client.multPartPost(Oauth2Config.ConvertDocUrl, params, "file", docFile, false)
						.asJSONObject();
				ret = jsonObj.toString();
			} 
			//文件流上传需要调用人员通过Oss上传之后调用addFileByOssKey
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 添加合同文件
	 * 
	 * @param accountId
	 * @param docFilePath
	 * @param docName
	 * @param type
	 * @param isRealSign
	 * @return
	 */
	public String addFile(String accountId, String docFilePath, String docName, String type, int isRealSign) {
		String ret = "";
		// 算法
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		try {
			if (Oauth2Config.uploadType == 0) {
				// The array size must equal the number of filled slots, six here, or the client
				// receives a null entry.
				PostParameter[] params = new PostParameter[6];
				params[0] = new PostParameter("token", token);
				params[1] = new PostParameter("md5", md5);
				params[2] = new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
				params[3] = new PostParameter("docName", docName);
				params[4] = new PostParameter("docType", type);
				// isRealSign is passed as an int, unlike the string values around it.
				params[5] = new PostParameter("isRealSign", isRealSign);

				java.io.File docFile = new java.io.File(docFilePath);
				JSONObject jsonObj = client.multPartPost(Oauth2Config.saveFileUrl, params, "file", docFile, false)
						.asJSONObject();
				ret = jsonObj.toString();
			} 
			//文件流上传需要调用人员通过Oss上传之后调用addFileByOssKey
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 转换成图片请求
	 * 
	 * @param accountId
	 * @param docFilePath
	 * @param pages
	 * @param imageType
	 * @return
	 */
	public String convertPdftoImage(String accountId, String docFilePath, String pages, String imageType) {
		String ret = "";
		// 算法
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);

		try {
			if (Oauth2Config.uploadType == 0) {
				PostParameter[] params = new PostParameter[5];
				params[0] = new PostParameter("token", token);
				params[1] = new PostParameter("md5", md5);
				params[2] = new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
				params[3] = new PostParameter("pages", pages);
				// imageType is sent under the name "imagesize".
				params[4] = new PostParameter("imagesize", imageType);
				

				java.io.File docFile = new java.io.File(docFilePath);
				JSONObject jsonObj = client
						.multPartPost(Oauth2Config.getConvertPdfUrl(), params, "file", docFile, false).asJSONObject();
				ret = jsonObj.toString();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 根据OSS添加文件
	 * 
	 * @param accountId
	 * @param ossKey
	 * @param docName
	 * @param type
	 * @param isRealSign
	 * @return
	 */
	public String addFileByOssKey(String accountId, String ossKey, String docName, String type, int isRealSign) {
		String ret = "";
		// 算法
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		try {
			if (Oauth2Config.uploadType == 0) {
				// Eight parameters and no file part: an empty field name and a null file are
				// passed, and the document is named by ossKey under "url".
				PostParameter[] params = new PostParameter[8];
				params[0] = new PostParameter("token", token);
				params[1] = new PostParameter("md5", md5);
				params[2] = new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
				params[3] = new PostParameter("docName", docName);
				params[4] = new PostParameter("docType", type);
				params[5] = new PostParameter("url", ossKey);
				params[6] = new PostParameter("isRealSign", isRealSign);
				// Sent as "true" or "false"; it is "true" only after setConvertedPdf has been
				// called on this instance.
				params[7] = new PostParameter("isConvertedPdf", isConvertedPdf.toString());
				JSONObject jsonObj = client.multPartPost(Oauth2Config.saveFileUrl, params, "", null, false)
						.asJSONObject();
				ret = jsonObj.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 签章签署
	 * 
	 * @param accountId
	 * @param email
	 * @param docId
	 * @param sealId
	 * @param signType
	 * @param signPos
	 * @return
	 */
	public String signPDF(String accountId, String email, int docId, int sealId, int signType, PosBean signPos) {
		String ret = "";
		// 算法
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("docId", docId);
			content.put("sealId", sealId);
			content.put("email", email);
			content.put("signType", signType);
			// signPos must not be null; a null raises inside the try, is printed, and the method
			// returns "".
			content.put("posType", signPos.getPosType());
			content.put("key", signPos.getKey());
			content.put("posX", signPos.getPosX());
			content.put("posY", signPos.getPosY());
			content.put("posPage", signPos.getPosPage());

			JSONObject jsonObj = client.postBody(Oauth2Config.signUrl, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 获取待签署文件的hash摘要
	 * 
	 * @param accountId
	 * @param email
	 * @param hash
	 * @return
	 */
	public String signHash(String accountId, String email, String hash) {
		String ret = "";
		// 算法
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("hash", hash);
			content.put("email", email);
	
			// Unlike the form-based signHash overload, this one posts the hash and email directly
			// as a JSON body.
			JSONObject jsonObj = client.postBody(Oauth2Config.signHashUrl, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 获取文件下载Url
	 * 
	 * @return
	 */
	public String getFileDownUrl(String accountId, String key) {
		String ret = "";
		// 算法
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			// The file key goes under "fileKey", with the usual token, md5 and device id.
			content.put("fileKey", key);	
			JSONObject jsonObj = client.postBody(Oauth2Config.downFileUrl, content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 网页签署PDF
	 * 
	 * @param accountId
	 * @param docId
	 * @param sealId
	 * @return
	 */
	public String signPDF(String accountId, int docId, int sealId) {
		// 签署模板{equipId, sealId, docId, md5, token }
		Map<String, String> params = new HashMap<String, String>();
		// Builds form fields only; the token and md5 are embedded for the browser to submit to
		// signUrl.
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		params.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
		params.put("sealId", sealId + "");
		params.put("docId", docId + "");
		params.put("md5", md5);
		params.put("token", token);
		// Posts with method "post"; "submit" is passed as the last argument to buildForm.
		String strSubmit = EsignSubmit.buildForm(params, Oauth2Config.signUrl, "post", "submit");
		return strSubmit;
	}

	/**
	 * PDF签章页面跳转登陆
	 * 
	 * @param email
	 * @param docId
	 * @param loginType
	 * @return
	 */
	public String signLoginPDFPage(String email, int docId, int loginType) {
		// 签署入口{equipId,loginType, docId, email }
		Map<String, String> params = new HashMap<String, String>();
		// This login entry form carries no token or md5, only the device id, loginType, docId and
		// email.
		params.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
		params.put("loginType", loginType + "");
		params.put("docId", docId + "");
		params.put("email", email);
		String strSubmit = EsignSubmit.buildForm(params, Oauth2Config.signLoginUrl, "post", "submit");
		return strSubmit;
	}

	/**
	 * 本地签署
	 * 
	 * @param accountId
	 * @param email
	 * @param srcPdfFile
	 * @param desPdfFile
	 * @param sealId
	 * @param signType
	 * @param signPos
	 * @return
	 */
	public String localSignPDF(String accountId, String email, String srcPdfFile, String desPdfFile, int sealId,
			int signType, PosBean signPos) {
		// A new LocalFile is created for each call, and all arguments pass through unchanged.
		return new LocalFile().localSignPDF(accountId, email, srcPdfFile, desPdfFile, sealId, signType, signPos);
	}

	private String returnResult(int errCode, String retMsg) {
		try {
			retJsonObject.put("errShow", true);
			retJsonObject.put("errCode", errCode);
			if (errCode == 0) {
				retJsonObject.put("msg", "");
			} else {
				retJsonObject.put("msg", ErrorConstant.getErrMsg(errCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retJsonObject.toString();
	}

	/**
	 * 网页电子签署获取hash
	 * 
	 * @param accountId
	 * @param docId
	 * @param sealId
	 * @return
	 */
	public String signHash(String accountId, int docId, int sealId) {
		// Same fields as the form-based signPDF, but the form targets signHashUrl.
		Map<String, String> params = new HashMap<String, String>();
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		params.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
		params.put("sealId", sealId + "");
		params.put("docId", docId + "");
		params.put("md5", md5);
		params.put("token", token);
		String strSubmit = EsignSubmit.buildForm(params, Oauth2Config.signHashUrl, "post", "submit");
		return strSubmit;
	}

	
	public static void main(String[] args) {
		File file =new File();
		Account account  = new Account();
		account.login("demo_user@mail.example", "<password>", 0);
		PosBean pos1 = new PosBean();
		pos1.setPosX(100);
		pos1.setPosY(100);
		pos1.setPosPage("1");
		pos1.setPosType("1");
		System.out.println(file.localSignPDF("1001095", null, "D://1.pdf", "D://2.pdf", 0, 1, pos1));
	}
	
	/**
	 * 获取文件的下载地址
	 * @return
	 */
	public String getFileUrl(String fileKey){
		String url ="";
		try {
			// Only fileKey is sent, with no token, md5 or device id.
			JSONObject content = new JSONObject();
			content.put("fileKey", fileKey);
			JSONObject jsonObj = client.postBody(Oauth2Config.downFileUrl, content, false).asJSONObject();
			// Returns only the "downUrl" value; if that key is absent, get throws, the error is
			// printed, and "" is returned.
			url = jsonObj.get("downUrl").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * 上传文件
	 * @return
	 */
	public String uploadFile(String accountId,String docFilePath){
		// Not gated on uploadType: three signing parameters plus the file part, posted to
		// updateFileUrl.
		String ret ="";
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		try {
			PostParameter[] params = new PostParameter[3];		
			params[0] = new PostParameter("token", token);
			params[1] = new PostParameter("md5", md5);
			params[2] = new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			java.io.File docFile = new java.io.File(docFilePath);
			JSONObject jsonObj = client.multPartPost(Oauth2Config.updateFileUrl, params, "file", docFile, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 设置上传转换过的PDF，通过oss的方式
	 */
	public void setConvertedPdf(){
		// Nothing resets this flag, so every later addFileByOssKey call on this instance sends
		// "true".
		isConvertedPdf=true;
	}
}
