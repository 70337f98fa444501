package com.cyreto.barcodescanner;

/**
 * Enumerates the possible sources of Barcodescanner calls/intents.
 */
public enum IntentSource {
	/**
	 * Each constant names one origin of a scan request; NONE means none of the others.
	 */
	NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE,
}
