package user;

/**
 * The gateway account and session id of the signed-in user, kept in account.AppConfig (its host
 * and session id, which NetClient and WebServiceClient send).
 */
public class AccountInfo extends account.AppConfig {

    public static String getAccount() {
        return getHost();
    }

    public static void setAccount(String account) {
        setHost(account);
    }
}
