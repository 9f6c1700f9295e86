package app.network;

/**
 * A route request of the service framework, posted by ApnHttpClient.postRoute as the form fields
 * RouteName, UserAccount, AppName, AppInfo and Parameters. AppInfo and Parameters are encrypted
 * with the secure key when there is one.
 */
public class ResponseCallback {
    private String routeName;
    private String userAccount;
    private String appName;
    private String appInfo;
    private String parameters;
    private String secureKey;

    public String getRouteName() {
        return routeName;
    }

    public void setPath(String routeName) {
        this.routeName = routeName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppId(String appName) {
        this.appName = appName;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParams(String parameters) {
        this.parameters = parameters;
    }

    public void setSecureKey(String secureKey) {
        this.secureKey = secureKey;
    }
}
