/*
 * Links one SystemUserID to one RoleID, with active status, audit fields and version number, all
 * as strings.
 */
package com.cyreto.webservices;

public class SystemUserRoleV2 {
   public String SystemUserRoleV2ID;
   public String SystemUserID;
   public String RoleID;
   public String ActiveStatus;
   public String CreatedOn;
   public String CreatedBy;
   public String ModifiedOn;
   public String ModifiedBy;
   public String VersionNumber;
}
