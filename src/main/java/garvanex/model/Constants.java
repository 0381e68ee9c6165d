package garvanex.model;

/**
 * Holds fixed string values shared by the model classes, such as the client auth mode.
 */
public class Constants {

	// 客户端登录认证
	public final static String X_AUTH_MODE = "client_auth"; // for client

	// 上传模式
	public final static String UPLOAD_MODE = "pic";

}
