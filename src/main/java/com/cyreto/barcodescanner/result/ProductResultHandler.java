package com.cyreto.barcodescanner.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;
import com.cyreto.barcodescanner.activity.BarcodeScanner;

/**
 * A product code (UPC or EAN): the code is the product id as printed.
 */
public final class ProductResultHandler extends ResultHandler {

  public ProductResultHandler(BarcodeScanner activity, ParsedResult result, Result rawResult) {
    super(activity, result, rawResult);
  }

  @Override
  public String getContents() {
    return ((ProductParsedResult) getResult()).getProductID();
  }

}
