/*
 * Runs as a periodic timer task that asks the server for the current endpoint addresses and writes
 * them through the static Oauth2Config setters, so later requests from Oauth2 and its subclasses
 * use the refreshed host, port and URLs. Oauth2's static block schedules it to run at once and
 * then daily. getValue turns each relative path in the reply into a full address from the resolved
 * host and port, and run rebuilds the file download and save URLs from that pair whenever errCode
 * is 0.
 */
package garvanex;

import java.util.TimerTask;

import garvanex.http.HttpClient;
import garvanex.model.PostParameter;
import org.json.JSONObject;
import garvanex.util.HardwareUtil;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

@SuppressWarnings(value = "all")
public class GetOpenAPIUrlTask extends TimerTask {

	/**
	 * Hardware ids are read once per task instance and sent as the mac and equipId parameters.
	 */
	protected final String equipId = HardwareUtil.getEquipId();
	protected final String mac = HardwareUtil.getLocalMAC();

	public Oauth2Config config = new Oauth2Config();
	public final String os = System.getProperty("os.name");

	public HttpClient client = new HttpClient();

	/**
	 * 从服务器获取接口地址信息，并更新到 Oauth2Config 中
	 */
	@Override
	public void run() {
		try {
			// Identifies the project and this machine to the server; version, channel and wifilist
			// are fixed values.
			PostParameter[] params = {
					new PostParameter("project_id", Oauth2Config.project_id),
					new PostParameter("project_secret",
							Oauth2Config.project_secret),
					new PostParameter("mac", mac),
					new PostParameter("equipId", equipId),
					new PostParameter("os", os),
					new PostParameter("version", "1.0"),
					new PostParameter("channel", "jar1.0"),
					new PostParameter("wifilist", "") };
			JSONObject jsonObj = client.post(Oauth2Config.getAPIInfoUrl,
					params, false).asJSONObject();


			// Any other errCode leaves every Oauth2Config address unchanged; a missing errCode
			// throws and is only printed by the catch below.
			if (jsonObj.getInt("errCode") == 0) {
				// host和port
				String openapiHost = Oauth2Config.getHost();
				String openapiPort = Oauth2Config.getPort();
				// org.json getString throws when the key is absent, so a reply without host or
				// port stops the remaining updates of this run.
				if (!StringUtil.isNull(jsonObj.getString("host"))) {
					openapiHost = jsonObj.getString("host");
					Oauth2Config.setHost(openapiHost);
				}
			
				if (!StringUtil.isNull(jsonObj.getString("port"))) {
					openapiPort = jsonObj.getString("port");
					Oauth2Config.setPort(openapiPort);
				}

				// loginUrl and logoutUrl are stored as given, without getValue's host:port
				// completion, and an absent key stops the run like host does.
				String loginUrl = jsonObj.getString("loginUrl");
				if (!StringUtil.isNull(loginUrl)) {
					Oauth2Config.setLoginUrl(loginUrl);
				}
			
				String logoutUrl = jsonObj.getString("logoutUrl");
				if (!StringUtil.isNull(logoutUrl)) {
					Oauth2Config.setLogoutUrl(logoutUrl);
				}
				
				// getValue catches its own errors and returns an empty string for an absent key,
				// so each of these endpoints is skipped rather than ending the run.
				String getTokenByCodeUrl = getValue(jsonObj,
						"getTokenByCodeUrl", openapiHost, openapiPort);
				if (!StringUtil.isNull(getTokenByCodeUrl)) {
					Oauth2Config.setGetTokenByCodeUrl(getTokenByCodeUrl);
				}

				String validateTokenUrl = getValue(jsonObj, "validateTokenUrl",
						openapiHost, openapiPort);
				if (!StringUtil.isNull(validateTokenUrl)) {
					Oauth2Config.setValidateTokenUrl(validateTokenUrl);
				}

				String getOcsInfoByUrl = getValue(jsonObj, "getOcsInfoByUrl",
						openapiHost, openapiPort);
				if (!StringUtil.isNull(getOcsInfoByUrl)) {
					Oauth2Config.setGetOcsInfoByUrl(getOcsInfoByUrl);
				}

				String quickCloudSignUrl = getValue(jsonObj,
						"quickCloudSignUrl", openapiHost, openapiPort);
				if (!StringUtil.isNull(quickCloudSignUrl)) {
					Oauth2Config.setQuickCloudSignUrl(quickCloudSignUrl);
				}
				
				String quickLocalSignUrl = getValue(jsonObj,
						"quickLocalSignUrl", openapiHost, openapiPort);
				if (!StringUtil.isNull(quickLocalSignUrl)) {
					Oauth2Config.setQuickLocalSignUrl(quickLocalSignUrl);
				}

				String signLoginUrl = getValue(jsonObj, "signLoginUrl",
						openapiHost, openapiPort);
				if (!StringUtil.isNull(signLoginUrl)) {
					Oauth2Config.setSignLoginUrl(signLoginUrl);
				}

				String ConvertDocUrl = getValue(jsonObj, "ConvertDocUrl",
						openapiHost, openapiPort);
				if (!StringUtil.isNull(ConvertDocUrl)) {
					Oauth2Config.setConvertDocUrl(ConvertDocUrl);
				}

				String ConvertPdfUrl = getValue(jsonObj, "ConvertPdfUrl",
						openapiHost, openapiPort);
				if (!StringUtil.isNull(ConvertPdfUrl)) {
					Oauth2Config.setConvertPdfUrl(ConvertPdfUrl);
				}
				
				String selectApplyAccreditUrl = getValue(jsonObj,
						"selectApplyAccreditUrl", openapiHost, openapiPort);

				if (!StringUtil.isNull(selectApplyAccreditUrl)) {
					Oauth2Config.setSelectApplyAccreditUrl(selectApplyAccreditUrl);
				}
				
				String accreditResultUrl = getValue(jsonObj,
						"accreditResultUrl", openapiHost, openapiPort);

				if (!StringUtil.isNull(accreditResultUrl)) {
					Oauth2Config.setAccreditResultUrl(accreditResultUrl);
				}
				
				// These two URLs are set on every successful run, e.g. host api and port 8443 give
				// scheme() followed by api:8443/openapi/rest/file/getDownUrl.
				String baseUrl = Oauth2Config.scheme() + openapiHost + ":" + openapiPort;
				String downFileUrl = baseUrl + "/openapi/rest/file/getDownUrl";
				Oauth2Config.setDownFileUrl(downFileUrl);

				String updateFileUrl = baseUrl + "/openapi/rest/file/save";
				Oauth2Config.setUpdateFileUrl(updateFileUrl);

			}

		} catch (Exception e) {
			// Errors are printed and swallowed; an exception escaping a TimerTask would end the
			// Timer thread and stop all later daily runs.
			e.printStackTrace();
		}
	}


	/**
	 * 读取 key 对应的地址，相对路径时补全为 host:port 开头的完整地址（协议同 getAPIInfoUrl）
	 */
	public static String getValue(JSONObject jsonObj, String key,
			String openapiHost, String openapiPort) {
		String value = "";
		try {
			value = jsonObj.getString(key);
			if (!StringUtil.isNull(value) && !value.startsWith("http://")
					&& !value.startsWith("https://")) {
				value = Oauth2Config.scheme() + openapiHost + ":" + openapiPort + value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
