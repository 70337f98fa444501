/*
 * A list of RoleDetail entries, created empty so it starts non-null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class RoleDetails {
    public ArrayList<RoleDetail> RoleDetail = new ArrayList<RoleDetail>();
}
