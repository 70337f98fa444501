/*
 * Holds one permission object record as public strings: its IDs, object key and description, app
 * ID, version number, active status, and who created and modified it and when.
 */
package com.cyreto.webservices;

public class PermissionObject {

    public String ObjectKey;
    public String AppID;
    public String CreatedBy;
    public String POID;
    public String refObjectID1;
    public String ObjectKeyDescription;
    public String ModifiedOn;
    public String PermissionObjectID;
    public String PermissionObjectTypeID;
    public String ModifiedBy;
    public String VersionNumber;
    public String ActiveStatus;
    public String CreatedOn;

}
