/*
 * Wraps a list of Templ entries in the public field Templates.
 */
package com.cyreto.goodsorder;

import java.util.ArrayList;

public class TemplatId {
	public ArrayList<Templ> Templates;
}
