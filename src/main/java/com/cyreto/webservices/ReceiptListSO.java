/*
 * Wraps one Salesorderpdflists value in dtpdf, which is null until assigned.
 */
package com.cyreto.webservices;

public class ReceiptListSO {
    public Salesorderpdflists dtpdf;
}
