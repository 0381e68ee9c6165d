package com.valvotra.garvanex.sdk.account;

import com.valvotra.garvanex.result.BaseResult;

/**
 * Account-side phone calls: code checks and sends that return a BaseResult, plus a login helper
 * that returns a token string.
 */
public interface MobileService {
    /*
     * 校验手机验证码
     * 
     * @param mobile 手机号码
     * 
     * @param code 要校验的验证码
     * 
     * @returns BaseResult
     */
    BaseResult verifyCode(String mobile, String code);

    /*
     * 发送道乐签EUKEY授权码
     * 
     * @param accountId 用户id
     * 
     * @returns BaseResult
     */
    BaseResult sendSignCode(String accountId);

    /*
     * 校验道乐签EUKEY授权码
     * 
     * @param accountId 用户id
     * 
     * @param code 要校验的验证码
     * 
     * @returns BaseResult
     */
    BaseResult verifyAccountCode(String accountId, String code);

    /*
     * 使用授权码，修改token值
     * @param authorization_code 道乐签平台系统参开发API时申请得到的authorization_code
     * 
     * @returns Return the token
     */
    String setLoginCode(String authorization_code);

    /*
     * 验证手机校验码是否正确
     * 
     * @param accountId 用户id
     * @param bidName 用户营业执照名称
     * @param vcode 手机校验码
     * 
     * @returns BaseResult
     */
    BaseResult checkVCodeForLegal(String accountId, String bidName, String vcode);

    /*
     * 给客户发送一条手机校验文供企法网使用
     * 
     * @param accountId 用户id
     * @param bidName 用户营业执照名称
     * @param thing 企法网的证书申请项目代码
     * 
     * @returns BaseResult
     */
    BaseResult sendMsgForLegal(String accountId, String bidName, String thing);

}
