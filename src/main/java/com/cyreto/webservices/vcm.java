/*
 * Maps vid and vguid to contactid and contactguid, with a nested contact and a vm list that both
 * start null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class vcm {
    public String vcmguid;
    public String vcmid;
    public String vguid;
    public String vid;
    public String contactguid;
    public String contactid;
    public String udate;
    public String ddate;
    public String activestatus;

    public contact contact;
    public ArrayList<vm> vm;

}
