/*
 * Signs local PDF files with a seal and certificate, either in one call or in two phases. The
 * one-call localSignPDF gets the account's seal list through Account and builds a Signature. The
 * private signPdf then prepares the shared signImpl, hashes the document with SHA-1, has File sign
 * that hash remotely, embeds the result and leaves the signed bytes in outByte. In the two-phase
 * path, localHashPDF prepares the document and returns its hash, then the three-argument
 * localSignPDF embeds an externally produced signature. Public methods answer with returnResult's
 * JSON, and signImpl, outByte, hashB64 and retJsonObject persist between calls on one instance.
 */
package garvanex.model;

import com.tsign.tgpdfsign.sign.PdfSignImpl;
import com.tsign.tgpdfsign.signature.Signature;

import java.io.FileOutputStream;
import java.security.MessageDigest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;


import garvanex.Oauth2;
import garvanex.bean.PosBean;
import garvanex.constant.ErrorConstant;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.Base64;
import garvanex.util.StringUtil;
import garvanex.util.XmlUtil;

/**
 * 
 * LocalFile 本地文件签署
 * 
 * 
 */
public class LocalFile extends Oauth2 {

    /**
     * Login code for later requests; when non-empty it is passed to each Account and File created
     * in this class so they use it too.
     */
    protected String code;

    /**
     * setLoginCode 描述：设置code
     * 
     * @return String 返回类型
     * @param code
     */
    public String setLoginCode(String code) {
        // Stored before the token exchange so later signing calls reuse the same code; the
        // returned string is whatever getTokenByCode gives.
        this.code = code;
        return getTokenByCode(code);
    }

    /**
     * 
     * localSignPDF 描述：本地签章
     * 
     * @param accountId
     *            客户唯一标识
     * @param email
     *            客户邮箱
     * @param srcPdfFile
     *            pdf文件路径
     * @param signType
     *            签署类型 4:关键字多点签
     * @param signPos
     *            签署对象
     * @return
     */
    public String localSignPDF(String accountId, String email, String srcPdfFile, String desPdfFile, int sealId,
            int signType, PosBean signPos) {
        // 0 means success; any other value becomes errCode in the JSON from returnResult.
        int errCode = 0;
        // Types outside 1..4 fall back to 1, e.g. 0 or 7 become 1; only 4 takes the keyword branch
        // below.
        if (signType <= 0 || signType > 4) {
            signType = 1;
        }
        // 签署参数检查
        if (accountId == null || srcPdfFile == null) {
            // Fails before any network call, with the JSON built by returnResult.
            errCode = ErrorConstant.PARAM_INVALIDATE;
            return this.returnResult(errCode, null);
        }
        // 获取签署坐标
        String posPage = signPos.getPosPage();
        float posX = signPos.getPosX();
        float posY = signPos.getPosY();

        // A fresh Account per call; it carries the stored login code only when setLoginCode was
        // called earlier.
        Account account = new Account();
        if (!StringUtil.isNull(code)) {
            account.setLoginCode(code);
        }
        // Non-positive ids become -1 before the list request, so 0 and -5 are sent the same way.
        if (sealId <= 0) {
            sealId = -1;
        }
        String strRetcode = account.getSealList(accountId, "", "", sealId);
        String certB64 = "";
        String Sid = "";
        String certId = "";
        String sealData = "";
        try {
            JSONObject obj = new JSONObject(strRetcode);
            JSONArray sealsobj = obj.getJSONArray("seals");

            // Each pass overwrites the four seal values and the loop stops at the first seal with
            // isDefault 1, so the default seal wins; without one the last seal in the list is
            // used. An empty list leaves sealData empty, and a missing key throws and ends as
            // SIGN_PDF_FAILED.
            for (int i = 0; i < sealsobj.length(); i++) {
                JSONObject sealobj = (JSONObject) sealsobj.get(i);

                Sid = sealobj.getString("sesealId");
                sealData = sealobj.getString("data");
                certId = sealobj.getString("certId");
                certB64 = sealobj.getString("certB64");

                if (sealobj.getInt("isDefault") == 1) {
                    break;
                }
            }
            // 根据印章图片数据
            if (StringUtil.isNull(sealData)) {
                errCode = ErrorConstant.SESEAL_NOTEXIST;
            } else {
                if (StringUtil.isNull(certB64)) {
                    // 证书信息有误
                    errCode = ErrorConstant.CERT_NOTEXIST;
                } else {

                    if (signType != 4) {
                        // 签署
                        Signature signature = new Signature(signType, posPage, posX, posY);
                        signature.setCertB64(certB64);
                        signature.setSid(Sid);
                        signature.setCertId(certId);
                        signature.setSealData(sealData);
                        errCode = this.signPdf(signature, accountId, email, srcPdfFile, null);
                    } else {
                        // 进行关键字多签
                        // 检索关键字，获取签署坐标
                        this.signImpl.setReader(srcPdfFile, "");
                        String keyPos = this.signImpl.SearchKeyword(signPos.getKey());
                        if (!StringUtil.isNull(keyPos)) {
                            // 签署
                            String[] pos = keyPos.split("\\|");
                            String[] loc = null;
                            // Cleared so output left by an earlier call is not taken as input for
                            // the first keyword signature.
                            this.outByte = null;
                            for (int i = 0; i < pos.length; i++) {
                                loc = pos[i].trim().split(",");
                                if (loc.length != 3) {
                                    continue;
                                }
                                Signature signature = new Signature(1, loc[0], Float.parseFloat(loc[1]),
                                        Float.parseFloat(loc[2]));
                                signature.setCertB64(certB64);
                                signature.setSid(Sid);
                                signature.setCertId(certId);
                                signature.setSealData(sealData);
                                // The first signature reads the source file and each later one
                                // signs the bytes produced by the previous pass, so all signatures
                                // build up in one document.
                                if (this.outByte == null) {
                                    errCode = this.signPdf(signature, accountId, email, srcPdfFile, null);
                                } else {
                                    errCode = this.signPdf(signature, accountId, email, null, this.outByte);
                                }
                                // Stops at the first failing signature and keeps its code, so no
                                // destination file is written.
                                if (errCode != 0) {
                                    break;
                                }
                            }
                        } else {
                            // 未找到该关键字
                            errCode = 5145;
                        }
                    }
                    if (errCode == 0) {
                        // Only a fully successful signing writes the destination, creating or
                        // overwriting it with outByte.
                        try (FileOutputStream fos = new FileOutputStream(desPdfFile)) {
                            fos.write(this.outByte);
                        }
                    }
                }

            }
            // A new object drops fields left by an earlier call, such as signHash from
            // localHashPDF, before returnResult adds the error fields.
            this.retJsonObject = new JSONObject();
        } catch (Exception e) {
            // Any exception, including unreadable seal-list JSON or a failed file write, ends as
            // SIGN_PDF_FAILED.
            e.printStackTrace();
            // 签署失败（如印章列表读取失败）
            errCode = ErrorConstant.SIGN_PDF_FAILED;
        }
        return this.returnResult(errCode, null);
    }

    /**
     * returnResult 设置返回JSON参数
     * 
     * @return String 返回类型
     * @param errCode
     * @param retMsg
     */
    private String returnResult(int errCode, String retMsg) {
        // Created on first use; the public methods that reset it first get a reply holding only
        // these fields plus any they added.
        if (this.retJsonObject == null) {
            this.retJsonObject = new JSONObject();
        }
        try {
            // errShow is always true; errCode 0 gives an empty msg, any other code the text from
            // ErrorConstant.getErrMsg.
            this.retJsonObject.put("errShow", true);
            this.retJsonObject.put("errCode", errCode);
            if (errCode == 0) {
                this.retJsonObject.put("msg", "");
            } else {
                this.retJsonObject.put("msg", ErrorConstant.getErrMsg(errCode));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.retJsonObject.toString();
    }

    /** 签署 */
    private PdfSignImpl signImpl = new PdfSignImpl();
    /** 返回结果 */
    private JSONObject retJsonObject;
    /** 输出文件 */
    private byte[] outByte;
    /** 文件摘要 */
    private String hashB64;

    /**
     * signPdf 描述：Pdf签章
     * 
     * @param sign
     *            签章参数实体类
     * @param accountId
     *            客户唯一标识
     * @param email
     *            客户邮箱
     * @param srcFilePath
     *            源文件路径
     * @param filebytes
     *            源文件数据
     * @return
     */
    private int signPdf(Signature sign, String accountId, String email, String srcFilePath, byte[] filebytes) {
        // Each step assigns its result here; a positive value ends the method with that code, and
        // after full success it holds AddSignData's result.
        int retcode = 10000;
        try {

            // A non-empty path takes precedence; filebytes is read only when the path is null or
            // empty, as in the keyword loop after its first signature.
            if (StringUtil.isNull(srcFilePath) == false) {
                if ((retcode = this.signImpl.setReader(srcFilePath, "")) > 0) {
                    return retcode;
                }
            }
            if (StringUtil.isNull(srcFilePath) && (retcode = this.signImpl.setReaderByte(filebytes)) > 0) {
                return retcode;
            }
            // Order matters: signature info is set on the opened reader before the stamper is
            // created, and the content bytes are taken after that.
            if ((retcode = this.signImpl.SetSignatureInfo(sign.ToSignXMLString())) > 0) {
                return retcode;
            }
            if ((retcode = this.signImpl.CreateSignStamper()) > 0) {
                return retcode;
            }
            byte[] fileContentBytes = this.signImpl.GetFileContentBytes();
            // 获取签名数据
            byte[] result = null;
            // 签名使用摘要算法：SHA1
            MessageDigest md = MessageDigest.getInstance("sha-1");
            md.update(fileContentBytes);
            result = md.digest();
            // Base64编码，并取出相应字符串
            java.util.Base64.Encoder b64encoder = java.util.Base64.getEncoder();
            // This local variable shadows the hashB64 field, so this path leaves the field
            // unchanged.
            String hashB64 = b64encoder.encodeToString(result);
            sign.setHashB64(hashB64);
            // 签名服务器进行签名
            File file = new File();
            if (!StringUtil.isNull(code)) {
                file.setLoginCode(code);
            }
            String strRetcode = file.signHash(accountId, email, sign.getHashB64());
            JSONObject obj = new JSONObject(strRetcode);
            // The reply's errCode is compared as a string and any nonzero code is returned as the
            // result; a missing key throws and ends as SIGN_PDF_FAILED.
            if (!obj.getString("errCode").equals("0")) {
                return obj.getInt("errCode");
            }
            sign.setSignResult(obj.getString("signResult"));
            // Embeds the remote signature together with the same hash that was sent for signing.
            if ((retcode = this.signImpl.AddSignData(sign.getSignResult(), sign.getHashB64())) > 0) {
                return retcode;
            }
            // 获取签署时间
            sign.setSignDate(this.signImpl.GetSignDate());
            // 获取签完章后文件字节数据
            this.outByte = this.signImpl.GetOutputByte();
        } catch (Exception e) {
            e.printStackTrace();
            // 签署失败（如摘要签名的应答无法读取）
            retcode = ErrorConstant.SIGN_PDF_FAILED;
        }

        return retcode;
    }

    /**
     * 
     * signPdf 描述：Pdf签章
     * 
     * @param signData
     *            签名结果
     * @param srcFilePath
     *            源文件路径
     * @return
     */
    private int signPdf(String signData, String srcFilePath, byte[] filebytes) {
        // Unlike the other signPdf, this sets no signature info and creates no stamper: it opens
        // the file at srcFilePath, hashes its content bytes and embeds signData.
        int retcode = 10000;
        try {

            if (StringUtil.isNull(srcFilePath) == false) {
                if ((retcode = this.signImpl.setReader(srcFilePath, "")) > 0) {
                    return retcode;
                }
            }

            byte[] fileContentBytes = this.signImpl.GetFileContentBytes();
            // 获取签名数据
            byte[] result = null;
            // 签名使用摘要算法：SHA1
            MessageDigest md = MessageDigest.getInstance("sha-1");
            // Hash is computed the same way as in hashPdf, SHA-1 then Base64, so AddSignData gets
            // the digest of the current content next to signData.
            md.update(fileContentBytes);
            result = md.digest();
            // Base64编码，并取出相应字符串
            java.util.Base64.Encoder b64encoder = java.util.Base64.getEncoder();
            String hashB64 = b64encoder.encodeToString(result);

            if ((retcode = this.signImpl.AddSignData(signData, hashB64)) > 0) {
                return retcode;
            }

            // 获取签完章后文件字节数据
            this.outByte = this.signImpl.GetOutputByte();
        } catch (Exception e) {
            e.printStackTrace();
            // 签名结果合成失败
            retcode = ErrorConstant.SIGN_PDF_FAILED;
        }

        return retcode;
    }

    /** 文件摘要计算 */
    private int hashPdf(Signature sign, String srcFilePath, String desFilePath, byte[] filebytes) {
        int retcode = 10000;
        try {

            if (StringUtil.isNull(srcFilePath) == false) {
                if ((retcode = this.signImpl.setReader(srcFilePath, "")) > 0) {
                    return retcode;
                }
            }
            if (StringUtil.isNull(srcFilePath) && (retcode = this.signImpl.setReaderByte(filebytes)) > 0) {
                return retcode;
            }
            if ((retcode = this.signImpl.SetSignatureInfo(sign.ToSignXMLString())) > 0) {
                return retcode;
            }
            // The prepared document goes to desFilePath; its hash is kept below for localHashPDF
            // to return.
            if ((retcode = this.signImpl.CreateSignTempStamper(desFilePath)) > 0) {
                return retcode;
            }
            byte[] fileContentBytes = this.signImpl.GetFileContentBytes();
            // 获取签名数据
            byte[] result = null;
            // 签名使用摘要算法：SHA1
            MessageDigest md = MessageDigest.getInstance("sha-1");
            md.update(fileContentBytes);
            result = md.digest();
            // Base64编码，并取出相应字符串
            java.util.Base64.Encoder b64encoder = java.util.Base64.getEncoder();
            // Stored in the field because the return value is the error code.
            this.hashB64 = b64encoder.encodeToString(result);
        } catch (Exception e) {
            e.printStackTrace();
            // 摘要计算失败
            retcode = ErrorConstant.SIGN_HASH_FAILED;
        }

        return retcode;
    }

    /**
     * 
     * localHashPDF 描述：本地文件摘要计算
     * 
     * @param seSealData
     *            签名数据
     * @param srcPdfPath
     *            源文件路径
     * @param desPdfPath
     *            目标文件路径
     * @param signPos
     *            签章对象
     * @return
     */
    public String localHashPDF(String seSealData, String srcPdfPath, String desPdfPath, PosBean signPos) {
        int errCode = 0;
        // 签署参数检查
        int signType = 1;
        // Missing seal data or source path fails at once.
        if (seSealData == null || srcPdfPath == null) {
            errCode = ErrorConstant.PARAM_INVALIDATE;
            return this.returnResult(errCode, null);
        }
        // 获取签署坐标
        String posPage = signPos.getPosPage();
        float posX = signPos.getPosX();
        float posY = signPos.getPosY();

        // 解析签署数据
        String certB64 = "";
        // Sid and certId are fixed to "0" here; only the certificate is taken from the caller's
        // seal data.
        String Sid = "0";
        String certId = "0";
        // Reset first so signHash, added below, is the only extra field in the reply.
        this.retJsonObject = new JSONObject();
        try {
            // seSealData must be Base64 of UTF-8 XML; bad Base64 or XML throws and ends as
            // SIGN_HASH_FAILED.
            byte[] seal_bytes = Base64.decode(seSealData);
            String seSealStr = new String(seal_bytes, "utf-8");
            Document doc = XmlUtil.parseStringToXML(seSealStr);
            Element root = doc.getDocumentElement();

            // Takes the trimmed text of the first cert element anywhere under the root, or "" when
            // there is none.
            certB64 = root.getElementsByTagName("cert").getLength() > 0 ? root.getElementsByTagName("cert").item(0)
                    .getTextContent().trim() : "";
            // 签名对象
            Signature signature = new Signature(signType, posPage, posX, posY);
            signature.setCertB64(certB64);
            signature.setSid(Sid);
            signature.setCertId(certId);
            signature.setSealData(seSealData);
            // 计算摘要
            errCode = this.hashPdf(signature, srcPdfPath, desPdfPath, null);
            if (errCode == 0) {
                // On success the reply holds signHash, the 28-character Base64 digest, plus
                // errShow true, errCode 0 and an empty msg.
                this.retJsonObject.put("signHash", this.hashB64);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // 印章数据无法解析
            errCode = ErrorConstant.SIGN_HASH_FAILED;
        }
        return this.returnResult(errCode, null);
    }

    /**
     * 
     * localSignPDF 描述：将签名结果合成到localHashPDF生成的文件
     * 
     * @param signData
     *            签名数据
     * @param srcPdfPath
     *            源文件路径
     * @param desPdfPath
     *            目标文件路径
     * @return
     */

    public String localSignPDF(String signData, String srcPdfPath, String desPdfPath) {
        int errCode = 0;
        // 签署参数检查

        if (signData == null || srcPdfPath == null) {
            errCode = ErrorConstant.PARAM_INVALIDATE;
            return this.returnResult(errCode, null);
        }

        // Reset so a signHash from an earlier localHashPDF on this instance does not appear in
        // this reply.
        this.retJsonObject = new JSONObject();
        try {
            // No bytes are passed; the content is read from srcPdfPath.
            errCode = this.signPdf(signData, srcPdfPath, null);
            if (errCode == 0) {
                // Written only on success, creating or overwriting desPdfPath.
                try (FileOutputStream fos = new FileOutputStream(desPdfPath)) {
                    fos.write(this.outByte);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Also covers a failed write of the destination file.
            errCode = ErrorConstant.SIGN_PDF_FAILED;
        }

        return this.returnResult(errCode, null);
    }

}
