/*
 * Part of the stand-in for the app's web service (tests and the start command only): the
 * entities the app saves and downloads. Field names come from the app's request builders
 * (WebService*: the Args keys) and its readers (the models of com.cyreto.webservices and
 * InsertData: the names a list row carries); where nothing else names a field, the Args key is
 * kept.
 */
package com.cyreto.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Entities {
    static final Map<String, Entity> ALL = new LinkedHashMap<>();

    static final Entity ORGANIZATION = add(new Entity("Organization", "Orgs", "Org", "orgguid", "orgid"));
    static final Entity BUSINESS_UNIT = add(new Entity("BusinessUnit", "bus", "bu", "buguid", "buid"));
    static final Entity INVENTORY = add(new Entity("Inventory", "invs", "inv", "invguid", "invid"));
    static final Entity SIGNATURE_SETTINGS = add(new Entity("SignatureSettings", "sign", "sgn", "signid", "signid"));
    static final Entity DEVICE_FILTERS = add(new Entity("DeviceFilterSettings", "dfs", "df", "dfsid", "dfsid"));

    static final Entity ADDRESS = add(new Entity("Address", "addr", "ad", "addrguid", "addrid")
            .keys("aguid", "aguid", "aguid").echo("address")
            .rename("aguid:addrguid atypeid:addrtypeid objid:addrobjid objguid:addrobjguid objtypeid:addrobjtypeid otrstate:statename")
            .onEcho((data, copy) -> {
                copy.put("aid", Data.text(copy, "addrid"));
                copy.put("aguid", Data.text(copy, "addrguid"));
                copy.putArray("addr").add(data.find("Address", Data.text(copy, "addrguid")).deepCopy());
            }));

    static final Entity CUSTOMER = add(new Entity("Customer", "customers", "customer", "cguid", "cid")
            .keys("cguid", "cguid", "cguidlist").echo("customer")
            .onList((data, copy) -> {
                addressInto(data, copy, "billaddguid", "billaddid", "billingaddress");
                addressInto(data, copy, "shipaddguid", "shipaddid", "shippingaddress");
            }));

    static final Entity CONTACT_TYPE = add(new Entity("ContactType", "cts", "ctype", "ctguid", "ctid").echo("ctype")
            .onSave((data, args, record) -> record.put("userid", data.account.uid)));

    static final Entity CONTACT = add(new Entity("Contact", "contacts", "contact", "cguid", "cid").echo("contact")
            .rename("cfname:fname cmname:mname clname:lname cdesc:desc cjobtitle:title cphone1:phone1 cphone1ext:phone1ext "
                    + "cphone2:phone2 cphone2ext:phone2ext cmobile1:mobile1 cmobile2:mobile2 cfax:fax cemail1:email1 "
                    + "cemail2:email2 ctguid:typeguid")
            .onSave((data, args, record) -> {
                record.put("cname", (Data.text(record, "fname") + " " + Data.text(record, "lname")).trim());
                record.put("userid", data.account.uid);
            }));

    static final Entity VENDOR_CATEGORY = add(new Entity("VendorCategory", "vcs", "vc", "vcguid", "vcid").echo("vc")
            .onSave((data, args, record) -> record.put("userid", data.account.uid)));

    static final Entity VENDOR_CONTACT_MAP = add(new Entity("VendorContactMap", "vcms", "vcm", "vcmguid", "vcmid").echo("vcm")
            .rename("cguid:contactguid")
            .onSave((data, args, record) -> {
                ObjectNode vendor = data.find("Vendor", Data.text(record, "vguid"));
                ObjectNode contact = data.find("Contact", Data.text(record, "contactguid"));
                record.put("vid", vendor == null ? "" : Data.text(vendor, "vid"));
                record.put("contactid", contact == null ? "" : Data.text(contact, "cid"));
            }));

    static final Entity VENDOR = add(new Entity("Vendor", "vendors", "vendor", "vendorguid", "vid")
            .keys("vguid", "vguid", "vguidlist").echo("vendor")
            .rename("vname:name vdesc:desc")
            .onSave(Entities::vendorParts)
            .onList(Entities::vendorJoins));

    static final Entity CATEGORY = add(new Entity("Category", "cat", "ct", "cguid", "cid")
            .keys("cguid", "cguid", "cguidlist").echo("category")
            .rename("cdesc:desc")
            .onSave((data, args, record) -> {
                record.put("usrid", data.account.uid);
                record.put("clbl", "1");
                record.put("seq", Data.text(record, "cid"));
                record.put("issysdefine", "0");
                record.put("storagety", "1");
                ObjectNode image = Data.items(args, "images", "image").stream().findFirst().orElse(args);
                if (!Data.text(image, "imgdata").isEmpty()) {
                    ObjectNode file = Images.save(data, Data.text(record, "cguid"), Data.text(record, "cguid"), image);
                    record.put("imgurl", Data.text(file, "imgurl"));
                    record.put("imgextn", Data.text(file, "imgextn"));
                }
            }));

    static final Entity PRODUCT_CATEGORY_MAP = add(new Entity("ProductCategoryMap", "pcms", "pcm", "pcmguid", "pcmid")
            .echo("pcm").rename("cguid:categoryguid")
            .onSave((data, args, record) -> record.put("isdefault", Data.text(record, "isdefault").isEmpty() ? "0" : Data.text(record, "isdefault"))));

    static final Entity PRODUCT = add(new Entity("Product", "pds", "pd", "pguid", "pid").echo("product")
            .onSave(Entities::productParts)
            .onList((data, copy) -> {
                ArrayNode maps = copy.putObject("pcms").putArray("pcm");
                // retired maps too (activestatus 0), so that a download retires them on the device
                for (ObjectNode map : data.table("ProductCategoryMap").values())
                    if (Data.text(copy, "pguid").equals(Data.text(map, "pguid"))) maps.add(map.deepCopy());
                ArrayNode images = copy.putArray("sf");
                for (ObjectNode image : data.where("StoredFile", "pguid", Data.text(copy, "pguid"))) images.add(Images.row(image));
            }));

    static final Entity TRANSACTION_LOG = add(new Entity("TransactionLog", "translogs", "translog", "translogguid", "translogid")
            .rename("issalebyinv:issalebyinventory pguid:productguid soguid:salesorderguid")
            .onSave((data, args, record) -> {
                record.put("transbyuserid", data.account.uid);
                ObjectNode unit = data.server.reference.unit(Data.text(record, "unitguid"));
                if (unit != null) record.put("unitid", Data.text(unit, "uid"));
            }));

    static final Entity INVENTORY_ITEMS = add(new Entity("InventoryItems", "invitems", "invitem", "invitemguid", "invitemid")
            .recordsAt("invitems", "invitem", "invitems", "invitem").echo("inventoryitem")
            .rename("invitemlotno:lotno")
            .onList((data, copy) -> {
                ArrayNode logs = copy.putObject("transactions").putArray("translog");
                for (ObjectNode log : data.where("TransactionLog", "invitemguid", Data.text(copy, "invitemguid"))) logs.add(log.deepCopy());
            }));

    static final Entity SALES_ORDER = add(new Entity("SalesOrder", "sod", "so", "soguid", "soid").echo("salesorder")
            .rename("usersoid:usrsoid orderno:odrno currodrstaid:currodrstatusid couname:courname trckno:tracknumb "
                    + "invguid:inventoryguid prioritycode:pricode sonote:note custins:custinst totamtpay:totamtpayble "
                    + "totdiscamt:totdisamt discper:dispersent totsalestax:totsaletax totsalestaxper:totsaletaxpercent "
                    + "totsvctax:totservtax totsvctaxper:totservtaxpercent othertax:othrtax othertaxper:othertaxpercent "
                    + "othertaxlabel:othrtaxlbl totaltax:tottax totdelivfee:totdelfee billtoaddguid:billaddrguid "
                    + "shiptoaddguid:shipaddrguid exptddelivon:expctdelon actualdelivon:actualdelon saleusinginv:saleinvent")
            .onSave(Entities::salesOrderLines)
            .onList((data, copy) -> {
                copy.set("sols", copy.path("solineitems").deepCopy());
                ObjectNode location = data.find("Inventory", Data.text(copy, "inventoryguid"));
                if (location != null) copy.put("location", Data.text(location, "name"));
                ObjectNode customer = data.find("Customer", Data.text(copy, "custguid"));
                if (customer != null) {
                    copy.put("custName", Data.text(customer, "fullname"));
                    copy.put("fname", Data.text(customer, "fname"));
                    copy.put("lname", Data.text(customer, "lname"));
                }
            }));

    static final Entity ORDER_STATUS_LOG = add(new Entity("OrderStatusLog", "orderstatuslog", "statuslogs", "oslguid", "oslid")
            .recordsAt("orderstatuslogs", "orderstatuslog", "orderstatuslog", "statuslogs"));

    static final Entity PAYMENT = add(new Entity("Payment", "pays", "pay", "payguid", "payid").echo("payment")
            .rename("paytypeid:paytype paynote:note payrefno:refno payamt:amt payenmapguid:pemguid soguid:pementguid "
                    + "enttypeid:pementtypeid isfullpay:pemisfullpay")
            .onSave((data, args, record) -> {
                ObjectNode order = data.find("SalesOrder", Data.text(record, "pementguid"));
                record.put("pementid", order == null ? "" : Data.text(order, "soid"));
                record.put("pemid", Data.text(record, "payid"));
                record.put("pempayid", Data.text(record, "payid"));
                record.put("pempayguid", Data.text(record, "payguid"));
                record.put("pemamt", Data.text(record, "amt"));
                for (String[] pair : new String[][] {{"paycreby", "createdby"}, {"paycreon", "createdon"}, {"paymodby", "modifiedby"},
                        {"paymodon", "modifiedon"}, {"pemcreatedby", "createdby"}, {"pemcreatedon", "createdon"},
                        {"pemmodifiedby", "modifiedby"}, {"pemmodifiedon", "modifiedon"}, {"payactivestatus", "activestatus"},
                        {"pemactivestatus", "activestatus"}}) {
                    record.put(pair[0], Data.text(record, pair[1]));
                }
            }));

    static final Entity BUSINESS_ORDER = add(new Entity("BusinessOrder", "bos", "bo", "boguid", "boid").echo("purchaseorder")
            .rename("userboid:usrboid orderno:odrno prioritycode:priocode currorderstatusid:currstatusid ordernote:note "
                    + "totalorderamount:totorderamt totdiscountamt:totdisamt discountpercent:disper totdeliveryfee:totdelfee "
                    + "totsaletax:totsaltx totsertax:totservicetax othrtax:othtax othrtaxlbl:othtaxlbl billaddrguid:billtoaddrguid "
                    + "shipaddrguid:shiptoaddrguid reqdeliveryon:reqdelon ordercloseon:orderclosedon saletaxpercent:saltxper "
                    + "sertaxpercent:servicetaxper othrtaxpercent:othtaxper")
            .onSave(Entities::businessOrderLines)
            .onList((data, copy) -> {
                copy.set("bols", copy.path("bolineitems").deepCopy());
                copy.set("bovcms", copy.path("bovendorcontactmaps").deepCopy());
                ObjectNode location = data.find("Inventory", Data.text(copy, "invguid"));
                if (location != null) copy.put("location", Data.text(location, "name"));
                ObjectNode vendor = data.find("Vendor", Data.text(copy, "vendorguid"));
                if (vendor != null) copy.put("vendorid", Data.text(vendor, "vid"));
            }));

    /** A signature's image is served at sgncappath, which the app appends to the server's base URL. */
    static final Entity SIGNATURE_CAPTURES = add(new Entity("SignatureCaptures", "signcap", "sgncap", "sgncapguid", "sgncapid").echo("sgncap")
            .onSave((data, args, record) -> {
                if (!Data.text(record, "sgncapimage").isEmpty()) record.put("sgncappath", "\\files\\signature\\" + Data.text(record, "sgncapguid") + ".png");
            }));
    static final Entity DOCUMENTS = add(new Entity("Documents", "docs", "doc", "docguid", "docid").echo("doc"));
    static final Entity ERROR_LOG = add(new Entity("ErrorLog", "errorlogs", "errorlog", "elguid", "elid")
            .recordsAt("errorlogs", "errorlog", "errorlogs", "errorlog"));

    private Entities() {
    }

    private static Entity add(Entity entity) {
        ALL.put(entity.target, entity);
        return entity;
    }

    /** Puts the address the record names into it: its id, and the address under box.addr. */
    private static void addressInto(Data data, ObjectNode copy, String guidField, String idField, String box) {
        ObjectNode address = data.find("Address", Data.text(copy, guidField));
        if (address == null) return;
        copy.put(idField, Data.text(address, "addrid"));
        copy.putObject(box).putArray("addr").add(address.deepCopy());
    }

    /** syncAllVendor nests the vendor's category, contacts (with their types) and address. */
    private static void vendorParts(Data data, ObjectNode args, ObjectNode record) {
        String vguid = Data.text(record, "vguid");
        if (vguid.isEmpty()) record.put("vguid", vguid = Data.text(record, "vendorguid"));
        JsonNode vcat = args.path("vcat");
        record.put("vcatguid", Data.text(vcat, "vcatguid"));
        if (!Data.text(vcat, "vcatguid").isEmpty() && data.find("VendorCategory", Data.text(vcat, "vcatguid")) == null) {
            ObjectNode category = WebServiceStandIn.JSON.createObjectNode();
            category.put("vcname", Data.text(vcat, "vcname"));
            category.put("desc", Data.text(vcat, "desc"));
            data.store(VENDOR_CATEGORY, category, Data.text(vcat, "vcatguid"));
        }
        data.table("Vendor").put(Data.text(record, "vendorguid"), record);
        for (ObjectNode map : Data.items(args, "vcmaps", "vcmap")) {
            JsonNode cont = map.path("cont");
            if (cont.isObject() && !Data.text(cont, "cguid").isEmpty()) {
                JsonNode type = cont.path("ctype");
                if (type.isObject() && !Data.text(type, "ctguid").isEmpty() && data.find("ContactType", Data.text(type, "ctguid")) == null) {
                    data.store(CONTACT_TYPE, (ObjectNode) type, Data.text(type, "ctguid"));
                }
                data.store(CONTACT, (ObjectNode) cont, Data.text(cont, "cguid"));
            }
            if (!Data.text(map, "vcmguid").isEmpty()) {
                ObjectNode link = WebServiceStandIn.JSON.createObjectNode();
                link.put("vguid", vguid);
                link.put("cguid", Data.text(cont, "cguid"));
                data.store(VENDOR_CONTACT_MAP, link, Data.text(map, "vcmguid"));
            }
        }
        JsonNode vaddr = args.path("vaddr");
        record.put("vaddrguid", Data.text(vaddr, "aguid"));
        if (vaddr.isObject() && !Data.text(vaddr, "aguid").isEmpty()) data.store(ADDRESS, (ObjectNode) vaddr, Data.text(vaddr, "aguid"));
    }

    /** A vendor row carries its category, address and contact maps (each map with its contact). */
    private static void vendorJoins(Data data, ObjectNode copy) {
        ObjectNode category = data.find("VendorCategory", Data.text(copy, "vcatguid"));
        if (category != null) {
            copy.put("vcatname", Data.text(category, "vcname"));
            copy.put("catid", Data.text(category, "vcid"));
            copy.putObject("vendorcategory").putArray("vc").add(category.deepCopy());
            ObjectNode vcat = copy.putArray("vcat").addObject();
            for (String field : new String[] {"vcguid", "vcid", "ddate", "activestatus"}) vcat.put(field, Data.text(category, field));
        }
        ObjectNode address = data.find("Address", Data.text(copy, "vaddrguid"));
        if (address != null) {
            copy.put("addrid", Data.text(address, "addrid"));
            ObjectNode box = copy.putObject("address");
            box.put("aid", Data.text(address, "addrid"));
            box.put("aguid", Data.text(address, "addrguid"));
            box.put("ddate", Data.text(address, "ddate"));
            box.put("activestatus", Data.text(address, "activestatus"));
            box.putArray("addr").add(address.deepCopy());
        }
        ArrayNode vcm = copy.putObject("vendorcontactmaps").putArray("vcm");
        ArrayNode vcmap = copy.putObject("vcmaps").putArray("vcmap");
        for (ObjectNode map : data.where("VendorContactMap", "vguid", Data.text(copy, "vguid"))) {
            ObjectNode contact = data.find("Contact", Data.text(map, "contactguid"));
            ObjectNode cont = contact == null ? WebServiceStandIn.JSON.createObjectNode() : contact.deepCopy();
            ObjectNode type = contact == null ? null : data.find("ContactType", Data.text(contact, "typeguid"));
            if (type != null) {
                cont.put("ctname", Data.text(type, "ctname"));
                cont.put("ctdesc", Data.text(type, "desc"));
            }
            ObjectNode row = map.deepCopy();
            row.put("vid", Data.text(copy, "vid"));
            row.putObject("contact").putArray("cont").add(cont);
            vcm.add(row);
            ObjectNode entry = vcmap.addObject();
            for (String field : new String[] {"vcmid", "vcmguid", "ddate", "activestatus"}) entry.put(field, Data.text(map, field));
            entry.set("cont", cont.deepCopy());
        }
    }

    /** Save_V2 and the product's other saves: unit maps, categories and category maps. */
    static void productParts(Data data, ObjectNode args, ObjectNode record) {
        String pguid = Data.text(record, "pguid");
        java.util.Set<String> units = new java.util.HashSet<>();
        for (ObjectNode map : Data.items(args, "unitmaps", "unitmap")) {
            String uguid = Data.text(map, "uguid");
            String key = Data.text(map, "pumguid").isEmpty() ? Reference.guid(pguid + uguid) : Data.text(map, "pumguid");
            ObjectNode pum = data.child(record, "pums", "pum", "pumguid", key, "ProductUnitMap", "pumid");
            Data.copy(map, pum, java.util.Collections.emptyMap());
            pum.put("pumguid", key);
            pum.put("pguid", pguid);
            units.add(key);
        }
        for (ObjectNode category : Data.items(args, "categories", "category")) {
            String cguid = Data.text(category, "cguid");
            if (cguid.isEmpty()) continue;
            if (data.find("Category", cguid) == null) data.store(CATEGORY, category, cguid);
            if (data.where("ProductCategoryMap", "pguid", pguid).stream().noneMatch(m -> cguid.equals(Data.text(m, "categoryguid")))) {
                ObjectNode map = WebServiceStandIn.JSON.createObjectNode();
                map.put("pguid", pguid);
                map.put("categoryguid", cguid);
                map.put("isdefault", Data.text(category, "isdefault"));
                data.store(PRODUCT_CATEGORY_MAP, map, Reference.guid(pguid + cguid));
            }
        }
        java.util.Set<String> sent = new java.util.HashSet<>();
        for (ObjectNode map : Data.items(args, "productcategorymaps", "productcategorymap")) {
            if (!Data.text(map, "pcmguid").isEmpty()) data.store(PRODUCT_CATEGORY_MAP, map, Data.text(map, "pcmguid"));
            sent.add(Data.text(map, "pcmguid"));
        }
        // the product's maps the device no longer sends (a category removed, a map saved under a new GUID) are deleted
        if (args.has("productcategorymaps")) for (ObjectNode map : data.where("ProductCategoryMap", "pguid", pguid))
            if (!sent.contains(Data.text(map, "pcmguid"))) data.delete(map);
        // and so are its unit maps the device no longer sends (it deletes them when the unit changes)
        if (args.has("productcategorymaps")) for (JsonNode pum : record.path("pums").path("pum"))
            if (!units.contains(Data.text(pum, "pumguid")) && !Data.isDeleted((ObjectNode) pum)) data.delete((ObjectNode) pum);
    }

    /** Save_V4/V5: the order's lines, each with its user transaction and inventory-item maps. */
    private static void salesOrderLines(Data data, ObjectNode args, ObjectNode record) {
        record.put("salepersonid", Data.text(record, "salespersonid"));
        record.put("customerInstruction", Data.text(record, "custinst"));
        record.put("usrid", Data.text(record, "createdby"));
        Map<String, String> lineNames = renames("usrsolid:usolid pdguid:prodguid curritemodrstaid:curritmordrstatusid isclosed:isclose "
                + "cfactorfromtransunit:confactfromtransunitid discamt:disamt discper:dispercent reqdelivon:reqdelon "
                + "odrshipdate:ordrshipdate qtybackodrd:qtybackorder qtycancelled:qtycancel shiptoaddguid:shiptoaddrguid "
                + "saleusinginv:saleinventory solusertransguid:solutguid shiptocontname:shiptocontactname");
        Map<String, String> transNames = renames("transunitpurprice:utpurprice transtotpurprice:totpurprice "
                + "transunitsaleprice:utsaleprice transtotsaleprice:totsaleprice transqtysold:qtysold transqtyship:qtyshipped "
                + "transqtybckord:qtybackordered transqtycan:qtycancelled transdisamt:discamt transdisper:discpercent");
        String soguid = Data.text(record, "soguid");
        for (ObjectNode item : Data.items(args, "salesorderlineitems", "lineitem")) {
            String solguid = Data.text(item, "solguid");
            if (solguid.isEmpty()) continue;
            ObjectNode line = data.child(record, "solineitems", "sol", "solguid", solguid, "SalesOrderLineItems", "solid");
            Data.copy(item, line, lineNames);
            line.put("soguid", soguid);
            ObjectNode product = data.find("Product", Data.text(line, "prodguid"));
            if (product != null) line.put("prodno", Data.text(product, "pno"));
            JsonNode trans = item.path("solusertrans");
            if (trans.isObject() && !Data.text(line, "solutguid").isEmpty()) {
                ObjectNode solut = data.child(line, "solineitemusertrans", "solut", "solutguid", Data.text(line, "solutguid"),
                        "SalesOrderLineItemUserTrans", "solutid");
                Data.copy((ObjectNode) trans, solut, transNames);
                solut.put("tranutguid", Data.text(line, "transunitguid"));
                solut.put("salesOrderLineItemGUID", solguid);
                line.put("solutid", Data.text(solut, "solutid"));
            }
            List<ObjectNode> maps = Data.items(item, "solinvitemmaps", "solinvitemmap");
            // the line's maps the device no longer sends (it makes new ones when the line is edited) give their stock back
            ObjectNode unsent = WebServiceStandIn.JSON.createObjectNode();
            ArrayNode stale = unsent.putObject("solinvitemsmaps").putArray("soliimap");
            for (JsonNode held : line.path("solinvitemsmaps").path("soliimap"))
                if (maps.stream().noneMatch(m -> Data.text(m, "solinvitemmapguid").equals(Data.text(held, "solinvitemmapguid")))) stale.add(held);
            DataCommands.moveStock(data, unsent, false);
            double rest = Data.amount(Data.text(line, "qtysold")) - Data.amount(Data.text(line, "qtybackorder"));
            for (ObjectNode map : maps) {
                String mapGuid = Data.text(map, "solinvitemmapguid");
                if (mapGuid.isEmpty()) continue;
                ObjectNode soliimap = data.child(line, "solinvitemsmaps", "soliimap", "solinvitemmapguid", mapGuid,
                        "SalesOrderLineItemInvItemMap", "solinvitemmapid");
                String held = Data.text(soliimap, "qtysold");
                Data.copy(map, soliimap, java.util.Collections.emptyMap());
                soliimap.put("solid", Data.text(line, "solid"));
                soliimap.put("soid", Data.text(record, "soid"));
                // The map's qtysold is the item's whole sold quantity on the device. What this line
                // takes of the item (qtytaken, to be given back or shipped) is that less what the
                // item's other maps hold, the last map taking what is left of the line's quantity
                // from stock, never below 0 nor above it; the item then holds what its maps take.
                ObjectNode stock = data.live("InventoryItems", Data.text(map, "invitemguid"));
                if (stock != null && !Data.text(map, "qtysold").isEmpty() && !held.equals(Data.text(map, "qtysold"))) {
                    double others = heldByOthers(data, record, soliimap);
                    double taken = map == maps.get(maps.size() - 1) ? rest : Data.amount(Data.text(map, "qtysold")) - others;
                    soliimap.put("qtytaken", Data.amount(Math.max(0, Math.min(rest, taken))));
                    stock.put("qtysold", Data.amount(others + Data.amount(Data.text(soliimap, "qtytaken"))));
                    data.touch(stock);
                }
                rest -= Data.amount(Data.text(soliimap, "qtytaken"));
            }
            // a cancelled order gives its stock back
            if ("4".equals(Data.text(record, "currodrstatusid"))) DataCommands.moveStock(data, line, false);
        }
    }

    /** What the maps of the account's sales orders (this order's too) other than this one hold of its item. */
    private static double heldByOthers(Data data, ObjectNode order, ObjectNode soliimap) {
        List<ObjectNode> orders = new ArrayList<>(data.table("SalesOrder").values());
        if (data.find("SalesOrder", Data.text(order, "soguid")) != order) orders.add(order);
        double held = 0;
        for (ObjectNode each : orders)
            for (JsonNode line : each.path("solineitems").path("sol"))
                for (JsonNode map : line.path("solinvitemsmaps").path("soliimap"))
                    if (map != soliimap && Data.text(map, "invitemguid").equals(Data.text(soliimap, "invitemguid"))) held += Data.amount(Data.text(map, "qtytaken"));
        return held;
    }

    /** Save_V1: the order's line (with its user transaction) and its vendor contact maps. */
    private static void businessOrderLines(Data data, ObjectNode args, ObjectNode record) {
        record.put("inventoryguid", Data.text(record, "invguid"));
        record.put("usrid", Data.text(record, "createdby"));
        Map<String, String> lineNames = renames("bolineitemguid:bolguid usrbolineitemid:ubolid productguid:prodguid "
                + "cfactorfromtransunit:confactfromtransunitid curritmstatusid:curritmodrstatusid qtyordered:qtyorder "
                + "reqdeliveryon:reqdelon orderfulfillon:odrfulfillon unitpurpriceonorder:unitpurpriceonodr "
                + "unitpurpriceonfulfill:unitpurpriceonful totpurpriceonorder:totpurpriceonodr "
                + "totpurpriceonfulfill:totpurpriceonful orderitemnote:odritmnote");
        Map<String, String> transNames = renames("transqtycancel:transqtycancelled transqtyfulfill:transqtyfulfilled "
                + "transunitpurpriceonorder:transunitpurpriceonodr transunitpurpriceonfulfill:transunitpurpriceonful "
                + "transtotpurpriceonorder:transtotpurpriceonodr transtotpurpriceonfulfill:transtotpurpriceonful");
        String boguid = Data.text(record, "boguid");
        for (ObjectNode item : Data.items(args, "bolineitems", "bolineitem")) {
            String bolguid = Data.text(item, "bolineitemguid");
            if (bolguid.isEmpty()) continue;
            ObjectNode line = data.child(record, "bolineitems", "bol", "bolguid", bolguid, "BusinessOrderLineItems", "bolid");
            Data.copy(item, line, lineNames);
            line.put("boguid", boguid);
            JsonNode sent = item.path("bolineitemusertrans");
            if (sent.isObject() && !Data.text(sent, "bolutguid").isEmpty()) {
                ObjectNode trans = (ObjectNode) sent;
                ObjectNode bolut = data.child(line, "bolineitemusertrans", "bolut", "bolutguid", Data.text(trans, "bolutguid"),
                        "BusinessOrderLineItemUserTrans", "bolutid");
                Data.copy(trans, bolut, transNames);
                bolut.put("transunitguid", Data.text(line, "transunitguid"));
                bolut.put("transActiveStatus", "1");
                bolut.put("transcreatedon", Data.text(bolut, "createdon"));
                bolut.put("transcreatedby", Data.text(bolut, "createdby"));
                bolut.put("transmodifiedon", Data.text(bolut, "modifiedon"));
                bolut.put("transmodifiedby", Data.text(bolut, "modifiedby"));
                line.put("transunitid", Data.text(bolut, "bolutid"));
            }
        }
        java.util.Set<String> sent = new java.util.HashSet<>();
        for (ObjectNode map : Data.items(args, "vendorcontactmaps", "vendorcontactmap")) {
            String bovcmguid = Data.text(map, "bovcmguid");
            if (bovcmguid.isEmpty()) continue;
            ObjectNode bovcm = data.child(record, "bovendorcontactmaps", "bovcm", "bovcmguid", bovcmguid,
                    "BusinessOrderVendorContactMap", "bovcmid");
            bovcm.put("boguid", boguid);
            bovcm.put("vguid", Data.text(record, "vendorguid"));
            bovcm.put("contactguid", Data.text(map, "cguid"));
            sent.add(bovcmguid);
        }
        // the order's maps the device no longer sends (it sends only the live ones) are retired
        if (args.has("vendorcontactmaps")) for (JsonNode bovcm : record.path("bovendorcontactmaps").path("bovcm"))
            if (!sent.contains(Data.text(bovcm, "bovcmguid")) && !Data.isDeleted((ObjectNode) bovcm)) data.delete((ObjectNode) bovcm);
    }

    static Map<String, String> renames(String pairs) {
        return new Entity("", "", "", "", "").rename(pairs).renames;
    }
}
