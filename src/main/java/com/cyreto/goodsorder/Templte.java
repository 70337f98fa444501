/*
 * Holds a dynamic template's title and ID as public string fields.
 */
package com.cyreto.goodsorder;

public class Templte {
	public String DynamicTemplateTitle;
	public String DynamicTemplateID;
}
