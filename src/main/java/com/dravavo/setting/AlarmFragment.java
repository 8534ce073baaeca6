/*
 * Lets the user pick the sound for one of two alarms, chosen by the "alarm" argument: 1 for the
 * temperature alarm and 2 for the time alarm, each stored under its own preference key. Setup
 * reads that argument, binds the views, loads the saved sound path, lists the device's audio files
 * from MediaStore in a single-choice list, and then marks the saved choice. Picking a list row or
 * one of the two beep rows saves the file path, plays it on the MediaPlayer shared with
 * HomeActivity, and refreshes the settings screen. The player is reset on pause, and the cursor is
 * closed on destroy.
 */
package com.dravavo.setting;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.fragment.tab.HomeActivity;
import com.dravavo.fragment.tab.SettingFragment;
import com.selnelix.dayq.R;

import java.io.File;
import java.util.ArrayList;

public class AlarmFragment extends Fragment implements View.OnClickListener {

	/**
	 * 1 means the temperature alarm and 2 the time alarm; with no arguments it stays 0, and then
	 * neither a title nor a saved path is set.
	 */
	int lastFragmentValue;
	ImageView _backIv;
	TextView _titleTv;
	RelativeLayout _beep1Rl, _beep2Rl;
	CheckedTextView _beep1CTV, _beep2CTV;
	MediaPlayer mMediaPlayer;
	View rootView;
	/**
	 * The checked row for a device sound, set by getView when a row matches the saved file and by
	 * item clicks; it is null until one of those happens.
	 */
	CheckedTextView _CheckedTextView;
	ListView musiclist;

	Cursor musiccursor;
	/**
	 * music_column_index is a scratch column index reused by getView and the click listener; count
	 * is the cursor's row count, read once after the query and returned as the adapter size.
	 */
	int music_column_index, count;
	MusicAdapter adapter;
	ArrayList<String> arrayList;
	HomeActivity activity;
	String savedAlarmFileName;
	String savedAlarmFilePath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.alarm_fragment, container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			lastFragmentValue = bundle.getInt("alarm", 0);
		}
		activity = (HomeActivity) getActivity();
		// The order is required: initView binds _titleTv, which setTitile writes, and setTitile is
		// what loads savedAlarmFilePath, which the next two steps read.
		initView();
		setTitile();
		savedAlarmFileName = Util.concateFilePath(savedAlarmFilePath);
		init_phone_music_grid();
		displayData();
	}

	private void displayData() {
		// Beep choices are recognised by a substring match on the saved path.
		if(savedAlarmFilePath.contains(Constants.BEEP1))
			_beep1CTV.setChecked(true);
		if(savedAlarmFilePath.contains(Constants.BEEP2))
			_beep2CTV.setChecked(true);
			// This test is not part of the BEEP2 check above; it runs on its own and re-checks any
			// device-sound row that getView has already matched.
			if(_CheckedTextView != null)
			_CheckedTextView.setChecked(true);
	}

	private void initView() {
		_titleTv = (TextView) rootView.findViewById(R.id.title_tv_option);
		_backIv = (ImageView) rootView.findViewById(R.id.back_image);
		_backIv.setOnClickListener(this);


		
		_beep1Rl = (RelativeLayout) rootView.findViewById(R.id.beep1_rl);
		_beep2Rl = (RelativeLayout) rootView.findViewById(R.id.beep2_rl);
		_beep1Rl.setOnClickListener(this);
		_beep2Rl.setOnClickListener(this);
		_beep1CTV = (CheckedTextView) rootView.findViewById(R.id.ct1);
		_beep2CTV = (CheckedTextView) rootView.findViewById(R.id.ct2);
	}

	private void setTitile() {
		switch (lastFragmentValue) {
		case 1:
			_titleTv.setText(R.string.temp_alarm);
			// Falls back to the beep1 string resource when no sound has been saved for this alarm.
			savedAlarmFilePath= Util.loadPrefrence(Constants.TEMPALARMKEY,getString(R.string.beep1),getActivity());
			break;
		case 2:
			_titleTv.setText(R.string.time_alarm);
			savedAlarmFilePath= Util.loadPrefrence(Constants.TIMEALRAMKEY,getString(R.string.beep1),getActivity());
			break;
		}
	}

	private void init_phone_music_grid() {
		System.gc();
		String[] proj = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.SIZE };

		// With no selection or sort order, every external audio row is returned in the provider's
		// order, so list positions map one-to-one to cursor positions.
		musiccursor = getActivity().managedQuery(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null,
				null);
		count = musiccursor.getCount();

		
		musiclist = (ListView) rootView.findViewById(android.R.id.list);
		musiclist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new MusicAdapter(getActivity());
		musiclist.setAdapter(adapter);
		musiclist.setOnItemClickListener(musicgridlistener);
		
		// The fragment and the activity hold the same player object; playMusic writes a
		// replacement back to the activity.
		mMediaPlayer = activity.mMediaPlayer;
	}

	/**
	 * Clears both beep rows and the remembered device-sound row, so only the choice checked next
	 * stays checked.
	 */
	private void unselectDefault() {
		_beep1CTV.setChecked(false);
		_beep2CTV.setChecked(false);
		if(_CheckedTextView != null)
		_CheckedTextView.setChecked(false);
	}

	/**
	 * Lists the audio files of the device; the bundled beep sounds get a blank row.
	 */
	public class MusicAdapter extends BaseAdapter {
		private LayoutInflater rowInflater = null;

		public MusicAdapter(Context c) {
			rowInflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cursor is moved before each read because the click listener moves the same
			// cursor.
			music_column_index = musiccursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
			musiccursor.moveToPosition(position);
			String name = musiccursor.getString(music_column_index);
			

			music_column_index = musiccursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
			musiccursor.moveToPosition(position);


			View vi;
			// Sounds whose names contain either beep file name get a blank row, since they are
			// offered through the beep rows instead. A new view is inflated on every call, and
			// convertView is not reused.
			if(name.contains(Constants.BEEP1)||name.contains(Constants.BEEP2)){
				vi = rowInflater.inflate(R.layout.blank_row, null);
			}else{

				vi = rowInflater.inflate(
						android.R.layout.simple_list_item_checked, null);
				CheckedTextView _title = (CheckedTextView) vi
						.findViewById(android.R.id.text1);

				_title.setText(name);
				_title.setTextColor(Color.BLACK);
				// Substring match: a display name contained in the saved file name marks the row
				// as the current choice. The list sets each row's check from its own choice, so
				// the row is checked there too.
				if (savedAlarmFileName.contains(name)) {
					Log.e(savedAlarmFileName, name);
					((CheckedTextView) vi).setChecked(true);
					_CheckedTextView = (CheckedTextView) vi;
					musiclist.setItemChecked(position, true);
				}
			}

			return vi;
		}
	}

	private AdapterView.OnItemClickListener musicgridlistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The DATA column holds the file path that is handed to the player and saved as the
			// choice.
			music_column_index = musiccursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
			musiccursor.moveToPosition(position);
			String filename = musiccursor.getString(music_column_index);
			playMusic(filename);
			_CheckedTextView = (CheckedTextView) v;
			// The clicked row is stored first, unselectDefault then clears it along with the
			// beeps, and it is checked again afterwards; checking it before this call would leave
			// it cleared.
			unselectDefault();
			_CheckedTextView.setChecked(true);
			SettingFragment.settingFragment.displayData();
		}
	};

	protected void playMusic(String filename) {
		// The preference is written before playback is tried, so the choice is kept even when the
		// file cannot be played.
		if (lastFragmentValue == 1)
			Util.savePreferences(Constants.TEMPALARMKEY,filename,getActivity());
		else
			Util.savePreferences(Constants.TIMEALRAMKEY,filename,getActivity());
		try {
			// For example, a player that has finished a preview is not playing, so it is not
			// reset; setDataSource then throws IllegalStateException, and the catch plays the file
			// on a new player.
			if (mMediaPlayer.isPlaying())
				mMediaPlayer.reset();
			mMediaPlayer.setDataSource(filename);
			mMediaPlayer.prepare();
			mMediaPlayer.start();

		} catch (Exception e) {
			// On any failure the player is released and replaced with a new one, which the
			// activity uses too. Playback is tried again only when the player was in the wrong
			// state; a missing or unreadable file would fail again.
			mMediaPlayer.release();
			mMediaPlayer = activity.mMediaPlayer = new MediaPlayer();
			if (e instanceof IllegalStateException)
				playMusic(filename);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			Util.goBack(this);
			break;
		case R.id.beep1_rl:
			_beep1CTV.setChecked(true);
			changeSelection(1);
			File sound1 = new File(Constants.dir, Constants.BEEP1);
        	playMusic(sound1.getAbsolutePath());
			SettingFragment.settingFragment.displayData();
			break;
		case R.id.beep2_rl:
			_beep2CTV.setChecked(true);
			changeSelection(2);
			File sound2 = new File(Constants.dir, Constants.BEEP2);
        	playMusic(sound2.getAbsolutePath());
			SettingFragment.settingFragment.displayData();

			break;
		}
	}

	/**
	 * Option 1 selects beep1 and option 2 selects beep2, both from Constants.dir; any other value
	 * does nothing.
	 */
	private void changeSelection(int option) {
		switch (option) {
		case 1:
			unselectDefault();
			_beep1CTV.setChecked(true);
			File sound1 = new File(Constants.dir, Constants.BEEP1);
        	playMusic(sound1.getAbsolutePath());
			break;

		case 2:
			unselectDefault();
			_beep2CTV.setChecked(true);
			File sound2 = new File(Constants.dir, Constants.BEEP2);
        	playMusic(sound2.getAbsolutePath());
			break;

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Stops a running preview when the screen is paused; any error from the player is
			// swallowed so the pause goes ahead.
			if (mMediaPlayer.isPlaying())
				mMediaPlayer.reset();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The activity would otherwise keep this screen's cursor open until it is destroyed.
		getActivity().stopManagingCursor(musiccursor);
		musiccursor.close();
	}

}
