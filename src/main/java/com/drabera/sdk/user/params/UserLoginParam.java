/*
 * Request parameter that adds a username and a password for login to whatever BaseParam carries.
 * Both fields start null until the setters assign them.
 */
package com.drabera.sdk.user.params;

import com.drabera.sdk.core.params.BaseParam;

/**
 * 用户登录参数
 */
public class UserLoginParam extends BaseParam {
    //用户名
    private String username;
    //密码
    private String password;

    public UserLoginParam() {
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
