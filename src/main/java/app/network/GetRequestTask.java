/*
 * Runs a GET for one NetRequest in the background. It checks connectivity, fetches the request's
 * URL as a string through ApnHttpClient and lets the request parse it. Failures are reported as
 * progress with -1, and the task is then cancelled.
 */
package app.network;

import android.content.Context;

import app.util.AppUtils;

import com.drabera.mobile.android.frameworks.service.TaskCallbacks;
import com.drabera.mobile.android.frameworks.service.net.ApnHttpClient;
import com.drabera.mobile.android.frameworks.service.net.NetRequest;

public class GetRequestTask extends BaseServiceTask {


    public GetRequestTask(Context context, TaskCallbacks.TaskListener callback) {
        super(context, callback);

    }

    @Override
    public NetRequest doInBackground(NetRequest... nRequest) {
        NetRequest request = nRequest[0];
        try {
            // A missing connection throws here and is caught below, so it takes the same path as
            // any other service error.
            if (!AppUtils.isNetworkAvailable(context)) {
                throw new ServiceException("network");
            }

            if (request == null) {
                if (!isCancelled()) {
                    cancel(true);
                }
            }

            String url = request.getUrl();
            if (url == null) {
                if (!isCancelled()) {
                    cancel(true);
                }
            }

            // do request
            String str = ApnHttpClient.getInstance().getString(context, url, null);
            // parse response
            request.read(str);
        } catch (ServiceException e) {
            // notify error before cancelling: a cancelled task publishes no progress
            if (e.isNetworkError()) {
                publishProgress(-1, new ServiceException("network"));
            } else {
                // Non-network errors are published as their resolved message text rather than as
                // the exception.
                publishProgress(-1, e.toString());
            }
            cancel(true);
        }
        return request;
    }
}
