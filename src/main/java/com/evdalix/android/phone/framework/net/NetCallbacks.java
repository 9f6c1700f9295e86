/*
 * Holds the listener interface through which a running request task reports its result, progress
 * and cancellation.
 */
package com.evdalix.android.phone.framework.net;

import response.NetResponse;

public abstract class NetCallbacks {
    public interface TaskListener {
        void onResult(NetResponse response);

        void onProgress(int percentDone, String progressValue);

        void onCancel();
    }
}
