/*
 * Part of the stand-in for the app's web service (tests and the start command only): the jobs
 * the app leaves to its server, done plainly: mails (reports, orders, support, leads, coupons,
 * database backups) are recorded where a test reads them; order documents (PDF and HTML, by
 * template) and the mobile web pages (stock, reports, quick scan, transfer orders, quotes) are
 * links on this server made from the records held when they are fetched; the database backup's
 * FTP details name the loopback FTP server (a test's, or one of the stand-in's own, whose backups
 * are then downloaded over HTTP from a link on this server); storage (the account's prepared
 * database, PreparedDatabase), display settings (a default document for each new business unit)
 * and the sync prompt come from what the account holds.
 */
package com.cyreto.stubs.server;

import com.cyreto.webservices.EncryptorHelper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers handlers by target and command, which read the call's args and the account's tables
 * and return a Reply. Mails go through the server's sendMail; order documents, pages, reports,
 * display settings and backups become links whose content function runs on each fetch, reading the
 * records held then. The database download is a prepared database when no backup exists and
 * settings were created, else the last backup iterated, linked on this server when keepsBackups is
 * true, otherwise by FTP URL. The sync prompt counts records whose ddate string sorts after the
 * device's time; storage sums the string lengths of every table in Entities.ALL.
 */
final class JobCommands {
    /** The document templates: id and title. An invoice shows prices, a packing slip does not. */
    static final String[][] TEMPLATES = {{"1", "Invoice"}, {"2", "Packing slip"}};
    static final String[][] PAGES = {{"101", "Stock"}, {"102", "Stock adjustment"}, {"103", "Stock transfer"},
            {"104", "Low stock report"}, {"105", "Inventory report"}, {"107", "Product detail"}, {"108", "Quick scan"},
            {"109", "Transfer order"}, {"110", "Sales quote"}};

    /** The list pages of the display settings, by the page ids the app's lists read: id and name. */
    static final String[][] LIST_PAGES = {{"1020", "Product categories filter"}, {"1040", "Vendors"}, {"1060", "Customers"},
            {"1070", "Categories"}, {"2020", "Available stock"}, {"2030", "Stock entries"}, {"3010", "Sales orders"},
            {"3020", "Closed sales orders"}, {"3030", "Purchase orders"}, {"3040", "Closed purchase orders"}, {"4010", "Products"},
            {"5010", "All transactions"}, {"5020", "Profit and loss"}, {"5040", "Low stock"}, {"5070", "Inventory report"},
            {"10010", "Vendors of an order"}, {"10020", "Products of the stock"}, {"10080", "Products of a sale"},
            {"10090", "Products of an order"}, {"10100", "Stock of a sale by inventory items"}, {"10110", "Stock of a sale on hand"}};
    static final Entity DISPLAY_SETTINGS = new Entity("DisplaySettings", "", "", "buguid", "storedfileid");

    private JobCommands() {
    }

    static void register(WebServiceStandIn server) {
        server.onPublic("User", "CreateCRMLead", call -> acknowledge(server, call, "We received your request"));
        server.onPublic("User", "RequestADemo", call -> acknowledge(server, call, "Your demo request"));
        server.onPublic("User", "CreateAndSendCouponCode", call -> {
            if (call.arg("email").isEmpty()) return Reply.error("400", "Enter your email ID.");
            String code = "GO" + Long.toString(Math.abs(java.util.UUID.randomUUID().getMostSignificantBits()) % 1000000L, 36).toUpperCase();
            server.sendMail("sales", call.arg("email"), "", "", "Your coupon code", "Your coupon code is " + code + ".", "");
            return Reply.ok("We sent a coupon code to " + call.arg("email") + ".");
        });
        server.on("Message", "Save", call -> {
            server.sendMail(call.arg("email"), "support", "", "", call.arg("subj"), call.arg("msgtxt") + "\nPhone: " + call.arg("phone"), "");
            return Reply.ok("Thank you. Your message was sent.");
        });
        server.on("Reports", "EmailReport", call -> emailReport(server, call));
        server.on("SalesOrder", "SendSalesOrderEmail", call -> sendOrder(server, call, true));
        server.on("BusinessOrder", "SendBusinessOrderEmail", call -> sendOrder(server, call, false));
        server.on("SalesOrder", "SalesOrderGeneratePdfAndEmailInfo", call -> pdfAndEmailInfo(server, call, true));
        server.on("BusinessOrder", "BusinessOrderGeneratePdfAndEmailInfo", call -> pdfAndEmailInfo(server, call, false));
        server.on("SalesOrder", "SalesOrderGeneratePdfAndGetHtmlDynamic", call -> templateDocument(server, call, true));
        server.on("BusinessOrder", "BusinessOrderGeneratePdfAndGetHtmlDynamic", call -> templateDocument(server, call, false));
        server.on("SalesOrder", "GetGeneratedPdfList", call -> generatedPdf(call.account, true));
        server.on("BusinessOrder", "GetGeneratedPdfList", call -> generatedPdf(call.account, false));
        server.on("User", "GetMobileWebPageURL", call -> page(server, call));
        server.on("BulkTransferOrder", "GetList", call -> serverOrders(call, "BulkTransferOrder", "transferorder", "transorders", "OrderStatus"));
        server.on("QuoteSale", "GetList", call -> serverOrders(call, "QuoteSale", "quotesale", "quotesales", "Status"));
        server.on("SalesPersons", "GetSalesPersonList", call -> salesPersons(call.account));
        server.on("DeviceDatabaseBackup", "GetFTPDetails", call -> {
            server.keepsBackups();
            Reply reply = Reply.ok("FTP details.");
            ObjectNode ftp = reply.data.putObject("ftpdetails");
            ftp.put("path", ftpUrl(server));
            ftp.put("user", server.ftpUser);
            ftp.put("pwd", server.ftpPassword);
            ftp.put("folder", folder(call.account));
            return reply;
        });
        server.on("DeviceDatabaseBackup", "ExportDatabase", call -> {
            if (call.arg("filename").isEmpty()) return Reply.error("400", "The backup's file name is missing.");
            Data data = new Data(server, call.account);
            ObjectNode backup = data.store(new Entity("DatabaseBackup", "", "", "filename", "backupid"), call.args, call.arg("filename"));
            return Reply.ok("Database " + Data.text(backup, "filename") + " exported.");
        });
        server.on("DeviceDatabaseBackup", "Email", call -> {
            if (call.arg("mailto").isEmpty()) return Reply.error("400", "Enter the email ID to send the database to.");
            String file = ftpUrl(server) + "/" + folder(call.account) + "/" + call.arg("filename");
            server.sendMail(call.account.login, call.arg("mailto"), call.arg("mailcc"), call.arg("mailbcc"), call.arg("sub"),
                    "The database backup " + call.arg("filename") + " is attached.", file);
            return Reply.ok("Database sent to " + call.arg("mailto") + ".");
        });
        server.on("User", "GetStorageByOwnership", call -> storage(server, call.account));
        server.on("User", "GetDatabaseFtpUrl_V2", call -> databaseFtpUrl(server, call.account));
        server.on("User", "SaveDisplaySettings", call -> {
            if (call.arg("dsxmlhexstring").isEmpty()) return Reply.error("400", "The display settings are empty.");
            ObjectNode args = call.args.deepCopy();
            String buguid = call.arg("buguid").isEmpty() ? new Data(server, call.account).setting("BusinessUnitGUID") : call.arg("buguid");
            new Data(server, call.account).store(DISPLAY_SETTINGS, args, buguid);
            return Reply.ok("Display settings saved.");
        });
        server.on("User", "GetDisplaySettings", call -> displaySettings(server, call));
        server.on("User", "SendDevicePushNotificationToken", call -> {
            if (call.arg("devicetokenid").isEmpty()) return Reply.error("400", "The device token is missing.");
            call.account.user.put("devicetokenid", call.arg("devicetokenid"));
            return Reply.ok("Device registered for notifications.");
        });
        server.on("User", "GetDeviceSyncPromptStatus", call -> syncPrompt(server, call));
    }

    private static Reply acknowledge(WebServiceStandIn server, WebServiceStandIn.Call call, String subject) {
        if (call.arg("email").isEmpty()) return Reply.error("400", "Enter your email ID.");
        StringBuilder body = new StringBuilder("Thank you, we will contact you soon.\n");
        call.args.fields().forEachRemaining(field -> body.append(field.getKey()).append(": ").append(field.getValue().asText()).append('\n'));
        server.sendMail("sales", call.arg("email"), "", "", subject, body.toString(), "");
        return Reply.ok("Thank you. We will contact you soon.");
    }

    private static Reply emailReport(WebServiceStandIn server, WebServiceStandIn.Call call) {
        JsonNode email = call.args.path("email");
        if (Data.text(email, "to").isEmpty()) return Reply.error("400", "Enter the email ID to send the report to.");
        JsonNode report = call.args.path("report");
        List<String[]> rows = new ArrayList<>();
        for (ObjectNode row : Data.items(report.path("rdata"), "rows", "row")) {
            if (rows.isEmpty()) rows.add(fieldNames(row));
            String[] cells = new String[rows.get(0).length];
            for (int i = 0; i < cells.length; i++) cells[i] = Data.text(row, rows.get(0)[i]);
            rows.add(cells);
        }
        String title = Data.text(email, "subj").isEmpty() ? "Report" : Data.text(email, "subj");
        JsonNode filter = call.args.path("filterOption");
        String period = Data.text(filter, "startdate").isEmpty() ? "" : " from " + Data.text(filter, "startdate") + " to " + Data.text(filter, "enddate");
        String html = rows.isEmpty() ? "<p>No data.</p>" : Files.table(rows);
        String link = server.link("report", query -> Files.Content.html(title, "<p>" + Files.escape(Data.text(report, "rtype")) + period + "</p>" + html));
        server.sendMail(Data.text(email, "from"), Data.text(email, "to"), Data.text(email, "cc"), Data.text(email, "bcc"), title,
                "The " + Data.text(report, "rtype") + " report" + period + " has " + Math.max(0, rows.size() - 1) + " rows.", link);
        return Reply.ok("The report was sent to " + Data.text(email, "to") + ".");
    }

    private static String[] fieldNames(ObjectNode row) {
        List<String> names = new ArrayList<>();
        row.fieldNames().forEachRemaining(names::add);
        return names.toArray(new String[0]);
    }

    private static ObjectNode order(WebServiceStandIn.Call call, boolean sales) {
        return call.account.table(sales ? "SalesOrder" : "BusinessOrder").get(call.arg(sales ? "soguid" : "boguid"));
    }

    private static String template(String id) {
        for (String[] template : TEMPLATES) if (template[0].equals(id)) return template[1];
        return TEMPLATES[0][1];
    }

    /** The lines of an order's document: its header, one line per live item, its totals. */
    static List<String> documentLines(Account account, ObjectNode order, boolean sales, String templateId) {
        boolean prices = !"2".equals(templateId);
        List<String> lines = new ArrayList<>();
        Map<String, ObjectNode> products = account.table("Product");
        if (sales) {
            ObjectNode customer = account.table("Customer").get(Data.text(order, "custguid"));
            lines.add("Customer: " + (customer == null ? "" : Data.text(customer, "fullname")));
            lines.add("Sale on: " + Data.text(order, "saleon"));
        } else {
            ObjectNode vendor = account.table("Vendor").get(Data.text(order, "vendorguid"));
            lines.add("Vendor: " + (vendor == null ? "" : Data.text(vendor, "name")));
            lines.add("Order on: " + Data.text(order, "orderon"));
        }
        for (JsonNode line : order.path(sales ? "solineitems" : "bolineitems").path(sales ? "sol" : "bol")) {
            if (Data.isDeleted((ObjectNode) line)) continue;
            ObjectNode product = products.get(Data.text(line, "prodguid"));
            String name = product == null ? Data.text(line, "prodguid") : Data.text(product, "pname");
            String qty = Data.text(line, sales ? "qtysold" : "qtyorder");
            lines.add(prices ? name + "  x " + qty + "  @ " + Data.text(line, sales ? "unitsaleprice" : "unitpurpriceonodr") + "  = "
                    + Data.text(line, sales ? "totsaleprice" : "totpurpriceonodr") : name + "  x " + qty);
        }
        if (prices) {
            lines.add("Tax: " + Data.text(order, "tottax"));
            lines.add("Total: " + Data.text(order, sales ? "totamtpayble" : "totorderamt"));
        }
        return lines;
    }

    /** Links to the order's document in a template, as PDF and as HTML, made when fetched. */
    private static String[] documentLinks(WebServiceStandIn server, Account account, boolean sales, String guid, String templateId) {
        String target = sales ? "SalesOrder" : "BusinessOrder";
        String[] links = new String[2];
        for (int i = 0; i < 2; i++) {
            boolean pdf = i == 0;
            links[i] = server.link(pdf ? "pdf" : "html", query -> {
                ObjectNode order = account.table(target).get(guid);
                String title = template(templateId) + " " + (sales ? "sales order " : "purchase order ") + Data.text(order, "odrno");
                List<String> lines = documentLines(account, order, sales, templateId);
                if (pdf) return Files.pdf(title, lines);
                StringBuilder body = new StringBuilder();
                for (String line : lines) body.append("<p>").append(Files.escape(line)).append("</p>");
                return Files.Content.html(title, body.toString());
            });
        }
        ObjectNode generated = WebServiceStandIn.JSON.createObjectNode();
        ObjectNode order = account.table(target).get(guid);
        generated.put("guid", guid);
        generated.put("number", Data.text(order, "odrno"));
        generated.put("file", template(templateId).replace(' ', '_') + "_" + Data.text(order, "odrno") + ".pdf");
        generated.put("url", links[0]);
        account.table("GeneratedPdf" + target).put(guid, generated);
        return links;
    }

    private static Reply pdfAndEmailInfo(WebServiceStandIn server, WebServiceStandIn.Call call, boolean sales) {
        ObjectNode order = order(call, sales);
        if (order == null) return Reply.error("400", "The order is not on the server; sync it first.");
        String[] links = documentLinks(server, call.account, sales, call.arg(sales ? "soguid" : "boguid"), TEMPLATES[0][0]);
        Reply reply = Reply.ok("Document ready.");
        ObjectNode info = sales ? reply.data.putObject("salesorderPdfAndEmailInfo").putObject("pdfandemailinfo")
                : reply.data.putObject("businessorderPdfAndEmailInfo").putObject("dtpdf");
        info.put("mailTo", recipient(call.account, order, sales));
        info.put("mailCC", "");
        info.put("mailFrom", call.account.login);
        info.put("mailSubject", (sales ? "Sales order " : "Purchase order ") + Data.text(order, "odrno"));
        info.put(sales ? "salesorderpdfurl" : "BusinessOrderPdfURL", links[0]);
        info.put(sales ? "SalesOrderHtmlURL" : "BusinessOrderHtmlURL", links[1]);
        ArrayNode templates = info.putObject(sales ? "salesordertemplateid" : "BusinessOrdertemplateid").putObject("TemplateIds").putArray("Templates");
        for (String[] template : TEMPLATES) {
            ObjectNode t = templates.addObject();
            t.put("DynamicTemplateID", template[0]);
            t.put("DynamicTitle", template[1]);
        }
        ObjectNode byDefault = info.putObject(sales ? "salesordertemplateiddefault" : "BusinessOrdertemplateiddefault")
                .putObject("DefaultTemplate").putArray("Template").addObject();
        byDefault.put("DynamicTemplateID", TEMPLATES[0][0]);
        byDefault.put("DynamicTemplateTitle", TEMPLATES[0][1]);
        return reply;
    }

    /** The customer's e-mail for a sales order; for a purchase order, the vendor's first contact's. */
    private static String recipient(Account account, ObjectNode order, boolean sales) {
        if (sales) {
            ObjectNode customer = account.table("Customer").get(Data.text(order, "custguid"));
            return customer == null ? "" : Data.text(customer, "email");
        }
        for (ObjectNode map : account.table("VendorContactMap").values()) {
            if (!Data.isDeleted(map) && Data.text(map, "vguid").equals(Data.text(order, "vendorguid"))) {
                ObjectNode contact = account.table("Contact").get(Data.text(map, "contactguid"));
                if (contact != null && !Data.text(contact, "email1").isEmpty()) return Data.text(contact, "email1");
            }
        }
        return "";
    }

    private static Reply templateDocument(WebServiceStandIn server, WebServiceStandIn.Call call, boolean sales) {
        if (order(call, sales) == null) return Reply.error("400", "The order is not on the server; sync it first.");
        String[] links = documentLinks(server, call.account, sales, call.arg(sales ? "soguid" : "boguid"), call.arg("templateid"));
        Reply reply = Reply.ok("Document ready.");
        ObjectNode urls = reply.data.putObject(sales ? "salesorderpdfUrlAndHtmlData" : "businessorderpdfUrlAndHtmlData").putObject("pdfUrlAndHtmlData");
        urls.put(sales ? "SalectedPdfURL" : "BusinessOrderPdfURL", links[0]);
        urls.put(sales ? "SalectedHtmlURL" : "BusinessOrderHtmlURL", links[1]);
        return reply;
    }

    /** The latest document made for an order (the callers read one). */
    private static Reply generatedPdf(Account account, boolean sales) {
        ObjectNode latest = null;
        for (ObjectNode generated : account.table("GeneratedPdf" + (sales ? "SalesOrder" : "BusinessOrder")).values()) latest = generated;
        if (latest == null) return Reply.none("No documents were made yet.");
        Reply reply = Reply.ok("Documents.");
        ObjectNode dtpdf = reply.data.putObject(sales ? "salesorderpdflist" : "businessorderpdflist").putObject("dtpdf");
        String prefix = sales ? "SalesOrder" : "BusinessOrder";
        dtpdf.put(prefix + "GUID", Data.text(latest, "guid"));
        dtpdf.put(prefix + "Number", Data.text(latest, "number"));
        dtpdf.put(sales ? "SalesFileName" : "BusinessOrderFileName", Data.text(latest, "file"));
        dtpdf.put(prefix + "PdfURL", Data.text(latest, "url"));
        reply.rowCount = reply.totalRows = 1;
        return reply;
    }

    private static Reply sendOrder(WebServiceStandIn server, WebServiceStandIn.Call call, boolean sales) {
        ObjectNode order = order(call, sales);
        if (order == null) return Reply.error("400", "The order is not on the server; sync it first.");
        if (call.arg("toEmail").isEmpty()) return Reply.error("400", "Enter the email ID to send the order to.");
        String attachment = "true".equalsIgnoreCase(call.arg("isPdfAttched"))
                ? documentLinks(server, call.account, sales, call.arg(sales ? "soguid" : "boguid"), TEMPLATES[0][0])[0] : "";
        StringBuilder body = new StringBuilder(call.arg("note"));
        for (String line : documentLines(call.account, order, sales, TEMPLATES[0][0])) body.append('\n').append(line);
        server.sendMail(call.account.login, call.arg("toEmail"), call.arg("ccEmail"), call.arg("bccEmail"), call.arg("subject"), body.toString(), attachment);
        return Reply.ok("The order was sent to " + call.arg("toEmail") + ".");
    }

    private static Reply page(WebServiceStandIn server, WebServiceStandIn.Call call) {
        String pageId = call.arg("pageid"), name = null;
        for (String[] page : PAGES) if (page[0].equals(pageId)) name = page[1];
        if (name == null) return Reply.error("400", "There is no page " + pageId + ".");
        Account account = call.account;
        ObjectNode args = call.args.deepCopy();
        String title = name;
        String url = server.link("page", query -> Pages.render(server, account, pageId, title, args, query));
        Reply reply = Reply.ok(name + ".");
        ObjectNode info = reply.data.putObject("mobilewebpageinfo");
        info.put("url", url);
        info.put("pagename", name);
        info.put("pageid", pageId);
        return reply;
    }

    /** Transfer orders and quotes, which the server's pages make: open, or transferred / converted. */
    private static Reply serverOrders(WebServiceStandIn.Call call, String target, String wrapper, String row, String status) {
        String wanted = call.arg("manageorderpagestatus");
        boolean ownOnly = "1".equals(call.arg("isSubUser")) || "true".equalsIgnoreCase(call.arg("isSubUser"));
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode order : call.account.table(target).values()) {
            if (!wanted.isEmpty() && !wanted.equalsIgnoreCase(Data.text(order, status))) continue;
            if (ownOnly && !call.arg("subUserId").equals(Data.text(order, "CreatedBy"))) continue;
            ObjectNode copy = order.deepCopy();
            copy.put("rowno", String.valueOf(rows.size() + 1));
            rows.add(copy);
        }
        return UserCommands.rows(rows, wrapper, row, wanted.toLowerCase() + " " + (target.equals("QuoteSale") ? "quotes" : "transfer orders"));
    }

    private static Reply salesPersons(Account account) {
        Reply reply = Reply.ok("Sales persons.");
        ObjectNode person = reply.data.putObject("SalesPersons").putArray("SalesPerson").addObject();
        ObjectNode us = account.user;
        person.put("UserSalesPersonID", account.uid);
        person.put("SalesPersonID", account.uid);
        person.put("SalesPersonGUID", account.uguid);
        person.put("SystemUserID", account.uid);
        person.put("SalesPersonName", (Data.text(us, "fname") + " " + Data.text(us, "lname")).trim());
        person.put("FirstName", Data.text(us, "fname"));
        person.put("MiddleName", Data.text(us, "mname"));
        person.put("LastName", Data.text(us, "lname"));
        person.put("Email1", account.login);
        person.put("Mobile1", Data.text(us, "mobile"));
        person.put("OwnerUserGroupID", account.uid);
        person.put("ActiveStatus", "1");
        person.put("CreatedOn", Data.text(us, "createdon"));
        person.put("CreatedBy", account.uid);
        person.put("ModifiedOn", Data.text(us, "modifiedon"));
        person.put("ModifiedBy", account.uid);
        person.put("VersionNumber", "1");
        reply.rowCount = reply.totalRows = 1;
        return reply;
    }

    static String ftpUrl(WebServiceStandIn server) {
        return "ftp://" + server.ftpHost + (server.ftpPort == 21 ? "" : ":" + server.ftpPort);
    }

    static String folder(Account account) {
        return "backup" + account.uid;
    }

    private static Reply storage(WebServiceStandIn server, Account account) {
        long bytes = 0;
        for (String target : Entities.ALL.keySet()) bytes += account.table(target).toString().length();
        String megabytes = String.format(java.util.Locale.US, "%.2f", bytes / 1048576.0);
        ObjectNode backup = latestBackup(account);
        Reply reply = Reply.ok("Storage.");
        ObjectNode details = reply.data.putObject("storagedetails");
        // "1": the account's database is prepared (PreparedDatabase); a backup is offered instead ("2")
        details.put("storagestatus", backup == null && account.settingsCreated ? "1" : "2");
        details.put("megabytesused", megabytes);
        details.put("message", "Your account holds " + megabytes + " MB on the server. " + (backup == null
                ? "Download a database backup instead of the records?"
                : "Restore the database backup of " + Data.text(backup, "createdon") + " instead of downloading the records?"));
        details.put("ddate", server.clock.now());
        return reply;
    }

    private static ObjectNode latestBackup(Account account) {
        ObjectNode latest = null;
        for (ObjectNode backup : account.table("DatabaseBackup").values()) latest = backup;
        return latest;
    }

    private static Reply databaseFtpUrl(WebServiceStandIn server, Account account) throws Exception {
        ObjectNode backup = latestBackup(account);
        if (backup == null && account.settingsCreated) return preparedDatabase(server, account);
        if (backup == null) return Reply.error("400", "No database backup was exported from this account yet. ");
        Reply reply = Reply.ok("Database backup.");
        ObjectNode details = reply.data.putObject("dbftpdetails");
        details.put("createdon", Data.text(backup, "createdon"));
        details.put("ddate", Data.text(backup, "ddate"));
        details.put("dbfilename", Data.text(backup, "filename"));
        boolean here = server.keepsBackups();
        details.put("isftpurl", here ? "false" : "true");
        details.put("ftpserverurl", ftpUrl(server));
        if (here) {
            // kept here: a link that serves the zip the device uploaded, when it is fetched
            java.io.File zip = new java.io.File(server.backups, folder(account) + "/" + Data.text(backup, "filename"));
            details.put("dbftpurl", server.link("backup", query -> {
                try {
                    return zip.isFile() ? new Files.Content("application/zip", java.nio.file.Files.readAllBytes(zip.toPath())) : null;
                } catch (java.io.IOException unreadable) {
                    return null;
                }
            }));
        } else {
            // The app connects to ftpserverurl and takes the file's path from dbftpurl by cutting the
            // public host's prefix off it (UserSettings' GetDatabaseFtpUrl task).
            details.put("dbftpurl", "ftp://ftp.stockserver.example/" + folder(account) + "/" + Data.text(backup, "filename"));
        }
        details.put("ftpusername", server.ftpUser);
        details.put("ftppwd", EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(server.ftpPassword, WebServiceStandIn.FTP_PASSWORD_KEY)));
        return reply;
    }

    /** The account's prepared database, made now, offered for download as a link on this server. */
    private static Reply preparedDatabase(WebServiceStandIn server, Account account) throws Exception {
        byte[] zip = PreparedDatabase.zip(server, account);
        Reply reply = Reply.ok("Prepared database.");
        ObjectNode details = reply.data.putObject("dbftpdetails");
        details.put("createdon", server.clock.now());
        details.put("ddate", server.clock.now());
        details.put("dbfilename", "GoodsOrder.zip");
        details.put("isftpurl", "false");
        details.put("dbftpurl", server.link("database", query -> new Files.Content("application/zip", zip)));
        return reply;
    }

    /**
     * The display settings a new business unit starts with, in the document the app's ReadWriteXml
     * reads and writes: filters kept across sessions, and for each list page its name, filters
     * saved, 5 rows a page (the lists' own page size), no sorting and no filter yet.
     */
    static void defaultDisplaySettings(Data data, String buguid) {
        StringBuilder xml = new StringBuilder("<DisplaySettings><FilterOption><ID>3</ID><Value>Across Sessions</Value></FilterOption><Pages>");
        for (String[] page : LIST_PAGES) {
            xml.append("<Page PageID=\"").append(page[0]).append("\"><PageName>").append(page[1]).append("</PageName><SaveFilter>1</SaveFilter>")
                    .append("<Paging><PageSize>5</PageSize></Paging><Sorting></Sorting><Filter></Filter></Page>");
        }
        ObjectNode args = WebServiceStandIn.JSON.createObjectNode();
        args.put("dsxmlhexstring", Images.hex(xml.append("</Pages></DisplaySettings>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        args.put("buguid", buguid);
        data.store(DISPLAY_SETTINGS, args, buguid);
    }

    private static Reply displaySettings(WebServiceStandIn server, WebServiceStandIn.Call call) {
        Data data = new Data(server, call.account);
        String buguid = call.arg("buguid").isEmpty() ? data.setting("BusinessUnitGUID") : call.arg("buguid");
        ObjectNode stored = data.live("DisplaySettings", buguid);
        if (stored == null) return Reply.none("No display settings were saved.");
        Account account = call.account;
        Reply reply = Reply.ok("Display settings.");
        ObjectNode settings = reply.data.putObject("displaysettings");
        byte[] xml = Images.hex(Data.text(stored, "dsxmlhexstring"));
        settings.put("fileobjectid", Data.text(stored, "storedfileid"));
        settings.put("fileobjecttypeid", "10");
        settings.put("storedfileid", Data.text(stored, "storedfileid"));
        settings.put("storedfileguid", Reference.guid("display" + buguid));
        settings.put("storedfiletypeid", "10");
        settings.put("fileurl", server.link("settings", query ->
                new Files.Content("text/xml", Images.hex(Data.text(account.table("DisplaySettings").get(buguid), "dsxmlhexstring")))));
        settings.put("filename", "DisplaySettings.xml");
        settings.put("fileextn", ".xml");
        settings.put("mimetype", "text/xml");
        settings.put("contentlength", String.valueOf(xml.length));
        settings.put("addedby", Data.text(stored, "createdby"));
        settings.put("addedon", Data.text(stored, "createdon"));
        settings.put("modifiedby", Data.text(stored, "modifiedby"));
        settings.put("modifiedon", Data.text(stored, "modifiedon"));
        return reply;
    }

    /** "0" (ask the user to sync) when records changed on the server after the device's last sync. */
    private static Reply syncPrompt(WebServiceStandIn server, WebServiceStandIn.Call call) {
        String since = call.arg("lastsyncdatetimeutc");
        int changed = 0;
        for (String target : Entities.ALL.keySet()) {
            for (ObjectNode record : call.account.table(target).values()) if (Data.text(record, "ddate").compareTo(since) > 0) changed++;
        }
        Reply reply = Reply.ok("Sync status.");
        ObjectNode status = reply.data.putObject("devicelastsyncstatus");
        status.put("devicelastsyncdatetimeutc", since);
        status.put("servicecallinstantdatetimeutc", server.clock.now());
        status.put("devicesyncallpromptduration", "0");
        status.put("diffinmins", String.valueOf(minutesBetween(since, server.clock.now())));
        status.put("lastsyncstatus", changed > 0 ? "0" : "1");
        status.put("syncstatusmsg", changed > 0 ? changed + " records changed on the server since your last sync. Sync now?" : "Your data is up to date.");
        return reply;
    }

    private static long minutesBetween(String from, String to) {
        try {
            java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            return java.time.Duration.between(java.time.LocalDateTime.parse(from, format), java.time.LocalDateTime.parse(to, format)).toMinutes();
        } catch (RuntimeException unreadable) {
            return 0;
        }
    }
}
