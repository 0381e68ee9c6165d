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
	 * @param appId
	 *            接入方ID
	 * @param appSecret
	 *            接入方秘钥
	 * @return
	 */
	BaseResult initProject(String appId, String appSecret, String projectName);

	/**
	 * 获取登陆
	 * 
	 * @return
	 */
	LoginResult login();

	/**
	 * 方法描述：用户登录。
	 * 
	 * @param account
	 * @param platform
	 * @param autoRegister
	 * @return
	 */
	LoginResult login(String account, String platform, int autoRegister);

	/**
	 * 获取证书登陆所需随机数
	 * 
	 * @return
	 */
	CertRandomResult getCertRandom();

	/**
	 * 方法描述：证书登录。
	 * 
	 * @param account
	 * @param cert
	 * @param pwd
	 * @return
	 */
	LoginResult certlogin(String account, String cert, String pwd);

	/**
	 * 方法描述：管理员登录。
	 * 
	 * @param account
	 * @param password
	 * @param expired
	 * @return
	 */
	LoginResult adminlogin(String account, String password, int expired);

	/**
	 * 获取登录链接
	 * 
	 * @param terminalType
	 * @return
	 */
	String login(int terminalType);

	String adminlogin(int expired);

	String loginPage(int jumpType);

	/**
	 * Takes the same parameters as login(account, platform, autoRegister), but returns a page
	 * String and not a LoginResult.
	 */
	String loginPage(String account, String platform, int autoRegister);

	BaseResult logout(String account);

	BaseResult validateLogin(String sign);

	SelfInfoResult getSelfinfo(String account);

	AdminResult getInfo(String account, String email);

	/**
	 * There are two add overloads with the same leading parameters, and the type of the last
	 * argument picks which one runs: PersonBean or OrganizeBean. A null passed there cannot be
	 * resolved, so it must be cast to one of the two types.
	 */
	AccountAddResult add(String account, String platform, String accountName,
			String mobileNo, int notifyType, PersonBean person);
	AccountAddResult addThird(String account, String platform, String accountName,
			String mobileNo, int notifyType, PersonBean person);
	

	AccountAddResult add(String account, String platform, String accountName,
			String mobileNo, int notifyType, OrganizeBean organize);

	/**
	 * The method name starts with a capital letter, unlike the other methods here; implementing
	 * classes and callers must use the same spelling.
	 */
	BaseResult AddReceiver(String account, int receiverType,
			String receiverName, int sendType, int notifyType);

	SealListResult getSealList(String account, String type, String jumpType,
			int expired);

	/**
	 * 生成 ocs 信任登录的链接
	 * @param code 唯一
	 * @return
	 */
	String getOcsInfo(String code);
	
	String setLoginCode(String loginUniqueCode);

	/**
	 * 用户账号登陆
	 * @param account
	 * @return
	 */
	LoginResult appLogin(String account);

	/**
	 * 第三方用户添加
	 * @param projectId
	 * @param yourid
	 * @param accountNmae
	 * @param notifyType
	 * @param organize
	 * @return
	 */
	AccountAddResult add(String projectId, int yourid, String accountNmae, int notifyType, OrganizeBean organize);

	/**
	 * 通过appd 与appSecret获取 密钥 
	 * @param agentProjectId
	 * @param agentDevPwd
	 * @return
	 */
	InfoResult findAppKey(String agentProjectId, String agentDevPwd);
}
