package com.cyreto.goodsorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cyreto.generalclasses.CommonMethods;

import java.io.File;

/**
 * Shows the HTML page named by the "FileName" extra from the help folder, under the "title" extra.
 * Opened from registration (terms and conditions), it goes back there with the chosen package;
 * opened from Help, back returns to Help.
 */
public class About extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_details);
		setTitle(getIntent().getStringExtra("title"));
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backClick();
				}
			});
		}
		WebView help_webview = (WebView) findViewById(R.id.help_webview);
		File page = new File(CommonMethods.helpFolder + getIntent().getStringExtra("FileName"));
		if (page.exists()) {
			help_webview.loadUrl("file://" + page.getAbsolutePath());
		} else {
			help_webview.loadData(getString(R.string.help_not_available), "text/html", "UTF-8");
		}
	}

	private void backClick() {
		Intent intent;
		if (getIntent().hasExtra("pricingid")) {
			intent = new Intent(this, UserRegistration.class);
			intent.putExtras(getIntent());
			if (getIntent().getStringExtra("pricingid") != null)
				intent.putExtra("pricingActivity", "pricingActivity");
		} else {
			intent = new Intent(this, Help.class);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;
		}
		return false;
	}
}
