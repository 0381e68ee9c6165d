package com.valvotra.garvanex.sdk.seal;

import com.valvotra.garvanex.result.BaseResult;
import com.valvotra.garvanex.result.seal.CompressSealResult;
import com.valvotra.garvanex.result.seal.MakeTempSealResult;
import com.valvotra.garvanex.result.seal.SealAddResult;
import com.valvotra.garvanex.result.seal.TemplateAddResult;

import garvanex.bean.WebSealBean;

/**
 * 印章功能，印章制作，压缩，删除，保存
 */
public interface WebSealService {
    /**
     * 印章模板生成
     * 
     * @param accountId
     * @param seal
     * @return
     */
    TemplateAddResult addTemplate(String accountId, WebSealBean seal);

    /**
     * 印章压缩接口
     * 
     * @param accountId
     * @param seal
     * @return
     */
    CompressSealResult compressSeal(String accountId, WebSealBean seal);

    /**
     * 印章保存接口
     * 
     * @param accountId
     * @param seal
     * @return
     */
    SealAddResult addSeal(String accountId, WebSealBean seal);

    /**
     * 生成临时印章接口
     * 
     * @param accountId
     * @param seal
     * @return
     */
    MakeTempSealResult makeTempSeal(String accountId, WebSealBean seal);

    /**
     * 删除印章
     * 
     * @param accountId
     *            用户ID
     * @param sealId
     *            印章ID
     * @return
     */
    BaseResult deleteSeal(String accountId, int sealId);

    /**
     *
     * 设置默认印章
     * 
     * @param accountId
     *            用户ID
     * @param sealId
     *            印章ID
     * @return
     */
    BaseResult saveDefaultSeal(String accountId, int sealId);

}
