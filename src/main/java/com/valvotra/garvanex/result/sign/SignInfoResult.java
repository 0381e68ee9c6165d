/*
 * Result of fetching signature information, holding a list of SignBean entries on top of
 * BaseResult.
 */
package com.valvotra.garvanex.result.sign;

import com.valvotra.garvanex.result.BaseResult;
import com.tsign.tgpdfsign.sign.SignBean;

import java.util.List;

/**
 * <p>
 *  获取签名信息接口结果
 * </p>
 */
public class SignInfoResult extends BaseResult {
    private static final long serialVersionUID = 7732227031826690419L;
    private List<SignBean> signInfoList;

    public List<SignBean> getSignInfoList() {
        return this.signInfoList;
    }

    public void setSignInfoList(List<SignBean> signInfoList) {
        this.signInfoList = signInfoList;
    }

    public SignInfoResult(List<SignBean> signInfoList) {
        this.signInfoList = signInfoList;
    }

    public SignInfoResult() {
    }

    /**
     * Failure constructor that sets only the inherited code and message, so signInfoList stays
     * null rather than empty.
     */
    public SignInfoResult(int code, String errMsg) {
        super();
        setErrCode(code);
        setMsg(errMsg);
    }
}
