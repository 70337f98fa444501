/*
 * Part of the stand-in for the app's web service (tests and the start command only): the data
 * commands: each Save stores its records by GUID (a stale one answers "300", a purchase order receiving more than
 * ordered "310" unless the account allows it), each Delete marks
 * its record deleted (a record still in use answers "333"), and GetList, GetList_TL,
 * GetListByGUID and GetDeletedList answer from what is held, GetListByOrderType the inventory of
 * an order. Also the stock commands a product screen sends (TransferStock, AdjustStock) and the
 * sales order's Dispatch_V3.
 */
package com.cyreto.stubs.server;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class DataCommands {
    private DataCommands() {
    }

    static void register(WebServiceStandIn server) {
        for (String target : new String[] {"Organization", "BusinessUnit", "Inventory", "SignatureSettings", "DeviceFilterSettings",
                "Address", "Customer", "ContactType", "Contact", "VendorCategory", "Vendor", "Category", "Product",
                "TransactionLog", "InventoryItems", "SalesOrder", "BusinessOrder", "Payment", "SignatureCaptures", "Documents"}) {
            Entity entity = Entities.ALL.get(target);
            server.on(target, "GetList", call -> new Data(server, call.account).list(entity, call.args, false));
            server.on(target, "GetList_TL", call -> new Data(server, call.account).list(entity, call.args, false));
        }
        for (String target : new String[] {"SalesOrder", "BusinessOrder", "InventoryItems", "Product", "Vendor", "Category", "Customer"}) {
            Entity entity = Entities.ALL.get(target);
            server.on(target, "GetListByGUID", call -> new Data(server, call.account).byGuid(entity, call.arg(entity.byGuid)));
        }
        for (String target : new String[] {"Product", "BusinessOrder", "SalesOrder", "InventoryItems", "Category", "Customer", "Vendor", "Payment"}) {
            Entity entity = Entities.ALL.get(target);
            server.on(target, "GetDeletedList", call -> new Data(server, call.account).list(entity, call.args, true));
        }
        String[][] saves = {{"Customer", "Save"}, {"Address", "Save"}, {"Vendor", "Save_V2"}, {"Contact", "Save"},
                {"VendorContactMap", "Save"}, {"ContactType", "Save"}, {"VendorCategory", "Save"}, {"Category", "Save"},
                {"Product", "Save_V2"}, {"ProductCategoryMap", "Save"}, {"InventoryItems", "Save_V3"}, {"TransactionLog", "Save"},
                {"SalesOrder", "Save_V4"}, {"SalesOrder", "Save_V5"}, {"OrderStatusLog", "Save"}, {"Payment", "Save"},
                {"BusinessOrder", "Save_V1"}, {"SignatureCaptures", "Save"}, {"Documents", "Save"}, {"ErrorLog", "Save"}};
        for (String[] save : saves) {
            Entity entity = Entities.ALL.get(save[0]);
            server.on(save[0], save[1], call -> save(new Data(server, call.account), entity, call.args));
        }
        for (String target : new String[] {"Address", "Category", "InventoryItems", "Customer", "VendorCategory", "Product", "Payment",
                "Contact", "VendorContactMap", "ContactType", "Vendor", "SalesOrder", "BusinessOrder"}) {
            Entity entity = Entities.ALL.get(target);
            server.on(target, "Delete", call -> delete(new Data(server, call.account), entity, call.arg(entity.deleteGuid)));
        }
        server.on("SalesOrderLineItems", "Delete_V2", call ->
                deleteLine(new Data(server, call.account), "SalesOrder", "solineitems", "sol", "solguid", call.arg("solineitemguids")));
        server.on("BusinessOrderLineItems", "Delete", call ->
                deleteLine(new Data(server, call.account), "BusinessOrder", "bolineitems", "bol", "bolguid", call.arg("bolineitemguids")));
        server.on("Product", "SaveCategory", call -> productPart(new Data(server, call.account), call.args, true));
        server.on("Product", "SaveUnitMap", call -> productPart(new Data(server, call.account), call.args, false));
        server.on("Product", "SaveImage", call -> saveImages(new Data(server, call.account), call.args));
        server.on("Product", "DeleteImage", call -> {
            Data data = new Data(server, call.account);
            for (ObjectNode image : data.where("StoredFile", "pguid", call.arg("pguid"))) data.delete(image);
            return Reply.ok("Product images deleted.");
        });
        server.on("Product", "SaveFile", call -> {
            int bytes = call.arg("byteArray").length() / 2;
            return Reply.ok("File " + call.arg("fileName") + " received (" + bytes + " bytes).");
        });
        server.on("Product", "TransferStock", call -> transferStock(new Data(server, call.account), call.args));
        server.on("Product", "AdjustStock", call -> adjustStock(new Data(server, call.account), call.args));
        server.on("SalesOrder", "Dispatch_V3", call -> dispatch(new Data(server, call.account), call.arg("soguid")));
        server.on("InventoryItems", "GetListByOrderType", call ->
                inventoryOfOrder(new Data(server, call.account), call.arg("ordertypeid"), call.arg("orderguid")));
    }

    static Reply save(Data data, Entity entity, ObjectNode args) {
        List<ObjectNode> records = new ArrayList<>();
        if (entity.recordsAt == null) records.add(args);
        for (ObjectNode record : entity.recordsAt == null ? List.<ObjectNode>of() : Data.items(args, entity.recordsAt[0], entity.recordsAt[1])) {
            if (!Data.text(args, "invguid").isEmpty() && Data.text(record, "invguid").isEmpty()) record.put("invguid", Data.text(args, "invguid"));
            records.add(record);
        }
        if (records.isEmpty()) return Reply.error("400", "Nothing to save in " + entity.target + ".");
        if (entity == Entities.BUSINESS_ORDER && !data.setting("POFulfillGreaterThanOrderedQty").equals("1")) {
            for (ObjectNode line : Data.items(args, "bolineitems", "bolineitem")) {
                if (Data.amount(Data.text(line, "qtyfulfill")) > Data.amount(Data.text(line, "qtyordered"))) {
                    return Reply.error("310", "This account does not receive more than was ordered.");
                }
            }
        }
        for (ObjectNode record : records) {
            String guid = Data.text(record, entity.saveGuid);
            if (guid.isEmpty()) return Reply.error("400", entity.saveGuid + " is missing.");
            if (Data.stale(data.find(entity.target, guid), record)) {
                return Reply.error("300", entity.target + " was changed on the server after your last download.");
            }
        }
        Reply reply = Reply.ok(entity.target + " saved.");
        ArrayNode echoes = entity.echoWrapper == null ? null : reply.data.putObject(entity.echoWrapper).putArray(entity.echoRow);
        for (ObjectNode sent : records) {
            ObjectNode record = data.store(entity, sent, Data.text(sent, entity.saveGuid));
            ObjectNode echo = echo(data, entity, record);
            if (echoes != null) echoes.add(echo);
            if (entity.echo != null) reply.data.set(entity.echo, echo);
            if (entity == Entities.SALES_ORDER || entity == Entities.BUSINESS_ORDER) {
                reply.data.putObject(entity.wrapper).putArray(entity.row).add(data.expand(entity, record));
            }
        }
        reply.rowCount = records.size();
        return reply;
    }

    /** What a Save answers about its record: the record, its version and that it is synced. */
    static ObjectNode echo(Data data, Entity entity, ObjectNode record) {
        ObjectNode echo = data.expand(entity, record);
        echo.put("udate", Data.text(record, "modifiedon"));
        echo.put("syncstatus", "1");
        echo.put("isconflict", "0");
        entity.onEcho.apply(data, echo);
        return echo;
    }

    static Reply delete(Data data, Entity entity, String guid) {
        ObjectNode record = data.live(entity.target, guid);
        if (record == null) return Reply.ok(entity.target + " is not on the server.");
        String usedBy = usedBy(data, entity, guid);
        if (usedBy != null) return Reply.error("333", "This " + entity.target + " is used by " + usedBy + " and cannot be deleted.");
        data.delete(record);
        // a deleted sales order gives its stock back, as a cancelled one does
        if (entity == Entities.SALES_ORDER) for (com.fasterxml.jackson.databind.JsonNode line : record.path("solineitems").path("sol")) moveStock(data, line, false);
        return Reply.ok(entity.target + " deleted.");
    }

    /** A customer or address that a live order (or vendor) names stays. */
    private static String usedBy(Data data, Entity entity, String guid) {
        if (entity == Entities.CUSTOMER && !data.where("SalesOrder", "custguid", guid).isEmpty()) return "a sales order";
        if (entity == Entities.ADDRESS) {
            for (String[] use : new String[][] {{"SalesOrder", "billaddrguid"}, {"SalesOrder", "shipaddrguid"},
                    {"BusinessOrder", "billtoaddrguid"}, {"BusinessOrder", "shiptoaddrguid"}}) {
                if (!data.where(use[0], use[1], guid).isEmpty()) return "a " + (use[0].equals("SalesOrder") ? "sales" : "purchase") + " order";
            }
        }
        return null;
    }

    /** Marks an order's line deleted, in whichever order holds it, and works out the order's totals from its live lines. */
    private static Reply deleteLine(Data data, String target, String container, String list, String guidField, String guid) {
        boolean sales = target.equals("SalesOrder");
        for (ObjectNode order : data.table(target).values()) {
            for (com.fasterxml.jackson.databind.JsonNode line : order.path(container).path(list)) {
                if (guid.equals(Data.text(line, guidField))) {
                    data.delete((ObjectNode) line);
                    if (sales) moveStock(data, line, false);
                    double total = 0;
                    for (com.fasterxml.jackson.databind.JsonNode live : order.path(container).path(list)) {
                        if (!Data.isDeleted((ObjectNode) live)) total += Data.amount(Data.text(live, sales ? "totsaleprice" : "totpurpriceonodr"));
                    }
                    if (sales) salesTotals(order, total);
                    else order.put("totorderamt", Data.amount(total));
                    data.touch(order);
                    return Reply.ok("Line item deleted.");
                }
            }
        }
        return Reply.ok("Line item is not on the server.");
    }

    /**
     * A sales order's totals from the amount of its lines, as the app works them out: the
     * discount's percentage off the amount, each tax's percentage of what is left, then the
     * delivery fee on top.
     */
    private static void salesTotals(ObjectNode order, double amount) {
        double discount = amount * Data.amount(Data.text(order, "dispersent")) / 100, net = amount - discount, taxes = 0;
        for (String[] tax : new String[][] {{"totsaletax", "totsaletaxpercent"}, {"totservtax", "totservtaxpercent"}, {"othrtax", "othertaxpercent"}}) {
            double value = net * Data.amount(Data.text(order, tax[1])) / 100;
            order.put(tax[0], Data.amount(value));
            taxes += value;
        }
        order.put("soamt", Data.amount(amount));
        order.put("totdisamt", Data.amount(discount));
        order.put("tottax", Data.amount(taxes));
        order.put("totamtpayble", Data.amount(net + taxes + Data.amount(Data.text(order, "totdelfee"))));
    }

    private static Reply productPart(Data data, ObjectNode args, boolean category) {
        ObjectNode product = data.live("Product", Data.text(args, "pguid"));
        if (product == null) return Reply.error("400", "Product " + Data.text(args, "pguid") + " is not on the server.");
        ObjectNode parts = args;
        if (category && Data.items(args, "categories", "category").isEmpty()) {
            parts = WebServiceStandIn.JSON.createObjectNode();
            parts.putObject("categories").set("category", args);
        }
        if (!category && Data.items(args, "unitmaps", "unitmap").isEmpty()) {
            parts = WebServiceStandIn.JSON.createObjectNode();
            parts.putObject("unitmaps").set("unitmap", args);
        }
        Entities.productParts(data, parts, product);
        data.touch(product);
        return Reply.ok(category ? "Product category saved." : "Product unit map saved.");
    }

    private static Reply saveImages(Data data, ObjectNode args) {
        String pguid = Data.text(args, "pguid");
        List<ObjectNode> images = Data.items(args, "images", "image");
        if (images.isEmpty()) images.add(args);
        Reply reply = Reply.ok("Product image saved.");
        ArrayNode rows = reply.data.putArray("sf");
        for (ObjectNode image : images) {
            if (Data.text(image, "sfguid").isEmpty()) continue;
            rows.add(Images.row(Images.save(data, pguid, Data.text(image, "sfguid"), image)));
        }
        // The images are records of their own: the product keeps its ddate, so the device's copy
        // of the product (stamped by Save_V2's echo) is not made stale by its own images.
        return reply;
    }

    /** The product's live inventory items at a location, in the order stock leaves (the account's FIFO or LIFO rule). */
    private static List<ObjectNode> stock(Data data, String pguid, String invguid) {
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode item : data.where("InventoryItems", "pguid", pguid)) {
            if (invguid.equals(Data.text(item, "invguid"))) items.add(item);
        }
        Comparator<ObjectNode> byAge = Comparator.comparing(item -> Data.text(item, "createdon"));
        items.sort("LIFO".equalsIgnoreCase(data.setting("StockAdjustmentRule")) ? byAge.reversed() : byAge);
        return items;
    }

    private static double onHand(List<ObjectNode> items) {
        double total = 0;
        for (ObjectNode item : items) total += Data.amount(Data.text(item, "qtyonhand"));
        return total;
    }

    private static ObjectNode log(Data data, ObjectNode item, String from, String type, double before, double qty, double after) {
        ObjectNode log = WebServiceStandIn.JSON.createObjectNode();
        String guid = java.util.UUID.randomUUID().toString();
        for (String[] pair : new String[][] {{"invitemguid", "invitemguid"}, {"invguid", "invguid"}, {"pguid", "pguid"},
                {"unitguid", "unitguid"}, {"unitpurprice", "unitpurprice"}, {"unitsaleprice", "unitsaleprice"}}) {
            log.put(pair[0], Data.text(item, pair[1]));
        }
        log.put("frominvguid", from);
        log.put("transtype", type.endsWith("Out") ? "2" : "1");
        log.put("transactiontype", type);
        log.put("avlqtybeforetrans", Data.amount(before));
        log.put("transqty", Data.amount(qty));
        log.put("totalqtyaftertrans", Data.amount(after));
        log.put("transdate", data.stamp());
        return data.store(Entities.TRANSACTION_LOG, log, guid);
    }

    static Reply transferStock(Data data, ObjectNode args) {
        String pguid = Data.text(args, "pdguid"), from = Data.text(args, "frominvguid"), to = Data.text(args, "toinvguid");
        double qty = Data.amount(Data.text(args, "transferqty"));
        ObjectNode source = data.live("Inventory", from), destination = data.live("Inventory", to);
        if (source == null || destination == null || from.equals(to)) return Reply.error("400", "Choose two different locations.");
        List<ObjectNode> items = stock(data, pguid, from);
        double available = onHand(items);
        if (qty <= 0 || qty > available) return Reply.error("400", "Only " + Data.amount(available) + " on hand at " + Data.text(source, "name") + ".");
        List<ObjectNode> target = stock(data, pguid, to);
        double before = onHand(target), left = qty;
        ObjectNode model = items.get(0);
        for (ObjectNode item : items) {
            double held = Data.amount(Data.text(item, "qtyonhand")), taken = Math.min(held, left);
            if (taken <= 0) continue;
            item.put("qtyonhand", Data.amount(held - taken));
            data.touch(item);
            log(data, item, from, "TransferOut", held, taken, held - taken);
            left -= taken;
        }
        ObjectNode arriving;
        if (target.isEmpty()) {
            ObjectNode fields = model.deepCopy();
            for (String field : new String[] {"invitemid", "invitemguid", "createdon", "createdby", "qtysold", "qtysoldshipped", "qtyfulfill"}) fields.remove(field);
            fields.put("invguid", to);
            fields.put("qtyonhand", "0");
            arriving = data.store(Entities.INVENTORY_ITEMS, fields, java.util.UUID.randomUUID().toString());
        } else {
            arriving = target.get(0);
        }
        double held = Data.amount(Data.text(arriving, "qtyonhand"));
        arriving.put("qtyonhand", Data.amount(held + qty));
        data.touch(arriving);
        log(data, arriving, from, "TransferIn", held, qty, held + qty);
        Reply reply = Reply.ok("Transferred " + Data.amount(qty) + " from " + Data.text(source, "name") + " to " + Data.text(destination, "name") + ".");
        ObjectNode logs = reply.data.putObject("translogs");
        logs.set("sourcelocationlog", locationLog(data, source, destination, args, available, available - qty));
        logs.set("destinationlocationlog", locationLog(data, source, destination, args, before, before + qty));
        return reply;
    }

    private static ObjectNode locationLog(Data data, ObjectNode source, ObjectNode destination, ObjectNode args, double before, double after) {
        ObjectNode log = WebServiceStandIn.JSON.createObjectNode();
        ObjectNode bu = data.find("BusinessUnit", Data.text(source, "buguid"));
        log.put("fromlocationname", Data.text(source, "name"));
        log.put("frominventoryid", Data.text(source, "invid"));
        log.put("frominvguid", Data.text(source, "invguid"));
        log.put("frombuname", bu == null ? "" : Data.text(bu, "name"));
        log.put("tolocationname", Data.text(destination, "name"));
        log.put("toinventoryid", Data.text(destination, "invid"));
        log.put("toinvguid", Data.text(destination, "invguid"));
        log.put("tobuname", bu == null ? "" : Data.text(bu, "name"));
        log.put("note", Data.text(args, "note"));
        log.put("transdate", data.stamp());
        log.put("transqty", Data.text(args, "transferqty"));
        log.put("qtybeforetrans", Data.amount(before));
        log.put("qtyaftertrans", Data.amount(after));
        log.put("transby", (Data.text(data.account.user, "fname") + " " + Data.text(data.account.user, "lname")).trim());
        return log;
    }

    /** adjusttype "1" adds the quantity to the item's stock, "2" takes it away. */
    static Reply adjustStock(Data data, ObjectNode args) {
        ObjectNode item = data.live("InventoryItems", Data.text(args, "invitemguid"));
        if (item == null) return Reply.error("400", "Inventory item " + Data.text(args, "invitemguid") + " is not on the server.");
        double held = Data.amount(Data.text(item, "qtyonhand")), qty = Data.amount(Data.text(args, "adjustedqty"));
        boolean remove = "2".equals(Data.text(args, "adjusttype"));
        if (qty <= 0) return Reply.error("400", "Enter a quantity above 0.");
        if (remove && qty > held) return Reply.error("400", "Only " + Data.amount(held) + " on hand.");
        double after = remove ? held - qty : held + qty;
        item.put("qtyonhand", Data.amount(after));
        data.touch(item);
        ObjectNode log = log(data, item, "", remove ? "AdjustOut" : "AdjustIn", held, qty, after);
        Reply reply = Reply.ok("Stock adjusted from " + Data.amount(held) + " to " + Data.amount(after) + ".");
        ObjectNode adjustment = reply.data.putObject("invitemadjustment");
        ObjectNode unit = data.server.reference.unit(Data.text(item, "unitguid"));
        adjustment.put("itaid", Data.text(log, "translogid"));
        adjustment.put("invitemguid", Data.text(item, "invitemguid"));
        adjustment.put("invitemid", Data.text(item, "invitemid"));
        adjustment.put("adjustmenttype", Data.text(args, "adjusttype"));
        adjustment.put("adjustedqty", Data.text(args, "adjustedqty"));
        adjustment.put("adjustmentreason", Data.text(args, "adjustmentreason"));
        adjustment.put("note", Data.text(args, "note"));
        adjustment.put("qtybeforeadj", Data.amount(held));
        adjustment.put("qtyafteradj", Data.amount(after));
        adjustment.put("unitname", unit == null ? "" : Data.text(unit, "uname"));
        adjustment.put("adjustedby", (Data.text(data.account.user, "fname") + " " + Data.text(data.account.user, "lname")).trim());
        adjustment.put("adjustedon", data.stamp());
        adjustment.put("modifiedon", data.stamp());
        reply.data.putObject("invitems").putArray("invitem").add(data.expand(Entities.INVENTORY_ITEMS, item));
        return reply;
    }

    /**
     * What a sales line's maps took from the stock (qtytaken) leaves the line, once: given back to
     * the items, or shipped out of them (sold, shipped and on hand). Returns the quantity moved.
     */
    static double moveStock(Data data, com.fasterxml.jackson.databind.JsonNode line, boolean ship) {
        double moved = 0;
        for (com.fasterxml.jackson.databind.JsonNode map : line.path("solinvitemsmaps").path("soliimap")) {
            ObjectNode stock = data.live("InventoryItems", Data.text(map, "invitemguid"));
            double taken = Data.amount(Data.text(map, "qtytaken"));
            if (stock == null || taken == 0) continue;
            stock.put("qtysold", Data.amount(Data.amount(Data.text(stock, "qtysold")) - taken));
            if (ship) {
                stock.put("qtysoldshipped", Data.amount(Data.amount(Data.text(stock, "qtysoldshipped")) + taken));
                stock.put("qtyonhand", Data.amount(Data.amount(Data.text(stock, "qtyonhand")) - taken));
            }
            ((ObjectNode) map).put("qtytaken", "0");
            data.touch(stock);
            moved += taken;
        }
        return moved;
    }

    /**
     * Ships every live line of the order out of the stock, each with its stock-out log (Inventory
     * Out of a sale, as the app logs a dispatch), and closes it with the app's dispatched status 6.
     */
    private static Reply dispatch(Data data, String soguid) {
        ObjectNode order = data.find("SalesOrder", soguid);
        if (order == null) return Reply.error("400", "Sales order " + soguid + " is not on the server.");
        if (Data.isDeleted(order)) return Reply.error("300", "This sales order was deleted on the server.");
        for (com.fasterxml.jackson.databind.JsonNode line : order.path("solineitems").path("sol")) {
            if (Data.isDeleted((ObjectNode) line)) continue;
            ObjectNode sol = (ObjectNode) line;
            sol.put("qtyship", Data.text(sol, "qtysold"));
            sol.put("ordrshipdate", data.stamp());
            sol.put("isclose", "1");
            List<ObjectNode> items = stock(data, Data.text(sol, "prodguid"), Data.text(sol, "invguid"));
            ObjectNode item = data.live("InventoryItems", Data.text(sol.path("solinvitemsmaps").path("soliimap").path(0), "invitemguid"));
            double before = onHand(items), shipped = moveStock(data, sol, true);
            if (item == null) continue;
            ObjectNode log = log(data, item, "", "SalesOut", before, shipped, before - shipped);
            log.put("transcatid", "4");
            log.put("salesorderguid", soguid);
            log.put("solguid", Data.text(sol, "solguid"));
        }
        order.put("currodrstatusid", "6");
        order.put("isclosed", "1");
        if (Data.text(order, "closedon").isEmpty()) order.put("closedon", data.stamp());
        order.put("actualdelon", data.stamp());
        data.touch(order);
        Reply reply = Reply.ok("Sales order " + Data.text(order, "odrno") + " dispatched.");
        reply.data.set("salesorder", echo(data, Entities.SALES_ORDER, order));
        reply.data.putObject("sod").putArray("so").add(data.expand(Entities.SALES_ORDER, order));
        return reply;
    }

    /**
     * The inventory items of an order with their stock transactions (ResData.result): ordertypeid
     * "1" the items received on a purchase order, "2" those a sales order's lines sell from.
     */
    private static Reply inventoryOfOrder(Data data, String orderType, String orderGuid) {
        List<String> guids = new ArrayList<>();
        if ("1".equals(orderType)) {
            for (ObjectNode item : data.where("InventoryItems", "boguid", orderGuid)) guids.add(Data.text(item, "invitemguid"));
        } else {
            ObjectNode order = data.live("SalesOrder", orderGuid);
            for (com.fasterxml.jackson.databind.JsonNode line : order == null ? WebServiceStandIn.JSON.createArrayNode() : order.path("solineitems").path("sol")) {
                guids.add(Data.text(line, "invitemguid"));
                for (com.fasterxml.jackson.databind.JsonNode map : line.path("solinvitemsmaps").path("soliimap")) guids.add(Data.text(map, "invitemguid"));
            }
        }
        Reply reply = Reply.ok("InventoryItems list.");
        ObjectNode result = reply.data.putObject("result");
        ArrayNode items = result.putObject("invitems").putArray("invitem");
        ArrayNode logs = result.putObject("translogs").putArray("translog");
        for (String guid : new java.util.LinkedHashSet<>(guids)) {
            ObjectNode item = guid.isEmpty() ? null : data.live("InventoryItems", guid);
            if (item == null) continue;
            items.add(data.expand(Entities.INVENTORY_ITEMS, item));
            for (ObjectNode log : data.where("TransactionLog", "invitemguid", guid)) logs.add(data.expand(Entities.TRANSACTION_LOG, log));
        }
        if (items.size() == 0) return Reply.none("No inventory items for this order.");
        reply.rowCount = items.size();
        return reply;
    }
}
