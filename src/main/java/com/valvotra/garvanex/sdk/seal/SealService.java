package com.valvotra.garvanex.sdk.seal;

import com.valvotra.garvanex.result.account.AdminResult;
import com.valvotra.garvanex.result.seal.TemplateAddResult;

/**
 * Creates template seals and looks up a user's default seal through the user's registration email.
 */
public interface SealService {
    /**
     * 创建模板印章
     *
     * @param accountId
     *            String accountId,签名人
     * @param templateName
     *            String 自定义模板名称
     * @param email
     *            String 用户email
     * @return TemplateAddResult, 其中包括了创建印章返回的数据，以及相关的网络访问错误信息
     */
    TemplateAddResult addTemplate(String accountId, String templateName, String email);

    /**
     * 获取采用一证通方式注册的用户在新建项目下的默认印章，没有或者为空即默认印章为空。
     * 
     * @param email
     *            用户注册时指定的email
     * @return
     */
    AdminResult getDefaultSealByProject(String email);
}
