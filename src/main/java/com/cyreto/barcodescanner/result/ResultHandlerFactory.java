/*
 * Turns a raw decode result into a ResultHandler suited to its content. makeResultHandler first
 * parses the raw result into a typed ParsedResult, then picks a handler class by the parsed type.
 * Each handler gets the scanning activity, the parsed result and the raw result. The private
 * constructor leaves the static factory method as the only entry point.
 */
package com.cyreto.barcodescanner.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.cyreto.barcodescanner.activity.BarcodeScanner;

/**
 * Manufactures Wrapper intances that encapsulate the presentation of decoded barcode contents
 * according to the type of content encoded by the barcode.
 * 
 */
public final class ResultHandlerFactory {

  private ResultHandlerFactory() {}

  public static ResultHandler makeResultHandler(BarcodeScanner activity, Result rawResult) {
    ParsedResult result = parseResult(rawResult);
    ResultHandler resultHandler;
    // Only PRODUCT and ISBN get their own handlers; every other parsed type, such as a URI or a
    // plain string, falls through to TextResultHandler.
    switch (result.getType()) {
      case PRODUCT:
        resultHandler = new ProductResultHandler(activity, result, rawResult);
        break;
      case ISBN:
        resultHandler = new ISBNResultHandler(activity, result, rawResult);
        break;
      default:
        resultHandler = new TextResultHandler(activity, result, rawResult);
        break;
    }
    return resultHandler;
  }

  private static ParsedResult parseResult(Result rawResult) {
    return ResultParser.parseResult(rawResult);
  }

}
