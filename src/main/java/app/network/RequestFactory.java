package app.network;

import android.content.Context;

import model.CryptoConfig;

/**
 * Builds control-platform requests like ServiceRequestHelper.createRequest, which encrypts the
 * params with the given config. Without a config the params are sent as given: such callers have
 * encrypted them already.
 */
public class RequestFactory {

    public static ServiceRequestParams createRequest(Context context, String method, String params, CryptoConfig config) {
        if (config != null) {
            return ServiceRequestHelper.createRequest(context, method, params, config);
        }
        ServiceRequestParams request = ServiceRequestHelper.createRequest(context, method, "", new CryptoConfig());
        request.setParams(params);
        return request;
    }
}
