/*
 * Part of the stand-in for the app's web service (tests and the start command only): the mobile
 * web pages GetMobileWebPageURL links to, made from the account's records when fetched. The
 * pages that do something on the server take it as form fields of the same link: a stock
 * adjustment or transfer, a transfer order (made, then transferred) and a sales quote (made,
 * then converted into a sales order).
 */
package com.cyreto.stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Pages {
    private Pages() {
    }

    static Files.Content render(WebServiceStandIn server, Account account, String pageId, String title, ObjectNode args, Map<String, String> form) {
        Data data = new Data(server, account);
        String done = act(data, pageId, args, form);
        StringBuilder body = new StringBuilder(done == null ? "" : "<p class=\"result\">" + Files.escape(done) + "</p>");
        switch (pageId) {
            case "104":
                body.append(lowStock(data));
                break;
            case "101":
            case "105":
                body.append(stock(data, null, Data.text(args, "invguid")));
                if (pageId.equals("101") && Data.text(args, "optypeid").equals("2")) body.append(form("transfer", new String[] {"product", "from", "to", "qty", "note"}));
                if (pageId.equals("101") && Data.text(args, "optypeid").equals("1")) body.append(adjustForm());
                break;
            case "109":
                body.append(serverOrders(data, "BulkTransferOrder", Data.text(args, "toid"), "TransferOrderID",
                        new String[] {"OrderNumber", "SourceLocation", "DestinationLocation", "NoOfLineItems", "OrderStatus", "Note"}));
                body.append(form("order", new String[] {"from", "to", "product", "qty", "note"}));
                break;
            case "110":
                body.append(serverOrders(data, "QuoteSale", Data.text(args, "sqid"), "QuoteSalesID",
                        new String[] {"OrderNumber", "CustomerName", "Location", "TotalAmountPayable", "Status", "Note"}));
                body.append(form("quote", new String[] {"customer", "product", "qty", "price", "note"}));
                break;
            default:
                ObjectNode product = product(data, args);
                if (product == null) {
                    body.append("<p>No product was found.</p>");
                    break;
                }
                body.append("<p>").append(Files.escape(Data.text(product, "pname"))).append(" (").append(Files.escape(Data.text(product, "pno")))
                        .append("), purchase price ").append(Files.escape(Data.text(product, "purprice"))).append(", sale price ")
                        .append(Files.escape(Data.text(product, "saleprice"))).append("</p>");
                body.append(stock(data, Data.text(product, "pguid"), ""));
                if (pageId.equals("102")) body.append(adjustForm());
                if (pageId.equals("103")) body.append(form("transfer", new String[] {"from", "to", "qty", "note"}));
        }
        return Files.Content.html(title, body.toString());
    }

    private static String adjustForm() {
        return form("adjust", new String[] {"item", "type", "qty", "reason", "note"});
    }

    private static String form(String action, String[] fields) {
        StringBuilder html = new StringBuilder("<form method=\"get\"><input type=\"hidden\" name=\"do\" value=\"" + action + "\">");
        for (String field : fields) html.append("<label>").append(field).append(" <input name=\"").append(field).append("\"></label> ");
        return html.append("<button type=\"submit\">").append(action).append("</button></form>").toString();
    }

    /** The page's product: Args.pdguid, else the product whose number is Args.pdno. */
    private static ObjectNode product(Data data, ObjectNode args) {
        ObjectNode product = data.live("Product", Data.text(args, "pdguid"));
        if (product != null || Data.text(args, "pdno").isEmpty()) return product;
        List<ObjectNode> found = data.where("Product", "pno", Data.text(args, "pdno"));
        return found.isEmpty() ? null : found.get(0);
    }

    private static String stock(Data data, String pguid, String invguid) {
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[] {"Product", "Number", "Location", "Item", "Lot", "On hand"});
        for (ObjectNode item : data.table("InventoryItems").values()) {
            if (Data.isDeleted(item) || pguid != null && !pguid.equals(Data.text(item, "pguid"))
                    || !invguid.isEmpty() && !invguid.equals(Data.text(item, "invguid"))) continue;
            ObjectNode product = data.find("Product", Data.text(item, "pguid"));
            ObjectNode location = data.find("Inventory", Data.text(item, "invguid"));
            rows.add(new String[] {product == null ? "" : Data.text(product, "pname"), product == null ? "" : Data.text(product, "pno"),
                    location == null ? "" : Data.text(location, "name"), Data.text(item, "invitemguid"), Data.text(item, "lotno"),
                    Data.text(item, "qtyonhand")});
        }
        return rows.size() == 1 ? "<p>No stock.</p>" : Files.table(rows);
    }

    private static String lowStock(Data data) {
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[] {"Product", "Number", "On hand", "Minimum"});
        for (ObjectNode product : data.table("Product").values()) {
            String minimum = Data.text(product, "minqtyforlowstock");
            if (Data.isDeleted(product) || minimum.isEmpty()) continue;
            double onHand = 0;
            for (ObjectNode item : data.where("InventoryItems", "pguid", Data.text(product, "pguid"))) onHand += Data.amount(Data.text(item, "qtyonhand"));
            if (onHand < Data.amount(minimum)) rows.add(new String[] {Data.text(product, "pname"), Data.text(product, "pno"), Data.amount(onHand), minimum});
        }
        return rows.size() == 1 ? "<p>No product is low on stock.</p>" : Files.table(rows);
    }

    private static String serverOrders(Data data, String target, String only, String idField, String[] columns) {
        List<String[]> rows = new ArrayList<>();
        String[] header = new String[columns.length + 1];
        header[0] = idField;
        System.arraycopy(columns, 0, header, 1, columns.length);
        rows.add(header);
        for (ObjectNode order : data.table(target).values()) {
            if (!only.isEmpty() && !only.equals(Data.text(order, idField))) continue;
            String[] row = new String[header.length];
            for (int i = 0; i < header.length; i++) row[i] = Data.text(order, header[i]);
            rows.add(row);
        }
        return rows.size() == 1 ? "<p>None yet.</p>" : Files.table(rows);
    }

    /** Does what the page's form asked; returns what to tell the user, or null. */
    private static String act(Data data, String pageId, ObjectNode args, Map<String, String> form) {
        String action = form.getOrDefault("do", "");
        if (action.isEmpty()) return null;
        ObjectNode product = product(data, args);
        switch (action) {
            case "adjust": {
                ObjectNode adjust = WebServiceStandIn.JSON.createObjectNode();
                adjust.put("invitemguid", form.getOrDefault("item", ""));
                adjust.put("adjusttype", form.getOrDefault("type", "1"));
                adjust.put("adjustedqty", form.getOrDefault("qty", ""));
                adjust.put("adjustmentreason", form.getOrDefault("reason", ""));
                adjust.put("note", form.getOrDefault("note", ""));
                return DataCommands.adjustStock(data, adjust).text;
            }
            case "transfer": {
                if (product == null) product = data.live("Product", form.getOrDefault("product", ""));
                if (product == null) return "No product was found.";
                return DataCommands.transferStock(data, transfer(Data.text(product, "pguid"), form.get("from"), form.get("to"),
                        form.get("qty"), form.get("note"))).text;
            }
            case "order":
                return makeTransferOrder(data, form);
            case "quote":
                return makeQuote(data, form);
            default:
                return "Unknown action " + action + ".";
        }
    }

    private static ObjectNode transfer(String pguid, String from, String to, String qty, String note) {
        ObjectNode transfer = WebServiceStandIn.JSON.createObjectNode();
        transfer.put("pdguid", pguid);
        transfer.put("frominvguid", from == null ? "" : from);
        transfer.put("toinvguid", to == null ? "" : to);
        transfer.put("transferqty", qty == null ? "" : qty);
        transfer.put("note", note == null ? "" : note);
        return transfer;
    }

    /** A new transfer order (from, to, product, qty, note), or "transfer" of an open one by id. */
    private static String makeTransferOrder(Data data, Map<String, String> form) {
        String id = form.getOrDefault("id", "");
        if (!id.isEmpty()) {
            ObjectNode order = data.table("BulkTransferOrder").get(id);
            if (order == null || !"Open".equals(Data.text(order, "OrderStatus"))) return "Transfer order " + id + " is not open.";
            Reply done = DataCommands.transferStock(data, transfer(Data.text(order, "pguid"), Data.text(order, "fromguid"),
                    Data.text(order, "toguid"), Data.text(order, "qty"), Data.text(order, "Note")));
            if (done.error) return done.text;
            order.put("OrderStatus", "Transferred");
            order.put("TransferOn", data.stamp());
            return done.text;
        }
        ObjectNode from = data.live("Inventory", form.getOrDefault("from", "")), to = data.live("Inventory", form.getOrDefault("to", ""));
        ObjectNode product = data.live("Product", form.getOrDefault("product", ""));
        if (from == null || to == null || product == null) return "Choose two locations and a product.";
        String number = String.valueOf(data.table("BulkTransferOrder").size() + 1);
        ObjectNode order = WebServiceStandIn.JSON.createObjectNode();
        order.put("TransferOrderID", number);
        order.put("OrderNumber", "TO-" + number);
        order.put("SourceLocation", Data.text(from, "name"));
        order.put("DestinationLocation", Data.text(to, "name"));
        order.put("Note", form.getOrDefault("note", ""));
        order.put("CreatedOn", data.stamp());
        order.put("CreatedBy", data.account.uid);
        order.put("TransferOptionID", "1");
        order.put("NoOfLineItems", "1");
        order.put("OrderStatus", "Open");
        order.put("TransferOn", "");
        order.put("fromguid", Data.text(from, "invguid"));
        order.put("toguid", Data.text(to, "invguid"));
        order.put("pguid", Data.text(product, "pguid"));
        order.put("qty", form.getOrDefault("qty", "0"));
        data.table("BulkTransferOrder").put(number, order);
        return "Transfer order TO-" + number + " made.";
    }

    /** A new quote (customer, product, qty, price, note), or "convert" of an open one by id into a sales order. */
    private static String makeQuote(Data data, Map<String, String> form) {
        String id = form.getOrDefault("id", "");
        if (!id.isEmpty()) return convert(data, id);
        ObjectNode customer = data.live("Customer", form.getOrDefault("customer", ""));
        ObjectNode product = data.live("Product", form.getOrDefault("product", ""));
        if (customer == null || product == null) return "Choose a customer and a product.";
        ObjectNode location = data.live("Inventory", data.setting("DefaultLocationGUID"));
        double qty = Data.amount(form.getOrDefault("qty", "1")), price = form.getOrDefault("price", "").isEmpty()
                ? Data.amount(Data.text(product, "saleprice")) : Data.amount(form.get("price"));
        String number = String.valueOf(data.table("QuoteSale").size() + 1);
        ObjectNode quote = WebServiceStandIn.JSON.createObjectNode();
        quote.put("QuoteSalesID", number);
        quote.put("OrderNumber", "Q-" + number);
        quote.put("CustomerId", Data.text(customer, "cid"));
        quote.put("CustomerName", Data.text(customer, "fullname"));
        quote.put("Location", location == null ? "" : Data.text(location, "name"));
        quote.put("LocationId", location == null ? "" : Data.text(location, "invid"));
        quote.put("Note", form.getOrDefault("note", ""));
        quote.put("CustomerInstruction", "");
        quote.put("QuoteOn", data.stamp());
        quote.put("TotalAmountPayable", Data.amount(qty * price));
        quote.put("HtmlCurrencyCode", "&#36;");
        quote.put("IsClosed", "0");
        quote.put("IsConverted", "0");
        quote.put("ConvertedSalesOrderID", "");
        quote.put("NoOfLineItems", "1");
        quote.put("Status", "Open");
        quote.put("CreatedBy", data.account.uid);
        quote.put("CreatedOn", data.stamp());
        quote.put("ModifiedBy", data.account.uid);
        quote.put("ModifiedOn", data.stamp());
        quote.put("ModifiedByName", (Data.text(data.account.user, "fname") + " " + Data.text(data.account.user, "lname")).trim());
        quote.put("custguid", Data.text(customer, "cguid"));
        quote.put("pguid", Data.text(product, "pguid"));
        quote.put("qty", Data.amount(qty));
        quote.put("price", Data.amount(price));
        data.table("QuoteSale").put(number, quote);
        return "Quote Q-" + number + " made.";
    }

    /** Makes the quote's sales order through the same Save the app sends (Save_V4). */
    private static String convert(Data data, String id) {
        ObjectNode quote = data.table("QuoteSale").get(id);
        if (quote == null || !"Open".equals(Data.text(quote, "Status"))) return "Quote " + id + " is not open.";
        ObjectNode product = data.find("Product", Data.text(quote, "pguid"));
        String soguid = java.util.UUID.randomUUID().toString(), invguid = data.setting("DefaultLocationGUID");
        ObjectNode args = WebServiceStandIn.JSON.createObjectNode();
        args.put("soguid", soguid);
        args.put("usersoid", "0");
        args.put("orderno", "SO-" + Data.text(quote, "OrderNumber"));
        args.put("currodrstaid", "1");
        args.put("custguid", Data.text(quote, "custguid"));
        args.put("invguid", invguid);
        args.put("saleon", data.stamp());
        args.put("soamt", Data.text(quote, "TotalAmountPayable"));
        args.put("totamtpay", Data.text(quote, "TotalAmountPayable"));
        args.put("sonote", Data.text(quote, "Note"));
        args.put("isclosed", "0");
        ObjectNode line = args.putObject("salesorderlineitems").putArray("lineitem").addObject();
        line.put("solguid", java.util.UUID.randomUUID().toString());
        line.put("soguid", soguid);
        line.put("pdguid", Data.text(quote, "pguid"));
        line.put("invguid", invguid);
        line.put("unitguid", product == null ? "" : Data.text(product, "uguid"));
        line.put("qtysold", Data.text(quote, "qty"));
        line.put("unitsaleprice", Data.text(quote, "price"));
        line.put("totsaleprice", Data.text(quote, "TotalAmountPayable"));
        line.put("unitpurprice", product == null ? "" : Data.text(product, "purprice"));
        Reply saved = DataCommands.save(data, Entities.SALES_ORDER, args);
        if (saved.error) return saved.text;
        quote.put("Status", "Converted");
        quote.put("IsConverted", "1");
        quote.put("IsClosed", "1");
        quote.put("ConvertedSalesOrderID", Data.text(data.find("SalesOrder", soguid), "soid"));
        quote.put("ModifiedOn", data.stamp());
        return "Quote " + Data.text(quote, "OrderNumber") + " converted into sales order " + args.get("orderno").asText() + ".";
    }
}
