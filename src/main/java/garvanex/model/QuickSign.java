/*
 * Builds signing requests two ways: the page methods pack signer, seal and position data into a
 * JSON object, wrap it as the one esign_json field and let EsignSubmit render a post form for the
 * local or cloud signing URL, while the PDF methods sign files on this machine through LocalFile.
 * Each of the four form payloads sends client_equipId as equipId unless StringUtil.isNull flags
 * it, in which case it falls back to the inherited equipId. The login-code quickLocalSignPDF
 * overwrites client_equipId, so forms built later by the same object send that value. Failures are
 * printed and yield an empty string or the last response received.
 */
package garvanex.model;

import java.util.HashMap;
import java.util.Map;

import garvanex.Oauth2;
import garvanex.bean.PosBean;
import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.EsignSubmit;
import garvanex.util.Oauth2Config;
import garvanex.util.StringUtil;

/**
 * 快速签署：生成提交到签署页面的表单，或在本地完成PDF签署。
 * loginType=1：证书签署
 * loginType=3：手机号、验证码签署
 */

public class QuickSign extends Oauth2 {

	protected static final String PROJECTID="projectId";
	
	protected static final String AUTHTYPE="authType";
	
	protected static final String PERSON="person";
	
	protected static final String ORGANIZE="organize";
	
	protected static final String SEALTYPE="sealType";
	
	protected static final String DOCID="docId";
	protected static final String SIGNTYPE="signType";
	/**
	 * POSTYPE, POSPAGE, POSX, POSY and KEY name the JSON fields that the cloud form builders fill
	 * from the caller's PosBean.
	 */
	protected static final String POSTYPE="posType";
	protected static final String POSPAGE="posPage";
	
	protected static final String POSX="posX";  
	protected static final String POSY="posY"; 
	protected static final String KEY="key";
	
	protected static final String CUSTOMNUM="customNum"; 
	protected static final String REDIRECTURL="redirectUrl";
	protected static final String NOTIFYURL="notifyUrl";

	/**-----------------------------本地数据签署------------------------------*/
	
	public String quickLocalSignByMobilePage(String email, String mobile, int seal_type, String customNum){
		// Defaults authType to "1" and returns the same form string as the five-argument version.
		return quickLocalSignByMobilePage(email, mobile, seal_type, customNum,"1");
	}
	
	/**
	 * 手机号、验证码签署本地数据，返回提交到签署页面的表单
	 */
	public final String quickLocalSignByMobilePage(String email, String mobile, int seal_type, String customNum, String authType){
		// Stays empty when building the JSON or the form throws, so callers get "" instead of an
		// exception.
		String strSubmit = "";
		try{
			JSONObject content= new JSONObject();

			//json加密参数
			content.put("equipId",StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put("response_type", "get");
			content.put("email",  email);
			content.put("mobile", mobile);
			// loginType 3 is mobile-and-code signing; sealType is sent as a string here, so
			// seal_type 2 becomes "2".
			content.put("loginType", "3");
			content.put("sealType", seal_type+"");
			content.put("project_id", config.getProject_id());
			// The configured redirect URI is sent as gateWay; the certificate builders take
			// gateWay as a parameter instead.
			content.put("gateWay", config.getRedirect_URI());
			content.put(AUTHTYPE, authType);
			content.put(CUSTOMNUM, customNum);
			Map<String, String> params = new HashMap<String, String>();
			// The whole payload travels as one JSON string under esign_json, so the generated form
			// carries a single field.
			params.put("esign_json", content.toString());
			strSubmit = EsignSubmit.buildForm(params, config.getQuickLocalSignUrl(), "post","submit");
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return strSubmit;
	}

	/***
	 * 快速本地签署：用登录码登录后签署PDF，完成后注销账号
	 */
	public String quickLocalSignPDF(String code, String email, String srcPdfFile, String desPdfFile, int sealId, int signType, PosBean signPos){
		// Holds the login-code reply until signing replaces it, so a rejected code returns that
		// reply unchanged.
		String retStr = "";
		try {
			LocalFile file=new LocalFile();
			// setLoginCode returns a JSON reply whose errCode decides the path; on success it also
			// carries equipId and accountId.
			retStr=file.setLoginCode(code);
			JSONObject retJson=new JSONObject(retStr);
			if (retJson.getInt("errCode")==0) {
				// Stored on the object before signing, so later form payloads send this equipId
				// even if the signing step then fails.
				client_equipId = retJson.getString("equipId");
				String accountId=retJson.getString("accountId");
				// The signing result replaces the login reply; if localSignPDF throws, logout is
				// skipped and the login reply is returned.
				retStr=file.localSignPDF(accountId,email,srcPdfFile,desPdfFile,sealId,signType, signPos);
				Account account=new Account();
				// Runs once signing returns; its own result is not checked or returned.
				account.logout(accountId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retStr;
	}
	
	


	
	/**-----------------------------云端数据签署------------------------------*/
	
	public String quickCloudSignByMobilePage(String email, String mobile, int seal_type,int signType,String docIds,PosBean signPos, String customNum) {
		// Defaults authType to "1", as the local mobile overload does.
		return quickCloudSignByMobilePage(email, mobile, seal_type, signType, docIds, signPos, customNum, "1");
	}
	
	
	/**
	 * 手机号、验证码签署云端数据，返回提交到签署页面的表单
	 */
	public final String quickCloudSignByMobilePage(String email, String mobile, int seal_type,int signType,String docIds,PosBean signPos, String customNum, String authType){
		String strSubmit = "";
		try{
			JSONObject content= new JSONObject();
			content.put("response_type", "get");
			content.put("equipId",StringUtil.isNull(client_equipId)?equipId:client_equipId);
			// docIds goes as one string, unlike the int docId of quickCloudSignByCertPage.
			content.put("docId", docIds);
			content.put("mobile", mobile);
			content.put("email", email);
			// sealType and signType are JSON numbers here, not strings as in the local mobile
			// payload.
			content.put("sealType", seal_type);
			content.put("signType", signType);
			// project_id is read from the static Oauth2Config field, whereas the local builders
			// call config.getProject_id().
			content.put("project_id", Oauth2Config.project_id);
			content.put("loginType", "3");
			
			// A null signPos throws here; the exception is printed and the method returns "".
			content.put(POSTYPE, signPos.getPosType());
			content.put(KEY, signPos.getKey());
			content.put(POSX, signPos.getPosX());
			content.put(POSY, signPos.getPosY());
			content.put(POSPAGE, signPos.getPosPage());
			
			content.put("gateWay", config.getRedirect_URI());
			content.put(AUTHTYPE, authType);
			content.put(CUSTOMNUM, customNum);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("esign_json", content.toString());

			// Same single-field form as the local route, aimed at the cloud signing URL.
			strSubmit = EsignSubmit.buildForm(params, config.getQuickCloudSignUrl(), "post","submit");
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return strSubmit;
	}
	

	/**
	 * Gets the project's default seal for email through Seal, then lets LocalFile apply its
	 * sealData to the PDF at signPos.
	 */
	public String quickLocalHashPDF(String email, String srcPdfPath, String desPdfPath, PosBean signPos) {
		String retStr="";
		try{
			Seal seal=new Seal();
			JSONObject retJson=new JSONObject(seal.getDefaultSealByProject(email));
			// A nonzero errCode, from either the login or the account lookup, leaves retStr empty;
			// the seal reply is not passed back.
			if (retJson.getInt("errCode")==0) {
				// A reply with errCode 0 but no sealData makes getString throw, which also ends in
				// "".
				String seSealData=retJson.getString("sealData");
				LocalFile localFile=new LocalFile();
				retStr=localFile.localHashPDF(seSealData,srcPdfPath,desPdfPath,signPos);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return retStr;
	}
	
	/**
	 * Passes signData and both paths straight to LocalFile; unlike the login-code overload it does
	 * not log in or out or touch client_equipId.
	 */
	public String quickLocalSignPDF(String signData,String srcPdfPath, String desPdfPath) {
		String retStr="";
		try {
			LocalFile localFile=new LocalFile();
			retStr=localFile.localSignPDF(signData,srcPdfPath,desPdfPath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return retStr;
	}
	
	/**-----------------------------证书签署------------------------------*/
	
	
	/**
	 * 证书签署pdf哈希值，返回提交到签署页面的表单
	 */
	public String quickLocalSignByCertPage(String email, String pdfHash, String fileName, String gate_way){
		String strSubmit = "";
		try{
			JSONObject content= new JSONObject();

			//json加密参数
			content.put("equipId",StringUtil.isNull(client_equipId)?equipId:client_equipId);
			// Certificate signing: loginType 1, empty mobile and sealType fixed at "1"; only the
			// PDF hash and file name describe the document.
			content.put("loginType", "1");
			content.put("mobile", "");
			content.put("email", email);
			content.put("fileName", fileName);
			content.put("sealType", "1");
			content.put("signHash", pdfHash);
			content.put("project_id", config.getProject_id());
			// gateWay comes from the caller, not the configured redirect URI, and no authType or
			// customNum is added.
			content.put("gateWay", gate_way);
			Map<String, String> params = new HashMap<String, String>();
			params.put("esign_json", content.toString());

			// Same local signing URL as quickLocalSignByMobilePage; only the payload differs.
			strSubmit = EsignSubmit.buildForm(params, config.getQuickLocalSignUrl(), "post","submit");
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return strSubmit;
	
	}
	

	/**
	 * 证书签署云端数据，返回提交到签署页面的表单
	 */

	public String quickCloudSignByCertPage(String email, int signType,int docId,PosBean signPos, String gate_way) {
		String strSubmit = "";
		try{
			JSONObject content= new JSONObject();
			content.put("response_type", "get");
			content.put("equipId",StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put("docId", docId);
			content.put("mobile", "");
			content.put("email", email);
			content.put("sealType", "1");
			content.put("signType", signType);
			content.put("project_id", Oauth2Config.project_id);
			content.put("loginType", "1");
			
			// A null signPos ends in a printed exception and an empty result, as in the mobile
			// cloud builder.
			content.put(POSTYPE, signPos.getPosType());
			content.put(KEY, signPos.getKey());
			content.put(POSX, signPos.getPosX());
			content.put(POSY, signPos.getPosY());
			content.put(POSPAGE, signPos.getPosPage());
			
			content.put("gateWay", gate_way);
			Map<String, String> params = new HashMap<String, String>();
			params.put("esign_json", content.toString());

			strSubmit = EsignSubmit.buildForm(params, config.getQuickCloudSignUrl(), "post","submit");
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return strSubmit;
		
	}
	
	/**
	 * Demo run: a page-1 position at (100,100), then one login-code local signing whose returned
	 * JSON string is printed.
	 */
	public static void main(String[] args )throws JSONException {
	  	PosBean signPos=new PosBean();
	  	signPos.setPosPage("1");
	  	signPos.setPosType("1");   	
    	signPos.setPosX(100);
    	signPos.setPosY(100);
    	QuickSign sign=new QuickSign();
    	System.out.print(sign.quickLocalSignPDF("1440076615520","signer@mail.example","D://1.pdf","D://2.pdf",1579,1,signPos));
	}
}
