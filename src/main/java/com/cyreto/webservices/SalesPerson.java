/*
 * A flat record for one sales person, made of public String fields that all start null. It holds
 * identifiers, audit and deletion fields, name parts, two phones with extensions, two mobiles,
 * fax, two emails and organization links. There are no accessors, so code reads and writes the
 * fields directly.
 */
package com.cyreto.webservices;

public class SalesPerson {
    /**
     * UserSalesPersonID, SalesPersonGUID and SalesPersonID are three separate fields, and nothing
     * here keeps them consistent.
     */
    public String UserSalesPersonID;
    public String SalesPersonGUID;
    public String SalesPersonID;
    public String SystemUserID;
    public String SalesPersonName;
    public String ActiveStatus;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String VersionNumber;
    public String LastName;
    public String MiddleName;
    public String FirstName;
    public String OwnerUserGroupID;
    public String OwnerUserGroupTypeID;
    public String Phone1;
    public String Phone1Ext;
    public String Phone2;
    public String Phone2Ext;
    public String Mobile1;
    public String Mobile2;
    public String Fax;
    public String Email1;
    public String Email2;
    public String JobTitle;
    public String ContactTypeID;
    public String OrganizationID;
    public String DeletedBy;
    public String DeletedOn;
    public String BusinessUnitID;
    public String Description;
}
