/*
 * Smartphone variant of the main activity. After the base setup, it inflates the smartphone
 * layout, stores its frames in inherited fields, handles a notification id from the launch intent,
 * and registers a lifecycle tracker. In debug mode, on first creation with
 * show_server_config_dialog at 1 (the default), it shows the server configuration dialog and
 * returns early. That skips applying the stored server URL and app identifier and skips the
 * version report. Otherwise it applies those stored values and then reports the version.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app12041.R;
import com.telbero.android.lib.controller.Interface.LayoutHost;
import com.telbero.android.lib.controller.ActivityLifecycleTracker;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;

/**
 * This is the {@link android.app.Activity} that serves as the container for the app content on smartphones.
 *
 */
public class SGActivitySmartphone extends SGActivityMain implements LayoutHost {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById lookups below, or they would find
		// nothing.
		setContentView(R.layout.a_smartphone_main_layout);

		mainContentFrame = findViewById(R.id.flMainContentSmartphone);
		navigationBarFrame = findViewById(R.id.flNavigationBarSmartphone);
		menuBarFrame = findViewById(R.id.flMenuBarSmartphone);
		navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerSmartphone);
		splashScreenContainer = findViewById(R.id.sgSplashScreenContainerSmartphone);
		pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerSmartphone);

		// check for notifications
		handlePushMessage();

		getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));


		// in debug mode the server configuration can be chosen in a dialog
		if (isDebugMode()) {
			// The null check limits the dialog to first creation, so it is not shown again after a
			// configuration change.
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
