package com.valvotra.garvanex.sdk.quicksign;

import com.valvotra.garvanex.result.BaseResult;
import com.valvotra.garvanex.result.quicksign.HashResult;

import garvanex.bean.OrganizeBean;
import garvanex.bean.PersonBean;
import garvanex.bean.PosBean;

/**
 * 快速盖章功能模块
 */
public interface QuickSignService {

    /**
     * 本地获取签名hash(模板印章)
     * 
     * @param accountId
     * 用户ID
     * @param certSN
     * 证书序列号
     * @param srcPdfFile
     * 签章源PDF文件
     * @param dstPdfFile
     *            目标PDF文件
     * @param signType
     *            签名类型 1，关键字；2，关键位置(坐标)；
     * @param signPos
     *            签名位置信息
     * @return HashResult 签名hash信息
     */
    HashResult quickLocalHashByCert(String accountId, String certSN, String srcPdfFile, String dstPdfFile, int signType,
            PosBean signPos);

    /**
     * 本地获取签名hash(模板印章)
     * 
     * @param accountId
     *            用户ID
     * @param certSN
     *            证书序列号
     * @param srcPdfFile
     *            签章源PDF文件
     * @param dstPdfFile
     *            目标PDF文件
     * @param signType
     *            签名类型 1，关键字；2，关键位置(坐标)；
     * @param signPos
     *            签名位置信息
     * @param sealId
     *            印章ID
     * @return HashResult 签名hash信息
     */
    HashResult quickLocalHashByCert(String accountId, String certSN, String srcPdfFile, String dstPdfFile, int signType,
            PosBean signPos, int sealId);

    /**
     * 本地模板印章盖章
     * 
     * @param accountId
     * 用户ID
     * @param fileName
     * 文件名称
     * @param pdfHash
     * PDF文件哈希值
     * @param customNum
     * 用户自定义编号
     * @param certSN
     * 用户使用的证书序列号
     * @param fieldName
     * 当使用关键字定位时，插入多个印章的关键字
     * @return
     * HTML页面数据
     */
    String quickLocalSignByCertPage(String accountId, String fileName, String pdfHash, String customNum, String certSN,
            String fieldName);

    /**
     * 获取盖章页面数据
     * 
     * @param accountId
     *            用户ID
     * @param customNum
     *            用户自定义编号
     * @param authType
     * @param sealType
     *            印章种类：0-左骑缝章；1-右骑缝章；2-个人签名(经办人)；3-企业印章(公章)；4-法人章；5-合同专用章；6-财务专用章；7-定时印；8-签署日期
     * @param signer
     *            签字/印章人
     * @param signerType
     *            签字/印章人类型：1-企业；2-个人
     * @return
     */
    String getSealPage(String accountId, String customNum, String authType, String sealType, String signer,
            int signerType);

    /**
     * 本地快速合成PDF文件的外部公共基础方法
     * 
     * @param signData
     *            签名数据
     * @param srcPdfFile
     *            签名源PDF的路径
     * @param dstPdfFile
     *            签名后PDF的路径
     * @return
     */
    BaseResult quickLocalMergePDF(String signData, String srcPdfFile, String dstPdfFile);

    /**
     * 本地快速合成PDF文件的外部公共基础方法：如果PDF本身有签名占位，则必须输入占位签名域名称
     * 
     * @param signData
     *            签名数据
     * @param srcPdfFile
     *            签名源PDF的路径
     * @param dstPdfFile
     *            签名后PDF的路径
     * @param fieldName
     * @return
     */
    BaseResult quickLocalMergePDF(String signData, String srcPdfFile, String dstPdfFile, String fieldName);

    /**
     * 快速云签（关键字定位）
     * 
     * @param accountId
     * 用户ID
     * @param customNum
     * 用户自定义编号
     * @param docId
     *            用户合同ID：用户合同ID
     * @param signPos
     *            关键字定位信息 数据类型：String（对象）[业务详细说明] 关键字定位信息，关键字定位：签名/盖章位于字符串的位置 关键字
     *            key："${Seal}" 关键字横坐标偏移量 posX：0 关键字纵坐标偏移量 posY：0 跨页定位 posPage:2（第二页） 准备签章，合成后， 跳转到用户
     *            redirectUrl 指定的页面
     * @param signType
     *            签名类型签名类型 signType： 1，客户端本地hash后签名（无sn串，需要额外参数，待定） 2，云盖章，服务端hash后签名
     *            3，服务端生成pdf后签名（无sn串） 4，客户端企业电子印章本地hash后签名（无sn串，需要额外参数，待定）
     * @param authType
     * 鉴权类型：1 密码；2 手机；3 touchID；4 指纹；5 本地数字证书
     * @param sealType
     *            印章种类：0-左骑缝章；1-右骑缝章；2-个人签名(经办人)；3-企业印章(公章)；4-法人章；5-合同专用章；6-财务专用章；7-定时印；8-签署日期
     * @param signer
     *            签字/印章人：无ID和名称则为企业法人章
     * @param signerType
     *            签字/印章人类型：1-企业；2-个人
     * @return HTML页面数据
     */
    String quickSignPDFPage(String accountId, String customNum, String docId, PosBean signPos, int signType,
            String authType, String sealType, String signer, int signerType);

    /**
     * 快速云签（参数传递）
     * 
     * @param accountId
     *            用户ID
     * @param customNum
     *            用户自定义编号
     * @param docId
     *            用户合同ID：用户合同ID
     * @param authType
     * 鉴权类型：1 密码；2 手机；3 touchID；4 指纹；5 本地数字证书
     * @param sealType
     * 印章种类：0-左骑缝章；1-右骑缝章；2-个人签名(经办人)；3-企业印章(公章)；4-法人章；5-合同专用章；6-财务专用章；7-定时印；8-签署日期
     * @param signer
     *            签字/印章人：无ID和名称则为企业法人章
     * @param signerType
     *            签字/印章人类型：1-企业；2-个人
     * @return HTML页面数据
     */
    String quickSignPDFPage(String accountId, String customNum, String docId, String authType, String sealType,
            String signer, int signerType);

    /**
     * 快速云签（参数传递）
     * 
     * @param accountId
     *            用户ID
     * @param customNum
     *            用户自定义编号
     * @param docId
     *            用户合同ID：用户合同ID
     * @param signPos
     *            前端定位 数据类型：String（对象）[业务详细说明] 签名/盖章基于那个位置（坐标） posType：0（页码定位）或1（关键字定位）
     *            posPage（页码定位）:哪页签章 posX：x坐标 posY：y坐标 key（关键字定位）：关键字 posX：x坐标 posY：y坐标
     *            posPage:2（第二页）
     * @param signType
     *            签名类型 签名类型 signType： 1，客户端本地hash后签名（无sn串，需要额外参数，待定） 2，云盖章，服务端hash后签名
     *            3，服务端生成pdf后签名（无sn串） 4，客户端企业电子印章本地hash后签名（无sn串，需要额外参数，待定）
     * @param authType
     * 鉴权类型：1 密码；2 手机；3 touchID；4 指纹；5 本地数字证书
     * @param sealType
     * 印章种类：0-左骑缝章；1-右骑缝章；2-个人签名(经办人)；3-企业印章(公章)；4-法人章；5-合同专用章；6-财务专用章；7-定时印；8-签署日期
     * @param person
     *            签字/印章人：个人
     * @return signData 最终的文件摘要
     */
    String quickSignPDFPage(String accountId, String customNum, String docId, PosBean signPos, int signType,
            String authType, String sealType, PersonBean person);

    /**
     * 快速云签（参数传递）
     * 
     * @param accountId
     *            用户ID
     * @param customNum
     *            用户自定义编号
     * @param docId
     *            用户合同ID：用户合同ID
     * @param signPos
     *            前端定位 数据类型：String（对象）[业务详细说明] 签名/盖章基于那个位置（坐标） posType：0（页码定位）或1（关键字定位）
     *            posPage（页码定位）:哪页签章 posX：x坐标 posY：y坐标 key（关键字定位）：关键字 posX：x坐标 posY：y坐标
     *            posPage:2（第二页）
     * @param signType
     *            签名类型 签名类型 signType： 1，客户端本地hash后签名（无sn串，需要额外参数，待定） 2，云盖章，服务端hash后签名
     *            3，服务端生成pdf后签名（无sn串） 4，客户端企业电子印章本地hash后签名（无sn串，需要额外参数，待定）
     * @param authType
     * 鉴权类型：1 密码；2 手机；3 touchID；4 指纹；5 本地数字证书
     * @param sealType
     * 印章种类：0-左骑缝章；1-右骑缝章；2-个人签名(经办人)；3-企业印章(公章)；4-法人章；5-合同专用章；6-财务专用章；7-定时印；8-签署日期
     * @param organize
     * 签字/印章人：公章
     * @return signData 最终的文件摘要
     */
    String quickSignPDFPage(String accountId, String customNum, String docId, PosBean signPos, int signType,
            String authType, String sealType, OrganizeBean organize);

    /**
     * 快速云签（参数传递）
     * 
     * @param accountId
     *            用户ID
     * @param customNum
     *            用户自定义编号
     * @param person
     *            签字/印章人：个人
     * @param docId
     *            用户合同ID：用户合同ID
     * @param authType
     * 鉴权类型：1 密码；2 手机；3 touchID；4 指纹；5 本地数字证书
     * @param sealType
     * 印章种类：0-左骑缝章；1-右骑缝章；2-个人签名(经办人)；3-企业印章(公章)；4-法人章；5-合同专用章；6-财务专用章；7-定时印；8-签署日期
     * @return signData 最终的文件摘要
     */
    String quickSignPDFPage(String accountId, String customNum, PersonBean person, String docId, String authType,
            String sealType);

    /**
     * 快速云签（参数传递）
     * 
     * @param accountId
     *            用户ID
     * @param customNum
     *            用户自定义编号
     * @param organize
     *            签字/印章人：公章
     * @param docId
     *            用户合同ID：用户合同ID
     * @param authType
     * 鉴权类型：1 密码；2 手机；3 touchID；4 指纹；5 本地数字证书
     * @param sealType
     * 印章种类：0-左骑缝章；1-右骑缝章；2-个人签名(经办人)；3-企业印章(公章)；4-法人章；5-合同专用章；6-财务专用章；7-定时印；8-签署日期
     * @return signData 最终的文件摘要
     */
    String quickSignPDFPage(String accountId, String customNum, OrganizeBean organize, String docId, String authType,
            String sealType);

    /**
     * 本地证书快速合同签名
     * 
     * @param accountId
     *            用户ID
     * @param customNum
     *            用户自定义编号
     * @param docId
     *            用户合同ID：用户合同ID
     * @param sealType
     *            印章种类
     * @return HTML页面数据
     */
    String quickSignPDFPageByCert(String accountId, String customNum, String docId, String sealType);

}
