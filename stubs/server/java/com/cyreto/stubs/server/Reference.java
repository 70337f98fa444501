/*
 * Part of the stand-in for the app's web service (tests and the start command only): the
 * reference lists the server holds for every account: units and their conversions, time zones,
 * currencies, countries, the help files, the plans, the role types and what a role hides. Time zones are read
 * from the JDK, currencies and countries from the app's own tables (the database the build makes from
 * src/main/sql/schema.sql); units carry their factor to a base unit, and conversions are worked out
 * from those factors.
 */
package com.cyreto.stubs.server;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class Reference {
    private static final String SINCE = "2020-01-01 00:00:00";

    /** Unit types: 1 Metric, 2 English (the app's UnitType rows). Each unit: type, name, full name, measure, factor to the measure's base. */
    private static final Object[][] UNITS = {
            {1, "ea", "Each", "count", 1.0}, {1, "g", "Gram", "mass", 1.0}, {1, "kg", "Kilogram", "mass", 1000.0},
            {1, "l", "Litre", "volume", 1.0}, {1, "m", "Metre", "length", 1.0},
            {2, "ea", "Each", "count", 1.0}, {2, "dz", "Dozen", "count", 12.0}, {2, "oz", "Ounce", "mass", 28.349523125},
            {2, "lb", "Pound", "mass", 453.59237}, {2, "gal", "Gallon", "volume", 3.785411784}, {2, "ft", "Foot", "length", 0.3048}};
    /** The first unit of each type is its default (unit 6, Each, is the app's default). */
    private static final int[] DEFAULT_UNITS = {1, 6};
    static final String[] HELP_SECTIONS = {"About.htm", "AddEditCustomer", "AddEditPurchaseOrder", "AddEditSalesOrder", "AddEditVendor",
            "AllTransactions", "AvailableStock", "AvailableStockEntries", "Category", "ClosedOrders", "ClosedSalesOrders",
            "ForgotPassword", "FulfillPurchaseOrder", "GeneralSettings", "HelpFileNotAvailable", "Inventory",
            "InventoryReports", "LowStockReport", "Products", "ProfitAndLoss", "PurchaseOrders", "Registration",
            "SalesOrder", "ServerSettings", "TermsAndConditions.htm", "Utility", "Vendors"};
    /** Role types by RoleTypeID, as the app names them (UserProfile); an account's owner is a Business Owner. */
    static final String[] ROLE_TYPES = {"Super Admin", "Admin", "Manager", "Business Owner", "Business Admin",
            "Business Manager", "Sales Executive", "Vendor"};
    static final String OWNER_ROLE = "4";
    /** Per role type, the dashboard tiles (permission objects) it hides (RoleDetails, PermissionTypeID 8): a Sales Executive has no Quick Purchase, Reports or Utility. */
    static final String[][] HIDDEN_TILES = {{"7", "11690", "11790", "11820"}};
    /** Plans: id, name, price, description, features. Plan 27, without a price, is the one the app asks for a quote for. */
    static final String[][] PLANS = {
            {"1", "Basic", "0.00", "One user, one location", "Products|Sales and purchase orders|Inventory"},
            {"2", "Business", "19.99", "Several users and locations", "Products|Sales and purchase orders|Inventory|Reports|Transfer orders"},
            {"27", "Discounts & Custom Pricing", null, "Volume discounts and custom plans", "Volume discounts|Custom pricing"}};

    final List<ObjectNode> units = new ArrayList<>(), conversions = new ArrayList<>(), timeZones = new ArrayList<>(),
            currencies = new ArrayList<>(), countries = new ArrayList<>();

    Reference() {
        for (int i = 0; i < UNITS.length; i++) {
            Object[] u = UNITS[i];
            ObjectNode ut = WebServiceStandIn.JSON.createObjectNode();
            ut.put("uid", String.valueOf(i + 1));
            ut.put("uguid", guid("unit" + (i + 1)));
            ut.put("uname", (String) u[1]);
            ut.put("ufullname", (String) u[2]);
            ut.put("desc", u[2] + " (" + u[3] + ")");
            ut.put("utypeid", String.valueOf(u[0]));
            ut.put("usertypeid", "0");
            ut.put("userid", "0");
            ut.put("sysdefined", "1");
            ut.put("isdefault", i + 1 == DEFAULT_UNITS[(Integer) u[0] - 1] ? "1" : "0");
            ut.put("orgguid", "");
            ut.put("buguid", "");
            ut.put("modifiedby", "0");
            ut.put("modifiedon", SINCE);
            ut.put("ddate", SINCE);
            ut.put("activestatus", "1");
            units.add(ut);
        }
        for (int from = 0; from < UNITS.length; from++) {
            for (int to = 0; to < UNITS.length; to++) {
                if (from == to || !UNITS[from][3].equals(UNITS[to][3])) continue;
                ObjectNode uc = WebServiceStandIn.JSON.createObjectNode();
                uc.put("ucid", String.valueOf(conversions.size() + 1));
                uc.put("ucguid", guid("conversion" + from + "-" + to));
                uc.put("isSsystemdefined", "1");
                uc.put("fromunitid", String.valueOf(from + 1));
                uc.put("tounitid", String.valueOf(to + 1));
                uc.put("fromunitguid", units.get(from).get("uguid").asText());
                uc.put("tounitguid", units.get(to).get("uguid").asText());
                double factor = (Double) UNITS[from][4] / (Double) UNITS[to][4];
                uc.put("conversionfactor", String.valueOf(Math.round(factor * 1e6) / 1e6));
                uc.put("Notes", "1 " + UNITS[from][1] + " = " + uc.get("conversionfactor").asText() + " " + UNITS[to][1]);
                uc.put("createdon", SINCE);
                uc.put("modifiedon", SINCE);
                uc.put("ddate", SINCE);
                uc.put("activestatus", "1");
                conversions.add(uc);
            }
        }
        Instant now = Instant.now();
        List<ZoneId> zones = new ArrayList<>();
        for (String id : ZoneId.getAvailableZoneIds()) {
            if (id.matches("(Africa|America|Asia|Atlantic|Australia|Europe|Indian|Pacific)/[A-Za-z_]+")) zones.add(ZoneId.of(id));
        }
        zones.sort(Comparator.comparing((ZoneId z) -> z.getRules().getOffset(now).getTotalSeconds()).thenComparing(ZoneId::getId));
        for (ZoneId zone : zones) {
            ZoneOffset offset = zone.getRules().getOffset(now);
            String utc = "UTC" + (offset.getTotalSeconds() == 0 ? "+00:00" : offset.getId());
            ObjectNode tz = WebServiceStandIn.JSON.createObjectNode();
            tz.put("rowno", String.valueOf(timeZones.size() + 1));
            tz.put("tzid", String.valueOf(timeZones.size() + 1));
            tz.put("offset", String.valueOf(offset.getTotalSeconds() / 60));
            tz.put("tzname", zone.getId());
            tz.put("tzdisplay", "(" + utc + ") " + zone.getId().replace('_', ' '));
            tz.put("iphonetz", zone.getId());
            tz.put("androidtz", zone.getId());
            tz.put("utcoffset", utc);
            timeZones.add(tz);
        }
        // ID 15 is Eastern Time, the zone the account setup names for it (AccountSetupFromDevice.defaultScreenData)
        for (ObjectNode tz : timeZones) {
            if (!tz.get("tzname").asText().equals("America/New_York")) continue;
            timeZones.get(14).put("tzid", tz.get("tzid").asText());
            tz.put("tzid", "15");
        }
        // the currencies and countries of the app's own tables, with their IDs
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Paths.get("target", "db", "GoodsOrder.db").toString(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            try (Cursor cur = db.rawQuery("SELECT CurrencyID, Name, ISOCurrencyCode, HtmlCurrencyCode, Description, SymbolExt, StorageTypeID, "
                    + "Sequence, SymbolUrl, ActiveStatus FROM Currency ORDER BY CurrencyID", null)) {
                while (cur.moveToNext()) {
                    ObjectNode cy = WebServiceStandIn.JSON.createObjectNode();
                    cy.put("currid", cur.getString(0));
                    cy.put("name", cur.getString(1));
                    cy.put("isocode", cur.getString(2));
                    cy.put("htmlcode", cur.getString(3));
                    cy.put("desc", cur.getString(4));
                    cy.put("symbolext", cur.getString(5));
                    cy.put("storagetypeid", cur.getString(6));
                    cy.put("seq", cur.getString(7));
                    cy.put("symbolurl", cur.getString(8));
                    cy.put("modifiedon", SINCE);
                    cy.put("ddate", SINCE);
                    cy.put("activestatus", cur.getString(9));
                    currencies.add(cy);
                }
            }
            try (Cursor cur = db.rawQuery("SELECT CountryID, Name, Description, CountryCode, DefaultCurrencyID, ActiveStatus FROM Country "
                    + "ORDER BY CountryID", null)) {
                while (cur.moveToNext()) {
                    ObjectNode cn = WebServiceStandIn.JSON.createObjectNode();
                    cn.put("cid", cur.getString(0));
                    cn.put("cname", cur.getString(1));
                    cn.put("cdesc", cur.getString(2));
                    cn.put("ccode", cur.getString(3));
                    cn.put("defcurrid", cur.getString(4));
                    cn.put("modifiedon", SINCE);
                    cn.put("activestatus", cur.getString(5));
                    countries.add(cn);
                }
            }
        } finally {
            db.close();
        }
    }

    static String guid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }

    ObjectNode unit(String uidOrGuid) {
        for (ObjectNode ut : units) {
            if (ut.get("uid").asText().equals(uidOrGuid) || ut.get("uguid").asText().equals(uidOrGuid)) return ut;
        }
        return null;
    }

    ObjectNode currency(String currid) {
        for (ObjectNode cy : currencies) if (cy.get("currid").asText().equals(currid)) return cy;
        return null;
    }

    ObjectNode timeZone(String tzid) {
        for (ObjectNode tz : timeZones) if (tz.get("tzid").asText().equals(tzid)) return tz;
        return null;
    }

    /** The help files (sysfiles.file rows), each served under baseUrl. */
    ArrayNode helpFiles(String baseUrl) {
        ArrayNode files = WebServiceStandIn.JSON.createArrayNode();
        for (int i = 0; i < HELP_SECTIONS.length; i++) {
            ObjectNode file = files.addObject();
            file.put("sfid", String.valueOf(i + 1));
            file.put("filename", HELP_SECTIONS[i]);
            file.put("desc", "Help: " + HELP_SECTIONS[i]);
            file.put("fileurl", baseUrl + "/files/help/" + HELP_SECTIONS[i]);
            file.put("ddate", SINCE);
            file.put("activestatus", "1");
        }
        return files;
    }
}
