/*
 * Part of the stand-in for the app's web service (tests and the start command only): one
 * registered account with its user row, settings and the records its devices synced, each
 * entity a table of JSON records keyed by GUID in the field names the app's models read.
 */
package com.cyreto.stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Account {
    public final String uid, uguid, login;
    String password;
    /** The user as User.Authenticate_v2 answers it (us), without pwd. */
    final ObjectNode user = WebServiceStandIn.JSON.createObjectNode();
    boolean activated;
    /** Until when an account that is not activated may still log in. */
    long graceUntil;
    /** Set by User.SaveAccountSettings: the organization, business unit and location exist. */
    boolean settingsCreated;
    final String activationLink;
    /** User settings (es rows) by settkey. */
    final Map<String, ObjectNode> settings = new LinkedHashMap<>();
    private final Map<String, LinkedHashMap<String, ObjectNode>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();

    Account(String uid, String login, String password, String activationLink) {
        this.uid = uid;
        this.uguid = java.util.UUID.randomUUID().toString();
        this.login = login;
        this.password = password;
        this.activationLink = activationLink;
    }

    public synchronized boolean isActivated() {
        return activated;
    }

    /** The records of one entity by GUID, in the order they were first saved. */
    LinkedHashMap<String, ObjectNode> table(String target) {
        return tables.computeIfAbsent(target, t -> new LinkedHashMap<>());
    }

    /** A new numeric id for a record of this entity. */
    String nextId(String target) {
        return String.valueOf(ids.merge(target, 1, Integer::sum));
    }

    /** Stores one user setting as User.GetSetting_v2 answers it. */
    void setting(String key, String value, String stamp) {
        ObjectNode es = WebServiceStandIn.JSON.createObjectNode();
        es.put("settkey", key);
        es.put("settval", value == null ? "" : value);
        es.put("notes", "");
        es.put("modifiedon", stamp);
        es.put("activestatus", "1");
        settings.put(key, es);
    }
}
