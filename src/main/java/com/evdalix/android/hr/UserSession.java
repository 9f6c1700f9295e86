package com.evdalix.android.hr;

import config.AppConfig;

/**
 * The signed-in employee as the file-sending, social relation and leave pages read it: the same
 * holder as config.AppConfig (UserSession.account is AppConfig.account), with instance getters
 * over it.
 */
public class UserSession extends AppConfig {
    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    public String getAccount() {
        return account;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }
}
