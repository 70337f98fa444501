package com.cyreto.barcodescanner.encode;

/**
 * Strategy for rendering contents, applied from the given character offset onward.
 */
interface Formatter {

  /**
   * @param contents original contents
   * @param offset offset at which formatting should be applied
   */
  CharSequence format(CharSequence contents, int offset);
}
