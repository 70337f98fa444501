package com.cyreto.goodsorder;

import android.app.Application;
import android.util.Log;

import com.cyreto.database.DBAdapter;

/**
 * The application: opens the database before the first screen and takes the screens' analytics
 * events. No analytics service is here, so an event is written to the log.
 */
public class App extends Application {

	private static App instance;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The database file is the one SQLiteOpenHelper opens under this context.
		DBAdapter.DB_PATH = getDatabasePath(DBAdapter.DATABASE_NAME).getParent() + "/";
		DBAdapter dbAdapter = new DBAdapter(this);
		dbAdapter.createTables();
		dbAdapter.open();
	}

	public void trackEvent(String category, String action, String label) {
		Log.i("App", "event " + category + " / " + action + " / " + label);
	}
}
