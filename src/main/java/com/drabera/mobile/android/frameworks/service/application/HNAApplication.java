/*
 * Application subclass whose constructor and onCreate only delegate to the framework base class.
 */
package com.drabera.mobile.android.frameworks.service.application;

import android.app.Application;

public class HNAApplication extends Application{

	public HNAApplication() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
