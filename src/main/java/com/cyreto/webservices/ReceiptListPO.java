/*
 * Wraps one Businessorderpdflists value in dtpdf, which is null until assigned.
 */
package com.cyreto.webservices;

public class ReceiptListPO {
    public Businessorderpdflists dtpdf;
}
