/*
 * Wraps PermissionObject records in a list that starts empty rather than null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class PermissionObjects {

    public ArrayList<PermissionObject> PermissionObject = new ArrayList<PermissionObject>();

}
