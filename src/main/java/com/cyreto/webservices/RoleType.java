/*
 * One role type with its id, name, description, active status and creation fields, all as strings.
 */
package com.cyreto.webservices;

public class RoleType {
    public String RoleTypeID;
    public String ActiveStatus;
    public String RoleDesc;
    public String RoleName;
    public String CreatedOn;
    public String CreatedBy;
}
