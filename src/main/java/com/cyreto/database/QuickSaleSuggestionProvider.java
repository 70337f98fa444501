/*
 * Sets up a recent-query suggestions provider that saves only query text, under a separate
 * authority.
 */
package com.cyreto.database;

import android.content.SearchRecentSuggestionsProvider;

public class QuickSaleSuggestionProvider  extends SearchRecentSuggestionsProvider {

	    public static final String AUTHORITY = "com.cyreto.database.QuickSaleSuggestionProvider";

	    public static final int MODE = DATABASE_MODE_QUERIES;

	    public QuickSaleSuggestionProvider() {

	        setupSuggestions(AUTHORITY, MODE);

	    }
	
}
