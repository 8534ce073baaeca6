/*
 * Lists the four timers of the prob chosen by the "prob1" argument. Each row has an editable name
 * and a remaining-time label. Names are loaded from preferences keyed by prob and timer in
 * onResume and saved back in onPause. Tapping a row opens TimerAlarmFragment for that timer number
 * and prob. The screen registers with HomeActivity as its UpdateTimeListener, so updateTime writes
 * the countdown into the matching row's label. The static timerFragment holds the most recent
 * instance, set in onActivityCreated.
 */
package com.dravavo.fragment.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.fragment.tab.HomeActivity;
import com.dravavo.interfaces.UpdateTimeListener;
import com.selnelix.dayq.R;

import java.text.DecimalFormat;

public class TimerFragment extends Fragment implements OnClickListener, UpdateTimeListener {

	TextView _title;
	ImageView _backIv;
	EditText _timer1Edit, _timer2Edit, _timer3Edit, _timer4Edit;
	public static int _timerNo = 0;
	RelativeLayout _timer1Rl, _timer2Rl, _timer3Rl, _timer4Rl;
	Fragment fragment;
	View rootView;
	TextView timer1Txt, timer2Txt, timer3Txt, timer4Txt;
	HomeActivity activity;
	boolean isProbOne;
	/**
	 * One Bundle is shared by all row taps. Each tap overwrites "timer_alarm" and "prob1" before
	 * the Bundle is given to the new fragment.
	 */
	Bundle bundle = new Bundle();
	static TimerFragment timerFragment;

	DecimalFormat df = new DecimalFormat("00");

	@Override
	public void onClick(View v) {
		// Focus is cleared from all four name fields first, so any edit in progress ends before
		// the tap is handled.
		_timer1Edit.clearFocus();
		_timer2Edit.clearFocus();
		_timer3Edit.clearFocus();
		_timer4Edit.clearFocus();
		switch (v.getId()) {
		case R.id.back_image:
			hideKeyBoard();
			Util.goBack(this);
			break;
		// The four timer cases differ only in the number put under "timer_alarm" and in which
		// field's keyboard is hidden.
		case R.id.timer1_rl:
			fragment = new TimerAlarmFragment();
			bundle.putInt("timer_alarm", 1);
			bundle.putBoolean("prob1", isProbOne);
			fragment.setArguments(bundle);
			Util.hideKeyboard(_timer1Edit, getActivity());
			Util.openFragment(fragment, getActivity());
			break;
		case R.id.timer2_rl:
			fragment = new TimerAlarmFragment();
			bundle.putInt("timer_alarm", 2);
			bundle.putBoolean("prob1", isProbOne);
			fragment.setArguments(bundle);
			Util.hideKeyboard(_timer2Edit, getActivity());
			Util.openFragment(fragment, getActivity());
			break;
		case R.id.timer3_rl:
			fragment = new TimerAlarmFragment();
			bundle.putInt("timer_alarm", 3);
			bundle.putBoolean("prob1", isProbOne);
			fragment.setArguments(bundle);
			Util.hideKeyboard(_timer3Edit, getActivity());
			Util.openFragment(fragment, getActivity());
			break;
		case R.id.timer4_rl:
			fragment = new TimerAlarmFragment();
			bundle.putInt("timer_alarm", 4);
			bundle.putBoolean("prob1", isProbOne);
			fragment.setArguments(bundle);
			Util.hideKeyboard(_timer4Edit, getActivity());
			Util.openFragment(fragment, getActivity());
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.timer_option_fragment, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (HomeActivity) getActivity();
		activity.setUpdateTimerListener(this);
		inItView();

		// Unlike the other screens, this reads its arguments without a null check, so it must be
		// opened with arguments. ProbOptionFragment supplies them with "prob1" set.
		isProbOne = getArguments().getBoolean("prob1", false);
		timerFragment = this;
	}

	/**
	 * Runs after onActivityCreated, so the name fields are already bound. Each field shows the
	 * saved name for its prob and timer, or the default timer1 to timer4 string.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isProbOne) {
			_timer1Edit.setText(Util.loadPrefrence(Constants.PROB1TIMER1,
					getString(R.string.timer1), activity));
			_timer2Edit.setText(Util.loadPrefrence(Constants.PROB1TIMER2,
					getString(R.string.timer2), activity));
			_timer3Edit.setText(Util.loadPrefrence(Constants.PROB1TIMER3,
					getString(R.string.timer3), activity));
			_timer4Edit.setText(Util.loadPrefrence(Constants.PROB1TIMER4,
					getString(R.string.timer4), activity));

			_title.setText(R.string.probe_1);

		} else {
			_timer1Edit.setText(Util.loadPrefrence(Constants.PROB2TIMER1,
					getString(R.string.timer1), activity));
			_timer2Edit.setText(Util.loadPrefrence(Constants.PROB2TIMER2,
					getString(R.string.timer2), activity));
			_timer3Edit.setText(Util.loadPrefrence(Constants.PROB2TIMER3,
					getString(R.string.timer3), activity));
			_timer4Edit.setText(Util.loadPrefrence(Constants.PROB2TIMER4,
					getString(R.string.timer4), activity));

			_title.setText(R.string.probe_2);
		}
	}

	private void inItView() {
		_backIv = (ImageView) rootView.findViewById(R.id.back_image);
		_backIv.setOnClickListener(this);

		_timer1Rl = (RelativeLayout) rootView.findViewById(R.id.timer1_rl);
		_timer2Rl = (RelativeLayout) rootView.findViewById(R.id.timer2_rl);
		_timer3Rl = (RelativeLayout) rootView.findViewById(R.id.timer3_rl);
		_timer4Rl = (RelativeLayout) rootView.findViewById(R.id.timer4_rl);

		_timer1Rl.setOnClickListener(this);
		_timer2Rl.setOnClickListener(this);
		_timer3Rl.setOnClickListener(this);
		_timer4Rl.setOnClickListener(this);

		timer1Txt = (TextView) rootView.findViewById(R.id.timer1txt);
		timer2Txt = (TextView) rootView.findViewById(R.id.timer2txt);
		timer3Txt = (TextView) rootView.findViewById(R.id.timer3txt);
		timer4Txt = (TextView) rootView.findViewById(R.id.timer4txt);

		_timer1Edit = (EditText) rootView.findViewById(R.id.timer1edt);
		_timer2Edit = (EditText) rootView.findViewById(R.id.timer2edt);
		_timer3Edit = (EditText) rootView.findViewById(R.id.timer3edt);
		_timer4Edit = (EditText) rootView.findViewById(R.id.timer4edt);
		
		_timer1Edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		_timer2Edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		_timer3Edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		_timer4Edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		_title = (TextView) rootView.findViewById(R.id.title_tv_option);

	}

	/**
	 * The time is formatted once, then written only to the label whose number matches timerNumber,
	 * and only when the update's prob flag equals this screen's. For example, 7265 seconds shows
	 * "02:01:05". Updates for the other prob, or for a timer number outside 1 to 4, change
	 * nothing.
	 */
	@Override
	public void updateTime(long secondsLeft, int timerNumber, boolean isProb1) {
		int hours = (int) secondsLeft / 3600;
		int minutes = (int) (((secondsLeft % 3600) / 60));
		int seconds = (int) secondsLeft % 60;
		if (isProbOne == isProb1 && timerNumber == 1) {
			timer1Txt.setText(df.format(hours) + ":" + df.format(minutes) + ":"
					+ df.format(seconds));
		}
		if (isProbOne == isProb1 && timerNumber == 2) {
			timer2Txt.setText(df.format(hours) + ":" + df.format(minutes) + ":"
					+ df.format(seconds));
		}
		if (isProbOne == isProb1 && timerNumber == 3) {
			timer3Txt.setText(df.format(hours) + ":" + df.format(minutes) + ":"
					+ df.format(seconds));
		}
		if (isProbOne == isProb1 && timerNumber == 4) {
			timer4Txt.setText(df.format(hours) + ":" + df.format(minutes) + ":"
					+ df.format(seconds));
		}
		if (isProbOne == isProb1 && timerNumber == 1) {
			timer1Txt.setText(df.format(hours) + ":" + df.format(minutes) + ":"
					+ df.format(seconds));
		}
		if (isProbOne == isProb1 && timerNumber == 2) {
			timer2Txt.setText(df.format(hours) + ":" + df.format(minutes) + ":"
					+ df.format(seconds));
		}
		if (isProbOne == isProb1 && timerNumber == 3) {
			timer3Txt.setText(df.format(hours) + ":" + df.format(minutes) + ":"
					+ df.format(seconds));
		}
		if (isProbOne == isProb1 && timerNumber == 4) {
			timer4Txt.setText(df.format(hours) + ":" + df.format(minutes) + ":"
					+ df.format(seconds));
		}

	}

	/**
	 * Only non-empty names are saved. A field cleared to "" leaves its earlier saved name in
	 * place, and onResume restores that name, or the default, the next time the screen shows.
	 */
	@Override
	public void onPause() {
		super.onPause();
		String _timer1Str, _timer2Str, _timer3Str, _timer4Str;

		_timer1Str = String.valueOf(_timer1Edit.getText());
		_timer2Str = String.valueOf(_timer2Edit.getText());
		_timer3Str = String.valueOf(_timer3Edit.getText());
		_timer4Str = String.valueOf(_timer4Edit.getText());

		if (isProbOne) {
			if (_timer1Str != null && !_timer1Str.equals("")) {
				Util.savePreferences(Constants.PROB1TIMER1, _timer1Str, activity);
			}

			if (_timer2Str != null && !_timer2Str.equals("")) {
				Util.savePreferences(Constants.PROB1TIMER2, _timer2Str, activity);
			}

			if (_timer3Str != null && !_timer3Str.equals("")) {
				Util.savePreferences(Constants.PROB1TIMER3, _timer3Str, activity);
			}

			if (_timer4Str != null && !_timer4Str.equals("")) {
				Util.savePreferences(Constants.PROB1TIMER4, _timer4Str, activity);
			}

		} else {
			if (_timer1Str != null && !_timer1Str.equals("")) {
				Util.savePreferences(Constants.PROB2TIMER1, _timer1Str, activity);
			}

			if (_timer2Str != null && !_timer2Str.equals("")) {
				Util.savePreferences(Constants.PROB2TIMER2, _timer2Str, activity);
			}

			if (_timer3Str != null && !_timer3Str.equals("")) {
				Util.savePreferences(Constants.PROB2TIMER3, _timer3Str, activity);
			}

			if (_timer4Str != null && !_timer4Str.equals("")) {
				Util.savePreferences(Constants.PROB2TIMER4, _timer4Str, activity);
			}
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		hideKeyBoard();
		// The activity drops this screen as its time listener, so the gone screen is not kept.
		activity.setUpdateTimerListener(null);
	}

	/**
	 * Clears focus before hiding the keyboard for each of the four fields, so none of them keeps
	 * input.
	 */
	private void hideKeyBoard() {
		_timer1Edit.clearFocus();
		_timer2Edit.clearFocus();
		_timer3Edit.clearFocus();
		_timer4Edit.clearFocus();
		
		Util.hideKeyboard(_timer1Edit, getActivity());
		Util.hideKeyboard(_timer2Edit, getActivity());
		Util.hideKeyboard(_timer3Edit, getActivity());
		Util.hideKeyboard(_timer4Edit, getActivity());
	}

	/**
	 * Registers this screen again and blanks the four time labels. They stay empty until the next
	 * updateTime for this prob fills them.
	 */
	public void updateListener() {
		activity.setUpdateTimerListener(this);
		clearData();

	}

	

	/**
	 * Blanks only the time labels. The editable names and saved preferences are left as they are.
	 */
	private void clearData() {
		timer1Txt.setText("");
		timer2Txt.setText("");
		timer3Txt.setText("");
		timer4Txt.setText("");
	}

}
