/*
 * Exercises the WebServiceStandIn server's rules over real HTTP: login and session expiry,
 * accounts still awaiting activation, paged lists, stale-save conflicts and batched commands. Each
 * test starts a fresh server with one activated account. The test then talks to it through post,
 * which wraps commands in the app's request envelope, encrypts and hex-encodes them, and parses
 * the ResponseCollection. login stores the reply's SessionID in the session field, and each later
 * post sends that value in the header, so a test logs in before any command that needs a session.
 */
package com.cyreto.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cyreto.stubs.server.WebServiceStandIn;
import com.cyreto.webservices.EncryptorHelper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-in server's own rules that the screens' tests do not reach: sessions, activation, paging, conflicts. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
    /**
     * One shared mapper both parses replies and builds the Args objects in saveCategory; it keeps
     * no per-test state.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    private WebServiceStandIn server;
    /**
     * Starts empty, so requests sent before any login carry an empty SessionID. login overwrites
     * it with whatever the reply header holds, and a missing node reads as an empty string.
     */
    private String session = "";

    @Before
    public void start() throws Exception {
        // A new server for each test, so accounts, sessions and records made in one test are not
        // seen by the next.
        server = WebServiceStandIn.start();
        // The last argument marks the account as activated, which is why the first test sees
        // isAccountVerified as true for it.
        server.addAccount("owner@shop.test", "secret1", true);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Posts commands as the app does (AES under one of its keys, hex, form-encoded) and returns the parsed reply. */
    private JsonNode post(String commands) throws Exception {
        // The commands text is spliced in raw, so either one command object or an array of them
        // fits; the batch test uses the array form. This helper sends SystemUserID 0 on every
        // request.
        String json = "{\"CommandCollection\":{\"Command\":" + commands + ",\"Header\":{\"SessionID\":\"" + session + "\",\"SystemUserID\":\"0\"}}}";
        // Encrypts the whole envelope under the AES key string and hex-encodes the ciphertext; the
        // server must undo both steps to read the command.
        String req = EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(json, "YOUR_AES_KEY_16B"));
        // reqenc=true tells the server that req is encrypted, and URL-encoding carries the hex
        // unchanged in the form body.
        byte[] body = ("workingmode=live&reqfmt=json&resfmt=json&reqenc=true&req=" + URLEncoder.encode(req, "UTF-8")).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        // Replies that carry rule errors such as 401 or 550 still come back with HTTP 200; the
        // rule outcome lives inside the JSON, not in the status code.
        assertEquals(200, connection.getResponseCode());
        // path gives a missing node rather than null when ResponseCollection is absent, so the
        // callers' further path calls do not throw.
        return JSON.readTree(connection.getInputStream()).path("ResponseCollection");
    }

    private JsonNode login(String login, String password) throws Exception {
        // The password is encrypted under its own key string and hex-encoded, and then travels
        // inside the already encrypted envelope.
        String pwd = EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(password, "YOUR_PASSWORD_KEY"));
        JsonNode reply = post("{\"Target\":\"User\",\"Method\":\"Authenticate_v2\",\"Args\":{\"lid\":\"" + login + "\",\"pwd\":\"" + pwd + "\"}}");
        // Stored before the Response is inspected, so a failed login also replaces the earlier
        // session with whatever its header holds.
        session = reply.path("ResponseHeader").path("SessionID").asText();
        // Only one command is sent, so the first Response is the Authenticate_v2 answer.
        return reply.path("Response").get(0);
    }

    /**
     * Reads ResStatus.Error.ErrCode as text; successful replies in these tests carry 0 there.
     */
    private static String errCode(JsonNode response) {
        return response.path("ResStatus").path("Error").path("ErrCode").asText();
    }

    /**
     * Builds Args with Jackson so that names such as Hand tools are quoted correctly. skipconflict
     * is added only when it is non-null, so passing null sends no such key at all.
     */
    private JsonNode saveCategory(String guid, String name, String ddate, String skipconflict) throws Exception {
        ObjectNode args = JSON.createObjectNode().put("cguid", guid).put("cname", name).put("ddate", ddate);
        if (skipconflict != null) args.put("skipconflict", skipconflict);
        return post("{\"Target\":\"Category\",\"Method\":\"Save\",\"Args\":" + args + "}").path("Response").get(0);
    }

    @Test
    public void sessionsOpenOnLoginAndAnswer550WhenUnknownOrExpired() throws Exception {
        // A wrong password is answered with 401, and the settings call that follows, sent without
        // a valid session, gets 550.
        assertEquals("401", errCode(login("owner@shop.test", "wrong")));
        String settings = "{\"Target\":\"User\",\"Method\":\"GetSetting_v2\",\"Args\":{\"ddate\":\"\"}}";
        assertEquals("550", errCode(post(settings).path("Response").get(0)));

        // The right password opens a session, and the same settings call now succeeds with 0.
        JsonNode ok = login("owner@shop.test", "secret1");
        assertEquals("false", ok.path("ResStatus").path("IsError").asText());
        assertEquals("true", ok.path("ResData").path("us").path("isAccountVerified").asText());
        assertNotEquals("", session);
        assertEquals("0", errCode(post(settings).path("Response").get(0)));

        // Invalidates the session still held in the session field, so the identical request now
        // fails with IsError true and 550.
        server.expireSessions();
        JsonNode expired = post(settings).path("Response").get(0);
        assertEquals("true", expired.path("ResStatus").path("IsError").asText());
        assertEquals("550", errCode(expired));
    }

    @Test
    public void anAccountNotActivatedLogsInUntilItsGraceEndsThenAnswers221() throws Exception {
        // false leaves this account unactivated; it may still log in while its grace lasts, and it
        // reports isAccountVerified as false.
        server.addAccount("new@shop.test", "secret2", false);
        assertEquals("false", login("new@shop.test", "secret2").path("ResData").path("us").path("isAccountVerified").asText());
        // Once the grace ends, login is refused with 221 until activate is called; after that the
        // same login gets 0.
        server.endActivationGrace("new@shop.test");
        assertEquals("221", errCode(login("new@shop.test", "secret2")));
        server.activate("new@shop.test");
        assertEquals("0", errCode(login("new@shop.test", "secret2")));
    }

    @Test
    public void listsPageUntilDownloadStatus4AndAStaleSaveAnswers300() throws Exception {
        login("owner@shop.test", "secret1");
        // Saves three categories in order. With pagesize 2, page index 0 holds Tools and Paint and
        // index 1 holds only Garden.
        for (String name : new String[] {"Tools", "Paint", "Garden"}) saveCategory("guid-" + name, name, "", null);
        String page = "{\"Target\":\"Category\",\"Method\":\"GetList_TL\",\"Args\":{\"ddate\":\"\",\"paging\":{\"pageindex\":\"%d\",\"pagesize\":\"2\"}}}";
        JsonNode first = post(String.format(page, 0)).path("Response").get(0);
        // DownloadStatus 1 on the first page and 4 on the second: 4 marks the page after which the
        // list is complete.
        assertEquals("1", first.path("ResStatus").path("Paging").path("DownloadStatus").asText());
        assertEquals(2, first.path("ResData").path("cat").path("ct").size());
        JsonNode last = post(String.format(page, 1)).path("Response").get(0);
        assertEquals("4", last.path("ResStatus").path("Paging").path("DownloadStatus").asText());
        assertEquals("Garden", last.path("ResData").path("cat").path("ct").get(0).path("cname").asText());

        // The ddate that Tools carried when downloaded is the version stamp that the later saves
        // send back.
        String downloaded = first.path("ResData").path("cat").path("ct").get(0).path("ddate").asText();
        // The first save with the downloaded ddate succeeds and moves the record's stamp on.
        assertEquals("0", errCode(saveCategory("guid-Tools", "Hand tools", downloaded, null)));
        // Sending the same, now stale, ddate again is refused as a conflict with 300.
        assertEquals("300", errCode(saveCategory("guid-Tools", "Power tools", downloaded, null)));
        // skipconflict set to 1 overrides the conflict, so Power tools is stored, as the server's
        // own records confirm.
        assertEquals("0", errCode(saveCategory("guid-Tools", "Power tools", downloaded, "1")));
        assertEquals("Power tools", server.records("owner@shop.test", "Category").get(0).path("cname").asText());
    }

    @Test
    public void aBatchIsAnsweredInOrderAndDeletesMoveRecordsToTheDeletedList() throws Exception {
        login("owner@shop.test", "secret1");
        saveCategory("guid-1", "Tools", "", null);
        // Three commands go in one envelope: delete, then the live list, then the deleted list.
        // The replies come back in that same order.
        JsonNode batch = post("[{\"Target\":\"Category\",\"Method\":\"Delete\",\"Args\":{\"cguid\":\"guid-1\"}},"
                + "{\"Target\":\"Category\",\"Method\":\"GetList_TL\",\"Args\":{\"ddate\":\"\"}},"
                + "{\"Target\":\"Category\",\"Method\":\"GetDeletedList\",\"Args\":{\"ddate\":\"\"}}]").path("Response");
        assertEquals(3, batch.size());
        assertEquals("Delete", batch.get(0).path("ResStatus").path("Method").asText());
        // With its only category deleted, the live list answers with code 405 in ResStatus.Message
        // instead of records.
        assertEquals("405", batch.get(1).path("ResStatus").path("Message").path("Code").asText());
        // The deleted list holds the record with activestatus 0 and reports paging status even
        // though no paging arguments were sent.
        assertEquals("0", batch.get(2).path("ResData").path("cat").path("ct").get(0).path("activestatus").asText());
        assertTrue(batch.get(2).path("ResStatus").path("Paging").has("DownloadStatus"));
    }
}
