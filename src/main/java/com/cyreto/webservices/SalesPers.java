/*
 * Holds the SalesPerson list. Unlike RoleTypes, it is null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class SalesPers {
    public ArrayList<SalesPerson> SalesPerson;
}
