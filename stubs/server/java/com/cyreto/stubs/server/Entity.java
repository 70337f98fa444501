/*
 * Part of the stand-in for the app's web service (tests and the start command only): how one
 * entity travels. A Save's Args keys become the field names the app's model reads (renames); the
 * record is kept by GUID; the lists answer it under ResData.<wrapper>.<row>[], expanded with what
 * other records add (addresses, lines, maps).
 */
package com.cyreto.stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.HashMap;
import java.util.Map;

final class Entity {
    interface SaveHook {
        void apply(Data data, ObjectNode args, ObjectNode record);
    }

    interface ListHook {
        void apply(Data data, ObjectNode copy);
    }

    final String target, wrapper, row, guid, id;
    /** The Args key of a Save's or Delete's GUID, and of GetListByGUID's. */
    String saveGuid, deleteGuid, byGuid;
    /** The ResData field of a Save's echo, or null. */
    String echo;
    final Map<String, String> renames = new HashMap<>();
    /** For a Save that carries its records inside Args (a list or one nested object): where. */
    String[] recordsAt;
    /** For such a Save, the ResData wrapper and row of the echo list. */
    String echoWrapper, echoRow;
    SaveHook onSave = (data, args, record) -> { };
    ListHook onList = (data, copy) -> { };
    ListHook onEcho = (data, copy) -> { };

    Entity(String target, String wrapper, String row, String guid, String id) {
        this.target = target;
        this.wrapper = wrapper;
        this.row = row;
        this.guid = guid;
        this.id = id;
        saveGuid = deleteGuid = byGuid = guid;
    }

    /** Pairs "requestKey:modelField ..." that a Save renames. */
    Entity rename(String pairs) {
        for (String pair : pairs.trim().split("\\s+")) {
            String[] kv = pair.split(":");
            renames.put(kv[0], kv[1]);
        }
        return this;
    }

    Entity keys(String save, String delete, String byGuid) {
        this.saveGuid = save;
        this.deleteGuid = delete;
        this.byGuid = byGuid;
        return this;
    }

    Entity echo(String field) {
        this.echo = field;
        return this;
    }

    Entity recordsAt(String container, String list, String echoWrapper, String echoRow) {
        this.recordsAt = new String[] {container, list};
        this.echoWrapper = echoWrapper;
        this.echoRow = echoRow;
        return this;
    }

    Entity onEcho(ListHook hook) {
        this.onEcho = hook;
        return this;
    }

    Entity onSave(SaveHook hook) {
        this.onSave = hook;
        return this;
    }

    Entity onList(ListHook hook) {
        this.onList = hook;
        return this;
    }
}
