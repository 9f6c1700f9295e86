/*
 * Request parameter that carries only the mobile number the SMS code should go to.
 */
package com.drabera.sdk.verify.params;

import com.drabera.sdk.core.params.BaseParam;

/**
 * 发送短信验证码参数
 */
public class SendSmsParam extends BaseParam {

    //手机号
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
