/*
 * A list of SystemUserRoleV2 links, created empty so it starts non-null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class SystemUserRoleV2s {
    public ArrayList<SystemUserRoleV2> SystemUserRoleV2 = new ArrayList<SystemUserRoleV2>();
}
