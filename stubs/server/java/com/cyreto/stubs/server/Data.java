/*
 * Part of the stand-in for the app's web service (tests and the start command only): an
 * account's records as one command sees them: storing a Save's record by GUID, the conflict
 * rule, marking deletes, and the lists (changed since ddate, paged, expanded).
 */
package com.cyreto.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
    final WebServiceStandIn server;
    final Account account;
    private String stamp;

    Data(WebServiceStandIn server, Account account) {
        this.server = server;
        this.account = account;
    }

    /** The stamp of this command's changes (createdon, modifiedon, ddate). */
    String stamp() {
        if (stamp == null) stamp = server.clock.next();
        return stamp;
    }

    LinkedHashMap<String, ObjectNode> table(String target) {
        return account.table(target);
    }

    /** The record with this GUID, deleted or not, or null. */
    ObjectNode find(String target, String guid) {
        return guid == null || guid.isEmpty() ? null : table(target).get(guid);
    }

    /** The record with this GUID unless it is deleted, or null. */
    ObjectNode live(String target, String guid) {
        ObjectNode record = find(target, guid);
        return record == null || isDeleted(record) ? null : record;
    }

    static boolean isDeleted(ObjectNode record) {
        return "0".equals(record.path("activestatus").asText());
    }

    static String text(JsonNode node, String field) {
        JsonNode value = node == null ? null : node.get(field);
        return value == null || value.isNull() || value.isContainerNode() ? "" : value.asText();
    }

    /** The objects at parent.container.list, whether the app sent one object or an array. */
    static List<ObjectNode> items(JsonNode parent, String container, String list) {
        JsonNode node = parent.path(container).path(list);
        List<ObjectNode> found = new ArrayList<>();
        if (node.isObject()) found.add((ObjectNode) node);
        else if (node.isArray()) node.forEach(item -> {
            if (item.isObject()) found.add((ObjectNode) item);
        });
        return found;
    }

    /** Copies the scalar Args into the record under the model's names. */
    static void copy(ObjectNode args, ObjectNode record, Map<String, String> renames) {
        args.fields().forEachRemaining(field -> {
            if (field.getValue().isContainerNode() || field.getValue().isNull() || field.getKey().equals("skipconflict")) return;
            record.put(renames.getOrDefault(field.getKey(), field.getKey()), field.getValue().asText());
        });
    }

    /**
     * True when the Save was made from a version older than the one held: its ddate (the version
     * the device downloaded) is before the record's, and the user did not choose to keep theirs
     * (skipconflict "1").
     */
    static boolean stale(ObjectNode stored, ObjectNode args) {
        if (stored == null) return false;
        String skip = text(args, "skipconflict");
        if (skip.equals("1") || skip.equalsIgnoreCase("true")) return false;
        String sent = text(args, "ddate");
        return !sent.isEmpty() && sent.compareTo(text(stored, "ddate")) < 0;
    }

    /** Stores the record of a Save by its GUID, new or over the one held. */
    ObjectNode store(Entity entity, ObjectNode args, String guid) {
        ObjectNode record = find(entity.target, guid);
        boolean isNew = record == null;
        if (isNew) record = WebServiceStandIn.JSON.createObjectNode();
        copy(args, record, entity.renames);
        stampRecord(record, entity.target, entity.id, isNew);
        record.put(entity.guid, guid);
        if (text(record, "orgguid").isEmpty()) record.put("orgguid", setting("OrganizationGUID"));
        if (text(record, "buguid").isEmpty()) record.put("buguid", setting("BusinessUnitGUID"));
        entity.onSave.apply(this, args, record);
        table(entity.target).put(guid, record);
        return record;
    }

    /** Sets a record's id (when new), created and modified marks, version and status. */
    void stampRecord(ObjectNode record, String target, String idField, boolean isNew) {
        if (isNew || text(record, idField).isEmpty()) record.put(idField, account.nextId(target));
        if (isNew) {
            record.put("createdon", stamp());
            record.put("createdby", account.uid);
        }
        record.put("modifiedon", stamp());
        record.put("modifiedby", account.uid);
        record.put("ddate", stamp());
        record.put("activestatus", "1");
    }

    /** The child with this GUID in parent.container.list, added when new. */
    ObjectNode child(ObjectNode parent, String container, String list, String guidField, String guid, String target, String idField) {
        JsonNode holder = parent.path(container);
        ObjectNode box = holder.isObject() ? (ObjectNode) holder : parent.putObject(container);
        JsonNode rows = box.path(list);
        ArrayNode array = rows.isArray() ? (ArrayNode) rows : box.putArray(list);
        for (JsonNode row : array) {
            if (guid.equals(text(row, guidField))) {
                stampRecord((ObjectNode) row, target, idField, false);
                return (ObjectNode) row;
            }
        }
        ObjectNode row = array.addObject();
        row.put(guidField, guid);
        stampRecord(row, target, idField, true);
        return row;
    }

    /** Marks a record changed now (a new version), leaving its status. */
    void touch(ObjectNode record) {
        record.put("modifiedon", stamp());
        record.put("modifiedby", account.uid);
        record.put("ddate", stamp());
    }

    /** Marks a record deleted: it leaves the lists and joins the deleted list. */
    void delete(ObjectNode record) {
        record.put("activestatus", "0");
        touch(record);
    }

    String setting(String key) {
        ObjectNode es = account.settings.get(key);
        return es == null ? "" : text(es, "settval");
    }

    /** A record as the lists and echoes carry it: a copy with what other records add. */
    ObjectNode expand(Entity entity, ObjectNode record) {
        ObjectNode copy = record.deepCopy();
        entity.onList.apply(this, copy);
        return copy;
    }

    /**
     * Answers a list: the records (deleted or live as asked) changed after Args.ddate, one page
     * of them as Args.paging (pageindex from 0, pagesize) asks, under ResData.wrapper.row.
     */
    Reply list(Entity entity, ObjectNode args, boolean deleted) {
        String since = text(args, "ddate");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode record : table(entity.target).values()) {
            if (isDeleted(record) == deleted && (since.isEmpty() || text(record, "ddate").compareTo(since) > 0)) rows.add(record);
        }
        return page(entity, rows, args);
    }

    Reply page(Entity entity, List<ObjectNode> rows, ObjectNode args) {
        JsonNode paging = args.path("paging").isObject() ? args.get("paging") : args;
        int size = number(text(paging, "pagesize")), index = number(text(paging, "pageindex"));
        int from = size > 0 ? Math.min(index * size, rows.size()) : 0;
        int to = size > 0 ? Math.min(from + size, rows.size()) : rows.size();
        List<ObjectNode> page = rows.subList(from, to);
        Reply reply = page.isEmpty() ? Reply.none("No " + entity.target + " records.") : Reply.ok(entity.target + " list.");
        if (!page.isEmpty()) {
            ArrayNode out = reply.data.putObject(entity.wrapper).putArray(entity.row);
            for (ObjectNode record : page) out.add(expand(entity, record));
        }
        reply.pageIndex = index;
        reply.pageSize = size > 0 ? size : rows.size();
        reply.rowCount = page.size();
        reply.totalRows = rows.size();
        reply.lastPage = to >= rows.size();
        return reply;
    }

    /** Answers records by GUID (one, or a comma-separated list), deleted ones included. */
    Reply byGuid(Entity entity, String guids) {
        List<ObjectNode> rows = new ArrayList<>();
        for (String guid : guids.split(",")) {
            ObjectNode record = find(entity.target, guid.trim());
            if (record != null) rows.add(record);
        }
        return page(entity, rows, WebServiceStandIn.JSON.createObjectNode());
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 1e6) / 1e6);
    }

    /** The live records of a table whose field has this value. */
    List<ObjectNode> where(String target, String field, String value) {
        if (value == null || value.isEmpty()) return Collections.emptyList();
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode record : table(target).values()) {
            if (!isDeleted(record) && value.equals(text(record, field))) found.add(record);
        }
        return found;
    }
}
