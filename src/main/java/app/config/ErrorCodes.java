/*
 * Holds fixed error codes, each mostly followed by a user-facing message constant declared beside
 * it; nothing here is computed.
 */
package app.config;

/**
 * <p>
 * Defines application's error codes.
 */
public class ErrorCodes {
	
	/** Request error */
	public static final String fileReadError = "ERROR_FILE_READ";
	
	public static final String invokeResultNullError = "ERROR_INVOKE_RESULT_NULL";
	
	/**
	 * Codes are upper-case identifiers while message constants hold display text, so the two kinds
	 * should not be swapped.
	 */
	public static final String emptyReturnMessage = "返回值为空";
	
	public static final String invokeConnectError = "ERROR_INVOKE_CONNECT";
	
	public static final String invokeSocketError = "ERROR_INVOKE_SOCKET";
	
	public static final String slowNetworkMessage = "您的网速不太给力噢!";
	
	public static final String networkNullError = "ERROR_NETWORK_NULL";
	
	public static final String networkUnavailableMessage = "网络不通,请设置网络后重试";
	
	public static final String interfaceError = "ERROR_INTERFACE";
	
	public static final String interfaceExceptionMessage = "接口异常";
	
	public static final String interfaceResultNullError = "ERROR_INTERFACE_RESULT_NULL";
	
	public static final String interfaceNoDataMessage = "业务接口无返回数据";
	
	public static final String initError = "ERROR_INIT";

	public static final String initFailedMessage = "初始化失败,请先完成初始化接口调用";
	
	/**
	 * As compile-time constants these values are inlined into calling classes, so changing one
	 * needs those classes recompiled.
	 */
	public static final String keyError = "ERROR_KEY";
	
	public static final String keyExceptionMessage = "密钥异常";
}
