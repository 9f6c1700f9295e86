/*
 * Posts one NetRequest's entity to its URL in the background through ApnHttpClient.postRoute and
 * lets the request parse the reply. Missing connectivity or a null entity is reported as progress
 * with -1, which the base class turns into onCancel.
 */
package app.network;

import android.content.Context;

import app.util.AppUtils;

import com.drabera.mobile.android.frameworks.service.TaskCallbacks;
import com.drabera.mobile.android.frameworks.service.net.ApnHttpClient;
import com.drabera.mobile.android.frameworks.service.net.NetRequest;

public class PostRequestTask extends BaseServiceTask {


    public PostRequestTask(Context context, TaskCallbacks.TaskListener callback) {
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

            // The entity is the ResponseCallback body, such as one built by
            // ServiceRequestHelper.createEncryptedRequest; without it nothing is sent.
            ResponseCallback param = request.getEntity();
            // do request
            if (param != null) {
                String str = ApnHttpClient.getInstance().postRoute(url, param);
                // parse response
                request.read(str);
            } else {
                // A null entity is reported without cancelling the task, so onCancel fires and the
                // unread request is still returned to onPostExecute.
                publishProgress(-1, new ServiceException("network.old.post.params"));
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
