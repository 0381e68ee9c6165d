package com.valvotra.garvanex.sdk.account;

import com.valvotra.garvanex.result.BaseResult;

/**
 * Account status updates made through the web account endpoint.
 */
public interface WebAccountService {
    /*
     * 更新用户状态
     * 
     * @param accountId 用户id
     * 
     * @param status 新状态
     * 
     * @returns BaseResult
     */
    BaseResult updateStatus(String accountId,Integer status);
}
