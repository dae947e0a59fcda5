/*
 * A plain FrameLayout with no behavior of its own; the (Context, AttributeSet) constructor lets
 * layouts inflate it from XML.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the splash screen, over the app's content.
 */
public class SGSplashScreenContainer extends FrameLayout {

	public SGSplashScreenContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
