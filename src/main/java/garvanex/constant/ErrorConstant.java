/*
 * Defines integer result codes: 0 for success, small codes for general outcomes, 1001–1053 for
 * common request failures and 4001–4012 for digital-certificate operations. A static initializer
 * fills two private lookup maps once, when the class loads. One map goes from a code to a Chinese
 * message, and the other holds a display flag. getErrMsg and getErrShow read those maps and fall
 * back to a fixed text or to true when a code has no entry. The class cannot be instantiated.
 */
package garvanex.constant;

import java.util.HashMap;
import java.util.Map;

public final class ErrorConstant {
	
	/**
	 * A private constructor stops instances, so everything is reached statically.
	 */
	private ErrorConstant() {
		
	}
	
	/**
	 * Key name strings for an error code, its message and its show flag; nothing in this class
	 * reads them.
	 */
	public static final String PARAM_ERRCODE = "errCode";
	public static final String PARAM_ERRMSG = "msg";
	public static final String PARAM_ERRSHOW = "errShow";
	/**
	 * 以下是公用错误码
	 */
	public final static int SUCCESS = 0; //成功
	/**
	 * Codes 1, 2 and 3 have no entry in the message map, so getErrMsg returns 未知错误 for them; note
	 * that 3 is declared before 2.
	 */
	public final static int DATABASE_ESIGN = 1; // 数据库错误
	public final static int DATABASE_ESIGN_ADMIN = 3;
	public final static int DATABASE_TSEAL = 2; // 数据库错误
	public final static int SEND_SUCCESS = 4; // 发送成功
	public final static int PARAM_EMAIL_NULL = 1001; //邮箱必填
	public final static int PARAM_NULLPOINTER = 1002; // 参数必填
	public final static int PARAM_INVALIDATE = 1003; // 参数无效
	public final static int SEND_EMAIL_ERR = 1004; // 发送邮件失败
	public final static int EMAIL_ISNOTEXIST = 1005; // 邮箱未注册
	public final static int ACCOUNT_ISEXIST = 1006; // 账户已经存在
	public final static int ACCOUNT_ISNOTEXIST = 1007; // 账户不存在
	public final static int ACCOUNT_NULLPOINTER = 1008; // 账户不能为空
	public final static int ACCOUNT_UPDATE_ERR = 1009; // 账户更新失败
	public final static int CODE_INVALIDATE = 1010; //验证码错误
	public final static int FILE_NOTEXIST = 1011; // 文件不存在
	public final static int FILE_OVER_LENGTH = 1012; // 文件超出最大限制
	public final static int PERSON_NULLPOINTER = 1013; // 个人不能为空
	public final static int PERSON_UPDATE_ERR = 1014; // 个人信息更新失败
	public final static int ORGANIZE_NULLPOINTER = 1015; // 企业不能为空
	public final static int ORGANIZE_UPDATE_ERR = 1016; // 企业信息更新失败
	public final static int ACCESS_DENIED = 1017; // 无权访问
	public final static int IMAGE_DATA_ERR = 1018;//图片数据错误
	public final static int IMAGE_COMPRESS_ERR = 1019; //图片压缩失败
	public final static int CERT_EXIST = 1020; // 该账户已创建云证书
	public final static int SERVER_CERT_SIGN_ERR = 1021; //印章签名失败

	public final static int PARAM_MOBILE_NULL = 1022; //手机号参数必填
	/**
	 * SEND_MOBILE_ERR (1023) is the one code in the 1001–1053 range without a message entry, so
	 * getErrMsg(1023) returns 未知错误.
	 */
	public final static int SEND_MOBILE_ERR = 1023;  //发送手机验证码失败
	public final static int RECEIVER_IS_NOTEXIST = 1024;  //未指定签收人
	public final static int PARAM_NULL = 1025;		//参数为空
	public final static int PARAM_USER_NULL = 1026;		//用户名为空
	
	public final static int PARAM_PASSWORD_NULL = 1027;	//密码为空
	public final static int USER_NOTEXIST = 1028;	//用户名不存在
	public final static int PASSWD_NOT_PASSED = 1029;	//用户名密码验证不通过
	public final static int PARAM_TOKEN_EXPIRE= 1030;	//token过期
	public final static int PARAM_TOKEN_NOTEXIST= 1031;	//token不存在
	public final static int PARAM_RANDOM_NOTEXIST= 1032;	//随机数不存在
	public final static int ACCOUNT_ACCESS_DENY= 1033;	//暂时不支持企业用户
	
	public final static int PARAM_AUTHCODE_NULL= 1034;	//验证码为空
	public final static int AUTHCODE_NOT_PASSWORD= 1035;	//验证码不正确
	
	
	public final static int PARAM_THIRDTOKEN_NULL = 1036;	//第三方应用token不能为空
	public final static int PARAM_THIRDSIGN_NULL= 1037;	//获取第三方应用标识失败
	public final static int PRJ_AUTH_DENY= 1038;	//项目信息不匹配，无权访问
	public final static int AUTH2_EXCEPTION = 1039;//oauth2异常
	public final static int TOKEN_DENY = 1040;//无权限访问
	public final static int PARAM_TOKEN_INVALID = 1041;//Token无效
	public final static int CRET_USERNAME_NULL = 1042; //证书信息为空
	public final static int CRET_PASSWORD_NULL = 1043; //签名结果为空
	public final static int ACCOUNT_UNAVAILABLE = 1044; //账户不可用
	public final static int INIT_SIGN_READER_ERROR = 1045; //初始化带签章文件失败
	public final static int INIT_SIGN_READERBYTES_ERROR = 1046;//初始化带签章文件流失败
	/**
	 * SET_SIGNATURETOFILE_ERR (1047) and ADD_SIGNATURETOFILE_ERR (1048) differ only by underscores
	 * from SETSIGNATURETOFILE_ERR (4002) and ADDSIGNATURETOFILE_ERR (4003) in the certificate
	 * range, so check which constant is meant when editing.
	 */
	public final static int SET_SIGNATURETOFILE_ERR = 1047; //设置签章信息失败
	public final static int ADD_SIGNATURETOFILE_ERR = 1048; //添加签章相关信息失败
	/**
	 * SIGN_HASH_ERROR (1049) and SIGN_HASH_FAILED (4009) both describe a failed digest signature
	 * but map to different message text.
	 */
	public final static int SIGN_HASH_ERROR = 1049; //摘要签名失败
	public final static int ADD_SIGN_RESULT_ERROR = 1050; //添加签名结果失败
	public final static int KEYWORDS_NOTFOUND = 1051; //关键字无法找到结果
	public final static int PDF_OVER_PAGES = 1052;//文件页数不能超过300页
	public final static int APPKEY_NOT_ALLOW_NULL = 1053;//账号(appKey)不能为空

	/**
	 * 错误码4000~4999，为数字证书相关接口的错误码
	 */
	public final static int SET_SIGNATURE_ERR = 4001; //设置签名信息失败
	public final static int SETSIGNATURETOFILE_ERR = 4002; //文件设置签名信息失败
	public final static int ADDSIGNATURETOFILE_ERR = 4003; //文件添加签名及HASH值失败
	public final static int CERT_NOTEXIST = 4004; //证书尚未在系统中注册
	public final static int PASSWORD_ERR = 4005; //密码错误
	public final static int SESEAL_NOTEXIST = 4006; //印章不存在
	public final static int CERT_UNAVAILABLE = 4007; //证书为无效状态，请联系管理员
	public final static int CERT_EXPIRES = 4008;	//证书已过期
	public final static int SIGN_HASH_FAILED = 4009;	//摘要签名失败
	public final static int SIGN_PDF_FAILED = 4010;	//文档签名失败
	public final static int GET_SEALIST_FAILED = 4011;	//获取印章列表失败
	public final static int MAKE_TEMP_SEAL_FAILED = 4012;  //制作临时印章失败

	/**
	 * Code-to-message table, written only by the static block below; because it is private,
	 * callers read it through getErrMsg.
	 */
	private static Map<Integer, String> errmsgMap = new HashMap<Integer, String>();
	/**
	 * Holds only the codes whose show flag differs from the default of true; every value stored
	 * here is false.
	 */
	private static Map<Integer, Boolean> errshowMap = new HashMap<Integer, Boolean>();
	
	static{
		// Adding a new code needs both a constant above and an entry here, otherwise getErrMsg
		// reports it as 未知错误. The text here is what callers receive, and in places it differs from
		// the constant's comment: RECEIVER_IS_NOTEXIST says 接收者 here but 签收人 above, and
		// PDF_OVER_PAGES has the 300-page limit written into its text.
		errmsgMap.put(PARAM_EMAIL_NULL, "邮箱必填");
		errmsgMap.put(PARAM_NULLPOINTER, "参数必填");
		errmsgMap.put(SEND_EMAIL_ERR, "发送邮件失败");
		errmsgMap.put(ACCOUNT_ISEXIST, "账户已经存在");
		errmsgMap.put(ACCOUNT_ISNOTEXIST, "账户不存在");
		errmsgMap.put(ACCOUNT_NULLPOINTER, "账户不能为空");
		errmsgMap.put(ACCOUNT_UPDATE_ERR, "账户更新失败");
		errmsgMap.put(EMAIL_ISNOTEXIST, "邮箱未注册");
		errmsgMap.put(PARAM_INVALIDATE, "参数无效");
		errmsgMap.put(CODE_INVALIDATE, "验证码错误");
		errmsgMap.put(FILE_NOTEXIST, "文件不存在");
		errmsgMap.put(PDF_OVER_PAGES,"文件页数不能超过300页");
		errmsgMap.put(APPKEY_NOT_ALLOW_NULL,"账号(appKey)不能为空");
		errmsgMap.put(FILE_OVER_LENGTH, "文件超出最大限制");
		errmsgMap.put(PERSON_NULLPOINTER, "个人不能为空");
		errmsgMap.put(PERSON_UPDATE_ERR, "个人信息更新失败");

		errmsgMap.put(ORGANIZE_NULLPOINTER, "企业不能为空");
		errmsgMap.put(ORGANIZE_UPDATE_ERR, "企业信息更新失败");
		errmsgMap.put(ACCESS_DENIED, "无权访问");
		errmsgMap.put(IMAGE_DATA_ERR, "图片文件数据错误");
		errmsgMap.put(IMAGE_COMPRESS_ERR, "图片压缩失败");
		errmsgMap.put(CERT_EXIST, "该账户已创建云证书");
		errmsgMap.put(SERVER_CERT_SIGN_ERR, "印章签名失败");
		errmsgMap.put(RECEIVER_IS_NOTEXIST, "未指定接收者");

		errmsgMap.put(SET_SIGNATURE_ERR, "设置签名信息失败");
		errmsgMap.put(SETSIGNATURETOFILE_ERR, "文件设置签名信息失败");
		errmsgMap.put(ADDSIGNATURETOFILE_ERR, "文件添加签名及HASH值失败");
		errmsgMap.put(SESEAL_NOTEXIST, "印章不存在");
		errmsgMap.put(CERT_UNAVAILABLE, "你的证书为无效状态，请联系管理员");
		errmsgMap.put(CERT_EXPIRES, "证书已过期");
		errmsgMap.put(PASSWORD_ERR, "密码验证错误");
		errmsgMap.put(ACCOUNT_UNAVAILABLE, "账号为无效状态，请联系管理员");
		errmsgMap.put(INIT_SIGN_READER_ERROR, "初始化待签章文件失败");
		errmsgMap.put(INIT_SIGN_READERBYTES_ERROR, "初始化待签章文件流失败");
		errmsgMap.put(SET_SIGNATURETOFILE_ERR, "设置签章信息失败");
		errmsgMap.put(ADD_SIGNATURETOFILE_ERR, "文件添加签章相关信息失败");
		errmsgMap.put(SIGN_HASH_ERROR, "摘要签名失败");
		errmsgMap.put(ADD_SIGN_RESULT_ERROR, "添加签名结果到文件失败");
		errmsgMap.put(KEYWORDS_NOTFOUND, "关键字无法找到结果");
		errmsgMap.put(PARAM_NULL, "参数为空");
		errmsgMap.put(PARAM_USER_NULL, "用户名必填");
		errmsgMap.put(PARAM_PASSWORD_NULL, "密码必填");
		errmsgMap.put(PARAM_TOKEN_INVALID, "TOKEN无效");
		errmsgMap.put(PASSWD_NOT_PASSED, "用户名密码验证不通过");
		errmsgMap.put(PARAM_TOKEN_EXPIRE, "TOKEN过期");
		errmsgMap.put(PRJ_AUTH_DENY, "项目信息不匹配，无权访问");
		errmsgMap.put(TOKEN_DENY, "对不起，你没有权限进行访问");
		errmsgMap.put(USER_NOTEXIST, "此账号不存在，请联系管理员");
		errmsgMap.put(PARAM_MOBILE_NULL, "手机号必填");
		
		errmsgMap.put(CERT_NOTEXIST, "你的证书尚未在系统中注册，请联系管理员");
		errmsgMap.put(PARAM_RANDOM_NOTEXIST, "随机数过期或者不存在，请调用获取随机数接口");
		errmsgMap.put(ACCOUNT_ACCESS_DENY, "暂时不支持企业用户登录，敬请期待");
		errmsgMap.put(PARAM_TOKEN_NOTEXIST, "TOKEN不存在");
		
		errmsgMap.put(SUCCESS, "成功");
		errmsgMap.put(PARAM_AUTHCODE_NULL, "验证码为空");
		errmsgMap.put(AUTHCODE_NOT_PASSWORD, "验证码验证不成功");
		errmsgMap.put(AUTH2_EXCEPTION, "OAUTH2登录异常-数据库连接失败");
		errmsgMap.put(SEND_SUCCESS, "发送成功");
		
		errmsgMap.put(PARAM_THIRDTOKEN_NULL, "第三方应用token为空");
		errmsgMap.put(PARAM_THIRDSIGN_NULL, "获取第三方应用标识失败");
		errmsgMap.put(CRET_USERNAME_NULL, "证书信息为空");
		errmsgMap.put(CRET_PASSWORD_NULL, "签名结果为空，请检查签名证书是否成功安装");
		errmsgMap.put(SIGN_HASH_FAILED, "摘要签署失败");
		errmsgMap.put(SIGN_PDF_FAILED, "文档签署失败. ");
		errmsgMap.put(GET_SEALIST_FAILED, "获取印章列表失败");
		errmsgMap.put(MAKE_TEMP_SEAL_FAILED, "制作临时印章失败");

		// Six codes are marked not to be shown: 1002, 1005, 1003, 1008, 1013 and 1016. Every other
		// code, including unknown ones, defaults to true in getErrShow.
		errshowMap.put(PARAM_NULLPOINTER, false);
		errshowMap.put(EMAIL_ISNOTEXIST, false);
		errshowMap.put(PARAM_INVALIDATE, false);
		errshowMap.put(ACCOUNT_NULLPOINTER, false);
		errshowMap.put(PERSON_NULLPOINTER, false);
		errshowMap.put(ORGANIZE_UPDATE_ERR, false);
	}
	
	/**
	 * Checks containsKey before get, and every stored message is a non-null literal, so this never
	 * returns null. For example, getErrMsg(0) gives 成功, getErrMsg(1011) gives 文件不存在, and an
	 * unlisted code such as 9999 gives 未知错误.
	 */
	public static String getErrMsg(int errCode) {
		if(errmsgMap != null && errmsgMap.containsKey(errCode)) {
			return errmsgMap.get(errCode);
		}
		return "未知错误";
	}
	
	/**
	 * Returns the stored false for the six listed codes and true for anything else; for example,
	 * getErrShow(1002) is false while getErrShow(1004) and getErrShow(9999) are true.
	 */
	public static boolean getErrShow(int errCode) {
		if(errshowMap != null && errshowMap.containsKey(errCode)) {
			return errshowMap.get(errCode);
		}
		return true;
	}
}
