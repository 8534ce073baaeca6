/*
 * Binds a list of history records to list rows, showing each record's menu value as a string
 * resource followed by its formatted time. Tapping a row copies that record's fields into a bundle
 * and opens a new HistoryGraphFragment with it through Util.openFragment. The list passed to the
 * constructor is read by reference on each getCount and getView call, so later changes to it show
 * up on the next redraw.
 */
package com.dravavo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravavo.Util;
import com.dravavo.database.bean.HistoryMenuBean;
import com.dravavo.fragment.tools.HistoryGraphFragment;
import com.selnelix.dayq.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

	public FragmentActivity activity;
	ArrayList<HistoryMenuBean> arrayList;
	/**
	 * Static, so every constructor call replaces the inflater used by all adapter instances.
	 */
	private static LayoutInflater inflater = null;
	private int id;
	Fragment graphFragment;
	/**
	 * A single bundle is shared by every row's click listener. Each click overwrites the same
	 * keys, and that same bundle object becomes the arguments of each new fragment.
	 */
	Bundle bundle = new Bundle();

	public HistoryAdapter(FragmentActivity fragmentActivity,
			ArrayList<HistoryMenuBean> arrayList) {

		activity = fragmentActivity;
		this.arrayList = arrayList;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean, so callers of getItem get an Integer index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// Recycled rows are reused as they are. The text and click listener below are reset on
		// every call, so the new row's data replaces the old.
		if (convertView == null)
			vi = inflater.inflate(R.layout.history_row, null);

		TextView nameView = (TextView) vi.findViewById(R.id.name);

		final HistoryMenuBean historyMenuBean = arrayList.get(position);

		final int nameMenu = historyMenuBean.getMenu();

		// The stored timestamp must be a decimal string of epoch milliseconds. Anything else
		// throws NumberFormatException while the row is being drawn.
		long timeMillis = Long.parseLong(historyMenuBean.getTimeStamp());

		final String timeStamp = getTimeStamp(timeMillis);

		nameView.setText(activity.getString(nameMenu) + " " + timeStamp);

		vi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				bundle.putInt("menu", nameMenu);
				bundle.putInt("target", historyMenuBean.getTargetTemp());
				bundle.putInt("type", historyMenuBean.getType());
				bundle.putString("date", timeStamp);

				bundle.putInt("id", historyMenuBean.getId());

				bundle.putInt("totalTime", historyMenuBean.getTotalTime());

				graphFragment = new HistoryGraphFragment();

				graphFragment.setArguments(bundle);

				Util.openFragment(graphFragment, activity);

			}

		});

		return vi;
	}

	private String getTimeStamp(long date) {

		// Uses the device's default locale and time zone, giving an abbreviated month name, a
		// two-digit day, a four-digit year and a 24-hour time.
		SimpleDateFormat curFormater = new SimpleDateFormat("MMM dd, yyyy HH:mm");
		return curFormater.format(date);

	}

}
