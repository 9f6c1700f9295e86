package com.drabera.sdk.core;

/**
 * 类名：CoreLibConfig
 * 功能：SDK服务器地址、加密与网络超时配置
 * The host is filled in by the build from the server.address setting.
 */
public class CoreLibConfig {

    /**
     * 正式环境服务器
     */
    public static final String HOST_RELEASE = "http://${server.address}";

    /**
     * 测试环境服务器
     */
    public static final String HOST_DEBUG = "http://${server.address}";

    /**
     * 认证服务路径
     */
    public static final String NGIAM = "/ngiam";

    /**
     * 认证App下载路径
     */
    public static final String DOWNLOAD = "/download/";

    /**
     * AES密钥长度(位)，128对应16个字符的密钥，256对应32个字符
     */
    public static final int AES_KEY_LEN = 128;

    /**
     * 连接超时(毫秒)
     */
    public static final int HTTP_CONN_TIMEOUT = 15 * 1000;

    /**
     * 读取超时(毫秒)
     */
    public static final int HTTP_READ_TIMEOUT = 30 * 1000;

    /**
     * 当前使用的服务地址，由AppUtils.changeServerURL切换
     */
    public static String HTTP_URL_SERVER = HOST_RELEASE + NGIAM;

    /**
     * 当前使用的下载地址，由AppUtils.changeServerURL切换
     */
    public static String HTTP_URL_DOWNLOAD = HOST_RELEASE + DOWNLOAD;

    private CoreLibConfig() {
    }
}
