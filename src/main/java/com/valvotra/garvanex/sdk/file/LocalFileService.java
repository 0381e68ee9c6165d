package com.valvotra.garvanex.sdk.file;

import com.valvotra.garvanex.result.account.SealResult;
import com.valvotra.garvanex.result.file.SignPDFResult;
import com.valvotra.garvanex.result.quicksign.HashResult;
import com.valvotra.garvanex.result.sign.CountersignResult;
import com.valvotra.garvanex.result.sign.SignInfoResult;

import garvanex.bean.PosBean;
import garvanex.bean.WatermarkBean;

/**
 * Signing done with the document on the local side, plus hash signing and signature inspection;
 * overloads add a watermark, an SMS code or the seal's own data.
 */
public interface LocalFileService {
    /**
     * oauth2.0的授权登录方法
     * @param authorization_code 道乐签平台系统参开发API时申请得到的authorization_code
     * @return Return the token
     */
    String setLoginCode(String authorization_code);

    /**
     * 用户使用印章对PDF文档进行数字签署
     * 
     * @param accountId 发送者用户的Id,为用户在第三方系统中唯一标识
     * @param email 客户邮箱
     * @param srcPdfFile 待签署的PDF文件路径
     * @param desPdfFile 签署后PDF的路径
     * @param sealId 印章id
     * @param signType 签署类型 (1-手签，2－机器签)
     * @param signPos 签名位置信息
     * @return SignPDFResult
     */
    SignPDFResult localSignPDF(String accountId, String email, String srcPdfFile,
            String desPdfFile, int sealId, int signType, PosBean signPos);

    /**
     * 用户使用印章对PDF文档进行数字签署
     * 
     * @param accountId 发送者用户的Id,为用户在第三方系统中唯一标识
     * @param email 客户邮箱
     * @param srcPdfFile 待签署的PDF文件路径
     * @param desPdfFile 签署后PDF的路径
     * @param sealId 印章id
     * @param signType 签署类型 (1-手签，2－机器签)
     * @param signPos 签名位置信息
     * @param identifyCode 短信验证码
     * @return SignPDFResult
     */
    SignPDFResult localSignPDF(String accountId, String email, String srcPdfFile,
            String desPdfFile, int sealId, int signType, PosBean signPos, String identifyCode);

    /**
     * 用户使用印章对PDF文档进行数字签署
     * 
     * @param accountId 发送者用户的Id,为用户在第三方系统中唯一标识
     * @param email 客户邮箱
     * @param srcPdfFile 待签署的PDF文件路径
     * @param desPdfFile 签署后PDF的路径
     * @param sealId 个人签名的id
     * @param signType 签署类型。1-手签，2－机器签
     * @param signPos 签名位置信息
     * @param watermark 水印信息
     * @return SignPDFResult
     */
    SignPDFResult localSignPDF(String accountId, String email, String srcPdfFile,
            String desPdfFile, int sealId, int signType, PosBean signPos, WatermarkBean watermark);

    /**
     * 用户使用印章对PDF文档进行数字签署
     * 
     * @param accountId 发送者用户的Id,为用户在第三方系统中唯一标识
     * @param email 客户邮箱
     * @param srcPdfFile 待签署的PDF文件路径
     * @param desPdfFile 签署后PDF的路径
     * @param sealId 个人签名的id
     * @param signType 签署类型。1-手签，2－机器签
     * @param signPos 签名位置信息
     * @param watermark 水印信息
     * @param identifyCode 短信验证码
     * @return SignPDFResult
     */
    SignPDFResult localSignPDF(String accountId, String email, String srcPdfFile,
            String desPdfFile, int sealId, int signType, PosBean signPos,
            WatermarkBean watermark, String identifyCode);

    /**
     * 用户使用印章对PDF文档进行数字签署
     * 
     * @param accountId 发送者用户的Id,为用户在第三方系统中唯一标识
     * @param email 客户邮箱
     * @param srcPdfFile 待签署的PDF文件路径
     * @param desPdfFile 签署后PDF的路径
     * @param sealData 印章信息JSON（certB64、certId、sesealId、data）
     * @param signType 签署类型。1-手签，2－机器签
     * @param signPos 签名位置信息
     * @return SignPDFResult
     */
    SignPDFResult localSignPDF(String accountId, String email, String srcPdfFile,
            String desPdfFile, String sealData, int signType, PosBean signPos);

    /**
     * 签名Hash摘要
     * 
     * @param accountId 用户id
     * @param email 客户邮箱
     * @param hash 生成的PDF文档的content部分的hash摘要
     * @return CountersignResult
     */
    CountersignResult signHash(String accountId, String email, String hash);

    /**
     * 生成PDF文档并计算Hash摘要内容
     * 
     * @param sealResult 印章信息
     * @param srcPdfPath 文件本地路径
     * @param desPdfPath 生成的待签名PDF的路径
     * @param signPos 签名位置信息
     * @param signType 签署类型。 1-手签，2－机器签
     * @return HashResult
     */
    HashResult localHashPDF(SealResult sealResult, String srcPdfPath, String desPdfPath,
            PosBean signPos, int signType);

    /**
     * 将签名数据合成到localHashPDF生成的文件
     * 
     * @param signData 签名数据：对localHashPDF所得摘要的签名
     * @param srcPdfFile localHashPDF生成的文件
     * @param dstPdfFile 签名后PDF的路径
     * @param fieldName 占位签名域名称，可为空
     * @return SignPDFResult
     */
    SignPDFResult localMergePDF(String signData, String srcPdfFile, String dstPdfFile, String fieldName);

    /**
     * 获取一个传入的PDF文档的签名信息
     * 
     * @param srcPdfPath 待获取签名信息的PDF文档
     * @return SignInfoResult
     */
    SignInfoResult getSignInfoForPDF(String srcPdfPath);


    /**
     * Sets the timestamp authority URL used by signing calls.
     */
    void setTsa_url(String tsa_url);
}
