/*
 * Holds twenty-five public string fields for one record: ids and GUIDs, typeguid, name parts,
 * title, phones with their extensions, mobiles, fax, emails, created and modified fields, ddate
 * and activestatus. The cont field holds a list of cont records, so one object can carry nested
 * cont entries. That list starts null, and nothing here fills it.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class contact {
    public String cid;
    public String cguid;
    public String orgguid;
    public String buguid;
    public String userid;
    public String typeguid;
    public String fname;
    public String mname;
    public String lname;
    public String cname;
    public String desc;
    public String title;
    public String phone1;
    public String phone1ext;
    public String phone2;
    public String phone2ext;
    public String mobile1;
    public String mobile2;
    public String fax;
    public String email1;
    public String email2;
    public String createdon;
    public String modifiedon;
    public String ddate;
    public String activestatus;
    public ArrayList<cont> cont;
}
