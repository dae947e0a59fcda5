/*
 * Logs, at debug level, each lifecycle callback the application dispatches, but only for the
 * single activity instance given to the constructor. Each line uses that activity's simple class
 * name as tag and the callback's short name, such as onResume, as message.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs the lifecycle events of the one activity it was made for.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

	private final Activity activity;

	public ActivityLifecycleTracker(Activity activity) {
		this.activity = activity;
	}

	private void track(Activity eventActivity, String event) {
		// Compares identity, so a recreated activity is a new object and is never logged by this
		// tracker.
		if (eventActivity == activity) {
			Log.d(activity.getClass().getSimpleName(), event);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Here activity is the callback's argument, which shadows the field; track compares the
		// two.
		track(activity, "onCreate");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		track(activity, "onStart");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		track(activity, "onResume");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		track(activity, "onPause");
	}

	@Override
	public void onActivityStopped(Activity activity) {
		track(activity, "onStop");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		track(activity, "onSaveInstanceState");
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		track(activity, "onDestroy");
	}
}
