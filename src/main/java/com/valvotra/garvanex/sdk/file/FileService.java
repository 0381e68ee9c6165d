package com.valvotra.garvanex.sdk.file;

import com.valvotra.garvanex.result.file.ConvertResult;
import com.valvotra.garvanex.result.file.ConvertToImageResult;
import com.valvotra.garvanex.result.file.FileAddResult;
import com.valvotra.garvanex.result.file.SignPDFResult;

import garvanex.bean.PosBean;

/**
 * File operations against the platform: conversion, upload, server-side signing and download
 * links.
 */
public interface FileService {
    /*
     * 使用授权码，修改token值
     * 
     * @param code 道乐签平台系统参开发API时申请得到的authorization_code
     * 
     * @returns Return the token
     */
    String setLoginCode(String code);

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
    ConvertResult convert2Pdf(String accountId, String docFilePath, String doctype);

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
    FileAddResult addFile(String accountId, String docFilePath, String docName, String type,
            int isRealSign);

    /**
     * 生产环境请使用localSignPDF本地盖章，该方法会调用道乐签服务器
     * 用户将对已有的PDF文档进行数字签署，法律效力为entSign(部分用户)，自用印型印章无效。
     * 
     * @param accountId 发送者用户的Id,为用户在第三方系统中唯一标识
     * @param email 接收者的邮箱
     * @param docId 要签署的文档的id
     * @param sealId 个人签名的id
     * @param signType 签署类型。 1-手签，2－机器签
     * @param signPos 签名位置信息
     * @return SignPDFResult
     */
    SignPDFResult signPDF(String accountId, String email, int docId, int sealId,
            int signType, PosBean signPos);

    /**
     * 部分用户需要此接口才能调用localSignPDF 此方法仅为guest用户使用,其他用户可忽略
     * 
     * @param fileKey
     * @return
     */
    String getFileUrl(String fileKey);

    /**
     * 将PDF文档转换为PNG/JPG格式的图片
     * 
     * @param accountId 用户id
     * @param docFilePath 待签署的文档的本地存储路径
     * @param pages 想要转换的页码，多页之间用逗号连接。共有两种规则，也可以混合使用。<br>
     *        1),全部页：-1<br>
     *        2),奇数页：o 偶数页:e
     * @param imageType 图片像素
     * @return
     */
    ConvertToImageResult convertPdftoImage(String accountId, String docFilePath, String pages,
            String imageType);



}
