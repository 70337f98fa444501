package com.cyreto.goodsorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.stubs.server.WebServiceStandIn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test harness: starts the web-service stand-in on loopback, points the app's ServerSettings row
 * at it, and drives the app through its own screens: log in on UserLogin, walk the first-run
 * account setup, and hand back the dashboard (MainActivity). Every click waits until the app's
 * background tasks (android.os.AsyncTask and com.cyreto.generalclasses.AsyncTask) and the main
 * looper are idle.
 */
public final class AppHarness {
	public static final String LOGIN = "owner@goods.example", PASSWORD = "secret1";
	public final WebServiceStandIn server;

	private AppHarness(WebServiceStandIn server) {
		this.server = server;
	}

	/** Starts the server stand-in and makes it the applied ServerSettings row. */
	public static AppHarness start() throws Exception {
		DataSetter.arrayListActivity = new ArrayList<>();
		// the app's folders live under this test's own files directory
		CommonMethods.DatabaseFolder = null;
		new CommonMethods(RuntimeEnvironment.getApplication());
		AppHarness harness = new AppHarness(WebServiceStandIn.start());
		ContentValues cv = new ContentValues();
		cv.put("ServiceUrl", harness.server.url());
		cv.put("IsSystemDefined", "0");
		cv.put("IsApplied", "1");
		DBAdapter.insertRow("ServerSettings", cv);
		return harness;
	}

	public void stop() {
		settle();
		server.stop();
	}

	/** An activated account on the server, then login and account setup: the dashboard. */
	public MainActivity dashboard() {
		server.addAccount(LOGIN, PASSWORD, true);
		UserLogin login = open(UserLogin.class);
		logIn(login, LOGIN, PASSWORD);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		return setUpAccount(next(AccountSetupFromDevice.class), "Main Org", "Main Unit", "Main Store");
	}

	/** Fills the login form and taps Login. */
	public void logIn(UserLogin screen, String login, String password) {
		fill(screen, R.id.userid_edittext, login);
		fill(screen, R.id.pass_edittext, password);
		click(screen, R.id.login_button);
	}

	/** Names the organisation, business unit and location, taps Next: the dashboard. */
	public MainActivity setUpAccount(AccountSetupFromDevice screen, String org, String bu, String location) {
		fill(screen, R.id.organisation_etv, org);
		fill(screen, R.id.businessunit_etv, bu);
		fill(screen, R.id.location_etv, location);
		click(screen, R.id.nextButton);
		return next(MainActivity.class);
	}

	/** Opens the dashboard tile with this title and returns the screen it starts. */
	public Activity openTile(MainActivity main, String title) {
		tapTile(main, title);
		return next(Activity.class);
	}

	/** Taps the dashboard tile with this title; the Intent it started stays to be read. */
	public void tapTile(MainActivity main, String title) {
		RecyclerView tiles = (RecyclerView) main.findViewById(R.id.recyclerview_id);
		// laid out tall enough to hold every tile
		tiles.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		tiles.layout(0, 0, 960, 20000);
		for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
			View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
			if (title.equals(((TextView) tile.findViewById(R.id.book_title_id)).getText().toString())) {
				tile.findViewById(R.id.cardview_id).performClick();
				settle();
				return;
			}
		}
		throw new AssertionError("no tile " + title);
	}

	/** Builds and shows an activity, as if started without extras. */
	public <T extends Activity> T open(Class<T> type) {
		return show(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Builds and shows the activity that the app started last, which must be of this type. */
	public <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no activity started; toast: " + ShadowToast.getTextOfLatestToast()
					+ "; dialog: " + dialogText());
		try {
			Class<?> started = Class.forName(intent.getComponent().getClassName());
			if (!type.isAssignableFrom(started))
				throw new AssertionError("started " + started.getSimpleName() + ", not " + type.getSimpleName());
			return show(started.asSubclass(type), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private <T extends Activity> T show(Class<? extends T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	public static void fill(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Clicks a view of the screen and waits for what it starts. */
	public void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		if (view == null)
			throw new AssertionError("no view " + screen.getResources().getResourceEntryName(id));
		view.performClick();
		settle();
	}

	/** Selects an options-menu item of the screen and waits for what it starts. */
	public void menu(Activity screen, int id) {
		shadowOf(screen).clickMenuItem(id);
		settle();
	}

	/** The dialog shown last, when it is still showing; progress dialogs aside. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
	}

	/** The message of the showing dialog (its text, or its alert_dialog_view message), or null. */
	public static String dialogText() {
		Dialog dialog = dialog();
		if (dialog == null)
			return null;
		TextView message = (TextView) dialog.findViewById(R.id.message);
		if (message == null)
			message = (TextView) dialog.findViewById(android.R.id.message);
		if (message == null)
			message = (TextView) dialog.findViewById(R.id.dialog_text);
		return message == null ? null : message.getText().toString();
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE, _NEUTRAL, _NEGATIVE) of the showing dialog. */
	public void clickDialog(int which) {
		AlertDialog dialog = (AlertDialog) dialog();
		if (dialog == null)
			throw new AssertionError("no dialog showing; toast: " + ShadowToast.getTextOfLatestToast());
		dialog.getButton(which).performClick();
		settle();
	}

	/** Settles until the condition holds (for work the app starts on a plain Thread). */
	public void waitFor(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met");
			settle();
			pause(10);
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Runs the main looper and waits until the AsyncTask executors are idle, or until a task
	 * waits on a dialog's answer (UserLogin asks whether to replace another user's data).
	 */
	public void settle() {
		long end = System.currentTimeMillis() + 60000, busySince = 0;
		int quiet = 0;
		while (quiet < 3) {
			shadowOf(Looper.getMainLooper()).idle();
			if (busy()) {
				quiet = 0;
				if (busySince == 0)
					busySince = System.currentTimeMillis();
				else if (System.currentTimeMillis() - busySince > 1000 && dialog() instanceof AlertDialog)
					return;
			} else {
				quiet++;
				busySince = 0;
			}
			if (System.currentTimeMillis() > end)
				throw new AssertionError("background tasks still running");
			pause(5);
		}
	}

	/**
	 * Whether a task of either AsyncTask is queued or running: a thread runs an AsyncTask frame,
	 * or a pool worker has just started (inside the pool's own code, not yet running a task nor
	 * waiting for one), or the app's pool or its serial executor holds work.
	 */
	private static boolean busy() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] stack = thread.getValue();
			String name = thread.getKey().getName();
			if (stack.length == 0 && (name.startsWith("AsyncTask #") || name.startsWith("pool-")))
				return true;
			boolean worker = false, waiting = false;
			String run = null;
			for (int i = 0; i < stack.length; i++) {
				String type = stack[i].getClassName(), method = stack[i].getMethodName();
				if (type.startsWith("android.os.AsyncTask") || type.startsWith("com.cyreto.generalclasses.AsyncTask"))
					return true;
				if (type.equals("java.util.concurrent.ThreadPoolExecutor") && method.equals("getTask"))
					waiting = true;
				if (type.equals("java.util.concurrent.ThreadPoolExecutor") && method.equals("runWorker")) {
					worker = true;
					run = i > 0 ? stack[i - 1].getClassName() : "";
				}
			}
			if (worker && !waiting && thread.getKey() != Thread.currentThread()
					&& (run.isEmpty() || run.startsWith("java.util.concurrent.ThreadPoolExecutor") || run.startsWith("java.util.concurrent.locks")))
				return true;
		}
		if (!((ThreadPoolExecutor) com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR).getQueue().isEmpty())
			return true;
		try {
			Field serial = com.cyreto.generalclasses.AsyncTask.class.getDeclaredField("SERIAL_EXECUTOR");
			serial.setAccessible(true);
			((ExecutorService) serial.get(null)).submit(() -> {}).get(10, TimeUnit.MILLISECONDS);
			return false;
		} catch (TimeoutException e) {
			return true;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
