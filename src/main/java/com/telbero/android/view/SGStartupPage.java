package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app12041.R;

/**
 * Entry screen that only picks the tablet or smartphone activity, starts it and closes itself.
 */
public class SGStartupPage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// depending on the screen size and the isTabletApp resource
		// we can decide how to launch the app.
		boolean isTablet = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
				&& (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				&& getResources().getBoolean(R.bool.isTabletApp);

		// launch depending on isTablet value
		Intent mainIntent;
		// Same three-part tablet test as in the notification service and SGActivityMain.
		if (isTablet) {
			mainIntent = new Intent(getBaseContext(), SGActivityTablet.class);
		} else {
			mainIntent = new Intent(getBaseContext(), SGActivitySmartphone.class);
		}

		launchActivity(mainIntent, null);
	}

	private void launchActivity(Intent intent, Bundle savedInstanceState) {
		if (intent != null) {
			startActivityForResult(intent, 0);
			// Finishing here keeps this page off the back stack, so Back from the main activity
			// does not return to it.
			finish();
		}
	}
}
