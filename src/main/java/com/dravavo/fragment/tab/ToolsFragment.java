/*
 * Shows the tools menu with three rows: current graph, history and timing. Clicks open the
 * matching screen through Util.openFragment; the graph and time rows first check the static
 * connection flag in Constants and only show a message when the device is not connected, while
 * history always opens. The two option screens get the shared bundle, with key "tools" set to 1
 * for the current graph and 2 for timing.
 */
package com.dravavo.fragment.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.fragment.tools.HistoryFragment;
import com.dravavo.fragment.tools.ProbOptionForCurrentGraph;
import com.dravavo.fragment.tools.ProbOptionFragment;
import com.selnelix.dayq.R;

public class ToolsFragment extends Fragment implements View.OnClickListener {

	View _rootView;
	boolean isConnected, currentGraph;
	/**
	 * Reused across clicks; the "tools" value is overwritten before each use.
	 */
	Bundle bundle = new Bundle();
	Fragment optionFragment;
	RelativeLayout _currentGraphRl, _historyProbeRl, _time_rl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_rootView = inflater.inflate(R.layout.tool_options_fragment, container,
				false);
		return _rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views can only be bound once onCreateView has set _rootView.
		initView();
	}

	private void initView() {
		_currentGraphRl = (RelativeLayout) _rootView
				.findViewById(R.id.current_graph_rl);
		_currentGraphRl.setOnClickListener(this);
		_historyProbeRl = (RelativeLayout) _rootView
				.findViewById(R.id.history_rl);
		_historyProbeRl.setOnClickListener(this);
		_time_rl = (RelativeLayout) _rootView.findViewById(R.id.time_rl);
		_time_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.current_graph_rl:
			// The connection flag is read at click time, so the row works as soon as the flag
			// changes.
			if (Constants.isBLEConnected) {
				bundle.putInt("tools", 1);
				optionFragment = new ProbOptionForCurrentGraph();
				optionFragment.setArguments(bundle);
				Util.openFragment(optionFragment, getActivity());
			} else {
				Util.showMessage(getActivity(),
						getString(R.string.bluetooth_not_connected));
			}

			break;
		case R.id.history_rl:
			// History opens without a connection check or arguments.
			HistoryFragment historyFragment = new HistoryFragment();
			Util.openFragment(historyFragment, getActivity());
			break;
		case R.id.time_rl:
			if (Constants.isBLEConnected) {
				bundle.putInt("tools", 2);
				optionFragment = new ProbOptionFragment();
				optionFragment.setArguments(bundle);
				Util.openFragment(optionFragment, getActivity());
			} else {
				Util.showMessage(getActivity(),
						getString(R.string.bluetooth_not_connected));
			}

			break;
		}
	}
}
