/*
 * Shows a four-row help menu and, on a tap, opens the matching screen and finishes this one, so
 * the chosen screen takes its place in the back stack. Rows map to screens by position: 0 opens
 * HelpVideo, 1 opens ManageGOIS with a HelpToManage extra, 2 opens SupportFeedback, and any other
 * position opens About with a title and an HTML file name. The Up arrow and the Back key both call
 * backClick. backClick restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP rather than popping this
 * screen off the stack.
 */
package com.cyreto.goodsorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyreto.generalclasses.DataSetter;

/**
 * The Help tile's screen: video tutorials, the account overview (ManageGOIS in help mode),
 * support and feedback, and About. Up and Back return to the dashboard.
 */
public class Help extends AppCompatActivity implements AdapterView.OnItemClickListener {

	/**
	 * onItemClick picks the target by row index, so reordering these labels also means reordering
	 * the switch cases.
	 */
	private static final String[] ENTRIES = { "Video Tutorial", "Manage GOIS", "Support & Feedback", "About" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		DataSetter.arrayListActivity.add(this);
		setTitle("Help");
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
		ListView help_list = (ListView) findViewById(R.id.help_list);
		help_list.setAdapter(new ArrayAdapter<String>(this, R.layout.help_video_list, R.id.help_video_text, ENTRIES));
		help_list.setOnItemClickListener(this);
	}

	/**
	 * Each branch builds the intent and its extras. The shared tail then starts it and finishes
	 * this screen, so Back from the opened screen does not return here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		switch (position) {
		case 0:
			intent = new Intent(this, HelpVideo.class);
			break;
		case 1:
			intent = new Intent(this, ManageGOIS.class);
			intent.putExtra("HelpToManage", "HelpToManage");
			break;
		case 2:
			intent = new Intent(this, SupportFeedback.class);
			break;
		// The default case catches position 3 and any higher index, so About is the fallback.
		default:
			intent = new Intent(this, About.class);
			intent.putExtra("title", "About");
			intent.putExtra("FileName", "About.htm");
			break;
		}
		startActivity(intent);
		finish();
	}

	private void backClick() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;
		}
		// Keys other than Back are reported as unhandled, and super.onKeyDown is not called for
		// them.
		return false;
	}
}
