/*
 * Registers a recent-query suggestions provider under its own authority, recording only the query
 * text of each search.
 */
package com.cyreto.database;

import android.content.SearchRecentSuggestionsProvider;

public class QuickPurchaseSuggestionProvider  extends SearchRecentSuggestionsProvider{

	    public static final String AUTHORITY = "com.cyreto.database.QuickPurchaseSuggestionProvider";

	    public static final int MODE = DATABASE_MODE_QUERIES;

	    public QuickPurchaseSuggestionProvider() {

	        setupSuggestions(AUTHORITY, MODE);

	    }
	
}
