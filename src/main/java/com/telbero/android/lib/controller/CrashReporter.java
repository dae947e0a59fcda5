/*
 * Uncaught-exception handler that posts the thread name and stack trace through ErrorLogger's
 * send, waits for that post, then passes the exception to the default handler that was installed
 * when this object was made.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

/**
 * Reports an uncaught exception's stack trace, then hands it to the default handler it replaced.
 */
public class CrashReporter extends ErrorLogger implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

	public static CrashReporter create(Context context) {
		return new CrashReporter();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// wait a bounded time for the report
			send(thread.getName() + ": " + Log.getStackTraceString(ex)).join(5000);
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the previous handler still runs after this.
			Thread.currentThread().interrupt();
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
