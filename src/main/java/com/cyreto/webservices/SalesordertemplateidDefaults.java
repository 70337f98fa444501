/*
 * Wraps one DefaultTemplates value, and SalesorderPdfAndEmailInfos exposes it as
 * salesordertemplateiddefault.
 */
package com.cyreto.webservices;

public class SalesordertemplateidDefaults {
    public DefaultTemplates DefaultTemplate;
}
