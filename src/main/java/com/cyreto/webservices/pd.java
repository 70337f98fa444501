/*
 * Holds twenty-five public string fields plus three nested parts: a pcms wrapper, a pums wrapper
 * and a list of Sf in sf. Each wrapper holds its own list, so a pcm is reached as pd.pcms.pcm and
 * each step may be null, since nothing here sets them. Flags such as isfree, cansale and
 * isdisabled are Strings, not booleans.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class pd {
    public String pid;
    public String pguid;
    public String usrpid;
    public String pname;
    public String pno;
    public String pnolabel;
    public String pdesc;
    public String purprice;
    public String saleprice;
    public String orgguid;
    public String buguid;
    public String uguid;
    public String isfree;
    public String shippingtype;
    public String minqtyforlowstock;
    public String ispublished;
    public String publisheddate;
    public String cansale;
    public String isdisabled;
    public String disabledreason;
    public String producttype;
    public String createdon;
    public String modifiedon;
    public String ddate;
    public String activestatus;
    public pcms pcms;
    public pums pums;
    public ArrayList<Sf> sf;
}
