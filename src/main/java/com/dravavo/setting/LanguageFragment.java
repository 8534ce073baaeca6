/*
 * Offers English and Danish and applies the one the user taps. On start it reads the saved
 * language, English by default, and applies it again, which also ticks its row. Each change saves
 * the language key, loads it through Util and asks HomeActivity to refresh its text. A tap then
 * returns to the previous screen and refreshes the settings screen.
 */
package com.dravavo.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.fragment.tab.HomeActivity;
import com.dravavo.fragment.tab.SettingFragment;
import com.selnelix.dayq.R;

public class LanguageFragment extends Fragment implements View.OnClickListener {

	ImageView _backIv;
	RelativeLayout _englishRl, _danishRl;
	ImageView _englishIv, _danishIv;
	View rootView;
	HomeActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.language_fragment, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		activity = (HomeActivity) getActivity();
		_backIv = (ImageView) rootView.findViewById(R.id.back_image);
		_backIv.setOnClickListener(this);

		_englishIv = (ImageView) rootView.findViewById(R.id.english_iv);
		_danishIv = (ImageView) rootView.findViewById(R.id.danish_iv);

		_englishRl = (RelativeLayout) rootView.findViewById(R.id.english_rl);
		_englishRl.setOnClickListener(this);
		_danishRl = (RelativeLayout) rootView.findViewById(R.id.danish_rl);
		_danishRl.setOnClickListener(this);

		// This is a substring test: any saved value that contains Constants.EN selects English,
		// and every other value selects Danish.
		String lang = Util.loadPrefrence(Constants.LANGKEY,Constants.EN,getActivity());
		// changeSelection also saves the preference and reloads the language, so this happens each
		// time the screen opens, not only on a tap.
		if(lang.contains(Constants.EN))
		changeSelection(1);
		else changeSelection(2);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			goBack();
			break;
		case R.id.english_rl:
			changeSelection(1);
			// The screen is left first, and then the settings screen shows the new language.
			goBack();
			SettingFragment.settingFragment.displayData();
			break;
		case R.id.danish_rl:

			changeSelection(2);
			goBack();
			SettingFragment.settingFragment.displayData();

			break;
		}
	}

	private void goBack() {
		Util.goBack(this);
	}

	/**
	 * Option 1 is English and 2 is Danish; any other value falls back to English. The chosen row
	 * gets the tick image and the other row's image is cleared.
	 */
	private void changeSelection(int option) {
		switch (option) {
		case 1:
			_englishIv.setImageResource(R.drawable.tick);
			_danishIv.setImageDrawable(null);
			// The key is saved before the language is loaded, so the stored value matches what the
			// activity shows after changeLanugae.
			Util.savePreferences(Constants.LANGKEY, Constants.EN, activity);
			Util.loadLanugae(Constants.EN, getActivity());
			((HomeActivity) getActivity()).changeLanugae();
			break;

		case 2:
			_englishIv.setImageDrawable(null);
			_danishIv.setImageResource(R.drawable.tick);
			Util.savePreferences(Constants.LANGKEY, Constants.DA, activity);
			Util.loadLanugae(Constants.DA, getActivity());
			((HomeActivity) getActivity()).changeLanugae();
			break;

		default:
			_englishIv.setImageResource(R.drawable.tick);
			_danishIv.setImageDrawable(null);
			Util.savePreferences(Constants.LANGKEY, Constants.EN, activity);
			Util.loadLanugae(Constants.EN, getActivity());
			((HomeActivity) getActivity()).changeLanugae();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}



}
