/*
 * Result carrying a list of seals; setSeals stores the caller's list itself, so later changes to
 * that list show through getSeals.
 */
package com.valvotra.garvanex.result.account;

import com.valvotra.garvanex.result.BaseResult;

import java.util.List;

/**
 * 印章列表信息的返回参数
 * 
 * 
 */
public class SealListResult extends BaseResult {

    /** 序列化ID */
    private static final long serialVersionUID = 1383723327020814826L;
    /**
     * 印章列表数值
     */
    private List<SealResult> seals;

    public List<SealResult> getSeals() {
        return seals;
    }

    public void setSeals(List<SealResult> seals) {
        this.seals = seals;
    }

}
