/*
 * Builds the drawer's user header and three lists, showing either the main list or the one mode
 * list that fits the current mode. onCreateView reads the mode and the first SystemUser row for
 * the header, fills the lists and wires the header toggle; the host then calls setUp to attach an
 * ActionBarDrawerToggle to its DrawerLayout and toolbar. Taps in the mode lists reach the host
 * only through the listener it sets with setDrawerListener.
 */
package com.cyreto.goodsorder;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.adapter.NavigationDrawerAdapter;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.model.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer of BaseActivity's screens. The main list opens the screens (routed by
 * NavigationDrawerAdapter); a tap on the user header swaps it for the mode list: offline, "Go
 * Online", "Sync All" and "Sync Activity Log"; online, "Go Offline". A tap in the mode list goes
 * to the listener with its position.
 */
public class FragmentDrawer extends Fragment {

	public RecyclerView recyclerView, recyclerView1, recyclerView2;
	public TextView user_name_mode_tv;
	public ActionBarDrawerToggle mDrawerToggle;
	/**
	 * mode "1" means online and anything else offline, as returned by DBAdapter.getMode.
	 */
	public String fName = "", mName = "", lName = "", mode = "0";
	public CommonMethods cm;
	private DrawerLayout mDrawerLayout;
	private View containerView;
	private FragmentDrawerListener drawerListener;

	public interface FragmentDrawerListener {
		void onDrawerItemSelected(View view, int position);
	}

	/**
	 * Taps before this call are dropped, since ItemTapListener checks the listener for null.
	 */
	public void setDrawerListener(FragmentDrawerListener listener, Activity activity) {
		this.drawerListener = listener;
	}

	/**
	 * Pairs titles and icons by index, so icons needs at least as many entries as titles.
	 */
	private static List<NavDrawerItem> items(String[] titles, int[] icons) {
		List<NavDrawerItem> data = new ArrayList<NavDrawerItem>();
		for (int i = 0; i < titles.length; i++)
			data.add(new NavDrawerItem(titles[i], icons[i]));
		return data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		cm = new CommonMethods(getActivity());
		mode = DBAdapter.getMode();
		// Only the first SystemUser row is read; with none, the names stay empty and the header
		// shows only spaces and the mode.
		Cursor usercur = DBAdapter.getAllRows("SystemUser", null);
		if (usercur != null && usercur.getCount() > 0) {
			fName = usercur.getString(usercur.getColumnIndex("FirstName"));
			mName = usercur.getString(usercur.getColumnIndex("MiddleName"));
			lName = usercur.getString(usercur.getColumnIndex("LastName"));
		}
		if (usercur != null)
			usercur.close();

		user_name_mode_tv = (TextView) layout.findViewById(R.id.user_name_mode_tv);
		user_name_mode_tv.setText(fName + " " + mName + " " + lName
				+ ("1".equals(mode) ? " (Online)" : " (Offline)"));
		recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
		recyclerView1 = (RecyclerView) layout.findViewById(R.id.drawerList1);
		recyclerView2 = (RecyclerView) layout.findViewById(R.id.drawerList2);

		// The main list gets no touch listener here; its taps are handled by
		// NavigationDrawerAdapter.
		recyclerView.setAdapter(new NavigationDrawerAdapter(getActivity(), items(
				new String[] { "Home", "Quick Scan", "Products", "Purchase", "Sales", "Inventory",
						"Sync", "Reports", "Rate Us Now" },
				new int[] { R.drawable.icon1, R.drawable.quickscan1, R.drawable.product1,
						R.drawable.purchaseorder1, R.drawable.sales1, R.drawable.inventory1,
						R.drawable.sync1, R.drawable.report1, R.drawable.verfiedtick })));
		recyclerView1.setAdapter(new NavigationDrawerAdapter(getActivity(), items(
				new String[] { "Go Online", "Sync All", "Sync Activity Log" },
				new int[] { R.drawable.sync1, R.drawable.sync1, R.drawable.report1 })));
		recyclerView2.setAdapter(new NavigationDrawerAdapter(getActivity(), items(
				new String[] { "Go Offline" }, new int[] { R.drawable.sync1 })));
		for (RecyclerView list : new RecyclerView[] { recyclerView, recyclerView1, recyclerView2 })
			list.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Positions are per list: position 0 is "Go Online" in one list and "Go Offline" in the
		// other, so the listener needs the current mode to tell them apart.
		recyclerView1.addOnItemTouchListener(new ItemTapListener(recyclerView1));
		recyclerView2.addOnItemTouchListener(new ItemTapListener(recyclerView2));

		user_name_mode_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode is read again on each tap, since it may have changed after the view was
				// built.
				mode = DBAdapter.getMode();
				// Taps alternate: the first hides the main list and shows the mode list for the
				// current mode, the next brings the main list back and hides both mode lists.
				boolean showModes = recyclerView.getVisibility() == View.VISIBLE;
				recyclerView.setVisibility(showModes ? View.GONE : View.VISIBLE);
				recyclerView1.setVisibility(showModes && !"1".equals(mode) ? View.VISIBLE : View.GONE);
				recyclerView2.setVisibility(showModes && "1".equals(mode) ? View.VISIBLE : View.GONE);
			}
		});
		return layout;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
		containerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Posted so syncState runs after the current layout pass, when the drawer's open or closed
		// state is settled and the toolbar icon can match it.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});
	}

	/** Hands a tap on a row of a mode list to the listener and closes the drawer. */
	private class ItemTapListener extends RecyclerView.SimpleOnItemTouchListener {
		private final GestureDetector detector;

		ItemTapListener(RecyclerView list) {
			// Only onSingleTapUp returns true, so the detector reports a tap but not a drag or
			// fling.
			detector = new GestureDetector(list.getContext(), new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			// The detector is fed only events over a row, and the listener runs on the up of a
			// tap.
			if (child != null && detector.onTouchEvent(e) && drawerListener != null) {
				drawerListener.onDrawerItemSelected(child, rv.getChildAdapterPosition(child));
				// The drawer is closed only once setUp has stored the layout and its container.
				if (mDrawerLayout != null && containerView != null)
					mDrawerLayout.closeDrawer(containerView);
			}
			// Returning false never claims the touch, so the list keeps scrolling and rows still
			// get their own clicks.
			return false;
		}
	}
}
