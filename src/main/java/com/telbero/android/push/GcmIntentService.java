package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app12041.R;
import com.telbero.android.lib.push.PushIntentListener;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * This {@link IntentService} runs in its own thread, processes the received push notification and posts a Notification.
 */
public class GcmIntentService extends IntentService implements PushIntentListener {

	private String tag = getClass().getSimpleName();
	private boolean isTablet;
	private NotificationManager notificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Runs on the service's worker thread, one intent at a time. Only a plain message with
	 * non-empty extras and a non-null "telbero" value posts a notification. A send error is only
	 * logged, and deleted messages are ignored. The wake lock is released in every case.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Log.e(tag, "PushMessageType : Error");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				// nothing to do for deleted messages
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

				// check if it is a tablet
				isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
						&& getResources().getBoolean(R.bool.isTabletApp);

				// get the notification manager
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

				// This id is used three ways: as the notification tag, through hashCode as the
				// notification and request code, and as the extra that handlePushMessage reads. A
				// later message with the same id replaces the earlier notification.
				String notificationId = extras.getString("telbero");

				if (notificationId != null) {
					String title = extras.getString("title");
					String text = extras.getString("text");

					Bundle data = new Bundle();
					data.putString("telbero", notificationId);

					// build the intent depending if it is a tablet or a smartphone
					Intent notificationIntent;
					// Keep this test the same as in SGStartupPage and SGActivityMain, so a tap
					// opens the same activity class the app starts with.
					if (isTablet) {
						notificationIntent = new Intent(this, SGActivityTablet.class);
					} else {
						notificationIntent = new Intent(this, SGActivitySmartphone.class);
					}
					notificationIntent.putExtras(data);
					// If the target activity is already on top, it is reused and gets this intent
					// in onNewIntent instead of a new instance being created.
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					// Ids with different hashCodes get separate pending intents.
					// FLAG_UPDATE_CURRENT puts the new extras into an existing one with the same
					// code, and ONE_SHOT lets it fire once.
					PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId.hashCode(), notificationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

					// build the notification
					NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.telbero_icon).setContentTitle(
							title).setContentText(text).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
					builder.setContentIntent(pendingIntent);

					// finally post the notification
					notificationManager.notify(notificationId, notificationId.hashCode(), builder.build());
				} else {
					Log.w(tag, "can not perform sendNotificationTest() => notificationId is null.");
				}
			}
		}
		// Release the wake lock held for this intent.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

}
