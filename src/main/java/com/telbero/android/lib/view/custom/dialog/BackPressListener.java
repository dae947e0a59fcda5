/*
 * ServerConfigDialog casts its activity to this and calls it when the dialog is cancelled.
 */
package com.telbero.android.lib.view.custom.dialog;

/**
 * Told when a dialog is left with Back or cancel.
 */
public interface BackPressListener {
	void handleBackPress();
}
