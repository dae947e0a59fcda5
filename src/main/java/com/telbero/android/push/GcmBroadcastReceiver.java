/*
 * setClass rewrites the received intent's component to GcmIntentService and keeps its extras. The
 * RESULT_OK result code is reported back to the ordered broadcast.
 */
package com.telbero.android.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Hands GCM messages to {@link GcmIntentService}, holding a wake lock until it is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		startWakefulService(context, intent.setClass(context, GcmIntentService.class));
		setResultCode(Activity.RESULT_OK);
	}
}
