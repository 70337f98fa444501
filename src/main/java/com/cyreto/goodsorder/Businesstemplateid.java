/*
 * Wraps a TemplatId value under the field name TemplateIds.
 */
package com.cyreto.goodsorder;

public class Businesstemplateid{
    public TemplatId TemplateIds;
}
