/*
 * Runs the settings screen: a temperature-unit toggle kept as a boolean preference, a read-only
 * battery bar updated through the listener, and three rows that open alarm-sound and language
 * screens. onActivityCreated binds the views, registers with HomeActivity as the update listener,
 * then displayData fills the labels from preferences and string resources, and finally the seek
 * bar is locked. displayData also publishes this instance in the static settingFragment field.
 * Stored alarm sound values may hold slashes; only the text after the last one is displayed.
 */
package com.dravavo.fragment.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.interfaces.UpdateListner;
import com.dravavo.setting.AlarmFragment;
import com.dravavo.setting.LanguageFragment;
import com.selnelix.dayq.R;

import java.util.ArrayList;

/**
 * 
 * this fragment class shows the settings screen and the hardware battery status.
 * 
 *
 */
public class SettingFragment extends Fragment implements UpdateListner,
		View.OnClickListener {

	View rootView;
	ToggleButton _tempTB;
	SeekBar _batteryStatusSeekbar;
	TextView _batteryProgressTv, _languageTv, _temp_alarm_sound_tv,
			_time_alarm_sound_tv, _titleTv, _temp_unit_tv,
			_hardware_battry_tv, _temp_alarm_tv, _time_alarm_rtv, _lang_tv;
	Fragment fragment = null;
	/**
	 * One bundle shared by both alarm rows; each click overwrites the "alarm" key before attaching
	 * it to a new AlarmFragment.
	 */
	Bundle bundle = new Bundle();
	/**
	 * Preference value for the time alarm sound, trimmed by concateString before display.
	 */
	String timeAlramFile;
	String tempAlarmFile;
	RelativeLayout _temAlarmRl, _timeAlarmRl, _languageRl;
	/**
	 * Set in displayData, so it holds the last instance that displayed its data.
	 */
	public static SettingFragment settingFragment;
	HomeActivity homeActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.setting_fragment, container, false);
		return rootView;

	}

	@Override
	public void probe1Temp(String tempProb1) {

	}

	@Override
	public void probe2Temp(String tempProb2) {

	}

	@Override
	public void probeTemp1Progress(int temp, int target) {
	}

	@Override
	public void probeTemp2Progress(int temp, int target) {
	}

	@Override
	public void batteryStatus(int batteryProgress) {
		// -1 means no reading: NA text and an empty bar; other values go to both, e.g. 40 gives
		// "40%" and progress 40.
		if (batteryProgress != -1) {

			_batteryStatusSeekbar.setProgress(batteryProgress);
			_batteryProgressTv.setText(batteryProgress + "%");
		} else {
			_batteryProgressTv.setText(R.string.na);
			_batteryStatusSeekbar.setProgress(0);
		}
	}

	@Override
	public void tempretureUnit(boolean tempUnit) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		homeActivity = (HomeActivity) getActivity();
		homeActivity.setUpdateListener(this);
		// Needs the views bound by initView, so the order of these calls matters.
		displayData();
		// Locks the bar only after initView has looked it up.
		removetouchFromSeek();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		_tempTB = (ToggleButton) rootView.findViewById(R.id.temp_tb);
		// Saved state is applied before the listener is attached, so restoring it does not write
		// the preference again.
		_tempTB.setChecked(Util.loadPrefrenceBoolean(Constants.TEMPRATUREKEY, getActivity()));
		_tempTB.setOnCheckedChangeListener(checkedChangeListener);
		_batteryStatusSeekbar = (SeekBar) rootView
				.findViewById(R.id.batteryStatusSB);
		_batteryProgressTv = (TextView) rootView
				.findViewById(R.id.battery_status_tv);

		_temAlarmRl = (RelativeLayout) rootView.findViewById(R.id.temp_alarm_rl);
		_temAlarmRl.setOnClickListener(this);
		_timeAlarmRl = (RelativeLayout) rootView
				.findViewById(R.id.time_alarm_rl);
		_timeAlarmRl.setOnClickListener(this);
		_languageRl = (RelativeLayout) rootView.findViewById(R.id.lanugar_rl);
		_languageRl.setOnClickListener(this);
		_languageTv = (TextView) rootView.findViewById(R.id.language_tv);
		_temp_alarm_sound_tv = (TextView) rootView
				.findViewById(R.id.temp_alarm_sound_tv);
		_time_alarm_sound_tv = (TextView) rootView
				.findViewById(R.id.time_alarm_sound_tv);
		_titleTv = (TextView) rootView.findViewById(R.id.title);
		_temp_unit_tv = (TextView) rootView.findViewById(R.id.temp_unit_tv);
		_hardware_battry_tv = (TextView) rootView
				.findViewById(R.id.hardware_battry_tv);
		_temp_alarm_tv = (TextView) rootView.findViewById(R.id.temp_alarm_tv);
		_time_alarm_rtv = (TextView) rootView.findViewById(R.id.time_alarm_rtv);
		_lang_tv = (TextView) rootView.findViewById(R.id.lang_tv);

	}

	/**
	 * display the data according to selected language.
	 */
	public void displayData() {
		settingFragment = this;
		// Defaults to EN; any stored value containing EN shows English, every other value Danish.
		String lang = Util.loadPrefrence(Constants.LANGKEY, Constants.EN,
				getActivity());
		if (lang.contains(Constants.EN))
			_languageTv.setText(R.string.english);
		else
			_languageTv.setText(R.string.danish);

		// With no saved choice, the beep1 string is used for both alarms.
		tempAlarmFile = Util.loadPrefrence(Constants.TEMPALARMKEY,
				getString(R.string.beep1), getActivity());
		timeAlramFile = Util.loadPrefrence(Constants.TIMEALRAMKEY,
				getString(R.string.beep1), getActivity());
		// Runs before the setText calls so only the trailing part of each value is shown.
		concateString();
		_temp_alarm_sound_tv.setText(tempAlarmFile);
		_time_alarm_sound_tv.setText(timeAlramFile);
		_titleTv.setText(R.string.action_settings);
		_temp_unit_tv.setText(R.string.temp_unit);
		_hardware_battry_tv.setText(R.string.hardware_battery_status);
		_temp_alarm_tv.setText(R.string.temp_alarm);
		_time_alarm_rtv.setText(R.string.time_alarm);
		_lang_tv.setText(R.string.language);

	}

	private void removetouchFromSeek() {
		_batteryStatusSeekbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each flip is saved at once; this listener only writes the preference.
			Util.savePrefrenceBoolean(Constants.TEMPRATUREKEY, isChecked,
					getActivity());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.temp_alarm_rl:
			// 1 marks the temperature alarm and 2 the time alarm, passed under the "alarm" key.
			bundle.putInt("alarm", 1);
			fragment = new AlarmFragment();
			fragment.setArguments(bundle);
			Util.openFragment(fragment, getActivity());
			break;
		case R.id.time_alarm_rl:
			bundle.putInt("alarm", 2);
			fragment = new AlarmFragment();
			fragment.setArguments(bundle);
			Util.openFragment(fragment, getActivity());
			break;
		case R.id.lanugar_rl:
			// The language screen gets no arguments.
			fragment = new LanguageFragment();
			Util.openFragment(fragment, getActivity());
			break;
		}
	}

	/**
	 * Each pass drops everything up to and including the first slash and recurses until neither
	 * string holds one; e.g. "a/b/c.mp3" becomes "b/c.mp3", then "c.mp3". Recursion depth grows
	 * with the slash count.
	 */
	private void concateString() {

		if (tempAlarmFile.contains("/")) {
			tempAlarmFile = tempAlarmFile.substring(
					tempAlarmFile.indexOf('/') + 1, tempAlarmFile.length());
			concateString();
		}
		if (timeAlramFile.contains("/")) {
			timeAlramFile = timeAlramFile.substring(
					timeAlramFile.indexOf('/') + 1, timeAlramFile.length());
			concateString();
		}
	}

	@Override
	public void updateCurrentTimeProbe1(int time) {

	}

	@Override
	public void updateCurrentTimeProbe2(int time) {

	}

	@Override
	public void updateRemainingTime(int time, boolean isProb1) {
	}

	@Override
	public void updateGraph(ArrayList<Integer> tempArray, boolean flag) {
	}

	@Override
	public void connected(boolean isConnected) {
	}
}
