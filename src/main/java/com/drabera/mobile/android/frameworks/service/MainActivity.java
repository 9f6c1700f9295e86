/*
 * Shows the activity_main layout and does nothing else: it starts no service and wires no views.
 */
package com.drabera.mobile.android.frameworks.service;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
