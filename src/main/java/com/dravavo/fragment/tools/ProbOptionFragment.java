/*
 * Shows the first screen after a tool is picked, with a back arrow and one row for each prob.
 * Tapping a row opens the next screen only when that row's flag in Constants is set; otherwise it
 * shows a message. The next screen depends on the "tools" argument read in onActivityCreated, and
 * it gets a "prob1" boolean that is true for the first row and false for the second. The title is
 * always the timer string.
 */
package com.dravavo.fragment.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.selnelix.dayq.R;

public class ProbOptionFragment extends Fragment implements OnClickListener{
	
	ImageView _backIv;
	TextView _titleTv;
	RelativeLayout _prob1RL;
	RelativeLayout _prob2RL;
	View rootView;
	/**
	 * Holds the "tools" argument that openFragment uses to choose the next screen. It stays 0 when
	 * no arguments were given, and then taps on a row open nothing.
	 */
	int lastFragmentValue;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			Util.goBack(this);
			break;
		case R.id.probe1_rl:
			if (Constants.isProb1SetDonessSelected) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("prob1", true);
				openFragment(bundle);
			} else 
				Util.showMessage(getActivity(), getString(R.string.plz_selec_meat));
			break;
		case R.id.probe2_rl:
			if (Constants.isProb2SetDonessSeleted) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("prob1", false);
				openFragment(bundle);
			} else 
				Util.showMessage(getActivity(), getString(R.string.plz_selec_meat));
			break;

		default:
			break;
		}
	}

	private void openFragment(Bundle bundle) {
		
		// A value of 1 opens CurrentGraphFragment and 2 opens TimerFragment, each getting the
		// row's bundle as its arguments. Any other value falls to default and nothing opens.
		switch (lastFragmentValue) {
		case 1:
			Fragment currentGraphFragment = new CurrentGraphFragment();
			currentGraphFragment.setArguments(bundle);
			Util.openFragment(currentGraphFragment, getActivity());
			break;
		case 2:
			Fragment timerFragment = new TimerFragment();
			timerFragment.setArguments(bundle);
			Util.openFragment(timerFragment, getActivity());
			break;

		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.prob_options_fragment, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This is read before inItView binds the click listeners, so lastFragmentValue is already
		// set before any row can be tapped.
		Bundle bundle = getArguments();
		if (bundle != null) {
			lastFragmentValue = bundle.getInt("tools", 0);
		}
		
		inItView();
	}
	
	
	private void inItView() {
		
		_backIv = (ImageView) rootView.findViewById(R.id.back_image);
		_backIv.setOnClickListener(this);
		_titleTv = (TextView) rootView.findViewById(R.id.title_tv_option);
		setTitle();
		
		_prob1RL = (RelativeLayout) rootView.findViewById(R.id.probe1_rl);
		_prob2RL = (RelativeLayout) rootView.findViewById(R.id.probe2_rl);
		
		_prob1RL.setOnClickListener(this);
		_prob2RL.setOnClickListener(this);
		
	}
	
	
	private void setTitle(){
		_titleTv.setText(R.string.timer);
	}

}
