/*
 * Holds a template id and title. The title field is DynamicTemplateTitle, not DynamicTitle as in
 * Template.
 */
package com.cyreto.webservices;

public class Templat {
    public String DynamicTemplateID;
    public String DynamicTemplateTitle;
}
