/*
 * Request parameter pairing a mobile number with the SMS code to check. Neither field is validated
 * here.
 */
package com.drabera.sdk.verify.params;

import com.drabera.sdk.core.params.BaseParam;

/**
 * 校验短信验证码参数
 */
public class CheckSmsParam extends BaseParam {

    //手机号
    private String mobile;

    //短信验证码
    private String code;

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
