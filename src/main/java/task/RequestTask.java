package task;

import android.content.Context;
import android.os.AsyncTask;

import com.evdalix.android.phone.framework.net.NetCallbacks;

import account.AppConfig;
import account.NetworkClient;
import app.network.ServiceException;
import response.GatewayResponse;
import response.NetResponse;

/**
 * Posts a gateway request to AppConfig.getPlatformBaseUrl() off the main thread and hands the
 * exchange, its body filled in, to the listener on the main thread.
 */
public class RequestTask extends AsyncTask<NetResponse, Object, NetResponse> {
    private final NetCallbacks.TaskListener listener;

    public RequestTask(Context context, NetCallbacks.TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected NetResponse doInBackground(NetResponse... responses) {
        GatewayResponse response = (GatewayResponse) responses[0];
        try {
            response.body = NetworkClient.getInstance().invokeWebServiceSafe(AppConfig.getPlatformBaseUrl(), response.request);
        } catch (ServiceException e) {
            response.body = "ERROR_INTERFACE\n" + e.toString();
        }
        return response;
    }

    @Override
    protected void onPostExecute(NetResponse response) {
        listener.onResult(response);
    }

    @Override
    protected void onCancelled() {
        listener.onCancel();
    }
}
