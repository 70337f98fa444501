package com.cyreto.barcodescanner.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.cyreto.barcodescanner.activity.BarcodeScanner;

/**
 * Any other content (text, Code 128, Code 39, QR...): the code is the decoded text unchanged.
 */
public final class TextResultHandler extends ResultHandler {

  public TextResultHandler(BarcodeScanner activity, ParsedResult result, Result rawResult) {
    super(activity, result, rawResult);
  }

  @Override
  public String getContents() {
    return getRawResult().getText();
  }

}
