/*
 * A list of Transferorders rows, which ResData exposes as transferorder. The list is null until
 * assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class Transorder {
    public ArrayList<Transferorders> transorders;
}
