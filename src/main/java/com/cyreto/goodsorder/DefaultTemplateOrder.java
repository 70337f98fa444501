/*
 * Plain holder for one public list of Templte objects, named Template.
 */
package com.cyreto.goodsorder;

import java.util.ArrayList;

public class DefaultTemplateOrder {
	public ArrayList<Templte> Template;
}
