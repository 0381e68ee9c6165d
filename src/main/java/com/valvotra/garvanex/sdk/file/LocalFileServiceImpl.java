/*
 * Signs PDF files on the local machine with a seal and certificate tied to an account, and
 * supports a two-step flow that hashes locally and merges a signature produced elsewhere. Each
 * public localSignPDF first works out the seal data, certificate and seal id. These come from the
 * account's seal list, from a watermarked temporary seal, or from a JSON string the caller
 * supplies. It then hands them to a private localSignPDF, which builds one Signature per position
 * and runs signPdf; signPdf hashes the prepared document with SHA-1, sends the hash to signHash
 * for a signature and embeds the reply. localHashPDF and localMergePDF split that sequence around
 * the signing step. One PdfSignImpl and the fields outByte, fieldName and code are shared by all
 * calls on an instance.
 */
package com.valvotra.garvanex.sdk.file;

import com.valvotra.garvanex.result.BaseResult;
import com.valvotra.garvanex.result.ResultUtil;
import com.valvotra.garvanex.result.account.SealListResult;
import com.valvotra.garvanex.result.account.SealResult;
import com.valvotra.garvanex.result.file.SignPDFResult;
import com.valvotra.garvanex.result.quicksign.HashResult;
import com.valvotra.garvanex.result.seal.MakeTempSealResult;
import com.valvotra.garvanex.result.seal.TempSealResult;
import com.valvotra.garvanex.result.sign.CountersignResult;
import com.valvotra.garvanex.result.sign.SignInfoResult;
import com.valvotra.garvanex.sdk.account.AccountService;
import com.valvotra.garvanex.sdk.account.AccountServiceImpl;
import com.valvotra.garvanex.sdk.account.MobileService;
import com.valvotra.garvanex.sdk.account.MobileServiceImpl;
import com.valvotra.garvanex.sdk.seal.WebSealService;
import com.valvotra.garvanex.sdk.seal.WebSealServiceImpl;
import com.valvotra.tgtext.util.Base64;
import com.tsign.tgpdfsign.sign.PdfSignImpl;
import com.tsign.tgpdfsign.sign.SignBean;
import com.tsign.tgpdfsign.sign.SignUtil;
import com.tsign.tgpdfsign.signature.Signature;

import java.io.FileOutputStream;
import java.security.MessageDigest;

import org.apache.commons.lang.StringUtils;


import garvanex.Oauth2;
import garvanex.bean.PosBean;
import garvanex.bean.WatermarkBean;
import garvanex.bean.WebSealBean;
import garvanex.constant.ErrorConstant;
import garvanex.model.File;
import org.json.JSONObject;
import garvanex.util.ImageUtils;
import garvanex.util.JsonMapper;
import garvanex.util.MD5Util;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

public class LocalFileServiceImpl extends Oauth2 implements LocalFileService {
    private static final long serialVersionUID = -3138464030625851249L;

    /**
     * Reused by every sign, hash and merge call. Each operation first loads a document into it
     * with setReader or setReaderByte, so its reader and stamper state belong to whichever call
     * ran last on this instance.
     */
    private PdfSignImpl signImpl = new PdfSignImpl();
    private AccountService accountService = new AccountServiceImpl();

    /**
     * Signed bytes from the last successful signPdf. Keyword mode feeds them back as the input of
     * the next hit, and the private localSignPDF writes them to the destination file once the
     * result code is 0.
     */
    private byte[] outByte;
    /**
     * Login code saved by setLoginCode. When non-empty it is passed to accountService before seals
     * are fetched, and to the File created in signPdf.
     */
    protected String code;
    /**
     * Signature field name read from signImpl by hashPdf after a temporary stamper is created.
     * localHashPDF copies it into its HashResult so the caller can hand it to localMergePDF.
     */
    private String fieldName=null;
    /**
     * Timestamp server URL, taken from Oauth2Config at first and replaceable through setTsa_url.
     * When blank, signPdf embeds the signature through the AddSignData overload that has no TSA
     * argument.
     */
    private String tsa_url = Oauth2Config.tsa_url;

    /**
     * Stores the code for later seal lookups and returns whatever the inherited getTokenByCode
     * yields for it.
     */
    @Override
    public String setLoginCode(String code) {
        this.code = code;
        return getTokenByCode(code);
    }

    /**
     * Signs with a seal chosen from the account's seal list. Failed validation, a missing seal or
     * a missing certificate returns an error result. Any exception inside the try, including a
     * null list from getSealList, makes the method return null.
     */
    @Override
    public SignPDFResult localSignPDF(String accountId, String email,String srcPdfFile, String desPdfFile, int sealId,int signType, PosBean signPos) {
        SignPDFResult result=null;
        // 印章类型处理
        if (signType <= 0 || signType > 4) {
            // Out-of-range types fall back to 1: 0 or 7 becomes 1, while 1 to 4 pass unchanged.
            // Type 4 selects keyword placement in the private overload.
            signType = 1;
        }
        // Only accountId and srcPdfFile are required here. signPos is read on the next lines
        // outside the try, so a null position throws instead of returning an error result.
        if (accountId == null || srcPdfFile == null) {
            return new SignPDFResult(ErrorConstant.PARAM_INVALIDATE, ErrorConstant.getErrMsg(ErrorConstant.PARAM_INVALIDATE));
        }
        float posX = signPos.getPosX();
        float posY = signPos.getPosY();

        // Refreshes the account service's login code on every call, so the seal lookup uses the
        // latest code from setLoginCode.
        if(!StringUtil.isNull(code)){
            accountService.setLoginCode(code);
        }
        // 章ID处理
        if (sealId <= 0) {
            // Any non-positive id, e.g. 0, is sent to getSealList as -1; positive ids pass through
            // unchanged.
            sealId = -1;
        }
        // The list is fetched outside the try, so an exception from getSealList reaches the caller
        // instead of becoming null.
        SealListResult sealList = accountService.getSealList(accountId, "", "",sealId);
        String certB64 = "";
        String Sid = "";
        String certId = "";
        String sealData = "";
        try {
            // Every seal overwrites the four values, and the loop stops at the first default seal.
            // So the default wins, and otherwise the last seal does: for [A, B(default), C] B is
            // used, and for [A, C] with no default C is used.
            for (SealResult seal : sealList.getSeals()) {
                Sid = String.valueOf(seal.getSesealId());
                sealData = seal.getData();
                certId = seal.getCertId();
                certB64 = seal.getCertB64();
                if (seal.getIsDefault() == 1) {
                    break;
                }
            }
            // An empty seal list leaves sealData at its empty initial value, which is caught here.
            if (StringUtil.isNull(sealData)) {
                return new SignPDFResult(ErrorConstant.SESEAL_NOTEXIST, ErrorConstant.getErrMsg(ErrorConstant.SESEAL_NOTEXIST));
            }
            if (StringUtil.isNull(certB64)) {
                return new SignPDFResult(ErrorConstant.CERT_NOTEXIST, ErrorConstant.getErrMsg(ErrorConstant.CERT_NOTEXIST));
            }
            // Seal data is checked before the certificate, so a list lacking both reports
            // SESEAL_NOTEXIST.
            result=localSignPDF(accountId, email,srcPdfFile, desPdfFile, certB64, Sid, certId, sealData,signType,signPos);
        } catch (Exception e) {
            // Exceptions are dropped without logging and reported as a null result.
            result=null;
        }

        return result;
    }

    /**
     * Uses the same seal selection as the seal-id overload. The chosen seal's image is redrawn
     * with the watermark and turned into a temporary seal, whose data replaces the stored seal
     * data. The certificate and seal id still come from the list entry.
     */
    @Override
    public SignPDFResult localSignPDF(String accountId, String email,
            String srcPdfFile, String desPdfFile, int sealId, int signType,
            PosBean signPos, WatermarkBean watermark) {
        SignPDFResult result=null;
        // 印章类型处理
        if (signType <= 0 || signType > 4) {
            signType = 1;
        }
        // watermark must be non-null and carry a non-blank draw string; a null watermark throws
        // here rather than returning an error.
        if (accountId == null || srcPdfFile == null || StringUtils.isBlank(watermark.getDrawString())) {
            return new SignPDFResult(ErrorConstant.PARAM_INVALIDATE, ErrorConstant.getErrMsg(ErrorConstant.PARAM_INVALIDATE));
        }
        float posX = signPos.getPosX();
        float posY = signPos.getPosY();

        if(!StringUtil.isNull(code)){
            accountService.setLoginCode(code);
        }
        // 章ID处理
        if (sealId <= 0) {
            sealId = -1;
        }
        SealListResult sealList = accountService.getSealList(accountId, "", "",sealId);
        String certB64 = "";
        String Sid = "";
        String certId = "";
        String sealData = "";
        String imageB64="";
        try {
            // Also captures the image of the selected seal, which is the input the watermark is
            // drawn onto.
            for (SealResult seal : sealList.getSeals()) {
                Sid = String.valueOf(seal.getSesealId());
                sealData = seal.getData();
                certId = seal.getCertId();
                certB64 = seal.getCertB64();
                imageB64 = seal.getImgBase64();
                if (seal.getIsDefault() == 1) {
                    break;
                }
            }
            if (StringUtil.isNull(sealData)) {
                return new SignPDFResult(ErrorConstant.SESEAL_NOTEXIST, ErrorConstant.getErrMsg(ErrorConstant.SESEAL_NOTEXIST));
            }
            // Runs after the seal-data check, so a missing seal never reaches the temporary-seal
            // service.
            String tmpb64=ImageUtils.parseWatermark(imageB64,watermark);
            WebSealService webSealService = new WebSealServiceImpl();
            // The temporary seal is created under accountId from the watermarked image. A null
            // result or blank seal data ends with MAKE_TEMP_SEAL_FAILED.
            MakeTempSealResult mSealResult = webSealService.makeTempSeal(accountId, new WebSealBean(
                    tmpb64));
            if (mSealResult != null&&!StringUtils.isBlank(mSealResult.getSealData())) {
                String  jsonSealData=mSealResult.getSealData();
                // The returned seal data is itself a JSON document, and its data field becomes the
                // seal data for signing. A null parse result or a blank field also gives
                // MAKE_TEMP_SEAL_FAILED.
                TempSealResult tsr =JsonMapper.nonDefaultMapper().fromJson(jsonSealData, TempSealResult.class);

                if(tsr!=null&&!StringUtils.isBlank(tsr.getData())){
                    sealData = tsr.getData();
                }else{
                    return  new SignPDFResult(ErrorConstant.MAKE_TEMP_SEAL_FAILED, ErrorConstant.getErrMsg(ErrorConstant.MAKE_TEMP_SEAL_FAILED));
                }
            }else{
                return  new SignPDFResult(ErrorConstant.MAKE_TEMP_SEAL_FAILED, ErrorConstant.getErrMsg(ErrorConstant.MAKE_TEMP_SEAL_FAILED));
            }
            // The certificate is checked only after the temporary seal has been made, so a missing
            // certificate is reported after that service call.
            if (StringUtil.isNull(certB64)) {
                return new SignPDFResult(ErrorConstant.CERT_NOTEXIST, ErrorConstant.getErrMsg(ErrorConstant.CERT_NOTEXIST));
            }
            result=localSignPDF(accountId, email,srcPdfFile, desPdfFile, certB64, Sid, certId, sealData,signType,signPos);
        } catch (Exception e) {
            result=null;
        }

        return result;
    }

    /**
     * Same as the watermark overload, but identifyCode is first checked against the account;
     * everything after that check matches the watermark overload.
     */
    @Override
    public SignPDFResult localSignPDF(String accountId, String email,
            String srcPdfFile, String desPdfFile, int sealId, int signType,
            PosBean signPos, WatermarkBean watermark, String identifyCode) {
        SignPDFResult result=null;
        // 印章类型处理
        if (signType <= 0 || signType > 4) {
            signType = 1;
        }
        if (accountId == null || srcPdfFile == null || StringUtils.isBlank(watermark.getDrawString())||StringUtils.isBlank(identifyCode)) {
            return new SignPDFResult(ErrorConstant.PARAM_INVALIDATE, ErrorConstant.getErrMsg(ErrorConstant.PARAM_INVALIDATE));
        }
        MobileService mobileService=new MobileServiceImpl();
        // Verification runs before the login code is pushed to accountService and before any seal
        // lookup, so a rejected code makes no account calls.
        BaseResult baseresult=mobileService.verifyAccountCode(accountId, identifyCode);
        // Any positive error code rejects the code with AUTHCODE_NOT_PASSWORD; 0 or a negative
        // code lets signing continue.
        if(baseresult.getErrCode()>0){
            return new SignPDFResult(ErrorConstant.AUTHCODE_NOT_PASSWORD, ErrorConstant.getErrMsg(ErrorConstant.AUTHCODE_NOT_PASSWORD));
        }
        float posX = signPos.getPosX();
        float posY = signPos.getPosY();

        if(!StringUtil.isNull(code)){
            accountService.setLoginCode(code);
        }
        // 章ID处理
        if (sealId <= 0) {
            sealId = -1;
        }
        SealListResult sealList = accountService.getSealList(accountId, "", "",sealId);
        String certB64 = "";
        String Sid = "";
        String certId = "";
        String sealData = "";
        String imageB64="";
        try {
            for (SealResult seal : sealList.getSeals()) {
                Sid = String.valueOf(seal.getSesealId());
                sealData = seal.getData();
                certId = seal.getCertId();
                certB64 = seal.getCertB64();
                imageB64 = seal.getImgBase64();
                if (seal.getIsDefault() == 1) {
                    break;
                }
            }
            if (StringUtil.isNull(sealData)) {
                return new SignPDFResult(ErrorConstant.SESEAL_NOTEXIST, ErrorConstant.getErrMsg(ErrorConstant.SESEAL_NOTEXIST));
            }
            String tmpb64=ImageUtils.parseWatermark(imageB64,watermark);
            WebSealService webSealService = new WebSealServiceImpl();
            MakeTempSealResult mSealResult = webSealService.makeTempSeal(accountId, new WebSealBean(
                    tmpb64));
            if (mSealResult != null&&!StringUtils.isBlank(mSealResult.getSealData())) {
                String  jsonSealData=mSealResult.getSealData();
                TempSealResult tsr =JsonMapper.nonDefaultMapper().fromJson(jsonSealData, TempSealResult.class);

                if(tsr!=null&&!StringUtils.isBlank(tsr.getData())){
                    sealData = tsr.getData();
                }else{
                    return  new SignPDFResult(ErrorConstant.MAKE_TEMP_SEAL_FAILED, ErrorConstant.getErrMsg(ErrorConstant.MAKE_TEMP_SEAL_FAILED));
                }
            }else{
                return  new SignPDFResult(ErrorConstant.MAKE_TEMP_SEAL_FAILED, ErrorConstant.getErrMsg(ErrorConstant.MAKE_TEMP_SEAL_FAILED));
            }
            if (StringUtil.isNull(certB64)) {
                return new SignPDFResult(ErrorConstant.CERT_NOTEXIST, ErrorConstant.getErrMsg(ErrorConstant.CERT_NOTEXIST));
            }
            result=localSignPDF(accountId, email,srcPdfFile, desPdfFile, certB64, Sid, certId, sealData,signType,signPos);
        } catch (Exception e) {
            result=null;
        }

        return result;
    }

    /**
     * Same as the seal-id overload, but preceded by the same identifyCode verification; no
     * watermark is involved.
     */
    @Override
    public SignPDFResult localSignPDF(String accountId, String email,
            String srcPdfFile, String desPdfFile, int sealId, int signType,
            PosBean signPos, String identifyCode) {
        SignPDFResult result=null;
        // 印章类型处理
        if (signType <= 0 || signType > 4) {
            signType = 1;
        }
        if (accountId == null || srcPdfFile == null || StringUtils.isBlank(identifyCode)) {
            return new SignPDFResult(ErrorConstant.PARAM_INVALIDATE, ErrorConstant.getErrMsg(ErrorConstant.PARAM_INVALIDATE));
        }
        MobileService mobileService=new MobileServiceImpl();
        BaseResult baseresult=mobileService.verifyAccountCode(accountId, identifyCode);
        // As in the watermark variant, only a positive error code stops signing.
        if(baseresult.getErrCode()>0){
            return new SignPDFResult(ErrorConstant.AUTHCODE_NOT_PASSWORD, ErrorConstant.getErrMsg(ErrorConstant.AUTHCODE_NOT_PASSWORD));
        }
        float posX = signPos.getPosX();
        float posY = signPos.getPosY();

        if(!StringUtil.isNull(code)){
            accountService.setLoginCode(code);
        }
        // 章ID处理
        if (sealId <= 0) {
            sealId = -1;
        }
        SealListResult sealList = accountService.getSealList(accountId, "", "",sealId);
        String certB64 = "";
        String Sid = "";
        String certId = "";
        String sealData = "";
        try {
            for (SealResult seal : sealList.getSeals()) {
                Sid = String.valueOf(seal.getSesealId());
                sealData = seal.getData();
                certId = seal.getCertId();
                certB64 = seal.getCertB64();
                if (seal.getIsDefault() == 1) {
                    break;
                }
            }
            if (StringUtil.isNull(sealData)) {
                return new SignPDFResult(ErrorConstant.SESEAL_NOTEXIST, ErrorConstant.getErrMsg(ErrorConstant.SESEAL_NOTEXIST));
            }
            if (StringUtil.isNull(certB64)) {
                return new SignPDFResult(ErrorConstant.CERT_NOTEXIST, ErrorConstant.getErrMsg(ErrorConstant.CERT_NOTEXIST));
            }
            result=localSignPDF(accountId,email,srcPdfFile, desPdfFile, certB64, Sid, certId, sealData,signType,signPos);
        } catch (Exception e) {
            result=null;
        }

        return result;
    }

    /**
     * Core signing routine shared by the public overloads. Keyword mode (signType 4) finds every
     * occurrence of signPos's key and signs each one, feeding the previous output into the next
     * signature. Every other type signs once, at the page and coordinates in signPos. The
     * destination file is written only when the final result code is 0, and exceptions are printed
     * and give null.
     */
    private SignPDFResult localSignPDF(String accountId,String email, String srcPdfFile,
            String desPdfFile, String certB64, String Sid, String certId,
            String sesealData, int signType, PosBean signPos) {
        SignPDFResult result=null;
        try{
            // 关键字签章处理
            if (signType == 4) {
                // 关键字签新的pdf模式

                signImpl.setReader(srcPdfFile, "");

                // The document is loaded first because SearchKeyword searches the reader currently
                // set on signImpl.
                String keyPos = signImpl.SearchKeyword(signPos.getKey());
                // A null or empty search result means the key was not found in the document.
                if(StringUtil.isNull(keyPos)){
                    return new SignPDFResult(ErrorConstant.KEYWORDS_NOTFOUND, ErrorConstant.getErrMsg(ErrorConstant.KEYWORDS_NOTFOUND));
                }
                // The hits come back as '|'-separated entries of page,x,y. For example,
                // "1,100.5,200|2,50,60" yields a signature on page 1 at (100.5, 200) and then one
                // on page 2 at (50, 60).
                String[] pos = keyPos.split("\\|");
                String[] loc = null;
                for (int i = 0; i < pos.length; i++) {
                    // 关键字签新的pdf模式

                    loc = pos[i].trim().split(",");
                    // 处理页码
                    if (loc.length != 3) {
                        // Entries that do not split into exactly three parts are skipped. If none
                        // qualify, result stays null, the later getErrCode call throws, and the
                        // method returns null.
                        continue;
                    }
                    // 实例化签署信息
                    Signature signature = new Signature(1, loc[0],Float.parseFloat(loc[1]), Float.parseFloat(loc[2]));
                    // Each hit is signed with type 1 rather than 4, at the page string and
                    // coordinates parsed from its entry.
                    signature.setCertB64(certB64);
                    signature.setSid(Sid);
                    signature.setCertId(certId);
                    signature.setSealData(sesealData);
                    // Only the first hit reads srcPdfFile, and signPdf loads that file again even
                    // though it was loaded for the search. Later hits sign outByte from the
                    // previous hit, so all signatures build up in one document.
                    if (result == null) {
                        result=signPdf(signature,accountId,email,srcPdfFile, null);
                    } else {
                        result=signPdf(signature,accountId,email,null, outByte);
                    }
                    // The first failing hit stops the loop. Its non-zero code then keeps the
                    // destination file from being written, which discards the hits already signed.
                    if (result.getErrCode() != 0) {
                        break;
                    }
                }
            } else {
                // 单点章公程
                // 实例化签署信息
                Signature signature = new Signature(signType, signPos.getPosPage(),signPos.getPosX(), signPos.getPosY());
                // Non-keyword types keep signType and take page, x and y from signPos.
                signature.setCertB64(certB64);
                signature.setSid(Sid);
                signature.setCertId(certId);
                signature.setSealData(sesealData);
                result=signPdf(signature,accountId,email,srcPdfFile,null);
            }
            // outByte holds the bytes from the last signPdf, which in keyword mode include every
            // hit.
            if(result.getErrCode()==0){
                FileOutputStream fos=new FileOutputStream(desPdfFile);
                fos.write(outByte);
                fos.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Errors while writing the destination file also end here, after the stack trace is
            // printed.
            return null;
        }

        return result;
    }

    /**
     * Signs one Signature into the document given by srcFilePath or, when the path is null or
     * empty, by filebytes. The steps are: load, set signature XML, create the stamper, SHA-1 hash
     * of the content bytes, signature of the hash via signHash, then AddSignData. Each library
     * step reports failure as a return value above 0 and maps to its own error code. On success
     * the output bytes are stored in outByte.
     */
    private SignPDFResult signPdf(Signature sign,String accountId,String email, String srcFilePath,byte[] filebytes) {
        try{
            // 通过路径进行签署
            if (!StringUtil.isNull(srcFilePath) && signImpl.setReader(srcFilePath, "") > 0) {
                // A non-empty path loads from disk and skips the byte branch, because the second
                // test requires an empty path.
                return new SignPDFResult(ErrorConstant.INIT_SIGN_READER_ERROR, ErrorConstant.getErrMsg(ErrorConstant.INIT_SIGN_READER_ERROR));
            }
            // 通过流进行签署
            if (StringUtil.isNull(srcFilePath)&& signImpl.setReaderByte(filebytes) > 0) {
                // Byte mode is what keyword mode uses for every hit after the first.
                return new SignPDFResult(ErrorConstant.INIT_SIGN_READERBYTES_ERROR, ErrorConstant.getErrMsg(ErrorConstant.INIT_SIGN_READERBYTES_ERROR));
            }
            // 设置签名XML
            if (signImpl.SetSignatureInfo(sign.ToSignXMLString()) > 0) {
                return new SignPDFResult(ErrorConstant.SET_SIGNATURETOFILE_ERR, ErrorConstant.getErrMsg(ErrorConstant.SET_SIGNATURETOFILE_ERR));
            }
            // 设置签名标签
            if (signImpl.CreateSignStamper() > 0) {
                return new SignPDFResult(ErrorConstant.ADD_SIGNATURETOFILE_ERR, ErrorConstant.getErrMsg(ErrorConstant.ADD_SIGNATURETOFILE_ERR));
            }
            // 获取摘要信息
            byte[] fileContentBytes = signImpl.GetFileContentBytes();
            byte[] result = null;
            // The hash is taken only after the stamper is created, from the content bytes signImpl
            // then exposes. It is Base64-encoded with the JDK encoder before going to signHash.
            MessageDigest md = MessageDigest.getInstance("sha-1");
            md.update(fileContentBytes);
            result = md.digest();
            java.util.Base64.Encoder b64encoder = java.util.Base64.getEncoder();
            String hashB64 = b64encoder.encodeToString(result);
            // 设置摘要信息
            sign.setHashB64(hashB64);
            // 再进行pdf签署
            File file = new File();
            if(!StringUtil.isNull(code)){
                file.setLoginCode(code);
            }
            // A null result, which signHash returns on any exception, or a non-zero code stops
            // here with SIGN_HASH_ERROR.
            CountersignResult countersign=signHash(accountId, email, sign.getHashB64());
            if (countersign == null || countersign.getErrCode() != 0) {
                return new SignPDFResult(ErrorConstant.SIGN_HASH_ERROR, ErrorConstant.getErrMsg(ErrorConstant.SIGN_HASH_ERROR));
            }
            // 设置签名信息
            sign.setSignResult(countersign.getSignResult());
            // 设置签名数据
            if(StringUtils.isNotBlank(tsa_url)){
                // With a timestamp URL set, the signature is embedded through the three-argument
                // AddSignData, which also receives tsa_url.
                if (signImpl.AddSignData(sign.getSignResult(), sign.getHashB64(),tsa_url) > 0) {
                    return new SignPDFResult(ErrorConstant.ADD_SIGN_RESULT_ERROR, ErrorConstant.getErrMsg(ErrorConstant.ADD_SIGN_RESULT_ERROR));
                }
            }else{
                if (signImpl.AddSignData(sign.getSignResult(), sign.getHashB64()) > 0) {
                    return new SignPDFResult(ErrorConstant.ADD_SIGN_RESULT_ERROR, ErrorConstant.getErrMsg(ErrorConstant.ADD_SIGN_RESULT_ERROR));
                }
            }

            // 获取签章日期。
            sign.setSignDate(signImpl.GetSignDate());
            // 获取响应结果
            outByte = signImpl.GetOutputByte();

        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Success is returned only after the signing date is copied into sign and outByte is
        // replaced. On an exception the method returns null instead, and the private localSignPDF
        // turns that into its own null result.
        return new SignPDFResult(ErrorConstant.SUCCESS, ErrorConstant.getErrMsg(ErrorConstant.SUCCESS));
    }

    /**
     * First step of the two-step flow. It stamps a temporary signature field into desPdfPath and
     * returns the Base64 SHA-1 hash and the field name, leaving the signing of the hash to the
     * caller. Unlike localSignPDF it needs no account, login code or signHash; the seal and
     * certificate come entirely from sealBean.
     */
    @Override
    public HashResult localHashPDF(SealResult sealBean, String srcPdfPath, String desPdfPath,PosBean signPos,
            int signType) {
        HashResult  result =new HashResult();
        int errCode=0;
        if (signType <= 0 || signType > 4) {
            // Same clamp as localSignPDF, but here a type of 4 goes to Signature unchanged instead
            // of starting a keyword search.
            signType = 1;
        }
        if (sealBean == null || srcPdfPath == null) {
            errCode=ErrorConstant.PARAM_INVALIDATE;
            return ResultUtil.failed(errCode, ErrorConstant.getErrMsg(errCode), true, HashResult.class);
        }
        // signPos is read without a null check, so it must be non-null.
        String posPage = signPos.getPosPage();
        float posX = signPos.getPosX();
        float posY = signPos.getPosY();
        try{
            //实例化签署信息
            Signature signature = new Signature(signType,posPage,posX, posY);
            signature.setCertB64(sealBean.getCertB64());
            signature.setSid(String.valueOf(sealBean.getSesealId()));
            signature.setCertId(sealBean.getCertId());
            signature.setSealData(sealBean.getData());
            StringBuffer hashB64=new StringBuffer();
            // hashPdf fills hashB64 in place and returns a status code; the buffer, not the code,
            // decides success.
            errCode=hashPdf(signature,srcPdfPath,desPdfPath, null, hashB64);
            if(StringUtil.isNull(hashB64.toString())){
                // A positive code from hashPdf is reported as it is; otherwise SIGN_HASH_FAILED is
                // used. For example, a code of 0 with an empty hash becomes SIGN_HASH_FAILED.
                errCode=errCode>0?errCode:ErrorConstant.SIGN_HASH_FAILED;
                return ResultUtil.failed(errCode, ErrorConstant.getErrMsg(errCode), true, HashResult.class);
            }
            result.setSignHash(hashB64.toString());
            // This is the instance field hashPdf just set. Callers pass it to localMergePDF to
            // confirm the same field is filled.
            result.setFieldName(fieldName);

        }catch (Exception e) {
            // An exception here returns the result as filled so far, with no error code set by
            // this method.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Prepares a temporary stamped PDF and appends the Base64 SHA-1 hash of its content to
     * hashB64. Failed library steps return fixed ErrorConstant codes, not the library's own code.
     * Exceptions are printed and the last retcode is returned, with hashB64 still empty unless the
     * append had already happened.
     */
    private int hashPdf(Signature sign,String srcFilePath,String desFilePath,byte[] filebytes,StringBuffer hashB64) {
        // Stays 10000 only if an exception comes before the first library call. On success it
        // holds the stamper's return value, which is 0 or less.
        int retcode=10000;
        try{
            // System.setProperty changes the DocumentBuilderFactory implementation for the whole
            // JVM and every later parser lookup, not just for this call.
            System.setProperty("javax.xml.parsers.DocumentBuilderFactory","com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
            //通过路径读取PDF
            if(!StringUtil.isNull(srcFilePath)){
                // Load failures, from a path here or from bytes below, are reported as
                // FILE_NOTEXIST whatever code the library returned.
                if((retcode = signImpl.setReader(srcFilePath, ""))>0)
                    return ErrorConstant.FILE_NOTEXIST;
            }
            // 通过流读取PDF
            if(StringUtil.isNull(srcFilePath)){
                if((retcode = signImpl.setReaderByte(filebytes))>0){
                    return ErrorConstant.FILE_NOTEXIST;
                }
            }
            // 设置签名XML
            if((retcode = signImpl.SetSignatureInfo(sign.ToSignXMLString()))>0)
            {
                return ErrorConstant.SET_SIGNATURE_ERR;
            }
            // The temporary stamper receives desFilePath, which is the file localMergePDF later
            // reads back.
            if((retcode = signImpl.CreateSignTempStamper(desFilePath))>0){
                return ErrorConstant.SERVER_CERT_SIGN_ERR;
            }

            // 获取摘要信息
            byte[] fileContentBytes = signImpl.GetFileContentBytes();
            byte[] result = null;
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(fileContentBytes);
            result = md.digest();

            // Encoded with the library's Base64 class, while signPdf uses the JDK encoder;
            // localMergePDF encodes its hash the same way as this method.
            hashB64.append(Base64.encode(result));
            fieldName=signImpl.getFieldName();
            // The field name is read before closePDF releases the document.
            signImpl.closePDF();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return retcode;
    }

    /**
     * Second step of the two-step flow. It reopens the temporary PDF, optionally confirms its
     * field name, recomputes the SHA-1 content hash and embeds signData, a signature produced
     * elsewhere, then writes the result to dstPdfFile. No timestamp URL is used here, even when
     * tsa_url is set.
     */
    @Override
    public SignPDFResult localMergePDF(String signData, String srcPdfFile, String dstPdfFile, String fieldName) {
        if (StringUtil.isNull(signData) || StringUtil.isNull(srcPdfFile)) {
            return new SignPDFResult(ErrorConstant.PARAM_INVALIDATE, ErrorConstant.getErrMsg(ErrorConstant.PARAM_INVALIDATE));
        }
        try {
            // 读取localHashPDF生成的文件
            if (signImpl.setReader(srcPdfFile, "") > 0) {
                return new SignPDFResult(ErrorConstant.INIT_SIGN_READER_ERROR, ErrorConstant.getErrMsg(ErrorConstant.INIT_SIGN_READER_ERROR));
            }
            // An empty fieldName skips the check; otherwise it must equal the field in the file.
            // For example, a name from a different localHashPDF run is rejected with
            // PARAM_INVALIDATE.
            if (!StringUtil.isNull(fieldName) && !fieldName.equals(signImpl.getFieldName())) {
                return new SignPDFResult(ErrorConstant.PARAM_INVALIDATE, ErrorConstant.getErrMsg(ErrorConstant.PARAM_INVALIDATE));
            }
            // The hash passed to AddSignData is recomputed from the reopened file rather than
            // taken from the caller.
            byte[] result = MessageDigest.getInstance("SHA-1").digest(signImpl.GetFileContentBytes());
            // 设置签名数据
            if (signImpl.AddSignData(signData, Base64.encode(result)) > 0) {
                return new SignPDFResult(ErrorConstant.ADD_SIGN_RESULT_ERROR, ErrorConstant.getErrMsg(ErrorConstant.ADD_SIGN_RESULT_ERROR));
            }
            // Reached only when AddSignData returned 0 or less; stream errors fall into the catch
            // and return null.
            FileOutputStream fos = new FileOutputStream(dstPdfFile);
            fos.write(signImpl.GetOutputByte());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return new SignPDFResult(ErrorConstant.SUCCESS, ErrorConstant.getErrMsg(ErrorConstant.SUCCESS));
    }

    /**
     * Requests a signature over a Base64 hash. The token comes from the inherited getToken for
     * accountId, and an MD5 of equipId plus token is sent with it. The JSON reply is mapped onto
     * CountersignResult, and any exception gives null.
     */
    @Override
    public CountersignResult signHash(String accountId, String email,
            String hash) {
        String token = getToken(accountId);
        // 计算MD5
        String md5 = MD5Util.md5(equipId + token);

        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            // client_equipId is sent when set, otherwise equipId, while the MD5 above is always
            // built from equipId.
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId: client_equipId);
            content.put("hash", hash);
            content.put("email", email);
            JSONObject jsonObj = client.postBody(Oauth2Config.signHashUrl,
                    content, false).asJSONObject();
            String ret=jsonObj.toString();
            // signPdf reads only the error code and signResult from this object.
            CountersignResult result =JsonMapper.nonDefaultMapper().fromJson(ret, CountersignResult.class);
            return result;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Affects only later signPdf calls; localMergePDF does not read it.
     */
    @Override
    public void setTsa_url(String tsa_url) {
        this.tsa_url = tsa_url;
    }

    /**
     * Signs with seal data given as a JSON string instead of an account lookup. The JSON must hold
     * certB64, certId, sesealId and data; a missing key or malformed JSON throws inside the try,
     * and the method returns null.
     */
    @Override
    public SignPDFResult localSignPDF(String accountId, String email,
            String srcPdfFile, String desPdfFile, String sealData,int signType, PosBean signPos) {
        SignPDFResult result=null;
        // 印章类型处理
        if (signType <= 0 || signType > 4) {
            signType = 1;
        }
        if (accountId == null || srcPdfFile == null ||  StringUtil.isNull(sealData)) {
            return new SignPDFResult(ErrorConstant.PARAM_INVALIDATE, ErrorConstant.getErrMsg(ErrorConstant.PARAM_INVALIDATE));
        }
        float posX = signPos.getPosX();
        float posY = signPos.getPosY();

        if(!StringUtil.isNull(code)){
            accountService.setLoginCode(code);
        }

        String certB64 = "";
        String Sid = "";
        String certId = "";
        String sesealData = "";
        try {
            JSONObject sealJson=new JSONObject(sealData);
            certB64=sealJson.getString("certB64");
            certId=sealJson.getString("certId");
            // sesealId is read as a string and passed on unchanged as the signature's seal id.
            Sid=sealJson.getString("sesealId");
            sesealData=sealJson.getString("data");
            if (StringUtil.isNull(sesealData)) {
                return new SignPDFResult(ErrorConstant.SESEAL_NOTEXIST, ErrorConstant.getErrMsg(ErrorConstant.SESEAL_NOTEXIST));
            }
            if (StringUtil.isNull(certB64)) {
                return new SignPDFResult(ErrorConstant.CERT_NOTEXIST, ErrorConstant.getErrMsg(ErrorConstant.CERT_NOTEXIST));
            }
            // The parsed data field becomes the seal data; from here the path matches the other
            // overloads.
            result=localSignPDF(accountId, email,srcPdfFile, desPdfFile, certB64, Sid, certId, sesealData,signType,signPos);
        } catch (Exception e) {
            result=null;
        }

        return result;
    }

    /**
     * Lists the signatures already present in a PDF by delegating to SignUtil. A null or empty
     * path returns PARAM_NULLPOINTER without reading anything.
     */
    @Override
    public SignInfoResult getSignInfoForPDF(String srcPdfPath) {
        if(StringUtil.isNull(srcPdfPath)){
            return new SignInfoResult(ErrorConstant.PARAM_NULLPOINTER, ErrorConstant.getErrMsg(ErrorConstant.PARAM_NULLPOINTER));
        }
        SignUtil signUtil=new SignUtil();
        java.util.List<SignBean> sbL=signUtil.getAllSignInfo(srcPdfPath);
        SignInfoResult result=new SignInfoResult(sbL);
        return result;
    }

    /**
     * Manual check that prints the seal name of the first signature found in a local file; get(0)
     * assumes at least one entry.
     */
    public static void main(String[] args) {
        LocalFileService fileService=new LocalFileServiceImpl();
        SignInfoResult sr=fileService.getSignInfoForPDF("g:\\unsign(2).pdf");
        System.out.println(sr.getSignInfoList().get(0).getSealName());
    }
}
