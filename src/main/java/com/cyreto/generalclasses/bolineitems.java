package com.cyreto.generalclasses;

import java.util.ArrayList;

/**
 * The line items of a purchase order (webservices.bo): bolineitems{bol:[...]}.
 */
public class bolineitems {

	public ArrayList<bol> bol;
}
