package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app12041.R;
import com.telbero.android.lib.controller.Interface.LayoutHost;
import com.telbero.android.lib.controller.ActivityLifecycleTracker;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;

/**
 * This is the {@link android.app.Activity} that serves as the container for the app content on tablets.
 * 
 */
public class SGActivityTablet extends SGActivityMain implements LayoutHost {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The tablet layout has to be set before its tablet-specific view ids are looked up.
		setContentView(R.layout.a_tablet_main_layout);

		mainContentFrame = findViewById(R.id.flMainContentTablet);
		navigationBarFrame = findViewById(R.id.flNavigationBarTablet);
		menuBarFrame = findViewById(R.id.flMenuBarTablet);
		navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerTablet);
		splashScreenContainer = findViewById(R.id.sgSplashScreenContainerTablet);
		pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerTablet);

		// check for notifications
		handlePushMessage();

		// One tracker is registered per onCreate call, so recreation adds another.
		getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

		// in debug mode the server configuration can be chosen in a dialog
		if (isDebugMode()) {
			// The dialog shows only on a fresh start with the config value 1 or missing. Returning
			// then skips the stored server URL, the app identifier and reportAppVersion.
			if (getIntConfig("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
				new ServerConfigDialog().show(getSupportFragmentManager(), "SGServerConfigDialog");
				return;
			}
			ServerConfigDialog.applyServerUrl(this, getStringConfig("sg_api_server_url"));
			ServerConfigDialog.applyAppIdentifier(getStringConfig("sg_app_identifier"));
		}

		reportAppVersion();
	}

}
