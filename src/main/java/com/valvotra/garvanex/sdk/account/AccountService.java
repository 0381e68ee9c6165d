package com.valvotra.garvanex.sdk.account;

import com.valvotra.garvanex.result.BaseResult;
import com.valvotra.garvanex.result.account.AccountAddResult;
import com.valvotra.garvanex.result.account.AdminResult;
import com.valvotra.garvanex.result.account.CertRandomResult;
import com.valvotra.garvanex.result.account.InfoResult;
import com.valvotra.garvanex.result.account.LoginResult;
import com.valvotra.garvanex.result.account.SealListResult;
import com.valvotra.garvanex.result.account.SelfInfoResult;

import garvanex.bean.OrganizeBean;
import garvanex.bean.PersonBean;

/**
 * <p>
 * 账号相关的接口
 * </p>
 */
public interface AccountService {

	/**
	 * 方法描述：初始化获取密钥。
	 * 
	 * @param project_id
	 *            项目id
	 * @param project_secret
	 *            项目秘钥
	 * @return
	 */
	BaseResult initProject(String project_id, String project_secret, String redirect_URI);

	/**
	 * 获取登陆
	 * 
	 * @return
	 */
	LoginResult login();

	/**
	 * 方法描述：用户登录。
	 * 
	 * @param username
	 * @param userpwd
	 * @param login_type
	 * @return
	 */
	LoginResult login(String username, String userpwd, int login_type);

	/**
	 * 获取证书登陆所需随机数
	 * 
	 * @return
	 */
	CertRandomResult getCertRandom();

	/**
	 * 方法描述：证书登录。
	 * 
	 * @param certB64
	 * @param signResult
	 * @param plainText
	 * @return
	 */
	LoginResult certlogin(String certB64, String signResult, String plainText);

	/**
	 * 方法描述：管理员登录。
	 * 
	 * @param username
	 * @param userpwd
	 * @param login_type
	 * @return
	 */
	LoginResult adminlogin(String username, String userpwd, int login_type);

	/**
	 * 获取登录链接
	 * 
	 * @param login_type
	 * @return
	 */
	String login(int login_type);

	String adminlogin(int login_type);

	String loginPage(int login_type);

	/**
	 * Returns the login page as login(login_type) does, with the username and mobile filled in.
	 */
	String loginPage(String username, String mobile, int login_type);

	BaseResult logout(String accountId);

	BaseResult validateLogin(String accountId);

	SelfInfoResult getSelfinfo(String accountId);

	AdminResult getInfo(String accountId, String email);

	/**
	 * There are two add overloads with the same leading parameters, and the type of the last
	 * argument picks which one runs: PersonBean or OrganizeBean. A null passed there cannot be
	 * resolved, so it must be cast to one of the two types.
	 */
	AccountAddResult add(String accountId, String email, String mobile,
			String idNo, int isRealName, PersonBean person);
	AccountAddResult addThird(String accountId, String mobile, String appKey,
			String idNo, int isRealName, PersonBean person);
	

	AccountAddResult add(String accountId, String email, String mobile,
			String idNo, int isRealName, OrganizeBean organize);

	/**
	 * The method name starts with a capital letter, unlike the other methods here; implementing
	 * classes and callers must use the same spelling.
	 */
	BaseResult AddReceiver(String accountId, int docId,
			String email, int type, int sendMsg);

	SealListResult getSealList(String accountId, String certBase64, String certId,
			int sealId);

	/**
	 * 生成 ocs 信任登录的链接
	 * @param token 令牌
	 * @return
	 */
	String getOcsInfo(String token);
	
	String setLoginCode(String code);

	/**
	 * 用户账号登陆
	 * @param appKey
	 * @return
	 */
	LoginResult appLogin(String appKey);

	/**
	 * 第三方用户添加
	 * @param accountId
	 * @param regType
	 * @param appKey
	 * @param isRealName
	 * @param organize
	 * @return
	 */
	AccountAddResult add(String accountId, int regType, String appKey, int isRealName, OrganizeBean organize);

	/**
	 * 通过appd 与appSecret获取 密钥 
	 * @param accountId
	 * @param organName
	 * @return
	 */
	InfoResult findAppKey(String accountId, String organName);
}
