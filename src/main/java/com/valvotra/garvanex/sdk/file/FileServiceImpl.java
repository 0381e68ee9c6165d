/*
 * Handles documents on the platform: converting a file to PDF, uploading a file to get a document
 * id, signing a stored PDF on the server, looking up a download URL, and rendering a PDF as
 * images. The three upload methods send multipart posts with the local file under the part name
 * file, and return null unless Oauth2Config.uploadType is 0. signPDF and getFileUrl post JSON
 * bodies instead. Account-bound calls first obtain a token via getToken and send it with an MD5 of
 * equipId plus that token. Replies are mapped onto result classes through JsonMapper, and failures
 * inside the try block become null, or an empty string for getFileUrl.
 */
package com.valvotra.garvanex.sdk.file;

import com.valvotra.garvanex.result.file.ConvertResult;
import com.valvotra.garvanex.result.file.ConvertToImageResult;
import com.valvotra.garvanex.result.file.FileAddResult;
import com.valvotra.garvanex.result.file.SignPDFResult;

import java.io.File;

import org.apache.commons.lang.StringUtils;

import garvanex.Oauth2;
import garvanex.bean.PosBean;
import garvanex.model.PostParameter;
import org.json.JSONObject;
import garvanex.util.JsonMapper;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

/**
 * oauth2.0的file接口实现类
 */
public class FileServiceImpl extends Oauth2 implements FileService {

    private static final long serialVersionUID = 756333324801393245L;

    /**
     * Set by setLoginCode before the code is exchanged for a token.
     */
    protected String code;

    /*
     * 使用授权码，修改token值
     * 
     * @param code 道乐签平台系统参开发API时申请得到的authorization_code
     * 
     * @returns Return the token
     */
    public String setLoginCode(String code) {
        // Stores the code, then returns whatever the inherited getTokenByCode yields for it.
        this.code = code;
        return this.getTokenByCode(code);
    }

    /*
     * 将非PDF文件转换为道乐签的PDF文档,如果文档类型未知则传入null
     * 
     * @param accountId 用户id
     * 
     * @param docFilePath 待签署的文档的本地存储路径
     * 
     * @param doctype 文档类型
     * 
     * @returns ConvertResult
     */
    public ConvertResult convert2Pdf(String accountId, String docFilePath, String doctype) {
        // The token and digest are computed before the uploadType check and outside the try. So
        // getToken runs even when the method then returns null, and its exceptions reach the
        // caller.
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(this.equipId + token);
        try {
            //仅支持uploadType为0的上传方式
            if (Oauth2Config.uploadType != 0) {
                return null;
            }
            // A missing doctype is sent as an empty string, so the parameter is always present.
            if (StringUtil.isNull(doctype))
                doctype = "";
            // saveToDisk is fixed at 1 for every conversion; the device id follows the usual
            // client_equipId-else-equipId choice.
            PostParameter[] params = new PostParameter[] {new PostParameter("token", token),
                    new PostParameter("md5", md5),
                    new PostParameter("equipId",
                            StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId),
                    new PostParameter("doctype", doctype), new PostParameter("saveToDisk", 1)}; //不使用OSS
            File docFile = new File(docFilePath);
            JSONObject jsonObj = client.multPartPost(Oauth2Config.ConvertDocUrl, params, "file",
                    docFile, false).asJSONObject();
            String ret = jsonObj.toString();
            ConvertResult result = JsonMapper.nonDefaultMapper().fromJson(ret, ConvertResult.class);
            return result;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /*
     * 用户上传的文件保存在道乐签平台服务器,并生成该文件的文档ID。
     * 
     * @param accountId 用户id
     * 
     * @param docFilePath 待签署的文档的本地存储路径
     * 
     * @param docName 文档名
     * 
     * @param type 文档类型
     * 
     * @param isRealSign 是否是实名签署。0为非实名，1为实名
     * 
     * @returns FileAddResult
     */
    public FileAddResult addFile(String accountId, String docFilePath, String docName, String type,
            int isRealSign) {

        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(this.equipId + token);
        try {
            //仅支持uploadType为0的上传方式
            if (Oauth2Config.uploadType != 0) {
                return null;
            }
            // type is sent under the key docType, and isRealSign passes through unchanged; the
            // interface documents 0 as non-real-name and 1 as real-name.
            PostParameter[] params =
                    new PostParameter[] {
                            new PostParameter("token", token),
                            new PostParameter("md5", md5),
                            new PostParameter("equipId",
                                    StringUtil.isNull(this.client_equipId) ? this.equipId
                                            : this.client_equipId),
                            new PostParameter("docName", docName),
                            new PostParameter("docType", type),
                            new PostParameter("isRealSign", isRealSign)};
            File docFile = new File(docFilePath);

            JSONObject jsonObj = client.multPartPost(Oauth2Config.saveFileUrl, params, "file",
                    docFile, false).asJSONObject();
            String ret = jsonObj.toString();
            FileAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, FileAddResult.class);
            return result;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 用户使用印章对已有的PDF文档进行数字签署,法律效力为entSign，自用印型印章无效。
     * 
     * @param accountId 发送者用户的Id,为用户在第三方系统中唯一标识
     * @param email 接收者的邮箱
     * @param docId 要签署的文档的id
     * @param sealId 个人签名的id
     * @param signType 签署类型。 1-手签，2－机器签
     * @param signPos 签名位置信息
     * @return SignPDFResult
     */
    public SignPDFResult signPDF(String accountId, String email, int docId, int sealId,
            int signType, PosBean signPos) {
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(this.equipId + token);
        JSONObject content = new JSONObject();

        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId",
                    StringUtil.isNull(this.client_equipId) ? this.equipId : this.client_equipId);
            content.put("docId", docId);
            content.put("sealId", sealId);

            content.put("email", email);
            content.put("signType", signType);

            // Position fields are copied flat from signPos into the body. A null signPos throws at
            // this line, which the catch turns into a null result.
            content.put("posType", signPos.getPosType());
            content.put("key", signPos.getKey());
            content.put("posX", signPos.getPosX());
            content.put("posY", signPos.getPosY());
            content.put("posPage", signPos.getPosPage());
            JSONObject jsonObj = client.postBody(Oauth2Config.signUrl, content, false)
                    .asJSONObject();
            String ret = jsonObj.toString();
            SignPDFResult result = JsonMapper.nonDefaultMapper().fromJson(ret, SignPDFResult.class);
            return result;

        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 部分用户需要此接口才能调用localSignPDF 此方法仅为第三方GUEST用户使用,其他用户可忽略
     * 
     * @param fileKey
     * @return
     */
    public String getFileUrl(String fileKey) {
        // Starts empty so that any failure returns an empty string instead of null. This includes
        // a reply without downUrl, since org.json's get throws for a missing key.
        String url = "";
        try {
            JSONObject content = new JSONObject();
            // No token, md5 or device id is sent; the fileKey alone identifies the file.
            content.put("fileKey", fileKey);
            JSONObject jsonObj = client.postBody(Oauth2Config.downFileUrl, content,
                    false).asJSONObject();
            url = jsonObj.get("downUrl").toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 将PDF文档转换为PNG格式的图片
     * 
     * @param accountId 用户id
     * @param docFilePath 待签署的文档的本地存储路径
     * @param pages 想要转换的页码，多页之间用逗号连接。共有两种规则，也可以混合使用。<br>
     *        1),全部页：-1<br>
     *        2),奇数页：o 偶数页:e
     * @param imageType 图片像素
     * @return
     */
    public ConvertToImageResult convertPdftoImage(String accountId, String docFilePath,
            String pages, String imageType) {
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(this.equipId + token);
        // Blank pages (null, empty or whitespace, per StringUtils.isBlank) default to -1, which
        // the interface documents as all pages. For example, pages "  " is sent as -1. This runs
        // before the try, so it applies even when the method later returns null.
        if (StringUtils.isBlank(pages))
            pages = "-1";

        try {
            //仅支持uploadType为0的上传方式
            if (Oauth2Config.uploadType != 0) {
                return null;
            }
            // saveto-oss is fixed at 0 and imageType is sent under the key imagesize. Unlike the
            // other uploads, the target URL comes from the method getConvertPdfUrl() rather than a
            // field.
            PostParameter[] params =
                    new PostParameter[] {
                            new PostParameter("token", token),
                            new PostParameter("md5", md5),
                            new PostParameter("equipId",
                                    StringUtil.isNull(this.client_equipId) ? this.equipId
                                            : this.client_equipId),
                            new PostParameter("pages", pages),
                            new PostParameter("saveto-oss", 0),
                            new PostParameter("imagesize", imageType)}; //不使用OSS
            File docFile = new File(docFilePath);
            JSONObject jsonObj = client.multPartPost(Oauth2Config.getConvertPdfUrl(), params,
                    "file", docFile, false).asJSONObject();
            String ret = jsonObj.toString();
            ConvertToImageResult result = JsonMapper.nonDefaultMapper().fromJson(ret,
                    ConvertToImageResult.class);
            return result;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
