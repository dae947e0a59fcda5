/*
 * Base activity for the smartphone and tablet screens. onCreate installs crash and error
 * reporting, decides whether the device counts as a tablet, and passes app settings to
 * configureApp before the superclass onCreate runs. handlePushMessage reads the "telbero" extra
 * from the current intent and opens that notification through the session controller. It skips an
 * id equal to the last one opened. onNewIntent swaps in the new intent before checking again, and
 * reportAppVersion sends the package version name to the session controller.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app12041.R;
import com.telbero.android.config.ServerConfigHelper;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.controller.SessionController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.BackPressListener;

public class SGActivityMain extends SGActivityAbstract implements ServerConfigHelper, BackPressListener {

	/**
	 * Static, so it outlives a recreated activity and is shared by the smartphone and tablet
	 * subclasses. Nothing here clears it.
	 */
	private static String lastOpenedNotificationId;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Crash reporting is only installed outside debug mode, where the reporter becomes the
		// process-wide handler for uncaught exceptions.
		if (!isDebugMode()) {
			crashReporter = CrashReporter.create(this);
			((CrashReporter) crashReporter).setReportUrl("https://api.vendor.example/applog/crash");
			Thread.setDefaultUncaughtExceptionHandler(crashReporter);
		}

		errorLogger = ErrorLogger.create(this);
		errorLogger.setReportUrl("https://api.vendor.example/applog/error");
		errorLogger.setLogLevel(Log.ERROR);


		// All three must hold: a large or bigger screen, API level Honeycomb or later, and
		// isTabletApp true. For example, a large screen with isTabletApp false counts as a
		// smartphone. The same test in GcmIntentService picks which activity a notification opens.
		boolean isTablet = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
				&& isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)
				&& getResources().getBoolean(R.bool.isTabletApp);

		boolean isDebug = getResources().getBoolean(R.bool.debug);
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiUrl = getResources().getString(R.string.apiUrl);

		// Runs before super.onCreate, so these settings are passed before the base class's
		// onCreate runs.
		configureApp("testTesttest", SGClientContentProvider.getAuthority(), "1.1.5", isDebug, isTablet, appIdentifier, apiUrl);

		super.onCreate(savedInstanceState);
	}

	/**
	 * This method checks the intent for a {@link Bundle} with extras and
	 * checks if a notification was opened.
	 *
	 * @return true if a not yet opened notification was opened
	 */
	protected final boolean handlePushMessage() {
		boolean res = false;
		// check for notifications
		Bundle extra = this.getIntent().getExtras();
		if (extra != null) {

			String notificationId = extra.getString("telbero");

			if (notificationId != null) {
				// A repeat of the last id returns false and does not call the session controller,
				// for example when a recreated activity sees the same launch intent again.
				if (lastOpenedNotificationId != null && notificationId.equals(lastOpenedNotificationId)) {
					// notification was already opened
				} else {
					// notify user if needed
					if (isDebugMode()) {
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG)
								.show();
					}

					lastOpenedNotificationId = notificationId;
					sessionController.openNotification(notificationId);

					res = true;
				}
			} else {
				// Reached only when extras exist but have no "telbero" key, so the logged id is
				// always null.
				Log.w(tag, "checkPushMessage => no notification found with id: " + notificationId);
			}
		}
		return res;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected final void reportAppVersion() {
		String appVersion = null;
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Creates the controller lazily if none exists yet. If the package lookup failed, a null
		// version is still passed on.
		if (sessionController == null) {
			sessionController = SessionController.create(this);
		}
		if (sessionController != null) {
			sessionController.setAppVersion(appVersion);
		}
	}

	@Override
	public final void onAppReady() {
		reportAppVersion();
	}

	@Override
	public final void handleBackPress() {
		onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Must come before handlePushMessage, which reads getIntent(). Otherwise the old launch
		// intent would be checked again.
		setIntent(intent);
		handlePushMessage();
	}


}
