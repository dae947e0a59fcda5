/*
 * Robolectric tests that drive the app end to end. They cover startup routing to the phone or
 * tablet activity, building the main screen, and the debug-only server config dialog. They also
 * cover crash and error reports to a local ReportReceiver, GCM delivery into notifications, and
 * opening a notification's page. SessionController's statics and the default uncaught-exception
 * handler outlive a single test, so the handler is put back after each one. Expected defaults such
 * as the API URL, identifier app12041 and version 1.0 come from what the activities load at setup.
 */
package com.telbero.android.lib.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.SessionController;
import com.telbero.android.push.GcmIntentService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGStartupPage;

import applog.ReportReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Read when the test object is made, before the test installs anything; JUnit makes a new
	 * instance for every test method.
	 */
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void restoreDefaultHandler() {
		// A test may leave another default handler installed, such as the recording lambda in the
		// crash test; without this, later tests would inherit it.
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	private static SGActivitySmartphone phone() {
		// setupActivity creates, starts, resumes and shows the activity, so its layout and
		// lifecycle callbacks have run.
		return Robolectric.setupActivity(SGActivitySmartphone.class);
	}

	private static String launch() {
		SGStartupPage page = Robolectric.setupActivity(SGStartupPage.class);
		// The startup page must finish itself after starting the next activity; the result is that
		// activity's class name as getShortClassName gives it.
		assertTrue(page.isFinishing());
		return shadowOf(page).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void startupOpensPhoneOrTabletActivity() {
		assertEquals("com.telbero.android.view.SGActivitySmartphone", launch());
		// The large qualifier makes Robolectric report a large screen, and the startup page must
		// then route to the tablet activity.
		RuntimeEnvironment.setQualifiers("large");
		assertEquals("com.telbero.android.view.SGActivityTablet", launch());
	}

	@Test
	public void mainScreenComesUp() {
		SGActivitySmartphone activity = phone();
		for (Object view : new Object[] { activity.mainContentFrame, activity.navigationBarFrame, activity.menuBarFrame,
				activity.navigationBarAndContentContainer, activity.splashScreenContainer, activity.pushOverlayContainer }) {
			assertNotNull(view);
		}
		// Only the second log line under the activity's tag is checked, so exactly one line must
		// come before onResume during setup.
		assertEquals("onResume", ShadowLog.getLogsForTag("SGActivitySmartphone").get(1).msg);
	}

	private static DialogFragment dialogOf(SGActivitySmartphone activity) {
		// findFragmentByTag gives null when no dialog is attached under this tag.
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog");
	}

	// fills the fields and presses OK
	private static void confirm(SGActivitySmartphone activity, String serverUrl, String appIdentifier) {
		AlertDialog dialog = (AlertDialog) dialogOf(activity).getDialog();
		// The custom view is the LinearLayout built in onCreateDialog: URL field first, identifier
		// field second.
		ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText(serverUrl);
		((EditText) fields.getChildAt(1)).setText(appIdentifier);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper before the caller checks state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String shownPage(SGActivitySmartphone activity) {
		ViewGroup overlay = activity.pushOverlayContainer;
		// A page counts as shown only while showPage has made the overlay visible; child 0 is the
		// container's WebView.
		return overlay.getVisibility() == View.VISIBLE ? shadowOf((WebView) overlay.getChildAt(0)).getLastLoadedUrl() : null;
	}

	@Test
	public void debugStartShowsDialogAndOkAppliesTheChoice() {
		// Makes the app debuggable, which isDebugMode reads; in this mode the activity shows the
		// server config dialog.
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		SGActivitySmartphone activity = phone();
		assertSame(defaultHandler, Thread.getDefaultUncaughtExceptionHandler());
		// The expected URL still ends with appVersion=1.0, so handling OK must report the version
		// again.
		activity.sessionController.setAppVersion(null);
		confirm(activity, "http://127.0.0.1:8080/api/", "demo");
		// Reads back, through the same provider, what the dialog stored.
		assertEquals("demo", activity.getStringConfig("sg_app_identifier"));
		activity.sessionController.openNotification("c1");
		// Traced: the dialog's apiUrl plus notification/c1, then appIdentifier=demo and
		// appVersion=1.0.
		assertEquals("http://127.0.0.1:8080/api/notification/c1?appIdentifier=demo&appVersion=1.0", shownPage(activity));
	}

	@Test
	public void recreatedActivityBackAndEmptyFields() {
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		// Keeping the controller lets the same activity be recreated below.
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		confirm(controller.get(), "http://127.0.0.1:8080/api/", "demo");
		controller.recreate();
		assertNull(dialogOf(controller.get()));
		// The choice survives recreation because apiUrl is static.
		assertEquals("http://127.0.0.1:8080/api/", SessionController.apiUrl);

		SGActivitySmartphone activity = phone();
		// Back cancels the dialog, which reaches handleBackPress; here that must finish the
		// activity.
		dialogOf(activity).getDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// Setting up the new activity has put apiUrl back to its default, and the empty URL field
		// leaves it there; only the identifier becomes demo2.
		confirm(phone(), "", "demo2");
		assertEquals("https://api.vendor.example/ demo2", SessionController.apiUrl + " " + SessionController.appIdentifier);
	}

	@Test
	public void uncaughtExceptionIsReportedAndHandedOn() throws Exception {
		Throwable[] handedOn = new Throwable[1];
		// Must be installed before phone(), so that the CrashReporter built there captures it as
		// its previous handler and this array records what it hands on.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		ReportReceiver receiver = new ReportReceiver();
		((CrashReporter) phone().crashReporter).setReportUrl(receiver.url("/applog/crash"));
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		// join returns only after the uncaught handler has run, and CrashReporter waits up to five
		// seconds for its POST, so the report arrives before stop.
		crashing.join();
		receiver.stop();
		// Each entry is the path, a space and the body; the body starts with the thread name, so
		// only the part from the colon on is matched.
		assertTrue(receiver.reports.get(0).contains(": java.lang.IllegalStateException: boom\n\tat com.telbero.android.lib.view.AppTest"));
		assertSame(IllegalStateException.class, handedOn[0].getClass());
	}

	@Test
	public void errorsAreSentAndLowerLevelsOnlyPrinted() throws Exception {
		ReportReceiver receiver = new ReportReceiver();
		SGActivitySmartphone activity = phone();
		activity.errorLogger.setReportUrl(receiver.url("/applog/error"));
		activity.errorLogger.log(Log.WARN, "Test", "minor");
		activity.errorLogger.log(Log.ERROR, "Test", "broken");
		// log returns no thread to join, so this polls up to 100 times at 50 ms, about five
		// seconds, for the report.
		for (int i = 0; i < 100 && receiver.reports.isEmpty(); i++) {
			Thread.sleep(50);
		}
		receiver.stop();
		// Only the ERROR message is sent, as the path followed by the "tag: message" body.
		assertEquals("[/applog/error Test: broken]", receiver.reports.toString());
		// Both messages are still printed under their tag.
		assertEquals(2, ShadowLog.getLogsForTag("Test").size());
	}

	// as GCM delivers it: an ordered broadcast, then the service under a wake lock
	private NotificationManager deliver(String id, String type) {
		// A null type makes getMessageType treat the intent as an ordinary message; the id rides
		// in the "telbero" extra.
		app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("telbero", id).putExtra("title", "Title")
				.putExtra("text", "Text").putExtra("message_type", type), null);
		// Lets GcmBroadcastReceiver run, which starts GcmIntentService through
		// startWakefulService.
		shadowOf(Looper.getMainLooper()).idle();
		// Runs the service's intent handler directly on the intent the receiver started.
		Robolectric.buildIntentService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
		// The wake lock taken by startWakefulService must be released once the service is done.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		return (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
	}

	@Test
	public void messagePostsNotification() {
		// Notifications are looked up with the id as tag and its hashCode as number.
		Notification notification = shadowOf(deliver("n1", null)).getNotification("n1", "n1".hashCode());
		assertEquals("Title Text", shadowOf(notification).getContentTitle() + " " + shadowOf(notification).getContentText());
		// Tapping must open the phone activity carrying the same id.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("com.telbero.android.view.SGActivitySmartphone n1", tap.getComponent().getShortClassName() + " " + tap.getStringExtra("telbero"));
	}

	@Test
	public void errorDeletedAndIdlessMessagesPostNothing() {
		deliver("e1", "send_error");
		deliver("d1", "deleted_messages");
		// The same manager serves all three deliveries, so size 0 means none of them posted
		// anything.
		assertEquals(0, shadowOf(deliver(null, null)).size());
	}

	@Test
	public void openedNotificationShowsItsPageOncePerId() {
		Intent opened = new Intent(app, SGActivitySmartphone.class).putExtra("telbero", "o1");
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class, opened).setup();
		// The first activity opened with id o1 shows its page under the default API URL.
		assertTrue(shownPage(controller.get()).startsWith("https://api.vendor.example/notification/o1?"));
		// A second activity opened with the same id must show nothing.
		assertNull(shownPage(Robolectric.buildActivity(SGActivitySmartphone.class, opened).setup().get()));

		// a new id, to the running activity
		controller.newIntent(new Intent(opened).putExtra("telbero", "o2"));
		// The page for the new id carries the default identifier and version.
		assertTrue(shownPage(controller.get()).endsWith("/notification/o2?appIdentifier=app12041&appVersion=1.0"));
	}
}
