package com.cyreto.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.stubs.server.WebServiceStandIn;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** WebService's requests as they go on the wire, and the server's answers as the callers read them. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	private Context context;
	private WebServiceStandIn server;

	@Before
	public void openDatabase() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// DB_PATH is static and is set before DBAdapter is built, so the database file lands in
		// the application's database folder.
		DBAdapter.DB_PATH = context.getDatabasePath(DBAdapter.DATABASE_NAME).getParent() + "/";
		DBAdapter dbAdapter = new DBAdapter(context);
		// Tables are created before open. useServer's static deleteRow and insertRow calls come
		// only after open.
		dbAdapter.createTables();
		dbAdapter.open();
		server = WebServiceStandIn.start();
		useServer(server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void useServer(String url) {
		// The condition 1 = 1 matches every row, so after the insert exactly one applied
		// ServerSettings row remains and the latest URL wins.
		DBAdapter.deleteRow("ServerSettings", "1 = 1");
		ContentValues cv = new ContentValues();
		cv.put("ServiceUrl", url);
		cv.put("IsApplied", "1");
		DBAdapter.insertRow("ServerSettings", cv);
	}

	/** A server on loopback, made the app's, that keeps each request's body and answers "{}"; the caller stops it. */
	private static HttpServer capture(List<String> bodies) throws Exception {
		// Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
		HttpServer capture = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		capture.createContext("/", exchange -> {
			// Records the raw body before replying, so by the time the WebService call returns,
			// bodies already holds it.
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Length 2 matches the two bytes of the {} reply written next.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		capture.start();
		// Points the app at this server in place of the one set up in openDatabase. The context is
		// "/", so every path, handler.ashx included, reaches the handler.
		useServer("http://127.0.0.1:" + capture.getAddress().getPort() + "/handler.ashx");
		return capture;
	}

	@Test
	public void requestIsTheFormWithTheCommandAndHeaderInAesHex() throws Exception {
		List<String> bodies = new ArrayList<>();
		HttpServer capture = capture(bodies);
		try {
			ContentValues org = new ContentValues();
			org.put("SettingKey", "OrganizationGUID");
			org.put("SettingValue", "ORG-1");
			DBAdapter.insertRow("UserSettings", org);
			// tokenid is the preference whose value shows up as the header's SessionID, checked as
			// S-1 below.
			PreferenceConnector.writeString(context, "tokenid", "S-1");

			new WebService(context).downloadTimezoneList("7", "User", "GetTimeZonesList");
		} finally {
			// Stops at once, with no delay, even when the call threw.
			capture.stop(0);
		}

		String prefix = "workingmode=live&reqfmt=json&resfmt=json&reqenc=true&req=";
		String body = bodies.get(0);
		assertTrue(body, body.startsWith(prefix));
		// After the fixed prefix, req is URL-decoded to lowercase hex and then decrypted with the
		// envelope key into the CommandCollection JSON.
		String hex = URLDecoder.decode(body.substring(prefix.length()), "UTF-8");
		assertTrue(hex.matches("[0-9a-f]+"));
		JSONObject collection = new JSONObject(EncryptorHelper.decrypt(hex, "ENCRYPTION_KEY_PLACEHOLDER"))
				.getJSONObject("CommandCollection");
		JSONObject command = collection.getJSONObject("Command");
		assertEquals("User", command.getString("Target"));
		assertEquals("GetTimeZonesList", command.getString("Method"));
		assertEquals("", command.getJSONObject("Args").getString("ddate"));
		JSONObject header = collection.getJSONObject("Header");
		assertEquals("S-1", header.getString("SessionID"));
		// SystemUserID echoes the first argument, 7. OrgGuid comes from the UserSettings row
		// inserted above, and DeviceTypeID and AppDBVersion are fixed values.
		assertEquals("7", header.getString("SystemUserID"));
		assertEquals("ORG-1", header.getString("OrgGuid"));
		assertEquals("2", header.getString("DeviceTypeID"));
		assertEquals("2.0.0", header.getString("AppDBVersion"));
		assertFalse(header.getString("DeviceID").isEmpty());
	}

	@Test
	public void loginAnswerAndListMapIntoJsonResponse() {
		server.addAccount("owner@shop.test", "secret1", true);
		// The password is passed already encrypted and hex-encoded, the form the server's login
		// check reads.
		String pwd = EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString("secret1", "YOUR_PASSWORD_KEY"));
		WebService webService = new WebService(context);

		JsonResponse login = webService.authenticateUser("owner@shop.test", pwd);
		Response response = login.ResponseCollection.Response.get(0);
		assertEquals("false", response.ResStatus.IsError);
		assertEquals("0", response.ResStatus.Error.ErrCode);
		assertNotNull(response.ResStatus.Message.Text);
		assertEquals("owner@shop.test", response.ResData.us.lid);
		assertNotNull(response.ResData.us.uguid);
		String session = login.ResponseCollection.ResponseHeader.SessionID;
		assertFalse(session.isEmpty());

		// The session from the login header becomes tokenid, so the next call runs inside that
		// session.
		PreferenceConnector.writeString(context, "tokenid", session);
		// The uid from the login answer is passed as the system user id.
		JsonResponse zones = webService.downloadTimezoneList(response.ResData.us.uid, "User", "GetTimeZonesList");
		assertEquals("false", zones.ResponseCollection.Response.get(0).ResStatus.IsError);
		timezone zone = zones.ResponseCollection.Response.get(0).ResData.timezones.timezone.get(0);
		assertNotNull(zone.tzid);
		assertNotNull(zone.androidtz);
	}

	@Test
	public void expiredSessionReachesTheCallerAsError550() {
		// A session the server never issued gets the same 550 as an expired one. It reaches the
		// caller as parsed fields rather than as an exception.
		PreferenceConnector.writeString(context, "tokenid", "no-such-session");

		JsonResponse answer = new WebService(context).downloadTimezoneList("7", "User", "GetTimeZonesList");

		ResStatus status = answer.ResponseCollection.Response.get(0).ResStatus;
		assertEquals("true", status.IsError);
		assertEquals("550", status.Error.ErrCode);
		assertNotNull(status.Error.ErrMsg);
	}

	@Test
	public void uploadsSendTheSignatureImageAsHexAndThePlainZipRequestAsReqencFalse() throws Exception {
		List<String> bodies = new ArrayList<>();
		HttpServer capture = capture(bodies);
		try {
			WebService webService = new WebService(context);
			// A static call. The bytes 0x89, P, N, G must arrive as the lowercase hex 89504e47 in
			// sgncapimage.
			WebService.syncNewSignature("SG-1", "1", "DOC-1", "", "Signed", "", "1", "", new byte[] {(byte) 0x89, 'P', 'N', 'G'},
					"Ann", "0", "", "", "", "7", "DEV-1", "2", "", "1", "", "7");
			// Produces the second captured body, a SaveFile command.
			webService.syncAddedProduct("7");
		} finally {
			capture.stop(0);
		}

		// Uploads use reqenc=false: req is plain URL-encoded JSON, so it is parsed here without
		// decrypting.
		String prefix = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&req=";
		assertEquals(2, bodies.size());
		assertTrue(bodies.get(0), bodies.get(0).startsWith(prefix));
		JSONObject signature = new JSONObject(URLDecoder.decode(bodies.get(0).substring(prefix.length()), "UTF-8"))
				.getJSONObject("CommandCollection").getJSONObject("Command").getJSONObject("Args");
		assertEquals("89504e47", signature.getString("sgncapimage"));
		assertTrue(bodies.get(1), bodies.get(1).startsWith(prefix));
		JSONObject file = new JSONObject(URLDecoder.decode(bodies.get(1).substring(prefix.length()), "UTF-8"))
				.getJSONObject("CommandCollection").getJSONObject("Command");
		assertEquals("SaveFile", file.getString("Method"));
	}
}
