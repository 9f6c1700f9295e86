/*
 * Wraps the shared RestClient singleton for SMS calls. The constructor initialises it with a
 * Context. sendSms and checkSms then post each param's map to a fixed path, and getClientKey reads
 * the client's key from the same singleton.
 */
package com.drabera.sdk.verify;

import android.content.Context;

import com.drabera.sdk.core.exception.SdkException;
import com.drabera.sdk.core.rest.RestClient;
import com.drabera.sdk.verify.params.CheckSmsParam;
import com.drabera.sdk.verify.params.SendSmsParam;

class SmsRequestService {

    //短信服务初始化
    public SmsRequestService(Context context) throws SdkException {
        RestClient.getInstance().init(context);
    }

    //发送短信
    public void sendSms(SendSmsParam sendParam) {
        // Void.class is passed as the response type, and the result is ignored.
        RestClient.getInstance().request("/v1/sdk/mobile/common/sms", sendParam.getParamMap(), Void.class);
    }

    //校验短信验证码
    public boolean checkSms(CheckSmsParam checkParam) {
        Object o = RestClient.getInstance().request("/v1/sdk/mobile/common/sms/check", checkParam.getParamMap(), Boolean.class);
        return (Boolean) o;
    }

    public String getClientKey() {
        return RestClient.getInstance().getClientKey();
    }
}
