/*
 * Pushes certificate and seal changes for an account. Each of the five methods builds the same
 * parameters: the token from getToken, an MD5 of equipId plus token, the effective equipId and the
 * caller's pushdata. It posts them with client.post as a PostParameter array, not a JSON body, to
 * its own configured URL. The reply comes back as a JSON string; any exception, including one from
 * getToken, is printed and leaves "".
 */
package garvanex.model;

import garvanex.Oauth2;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.StringUtil;

public class Tranform extends Oauth2{
	
	/**
	 * 更新个人证书信息
	 * @return
	 */
	public String ecertUpdateInfo(String accountId, String pushdata) {
		String ret = "";
		
		try {
			// Token and MD5 are computed inside the try here, so a failing token lookup ends in ""
			// instead of reaching the caller.
			String token = getToken(accountId);
			// The MD5 covers the inherited equipId even when client_equipId is the value sent.
			String md5 = MD5Util.md5(equipId+token);
			
			PostParameter[] params = new PostParameter[]{
					new PostParameter("token", token),
					new PostParameter("md5", md5),
					new PostParameter("equipId", 
							StringUtil.isNull(client_equipId)?equipId:client_equipId),
					new PostParameter("pushdata",  pushdata)
			};
			
			// The URL is the only thing that sets this request apart from the other four.
			JSONObject jsonObj = client.post(config.ecertUpdateInfoUrl,params,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	};
	
	
	/**
	 * 吊销证书
	 * @return
	 */
	public String ecertRevoke(String accountId, String pushdata) {
		String ret = "";

		try {
			String token = getToken(accountId);
			String md5 = MD5Util.md5(equipId+token);
			
			PostParameter[] params = new PostParameter[]{
					new PostParameter("token", token),
					new PostParameter("md5", md5),
					new PostParameter("equipId", 
							StringUtil.isNull(client_equipId)?equipId:client_equipId),
					new PostParameter("pushdata",  pushdata)
			};

			// Same parameters as ecertUpdateInfo, posted to the certificate revocation URL.
			JSONObject jsonObj = client.post(config.ecertRevokeUrl,params,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	public String esealUpdateInfo(String accountId, String pushdata) {
		String ret = "";

		try {
			String token = getToken(accountId);
			String md5 = MD5Util.md5(equipId+token);
			
			PostParameter[] params = new PostParameter[]{
					new PostParameter("token", token),
					new PostParameter("md5", md5),
					new PostParameter("equipId", 
							StringUtil.isNull(client_equipId)?equipId:client_equipId),
					new PostParameter("pushdata",  pushdata)
			};

			// Identical parameters, posted to the seal info update URL.
			JSONObject jsonObj = client.post(config.esealUpdateInfoUrl,params,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	public String esealRevoke(String accountId, String pushdata) {
		String ret = "";

		try {
			String token = getToken(accountId);
			String md5 = MD5Util.md5(equipId+token);
			
			PostParameter[] params = new PostParameter[]{
					new PostParameter("token", token),
					new PostParameter("md5", md5),
					new PostParameter("equipId", 
							StringUtil.isNull(client_equipId)?equipId:client_equipId),
					new PostParameter("pushdata",  pushdata)
			};

			// Parameter set unchanged; only the seal revocation URL differs.
			JSONObject jsonObj = client.post(config.esealRevokeUrl,params,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	public String ecertEsealBind(String accountId, String pushdata) {
		String ret = "";

		try {
			String token = getToken(accountId);
			String md5 = MD5Util.md5(equipId+token);
			
			PostParameter[] params = new PostParameter[]{
					new PostParameter("token", token),
					new PostParameter("md5", md5),
					new PostParameter("equipId", 
							StringUtil.isNull(client_equipId)?equipId:client_equipId),
					new PostParameter("pushdata",  pushdata)
			};

			// Posts to the certificate-seal binding URL; in main this payload holds a
			// UserSignCertSN and an ESeals list.
			JSONObject jsonObj = client.post(config.ecertEsealBindUrl,params,false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	

	
	public static void main(String[] args) {
		Tranform tranform = new Tranform();
		Account account = new Account();
		// Logs in through Account before the Tranform call, which fetches its token with getToken
		// for the account id passed below.
		account.login();

		String pushdata1 = "<UserSignCertInfo><UserSignCertSN>00c77d2afd96032603c420815f1ea3235458c40000</UserSignCertSN><PUserSignCertSN>0</PUserSignCertSN><UserSignCertCN>CNCNCNCNCNCNCNCNCNCNCNCNCNCNCN</UserSignCertCN><UserSignCertDN>DNDNDNDNDNDNDNDNDNDNDNDNDNDNDNDN</UserSignCertDN><UserSignCert>MIIEbTCCA9agAwIBAgIVAMd9Kv2WAyYDxCCBXx6jI1RYxAAAMA0GCSqGSIb3DQEBBQUAMIIBYjENMAsGA1UEBh4EAEMATjErMCkGA1UECh4iVttd3XcBZXBbV4vBTmaLpIvBe6F0Bk4tX8NnCZZQUWxT+DEvMC0GA1UECx4mAEMAaABpAG4AYQAgAFQAcgB1AHMAdAAgAE4AZQB0AHcAbwByAGsxdzB1BgNVBAsebgBUAGUAcgBtAHMAIABvAGYAIAB1AHMAZQAgAGEAdAAgAGgAdAB0AHAAcwA6AC8ALwB3AHcAdwAuAGkAdAByAHUAcwAuAGMAbwBtAC4AYwBuAC8AYwB0AG4AcgBwAGEAIAAoAGMAKQAyADAAMAA4MV8wXQYDVQQLHlYAQwBsAGEAcwBzACAAMgAgAEUAbgB0AGUAcgBwAHIAaQBzAGUAIABJAG4AZABpAHYAaQBkAHUAYQBsACAAUwB1AGIAcwBjAHIAaQBiAGUAcgAgAEMAQTEZMBcGA1UEAx4QAFMAQwBFAEcAQgAgAEMAQTAeFw0xNDA5MjUwMDAwMDBaFw0xNTA5MjQyMzU5NTlaMIHcMTwwOgYDVQQKDDPlm5vlt53nnIHmlbDlrZfor4HkuaborqTor4HnrqHnkIbkuK3lv4PmnInpmZDlhazlj7gxETAPBgNVBAsMCFNDRUdCX0NBMSMwIQYJKoZIhvcNAQkBFhRzZXJ2aWNlQHNpY2NhLmNvbS5jbjEPMA0GA1UECwwGTk8uMzoxMRswGQYDVQQEDBIxMjM0NTY3ODkwMjIyMjIyMlgxNjA0BgNVBAMMLeW9reW3numhueebruacuuaehOS4quS6uuS6jO+8iOa1i+ivleivgeS5pu+8iTCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAwA8/MlhPr92r22dF3B6ZedtxcPxQLofc2s2Y4uttHdrSE5XyxXI/5uxXn2zr2KLUDOmVWESci7XLRJNLyxWcHmMAPWdMoZRL43L31JfEnLwyTdAUeM5H93VTFFd8MgLTZPx7wBdD4mum6EFcE6A7Vn6CcvxEwLOJzNuv9s8xnxcCAwEAAaOBoTCBnjAJBgNVHRMEAjAAMAsGA1UdDwQEAwIEMDBvBgNVHR8EaDBmMGSgYqBghl5odHRwOi8vaWNhLXB1YmxpYy5pdHJ1cy5jb20uY24vY2dpLWJpbi9pdHJ1c2NybC5kbz9DQT1CQjQzOUUyRjkxQTk2Njc1OTlCMUVEMzQ5NDZCMDQ4MjREMzYxRTAzMBMGB2CBHAEGCgIECElUUlVTS01DMA0GCSqGSIb3DQEBBQUAA4GBAKZRjcniCMVULpz4Ue+MmZPYatvvivo5INkq0/9ZicJtUf4ayJ3ZrflnGDewHeKGEMCb0gcsR3pKQd8DheX0hJoB95W9WZOH9rcefo2sn7h+OMIuZMrbwMFYi8BMw2UWfNaGEMNmCzO8VnXJkMySuvZ63XjgI4faR+MuUg+dilM9</UserSignCert></UserSignCertInfo>";
		String certrevokedata = "<UserSignCertInfo><RevokeECerts><ECert><UserSignCertSN>214b5a3bc67162da60d2e5e4</UserSignCertSN></ECert></RevokeECerts></UserSignCertInfo>";
		String sealInfo = "<SCCAESealInfo><ESeals><ESeal><id>wwwwww538186817196f5ec4617db8abf4f6dwwwww</id><picWidth>208</picWidth><picHeight>231</picHeight></ESeal><ESeal><id>qqqqq538186817196f5ec4617db8abf4f6dqqqqq</id><pid>0</pid><type>2</type><name>\u4e2a\u4eba\u7ae0</name><createDate>2015-07-02</createDate><validStart>2015-07-02</validStart><validEnd>2019-07-02</validEnd><years>2</years><picWidth>208</picWidth><picHeight>231</picHeight></ESeal></ESeals></SCCAESealInfo>";
		String sealcert = "<SCCAESealInfo><UserSignCertSN>214b5a3bc67162da60d2e5e4</UserSignCertSN><ESeals><ESeal><id>687868D180D36F0EA40F23D911FB83CFBAD97EFA</id><pid>0</pid></ESeal></ESeals></SCCAESealInfo>";
		// Sends the binding payload for a fixed account id and prints the JSON reply.
		System.out.println(tranform.ecertEsealBind("prj_173", sealcert));
	}

}
