/*
 * Loads oauth2.properties once, at class initialization, into SETTINGS and copies its values into
 * public static fields. Each endpoint field is then derived through url(), which joins scheme(),
 * host, port, /openapi/rest/ and a path. Order matters: load() must finish before the first field
 * reads SETTINGS, and host, port and getAPIInfoUrl must be assigned before the first url() call,
 * which the declaration order ensures. All state is static and shared by every caller in the class
 * loader. The getters and setters only read or replace single fields and rebuild nothing.
 */
package garvanex.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings. Host, port, the project's id and secret, redirect_URI, getAPIInfoUrl and
 * tsa_url (the time-stamp address of local signing) are read from oauth2.properties on the class
 * path; each endpoint URL is host:port, in the scheme of getAPIInfoUrl (https when it is not set),
 * followed by its path under /openapi/rest/. The setters change them at run time.
 */
public class Oauth2Config {

	/**
	 * Declared first because static fields initialize in textual order and each one below reads
	 * SETTINGS; placed later, it would still be null when they read it, and class initialization
	 * would fail.
	 */
	private static final Properties SETTINGS = load();

	/**
	 * Each value is null when the properties file lacks its key. A null host or port is then
	 * joined into every URL below as the text "null".
	 */
	public static String host = SETTINGS.getProperty("host");
	public static String port = SETTINGS.getProperty("port");
	public static String project_id = SETTINGS.getProperty("project_id");
	public static String project_secret = SETTINGS.getProperty("project_secret");
	public static String redirect_URI = SETTINGS.getProperty("redirect_URI");
	public static String getAPIInfoUrl = SETTINGS.getProperty("getAPIInfoUrl");
	/**
	 * The only setting with a fallback: it becomes an empty string rather than null when the key
	 * is missing.
	 */
	public static String notifyUrl = SETTINGS.getProperty("notifyUrl", "");
	public static String tsa_url = SETTINGS.getProperty("tsa_url");
	/** 0: documents are uploaded with the request; any other value leaves the upload to the caller */
	public static int uploadType = 0;

	// 登录授权
	public static String loginUrl = url("authorize/login");
	/**
	 * Like every endpoint field, this is computed once at class initialization from the host, port
	 * and getAPIInfoUrl loaded then. setHost or setPort called later do not rebuild it, so moving
	 * to another server also needs the matching URL setters or direct assignments.
	 */
	public static String logoutUrl = url("authorize/logout");
	public static String getTokenByCodeUrl = url("authorize/getTokenByCode");
	public static String validateTokenUrl = url("authorize/validateToken");
	public static String getOcsInfoByUrl = url("authorize/getOcsInfoBy");
	public static String getCertRandomUrl = url("authorize/getCertRandom");
	public static String appLoginUrl = url("authorize/appLogin");
	public static String selectApplyAccreditUrl = url("authorize/selectApplyAccredit");
	public static String accreditResultUrl = url("authorize/accreditResult");
	// 账户
	public static String createAccountUrl = url("account/add");
	public static String getAccountInfoUrl = url("account/getAccountInfo");
	public static String getTaUserInfoUrl = url("account/getTaUserInfo");
	public static String updateUserInfoUrl = url("account/updateUserInfo");
	public static String getAppKeyUrl = url("account/getAppKey");
	public static String validateQuestionUrl = url("account/validateQuestion");
	public static String checkPriceUrl = url("account/checkPrice");
	public static String setAlertUrl = url("account/setAlert");
	public static String findNewsUrl = url("news/findNews");
	public static String addOrdersUrl = url("orders/addOrders");
	public static String getOrderUrl = url("orders/getOrder");
	public static String addNotifyUrl = url("notify/addNotify");
	public static String saveSignLogUrl = url("signlog/save");
	public static String getSignlogUrl = url("signlog/findPage");
	// 短信和邮件
	public static String sendCodeMobileUrl = url("mobile/sendCode");
	public static String checkCodeUrl = url("mobile/checkCode");
	public static String checkMobileCodeUrl = url("mobile/checkMobileCode");
	public static String trustsignUrl = url("mobile/trustsign");
	public static String sendMsgForLegalUrl = url("mobile/sendMsgForLegal");
	public static String checkVCodeForLegalUrl = url("mobile/checkVCodeForLegal");
	public static String sendRegEmailUrl = url("email/sendRegEmail");
	public static String sendEmailUrl = url("email/sendSignEmail");
	public static String emailAccreditUrl = url("email/accredit");
	public static String sendEmailCode = url("email/sendEmailCode");
	// 文档
	public static String ConvertDocUrl = url("file/convertDoc");
	public static String ConvertPdfUrl = url("file/convertPdf");
	public static String saveFileUrl = url("file/saveFile");
	/**
	 * updateFileUrl calls file/save while saveFileUrl calls file/saveFile, so the field names and
	 * paths do not pair up by wording.
	 */
	public static String updateFileUrl = url("file/save");
	public static String downFileUrl = url("file/getDownUrl");
	public static String saveReceiverInfoUrl = url("doc/saveReceiverInfo");
	public static String deleteReceiverInfoUrl = url("doc/deleteReceiverInfo");
	/**
	 * unReadCount, like sendEmailCode, makeTempSeal and the seseal, cert and tranform fields
	 * below, holds a full URL even though its name lacks the Url suffix.
	 */
	public static String unReadCount = url("doc/getUnReadCount");
	public static String getDocImageUrl = url("doc/getDocImage");
	public static String deleteDocUrl = url("doc/deleteDoc");
	public static String getTypeDocListUrl = url("doc/getTypeDocList");
	public static String downloadUrl = url("doc/download");
	// 签署
	public static String signUrl = url("sign/signPdf");
	public static String signHashUrl = url("sign/signHash");
	public static String signLoginUrl = url("sign/signLogin");
	public static String quickCloudSignUrl = url("quicksign/cloudSign");
	public static String quickLocalSignUrl = url("quicksign/localSign");
	public static String quickUkeySignUrl = url("quicksign/ukeySign");
	public static String quickSignShowFileUrl = url("quicksign/showFile");
	public static String quickSignByCertUrl = url("quicksign/signByCert");
	public static String toEsignServerQuickSealUrl = url("quicksign/seal");
	// 印章
	public static String getSealListUrl = url("seal/getSealList");
	public static String autoCreateTempSealUrl = url("seal/autoCreateTempSeal");
	public static String getZipSealInfoUrl = url("seal/zipSealInfo");
	public static String saveAccountSealUrl = url("seal/saveAccountSeal");
	public static String deleteSealUrl = url("seal/deleteSeal");
	public static String updateDefaultSealUrl = url("seal/updateDefaultSeal");
	/**
	 * addSeal, updateSeal and deleteSeal call seseal paths, separate from deleteSealUrl, which
	 * calls seal/deleteSeal.
	 */
	public static String makeTempSeal = url("seal/makeTempSeal");
	public static String addSeal = url("seseal/add");
	public static String updateSeal = url("seseal/update");
	public static String deleteSeal = url("seseal/delete");
	// 证书
	public static String addByCert = url("cert/addByCert");
	public static String updateByCert = url("cert/updateByCert");
	public static String deleteCert = url("cert/deleteCert");
	public static String addUkeycert = url("cert/addUkeycert");
	/**
	 * Each path is used verbatim, so editing the tranform segment changes the address that is
	 * requested.
	 */
	public static String ecertUpdateInfoUrl = url("tranform/ecertUpdateInfo");
	public static String ecertRevokeUrl = url("tranform/ecertRevoke");
	public static String esealUpdateInfoUrl = url("tranform/esealUpdateInfo");
	public static String esealRevokeUrl = url("tranform/esealRevoke");
	public static String ecertEsealBindUrl = url("tranform/ecertEsealBind");

	/**
	 * Every member is static, so an instance carries no state of its own.
	 */
	public Oauth2Config() {
	}

	private static Properties load() {
		Properties settings = new Properties();
		// getResourceAsStream returns null when the file is absent from the class path;
		// Properties.load then throws a NullPointerException, which this catch turns into
		// IllegalStateException like any other read error.
		try (InputStream in = Oauth2Config.class.getResourceAsStream("/oauth2.properties")) {
			settings.load(in);
		} catch (Exception e) {
			// Because this runs during static initialization, the first use of the class fails
			// with ExceptionInInitializerError and later uses fail with NoClassDefFoundError.
			throw new IllegalStateException("oauth2.properties could not be read", e);
		}
		return settings;
	}

	private static String url(String path) {
		return scheme() + host + ":" + port + "/openapi/rest/" + path;
	}

	/** The scheme of the addresses built from host and port: getAPIInfoUrl's, else https. */
	public static String scheme() {
		return getAPIInfoUrl != null && getAPIInfoUrl.startsWith("http://") ? "http://" : "https://";
	}

	public static String getHost() { return host; }
	/**
	 * Replaces only the stored host; each URL field built earlier keeps the old host until it is
	 * replaced on its own.
	 */
	public static void setHost(String host) { Oauth2Config.host = host; }
	public static String getPort() { return port; }
	public static void setPort(String port) { Oauth2Config.port = port; }
	public static String getProject_id() { return project_id; }
	public static void setProject_id(String project_id) { Oauth2Config.project_id = project_id; }
	public static String getProject_secret() { return project_secret; }
	/**
	 * project_id and project_secret are public statics, so a change made here is seen at once by
	 * all code using this class in the same class loader.
	 */
	public static void setProject_secret(String project_secret) { Oauth2Config.project_secret = project_secret; }
	public static String getRedirect_URI() { return redirect_URI; }
	public static void setRedirect_URI(String redirect_URI) { Oauth2Config.redirect_URI = redirect_URI; }

	/**
	 * Only some endpoints have accessors; the rest are read and replaced through their public
	 * fields, which accept the same values.
	 */
	public static String getLoginUrl() { return loginUrl; }
	public static void setLoginUrl(String loginUrl) { Oauth2Config.loginUrl = loginUrl; }
	public static void setLogoutUrl(String logoutUrl) { Oauth2Config.logoutUrl = logoutUrl; }
	public static String getGetTokenByCodeUrl() { return getTokenByCodeUrl; }
	/**
	 * URL setters store the given string as it is, without passing it through url(), so each needs
	 * a complete address with scheme, host, port and path.
	 */
	public static void setGetTokenByCodeUrl(String url) { getTokenByCodeUrl = url; }
	public static String getValidateTokenUrl() { return validateTokenUrl; }
	public static void setValidateTokenUrl(String url) { validateTokenUrl = url; }
	public static String getGetOcsInfoByUrl() { return getOcsInfoByUrl; }
	public static void setGetOcsInfoByUrl(String url) { getOcsInfoByUrl = url; }
	public static String getGetCertRandomUrl() { return getCertRandomUrl; }
	public static String getAppLoginUrl() { return appLoginUrl; }
	public static String getSelectApplyAccreditUrl() { return selectApplyAccreditUrl; }
	public static void setSelectApplyAccreditUrl(String url) { selectApplyAccreditUrl = url; }
	public static String getAccreditResultUrl() { return accreditResultUrl; }
	public static void setAccreditResultUrl(String url) { accreditResultUrl = url; }
	public static String getCreateAccountUrl() { return createAccountUrl; }
	public static String getGetAccountInfoUrl() { return getAccountInfoUrl; }
	public static String getUpdateUserInfoUrl() { return updateUserInfoUrl; }
	public static String getValidateQuestionUrl() { return validateQuestionUrl; }
	public static String getCheckPriceUrl() { return checkPriceUrl; }
	public static String getSetAlertUrl() { return setAlertUrl; }
	public static String getAddOrdersUrl() { return addOrdersUrl; }
	public static String getGetOrderUrl() { return getOrderUrl; }
	public static String getAddNotifyUrl() { return addNotifyUrl; }
	public static String getCheckCodeUrl() { return checkCodeUrl; }
	public static String getTrustsignUrl() { return trustsignUrl; }
	public static String getSendEmailCode() { return sendEmailCode; }
	public static void setConvertDocUrl(String url) { ConvertDocUrl = url; }
	public static String getConvertPdfUrl() { return ConvertPdfUrl; }
	public static void setConvertPdfUrl(String url) { ConvertPdfUrl = url; }
	public static void setUpdateFileUrl(String url) { updateFileUrl = url; }
	public static void setDownFileUrl(String url) { downFileUrl = url; }
	public static String getDeleteReceiverInfoUrl() { return deleteReceiverInfoUrl; }
	public static String getUnReadCount() { return unReadCount; }
	public static String getGetDocImageUrl() { return getDocImageUrl; }
	public static String getDeleteDocUrl() { return deleteDocUrl; }
	public static String getGetTypeDocListUrl() { return getTypeDocListUrl; }
	public static String getDownloadUrl() { return downloadUrl; }
	public static void setSignLoginUrl(String url) { signLoginUrl = url; }
	public static String getQuickCloudSignUrl() { return quickCloudSignUrl; }
	public static void setQuickCloudSignUrl(String url) { quickCloudSignUrl = url; }
	public static String getQuickLocalSignUrl() { return quickLocalSignUrl; }
	public static void setQuickLocalSignUrl(String url) { quickLocalSignUrl = url; }
	public static String getGetSealListUrl() { return getSealListUrl; }
	public static String getAutoCreateTempSealUrl() { return autoCreateTempSealUrl; }
	public static String getGetZipSealInfoUrl() { return getZipSealInfoUrl; }
	public static String getSaveAccountSealUrl() { return saveAccountSealUrl; }
	public static String getDeleteSealUrl() { return deleteSealUrl; }
	public static String getUpdateDefaultSealUrl() { return updateDefaultSealUrl; }
	public static String getMakeTempSeal() { return makeTempSeal; }
	public static String getAddSeal() { return addSeal; }
	public static String getUpdateSeal() { return updateSeal; }
	public static String getDeleteSeal() { return deleteSeal; }
	public static String getAddByCert() { return addByCert; }
	public static String getUpdateByCert() { return updateByCert; }
	public static String getDeleteCert() { return deleteCert; }
}
