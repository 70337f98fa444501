/*
 * A list of RoleType entries, created empty so it starts non-null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class RoleTypes {
    public ArrayList<RoleType> RoleType = new ArrayList<RoleType>();
}
