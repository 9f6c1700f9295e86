package app.config;

import account.EncryptionKeys;

import t0.InitResult;

/**
 * <p>
 * Application's request configuration.
 */
public class GlobalConfig {
	
	/** 编译模式 */
	public static boolean debugMode = false;
	
	/** The gateway's Init reply */
	public InitResult initResult;
	
	/** Application Id */
	public String appId;
	
	/** Application Secret */
	public String appSecret;
	
	/** 设备Id */
	public static String deviceId = "";
	
	/** 渠道Id */
	public static String channel = "";

	/** 令牌 */
	public String token;
	
	/** 关联的密钥配置对象 */
	public EncryptionKeys config;
	
	public int connectTimeout;
	
	public int readTimeout;
	
	public String baseUrl;
	
	public static final String initRequest = "Init";
	
	public static final String loginUserRequest = "ADLoginUser";
	
	public static final String checkAppVersionRequest = "CheckAppVerInfo";
	
	/** 数据格式: JSON */
	public static final String formatJson = "json";
	
	/** 数据格式: XML */
	public static final String formatXml = "XML";
	
	/** 设备类型 */
	public static final String[] deviceTypes = new String[] {
		"Android Phone",
		"Android Pad"
	};
	
	/** 设备代码 */
	public static final String[] deviceCodes = new String[] {
		"5",
		"6"
	};

	/** 请求结果: 成功 */
	public static final String successCode = "Suc-A-001-0001";
	
	/** 请求结果: '成功'的详细描述 */
	public static final String successMessage = "Success";
	
	/** Default login response message field name */
	public static final String loginMessageCn = "LoginMessageCN";
	
	public static final String loginDetailCn = "LoginDetailCN";

	/** Default response message field name */
	public static final String messageCn = "MessageCN";
	
	public static final String detailCn = "DetailCN";
	
	/** request status indicator: ok(0) */
	public static final String statusOk = "0";
	
	/** request status indicator: one(1) */
	public static final String statusOne = "1";
	
	/** request status indicator: fail(-1) */
	public static final String statusFail = "-1";
	
	public static final String trueValue = "true";

	/** Warning title */
	public static final String warningTitle = "警告";

	/** company security keys missing message */
	public static final String keyMissingMessage = "请将密钥文件正确置于“assets”目录下";

	public static final int maxCacheBytes = (1024 * 1024) * 6;
	
	public static final float loadFactor = 0.75f;
	
	/** Single global instance */
	private static GlobalConfig instance = new GlobalConfig();

	/**
	 * Get single global instance.
	 * 
	 * @return {@link GlobalConfig}
	 */
	public static GlobalConfig getInstance() {
		return instance;
	}
	
	private Object getInstanceObject() {
		return instance;
	}
	
	public GlobalConfig() {
		super();
		
		//set default values
		this.token = "";
		this.connectTimeout = 60000;
		this.readTimeout = 60000;
		this.appId = "";
		this.appSecret = "";
		this.config = null;
		this.initResult = null;
		this.baseUrl = "";
	}
}
