/*
 * Holds a template id and title, and serves as the element type of the TemplateId.Templates list.
 */
package com.cyreto.webservices;

public class Template {
    public String DynamicTemplateID;
    public String DynamicTitle;
}
