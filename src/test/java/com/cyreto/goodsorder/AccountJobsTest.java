package com.cyreto.goodsorder;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import com.cyreto.generalclasses.RowData;
import android.widget.RadioButton;
import com.google.android.gcm.GCMBaseIntentService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.stubs.server.WebServiceStandIn;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account area's jobs, each from UserLogin against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Harness for the running test only; setUp replaces it before every test, so no screen or
	 * server state passes between tests through this field.
	 */
	private AppHarness app;

	@Before
	public void setUp() throws Exception {
		// A fresh harness per test; each test that logs in first creates its own server account
		// (addAccount) or calls dashboard.
		app = AppHarness.start();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Returns the SettingValue of the UserSettings row with this key. It returns null when the
	 * cursor is null or has no rows, so assertNotNull(setting("OrganizationGUID")) tells an absent
	 * key from a stored one.
	 */
	private static String setting(String key) {
		Cursor cur = DBAdapter.getAllRows("UserSettings", "SettingKey = '" + key + "'");
		// A null cursor and an empty cursor both give null; otherwise the value comes from the row
		// the cursor is on.
		String value = cur != null && cur.getCount() > 0 ? cur.getString(cur.getColumnIndex("SettingValue")) : null;
		// Closed only when a cursor came back, since there is nothing to close on null.
		if (cur != null)
			cur.close();
		return value;
	}

	/**
	 * Counts every row of the table, with no filter; a null cursor counts as 0. For example, after
	 * a server change wipes the device, rows("SystemUser") is 0.
	 */
	private static int rows(String table) {
		Cursor cur = DBAdapter.getAllRows(table, null);
		int n = cur == null ? 0 : cur.getCount();
		if (cur != null)
			cur.close();
		return n;
	}


	/**
	 * The drawer is looked up by its container id on the screen's support fragment manager; the
	 * cast holds only for screens that host FragmentDrawer there.
	 */
	private static FragmentDrawer drawer(BaseActivity screen) {
		return (FragmentDrawer) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
	}

	/** Taps the drawer header, then the row at this position of the list it shows. */
	private void tapModeRow(BaseActivity screen, int position) {
		// Clicking the header switches which of the drawer's two lists is visible; the row is then
		// taken from whichever one shows.
		FragmentDrawer drawer = drawer(screen);
		drawer.user_name_mode_tv.performClick();
		RecyclerView list = drawer.recyclerView1.getVisibility() == View.VISIBLE ? drawer.recyclerView1 : drawer.recyclerView2;
		// A RecyclerView has no child views until it is measured and laid out, so the list is
		// given an exact 600 by 1200 frame here; without it getChildAt(position) would find
		// nothing.
		list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 600, 1200);
		// getChildAt counts laid-out children, so the position must be a row that fits inside the
		// 1200-pixel frame.
		View row = list.getChildAt(position);
		// The touch point is the row's centre in list coordinates, e.g. a row at y 0 with height
		// 100 is touched at y 50.
		float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A DOWN and then an UP at the same point, 10 ms apart, form a tap for the list's touch
		// handling; performClick on the row would bypass a RecyclerView item-touch listener.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
		// Lets the mode change or started screen finish before the caller asserts.
		app.settle();
	}

	/** Taps the row of a picker list (CurrencySelection, TimeZoneOption) that shows this text. */
	private void pickRow(ListView list, String text) {
		// Builds each row fresh with getView(i, null, list) and reads the label from
		// timezone_radioButton, the row view both picker screens use.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text.equals(((TextView) row.findViewById(R.id.timezone_radioButton)).getText().toString())) {
				// The click goes to the row view's own click listener; ListView's item-click
				// listener would only hear performItemClick.
				row.performClick();
				app.settle();
				return;
			}
		}
		// No matching label fails the test with the missing text in the message.
		throw new AssertionError("no row " + text);
	}

	/** First login of a new account, its setup saved on the server, the dashboard. */
	@Test
	public void firstLoginSetsUpTheAccountAndOpensTheDashboard() {
		// The account is created with the last argument true; activationLinkIsSentAgain passes
		// false and its login is refused as not activated.
		app.server.addAccount(AppHarness.LOGIN, AppHarness.PASSWORD, true);
		UserLogin login = app.open(UserLogin.class);
		app.logIn(login, AppHarness.LOGIN, AppHarness.PASSWORD);
		// On its first login an account that has no setup gets this dialog; its positive button
		// leads to AccountSetupFromDevice.
		assertEquals(login.getString(R.string.user_account_not_setup), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AccountSetupFromDevice setup = app.next(AccountSetupFromDevice.class);
		// Next with the organisation name still empty is refused before anything else is checked.
		app.click(setup, R.id.nextButton);
		assertEquals("Please enter Organization name", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);

		AppHarness.fill(setup, R.id.organisation_etv, "Main Org");
		app.click(setup, R.id.select_currency_tv);
		CurrencySelection currencies = app.next(CurrencySelection.class);
		// Each picker leads back to the setup screen, so setup is reassigned from app.next after
		// every picker and later clicks reach the screen shown now.
		pickRow((ListView) currencies.findViewById(R.id.listview_timezone_option), "Euro");
		setup = app.next(AccountSetupFromDevice.class);
		app.click(setup, R.id.select_timezone_tv);
		TimeZoneOption zones = app.next(TimeZoneOption.class);
		ListView zoneList = (ListView) zones.findViewById(R.id.listview_timezone_option);
		// The label of the row at index 2 is read from the list, not hard-coded, and the same
		// string is later compared with TimeZoneDisplayName.
		String zone = ((TextView) zoneList.getAdapter().getView(2, null, zoneList).findViewById(R.id.timezone_radioButton)).getText().toString();
		pickRow(zoneList, zone);
		setup = app.next(AccountSetupFromDevice.class);
		app.click(setup, R.id.select_unit_tv);
		UnitSelection units = app.next(UnitSelection.class);
		app.click(units, R.id.check_metric);
		// The unit screen is left with Back, not with a save control, and the metric choice still
		// reaches DefaultUnitType.
		units.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		setup = app.next(AccountSetupFromDevice.class);
		// The typed name and the picked currency survive the trips through three picker screens.
		assertEquals("Main Org", ((TextView) setup.findViewById(R.id.organisation_etv)).getText().toString());
		assertEquals("Euro", ((TextView) setup.findViewById(R.id.select_currency_tv)).getText().toString());

		// The remaining names are filled and saved, which returns the dashboard.
		MainActivity main = app.setUpAccount(setup, "Main Org", "Main Unit", "Main Store");
		// The currency is stored as its id, not as the label "Euro" shown on the screen.
		assertEquals("43", setting("CurrencyID"));
		assertEquals("1", setting("DefaultUnitType"));
		assertEquals(zone, setting("TimeZoneDisplayName"));
		RecyclerView tiles = (RecyclerView) main.findViewById(R.id.recyclerview_id);
		// The owner sees 17 tiles, as many as the tile table in
		// dashboardTilesOpenTheirScreensAndFollowTheRole.
		assertEquals(17, tiles.getAdapter().getItemCount());
		// The default "true" is returned when the key is absent, so reading "false" proves setup
		// wrote it.
		assertEquals("false", PreferenceConnector.readString(main, "firstTimeSettings", "true"));
		// The organisation and store names reached the server as records under this login, not
		// only the local tables.
		assertEquals("Main Org", app.server.records(AppHarness.LOGIN, "Organization").get(0).get("orgname").asText());
		assertEquals("Main Store", app.server.records(AppHarness.LOGIN, "Inventory").get(0).get("name").asText());
		// Exactly one local user is stored after the first login.
		assertEquals(1, rows("SystemUser"));
		assertTrue(rows("Organization") > 0 && rows("BusinessUnit") > 0 && rows("Inventory") > 0);
		assertNotNull(setting("OrganizationGUID"));
	}

	/** The account setup of a first login, its names filled in. */
	private AccountSetupFromDevice namedSetup() {
		// Repeats the first-login path up to the setup screen without its checks; the positive
		// button answers the account-not-set-up dialog.
		app.server.addAccount(AppHarness.LOGIN, AppHarness.PASSWORD, true);
		app.logIn(app.open(UserLogin.class), AppHarness.LOGIN, AppHarness.PASSWORD);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AccountSetupFromDevice setup = app.next(AccountSetupFromDevice.class);
		AppHarness.fill(setup, R.id.organisation_etv, "Main Org");
		AppHarness.fill(setup, R.id.businessunit_etv, "Main Unit");
		AppHarness.fill(setup, R.id.location_etv, "Main Store");
		return setup;
	}

	/** The unit screen comes back without a unit: the account setup opens again with the names typed. */
	@Test
	public void accountSetupOpensWhenTheUnitScreenReturnsNoUnit() {
		// Opens the unit screen and leaves it waiting.
		app.click(namedSetup(), R.id.select_unit_tv);
		app.next(UnitSelection.class);
		// This is the intent the unit screen sends back without a unit. It carries the
		// Account_unit flag and is launched as a new setup instance.
		Intent back = new Intent(RuntimeEnvironment.getApplication(), AccountSetupFromDevice.class).putExtra("Account_unit", true);
		AccountSetupFromDevice setup = Robolectric.buildActivity(AccountSetupFromDevice.class, back).setup().get();
		app.settle();
		// The new instance shows the name typed into the earlier one, so the name is not kept only
		// in the first instance's views.
		assertEquals("Main Org", ((TextView) setup.findViewById(R.id.organisation_etv)).getText().toString());
	}

	/** Save meets an ended session while the device has gone offline: the server's error shows, and the offline toast. */
	@Test
	public void accountSaveShowsTheErrorWhenTheSessionEndedOffline() {
		AccountSetupFromDevice setup = namedSetup();
		app.server.expireSessions();
		synchronized (app.server) { // the server answers once the device is offline
			shadowOf(setup).clickMenuItem(R.id.action_save);
			// With no active network info, the connectivity manager reports the device offline.
			shadowOf((ConnectivityManager) setup.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		// Outside the synchronized block the server can answer, and settle processes the answer.
		app.settle();
		// Both the server's error dialog and the offline toast appear for the one save.
		assertEquals("Session expired. Please log in again.", AppHarness.dialogText());
		assertEquals(setup.getString(R.string.check_internate), AppHarness.toast());
	}

	/** The login screen shows the remember box at its image's size, each state a solid shape, and words on its buttons. */
	@Test
	public void loginScreenShowsItsBoxAndButtonsAsAUserReadsThem() {
		UserLogin login = app.open(UserLogin.class);
		TextView box = (TextView) login.findViewById(R.id.checked);
		Bitmap unchecked = ((BitmapDrawable) box.getBackground()).getBitmap();
		// The box is as wide as its background bitmap's intrinsic width, so the view is sized by
		// its image.
		assertEquals(box.getBackground().getIntrinsicWidth(), box.getWidth());
		assertEquals("", box.getText().toString());
		// Alpha 255 at the bitmap's centre pixel means the unchecked state is drawn as a filled
		// shape, not a transparent one.
		assertEquals(255, Color.alpha(unchecked.getPixel(unchecked.getWidth() / 2, unchecked.getHeight() / 2)));
		// The server label is the second child (index 1) of the settings image's parent.
		TextView server = (TextView) ((ViewGroup) login.findViewById(R.id.login_setting_img).getParent()).getChildAt(1);
		assertEquals("Server", server.getText().toString());
		assertEquals("Get my discount coupon", ((TextView) login.findViewById(R.id.instant_discount_submit)).getText().toString());
	}

	/** An empty field and a wrong password are refused with the code's messages. */
	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		app.server.addAccount(AppHarness.LOGIN, AppHarness.PASSWORD, true);
		UserLogin login = app.open(UserLogin.class);
		// An empty login id is refused with login_id before the password is looked at.
		app.logIn(login, "", AppHarness.PASSWORD);
		assertEquals(login.getString(R.string.login_id), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// With the id filled, an empty password is refused with login_password.
		app.logIn(login, AppHarness.LOGIN, "");
		assertEquals(login.getString(R.string.login_password), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);

		// A wrong password gets some dialog; its text is not checked here.
		app.logIn(login, AppHarness.LOGIN, "wrong-password");
		assertNotNull(AppHarness.dialogText());
		// Nothing was stored and no screen was started, so the refused login leaves no trace on
		// the device.
		assertEquals(0, rows("SystemUser"));
		assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The drawer goes offline; then the login is checked against the stored user. */
	@Test
	public void drawerGoesOfflineAndLoginThenUsesTheStoredUser() {
		// dashboard logs in online, so a SystemUser row is stored locally; mode "1" is online.
		MainActivity main = app.dashboard();
		assertEquals("1", DBAdapter.getMode());
		// Row 0 of the header list switches the mode to "0", offline.
		tapModeRow(main, 0);
		assertEquals("0", DBAdapter.getMode());
		assertTrue(drawer(main).user_name_mode_tv.getText().toString().contains("(Offline),\nBusiness Owner"));

		UserLogin login = app.open(UserLogin.class);
		// With the mode still "0", the password is checked against the stored user, and a wrong
		// one gets invalid_credential.
		app.logIn(login, AppHarness.LOGIN, "wrong-password");
		assertEquals(login.getString(R.string.invalid_credential), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.logIn(login, AppHarness.LOGIN, AppHarness.PASSWORD);
		// The right password opens the dashboard again without going through the setup screens.
		app.next(MainActivity.class);
	}

	/** The drawer's entries, sync all, the sync log and going online again. */
	@Test
	public void drawerOpensScreensSyncsAllAndGoesOnline() {
		MainActivity main = app.dashboard();
		FragmentDrawer drawer = drawer(main);
		// The drawer's main list has 9 entries.
		assertEquals(9, drawer.recyclerView.getAdapter().getItemCount());
		// Row 0 goes offline first; rows 1 and 2 are then tapped on the list that shows after the
		// switch.
		tapModeRow(main, 0);
		// Row 1 is sync all, and its toast confirms the entities were synchronized.
		tapModeRow(main, 1);
		assertEquals("Entities synchronized successfully.", AppHarness.toast());
		// Row 2 opens the sync log screen.
		tapModeRow(main, 2);
		app.next(Sync.class);
		// Row 0 again switches the mode back, to "1", so the same row toggles both ways.
		tapModeRow(main, 0);
		assertEquals("1", DBAdapter.getMode());
		assertTrue(drawer.user_name_mode_tv.getText().toString().contains("(Online)"));
	}

	private WebServiceStandIn.Mail lastMail() {
		List<WebServiceStandIn.Mail> mails = app.server.mails();
		return mails.isEmpty() ? null : mails.get(mails.size() - 1);
	}

	/** The forgotten password is mailed; a blank or malformed address is refused. */
	@Test
	public void forgottenPasswordIsMailed() {
		app.server.addAccount(AppHarness.LOGIN, AppHarness.PASSWORD, true);
		UserLogin login = app.open(UserLogin.class);
		app.click(login, R.id.forgot_password_textview);
		UserForgetPass forgot = app.next(UserForgetPass.class);
		// Send with an empty address is refused first.
		app.click(forgot, R.id.button_send);
		assertEquals(forgot.getString(R.string.blank_email_id), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// An address with nothing after the "@" fails the email check.
		AppHarness.fill(forgot, R.id.email_edittext, "owner@");
		app.click(forgot, R.id.button_send);
		assertEquals(forgot.getString(R.string.Email_validation), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);

		AppHarness.fill(forgot, R.id.email_edittext, AppHarness.LOGIN);
		app.click(forgot, R.id.button_send);
		// A successful request returns to the login screen.
		app.next(UserLogin.class);
		assertEquals(AppHarness.LOGIN, lastMail().to);
	}

	/** Turned while the request runs, the screen is relaunched and the answer opens no second screen. */
	@Test
	public void forgottenPasswordTurnedWhileSendingOpensNoSecondScreen() {
		app.click(app.open(UserLogin.class), R.id.forgot_password_textview);
		// The forgot-password screen is built from the intent the click started, as an
		// ActivityController, so a configuration change can be applied to it.
		// getNextStartedActivity also takes that intent off the queue.
		ActivityController<UserForgetPass> forgot = Robolectric.buildActivity(UserForgetPass.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		AppHarness.fill(forgot.get(), R.id.email_edittext, "nobody@goods.example");
		// The send is clicked before settle, so the request is still running when the screen
		// turns.
		forgot.get().findViewById(R.id.button_send).performClick();
		Configuration turned = new Configuration(forgot.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Changing the orientation relaunches the activity while the answer is still to come.
		forgot.configurationChange(turned);
		app.settle();
		// The address is not registered, and the answer still shows its toast after the relaunch.
		assertTrue(AppHarness.toast().contains("is not registered"));
		// The launch at 307 was already taken off the queue, so null here means the answer started
		// no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** A login that is not activated offers to send the activation link again. */
	@Test
	public void activationLinkIsSentAgain() {
		// The account is not activated (false), and endActivationGrace ends its grace period, so
		// login is refused.
		app.server.addAccount(AppHarness.LOGIN, AppHarness.PASSWORD, false);
		app.server.endActivationGrace(AppHarness.LOGIN);
		// The mail count before login, so exactly one new mail can be checked at 330.
		int mails = app.server.mails().size();
		UserLogin login = app.open(UserLogin.class);
		app.logIn(login, AppHarness.LOGIN, AppHarness.PASSWORD);
		assertEquals(login.getString(R.string.user_not_activated), AppHarness.dialogText());
		// The positive button of the not-activated dialog asks the server to send the link again.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(AppHarness.toast().startsWith("Activation link sent"));
		assertEquals(mails + 1, app.server.mails().size());
		assertEquals(AppHarness.LOGIN, lastMail().to);
	}

	/** The coupon request on the login screen mails a coupon to a valid address. */
	@Test
	public void couponIsRequested() {
		UserLogin login = app.open(UserLogin.class);
		// An address whose domain has no dot fails the email check.
		AppHarness.fill(login, R.id.instant_discount_email, "buyer@shop");
		app.click(login, R.id.instant_discount_submit);
		assertEquals(login.getString(R.string.Email_validation), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// A full address passes the check, and the server mails the coupon to it.
		AppHarness.fill(login, R.id.instant_discount_email, "buyer@shop.example");
		app.click(login, R.id.instant_discount_submit);
		assertNotNull(AppHarness.dialogText());
		assertEquals("buyer@shop.example", lastMail().to);
	}

	/** A new server URL is validated, stored and the local data wiped; a blank or dead one is refused. */
	@Test
	public void serverUrlIsChangedAndLocalDataWiped() throws Exception {
		// Logging in first stores local users and organisations, so the wipe at 372 and 373 has
		// something to remove.
		app.dashboard();
		WebServiceStandIn other = WebServiceStandIn.start();
		try {
			UserLogin login = app.open(UserLogin.class);
			app.click(login, R.id.login_setting_img);
			ServerSettings settings = app.next(ServerSettings.class);
			// The field starts with the current server's base URL.
			assertEquals(app.server.baseUrl(), ((TextView) settings.findViewById(R.id.service_url_edt_text)).getText().toString());
			// A single space counts as blank, and the error is set on the field itself, not shown
			// as a dialog.
			AppHarness.fill(settings, R.id.service_url_edt_text, " ");
			app.click(settings, R.id.service_save_button);
			assertEquals(settings.getString(R.string.blank_service_url),
					((TextView) settings.findViewById(R.id.service_url_edt_text)).getError().toString());
			AppHarness.fill(settings, R.id.service_url_edt_text, "http://127.0.0.1:9");
			app.click(settings, R.id.service_save_button);
			assertEquals("Invalid URL", AppHarness.toast());

			// A trailing slash is added to a live server's base URL; the stored value at 371
			// equals other.url(), not the text typed.
			AppHarness.fill(settings, R.id.service_url_edt_text, other.baseUrl() + "/");
			app.click(settings, R.id.service_save_button);
			assertEquals(settings.getString(R.string.change_url), AppHarness.dialogText());
			// The neutral button confirms the change without a backup;
			// backupFirstKeepsWhatTheOldServerDidNotTake uses the positive button for backup
			// first.
			app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
			app.next(UserLogin.class);
			assertEquals(other.url(), DBAdapter.getServerUrl());
			assertEquals(0, rows("SystemUser"));
			assertEquals(0, rows("Organization"));
			// "true" is also the read default, so this holds whether the preference was rewritten
			// or removed; either way the next login runs as a first one.
			assertEquals("true", PreferenceConnector.readString(settings, "firstTimeSettings", "true"));
		} finally {
			other.stop();
		}
	}

	/** A new user picks a plan, registers, and goes on to the account setup. */
	@Test
	public void newUserRegistersThroughPlansAndPricing() {
		UserLogin login = app.open(UserLogin.class);
		app.click(login, R.id.new_user_textview);
		NewSignUp signUp = app.next(NewSignUp.class);
		app.click(signUp, R.id.plans_pricing);
		Pricing pricing = app.next(Pricing.class);
		ExpandableListView plans = (ExpandableListView) pricing.findViewById(R.id.lvExp);
		// The plans screen lists three plan groups; group 0's register button opens registration.
		assertEquals(3, plans.getExpandableListAdapter().getGroupCount());
		plans.getExpandableListAdapter().getGroupView(0, false, null, plans).findViewById(R.id.click_to_register).performClick();
		UserRegistration registration = app.next(UserRegistration.class);
		// Submitting the empty form is refused first for the first name.
		app.click(registration, R.id.registration_entry);
		assertEquals(registration.getString(R.string.blank_first_name), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);

		AppHarness.fill(registration, R.id.first_name_edittext, "Ann");
		AppHarness.fill(registration, R.id.last_name_edittext, "Lee");
		AppHarness.fill(registration, R.id.mail_ID_edittext, "ann@shop.example");
		AppHarness.fill(registration, R.id.confirm_mail_ID_edittext, "ann@shop.example");
		AppHarness.fill(registration, R.id.login_ID_edittext, "ann@shop.example");
		AppHarness.fill(registration, R.id.mobileno_edittext, "5550100");
		AppHarness.fill(registration, R.id.password_edittext, "secret1");
		AppHarness.fill(registration, R.id.confirm_password_edittext, "secret1");
		((Spinner) registration.findViewById(R.id.spinner_countrycode)).setSelection(1);
		app.settle();
		// With every field valid, the unaccepted terms are refused next.
		app.click(registration, R.id.registration_entry);
		assertEquals(registration.getString(R.string.term_and_condition), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Ticking the terms box is the last step before the registration is accepted.
		app.click(registration, R.id.check_accept_terms_and_condition_with_image);
		app.click(registration, R.id.registration_entry);

		// The server now holds the new account and has mailed its address.
		assertNotNull(app.server.account("ann@shop.example"));
		assertEquals("ann@shop.example", lastMail().to);
		// Registration leads straight to the account setup, whose save is checked on the server.
		app.setUpAccount(app.next(AccountSetupFromDevice.class), "Ann's Shop", "Front", "Shelf");
		assertEquals("Ann's Shop", app.server.records("ann@shop.example", "Organization").get(0).get("orgname").asText());
	}

	/** Each tile opens its screen; a tile the role hides is left out; Back asks before closing. */
	@Test
	public void dashboardTilesOpenTheirScreensAndFollowTheRole() {
		MainActivity main = app.dashboard();
		// Each pair is a tile label and the simple class name of the screen it must start.
		String[][] tiles = { { "Products", "Products" }, { "Quick Purchase", "QuickPurchaseActivity" },
				{ "Purchase Orders", "Orders" }, { "Bulk Transfer", "BulkTransfer" }, { "Inventory", "Inventory" },
				{ "Quick Sales", "QuickSaleActivity" }, { "Sales", "Sales" }, { "Quote", "Quotes" },
				{ "Manage", "Manage" }, { "Reports", "Reports" }, { "Quick Scan", "QuickScanDevice" },
				{ "Quick Scan Web", "QuicScankAction" }, { "Sync", "Sync" }, { "Settings", "UserSettings" },
				{ "Utility", "UtilityMain" }, { "User Profile", "UserProfile" }, { "Help", "Help" } };
		for (String[] tile : tiles) {
			app.tapTile(main, tile[0]);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The label is the assertion message, so a wrong tile is named when it fails.
			assertEquals(tile[0], "com.cyreto.goodsorder." + tile[1], started.getComponent().getClassName());
		}

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Are you sure, you want to close the application?", AppHarness.dialogText());
		// The dialog's second button dismisses it, and no dialog is left.
		AppHarness.dialog().findViewById(R.id.dialog_button2).performClick();
		assertNull(AppHarness.dialog());

		// the owner makes the user a Sales Executive; the device, left online, is wiped and logs in again
		app.server.role(AppHarness.LOGIN, "7");
		UserLogin login = app.open(UserLogin.class);
		app.click(login, R.id.login_setting_img);
		// Saving the server settings without editing the URL still asks to change the server, and
		// the neutral answer wipes the device.
		app.click(app.next(ServerSettings.class), R.id.service_save_button);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		// After the wipe the login leads to UserSettings, not to account setup, because the
		// account already exists on the server.
		app.logIn(app.next(UserLogin.class), AppHarness.LOGIN, AppHarness.PASSWORD);
		app.menu(app.next(UserSettings.class), R.id.action_save);
		RecyclerView shown = (RecyclerView) app.next(MainActivity.class).findViewById(R.id.recyclerview_id);
		// 14 tiles show for this role, three fewer than the owner's 17.
		assertEquals(14, shown.getAdapter().getItemCount());
	}

	/** The user profile shows the logged-in user; its back leads to the dashboard. */
	@Test
	public void userProfileShowsTheUser() {
		// The profile is reached through its dashboard tile.
		UserProfile profile = (UserProfile) app.openTile(app.dashboard(), "User Profile");
		assertEquals(AppHarness.LOGIN, ((TextView) profile.findViewById(R.id.tv_login)).getText().toString());
		assertEquals(AppHarness.LOGIN, ((TextView) profile.findViewById(R.id.tv_email)).getText().toString());
		assertEquals("Business Owner", ((TextView) profile.findViewById(R.id.tv_role)).getText().toString());
		// The first-name field is disabled, so the profile cannot be edited here.
		assertFalse(profile.findViewById(R.id.tv_fname).isEnabled());
		// Back from the profile opens the dashboard.
		profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.next(MainActivity.class);
	}

	/**
	 * Clicks the help list entry with a null view, using the position as its id, and returns
	 * whichever activity starts next as a plain Activity for the caller to cast.
	 */
	private Activity helpEntry(Help help, int position) {
		ListView entries = (ListView) help.findViewById(R.id.help_list);
		entries.performItemClick(null, position, position);
		app.settle();
		return app.next(Activity.class);
	}

	/** A help video, without a video app, opens the in-app player on the video's page. */
	@Test
	public void helpVideoPlaysInTheAppsPlayer() {
		HelpVideo videos = (HelpVideo) helpEntry((Help) app.openTile(app.dashboard(), "Help"), 0);
		ListView videoList = (ListView) videos.findViewById(R.id.inventory_details_list);
		// The video list has five entries.
		assertEquals(5, videoList.getAdapter().getCount());
		videoList.performItemClick(null, 0, 0);
		// Without a video app, item 0 starts QuicScankAction, which then acts as the player.
		QuicScankAction player = app.next(QuicScankAction.class);
		assertEquals("vnd.youtube://QhuJyKBM-yM", player.getIntent().getStringExtra("url"));
		// The WebView loads an http page, not the address in the intent's extra.
		assertEquals("http://www.youtube.com/v/QhuJyKBM-yM",
				shadowOf((WebView) player.findViewById(R.id.webpage_wv)).getLastLoadedUrl());
	}

	/** Help leads to the account overview, support (mailed), About, and the screens' help pages; registration to the terms. */
	@Test
	public void helpLeadsToAccountSupportAndAbout() {
		MainActivity main = app.dashboard();
		// Help entry 1 opens the account overview, where card_view4 is hidden.
		ManageGOIS account = (ManageGOIS) helpEntry((Help) app.openTile(main, "Help"), 1);
		assertEquals(View.GONE, account.findViewById(R.id.card_view4).getVisibility());
		assertEquals(AppHarness.LOGIN, ((TextView) account.findViewById(R.id.primary_email)).getText().toString());

		// Help is opened again for each entry, since each entry leaves it for another screen.
		SupportFeedback support = (SupportFeedback) helpEntry(app.open(Help.class), 2);
		// The support form is filled in with the login as its address.
		assertEquals(AppHarness.LOGIN, ((TextView) support.findViewById(R.id.edt_email)).getText().toString());
		AppHarness.fill(support, R.id.edt_body, "The sync stops at 50%.");
		AppHarness.fill(support, R.id.edt_phone, "5550100");
		app.click(support, R.id.tv_send);
		// A sent message returns to Help, and the server mails the body.
		app.next(Help.class);
		assertTrue(lastMail().body.contains("The sync stops at 50%."));

		About about = (About) helpEntry(app.open(Help.class), 3);
		assertEquals("About", about.getTitle().toString());
		// String.valueOf turns a null last URL into "null", so a page that never loaded fails the
		// assertion instead of throwing.
		assertTrue(String.valueOf(shadowOf((WebView) about.findViewById(R.id.help_webview)).getLastLoadedUrl()).endsWith("/About.htm"));
		// The terms link on registration opens the same About screen on the terms page.
		app.click(app.open(UserRegistration.class), R.id.read_terms_and_condition);
		About terms = app.next(About.class);
		assertTrue(String.valueOf(shadowOf((WebView) terms.findViewById(R.id.help_webview)).getLastLoadedUrl()).endsWith("/TermsAndConditions.htm"));

		// HelpDetails is started directly with a SectionName extra, and the loaded page ends with
		// that name.
		Intent helpIntent = new Intent(main, HelpDetails.class).putExtra("SectionName", "GeneralSettings");
		HelpDetails details = Robolectric.buildActivity(HelpDetails.class, helpIntent).setup().get();
		String page = shadowOf((WebView) details.findViewById(R.id.help_webview)).getLastLoadedUrl();
		assertTrue(page, page.endsWith("GeneralSettings"));
	}

	/** A support message the server does not answer stays on its screen to be sent again. */
	@Test
	public void supportMessageStaysWhenTheServerDoesNotAnswer() {
		app.dashboard();
		SupportFeedback support = (SupportFeedback) helpEntry(app.open(Help.class), 2);
		AppHarness.fill(support, R.id.edt_body, "The sync stops at 50%.");
		// The server is stopped after the form is filled, so only the send itself fails.
		app.server.stop();
		app.click(support, R.id.tv_send);
		assertEquals("Try Sending Mail Again", AppHarness.toast());
		// A failed send starts no screen and does not finish the form, so the text can be sent
		// again.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(support.isFinishing());
	}

	/** A demo request from the plans screen, with its checks, reaches the server. */
	@Test
	public void demoIsRequested() {
		// the spinners select as on a device: a listener hears of a selection when the list is laid out
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// The demoPricing extra opens the request as it comes from the plans screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestDemo.class).putExtra("demoPricing", "demoPricing");
		RequestDemo demo = Robolectric.buildActivity(RequestDemo.class, intent).setup().get();
		AppHarness.fill(demo, R.id.demo_name, "Ann Lee");
		AppHarness.fill(demo, R.id.demo_mail, "ann@shop.example");
		AppHarness.fill(demo, R.id.demo_confirm_mail, "ann@shop.example");
		AppHarness.fill(demo, R.id.demo_phone, "5550100");
		((Spinner) demo.findViewById(R.id.spinner_country_demo)).setSelection(1);
		app.click(demo, R.id.submit_request);
		// Every other field is filled, so the missing preferred time is the refusal.
		assertEquals(demo.getString(R.string.blank_preferred_demo_time), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.click(demo, R.id.image_demo_date);
		// The date picker is a dialog fragment found by the tag "DeliveyDatePicker"; its positive
		// button accepts the date it shows.
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) demo.getSupportFragmentManager()
				.findFragmentByTag("DeliveyDatePicker")).getDialog();
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		app.settle();
		app.click(demo, R.id.submit_request);
		// The property is cleared before the assertions, so later tests use Robolectric's default
		// spinner behaviour.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		// The mail's subject and recipient confirm that the request reached the server.
		assertEquals("Your demo request", lastMail().subject);
		assertEquals("ann@shop.example", lastMail().to);
	}

	/** A discount and custom pricing request, from the plans, with its checks, reaches the server. */
	@Test
	public void discountAndCustomPricingIsRequested() {
		app.click(app.open(UserLogin.class), R.id.new_user_textview);
		app.click(app.next(NewSignUp.class), R.id.plans_pricing);
		ExpandableListView plans = (ExpandableListView) app.next(Pricing.class).findViewById(R.id.lvExp);
		// Group 2's register button opens the discount and custom pricing request instead of
		// registration.
		plans.getExpandableListAdapter().getGroupView(2, false, null, plans).findViewById(R.id.click_to_register).performClick();
		DiscountsAndCustomPricing request = app.next(DiscountsAndCustomPricing.class);
		app.click(request, R.id.submit_discount);
		// An empty form is refused first for the name.
		assertEquals(request.getString(R.string.blank_demo_name), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.fill(request, R.id.name_discount, "Ann Lee");
		// An address whose domain has no dot fails the email check.
		AppHarness.fill(request, R.id.email_discount, "ann@shop");
		app.click(request, R.id.submit_discount);
		assertEquals(request.getString(R.string.Email_validation), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.fill(request, R.id.email_discount, "ann@shop.example");
		AppHarness.fill(request, R.id.phone_discount, "5550100");
		AppHarness.fill(request, R.id.message_discount, "Forty users");
		app.click(request, R.id.submit_discount);
		// The reply mail's subject and the message in its body show the request reached the
		// server.
		assertEquals("We received your request", lastMail().subject);
		assertTrue(lastMail().body.contains("Forty users"));
	}

	/** A pushed message shows a notification that opens UserLogin; a device token is sent to the server. */
	@Test
	public void pushMessageNotifiesAndTheTokenIsSent() {
		MainActivity main = app.dashboard();
		// The GCM service is built and handed a message intent directly; handleIntent runs it
		// without any real push.
		Robolectric.buildIntentService(GCMIntentService.class,
				new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("payload", "Stock of Tea is low")).create().handleIntent();
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification posted carries the pushed text.
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Stock of Tea is low", shadowOf(shown).getContentText().toString());
		// Its content intent is saved to start UserLogin.
		assertEquals(UserLogin.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		Robolectric.buildIntentService(GCMIntentService.class,
				new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "token-1")).create().handleIntent();
		app.settle();
		// The default 1 is returned when the key is absent, so 2 shows the count was written by
		// the token's request.
		assertEquals(2, PreferenceConnector.readInteger(main, "serviceHitCount", 1));
	}

	/** Picks the row of a Listing that shows this name. */
	private UserSettings pick(Listing listing, String name) {
		// Finds the row whose RowData getmR1C1 equals the name, clicks it by position and returns
		// the settings screen it leads back to; no match fails with the name.
		ListView rows = (ListView) listing.findViewById(R.id.products_list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (name.equals(((RowData) rows.getAdapter().getItem(i)).getmR1C1())) {
				rows.performItemClick(null, i, i);
				app.settle();
				return app.next(UserSettings.class);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** A quick sale of one T1, saved: what the app says of it. */
	private String quickSale(MainActivity main) {
		// Opens Quick Sales from the dashboard tile.
		QuickSaleActivity sale = (QuickSaleActivity) app.openTile(main, "Quick Sales");
		((android.support.v7.widget.SearchView) sale.findViewById(R.id.searchview_qs)).setQuery("T1", true);
		app.settle();
		app.click(sale, R.id.tv_save_quicksale_qs);
		// The saved sale's dialog text is read before the positive button dismisses it, and then
		// returned.
		String said = AppHarness.dialogText();
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		return said;
	}

	/** The locations that settings download keep the server's change date. */
	@Test
	public void downloadedLocationKeepsTheServersModifiedOn() {
		// The download on the settings screen fetches locations from the server.
		app.click(app.openTile(app.dashboard(), "Settings"), R.id.layout_download);
		ObjectNode store = app.server.records(AppHarness.LOGIN, "Inventory").get(0);
		// The server's modifiedon text must equal the local ModifiedOn of the same location,
		// looked up by its GUID.
		assertEquals(store.get("modifiedon").asText(),
				SyncJobsTest.field("SELECT ModifiedOn FROM Inventory WHERE InventoryGUID = ?", store.get("invguid").asText()));
	}

	/** On a new device, settings choose organisation, unit and location, and the first save downloads the data. */
	@Test
	public void settingsChooseWhereToWorkAndDownloadTheData() {
		MainActivity main = app.dashboard();
		// One product, Tea with code T1 and a stock of 4, so the quick sale of T1 can be saved.
		app.productWithStock(main, "Tea", "T1", "4");
		// The first sale on this account gets order number 1.
		assertTrue(quickSale(main).endsWith("Sales order number: 1"));
		// another device: the app's data wiped as a server change does, then the same login
		UserLogin login = app.open(UserLogin.class);
		app.click(login, R.id.login_setting_img);
		ServerSettings server = app.next(ServerSettings.class);
		// Saving the unchanged URL with the neutral answer wipes local data, as for a new device.
		app.click(server, R.id.service_save_button);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		app.logIn(app.next(UserLogin.class), AppHarness.LOGIN, AppHarness.PASSWORD);
		// After the wipe, login opens UserSettings so that organisation, unit and location can be
		// chosen.
		UserSettings settings = app.next(UserSettings.class);
		app.click(settings, R.id.row_org);
		// Each row opens a Listing, and pick brings back the settings screen with the choice made.
		settings = pick(app.next(Listing.class), "Main Org");
		app.click(settings, R.id.row_business);
		settings = pick(app.next(Listing.class), "Main Unit");
		app.click(settings, R.id.row_location);
		settings = pick(app.next(Listing.class), "Main Store");
		app.click(settings, R.id.rel_lay_salesoption);
		SaleOption saleOption = app.next(SaleOption.class);
		ListView options = (ListView) saleOption.findViewById(R.id.listview_sales_option);
		((RadioButton) options.getAdapter().getView(1, null, options).findViewById(R.id.radioo_btn_sales_option)).setChecked(true);
		settings = app.next(UserSettings.class);
		assertEquals("Main Org", ((TextView) settings.findViewById(R.id.organization_selected)).getText().toString());
		assertEquals("Main Store", ((TextView) settings.findViewById(R.id.location_selected)).getText().toString());
		app.click(settings, R.id.layout_download);
		// The download's toast confirms the entities were updated.
		assertEquals("Entities successfully updated", AppHarness.toast());

		// the server has the account's database prepared: the first save downloads it
		app.menu(settings, R.id.action_save);
		main = app.next(MainActivity.class);
		// The stored organisation GUID matches the server's record, so the chosen organisation was
		// kept.
		assertEquals(app.server.records(AppHarness.LOGIN, "Organization").get(0).get("orgguid").asText(), setting("OrganizationGUID"));
		assertEquals("false", PreferenceConnector.readString(settings, "firstTimeSettings", "true"));
		// the database holds what the first device made: its lists show it, the next sale follows, Sync all brings what changed since
		assertEquals(1, SalesJobsTest.rows(app.openTile(main, "Products"), R.id.products_list));
		assertEquals(1, SalesJobsTest.rows(app.openTile(main, "Sales"), R.id.ordered_items));
		// Order numbering goes on from the downloaded data: the next sale is number 2.
		assertTrue(quickSale(main).endsWith("Sales order number: 2"));
		// with the product's unit map and the account's unit conversions, as Sync all stores them
		assertEquals(app.server.records(AppHarness.LOGIN, "Product").get(0).path("pums").path("pum").size(), rows("ProductUnitMap"));
		// The query gives "1" only when UnitConversion has rows and none of them has a null
		// ConversionFactor.
		assertEquals("1", SyncJobsTest.field("SELECT count(*) > 0 AND count(*) = count(ConversionFactor) FROM UnitConversion"));
		// A setting changed on the server is stored locally by the next sync all.
		app.server.setting(AppHarness.LOGIN, "StockAdjustmentRule", "LIFO");
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		assertEquals("LIFO", setting("StockAdjustmentRule"));
	}

	/** The first save on a new device restores the account's database backup over FTP. */
	@Test
	public void settingsRestoreTheDatabaseBackup() throws Exception {
		// A temporary directory is the FTP user's home, where the backup is written.
		File root = java.nio.file.Files.createTempDirectory("ftp").toFile();
		int port;
		// Binding port 0 gets a free port; the socket is closed so the FTP listener can use that
		// port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		// The listener is bound to loopback only.
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("backup");
		user.setPassword("ftp-secret");
		user.setHomeDirectory(root.getAbsolutePath());
		// Without write permission the user could not store the uploaded backup.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		// A properties user manager created without a file keeps the user only in memory.
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		FtpServer ftp = factory.createServer();
		ftp.start();
		try {
			app.server.useFtpServer(port, "backup", "ftp-secret");
			restoresTheBackup();
		} finally {
			// The FTP server is stopped even when the restore fails.
			ftp.stop();
		}
	}

	/** A backup the server keeps itself comes over HTTP (the app's DownloadManager). */
	@Test
	public void settingsRestoreTheDatabaseBackupOverHttp() throws Exception {
		restoresTheBackup();
	}

	/** Exports the database, wipes the device by a server change, logs in again and restores the backup on the first save. */
	private void restoresTheBackup() {
		app.dashboard();
		// A category inserted only locally, never synced, so its return at 734 can come only from
		// the backup.
		ContentValues onlyHere = new ContentValues();
		onlyHere.put("CategoryGUID", "kept-in-the-backup");
		onlyHere.put("Name", "Teas");
		onlyHere.put("ActiveStatus", "1");
		DBAdapter.insertRow("Category", onlyHere);
		Utility utility = app.open(Utility.class);
		// The server option on Utility, then its save, exports the database.
		app.click(utility, R.id.layout_server);
		app.click(utility, R.id.tv_save_product);

		UserLogin login = app.open(UserLogin.class);
		app.click(login, R.id.login_setting_img);
		app.click(app.next(ServerSettings.class), R.id.service_save_button);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		// The server change wiped the category, so the restore is what brings it back.
		assertEquals(0, rows("Category"));
		app.logIn(app.next(UserLogin.class), AppHarness.LOGIN, AppHarness.PASSWORD);
		UserSettings settings = app.next(UserSettings.class);
		// Storage permissions are granted before save, since the restore reads and writes external
		// storage.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
		app.menu(settings, R.id.action_save);
		// The first save offers to restore the backup, and the positive answer starts it.
		assertTrue(AppHarness.dialogText().contains("Restore the database backup"));
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.next(MainActivity.class);
		Cursor restored = DBAdapter.getAllRows("Category", "CategoryGUID = 'kept-in-the-backup'");
		assertEquals(1, restored.getCount());
		restored.close();
	}

	// ServerSettings

	/** A server change with backup first, while the old server is out of reach, keeps what did not go up. */
	@Test
	public void backupFirstKeepsWhatTheOldServerDidNotTake() throws Exception {
		MainActivity main = app.dashboard();
		// With the device offline, the product is saved only locally.
		AppHarness.offline();
		app.product(main, "Tea", "T1", "10");
		// Wi-Fi comes back so the server change can be tried, but the old server is stopped at 749
		// and cannot take the backup.
		AppHarness.network(android.net.ConnectivityManager.TYPE_WIFI);
		WebServiceStandIn other = WebServiceStandIn.start();
		try {
			app.server.stop();
			UserLogin login = app.open(UserLogin.class);
			app.click(login, R.id.login_setting_img);
			ServerSettings settings = app.next(ServerSettings.class);
			AppHarness.fill(settings, R.id.service_url_edt_text, other.baseUrl());
			app.click(settings, R.id.service_save_button);
			// The positive button asks for a backup before the change.
			app.clickDialog(AlertDialog.BUTTON_POSITIVE);
			assertEquals("Backup upload failed. Local data was not deleted.", AppHarness.toast());
			// The failed upload keeps the local product and leaves the server URL as it was.
			assertEquals(1, rows("Product"));
			assertNotEquals(other.url(), DBAdapter.getServerUrl());
		} finally {
			other.stop();
		}
	}
}
