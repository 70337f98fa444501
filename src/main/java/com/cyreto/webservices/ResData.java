/*
 * Carries the data part of one Response as a flat set of public fields, one for each kind of
 * payload. A caller reads only the fields that apply, and none is initialized, so every unused
 * field stays null. Most fields are nested holder types. res, translogguid, catid, cguid, sfguid,
 * pguid and vguid are plain strings.
 */
package com.cyreto.webservices;

import com.cyreto.generalclasses.Displaysettings;
import com.cyreto.goodsorder.PdfAndEmailInfoPurchase;

import java.util.ArrayList;

public class ResData {
    /**
     * Several fields share their type's name, such as Orgs, PermissionObjects, SystemUserRoleV2s
     * and RoleTypes. Java resolves each use by context.
     */
    public Orgs Orgs;
    public String res;
    public addr addr;
    public address address;
    public contacts contacts;
    public vendors vendors;
    public vendor vendor;
    public customers customers;
    public customer customer;
    public cat cat;
    public bus bus;
    public curr curr;
    public category category;
    public ctype ctype;
    public contact contact;
    public pums pums;
    public pds pds;
    public CProductdl cpdl;
    public invs invs;
    public soluts soluts;
    public payment payment;
    public contacttype contacttype;
    public translogs translogs;
    public invitems invitems;
    public payl payl;
    public pays pays;
    public translog translog;
    public String translogguid;
    public purchaseorder purchaseorder;
    public pucs pucs;
    public sysfiles sysfiles;
    public doc doc;
    public Product product;
    public sts sts;
    /**
     * This is the only list-typed field here. It holds Sf records and is null, not empty, when
     * nothing was filled in.
     */
    public ArrayList<Sf> sf;
    public pcm pcm;
    public pcatm pcatm;
    public Storagedetails storagedetails;
    public ftpdetails ftpdetails;
    public Invitemadjustment invitemadjustment;
    public inventoryitem inventoryitem;
    public cnt cnt;
    public Transorder transferorder;
    public Dbftpdetails dbftpdetails;
    public orderstatuslog orderstatuslog;
    public autosyncsettings autosyncsettings;
    public docts docs;
    public systemuser systemuser;
    public Errorlogs errorlogs;
    public salesorder salesorder;
    public uss uss;
    public uts uts;
    public Mobilewebpageinfo mobilewebpageinfo;
    public vc vc;
    public vcs vcs;
    public vcm vcm;
    public PermissionObjects PermissionObjects;
    public Packages packages;
    public sign sign;
    public sos sos;
    public sod sod;
    /**
     * The sales-order PDF and email info, URL and HTML data, and PDF list sit together here. Their
     * business-order counterparts are on the fields typed BusinesspdfUrlAndHtmlData,
     * PdfAndEmailInfoPurchase and ReceiptListPO.
     */
    public PdfAndEmailInfo salesorderPdfAndEmailInfo;
    public SalespdfUrlAndHtmlData salesorderpdfUrlAndHtmlData;
    public ReceiptListSO salesorderpdflist;

    public BusinesspdfUrlAndHtmlData businessorderpdfUrlAndHtmlData;

    public us us;
    public Result result;
    public bos bos;
    public Quotesale quotesale;
    public SystemUserRoleV2s SystemUserRoleV2s;
    public RoleTypes RoleTypes;
    public RoleDetails RoleDetails;
    public sgncaparray sgncaparray;
    public signca signcap;
    public SalesPers SalesPersons;
    public String catid;
    public String cguid;
    public String sfguid;
    public String pguid;
    public String vguid;
    /**
     * The field name brcds differs from its type name, brc.
     */
    public brc brcds;
    public timezones timezones;
    public cts cts;
    public ucs ucs;
    public dfs dfs;
    public ues ues;
    public sgncap sgncap;
    public Devicelastsyncstatus devicelastsyncstatus;
    public Displaysettings displaysettings;
    /**
     * Its type comes from com.cyreto.goodsorder, whereas the sales-order counterpart uses
     * PdfAndEmailInfo from this package.
     */
    public PdfAndEmailInfoPurchase businessorderPdfAndEmailInfo;
    public ReceiptListPO businessorderpdflist;

}
