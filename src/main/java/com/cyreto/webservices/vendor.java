/*
 * Holds one record's scalar values as String plus nested parts. The vcat list starts empty, while
 * the Vcmaps, address, vendorcontactmaps and vendorcategory references start null. vguid and
 * vendorguid are separate fields, so code reading one does not see a value set on the other. The
 * constructor adds nothing beyond default initialization.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class vendor {
    public ArrayList<vcat> vcat = new ArrayList<>();
    public Vcmaps vcmaps;
    public address address;
    public vendorcontactmaps vendorcontactmaps;
    public vendorcategory vendorcategory;
    public String vaddrguid;

    public String vguid;
    public String vendorguid;
    public String usertyid;
    public String name;
    public String desc;
    public String vtype;
    public String ddate;
    public String vcatguid;
    public String vcatname;
    public String orgguid;
    public String buguid;
    public String createdon;
    public String modifiedon;
    public String activestatus;
    public String userid;
    public String createdby;
    public String modifiedby;
    public String addrid;
    public String vid;
    public String catid;
    public String udate;
    public String syncstatus;

    public vendor() {

    }
}
