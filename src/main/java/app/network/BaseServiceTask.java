/*
 * Base for background tasks that run a NetRequest and report through a TaskListener: the finished
 * request goes to onResult, and a negative progress value goes to onCancel.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;

import com.drabera.mobile.android.frameworks.service.TaskCallbacks;
import com.drabera.mobile.android.frameworks.service.net.NetRequest;

public abstract class BaseServiceTask extends AsyncTask<NetRequest, Object, NetRequest> {

    public Context context;

    public TaskCallbacks.TaskListener callback;

    public BaseServiceTask(Context context, TaskCallbacks.TaskListener callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onPostExecute(NetRequest result) {
        if (!isCancelled() && callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onProgressUpdate(Object... params) {
        // The first progress value must be an Integer; only a negative one, like the -1 that
        // subclasses publish on failure, calls onCancel.
        int progress = (Integer) params[0];
        if (progress < 0) {
            if (this.callback != null) {
                this.callback.onCancel();
            }
        }
    }
}
