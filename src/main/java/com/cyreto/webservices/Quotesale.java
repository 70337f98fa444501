/*
 * Holds a list of Quotesales records that stays null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class Quotesale {
    public ArrayList<Quotesales> quotesales;
}
