package com.cyreto.goodsorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.stubs.server.WebServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start (README): Robolectric creates the Application (App opens the database),
 * the web service stand-in listens on loopback, the app's server setting points at it, and the
 * launcher activity of the manifest starts as Android would start it. Prints the texts the first
 * screen shows. Not a test: run it with {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		WebServiceStandIn server = WebServiceStandIn.start();
		try {
			ContentValues cv = new ContentValues();
			cv.put("ServiceUrl", server.url());
			cv.put("IsSystemDefined", "0");
			cv.put("IsApplied", "1");
			DBAdapter.insertRow("ServerSettings", cv);

			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity first = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println("== " + first.getClass().getSimpleName() + " (server " + server.url() + ")");
			print(first.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("  " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
