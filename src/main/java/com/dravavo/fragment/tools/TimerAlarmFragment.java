/*
 * Screen for setting one timer of one prob. The "prob1" and "timer_alarm" arguments pick the
 * timer, and this screen registers with HomeActivity as its UpdateTimeListener. Dragging the
 * circular seek bar writes an hours:minutes label. On save, that label is parsed into seconds,
 * saved with the comment through Util, stored in the Constants field for the prob and timer pair,
 * and handed to activity.countDownTimer. While the countdown runs, updateTime rewrites the label
 * and the bar for the matching timer only. The title comes from a saved preference in onResume.
 */
package com.dravavo.fragment.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.customlayout.CircularSeekBar;
import com.dravavo.fragment.tab.HomeActivity;
import com.dravavo.interfaces.UpdateTimeListener;
import com.selnelix.dayq.R;

import java.text.DecimalFormat;

public class TimerAlarmFragment extends Fragment implements OnClickListener, UpdateTimeListener {

	ImageView _backIv;
	CircularSeekBar _circularSeekBar;
	TextView _textView, _titile;
	EditText _commentEdt;
	boolean isProbOne;
	int timerNo;
	int lastFragmentValue;
	HomeActivity activity;
	View rootView;
	ImageView _saveImg;
	String selectedTimeStr;
	/**
	 * Seconds parsed from the label by convertStringInSec. It keeps its last value until the next
	 * parse, and the back and save checks compare it with 0.
	 */
	int totalSelectedSecond;
	DecimalFormat df = new DecimalFormat("00");
	/**
	 * Last bar values from onStopTrackingTouch. They are passed to countDownTimer but are not read
	 * inside it.
	 */
	private int _progress, _roundInt;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			if (totalSelectedSecond != 0) {
				Util.goBack(this);
			}
			Util.goBack(this);
			Util.hideKeyboard(_commentEdt, getActivity());
			break;
		// Save runs in a fixed order: parse the time, show a message for a nonzero time, save the
		// comment and label text, go back, hide the keyboard, then start the countdown.
		case R.id.save_btn:
				// The chosen time is read first, so the checks below see it.
				convertStringInSec();
				if(totalSelectedSecond != 0){
					Util.showMessage(activity, getString(R.string.timer_set_sucess));
				}

			Util.saveProbTimer(_commentEdt.getText().toString(),
					_textView.getText().toString(), timerNo, isProbOne, activity);
			
			
			if(totalSelectedSecond != 0){
				Util.goBack(this);
				
			}
			Util.goBack(this);
			Util.hideKeyboard(_commentEdt, getActivity());
			
			// countDownTimer parses the label again, so the stored seconds match the text that was
			// just saved.
			countDownTimer(_circularSeekBar, _progress, _roundInt);
			
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.circular_alarm_fragment, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			isProbOne = bundle.getBoolean("prob1", false);
			timerNo = bundle.getInt("timer_alarm", 0);
		}
		// The cast needs the host to be HomeActivity. Registering here means updateTime calls
		// reach this screen from now on.
		activity = (HomeActivity) getActivity();
		activity.setUpdateTimerListener(this);
		inItView();
		// When the saved value contains the add_comment string, it is shown only as a hint, so the
		// field starts empty. Any other saved value is filled in as editable text.
		if (Util.getProbTimer(timerNo, isProbOne, activity).contains(
				getString(R.string.add_comment)))
			_commentEdt.setHint(Util.getProbTimer(timerNo, isProbOne, activity));
		else
			_commentEdt.setText(Util.getProbTimer(timerNo, isProbOne, activity));

		displayData();

	}

	private void displayData() {
		// Only drag events feed the label through updateTimeProgress. The end of a touch records
		// the raw bar values.
		_circularSeekBar
				.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
					@Override
					public void onProgressChanged(
							CircularSeekBar circularSeekBar, int progress,
							boolean fromUser, int roundInt) {
						updateTimeProgress(progress, roundInt, fromUser);

					}

					@Override
					public void onStopTrackingTouch(
							CircularSeekBar seekBar,int progress,int roundInt) {
					
							_progress = progress;
							_roundInt = roundInt;
							
					}
				});
	}
	
/**
 * Exactly one branch matches when timerNo is 1 to 4 and isProbOne is set either way. It writes the
 * seconds to that pair's Constants field, then asks the activity to run the countdown for that
 * pair. A timerNo outside 1 to 4, such as 0 when no argument was given, matches no branch, so
 * nothing is stored or started.
 */
protected void countDownTimer(CircularSeekBar circularSeekBar, int progress, int roundInt) {
		
			convertStringInSec();
		
		 if (isProbOne && timerNo == 1) {
			Constants.progressTimer1Prob1 = totalSelectedSecond;
			activity.countDownTimer(isProbOne, timerNo);
		}
		if (isProbOne && timerNo == 2) {
			Constants.progressTimer2Prob1 = totalSelectedSecond;
			activity.countDownTimer(isProbOne, timerNo);
		}
		if (isProbOne && timerNo == 3) {
			Constants.progressTimer3Prob1 = totalSelectedSecond;
			activity.countDownTimer(true, 3);
		}
		if (isProbOne && timerNo == 4) {
			Constants.progressTimer4Prob1 = totalSelectedSecond;
			activity.countDownTimer(isProbOne, timerNo);
		}
		
		if (!isProbOne && timerNo == 1) {
			Constants.progressTimer1Prob2 = totalSelectedSecond;
			activity.countDownTimer(false, 1);
		}
		if (!isProbOne && timerNo == 2) {
			Constants.progressTimer2Prob2 = totalSelectedSecond;
			activity.countDownTimer(false, 2);
		}
		if (!isProbOne && timerNo == 3) {
			Constants.progressTimer3Prob2 = totalSelectedSecond;
			activity.countDownTimer(false, 3);
		}
		if (!isProbOne && timerNo == 4) {
			Constants.progressTimer4Prob2 = totalSelectedSecond;
			activity.countDownTimer(false, 4);
		}
	}

	// Shows the seek bar position as hours:minutes, with hours capped at 99
	private void updateTimeProgress(int progress, int roundInt, boolean fromUser) {

		int mins;
		if (fromUser) {
			// Minutes come from the bar progress and hours from roundInt. For example, progress
			// 5430 gives 5430 % 3600 = 1830, and 1830 / 60 = 30, so roundInt 2 shows "02:30" and
			// roundInt 120 shows "99:30".
			mins = progress % 3600 / 60;
			if (roundInt <= 99)
				_textView.setText(df.format(roundInt) + ":" + df.format(mins));
			else
				_textView.setText(df.format(99) + ":" + df.format(mins));
		}
	}

	private void inItView() {

		_backIv = (ImageView) rootView.findViewById(R.id.back_image);
		_backIv.setOnClickListener(this);
		_circularSeekBar = (CircularSeekBar) rootView
				.findViewById(R.id.circularbar);
		_textView = (TextView) rootView.findViewById(R.id.circleTv);
		_commentEdt = (EditText) rootView.findViewById(R.id.commentedt);
		_saveImg = (ImageView) rootView.findViewById(R.id.save_btn);


		_saveImg.setOnClickListener(this);
		_titile = (TextView) rootView.findViewById(R.id.title_tv_option);
	}

	@Override
	public void updateTime(long secondsLeft, int timerNo, boolean isProb1) {
		
		// Updates that come for another prob or another timer number are ignored. For example,
		// 3725 seconds gives hours 1, minutes 125 / 60 = 2 and seconds 5, which shows "01:02:05".
		// The bar is set to 3725 % 3600 = 125, its position within the current hour.
		if(isProbOne == isProb1 && timerNo == this.timerNo){
		
			int hours = (int) secondsLeft / 3600;
			int minutes = (int) ((secondsLeft % 3600) / 60);
			int seconds = (int) secondsLeft % 60;
			
			_textView.setText(df.format(hours) + ":"
						+ df.format(minutes) + ":"
						+ df.format(seconds));
			int progress = (int) (secondsLeft % 3600);
			_circularSeekBar.setProgress(progress);
		}
	}
	
	
	
	/**
	 * Turns the label into seconds. Everything before the first colon is hours, and the rest is
	 * minutes, or minutes:seconds when it has a second colon. "02:30" gives 2*3600 + 30*60 = 9000,
	 * and "01:05:10" gives 3600 + 300 + 10 = 3910.
	 */
	public void convertStringInSec() {
		selectedTimeStr = String.valueOf(_textView.getText());

		int selectedHour = 0, selectedMin = 0, selected_sec = 0;

		String _hour = selectedTimeStr.substring(0,
				selectedTimeStr.indexOf(":"));
		String _min = selectedTimeStr.substring(selectedTimeStr.indexOf(":") + 1);

		String mins, _secounds;

		// A part that fails to parse leaves its value, and any value parsed after it, at 0. Values
		// parsed before it are kept. In the three-part form the seconds are parsed before the
		// minutes.
		try {
			Log.i(getActivity().getPackageName(), _hour);
			Log.i(getActivity().getPackageName(), _min);
			selectedHour = Integer.parseInt(_hour);

			if (_min.indexOf(":") != -1){
				mins = _min.substring(0, _min.indexOf(":"));
				_secounds = _min.substring(_min.indexOf(":")+1, _min.length());
				selected_sec = Integer.parseInt(_secounds);
				selectedMin = Integer.parseInt(mins);
			}else{
				selectedMin = Integer.parseInt(_min);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		totalSelectedSecond = (selectedHour * 3600) + (selectedMin * 60)
				+ selected_sec;
	}
	

	/**
	 * The title is the name saved for this prob and timer pair, or the default timer1 to timer4
	 * string. With a timerNo outside 1 to 4 the title is left as the layout set it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isProbOne && timerNo == 1) {
			_titile.setText(Util.loadPrefrence(Constants.PROB1TIMER1,
					getString(R.string.timer1), activity));
		}
		if (isProbOne && timerNo == 2) {
			_titile.setText(Util.loadPrefrence(Constants.PROB1TIMER2,
					getString(R.string.timer2), activity));
		}
		if (isProbOne && timerNo == 3) {
			_titile.setText(Util.loadPrefrence(Constants.PROB1TIMER3,
					getString(R.string.timer3), activity));
		}
		if (isProbOne && timerNo == 4) {
			_titile.setText(Util.loadPrefrence(Constants.PROB1TIMER4,
					getString(R.string.timer4), activity));
		}
		if (!isProbOne && timerNo == 1) {
			_titile.setText(Util.loadPrefrence(Constants.PROB2TIMER1,
					getString(R.string.timer1), activity));
		}
		if (!isProbOne && timerNo == 2) {
			_titile.setText(Util.loadPrefrence(Constants.PROB2TIMER2,
					getString(R.string.timer2), activity));
		}
		if (!isProbOne && timerNo == 3) {
			_titile.setText(Util.loadPrefrence(Constants.PROB2TIMER3,
					getString(R.string.timer3), activity));
		}
		if (!isProbOne && timerNo == 4) {
			_titile.setText(Util.loadPrefrence(Constants.PROB2TIMER4,
					getString(R.string.timer4), activity));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Util.hideKeyboard(_commentEdt, getActivity());
	}


	/**
	 * Registers this screen again as the activity's time listener.
	 */
	public void updateListener() {
		activity.setUpdateTimerListener(this);

	}

}
