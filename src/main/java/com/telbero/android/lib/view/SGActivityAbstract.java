/*
 * Base activity holding what its subclasses set up: crash and error reporting, the session
 * controller, the layout frames and containers, and config access. configureApp records the config
 * provider's authority and sets SessionController's static apiUrl and appIdentifier.
 * getStringConfig builds its query URIs from that authority, so configureApp must run first.
 */
package com.telbero.android.lib.view;

import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.controller.SessionController;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * Base of the app's activities: reporting, session, layout frames and config.
 */
public abstract class SGActivityAbstract extends FragmentActivity {

	protected String tag = getClass().getSimpleName();
	protected Thread.UncaughtExceptionHandler crashReporter;
	protected ErrorLogger errorLogger;
	protected SessionController sessionController;

	protected FrameLayout mainContentFrame, navigationBarFrame, menuBarFrame;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGPushOverlayContainer pushOverlayContainer;

	/**
	 * Set only by configureApp; null before that.
	 */
	private String configAuthority;

	// The key, version and the two flags are not used here.
	protected void configureApp(String appKey, String authority, String version, boolean isDebug, boolean isTablet, String appIdentifier,
			String apiUrl) {
		configAuthority = authority;
		SessionController.appIdentifier = appIdentifier;
		SessionController.apiUrl = apiUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// created here, as handlePushMessage needs it before reportAppVersion runs
		sessionController = SessionController.create(this);
	}

	// the manifest ties the debuggable flag to the debug resource
	protected boolean isDebugMode() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	protected boolean isApiLevelAtLeast(int level) {
		return Build.VERSION.SDK_INT >= level;
	}

	public SGPushOverlayContainer getPushOverlayContainer() {
		return pushOverlayContainer;
	}

	// the app's config, or the default if the key is unset
	protected int getIntConfig(String key, int defaultValue) {
		String value = getStringConfig(key);
		// An unset key gives the default, e.g. getIntConfig("k", 3) returns 3; a set value that is
		// not a number makes parseInt throw NumberFormatException.
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	protected String getStringConfig(String key) {
		Cursor cursor = getContentResolver().query(Uri.parse("content://" + configAuthority + "/" + key), null, null, null, null);
		// The resolver returns null when no provider serves the authority; the error is logged and
		// the key reads as unset.
		if (cursor == null) {
			errorLogger.log(Log.ERROR, tag, "no config provider for " + configAuthority);
			return null;
		}
		// A cursor with no rows, which the provider gives for an unset key, yields null; only the
		// first column of the first row is read.
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		// Closed here, so the caller never has to release the cursor.
		cursor.close();
		return value;
	}
}
