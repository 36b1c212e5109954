/*
 * Forwards the incoming intent's data URI to CustomTabAuthActivity and finishes straight away,
 * leaving no screen of its own.
 */
package com.da.core_auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * Activity that catches the auth deep link and forwards its data to [CustomTabAuthActivity]
 */
public final class RedirectActivity extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("DaAuthController", "RedirectActivity onCreate");
		Intent intent = new Intent(this, CustomTabAuthActivity.class);
		// If CustomTabAuthActivity is already in the task, this flag pair clears activities above
		// it and delivers the intent to that instance instead of creating a new one.
		intent.addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_SINGLE_TOP
		);
		intent.setData(getIntent().getData());
		ContextCompat.startActivity(this, intent, null);
		finish();
	}
}
