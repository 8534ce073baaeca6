/*
 * Shows live readings pushed by the host activity: two probe temperature labels, two
 * remaining-time labels, a battery bar and a connection title, plus a background image swapped on
 * a timer and a row that opens a bundled PDF manual. onCreateView inflates the layout, then
 * onActivityCreated binds the views and seeds them from static values in Constants, starts the
 * image timer and registers itself with HomeActivity as the update listener. From then on the
 * listener callbacks overwrite the labels. Remaining-time text is written both to its label and
 * back into Constants, so a recreated view shows the last value. Tapping the manual copies the PDF
 * to external storage if it is not there yet, then hands it to a PDF viewer.
 */
package com.dravavo.fragment.tab;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.interfaces.UpdateListner;
import com.selnelix.dayq.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * 
 * this fragment class will show the update that are fetching from BLE to user.
 * 
 *
 */
public class InfoFragment extends Fragment implements UpdateListner,
		View.OnClickListener {

	/**
	 * Inflated layout; every view field is looked up from it in inItView, so onCreateView must
	 * have run first.
	 */
	View rootView;
	ImageView _infoIv;
	/**
	 * Picks which background image changeBackground shows next.
	 */
	Random rand = new Random();
	TextView _prob1Temp, _prob2Temp, _bateery_percentage_tv, _remainTimeProb1,
			_remainTimeProb2;
	SeekBar _bateery_progress;
	TextView _dayManualTv;
	TextView _titleTv;
	/**
	 * Set by casting the host activity in onActivityCreated; a host of another type throws
	 * ClassCastException there.
	 */
	HomeActivity homeActivity;
	/**
	 * Manual folder, set by saveFile and read by openPDF to build the file path.
	 */
	File dir;
	/**
	 * Bound to the looper of the thread that creates the fragment; the background runnable runs
	 * there, and onDestroyView clears every pending post.
	 */
	final Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.info_fragment, container, false);
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound before the timer starts and before the listener is registered, so
		// neither can reach an unset field.
		inItView();
		changeBackground();
		homeActivity = (HomeActivity) getActivity();
		homeActivity.setUpdateListener(this);
	}

	/**
	 * after every 25 seconds background get change.
	 */
	private void changeBackground() {
		// The Handler binds to the calling thread's looper, so the runnable runs there and may
		// touch the ImageView. The first change comes after 23 s, then every 25 s, until
		// onDestroyView stops it; a new view starts it again.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// nextInt(8) + 1 gives 1 to 8; 8 falls to changeImage's default, so image_0 comes
				// up for both 1 and 8.
				int randomNum = rand.nextInt(8) + 1;
				// Failures while loading the drawable, OutOfMemoryError included, are swallowed so
				// the loop still reschedules.
				try {
					changeImage(randomNum);
				} catch (OutOfMemoryError | Exception e) {
				}
				// Reposting this same runnable keeps the loop alive; removal in onDestroyView is
				// the only thing that stops it.
				handler.postDelayed(this, 25000L);
			}
		}, 23000L);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A null token removes every pending callback and message, ending the image loop so it no
		// longer writes to the old view.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Maps 1 to 7 onto image_0 to image_6; any other value, 8 included, shows image_0.
	 */
	protected void changeImage(int imageNum) {
		switch (imageNum) {
		case 1:
			_infoIv.setImageResource(R.drawable.image_0);
			break;
		case 2:
			_infoIv.setImageResource(R.drawable.image_1);
			break;
		case 3:
			_infoIv.setImageResource(R.drawable.image_2);
			break;
		case 4:
			_infoIv.setImageResource(R.drawable.image_3);
			break;
		case 5:
			_infoIv.setImageResource(R.drawable.image_4);
			break;
		case 6:
			_infoIv.setImageResource(R.drawable.image_5);
			break;
		case 7:
			_infoIv.setImageResource(R.drawable.image_6);
			break;
		default:
			_infoIv.setImageResource(R.drawable.image_0);
			break;
		}
	}

	private void inItView() {
		_infoIv = (ImageView) rootView.findViewById(R.id.info_iv);
		_prob1Temp = (TextView) rootView.findViewById(R.id.p1_temp);
		_prob2Temp = (TextView) rootView.findViewById(R.id.p2_temp);
		_bateery_percentage_tv = (TextView) rootView
				.findViewById(R.id.battery_status_tv);
		_bateery_progress = (SeekBar) rootView
				.findViewById(R.id.batteryStatusSB);
		// Makes the battery bar display-only; its progress is still set by batteryStatus.
		removeTouch();
		_dayManualTv = (TextView) rootView.findViewById(R.id.day_manual_tv);
		_dayManualTv.setOnClickListener(this);
		_titleTv = (TextView) rootView.findViewById(R.id.title);
		// Title shows the connection state when the view is built; connected() updates it
		// afterwards.
		if (Constants.isBLEConnected)
			_titleTv.setText(R.string.day_q_connected);
		else
			_titleTv.setText(R.string.day_q_not_connected);
		_remainTimeProb1 = (TextView) rootView
				.findViewById(R.id.remain_time_prob1);
		_remainTimeProb2 = (TextView) rootView
				.findViewById(R.id.remain_time_prob2);

		// A probe label is only set when a cached reading exists, otherwise it keeps its layout
		// text. A reading without either NA marker shows as "<label> <value>"; with a marker it
		// still shows the raw text if the probe is attached, else the NA label.
		if (Constants.currentProb1TempStr != null) {
			if (!Constants.currentProb1TempStr
					.contains(getString(R.string.na))
					&& !Constants.currentProb1TempStr
							.contains(getString(R.string.not_applicable))) {

				_prob1Temp.setText(getString(R.string.p1_current_temp) + " "
						+ Constants.currentProb1TempStr);
			} else if (Constants.isProb1Attached) {
				_prob1Temp.setText(getString(R.string.p1_current_temp) + " "
						+ Constants.currentProb1TempStr);
			} else
				_prob1Temp.setText(R.string.p1_current_temp_na);
		}
		if (Constants.currentProb2TempStr != null) {
			if (!Constants.currentProb2TempStr
					.contains(getString(R.string.na))
					&& !Constants.currentProb2TempStr
							.contains(getString(R.string.not_applicable))) {
				_prob2Temp.setText(getString(R.string.p2_current_temp) + " "
						+ Constants.currentProb2TempStr);

			} else if (Constants.isProb2Attached) {
				// Repeats the null check made when entering this block, so here it always holds.
				if (Constants.currentProb2TempStr != null)
					_prob2Temp.setText(getString(R.string.p2_current_temp)
							+ " " + Constants.currentProb2TempStr);
				else
					_prob2Temp.setText(R.string.p2_current_temp_na);
			} else
				_prob2Temp.setText(R.string.p2_current_temp_na);
		}

		// Restores the text updateRemainingTime cached; text containing not_applicable is shown as
		// the plain NA string.
		if (Constants.reachedProb2Temp != null) {
			if (Constants.reachedProb2Temp
					.contains(getString(R.string.not_applicable))) {
				_remainTimeProb2.setText(R.string.na);
			} else {
				_remainTimeProb2.setText(Constants.reachedProb2Temp);
			}
		}
		// Checked after the restore, so without a doneness selection the label is NA whatever was
		// cached.
		if (!Constants.isProb2SetDonessSeleted) {
			_remainTimeProb2.setText(R.string.na);
		}
		if (Constants.reachedProb1Temp != null) {
			if (Constants.reachedProb1Temp
					.contains(getString(R.string.not_applicable)))
				_remainTimeProb1.setText(R.string.na);
			else
				_remainTimeProb1.setText(Constants.reachedProb1Temp);
		}
		if (!Constants.isProb1SetDonessSelected) {
			_remainTimeProb1.setText(R.string.na);
		}
	}

	// remove touch form seek bars
	private void removeTouch() {
		_bateery_progress.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the user cannot drag the bar.
				return true;
			}
		});
	}

	/**
	 * Called through the listener registered with HomeActivity; writes straight to the label bound
	 * in inItView.
	 */
	@Override
	public void probe1Temp(String tempProb1) {
		if (tempProb1 != null || tempProb1 != "")
			_prob1Temp.setText(getString(R.string.p1_current_temp) + " "
					+ tempProb1);
		// Runs after the first setText and overrides it: a value containing not_applicable ends
		// with the probe 1 NA label.
		if (tempProb1.contains(getString(R.string.not_applicable)))
			_prob1Temp.setText(getString(R.string.p1_current_temp_na));
	}

	@Override
	public void probe2Temp(String tempProb2) {
		if (tempProb2 != null || tempProb2 != "")
			_prob2Temp.setText(getString(R.string.p2_current_temp) + " "
					+ tempProb2);
		// Probe 2 shows its own label followed by the NA string instead of a separate NA resource.
		if (tempProb2.contains(getString(R.string.not_applicable)))
			_prob2Temp.setText(getString(R.string.p2_current_temp) + " "
					+ getString(R.string.na));
	}

	@Override
	public void probeTemp1Progress(int temp, int target) {
	}

	@Override
	public void probeTemp2Progress(int temp, int target) {

	}

	@Override
	public void batteryStatus(int batteryProgress) {
		// -1 means no reading and shows NA with an empty bar; any other value goes to both, e.g.
		// 72 shows "72%" and progress 72.
		if (batteryProgress != -1) {
			_bateery_percentage_tv.setText(batteryProgress + "%");
			_bateery_progress.setProgress(batteryProgress);
		} else {
			_bateery_percentage_tv.setText(R.string.na);
			_bateery_progress.setProgress(0);
		}

	}

	@Override
	public void tempretureUnit(boolean tempUnit) {

	}

	/**
	 * Copies the bundled PDF into "manualdocs" on external storage. The copy only runs when the
	 * file is not there yet, so a failed copy is tried again. Any exception is dropped, but dir
	 * is set either way.
	 */
	public void saveFile() {
		File sdCard = Environment.getExternalStorageDirectory();
		dir = new File(sdCard.getAbsolutePath() + "/manualdocs");
		try {
			if (!dir.isDirectory())
				dir.mkdirs();
			File file = new File(dir.getAbsolutePath() + "/" + Constants.PDF);
			// Presence is judged by file name only; an existing file is never rewritten.
			if (!file.exists()) {
				InputStream ins = getResources().openRawResource(
						R.raw.dayq_manual);
				int size = ins.available();
				// Read the entire asset into a local byte buffer.
				byte[] buffer = new byte[size];
				ins.read(buffer);
				ins.close();
				// Write the entire asset to the public storage location.
				FileOutputStream fos = new FileOutputStream(new File(dir,
						Constants.PDF));
				fos.write(buffer);
				fos.close();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.day_manual_tv:
			openPDF();
			break;
		}
	}

	private void openPDF() {
		// Must run first because it sets dir, which the file path below is built from.
		this.saveFile();
		File pdfFile = new File(dir, Constants.PDF);
		Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
		// Whatever installed app handles application/pdf opens the file; with none, the user is
		// told so.
		pdfIntent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
		try {
			startActivity(pdfIntent);
		} catch (ActivityNotFoundException e) {
			Util.showMessage(getActivity(), getString(R.string.no_pdf_viewer));
		}
	}

	@Override
	public void updateCurrentTimeProbe1(int time) {

	}

	@Override
	public void updateCurrentTimeProbe2(int time) {

	}

	// update the remaining time shown for the given probe.
	@Override
	public void updateRemainingTime(int time, boolean isProb1) {
		// time is in minutes. When doneness is not selected the result is always NA. 0 shows "less
		// than 1", and above 90 shows a fixed ">90" label. For example, 45 gives "45
		// <minutes_left>". The text kept in reachedProbXTemp is what inItView restores later.
		if (isProb1) {
			if (!Constants.isProb1SetDonessSelected) {
				Constants.reachedProb1Temp = getString(R.string.na);
				_remainTimeProb1.setText(R.string.na);
			} else if (time <= -1) {
				Constants.reachedProb1Temp = getString(R.string.na);
				_remainTimeProb1.setText(R.string.na);
			} else if (time == 0) {

				Constants.reachedProb1Temp = getString(R.string.less_than_1)
						+ " " + getString(R.string.minutes_left);
				_remainTimeProb1.setText(getString(R.string.less_than_1) + " "
						+ getString(R.string.minutes_left));
			} else if (time > 90) {
				// For example, 120 caches and shows ">90 <minutes_left>"; the label reads back the
				// cached string.
				Constants.reachedProb1Temp = ">90 "
						+ getString(R.string.minutes_left);
				_remainTimeProb1.setText(Constants.reachedProb1Temp);
			} else {
				Constants.reachedProb1Temp = time + " "
						+ getString(R.string.minutes_left);
				_remainTimeProb1.setText(time + " "
						+ getString(R.string.minutes_left));
			}
		} else {
			if (!Constants.isProb2SetDonessSeleted) {
				Constants.reachedProb2Temp = getString(R.string.na);
				_remainTimeProb2.setText(R.string.na);
			} else if (time == -1) {
				Constants.reachedProb2Temp = getString(R.string.na);
				_remainTimeProb2.setText(R.string.na);
			} else if (time == 0) {
				Constants.reachedProb2Temp = getString(R.string.less_than_1)
						+ " " + getString(R.string.minutes_left);
				_remainTimeProb2.setText(getString(R.string.less_than_1) + " "
						+ getString(R.string.minutes_left));
			} else if (time > 90) {
				Constants.reachedProb2Temp = ">90 "
						+ getString(R.string.minutes_left);
				_remainTimeProb2.setText(Constants.reachedProb2Temp);
			} else {
				Constants.reachedProb2Temp = time + " "
						+ getString(R.string.minutes_left);
				_remainTimeProb2.setText(time + " "
						+ getString(R.string.minutes_left));
			}
		}
	}

	@Override
	public void updateGraph(ArrayList<Integer> tempArray, boolean flag) {
	}

	@Override
	public void connected(boolean isConnected) {
		// Switches the title between the connected and not-connected strings.
		if (isConnected)
			_titleTv.setText(R.string.day_q_connected);
		else
			_titleTv.setText(R.string.day_q_not_connected);
	}
}
