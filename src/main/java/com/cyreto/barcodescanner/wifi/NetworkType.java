/*
 * Maps the network type string of a WIFI description to one of three values, treating a missing
 * value like "nopass".
 */
package com.cyreto.barcodescanner.wifi;

/** Possible values for the network type in WIFI network descriptions. */
enum NetworkType {

  WEP, WPA, NO_PASSWORD;

  static NetworkType forIntentValue(String valueString) {
    NetworkType value;
    if (valueString == null) {
      value = NO_PASSWORD;
    } else if ("WPA".equals(valueString)) {
      value = WPA;
    } else if ("WEP".equals(valueString)) {
      value = WEP;
    } else if ("nopass".equals(valueString)) {
      value = NO_PASSWORD;
    } else {
      // Matching is case-sensitive, so "wpa" or any unlisted string lands here.
      throw new IllegalArgumentException(valueString);
    }
    return value;
  }

}
