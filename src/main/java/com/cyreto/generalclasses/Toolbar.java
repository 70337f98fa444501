package com.cyreto.generalclasses;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The old tab bar at the foot of a screen. Each row of the tabs is
 * {target screen name or null, tab tag, label, icon name}; the row with no target is the current
 * screen, and a tap on another opens com.cyreto.goodsorder.&lt;target&gt;.
 */
public class Toolbar {

	private final Activity activity;

	public Toolbar(Activity activity) {
		this.activity = activity;
	}

	public void createTabs(String[][] tabs) {
		LinearLayout bar = new LinearLayout(activity);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setBackgroundColor(Color.DKGRAY);
		for (final String[] tab : tabs) {
			TextView tv = new TextView(activity);
			tv.setTag(tab[1]);
			tv.setText(tab[2]);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 16, 0, 16);
			tv.setTextColor(tab[0] == null ? Color.YELLOW : Color.WHITE);
			tv.setSelected(tab[0] == null);
			if (tab[0] != null) {
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent().setClassName(activity, "com.cyreto.goodsorder." + tab[0]);
						try {
							activity.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				});
			}
			bar.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		activity.addContentView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}
}
