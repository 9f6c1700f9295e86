/*
 * Sends one NetRequest's ServiceRequestParams to its URL through ApnHttpClient.postService in the
 * background and lets the request read the reply. Lack of connectivity or missing params is
 * reported as progress with -1, which the base class turns into onCancel.
 */
package app.network;

import android.content.Context;

import app.util.AppUtils;

import com.drabera.mobile.android.frameworks.service.TaskCallbacks;
import com.drabera.mobile.android.frameworks.service.net.ApnHttpClient;
import com.drabera.mobile.android.frameworks.service.net.NetRequest;

public class SoapRequestTask extends BaseServiceTask {


    public SoapRequestTask(Context context, TaskCallbacks.TaskListener callback) {
        super(context, callback);
    }

    @Override
    public NetRequest doInBackground(NetRequest... nRequest) {
        NetRequest request = nRequest[0];
        try {
            if (!AppUtils.isNetworkAvailable(context)) {
                throw new ServiceException("network");
            }

            if (request == null && !isCancelled()) {
                cancel(true);
            }

            String url = request.getUrl();
            if (url == null && !isCancelled()) {
                cancel(true);
            }


            // Params come from the request's param handler, such as those built by
            // ServiceRequestHelper.createRequest.
            ServiceRequestParams param = request.getParamHandler();
            // do request
            if (param != null) {
                request.read(ApnHttpClient.getInstance().postService(url, param));
            } else {
                // Missing params are reported without cancelling the task, so onCancel fires and
                // the unread request is still returned.
                publishProgress(-1, new ServiceException("network.soap.params"));
            }
        } catch (ServiceException e) {
            // notify error before cancelling: a cancelled task publishes no progress
            if (e.isNetworkError()) {
                publishProgress(-1, new ServiceException("network"));
            } else {
                publishProgress(-1, e.toString());
            }
            cancel(true);
        }
        return request;
    }

}
