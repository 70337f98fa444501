/*
 * Wraps one TemplateId, and SalesorderPdfAndEmailInfos exposes it as salesordertemplateid.
 */
package com.cyreto.webservices;

public class Salesordertemplateid {
    public TemplateId TemplateIds;
}
