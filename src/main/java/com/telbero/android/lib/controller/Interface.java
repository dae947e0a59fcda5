/*
 * Holds LayoutHost, which SessionController reaches by casting its context to get the push
 * overlay.
 */
package com.telbero.android.lib.controller;

import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

/**
 * Interfaces between the controllers and the activities.
 */
public class Interface {

	public interface LayoutHost {
		SGPushOverlayContainer getPushOverlayContainer();
	}
}
