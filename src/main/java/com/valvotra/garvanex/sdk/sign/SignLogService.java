/*
 * Declares the one operation for fetching a page of signing-log entries for a user account.
 */
package com.valvotra.garvanex.sdk.sign;

import com.valvotra.garvanex.result.BasePageResult;
import com.valvotra.garvanex.result.sign.SignlogResult;

public interface SignLogService {
	
	/**
	 * 分页获取用户的签署日志
	 */
	public BasePageResult<SignlogResult> findPage(String user_account);

}
