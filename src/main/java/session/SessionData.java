package session;

/**
 * The session values the welcome screen records: employee number and organisation here (orgCode is
 * its session's key); the post code in config.AppConfig, so SessionData.postCode is AppConfig.postCode.
 */
public class SessionData extends config.AppConfig {
    public static String currentEmployeeNo;
    public static String employeeNo;
    public static String orgCode;
    public static String orgName;
}
