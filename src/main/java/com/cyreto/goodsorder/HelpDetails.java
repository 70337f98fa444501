package com.cyreto.goodsorder;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.cyreto.database.DBAdapter;

import java.io.File;

/**
 * Shows the help page of the calling screen, named by the "SectionName" extra: the HTML file that
 * the Help row of that section points at (HelpContextHtml, saved with the server's SystemFile
 * list). Without one it shows that no help is available. Up and Back return to the caller.
 */
public class HelpDetails extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_details);
		setTitle("Help");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		WebView help_webview = (WebView) findViewById(R.id.help_webview);
		String section = getIntent().getStringExtra("SectionName");
		String path = null;
		Cursor cur = DBAdapter.query("SELECT HelpContextHtml FROM Help WHERE ActiveStatus = '1' AND (SectionName = ? OR SectionName LIKE ?)",
				new String[] { section, section + ".%" });
		if (cur != null) {
			if (cur.moveToFirst())
				path = cur.getString(0);
			cur.close();
		}
		if (path != null && new File(path).exists()) {
			help_webview.loadUrl("file://" + path);
		} else {
			help_webview.loadData(getString(R.string.help_not_available), "text/html", "UTF-8");
		}
	}
}
