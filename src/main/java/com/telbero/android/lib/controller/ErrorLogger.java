/*
 * Wraps android.util.Log. log always prints, and also posts "tag: message" to the report URL when
 * the priority reaches logLevel, which is ERROR by default. CrashReporter reuses send and waits on
 * the thread it returns.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Prints log messages and sends those at or above its level to a report URL.
 */
public class ErrorLogger {

	protected final String tag = getClass().getSimpleName();
	private String reportUrl;
	private int logLevel = Log.ERROR;

	public static ErrorLogger create(Context context) {
		return new ErrorLogger();
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void log(int priority, String tag, String message) {
		Log.println(priority, tag, message);
		// Android priorities rise from VERBOSE to ASSERT, so with the default ERROR a WARN message
		// is printed but not sent.
		if (priority >= logLevel) {
			send(tag + ": " + message);
		}
	}

	// POSTs off the calling thread; a failed send is only logged
	protected Thread send(String report) {
		String url = reportUrl;
		Thread sender = new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// Setting doOutput makes HttpURLConnection send a POST.
				connection.setDoOutput(true);
				connection.getOutputStream().write(report.getBytes("UTF-8"));
				Log.d(tag, "report to " + url + ": HTTP " + connection.getResponseCode());
				connection.disconnect();
			} catch (Exception e) {
				Log.w(tag, "report to " + url + " failed: " + e);
			}
		});
		sender.start();
		return sender;
	}
}
