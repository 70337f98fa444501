/*
 * A stand-in for the app's web service, for the tests and the start command only: a small HTTP
 * server on 127.0.0.1 (a free port) that answers the commands the app's WebService posts to
 * <base>/handler.ashx, keeping accounts, sessions and records in memory. Written from the app's
 * callers (com.cyreto.webservices.WebService*, the models of com.cyreto.webservices and their
 * readers); it is not the product's server. Point the app at url() through the ServerSettings row
 * (ServiceUrl = url(), IsApplied = '1').
 */
package com.cyreto.stubs.server;

import com.cyreto.webservices.EncryptorHelper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class WebServiceStandIn {
    static final ObjectMapper JSON = new ObjectMapper();

    /**
     * The request keys the app's WebService pieces encrypt with; each request is tried with them
     * in turn until it decrypts to JSON.
     */
    static final String[] REQUEST_KEYS = {"ENCRYPTION_KEY_PLACEHOLDER", "YOUR_AES_KEY_16B",
            "REQUEST_KEY_HERE", "ENC_KEY_16_CHARS", "REPLACE_WITH_KEY", "YOUR_ENCRYPTION_KEY",
            "YOUR_ENCRYPT_KEY", "PLACEHOLDER_KEY!", "<ENCRYPTION_KEY>"};
    /** The keys the app encrypts passwords with (login, registration, stored user). */
    static final String[] PASSWORD_KEYS = {"YOUR_PASSWORD_KEY", "YOUR_16_CHAR_KEY", "PASSWD_KEY_HERE!"};
    /** The key the app decrypts the FTP password of GetDatabaseFtpUrl_V2 with. */
    static final String FTP_PASSWORD_KEY = "DECRYPTION_KEY";
    /** Idle time after which a session answers "550". */
    static final long SESSION_IDLE_MILLIS = 8 * 60 * 60 * 1000L;

    /** One command of a request, with what the server knows of its sender. */
    static final class Call {
        final String target, method;
        final ObjectNode args, header;
        Account account;
        String newSession;

        Call(String target, String method, ObjectNode args, ObjectNode header) {
            this.target = target;
            this.method = method;
            this.args = args;
            this.header = header;
        }

        /** The Args value as text, "" when absent. */
        String arg(String key) {
            JsonNode value = args.get(key);
            return value == null || value.isNull() || value.isContainerNode() ? "" : value.asText();
        }
    }

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** A mail the server sent, as a test reads it. */
    public static final class Mail {
        public final String from, to, cc, bcc, subject, body, attachment;

        Mail(String from, String to, String cc, String bcc, String subject, String body, String attachment) {
            this.from = from;
            this.to = to;
            this.cc = cc;
            this.bcc = bcc;
            this.subject = subject;
            this.body = body;
            this.attachment = attachment;
        }

        @Override
        public String toString() {
            return "Mail to " + to + ": " + subject;
        }
    }

    private static final class Session {
        final Account account;
        long lastUse;

        Session(Account account, long lastUse) {
            this.account = account;
            this.lastUse = lastUse;
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> publicHandlers = new HashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    final List<Mail> mails = new ArrayList<>();
    /** What each served file link makes when it is fetched: documents, pages, activations. */
    final Map<String, Function<Map<String, String>, Files.Content>> links = new HashMap<>();
    final Clock clock = new Clock();
    final Reference reference = new Reference();
    String ftpHost = "127.0.0.1", ftpUser = "", ftpPassword = "";
    int ftpPort = 21;
    /** Where the backups are kept when no FTP server was named (useFtpServer): this server's own store. */
    java.io.File backups;
    private org.apache.ftpserver.FtpServer backupFtp;
    private boolean ftpNamed;
    private int serviceLog;
    private HttpServer http;
    private java.util.concurrent.ExecutorService executor;

    public WebServiceStandIn() {
        UserCommands.register(this);
        DataCommands.register(this);
        JobCommands.register(this);
    }

    /** Starts a server on a free loopback port. */
    public static WebServiceStandIn start() throws IOException {
        WebServiceStandIn server = new WebServiceStandIn();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/handler.ashx", server::serve);
        server.http.createContext("/files/", exchange -> Files.serve(server, exchange));
        server.executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "web-service-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (backupFtp == null) return;
        backupFtp.stop();
        try (java.util.stream.Stream<java.nio.file.Path> kept = java.nio.file.Files.walk(backups.toPath())) {
            kept.sorted(Collections.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException leftBehind) {
            // a temporary folder
        }
    }

    /** The handler URL the app's ServerSettings row names. */
    public String url() {
        return baseUrl() + "/handler.ashx";
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Makes an account as User.Register_v4 does, activated or not. */
    public synchronized Account addAccount(String login, String password, boolean activated) {
        Account account = UserCommands.createAccount(this, login, password, "", "", "", "");
        if (activated) account.activated = true;
        return account;
    }

    /** The account with this login, or null. */
    public synchronized Account account(String login) {
        return accounts.get(login.toLowerCase());
    }

    /** Changes a user setting of the account, as its owner does on the web. */
    public synchronized void setting(String login, String key, String value) {
        account(login).setting(key, value, clock.next());
    }

    /** Gives the account's user another role type (RoleTypeID), as its owner does on the web. */
    public synchronized void role(String login, String roleId) {
        account(login).user.put("rid", roleId);
        account(login).user.put("rname", Reference.ROLE_TYPES[Integer.parseInt(roleId) - 1]);
    }

    /** Completes an account's activation, as the link of its registration mail does. */
    public synchronized void activate(String login) {
        account(login).activated = true;
    }

    /** Ends the time an unactivated account may still log in; its logins then answer "221". */
    public synchronized void endActivationGrace(String login) {
        account(login).graceUntil = 0;
    }

    /** Ends every session, so each command answers "550" until the app logs in again. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** Adds a stock location to the account's business unit, as the server's own pages do; returns its GUID. */
    public synchronized String addLocation(String login, String name) {
        ObjectNode args = JSON.createObjectNode();
        args.put("name", name);
        args.put("description", name);
        args.put("uinvid", account(login).uid);
        return Data.text(new Data(this, account(login)).store(Entities.INVENTORY, args, UUID.randomUUID().toString()), "invguid");
    }

    /** The records of one entity (Target name, e.g. "SalesOrder") held for an account. */
    public synchronized List<ObjectNode> records(String login, String target) {
        List<ObjectNode> copies = new ArrayList<>();
        for (ObjectNode record : account(login).table(target).values()) copies.add(record.deepCopy());
        return copies;
    }

    /** The mails sent so far, oldest first. */
    public synchronized List<Mail> mails() {
        return Collections.unmodifiableList(new ArrayList<>(mails));
    }

    /** The loopback FTP server that DeviceDatabaseBackup.GetFTPDetails names. */
    public synchronized void useFtpServer(int port, String user, String password) {
        ftpPort = port;
        ftpUser = user;
        ftpPassword = password;
        ftpNamed = true;
    }

    /**
     * Unless a test named an FTP server (useFtpServer), the backups are kept by this server: the
     * devices upload them over FTP to a loopback FTP server of its own (Apache FtpServer) on a
     * temporary folder, and download them over HTTP from a link on this server.
     */
    synchronized boolean keepsBackups() throws Exception {
        if (ftpNamed || backupFtp != null) return !ftpNamed;
        backups = java.nio.file.Files.createTempDirectory("backups").toFile();
        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        org.apache.ftpserver.FtpServerFactory factory = new org.apache.ftpserver.FtpServerFactory();
        org.apache.ftpserver.listener.ListenerFactory listener = new org.apache.ftpserver.listener.ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        org.apache.ftpserver.usermanager.impl.BaseUser user = new org.apache.ftpserver.usermanager.impl.BaseUser();
        user.setName("backups");
        user.setPassword(UUID.randomUUID().toString());
        user.setHomeDirectory(backups.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new org.apache.ftpserver.usermanager.impl.WritePermission()));
        factory.setUserManager(new org.apache.ftpserver.usermanager.PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        backupFtp = factory.createServer();
        backupFtp.start();
        ftpPort = port;
        ftpUser = user.getName();
        ftpPassword = user.getPassword();
        return true;
    }

    void on(String target, String method, Handler handler) {
        handlers.put(target + "." + method, handler);
    }

    /** A command answered without a session (login, registration and what precedes them). */
    void onPublic(String target, String method, Handler handler) {
        publicHandlers.put(target + "." + method, handler);
    }

    String openSession(Account account) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, new Session(account, System.currentTimeMillis()));
        return id;
    }

    void endSession(String id) {
        sessions.remove(id);
    }

    void sendMail(String from, String to, String cc, String bcc, String subject, String body, String attachment) {
        mails.add(new Mail(from, to, cc, bcc, subject, body, attachment));
    }

    /** A link on this server that serves what make returns when it is fetched. */
    String link(String kind, Function<Map<String, String>, Files.Content> make) {
        String token = UUID.randomUUID().toString().replace("-", "");
        links.put(token, make);
        return baseUrl() + "/files/" + kind + "/" + token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = answer(form).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The CommandCollection of a request body: plain JSON, or hex of AES under one of the keys. */
    static JsonNode decode(Map<String, String> form) throws IOException {
        String req = form.getOrDefault("req", "").trim();
        if (!"true".equalsIgnoreCase(form.get("reqenc")) || req.startsWith("{")) return JSON.readTree(req);
        for (String key : REQUEST_KEYS) {
            String plain = decrypt(req, key);
            if (plain == null) continue;
            try {
                JsonNode json = JSON.readTree(plain);
                if (json != null && json.has("CommandCollection")) return json;
            } catch (IOException notThisKey) {
                // the next key
            }
        }
        throw new IOException("the request decrypts with none of the app's keys");
    }

    /** The app's EncryptorHelper.decrypt, or null when the text is not encrypted with this key. */
    static String decrypt(String hex, String key) {
        try {
            return EncryptorHelper.decrypt(hex, key);
        } catch (RuntimeException notThisKey) {
            return null;
        }
    }

    synchronized String answer(Map<String, String> form) throws IOException {
        JsonNode collection = decode(form).path("CommandCollection");
        ObjectNode header = collection.path("Header").isObject() ? (ObjectNode) collection.get("Header") : JSON.createObjectNode();
        JsonNode commands = collection.path("Command");
        List<JsonNode> list = new ArrayList<>();
        if (commands.isArray()) commands.forEach(list::add);
        else if (commands.isObject()) list.add(commands);
        String sessionId = header.path("SessionID").asText("");
        ArrayNode responses = JSON.createArrayNode();
        for (JsonNode command : list) {
            String target = command.path("Target").asText(), method = command.path("Method").asText();
            ObjectNode args = command.path("Args").isObject() ? (ObjectNode) command.get("Args") : JSON.createObjectNode();
            Call call = new Call(target, method, args, header);
            Reply reply = run(call, sessionId);
            if (call.newSession != null) sessionId = call.newSession;
            responses.add(reply.toJson(target, method, clock.now()));
        }
        ObjectNode root = JSON.createObjectNode();
        ObjectNode out = root.putObject("ResponseCollection");
        ObjectNode responseHeader = out.putObject("ResponseHeader");
        responseHeader.put("SessionID", sessionId);
        responseHeader.put("WorkingMode", form.getOrDefault("workingmode", "live"));
        responseHeader.put("ReqFmt", form.getOrDefault("reqfmt", "json"));
        responseHeader.put("ResFmt", form.getOrDefault("resfmt", "json"));
        responseHeader.put("ServiceLogID", String.valueOf(++serviceLog));
        responseHeader.put("CmdCount", String.valueOf(list.size()));
        out.set("Response", responses);
        return JSON.writeValueAsString(root);
    }

    private Reply run(Call call, String sessionId) {
        String name = call.target + "." + call.method;
        try {
            Handler open = publicHandlers.get(name);
            if (open != null) {
                Session session = sessions.get(sessionId);
                if (session != null) call.account = session.account;
                return open.handle(call);
            }
            Handler handler = handlers.get(name);
            if (handler == null) return Reply.error("404", "Unknown command " + name + ".");
            Session session = sessions.get(sessionId);
            long now = System.currentTimeMillis();
            if (session == null || now - session.lastUse > SESSION_IDLE_MILLIS) {
                sessions.remove(sessionId);
                return Reply.error("550", "Session expired. Please log in again.");
            }
            session.lastUse = now;
            call.account = session.account;
            return handler.handle(call);
        } catch (Exception e) {
            return Reply.error("500", name + " failed: " + e);
        }
    }
}
