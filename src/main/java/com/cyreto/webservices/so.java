/*
 * Carries one record of public String fields, with no logic, plus nested line containers. Amounts,
 * percentages, flags and dates are kept as text, so callers must parse them and handle null or
 * non-numeric values themselves. No field is initialized, so every reference starts null,
 * including both solineitems fields and the solut list.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class so {


    public String soid;
    public String usrid;
    /**
     * Independent of salespersonid further down; a value set on either one is not seen through the
     * other.
     */
    public String salepersonid;
    public String tottax;
    public String totservtax;
    public String totservtaxpercent;
    public String totsaletax;
    public String totsaletaxpercent;
    public String othrtax;
    public String othrtaxlbl;
    public String othertaxpercent;
    public String totdisamt;
    public String totdelfee;
    public String actualdelon;
    public String expctdelon;
    public String orgguid;
    public String buguid;
    public String custguid;
    public String isclosed;
    public String closedon;
    public String custinst;
    public String currid;
    public String refnum;
    public String modifiedon;
    public String modifiedby;
    public String createdon;
    public String createdby;
    public String activestatus;
    public String shippingAdd;
    public String billingAdd;
    public String customerInstruction;
    public String soguid;
    public String currodrstatusid;
    public String shipaddrguid;
    public String billaddrguid;
    public String salesoptionid;
    public String tracknumb;

    public String usrtyid;

    public String usrsoid;

    public String ddate;

    public String salespersonid;

    public String fname;

    public String lname;

    public String note;

    public String ponum;

    public String ispickup;

    public String isregcust;

    public String odrno;

    public String buId;

    public String orgId;

    public String custName;

    public String soamt;

    public String totamtpayble;

    public String dispersent;

    public String courname;

    public String saleinvent;

    public String saletypeusing;

    public String pricode;

    /**
     * sols and the solineitems field below share this type but are two separate references, so
     * filling one leaves the other null.
     */
    public solineitems sols;

    public ArrayList<solut> solut;

    public solineitems solineitems;

    public String inventoryguid;
    public String location;
    public String saleon;
}
