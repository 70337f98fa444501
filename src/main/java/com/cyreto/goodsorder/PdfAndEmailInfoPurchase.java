/*
 * Wraps one BusinessorderPdfAndEmailInfo in the public field dtpdf.
 */
package com.cyreto.goodsorder;

public class PdfAndEmailInfoPurchase {

    public BusinessorderPdfAndEmailInfo dtpdf;

}
