/*
 * Part of the stand-in for the app's web service (tests and the start command only): accounts
 * and what belongs to them: Url.IsValid, registration and its activation mail, login
 * (Authenticate_v2, which opens the session), forgotten passwords, the account settings
 * (organization, business unit, location, units, time zone), the reference lists, roles,
 * storage and display settings.
 */
package com.cyreto.stubs.server;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;

final class UserCommands {
    /** How long an account that is not activated may log in. */
    static final long ACTIVATION_GRACE_MILLIS = 30L * 24 * 60 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserCommands() {
    }

    static void register(WebServiceStandIn server) {
        server.onPublic("Url", "IsValid", call -> isValid(server, call));
        server.onPublic("User", "Register_v2", call -> register(server, call));
        server.onPublic("User", "Register_v4", call -> register(server, call));
        server.onPublic("User", "Authenticate_v2", call -> authenticate(server, call));
        server.onPublic("User", "SendRegistrationEmail", call -> {
            Account account = server.account(call.arg("loginid"));
            if (account == null) return Reply.error("400", "No account has the login ID " + call.arg("loginid") + ".");
            if (account.activated) return Reply.ok("Your account is already activated.");
            activationMail(server, account);
            return Reply.ok("We sent the activation link to " + account.login + " again.");
        });
        server.onPublic("User", "ForgotPassword", call -> forgotPassword(server, call));
        server.onPublic("User", "GetPlansAndPricing_V1", call -> plans());

        server.on("User", "GetTimeZonesList", call -> rows(server.reference.timeZones, "timezones", "timezone", "time zones"));
        for (String method : new String[] {"GetList", "GetList_TL", "GetFullList"}) {
            server.on("Unit", method, call -> rows(server.reference.units, "uts", "ut", "units"));
        }
        for (String method : new String[] {"GetList", "GetList_TL"}) {
            server.on("UnitConversion", method, call -> rows(server.reference.conversions, "ucs", "uc", "unit conversions"));
            server.on("Currency", method, call -> rows(server.reference.currencies, "curr", "cy", "currencies"));
            server.on("Country", method, call -> rows(server.reference.countries, "cnt", "cn", "countries"));
            server.on("State", method, call -> Reply.none("No states are held."));
            server.on("SystemUserRoleV2", method, call -> roles(call.account, true));
            server.on("RoleTypes", method, call -> roles(call.account, false));
            server.on("RoleDetails", method, call -> roleDetails(call.account));
            for (String target : new String[] {"PermissionObjects", "PermissionObjectTypes", "PermissionTypes"}) {
                server.on(target, method, call -> Reply.none("The owner's role has no restrictions."));
            }
        }
        server.on("SystemFile", "GetCommonHtmlList", call -> {
            Reply reply = Reply.ok("Help files.");
            ArrayNode files = server.reference.helpFiles(server.baseUrl());
            reply.data.putObject("sysfiles").set("file", files);
            reply.rowCount = reply.totalRows = files.size();
            return reply;
        });
        server.on("User", "SaveAccountSettings", call -> saveAccountSettings(server, call.account, call));
        server.on("User", "GetSetting_v2", call -> settings(call.account));
        server.on("User", "GetSetting", call -> settings(call.account));
        server.on("User", "GetProfile", call -> {
            Reply reply = Reply.ok("Profile.");
            reply.data.putObject("uss").putArray("us").add(user(call.account, ""));
            return reply;
        });
        server.on("User", "Save", call -> saveProfile(server, call));
        server.on("User", "Logout", call -> {
            server.endSession(call.header.path("SessionID").asText(""));
            return Reply.ok("Logged out.");
        });
    }

    static Account createAccount(WebServiceStandIn server, String login, String password, String fname, String mname, String lname, String mobile) {
        String uid = String.valueOf(1000 + server.accounts.size() + 1);
        Account[] made = new Account[1];
        String link = server.link("activate", query -> {
            made[0].activated = true;
            return Files.Content.html("Account activated", "<p>" + Files.escape(made[0].login) + " is now activated.</p>");
        });
        Account account = made[0] = new Account(uid, login, password, link);
        account.graceUntil = System.currentTimeMillis() + ACTIVATION_GRACE_MILLIS;
        String stamp = server.clock.next();
        ObjectNode us = account.user;
        us.put("uid", uid);
        us.put("uguid", account.uguid);
        us.put("lid", login);
        us.put("fname", fname);
        us.put("mname", mname);
        us.put("lname", lname);
        us.put("email", login);
        us.put("altemail", "");
        us.put("mobile", mobile);
        us.put("pwdq", "");
        us.put("pwda", "");
        us.put("rid", Reference.OWNER_ROLE);
        us.put("rname", Reference.ROLE_TYPES[Integer.parseInt(Reference.OWNER_ROLE) - 1]);
        us.put("ownerid", uid);
        us.put("isbuowner", "1");
        us.put("isregd", "1");
        us.put("createdon", stamp);
        us.put("modifiedon", stamp);
        us.put("ddate", stamp);
        us.put("activestatus", "1");
        String[] plan = Reference.PLANS[0];
        us.put("PackageId", plan[0]);
        us.put("PackageName", plan[1]);
        us.put("PackagePrice", plan[2]);
        us.put("HtmlCurrencyCode", "&#36;");
        server.accounts.put(login.toLowerCase(), account);
        return account;
    }

    /** The password a login or registration sent, decrypted with the key it was encrypted with. */
    static String password(String sent) {
        String hex = URLDecoder.decode(sent, StandardCharsets.UTF_8);
        for (String key : WebServiceStandIn.PASSWORD_KEYS) {
            String plain = WebServiceStandIn.decrypt(hex, key);
            if (plain != null && !plain.isEmpty() && plain.chars().allMatch(c -> c >= 32 && c != 127)) return plain;
        }
        return null;
    }

    private static boolean matches(Account account, String sent) {
        String hex = URLDecoder.decode(sent, StandardCharsets.UTF_8);
        for (String key : WebServiceStandIn.PASSWORD_KEYS) {
            if (account.password.equals(WebServiceStandIn.decrypt(hex, key))) return true;
        }
        return false;
    }

    private static Reply isValid(WebServiceStandIn server, WebServiceStandIn.Call call) {
        boolean valid;
        try {
            URI uri = new URI(call.arg("url"));
            URI ours = new URI(server.url());
            valid = uri.getPort() == ours.getPort() && uri.getPath().endsWith("/handler.ashx")
                    && java.net.InetAddress.getByName(uri.getHost()).isLoopbackAddress();
        } catch (Exception e) {
            valid = false;
        }
        Reply reply = valid ? Reply.ok("The server URL is valid.") : Reply.ok("This is not the URL of this server.");
        reply.data.put("res", valid ? "true" : "false");
        return reply;
    }

    private static Reply register(WebServiceStandIn server, WebServiceStandIn.Call call) {
        String login = call.arg("lid").trim();
        if (login.isEmpty() || !login.contains("@")) return Reply.error("400", "Enter a valid email ID.");
        if (server.account(login) != null) return Reply.error("400", "The email ID " + login + " is already registered.");
        String password = password(call.arg("pwd"));
        if (password == null) return Reply.error("400", "The password could not be read.");
        Account account = createAccount(server, login, password, call.arg("fname"), call.arg("mname"), call.arg("lname"), call.arg("mobile"));
        for (String[] plan : Reference.PLANS) {
            if (plan[0].equals(call.arg("packageid"))) {
                account.user.put("PackageId", plan[0]);
                account.user.put("PackageName", plan[1]);
                account.user.put("PackagePrice", plan[2]);
            }
        }
        activationMail(server, account);
        Reply reply = Reply.ok("Registration successful. We sent an activation link to " + login + ".");
        ObjectNode systemuser = reply.data.putObject("systemuser");
        systemuser.put("uid", account.uid);
        systemuser.put("uguid", account.uguid);
        systemuser.put("loginid", login);
        systemuser.put("pwd", call.arg("pwd"));
        systemuser.put("ddate", Data.text(account.user, "ddate"));
        systemuser.put("udate", Data.text(account.user, "ddate"));
        systemuser.put("syncstatus", "1");
        systemuser.put("isconflict", "0");
        systemuser.put("activestatus", "1");
        return reply;
    }

    private static void activationMail(WebServiceStandIn server, Account account) {
        server.sendMail("accounts", account.login, "", "", "Activate your account",
                "Welcome " + Data.text(account.user, "fname") + ". Open this link to activate your account: " + account.activationLink, "");
    }

    private static Reply authenticate(WebServiceStandIn server, WebServiceStandIn.Call call) {
        Account account = server.account(call.arg("lid").trim());
        if (account == null || !matches(account, call.arg("pwd"))) return Reply.error("401", "Invalid login ID or password.");
        if (!account.activated && System.currentTimeMillis() > account.graceUntil) {
            return Reply.error("221", "Your account is not activated yet. Open the link we sent to " + account.login + ".");
        }
        call.newSession = server.openSession(account);
        Reply reply = Reply.ok("Login successful.");
        reply.data.set("us", user(account, URLDecoder.decode(call.arg("pwd"), StandardCharsets.UTF_8)));
        return reply;
    }

    /** The user as the login reads it (us); pwd is the encrypted password the device sent. */
    private static ObjectNode user(Account account, String pwd) {
        ObjectNode us = account.user.deepCopy();
        us.put("pwd", pwd);
        us.put("isAccountVerified", account.activated ? "true" : "false");
        us.put("isusrsettingscreated", account.settingsCreated ? "true" : "false");
        return us;
    }

    private static Reply forgotPassword(WebServiceStandIn server, WebServiceStandIn.Call call) {
        Account account = server.account(call.arg("email").trim());
        if (account == null) return Reply.error("400", "The email ID " + call.arg("email") + " is not registered.");
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(31)));
        account.password = password.toString();
        server.sendMail("accounts", account.login, "", "", "Your new password",
                "Your password was reset. Log in with: " + password + " and change it in your profile.", "");
        return Reply.ok("We sent a new password to " + account.login + ".");
    }

    private static Reply plans() {
        Reply reply = Reply.ok("Plans.");
        ArrayNode pkg = reply.data.putObject("packages").putArray("pkg");
        for (String[] plan : Reference.PLANS) {
            ObjectNode row = pkg.addObject();
            row.put("PackageID", plan[0]);
            row.put("PackageName", plan[1]);
            row.put("PackagePrice", plan[2]);
            row.put("HtmlCurrencyCode", "&#36;");
            row.put("PackageDescription", plan[3]);
            ArrayNode features = row.putObject("PackageFeatures").putObject("PackageFeature").putArray("features");
            for (String feature : plan[4].split("\\|")) {
                ObjectNode f = features.addObject();
                f.put("FeatureName", feature);
                f.put("PakageFeatureCombineDescription", plan[1] + ": " + feature);
            }
        }
        reply.rowCount = reply.totalRows = Reference.PLANS.length;
        return reply;
    }

    static Reply rows(List<ObjectNode> rows, String wrapper, String row, String what) {
        if (rows.isEmpty()) return Reply.none("No " + what + ".");
        Reply reply = Reply.ok(Character.toUpperCase(what.charAt(0)) + what.substring(1) + ".");
        ArrayNode out = reply.data.putObject(wrapper).putArray(row);
        for (ObjectNode r : rows) out.add(r.deepCopy());
        reply.rowCount = reply.totalRows = rows.size();
        return reply;
    }

    /**
     * Creates (or renames) the account's organization, business unit and location, and keeps
     * the rest as the user settings the device downloads next.
     */
    private static Reply saveAccountSettings(WebServiceStandIn server, Account account, WebServiceStandIn.Call call) {
        if (call.arg("orgname").isEmpty() || call.arg("buname").isEmpty() || call.arg("locname").isEmpty()) {
            return Reply.error("400", "Enter the organization, business unit and location names.");
        }
        Data data = new Data(server, account);
        ObjectNode org = first(data, "Organization");
        ObjectNode orgArgs = WebServiceStandIn.JSON.createObjectNode();
        orgArgs.put("orgname", call.arg("orgname"));
        orgArgs.put("orgdesc", call.arg("orgname"));
        orgArgs.put("userid", account.uid);
        orgArgs.put("isregd", "1");
        orgArgs.put("allowsync", "1");
        orgArgs.put("parentorgguid", "");
        String orgguid = org == null ? java.util.UUID.randomUUID().toString() : Data.text(org, "orgguid");
        orgArgs.put("orgguid", orgguid);
        org = data.store(Entities.ORGANIZATION, orgArgs, orgguid);

        ObjectNode bu = first(data, "BusinessUnit");
        ObjectNode buArgs = WebServiceStandIn.JSON.createObjectNode();
        buArgs.put("name", call.arg("buname"));
        buArgs.put("desc", call.arg("buname"));
        buArgs.put("orgguid", orgguid);
        buArgs.put("userid", account.uid);
        buArgs.put("parentbuid", "0");
        buArgs.put("currid", call.arg("currencyid"));
        buArgs.put("emailid", account.login);
        String buguid = bu == null ? java.util.UUID.randomUUID().toString() : Data.text(bu, "buguid");
        if (bu == null) JobCommands.defaultDisplaySettings(data, buguid);
        bu = data.store(Entities.BUSINESS_UNIT, buArgs, buguid);

        ObjectNode location = first(data, "Inventory");
        ObjectNode invArgs = WebServiceStandIn.JSON.createObjectNode();
        invArgs.put("name", call.arg("locname"));
        invArgs.put("description", call.arg("locname"));
        invArgs.put("orgguid", orgguid);
        invArgs.put("buguid", buguid);
        invArgs.put("uinvid", account.uid);
        String invguid = location == null ? java.util.UUID.randomUUID().toString() : Data.text(location, "invguid");
        data.store(Entities.INVENTORY, invArgs, invguid);

        String stamp = data.stamp();
        ObjectNode unit = server.reference.unit(call.arg("unitid"));
        ObjectNode zone = server.reference.timeZone(call.arg("timezoneid"));
        account.setting("OrganizationID", Data.text(org, "orgid"), stamp);
        account.setting("OrganizationGUID", orgguid, stamp);
        account.setting("BusinessUnitID", Data.text(bu, "buid"), stamp);
        account.setting("BusinessUnitGUID", buguid, stamp);
        account.setting("DefaultLocationGUID", invguid, stamp);
        account.setting("CurrencyID", call.arg("currencyid"), stamp);
        account.setting("DefaultUnitType", call.arg("unittypeid"), stamp);
        account.setting("DefaultUnitGUID", unit == null ? "" : Data.text(unit, "uguid"), stamp);
        account.setting("TimeZoneID", call.arg("timezoneid"), stamp);
        account.setting("TimeZoneDisplayName", zone == null ? "" : Data.text(zone, "tzdisplay"), stamp);
        account.setting("SaleOption", call.arg("saleoption"), stamp);
        account.setting("StockAdjustmentRule", call.arg("stockadjustrule"), stamp);
        account.setting("ShipmentType", call.arg("shipmenttype"), stamp);
        account.settingsCreated = true;
        return Reply.ok("Settings successfully synchronized.");
    }

    private static ObjectNode first(Data data, String target) {
        for (ObjectNode record : data.table(target).values()) if (!Data.isDeleted(record)) return record;
        return null;
    }

    private static Reply settings(Account account) {
        return rows(new java.util.ArrayList<>(account.settings.values()), "ues", "es", "settings");
    }

    /** The user's role (SystemUserRoleV2, the role the login named) or every role type (RoleTypes). */
    static Reply roles(Account account, boolean ofUser) {
        Reply reply = Reply.ok(ofUser ? "User roles." : "Role types.");
        String since = Data.text(account.user, "createdon");
        if (ofUser) {
            ObjectNode role = reply.data.putObject("SystemUserRoleV2s").putArray("SystemUserRoleV2").addObject();
            role.put("SystemUserRoleV2ID", account.uid);
            role.put("SystemUserID", account.uid);
            role.put("RoleID", Data.text(account.user, "rid"));
            role.put("ActiveStatus", "1");
            role.put("CreatedOn", since);
            role.put("CreatedBy", account.uid);
            role.put("ModifiedOn", since);
            role.put("ModifiedBy", account.uid);
            role.put("VersionNumber", "1");
            reply.rowCount = reply.totalRows = 1;
        } else {
            ArrayNode types = reply.data.putObject("RoleTypes").putArray("RoleType");
            for (int i = 0; i < Reference.ROLE_TYPES.length; i++) {
                ObjectNode type = types.addObject();
                type.put("RoleTypeID", String.valueOf(i + 1));
                type.put("RoleName", Reference.ROLE_TYPES[i]);
                type.put("RoleDesc", Reference.ROLE_TYPES[i]);
                type.put("ActiveStatus", "1");
                type.put("CreatedOn", since);
                type.put("CreatedBy", account.uid);
            }
            reply.rowCount = reply.totalRows = types.size();
        }
        return reply;
    }

    /** What the user's role may not do (RoleDetails): the tiles its role type hides. */
    static Reply roleDetails(Account account) {
        Reply reply = Reply.ok("Role details.");
        ArrayNode details = reply.data.putObject("RoleDetails").putArray("RoleDetail");
        String role = Data.text(account.user, "rid"), since = Data.text(account.user, "createdon");
        for (String[] hidden : Reference.HIDDEN_TILES) {
            for (int i = 1; hidden[0].equals(role) && i < hidden.length; i++) {
                ObjectNode detail = details.addObject();
                detail.put("RoleDetailID", String.valueOf(details.size()));
                detail.put("RoleID", role);
                detail.put("PermissionObjectID", hidden[i]);
                detail.put("PermissionTypeID", "8");
                detail.put("ActiveStatus", "1");
                detail.put("CreatedOn", since);
                detail.put("CreatedBy", account.uid);
                detail.put("ModifiedOn", since);
                detail.put("ModifiedBy", account.uid);
                detail.put("VersionNumber", "1");
            }
        }
        if (details.isEmpty()) return Reply.none("The role has no restrictions.");
        reply.rowCount = reply.totalRows = details.size();
        return reply;
    }

    /** User.Save: the profile's names and e-mail, and a new password when one was set. */
    private static Reply saveProfile(WebServiceStandIn server, WebServiceStandIn.Call call) {
        Account account = call.account;
        for (String[] pair : new String[][] {{"fname", "fname"}, {"mname", "mname"}, {"lname", "lname"}, {"priemail", "email"}}) {
            if (call.args.has(pair[0])) account.user.put(pair[1], call.arg(pair[0]));
        }
        String password = call.arg("pwd").isEmpty() ? null : password(call.arg("pwd"));
        if (password != null) account.password = password;
        String stamp = server.clock.next();
        account.user.put("modifiedon", stamp);
        account.user.put("ddate", stamp);
        Reply reply = Reply.ok("Profile saved.");
        ObjectNode systemuser = reply.data.putObject("systemuser");
        systemuser.put("uid", account.uid);
        systemuser.put("uguid", account.uguid);
        systemuser.put("loginid", account.login);
        systemuser.put("pwd", call.arg("pwd"));
        systemuser.put("ddate", stamp);
        systemuser.put("udate", stamp);
        systemuser.put("syncstatus", "1");
        systemuser.put("isconflict", "0");
        systemuser.put("activestatus", "1");
        return reply;
    }
}
