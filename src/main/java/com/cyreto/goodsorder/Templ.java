/*
 * Holds a dynamic template's ID and title as public string fields.
 */
package com.cyreto.goodsorder;

public class Templ {

public String DynamicTemplateID;
public String DynamicTitle;
	}
