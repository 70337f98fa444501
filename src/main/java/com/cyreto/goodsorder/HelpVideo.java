/*
 * Shows tutorial video titles under three tabs and opens the chosen one. onCreate loads the device
 * list by default, and onClick replaces videoName and videoLink together and installs a new
 * adapter, so a row position in onItemClick indexes the matching link. A tap opens that link with
 * ACTION_VIEW when the YouTube app has a launch intent; otherwise the link goes to QuicScankAction
 * and this screen finishes. The toolbar arrow and the back key both return to Help with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.cyreto.goodsorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

public class HelpVideo extends BaseActivity implements View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener {

	private TextView tab_miscellaneous, tab_mobile_video, tab_web_video;
	private TableLayout rec_not_found;
	ListView video_details_list;
	/**
	 * Parallel arrays: videoName[i] is the title shown at list row i and videoLink[i] is the
	 * vnd.youtube URI opened for it, so each branch that assigns one assigns the other with the
	 * same length.
	 */
	String[] videoName = null;
	String[] videoLink = null;
	ArrayAdapter<String> adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setUpToolbar();

		tab_mobile_video = (TextView) findViewById(R.id.tab_inventory_out);
		tab_web_video = (TextView) findViewById(R.id.tab_inventory_in);
		tab_miscellaneous = (TextView) findViewById(R.id.tab_inventory_all);

		setTitle("Video Tutorial");

		rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
		video_details_list = (ListView) findViewById(R.id.inventory_details_list);

		// The labels match the lists the tabs load in onClick: tab_mobile_video loads the web app
		// titles and tab_web_video loads the device titles.
		tab_mobile_video.setText("Web Tutorial");
		tab_web_video.setText("Device Tutorial");
		tab_miscellaneous.setText("Miscellaneous");

		// Marks the device tab as selected to match the device list that is loaded below as the
		// default.
		tab_web_video.setSelected(true);

		video_details_list.setOnItemClickListener(this);

		tab_mobile_video.setOnClickListener(this);
		tab_web_video.setOnClickListener(this);
		tab_miscellaneous.setOnClickListener(this);

		String[][] totalOption = {
				{ "DashBoard", "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" },
				{ "Orders", "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" },
				{ "Sales", "tab5", "Sales", "sales" } };

		videoName = new String[] {
				"GOIS  How to setup Account using Mobile Device",
				"GOIS  How to Manage Category, Vendors and Customer in Mobile Device",
				"GOIS  How to add Products using barcodes in Mobile Device",
				"GOIS  How to raise purchase order using barcodes in Mobile Device",
				"GOIS  How to punch sales order using barcodes in Mobile Device" };
		videoLink = new String[] { "vnd.youtube://QhuJyKBM-yM",
				"vnd.youtube://WExBS0kjk7s",
				"vnd.youtube://r-vFZAWoEuw",
				"vnd.youtube://7rN0Kn6m5bc",
				"vnd.youtube://DSvYn-uvydc" };

		// Each row is inflated from help_video_list, with the title placed in its help_video_text
		// view.
		adapter = new ArrayAdapter<String>(this, R.layout.help_video_list,
				R.id.help_video_text, videoName);
		video_details_list.setAdapter(adapter);

	}

	private void setUpToolbar() {
		// toolbar is inherited and may be null, in which case no back arrow or listener is set.
		if (toolbar != null) {
			toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d("cek","home selected");
					backClick();
				}
			});
		}

	}

	private void backClick() {
		Intent intent = new Intent(this, Help.class);
		// CLEAR_TOP brings an existing Help instance forward and drops the activities above it;
		// finish also removes this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each tab branch sets the selection state of all three tabs. A new adapter is built
		// because the old one still holds the previous array after the field is reassigned. For
		// example, the miscellaneous tab leaves two rows, for positions 0 and 1.
		if (v == tab_mobile_video) {
			tab_mobile_video.setSelected(true);
			tab_web_video.setSelected(false);
			tab_miscellaneous.setSelected(false);

			videoName = new String[] {
					"GOIS  How to Activate your Account using Web App",
					"GOIS  Registration,Account Activation and Initial Setup Help Video",
					"GOIS  How to Setup your Business Entities",
					"GOIS  Adding a Sub User-Mapping a Business Unit-Business Owner Profile Settings" };
			videoLink = new String[] { "vnd.youtube://HeFz2ZogPzw",
					"vnd.youtube://qk0Z70hYkV4",
					"vnd.youtube://v_bXW10Xmnc",
					"vnd.youtube://YRioB9xipGQ" };

			adapter = new ArrayAdapter<String>(this, R.layout.help_video_list,
					R.id.help_video_text, videoName);
			video_details_list.setAdapter(adapter);

		}

		if (v == tab_web_video) {
			tab_mobile_video.setSelected(false);
			tab_web_video.setSelected(true);
			tab_miscellaneous.setSelected(false);

			videoName = new String[] {
					"GOIS  How to setup Account using Mobile Device",
					"GOIS  How to Manage Category, Vendors and Customer in Mobile Device",
					"GOIS  How to add Products using barcodes in Mobile Device",
					"GOIS  How to raise purchase order using barcodes in Mobile Device",
					"GOIS  How to punch sales order using barcodes in Mobile Device" };
			videoLink = new String[] { "vnd.youtube://QhuJyKBM-yM",
					"vnd.youtube://WExBS0kjk7s",
					"vnd.youtube://r-vFZAWoEuw",
					"vnd.youtube://7rN0Kn6m5bc",
					"vnd.youtube://DSvYn-uvydc" };

			adapter = new ArrayAdapter<String>(this, R.layout.help_video_list,
					R.id.help_video_text, videoName);
			video_details_list.setAdapter(adapter);

		}
		if (v == tab_miscellaneous) {
			tab_mobile_video.setSelected(false);
			tab_web_video.setSelected(false);
			tab_miscellaneous.setSelected(true);

			videoName = new String[] {
					"Basic detail of Goods Order Inventory System ",
					"Goods Order Inventory System  Features" };
			videoLink = new String[] { "vnd.youtube://CxgXGW9kJas",
					"vnd.youtube://HxbLW0LYDSY" };
			adapter = new ArrayAdapter<String>(this, R.layout.help_video_list,
					R.id.help_video_text, videoName);
			video_details_list.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without the YouTube app, the video is played inside the app instead
		if (isAppInstalled("com.google.android.youtube")) {

			// For example, tapping row 2 of the default list parses videoLink[2], and the intent
			// goes to whatever handles the vnd.youtube scheme.
			Intent videoIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(videoLink[position]));
			startActivity(videoIntent);
		} else {
			// The raw vnd.youtube link is passed unchanged in url, together with the videoPlay
			// marker extra.
			Intent videoIntent = new Intent(this, QuicScankAction.class);
			videoIntent.putExtra("videoPlay", "videoPlay");
			videoIntent.putExtra("url", videoLink[position]);
			videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(videoIntent);
			finish();
		}

	}

	protected boolean isAppInstalled(String packageName) {
		// A package that is installed but has no launcher activity also yields null, so it counts
		// as not installed.
		Intent mIntent = getPackageManager().getLaunchIntentForPackage(
				packageName);
		if (mIntent != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean kp = false;
		// Reads the event's own key code rather than keyCode; any other key returns false so that
		// it is not consumed here.
		if ((event.getKeyCode()) == KeyEvent.KEYCODE_BACK) {
			kp = true;
			Intent i = new Intent(HelpVideo.this, Help.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		return kp;

	}

	@Override
	protected int getLayoutResource() {
        // Sets the inherited showbackIcon flag as a side effect before returning the layout id.
        showbackIcon =true;
		return R.layout.inventory_details;
	}

}
