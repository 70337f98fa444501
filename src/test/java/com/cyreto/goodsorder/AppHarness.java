package com.cyreto.goodsorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.DatabaseHelper;
import com.cyreto.stubs.server.WebServiceStandIn;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Test harness: starts the web-service stand-in on loopback, points the app's ServerSettings row
 * at it, and drives the app through its own screens: log in on UserLogin, walk the first-run
 * account setup, and hand back the dashboard (MainActivity). Every click waits until the app's
 * background work has ended (or waits for the answer to a dialog) and the main looper is idle.
 * Each test starts from the app's initial static state, on Wi-Fi, against a new server; stop()
 * ends the app's work before the server stops, and ends a test's choice of spinners that select
 * as on a device (the system property robolectric.useRealSpinnerSelection).
 */
public final class AppHarness {
	public static final String LOGIN = "owner@goods.example", PASSWORD = "secret1";
	private static final String SPINNERS = "robolectric.useRealSpinnerSelection";
	public final WebServiceStandIn server;

	private AppHarness(WebServiceStandIn server) {
		this.server = server;
	}

	/** Resets the app's statics, goes on Wi-Fi, starts the server stand-in and applies it. */
	public static AppHarness start() throws Exception {
		resetStatics();
		network(ConnectivityManager.TYPE_WIFI);
		AppHarness harness = new AppHarness(WebServiceStandIn.start());
		ContentValues cv = new ContentValues();
		cv.put("ServiceUrl", harness.server.url());
		cv.put("IsSystemDefined", "0");
		cv.put("IsApplied", "1");
		DBAdapter.insertRow("ServerSettings", cv);
		return harness;
	}

	/**
	 * Ends the app's work: waits for its tasks, interrupts those still waiting for the answer to a
	 * dialog and waits for them too; then stops the server and resets the statics.
	 */
	public void stop() {
		try {
			settle();
			for (Thread thread : Thread.getAllStackTraces().keySet())
				if (waitsForAnswer(thread.getStackTrace()))
					thread.interrupt();
			settle();
		} finally {
			server.stop();
			resetStatics();
			System.clearProperty(SPINNERS);
		}
	}

	/** The active network: connected, of this ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE). */
	public static void network(int type) {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	/** No network: the app keeps its work on the device. */
	public static void offline() {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(null);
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

	/**
	 * Names the organisation, business unit and location, taps Next, then Save on the settings
	 * that follow (storage allowed), which downloads the account's database: the dashboard.
	 */
	public MainActivity setUpAccount(AccountSetupFromDevice screen, String org, String bu, String location) {
		fill(screen, R.id.organisation_etv, org);
		fill(screen, R.id.businessunit_etv, bu);
		fill(screen, R.id.location_etv, location);
		click(screen, R.id.nextButton);
		UserSettings settings = next(UserSettings.class);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		menu(settings, R.id.action_save);
		return next(MainActivity.class);
	}

	/**
	 * Another device: the app's data wiped as a server change does (Server settings, Save, Yes), the
	 * same login and UserSettings' first Save, which downloads the account's database or offers its backup.
	 */
	public void anotherDevice() {
		UserLogin login = open(UserLogin.class);
		click(login, R.id.login_setting_img);
		click(next(ServerSettings.class), R.id.service_save_button);
		clickDialog(AlertDialog.BUTTON_NEUTRAL);
		logIn(next(UserLogin.class), LOGIN, PASSWORD);
		UserSettings settings = next(UserSettings.class);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
		menu(settings, R.id.action_save);
	}

	/**
	 * A product made on the Products screen (bought at 10, sold at 25) and this quantity of it
	 * added on Inventory, Add Stock: both go to the server as the screens save them.
	 */
	public void productWithStock(MainActivity main, String name, String sku, String quantity) {
		product(main, name, sku, "10");
		stock(main, quantity);
	}

	/** Inventory, Add Stock, the first product listed, this quantity, Save: a stock entry, sent to the server. */
	public void stock(MainActivity main, String quantity) {
		click(openTile(main, "Inventory"), R.id.layout_add_inventory);
		android.widget.ListView rows = (android.widget.ListView) next(Products.class).findViewById(R.id.products_list);
		rows.getAdapter().getView(0, null, rows).performClick();
		settle();
		AddInventory stock = next(AddInventory.class);
		fill(stock, R.id.tv_quantity, quantity);
		click(stock, R.id.tv_save);
	}

	/** A product made on the Products screen, bought at this price and sold at 25: it goes to the server as the screen saves it. */
	public void product(MainActivity main, String name, String sku, String price) {
		menu(openTile(main, "Products"), R.id.add_product);
		AddProduct add = next(AddProduct.class);
		fill(add, R.id.edttxt_product, name);
		fill(add, R.id.edttxt_sku, sku);
		fill(add, R.id.edttxt_pp, price);
		fill(add, R.id.edttxt_sp, "25");
		click(add, R.id.tv_save_product);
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

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Runs the main looper until the app has no work going but what waits for the answer to a
	 * dialog (UserLogin's "another user" question), and nothing is left to run on the main looper.
	 */
	public void settle() {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			String busy = busy();
			if (busy == null && shadowOf(Looper.getMainLooper()).isIdle())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the app's background work did not end: " + busy);
			pause(2);
		}
	}

	/**
	 * What the app has going that is not waiting for the answer to a dialog, or null: a thread
	 * runs its code or is just starting, an AsyncTask pool worker is between tasks, a task is
	 * queued or handed over (the app's pool queue, the platform's serial task, the app's serial
	 * executor). A thread of the app in Object.wait() waits for an answer while a dialog shows;
	 * once the dialog is answered it counts as busy, since a notified thread still shows the wait.
	 */
	private static String busy() {
		boolean asking = dialog() != null, serialWaits = false;
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			Thread thread = entry.getKey();
			StackTraceElement[] stack = entry.getValue();
			if (thread == Thread.currentThread())
				continue;
			if (asking && waitsForAnswer(stack)) {
				serialWaits |= Stream.of(stack).anyMatch(f -> f.getClassName().startsWith("android.os.AsyncTask$SerialExecutor"));
				continue;
			}
			String name = thread.getName();
			boolean pool = name.startsWith("AsyncTask #") || name.startsWith("pool-");
			boolean starting = thread.getState() == Thread.State.RUNNABLE && thread.getThreadGroup() != null
					&& !"system".equals(thread.getThreadGroup().getName())
					&& Stream.of(stack).allMatch(f -> f.getClassName().equals("java.lang.Thread"));
			if (starting || Stream.of(stack).anyMatch(AppHarness::app) || pool && !waitsForWork(thread, stack))
				return name + " " + Arrays.toString(stack);
		}
		try {
			Field active = Class.forName("android.os.AsyncTask$SerialExecutor").getDeclaredField("mActive");
			active.setAccessible(true);
			if (!serialWaits && active.get(android.os.AsyncTask.SERIAL_EXECUTOR) != null)
				return "android.os.AsyncTask's serial task";
			if (!((ThreadPoolExecutor) com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR).getQueue().isEmpty())
				return "a queued task of the app's pool";
			Field serial = com.cyreto.generalclasses.AsyncTask.class.getDeclaredField("SERIAL_EXECUTOR");
			serial.setAccessible(true);
			((ExecutorService) serial.get(null)).submit(() -> {}).get(10, TimeUnit.MILLISECONDS);
			return null;
		} catch (TimeoutException e) {
			return "a task of the app's serial executor";
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A frame of the app's own code (the server stand-in aside). */
	private static boolean app(StackTraceElement frame) {
		return frame.getClassName().startsWith("com.cyreto.") && !frame.getClassName().startsWith("com.cyreto.stubs.");
	}

	/** A thread of the app parked in Object.wait() by its own code: it waits until a dialog is answered. */
	private static boolean waitsForAnswer(StackTraceElement[] stack) {
		int i = 0;
		while (i < stack.length && stack[i].getClassName().equals("java.lang.Object"))
			i++;
		return i > 0 && i < stack.length && stack[0].getMethodName().equals("wait") && app(stack[i]);
	}

	/** A pool worker parked in its queue's take or poll, waiting for a task. */
	private static boolean waitsForWork(Thread thread, StackTraceElement[] stack) {
		return (thread.getState() == Thread.State.WAITING || thread.getState() == Thread.State.TIMED_WAITING)
				&& Stream.of(stack).anyMatch(f -> f.getClassName().matches("java\\.util\\.concurrent\\..*Queue.*")
						&& f.getMethodName().matches("take|poll"));
	}

	/**
	 * Sets the static fields of the app's classes (src/main/java, stubs/main/java) to the values
	 * their class initializers give, read from fresh copies of the classes: what a test leaves
	 * there (paging offsets, filters, DataSetter's values, printed jobs...) is not seen by the
	 * next. App, DBAdapter and DatabaseHelper keep theirs: App.onCreate sets them for each test.
	 */
	@SuppressWarnings("unchecked")
	private static void resetStatics() {
		ClassLoader loader = AppHarness.class.getClassLoader();
		Set<String> names = appClasses();
		if (staticFields == null) {
			staticFields = new ArrayList<>();
			for (String name : names)
				try {
					for (Field field : Class.forName(name, false, loader).getDeclaredFields())
						if (Modifier.isStatic(field.getModifiers()) && (!Modifier.isFinal(field.getModifiers())
								|| Collection.class.isAssignableFrom(field.getType()) || Map.class.isAssignableFrom(field.getType())))
							staticFields.add(field);
				} catch (Throwable e) {
					// a class that cannot load holds nothing
				}
		}
		try (URLClassLoader fresh = new URLClassLoader(new URL[] {Paths.get("target", "classes").toUri().toURL()}, loader) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> type = findLoadedClass(name);
					return type != null ? type : names.contains(name) ? findClass(name) : super.loadClass(name, resolve);
				}
			}
		}) {
			for (Field field : staticFields) {
				Class<?> owner = field.getDeclaringClass();
				if (owner == App.class || owner == DBAdapter.class || owner == DatabaseHelper.class)
					continue;
				try {
					Field copy = Class.forName(owner.getName(), true, fresh).getDeclaredField(field.getName());
					copy.setAccessible(true);
					field.setAccessible(true);
					Object value = copy.get(null);
					if (value != null && value.getClass().getClassLoader() == fresh)
						continue;
					if (Modifier.isFinal(field.getModifiers())) {
						Object live = field.get(null);
						if (live instanceof Collection) {
							((Collection<?>) live).clear();
							((Collection<Object>) live).addAll((Collection<?>) value);
						} else if (live instanceof Map) {
							((Map<?, ?>) live).clear();
							((Map<Object, Object>) live).putAll((Map<?, ?>) value);
						}
					} else
						field.set(null, value);
				} catch (Throwable e) {
					throw new AssertionError("cannot reset " + field, e);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static List<Field> staticFields;
	private static Set<String> appClasses;

	/** The names of the classes compiled from src/main/java and stubs/main/java. */
	private static Set<String> appClasses() {
		if (appClasses == null) {
			appClasses = new TreeSet<>();
			Path classes = Paths.get("target", "classes");
			for (String root : new String[] {"src/main/java", "stubs/main/java"})
				try (Stream<Path> sources = Files.walk(Paths.get(root))) {
					for (Path dir : sources.filter(p -> p.toString().endsWith(".java")).map(p -> Paths.get(root).relativize(p.getParent()))
							.collect(Collectors.toSet()))
						try (Stream<Path> files = Files.list(classes.resolve(dir))) {
							files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".class"))
									.forEach(n -> appClasses.add(dir.resolve(n.substring(0, n.length() - 6)).toString().replace('/', '.')));
						}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
		}
		return appClasses;
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
