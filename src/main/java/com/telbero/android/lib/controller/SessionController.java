/*
 * Builds notification page URLs from the static apiUrl and appIdentifier and shows them in the
 * push overlay of the context it was created with. That context must be an activity implementing
 * LayoutHost, or openNotification throws ClassCastException. appVersion is static too, so every
 * instance shares it.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.Uri;

import com.telbero.android.lib.controller.Interface.LayoutHost;

/**
 * The app's session with the API server; opens notifications in the host activity.
 */
public class SessionController {

	// app-wide: set by configureApp, replaced by the server config dialog
	public static String apiUrl;
	public static String appIdentifier;
	private static String appVersion;

	private final Context context;

	private SessionController(Context context) {
		this.context = context;
	}

	public static SessionController create(Context context) {
		return new SessionController(context);
	}

	public void setAppVersion(String version) {
		appVersion = version;
	}

	public void openNotification(String id) {
		Uri.Builder page = Uri.parse(apiUrl + "notification/" + id).buildUpon().appendQueryParameter("appIdentifier", appIdentifier);
		// unknown until first reported
		if (appVersion != null) {
			page.appendQueryParameter("appVersion", appVersion);
		}
		((LayoutHost) context).getPushOverlayContainer().showPage(page.build().toString());
	}
}
