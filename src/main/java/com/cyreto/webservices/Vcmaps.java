/*
 * Holds a list of Vcmap entries that stays null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class Vcmaps {
        public ArrayList<Vcmap> vcmap;

}
