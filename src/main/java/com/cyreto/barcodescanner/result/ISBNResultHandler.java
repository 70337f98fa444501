/*
 * Returns the ISBN that zxing parsed from the barcode. The cast in getContents requires that
 * ResultHandlerFactory builds this handler only for an ISBN parsed result.
 */
package com.cyreto.barcodescanner.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.cyreto.barcodescanner.activity.BarcodeScanner;

/**
 * A book's EAN-13 (978/979): the code is the ISBN.
 */
public final class ISBNResultHandler extends ResultHandler {

  public ISBNResultHandler(BarcodeScanner activity, ParsedResult result, Result rawResult) {
    super(activity, result, rawResult);
  }

  @Override
  public String getContents() {
    return ((ISBNParsedResult) getResult()).getISBN();
  }

}
