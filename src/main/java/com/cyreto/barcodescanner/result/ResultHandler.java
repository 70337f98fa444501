package com.cyreto.barcodescanner.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.cyreto.barcodescanner.activity.BarcodeScanner;

/**
 * Holds one decoded barcode and gives the code that the scanner hands back to the screen that
 * started it. The subclass made by ResultHandlerFactory reads it from its type of content.
 */
public abstract class ResultHandler {

  private final ParsedResult result;
  private final Result rawResult;

  ResultHandler(BarcodeScanner activity, ParsedResult result, Result rawResult) {
    this.result = result;
    this.rawResult = rawResult;
  }

  ParsedResult getResult() {
    return result;
  }

  Result getRawResult() {
    return rawResult;
  }

  /** The code as the calling screen takes it, e.g. into a product's SKU or a search. */
  public abstract String getContents();

}
