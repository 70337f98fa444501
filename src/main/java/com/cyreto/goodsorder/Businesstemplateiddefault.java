/*
 * Wraps a DefaultTemplateOrder value under the field name DefaultTemplate.
 */
package com.cyreto.goodsorder;

public class Businesstemplateiddefault{
    public DefaultTemplateOrder DefaultTemplate;
}
