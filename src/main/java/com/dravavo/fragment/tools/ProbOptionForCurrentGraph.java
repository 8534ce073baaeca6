/*
 * Offers two probe rows that each open the live graph. A row opens CurrentGraphFragment with
 * "prob1" set to true or false, but only when that probe's doneness flag in Constants is set;
 * otherwise a message asks the user to select a meat. The back button leaves the screen.
 */
package com.dravavo.fragment.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.fragment.cooking.AbstractFragment;
import com.selnelix.dayq.R;

public class ProbOptionForCurrentGraph extends  AbstractFragment implements View.OnClickListener {

	View rootView;
	ImageView _backIv;
	TextView _titleTv;
	RelativeLayout _prob1RL,_prob2RL;	
	int lastFragmentValue;

	Fragment fragment;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			Util.goBack(this);
			break;
		
		case R.id.probe1_rl:
			if(Constants.isProb1SetDonessSelected){
			// The single bundle field is handed to each new fragment, and every click rewrites its
			// "prob1" key first.
			bundle.putBoolean("prob1", true);
			fragment = new CurrentGraphFragment();
			fragment.setArguments(bundle);
			Util.openFragment(fragment,getActivity());
			}else{
				Util.showMessage(getActivity(), getString(R.string.plz_selec_meat));
			}
			break;
		case R.id.probe2_rl:
			if(Constants.isProb2SetDonessSeleted){
			bundle.putBoolean("prob1", false);
			fragment = new CurrentGraphFragment();
			fragment.setArguments(bundle);
			Util.openFragment(fragment,getActivity());
			}else{
				Util.showMessage(getActivity(), getString(R.string.plz_selec_meat));
			}
			break;
		}
	}

	Bundle bundle=new Bundle();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.prob_options_fragment, container, false);		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inItView();
	}

	private void inItView() {
		_backIv = (ImageView) rootView.findViewById(R.id.back_image);
		_backIv.setOnClickListener(this);
		_titleTv = (TextView) rootView.findViewById(R.id.title_tv_option);
		// setTitle uses _titleTv, so the lookup above must come first.
		setTitle();
		_prob1RL = (RelativeLayout) rootView.findViewById(R.id.probe1_rl);
		_prob2RL = (RelativeLayout) rootView.findViewById(R.id.probe2_rl);
		_prob1RL.setOnClickListener(this);
		_prob2RL.setOnClickListener(this);
	}

	private void setTitle() {
		_titleTv.setText(R.string.current_graph);
		
	}

	@Override
	public void enableViews(final boolean isEnabled) {
		rootView.setEnabled(isEnabled);
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return isEnabled;
			}
		});
		
	}


	

}
