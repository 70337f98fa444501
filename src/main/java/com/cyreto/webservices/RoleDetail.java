/*
 * One row that links a RoleID to a PermissionObjectID and a PermissionTypeID, with audit and
 * version fields. Every value, ids included, is a string.
 */
package com.cyreto.webservices;

public class RoleDetail {
    public String RoleDetailID;
    public String ActiveStatus;
    public String RoleID;
    public String CreatedBy;
    public String CreatedOn;
    public String ModifiedOn;
    public String ModifiedBy;
    public String VersionNumber;
    public String PermissionObjectID;
    public String PermissionTypeID;
}
