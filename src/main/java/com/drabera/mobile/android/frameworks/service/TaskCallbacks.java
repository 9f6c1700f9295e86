/*
 * Holds only the TaskListener interface, through which a finished NetRequest, a cancellation, or
 * percent progress with a status text is reported.
 */
package com.drabera.mobile.android.frameworks.service;

import com.drabera.mobile.android.frameworks.service.net.NetRequest;

public abstract class TaskCallbacks {
	public interface TaskListener {

		void onResult(NetRequest result);

		void onCancel();

		void onProgress(int percent, String status);
	}
}
