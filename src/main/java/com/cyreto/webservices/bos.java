/*
 * Pairs an organization guid with a list of bo orders that stays null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class bos {
    public String orgguid;
    public ArrayList<bo> bo;
}
