/*
 * Feeds a spinner from a list of Strings that only grows. addItems appends the new items and tells
 * the spinner to redraw. getView and getDropDownView both go through bind, which fills the text1
 * TextView of the chosen platform layout with the item at that position.
 */
package com.cyreto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The list of the tool bar's spinner: one line of text per item.
 */
public class SpinnerAdapter extends BaseAdapter {

	private final ArrayList<String> items = new ArrayList<String>();
	private final LayoutInflater inflater;

	public SpinnerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addItems(ArrayList<String> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id. Ids stay tied to their items because the shown code only
		// ever appends.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return bind(position, view, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		return bind(position, view, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View bind(int position, View view, ViewGroup parent, int layout) {
		if (view == null) {
			// A recycled row is reused as it is. A new one is inflated without attaching it, since
			// the spinner adds the row itself.
			view = inflater.inflate(layout, parent, false);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position));
		return view;
	}
}
