/*
 * Lets the server config dialog hand control back to its activity once OK has applied the choice.
 */
package com.telbero.android.config;

/**
 * Told when the server configuration is chosen and the app can go on.
 */
public interface ServerConfigHelper {
	void onAppReady();
}
