/*
 * Runs a Bluetooth LE link to a two-probe thermometer behind a four-tab screen. A scan binds
 * BluetoothLeService to an LE device, and the GATT broadcast receiver then drives connection
 * state, characteristic discovery and packet parsing. Each notification or 1.5 s poll is split
 * into two probe readings, two targets and a status byte, then pushed to the registered
 * UpdateListner. Writing a target starts per-probe handler loops that count minutes and estimate
 * the remaining time each second. At the target they sound an alarm, store history and reset the
 * probe's four alarm timers. State is shared with other classes through static fields in
 * Constants.
 */
package com.dravavo.fragment.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.ble.BluetoothLeService;
import com.dravavo.database.DataBaseHelper;
import com.dravavo.database.DatabaseQuery;
import com.dravavo.interfaces.UpdateListner;
import com.dravavo.interfaces.UpdateTimeListener;
import com.selnelix.dayq.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity owns the service binding, the MediaPlayer and every probe handler and timer.
 * Fragments register through setUpdateListener and setUpdateTimerListener, and they call back into
 * write, setPobe1TeminBLE, setPobe2TeminBLE and countDownTimer.
 */
public class HomeActivity extends FragmentActivity {
	
	private static final String TAG = HomeActivity.class.getSimpleName();

	private BluetoothAdapter mBluetoothAdapter;
	private boolean mScanning;
	/**
	 * The readable or notifying characteristic, plus the writable characteristic and its service.
	 * displayGattServices sets all three when their UUID text appears in the matching string
	 * resources.
	 */
	BluetoothGattCharacteristic bluetoothGattCharacteristicForWrite, bluetoothGattCharacteristic;
	BluetoothGattService bluetoothGattServiceForWrite;
	
	private static final int REQUEST_ENABLE_BT = 1;

	/**
	 * Scan length in milliseconds; scanLeDevice posts the scan runnable this long after starting a
	 * scan.
	 */
	private static final long SCAN_PERIOD = 10000;
	private FragmentTabHost mTabHost;

	Fragment cookingDetailsFragment = new CookingDetailsFragment(),
			toolFragment = new ToolsFragment(),
			infoFragment = new InfoFragment(),
			settingFragment = new SettingFragment();

	/**
	 * Carries only the scan-stop runnable, so onDestroy can clear it without touching other work.
	 */
	private Handler mHandler;

	private BluetoothLeService mBluetoothLeService;
	private BluetoothDevice device;
	private boolean mConnected = false;

	/**
	 * Carries the Update poll; write removes it while a command goes out and re-posts it
	 * afterwards.
	 */
	Handler handler = new Handler();

	Update update = new Update();
	/********
	 * Probe variables
	 */
	private String temperature1, temperature2;
	/**
	 * Probe 1 timing: remainTimeProb1 is the last remaining-minutes estimate,
	 * remainingTimeCounterProb1 counts the one-second runs of the remaining-time runnable since
	 * the target was written, and currentTimeProb1 counts elapsed minutes.
	 */
	int remainTimeProb1;
	int remainingTimeCounterProb1;
	int currentTimeProb1 = 0;
	int remainingTimeCounterProb2, currentTimeProb2 = 0;
	/**
	 * Raw readings from the first byte of each probe field, the snapshots taken by the minute
	 * runnables, and the targets parsed back from the device, converted when the app preference
	 * asks for it.
	 */
	int prob1Tempint, tempporb1c, prob2TempInt, tempporb2C,
			targetProb1TempInt, targetProb2TempInt;

	/**
	 * prob1Handler and prob2Handler are created per cook in updateCurrentTimeCounter, so they stay
	 * null until a target write succeeds.
	 */
	Handler bleHandler = new Handler(), prob1Handler, prob2Handler;

	/**
	 * Built by createDialog and shown by disconnectionRunnable one minute after a disconnection,
	 * unless data arrives first.
	 */
	AlertDialog disconnectionAlert;

	Handler disconnectionPopUpHandler = new Handler();

	public DataBaseHelper dataBaseHelper;

	public DatabaseQuery databaseQuery;

	/**
	 * Rewritten from the status byte of every parsed packet; it is static, so other classes can
	 * read the device unit without a reference to this activity.
	 */
	public static boolean isFarehenite;

	Handler connectionHandler;

	Handler count;

	private int _count = 0;

	UpdateListner updateListner;

	/**
	 * Countdowns that keep a cook's remaining time moving after a disconnection; clearUI starts
	 * them.
	 */
	ProbCountDownTimer prob1CountDownTimer, prob2CountDownTimer;

	public static boolean isAlarming;

	/**
	 * Path of the copied BEEP1 sound. saveFile sets it, and it serves as the default alarm file.
	 */
	File file;

	Dialog completionDialog, timerDialog;
	

	/**
	 * Allow one completion dialog and one history entry per cook; a new target write resets them.
	 */
	boolean isAlreadyOpen1, isAlreadyOpen2;

	int remainTimeProb2 = 0;

	/**
	 * Ends the scan SCAN_PERIOD (10 s) after it starts, unless connectDevice or onDestroy stopped
	 * it earlier.
	 */
	private Runnable scan = new Runnable() {

		@Override
		public void run() {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			invalidateOptionsMenu();
		}
	};

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		// Scan results arrive off the UI thread, so the connection is started on it. Only devices
		// of type LE pass, and connectDevice stops the scan once it has bound.
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
						if (device != null && device.getAddress() != null) {
							connectDevice(device);
						}
					}
				}
			});
		}
	};

	// Code to manage Service lifecycle.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// initialize must succeed before connect. device was stored by connectDevice before
			// bindService, so it is set by the time this callback runs.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			if (!mBluetoothLeService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
				finish();
			}
			mBluetoothLeService.connect(device.getAddress());
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// With the reference cleared, startChecking and write skip their service calls until
			// the next bind.
			mBluetoothLeService = null;
		}
	};

	// Handles various events fired by the Service.
	// ACTION_GATT_CONNECTED: connected to a GATT server.
	// ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
	// ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
	// ACTION_DATA_AVAILABLE: received data from the device.
	// This can be a result of read
	// or notification operations.
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Log.e("action", action);
			if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
				mConnected = true;
				updateConnectionState(R.string.connected);
				invalidateOptionsMenu();

				// The link is back, so the 1203 ms retry loop that clearUI started is stopped.
				if (bleHandler != null) {
					bleHandler.removeCallbacks(bleRunnable);
				}

			} else if (BluetoothLeService.ACTION_GATT_DISCONNECTED
					.equals(action)) {
				mConnected = false;
				updateConnectionState(R.string.disconnected);
				invalidateOptionsMenu();
				// clearUI unregisters this receiver and unbinds the service. It then re-runs
				// onResume to rescan and schedules both the retry loop and the out-of-range alert.
				clearUI();
				Constants.isBLEConnected = false;
			} else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED
					.equals(action)) {
				// Finds the data and write characteristics, reads or subscribes, and starts the
				// periodic poll.
				displayGattServices(mBluetoothLeService.getSupportedGattServices());

			} else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
				// Fragments are told the link is usable only when data arrives, not when the GATT
				// connection itself is made.
				updateListner.connected(true);
				Constants.isBLEConnected = true;

				showRecieveData(intent
						.getStringExtra(BluetoothLeService.EXTRA_DATA));

				// Fresh data cancels the out-of-range alert that clearUI scheduled for one minute
				// later.
				if (disconnectionPopUpHandler != null) {
					disconnectionPopUpHandler.removeCallbacks(disconnectionRunnable);
				}
			}
		}
	};

	Runnable disconnectionRunnable = new Runnable() {

		@Override
		public void run() {
			showDisconnectionMessage();
		}
	};

	/**
	 * Retries scan, registration and connect every 1203 ms. Only the ACTION_GATT_CONNECTED branch
	 * and onDestroy remove it.
	 */
	Runnable bleRunnable = new Runnable() {

		@Override
		public void run() {
			startChecking();
			bleHandler.postDelayed(bleRunnable, 1203);
		}
	};

	/**
	 * Adds one elapsed minute and re-posts itself every 60 s until removed in
	 * updateCurrentTimeCounter, clearUI or onDestroy.
	 */
	Runnable increaseProbe1Runnable = new Runnable() {

		@Override
		public void run() {
			// One minute has passed: the new elapsed count goes to the listener before the next
			// tick is posted on the same handler.
			currentTimeProb1++;
			updateListner.updateCurrentTimeProbe1(currentTimeProb1);
			prob1Handler.postDelayed(this, 1000 * 60);
			// Snapshot of the latest probe 1 reading at each minute tick.
			tempporb1c = prob1Tempint;

		}
	};
	Runnable increaseProbe2Runnable = new Runnable() {

		@Override
		public void run() {
			currentTimeProb2++;
			updateListner.updateCurrentTimeProbe2(currentTimeProb2);
			prob2Handler.postDelayed(this, 1000 * 60);
			tempporb2C = prob2TempInt;
		}
	};

	Handler timeRemainingProb1Halndler, timeRemainingProb2Halndler;

	/**
	 * Runs once a second on timeRemainingProb1Halndler from the moment a probe 1 target is
	 * written. It recomputes the estimate only when the reading rose above the last recorded
	 * value, appends every reading to the graph list, and re-posts itself until the reading
	 * reaches the target. When the reading reaches the target, it finishes the cook.
	 */
	Runnable caluclateRmainingProb1Runnable = new Runnable() {

		@Override
		public void run() {

			int currentTemp = prob1Tempint;
			int targetTempC = Constants.targetTemoProbe1;
			// When the device reports Fahrenheit, the reading passes through
			// convertTemprature(..., false) before it is compared with the stored target.
			if (isFarehenite) {
				currentTemp = Util.convertTemprature(currentTemp, false);
				Log.w("inside if", "currentTemp " + currentTemp);
			}

			// lastProb1Temp is set to 0 when a cook starts, so any first reading above 0 yields an
			// estimate.
			if (Constants.lastProb1Temp < currentTemp) {
				int remainTemp = targetTempC - currentTemp;

				Constants.lastProb1Temp = currentTemp;

				// Example: target 60, reading 45, 300 runs so far: 15 × 300 = 4500, and 4500 / 60
				// gives 75 minutes. Integer division drops any fraction.
				int second = remainTemp * remainingTimeCounterProb1;

				remainTimeProb1 = second / 60;

				updateListner.updateRemainingTime(remainTimeProb1, true);
			}

			if (updateListner != null
					&& updateListner instanceof CookingDetailsFragment
					&& isLanguageChanged1) {
				isLanguageChanged1 = false;
				updateListner.updateRemainingTime(remainTimeProb1, true);
			}

			if (updateListner != null) {
				updateListner.updateRemainingTime(remainTimeProb1, true);
			}

			// The counter is incremented after the estimate, so the first run multiplies by 0 and
			// reports 0 minutes.
			remainingTimeCounterProb1++;

			// updateCurrentTimeCounter gives each cook a new list, so the list holds only this
			// cook's readings.
			Constants.arrayListProb1.add(currentTemp);

			Log.e("currentTemp", currentTemp + "");
			Log.e("targetTempC", targetTempC + "");

			// Completion: the runnable is not re-posted, so this branch runs once per cook. The
			// dialog and history write are further guarded by isAlreadyOpen1 and need probe 1 to
			// be attached.
			if (currentTemp >= targetTempC) {

				if (timeRemainingProb1Halndler != null) {
					timeRemainingProb1Halndler
							.removeCallbacks(caluclateRmainingProb1Runnable);
				}
				prob1Handler.removeCallbacks(caluclateRmainingProb1Runnable);
				Constants.isProb1SetDonessSelected = false;
				SimpleDateFormat curFormater = new SimpleDateFormat(
						"MMM dd, yyyy HH:mm");
				Calendar date = Calendar.getInstance();

				// SimpleDateFormat with only a pattern uses the default locale, so the month
				// abbreviation follows the device language.
				Constants.currentTimeProb1 = curFormater.format(date.getTime());

				file = new File(Constants.dir.getAbsolutePath() + "/"
						+ Constants.BEEP1);
				// The user's chosen temperature-alarm path from preferences, falling back to the
				// copied BEEP1 file.
				String tempAlarmFile = Util.loadPrefrence(Constants.TEMPALARMKEY, file.getAbsolutePath(),
						HomeActivity.this);
				// showRecieveData assigns -755 when probe 1 reads as not attached, so no alarm,
				// dialog or record is produced for it; 0xFB is excluded as well.
				if (prob1Tempint != -755 && prob1Tempint != 0xFB) {
					playAlarm(tempAlarmFile);

					if (!isAlreadyOpen1 && Constants.isProb1Attached) {
						openDialog(true);
						isAlreadyOpen1 = true;

						// The history row takes the target, menu, menu type, completion time in
						// epoch milliseconds as text, and the run count, about one per second. The
						// returned id then keys the stored reading curve.
						long id = databaseQuery.addMenuHistoryData(targetTempC,
								Constants.prob1Menu, Constants.prob1MenuType,
								date.getTimeInMillis() + "",
								remainingTimeCounterProb1);
						databaseQuery.addMenuData(Constants.arrayListProb1,
								(int) id, targetTempC);
					}
				}
				remainingTimeCounterProb1 = 0;
				currentTimeProb1 = 0;
				// The target resets to -1, and the listener receives -1 for elapsed time and
				// progress, the same values ProbCountDownTimer.onFinish sends.
				Constants.targetTemoProbe1 = -1;
				updateListner.updateGraph(Constants.arrayListProb1, false);
				updateListner.updateCurrentTimeProbe1(-1);
				updateListner.probeTemp1Progress(-1, -1);
				Constants.reachedProb1Temp = getString(R.string.na);
				// All four probe 1 alarm timers are cancelled and their saved labels restored.
				clearPrefrences(1, true);
				clearPrefrences(2, true);
				clearPrefrences(3, true);
				clearPrefrences(4, true);
			} else {
				if (timeRemainingProb1Halndler != null) {
					timeRemainingProb1Halndler.postDelayed(
							caluclateRmainingProb1Runnable, 1000);
				}
			}
			// Sent on every run, including straight after the completion branch's call with false.
			updateListner.updateGraph(Constants.arrayListProb1, true);
		}
	};

	/**
	 * Same calculation for probe 2. isEnterd lets the completion branch run only once per target
	 * written by setPobe2TeminBLE, and there the history is stored before the dialog opens.
	 */
	Runnable caluclateRmainingProb2Runnable = new Runnable() {

		@Override
		public void run() {

			int currentTemp = prob2TempInt;
			int targetTempC = Constants.targetTempProbe2;
			if (isFarehenite) {
				currentTemp = Util.convertTemprature(currentTemp, false);

			}

			if (Constants.lastProb2Temp < currentTemp) {
				int remainTemp = targetTempC - currentTemp;

				Constants.lastProb2Temp = currentTemp;

				int second = remainTemp * remainingTimeCounterProb2;

				remainTimeProb2 = second / 60;

				updateListner.updateRemainingTime(remainTimeProb2, false);
			}
			if (updateListner != null
					&& updateListner instanceof CookingDetailsFragment
					&& isLanguageChanged2) {
				isLanguageChanged2 = false;
				updateListner.updateRemainingTime(remainTimeProb2, false);
			}

			if (updateListner != null) {
				updateListner.updateRemainingTime(remainTimeProb2, false);
			}

			remainingTimeCounterProb2++;

			Constants.arrayListProb2.add(currentTemp);

			// isEnterd is cleared only by setPobe2TeminBLE.
			if (currentTemp >= targetTempC && !isEnterd) {

				isEnterd = true;
				Constants.isProb2SetDonessSeleted = false;

				if (timeRemainingProb2Halndler != null) {
					timeRemainingProb2Halndler
							.removeCallbacks(caluclateRmainingProb2Runnable);
				}
				prob2Handler.removeCallbacks(caluclateRmainingProb2Runnable);

				Calendar date = Calendar.getInstance();
				SimpleDateFormat curFormater = new SimpleDateFormat(
						"MMM dd, yyyy HH:mm");
				Constants.currentTimeProb2 = curFormater.format(date.getTime());

				file = new File(Constants.dir.getAbsolutePath() + "/"
						+ Constants.BEEP1);
				String tempAlarmFile = Util.loadPrefrence(Constants.TEMPALARMKEY, file.getAbsolutePath(),
						HomeActivity.this);
				// -755 is the value assigned when probe 2 reads as not attached.
				if (prob2TempInt != -755 && prob2TempInt != 0xFB) {
					playAlarm(tempAlarmFile);
					if (!isAlreadyOpen2 && Constants.isProb2Attached) {
						long id = databaseQuery.addMenuHistoryData(targetTempC,
								Constants.prob2Menu, Constants.prob2MenuType,
								date.getTimeInMillis() + "",
								remainingTimeCounterProb2);
						databaseQuery.addMenuData(Constants.arrayListProb2,
								(int) id, targetTempC);
						openDialog(false);
						isAlreadyOpen2 = true;
					}
				}
				remainingTimeCounterProb2 = 0;
				currentTimeProb2 = 0;
				Constants.targetTempProbe2 = -1;
				updateListner.updateGraph(Constants.arrayListProb2, false);
				updateListner.updateCurrentTimeProbe2(-1);
				updateListner.probeTemp2Progress(-1, -1);
				Constants.reachedProb2Temp = getString(R.string.na);
				clearPrefrences(1, false);
				clearPrefrences(2, false);
				clearPrefrences(3, false);
				clearPrefrences(4, false);
			} else {
				if (timeRemainingProb2Halndler != null) {
					timeRemainingProb2Halndler.postDelayed(
							caluclateRmainingProb2Runnable, 1000);
				}
			}
			updateListner.updateGraph(Constants.arrayListProb2, true);
		}
	};

	boolean isEnterd;

	/**
	 * Shared by the temperature and timer alarms. playAlarm may replace it with a new instance,
	 * and onDestroy releases it.
	 */
	public MediaPlayer mMediaPlayer;

	/**
	 * One flag per timer slot, set on first start and never cleared; countDownTimer uses them only
	 * to decide whether an earlier timer must be cancelled.
	 */
	boolean timerHasStartedTimer1Prob1, timerHasStartedTimer2Prob1,
			timerHasStartedTimer3Prob1, timerHasStartedTimer4Prob1,

			timerHasStartedTimer1Prob2, timerHasStartedTimer2Prob2,
			timerHasStartedTimer3Prob2, timerHasStartedTimer4Prob2;

	File secondFile;

	/**
	 * Everything in the last packet after the four 4-character fields.
	 */
	String alarmbatteryTempUnitStr;

	/**
	 * Battery level from the high nibble of the status byte, multiplied by 10 before it is
	 * reported.
	 */
	int batteryStatusInt;

	/**
	 * Eight user alarm timers, four per probe, created by countDownTimer and cancelled by
	 * clearPrefrences and onDestroy.
	 */
	AlarmCountDownTimer countDownTimerProb1Timer1, countDownTimerProb1Timer2,
			countDownTimerProb1Timer3, countDownTimerProb1Timer4,
			countDownTimerProb2Timer1, countDownTimerProb2Timer2,
			countDownTimerProb2Timer3, countDownTimerProb2Timer4;

	UpdateTimeListener updateTimeListener;

	/**
	 * Four-character hex target fields, two hex digits followed by "00", either parsed from the
	 * device or built for a write.
	 */
	String targetTempProb1;

	String targetTempProb2;

	public String getTargetTempProb1() {
		return targetTempProb1;
	}

	/**
	 * Logs when a non-null target is replaced by a different string; the log shows the previously
	 * parsed integer target, not the old string. The new value is stored either way.
	 */
	public void setTargetTempProb1(String targetTempProb1) {
		if(this.targetTempProb1 != null && !this.targetTempProb1.equals(targetTempProb1))
		{
			Log.e(getPackageName(),"Wrong Value....!" + targetTempProb1 + " Old Vaklue is " + targetProb1TempInt);
		}
		this.targetTempProb1 = targetTempProb1;
	}

	/**
	 * Dialogs are built before the Bluetooth setup. The tabs, sound files and first-run prompt are
	 * set up only when an adapter exists, and createDialog must run before disconnectionRunnable
	 * can show disconnectionAlert.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mHandler = new Handler();

		// If construction throws IOException, databaseQuery stays null; it is used only when a
		// cook completes.
		try {
			dataBaseHelper = new DataBaseHelper(HomeActivity.this);
			databaseQuery = new DatabaseQuery(dataBaseHelper);
		} catch (IOException e) {
		}

		// Use this check to determine whether BLE is supported on the device.
		// Then you can
		// selectively disable BLE-related features.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			// finish does not return, so the rest of onCreate still runs after it.
			finish();
		}
		// These static flags outlive an activity instance, so each creation starts from a cleared
		// state.
		Constants.isBLEConnected = false;
		Constants.isProb1SetDonessSelected = false;
		Constants.isProb2SetDonessSeleted = false;
		Constants.isProb1Attached = false;
		Constants.isProb2Attached = false;
		// Both dialogs are created once here and configured by the make methods; later code only
		// changes their text and shows them.
		completionDialog = new Dialog(HomeActivity.this);
		timerDialog = new Dialog(HomeActivity.this);

		makeDialog();
		makeTimerDialog();

		// Initializes a Bluetooth adapter. For API level 18 and above, get a
		// reference to
		// BluetoothAdapter through
		// BluetoothManager.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// Checks if Bluetooth is supported on the device.
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {

			// The saved language, English by default, is applied before the tabs are built, so
			// their labels use it.
			String lang = Util.loadPrefrence(Constants.LANGKEY, Constants.EN,
					this);
			Util.loadLanugae(lang, this);

			addTAb();

			// The player and the file field set by saveFile must exist before any alarm can play;
			// AlarmCountDownTimer reads file for its default path.
			mMediaPlayer = new MediaPlayer();
			saveSecondFile();
			saveFile();
			copyPDFFile();

			// The language prompt appears only on first launch, and the flag is saved as false
			// straight away, before a language is chosen.
			boolean isFirstTime = Util.loadPrefrenceBooleanIsFirstTime(Constants.ISFIRSTTIMEKEY,this);
			
			if (isFirstTime) {
				chooseLanguage();
				Util.savePrefrenceBoolean(Constants.ISFIRSTTIMEKEY, false,HomeActivity.this);
			}
			createDialog();
		}
	}

	private void makeTimerDialog() {
		// requestWindowFeature must come before setContentView. Because the dialog cannot be
		// cancelled, OK is the only way to close it, and OK also stops the alarm sound.
		timerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		timerDialog.setContentView(R.layout.completion_timer_dialog);
		timerDialog.setCancelable(false);
		timerDialog.findViewById(R.id.ok_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						timerDialog.dismiss();
						resetMediaPlayer();
					}
				});
	}

	private void makeDialog() {
		// Same setup as the timer dialog, for the target-reached alert that openDialog shows.
		completionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		completionDialog.setContentView(R.layout.completion_dialog);
		completionDialog.setCancelable(false);
		completionDialog.findViewById(R.id.ok_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						completionDialog.dismiss();
						resetMediaPlayer();
					}
				});
	}

	/**
	 * Each button saves, applies and re-labels the tabs at once, so the choice takes effect
	 * without a restart.
	 */
	private void chooseLanguage() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.language_popup);
		dialog.findViewById(R.id.english).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.savePreferences(Constants.LANGKEY, Constants.EN,
								HomeActivity.this);
						Util.loadLanugae(Constants.EN, HomeActivity.this);
						changeLanugae();
						dialog.cancel();
					}

				});
		dialog.findViewById(R.id.danish).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.savePreferences(Constants.LANGKEY, Constants.DA,
								HomeActivity.this);
						Util.loadLanugae(Constants.DA, HomeActivity.this);
						changeLanugae();
						dialog.cancel();
					}
				});
		dialog.show();
	}

	/**
	 * Reuses the language layout with replaced texts. The first button saves false and the second
	 * saves true under TEMPRATUREKEY, the flag that getTemprature, getTempratureInt and
	 * showRecieveData read.
	 */
	private void chooseTemperature() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.language_popup);

		((TextView) dialog.findViewById(R.id.text_to_display))
				.setText("Please select temperature");
		((TextView) dialog.findViewById(R.id.english)).setText("Celsius");
		((TextView) dialog.findViewById(R.id.danish)).setText("Fahrenheit");

		dialog.findViewById(R.id.english).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.savePrefrenceBoolean(Constants.TEMPRATUREKEY, false, HomeActivity.this);
						dialog.cancel();
					}
				});
		dialog.findViewById(R.id.danish).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.savePrefrenceBoolean(Constants.TEMPRATUREKEY, true, HomeActivity.this);
						dialog.cancel();
					}
				});
		dialog.show();
	}

	/**
	 * This method is used for adding the tabs to the tab host
	 */
	private void addTAb() {

		// setup must precede addTab. FragmentTabHost builds each tab from its fragment class, and
		// each tab's tag is the label localized at that moment.
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		mTabHost.addTab(
				setIndicator(mTabHost.newTabSpec(getString(R.string.cooking)),R.drawable.cooking_tab),
				CookingDetailsFragment.class, null);
		mTabHost.addTab(
				setIndicator(mTabHost.newTabSpec(getString(R.string.tools)),R.drawable.tool_tab),
				ToolsFragment.class, null);
		
		 mTabHost.addTab(
		 setIndicator(mTabHost.newTabSpec(getString(R.string.info)),R.drawable.info_tab),
		 InfoFragment.class, null);
		 mTabHost.addTab(
		 setIndicator(mTabHost.newTabSpec(getString(R.string.action_settings)),R.drawable.setting_tab),
		 SettingFragment.class, null);

	}

	/**
	 * This method is used for setting a customized indicator to a tab
	 * 
	 * @param spec
	 * @param imageId
	 * @return
	 */
	public TabHost.TabSpec setIndicator(TabHost.TabSpec spec, int imageId) {
		// The tab tag becomes the visible label; changeLanugae later rewrites these texts by
		// position.
		View v = LayoutInflater.from(this).inflate(R.layout.cooking_tab_view,
				null);
		TextView text = (TextView) v.findViewById(R.id.title_tv);
		text.setText(spec.getTag());
		ImageView imageView = (ImageView) v.findViewById(R.id.title_iv);
		imageView.setImageResource(imageId);
		return spec.setIndicator(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String lang = Util.loadPrefrence(Constants.LANGKEY, Constants.EN, this);
		Util.loadLanugae(lang, this);
		changeLanugae();
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
		if (mBluetoothAdapter.isEnabled()) {
			startChecking();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED is checked for any request code, and it clears the connection and probe
		// flags.
		if (resultCode == RESULT_CANCELED) {

			Constants.isBLEConnected = false;
			Constants.isProb1SetDonessSelected = false;
			Constants.isProb2SetDonessSeleted = false;
			Constants.isProb1Attached = false;
			Constants.isProb2Attached = false;
		}
	}

	/**
	 * this method will check scanning and register service if Bluetooth enable
	 * and scaning on
	 */
	private void startChecking() {
		scanLeDevice(true);
		// Each resume and retry registers the receiver; the earlier registration goes first, so
		// every broadcast is handled once.
		try {
			unregisterReceiver(mGattUpdateReceiver);
		} catch (Exception e) {
		}
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		// connectDevice sets device before binding the service, so a non-null service means there
		// is an address to reconnect to.
		if (mBluetoothLeService != null) {
			mBluetoothLeService.connect(device.getAddress());
		}
	}

	/**
	 * Starting posts a stop after SCAN_PERIOD; stopping directly leaves any posted stop in place,
	 * and that stop then only repeats stopLeScan.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(scan, SCAN_PERIOD);
			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/**
	 * initialize scaned device
	 * 
	 * @param device
	 */
	private void connectDevice(BluetoothDevice device) {
		// Binding is asynchronous, and the connect call happens in onServiceConnected with this
		// device. Stopping the scan here keeps later results from binding again.
		this.device = device;
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
		if (mScanning) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			mScanning = false;
		}
	}

	/**
	 * update connection state if connection lost or established
	 * 
	 * @param resourceId
	 */
	private void updateConnectionState(final int resourceId) {
		// Posting to the UI thread keeps the Toast there whichever thread the caller is on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(HomeActivity.this, getString(resourceId),
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * The raw reading is returned unless the device reports Fahrenheit, in which case it passes
	 * through convertTemprature(..., false).
	 */
	public int getProb2TempInt() {
		return isFarehenite ? Util.convertTemprature(prob2TempInt, false)
				: prob2TempInt;
	}

	public int getProb1Tempint() {
		return isFarehenite ? Util.convertTemprature(prob1Tempint, false)
				: prob1Tempint;
	}

	/**
	 * Parses one hex packet: four 4-character fields (probe 1, probe 2, target 1, target 2), then
	 * a status byte, so it needs at least 18 characters. Only the first two characters of each
	 * field are read. Example: "1900" "2800" "3C00" "4600" "31" gives probe 1 = 25, probe 2 = 40
	 * and targets 0x3C and 0x46.
	 */
	protected void showRecieveData(String stringExtra) {

		Log.i(getPackageName(), stringExtra);
		if (stringExtra != null && !stringExtra.equals("")) {
			String tempProb1 = stringExtra.substring(0, 4);
			String remianingString = stringExtra.substring(4);
			prob1Tempint = Integer.parseInt(tempProb1.substring(0, 2), 16);
			String tempProb2 = remianingString.substring(0, 4);
			remianingString = remianingString.substring(4);
			prob2TempInt = Integer.parseInt(tempProb2.substring(0, 2), 16);

			String targetTempProb1, targetTempProb2;
			targetTempProb1 = remianingString.substring(0, 4);
			remianingString = remianingString.substring(4);
			targetTempProb2 = remianingString.substring(0, 4);
			remianingString = remianingString.substring(4);
			alarmbatteryTempUnitStr = remianingString;
			// Status byte: its high nibble feeds the battery level and the low end of its binary
			// form feeds the unit flag.
			String batteryAlarmUnit = remianingString.substring(0, 2);

			String batteryAlarmUnitBinary = Integer.toBinaryString(Integer
					.parseInt(batteryAlarmUnit, 16));
			Log.e("battery Alarm Unit", batteryAlarmUnitBinary);

			Log.wtf("remianingString", remianingString);

			try {
				// With status "31", the nibble "3" becomes binary "11" and parses back to 3, so
				// batteryStatusInt is 3 and is reported later as 30.
				String battery = batteryAlarmUnit.substring(0, 1);

				battery = Integer.toBinaryString(Integer.parseInt(battery, 16));
				batteryStatusInt = Integer.parseInt(battery, 2);

			} catch (Exception e1) {
				try {
					e1.printStackTrace();
					String batteryStatus = batteryAlarmUnitBinary.substring(0,
							3);
					batteryStatusInt = Integer.parseInt(batteryStatus);

				} catch (Exception e2) {
					Log.e("crash", batteryAlarmUnitBinary);
					batteryAlarmUnitBinary.substring(0,
							batteryAlarmUnitBinary.length());

				}

			}
			try {
				// With status "31", the binary form is "110001", whose last two characters "01"
				// parse to 1, so the device unit is Fahrenheit; only a final "01" gives true. A
				// one-digit binary form (status 00 or 01) uses the second hex digit instead.
				if (batteryAlarmUnitBinary.length() == 1) {
					isFarehenite = (Integer.parseInt(batteryAlarmUnit
							.substring(1, 2)) == 1);
				} else {
					isFarehenite = (Integer
							.parseInt(batteryAlarmUnitBinary
									.substring(batteryAlarmUnitBinary.length() - 2)) == 1);
				}
				
				Log.d("isFarehenite", isFarehenite+"");
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			// Each target's first byte is converted with convertTemprature(..., false) and rebuilt
			// as a hex field ending "00". Probe 1 goes through the logging setter, probe 2 is
			// assigned directly.
			if (isFarehenite) {

				
				int parseInt = Integer.parseInt(targetTempProb1.substring(0, 2),
						16);
				int convertTemprature = Util.convertTemprature(parseInt, false);
				String decToHex = Util.decToHex(convertTemprature);
				setTargetTempProb1(decToHex + "00");

				int decimal = Integer.parseInt(targetTempProb2.substring(0, 2),
						16);
				convertTemprature = Util.convertTemprature(decimal, false);
				decToHex = Util.decToHex(convertTemprature);
				this.targetTempProb2 = decToHex + "00";

			} else {
				setTargetTempProb1(targetTempProb1);
				this.targetTempProb2 = targetTempProb2;
			}

			// These integer targets go to the progress callbacks; when the app preference is true
			// they pass through convertTemprature(..., true).
			boolean loadPrefrenceBoolean = Util.loadPrefrenceBoolean(
					Constants.TEMPRATUREKEY, HomeActivity.this);
			targetProb1TempInt = Integer.parseInt(
					getTargetTempProb1().substring(0, 2), 16);
			targetProb2TempInt = Integer.parseInt(this.targetTempProb2
					.substring(0, 2), 16);

			if (loadPrefrenceBoolean) {

				targetProb1TempInt = Util.convertTemprature(targetProb1TempInt,
						true);
				targetProb2TempInt = Util.convertTemprature(targetProb2TempInt,
						true);

			}

			// TEMPNONE is reset before probe 1 is checked and switched by unit before probe 2, so
			// probe 1 is compared with FF7F whatever the unit.
			Constants.TEMPNONE = "FF7F";

			if (updateListner != null) {
				// Both strings are four characters long, so contains matches only when the field
				// equals the marker.
				if (!Constants.TEMPNONE.contains(tempProb1)) {

					String temp = getTemprature(prob1Tempint, isFarehenite);

					updateListner.probe1Temp(temp);
					int tempint1 = getTempratureInt(prob1Tempint, isFarehenite);
					Constants.TEMPPROB1 = tempint1;
					updateListner.probeTemp1Progress(tempint1, targetProb1TempInt);
					Constants.isProb1Attached = true;
				} else {

					prob1Tempint = -755;
					if (timeRemainingProb1Halndler != null) {
						timeRemainingProb1Halndler
								.removeCallbacks(caluclateRmainingProb1Runnable);
						if (updateListner != null) {
							updateListner.updateGraph(null, false);
						}
						timeRemainingProb1Halndler = null;

					}

					// Reset so the next cook starts estimating on its first reading.
					Constants.lastProb1Temp = 0;
					updateListner.updateRemainingTime(-1, true);
					updateListner.probe1Temp(getString(R.string.na));
					updateListner.probeTemp1Progress(-1, 0);
					Constants.isProb1SetDonessSelected = false;
					Constants.isProb1Attached = false;
				}

				if (isFarehenite) {
					Constants.TEMPNONE = "84E6";
				} else {
					Constants.TEMPNONE = "FF7F";
				}

				if (!Constants.TEMPNONE.contains(tempProb2)) {

					String temp = getTemprature(prob2TempInt, isFarehenite);
					int tempint = getTempratureInt(prob2TempInt, isFarehenite);
					Constants.TEMPPROB2 = tempint;
					updateListner.probe2Temp(temp);
					updateListner.probeTemp2Progress(tempint, targetProb2TempInt);
					Constants.isProb2Attached = true;

				} else {
					// Probe 2 not attached
					prob2TempInt = -755;
					if (timeRemainingProb2Halndler != null) {
						timeRemainingProb2Halndler
								.removeCallbacks(caluclateRmainingProb2Runnable);
						timeRemainingProb2Halndler = null;
						if (updateListner != null) {
							updateListner.updateGraph(null, false);
						}
					}
					Constants.lastProb2Temp = 0;
					updateListner.updateRemainingTime(-1, false);
					updateListner.probe2Temp(getString(R.string.na));
					updateListner.probeTemp2Progress(-1, 0);
					Constants.isProb2SetDonessSeleted = false;
					Constants.isProb2Attached = false;
				}

				// If no listener is registered, none of this display or attachment state is
				// updated, though readings and targets are still stored.
				batteryStatusInt *= 10;
				updateListner.batteryStatus(batteryStatusInt);
				updateListner.tempretureUnit(isFarehenite);
			}

		}
	}

	/**
	 * Chooses by the app preference (true after "Fahrenheit" in chooseTemperature) and the device
	 * unit. When they match, the reading is shown as is. When the preference is true and the
	 * device is Celsius, it goes through convertTemprature(..., true) with the farenhite label; in
	 * the reverse case it goes through (..., false) with the celcius label.
	 */
	private String getTemprature(int temprature, boolean isFarehenite) {

		boolean loadPrefrenceBoolean = Util.loadPrefrenceBoolean(
				Constants.TEMPRATUREKEY, HomeActivity.this);

		if (loadPrefrenceBoolean && isFarehenite) {
			return temprature + " " + getString(R.string.farenhite);
		} else if (!loadPrefrenceBoolean && !isFarehenite) {
			return temprature + " " + getString(R.string.celcius);
		} else if (loadPrefrenceBoolean && !isFarehenite) {
			return Util.convertTemprature(temprature, true) + " "
					+ getString(R.string.farenhite);
		} else if (!loadPrefrenceBoolean && isFarehenite) {
			return Util.convertTemprature(temprature, false) + " "
					+ getString(R.string.celcius);
		}
		return 0 + "";

	}

	/**
	 * Same four-way choice as getTemprature, returning only the number.
	 */
	private int getTempratureInt(int temprature, boolean isFarehenite) {

		boolean loadPrefrenceBoolean = Util.loadPrefrenceBoolean(
				Constants.TEMPRATUREKEY, HomeActivity.this);

		if (loadPrefrenceBoolean && isFarehenite) {
			return temprature;
		} else if (!loadPrefrenceBoolean && !isFarehenite) {
			return temprature;
		} else if (loadPrefrenceBoolean && !isFarehenite) {
			return Util.convertTemprature(temprature, true);
		} else if (!loadPrefrenceBoolean && isFarehenite) {
			return Util.convertTemprature(temprature, false);
		}
		return 0;

	}

	/**
	 * Runs on disconnection. Unregistering and unbinding are wrapped because either may already be
	 * undone, and their exceptions are ignored.
	 */
	private void clearUI() {
		Constants.isBLEConnected = false;
		updateListner.connected(false);
		updateListner.updateGraph(null, false);
		updateListner.batteryStatus(-1);
		if (handler != null) {
			handler.removeCallbacks(update);
		}
		try {
			unregisterReceiver(mGattUpdateReceiver);
			unbindService(mServiceConnection);
		} catch (Exception e) {
		}
		// onResume re-registers the receiver and starts a scan at once; the loop posted below
		// repeats that every 1203 ms until a connection broadcast removes it.
		onResume();

		if (mBluetoothAdapter.isEnabled()) {
			bleHandler.postDelayed(bleRunnable, 1202);
		}

		if (prob1CountDownTimer != null) {
			prob1CountDownTimer.cancel();
		}

		// An active cook survives a disconnection as a countdown of the minutes the last estimate
		// left, ticking once a minute. With no ticks yet, all probe 1 state is cleared instead.
		if (remainingTimeCounterProb1 >= 1) {
			// Example: a last estimate of 40 minutes gives a 2,400,000 ms countdown ticking every
			// 60,000 ms.
			long millisInFuture = TimeUnit.MINUTES
					.toMillis(remainTimeProb1);

			prob1CountDownTimer = new ProbCountDownTimer(millisInFuture,
					1000 * 60, true);
			prob1CountDownTimer.start();
		} else {
			// clear total data of probe1
			prob1Tempint = -755;
			Constants.targetTemoProbe1 = -1;
			Constants.menuProbe1 = R.string.temp;
			Constants.currentTimeProb1Str = getString(R.string.not_applicable);
			Constants.reachedProb1Temp = getString(R.string.not_applicable);
			updateListner.probeTemp1Progress(-1, 0);
			updateListner.probe1Temp(getString(R.string.not_applicable));

			// clear registered runnable
			if (prob1Handler != null) {
				prob1Handler.removeCallbacks(increaseProbe1Runnable);
			}
			if (timeRemainingProb1Halndler != null) {
				timeRemainingProb1Halndler
						.removeCallbacks(caluclateRmainingProb1Runnable);

			}

			if (prob1CountDownTimer != null) {
				prob1CountDownTimer.cancel();
			}
		}

		if (remainingTimeCounterProb2 >= 1) {
			long millisInFuture = TimeUnit.MINUTES
					.toMillis(remainTimeProb2);

			prob2CountDownTimer = new ProbCountDownTimer(millisInFuture,
					1000 * 60, false);
			prob2CountDownTimer.start();
		} else {
			// clear total data of probe2
			prob2TempInt = -755;
			Constants.targetTempProbe2 = -1;
			Constants.targetTempProbe2 = -1;
			Constants.menuProbe2 = R.string.temp;
			Constants.currentTimeProb2Str = getString(R.string.not_applicable);
			Constants.reachedProb2Temp = getString(R.string.not_applicable);
			updateListner.probeTemp2Progress(-1, 0);
			updateListner.probe2Temp(getString(R.string.not_applicable));

			// clear registered runnable
			if (prob2Handler != null) {
				prob2Handler.removeCallbacks(increaseProbe2Runnable);
			}
			if (timeRemainingProb2Halndler != null) {
				timeRemainingProb2Halndler
						.removeCallbacks(caluclateRmainingProb2Runnable);
			}

			if (prob2CountDownTimer != null) {
				prob2CountDownTimer.cancel();
			}
		}

		// The out-of-range alert appears after one minute unless DATA_AVAILABLE removes it first.
		disconnectionPopUpHandler.postDelayed(disconnectionRunnable,
				1000 * 60 * 1);
	}

	/**
	 * A characteristic matches when its UUID text appears anywhere in the resource string. A match
	 * on the data resource reads or subscribes at once and posts the poll 1605 ms later.
	 */
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null) {
			return;
		}
		String uuid = null;

		for (BluetoothGattService gattService : gattServices) {
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService
					.getCharacteristics();

			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				uuid = gattCharacteristic.getUuid().toString();
				if (getString(R.string.device_characterstics).contains(uuid)) {
					bluetoothGattCharacteristic = gattCharacteristic;
					getDataFromBBQBLE();
					handler.postDelayed(update, 1605);
				}
				if (getString(R.string.device_characterstics_write).contains(
						uuid)) {
					bluetoothGattCharacteristicForWrite = gattCharacteristic;
					bluetoothGattServiceForWrite = gattService;
				}
			}
		}
	}

	protected void showDisconnectionMessage() {
		// The isShowing check keeps the alert from being shown again while it is open.
		if (!disconnectionAlert.isShowing()) {
			disconnectionAlert.show();
		}
	}

	/**
	 * The four broadcasts the receiver handles; other actions from the service are not delivered
	 * here.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		intentFilter
				.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
		return intentFilter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(update);
		}
		try {
			unregisterReceiver(mGattUpdateReceiver);
			unbindService(mServiceConnection);

		} catch (Exception e) {
		}
		mBluetoothLeService = null;

		// Nothing may go on against the destroyed activity: the scan, the connection retry, the
		// out-of-range alert, the probe counters and every countdown stop here.
		if (mScanning) {
			scanLeDevice(false);
		}
		for (Handler pending : new Handler[] { mHandler, bleHandler,
				disconnectionPopUpHandler, prob1Handler, prob2Handler,
				timeRemainingProb1Halndler, timeRemainingProb2Halndler }) {
			if (pending != null) {
				pending.removeCallbacksAndMessages(null);
			}
		}
		for (CountDownTimer timer : new CountDownTimer[] { prob1CountDownTimer,
				prob2CountDownTimer, countDownTimerProb1Timer1,
				countDownTimerProb1Timer2, countDownTimerProb1Timer3,
				countDownTimerProb1Timer4, countDownTimerProb2Timer1,
				countDownTimerProb2Timer2, countDownTimerProb2Timer3,
				countDownTimerProb2Timer4 }) {
			if (timer != null) {
				timer.cancel();
			}
		}

		// The player is reset only while playing and then released in every case; after release it
		// must not be used.
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.reset();
			}
			mMediaPlayer.release();
		}
	}

	private BluetoothGattCharacteristic mNotifyCharacteristic;

	/**
	 * This method reads data from the BLE device and enables notifications.
	 */

	private void getDataFromBBQBLE() {
		// Called on discovery and on every poll. When the characteristic is both readable and
		// notifiable, each call turns the previous notification off, issues a read and turns
		// notification on again, and both paths reach the receiver as DATA_AVAILABLE.
		if (bluetoothGattCharacteristic == null) {
			return;
		}
		final int charaProp = bluetoothGattCharacteristic.getProperties();
		if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
			// If there is an active notification on a characteristic, clear
			// it first so it doesn't update the data field on the user
			// interface.
			if (mNotifyCharacteristic != null) {
				mBluetoothLeService.setCharacteristicNotification(
						mNotifyCharacteristic, false);
				mNotifyCharacteristic = null;
			}
			mBluetoothLeService.readCharacteristic(bluetoothGattCharacteristic);
		}
		if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
			mNotifyCharacteristic = bluetoothGattCharacteristic;
			mBluetoothLeService.setCharacteristicNotification(
					bluetoothGattCharacteristic, true);
		}
	}

	/**
	 * Most callbacks call updateListner without a null check, so a listener must be registered
	 * before a cook starts or a disconnection arrives.
	 */
	public void setUpdateListener(UpdateListner updateListner) {
		this.updateListner = updateListner;

	}

	/**
	 * this method will change laguage when user change the language
	 */
	public void changeLanugae() {
		((TextView) ((LinearLayout) mTabHost.getTabWidget().getChildAt(0))
				.getChildAt(1)).setText(getString(R.string.cooking));
		((TextView) ((LinearLayout) mTabHost.getTabWidget().getChildAt(1))
				.getChildAt(1)).setText(getString(R.string.tools));
		((TextView) ((LinearLayout) mTabHost.getTabWidget().getChildAt(2))
				.getChildAt(1)).setText(getString(R.string.info));
		((TextView) ((LinearLayout) mTabHost.getTabWidget().getChildAt(3))
				.getChildAt(1)).setText(getString(R.string.action_settings));

	}

	/**
	 * this method will write data to BLE device
	 * 
	 * @param hexString
	 *            hex string that will be writen to BLE device
	 */
	public boolean write(String hexString) {

		// The poll is paused so no read is issued around the write. It resumes 1805 ms later
		// whether or not the write succeeded, and the result is false when no service is bound.
		handler.removeCallbacks(update);
		byte[] value = Util.hexStringToByteArray(hexString);
		boolean isWrite = false;
		if (mBluetoothLeService != null) {

			isWrite = mBluetoothLeService.writeCharacteristic(
					bluetoothGattServiceForWrite,
					bluetoothGattCharacteristicForWrite, value);
		}
		handler.postDelayed(update, 1805);
		return isWrite;
	}

	/**
	 * ste target temprature of probe1
	 * 
	 * @param temprature
	 *            target temprature that will sent to ble
	 */
	public void setPobe1TeminBLE(int temprature) {
		handler.removeCallbacks(update);
		Log.d("temprature", String.valueOf(temprature));
		// Payload: the new probe 1 field, the current probe 2 field and "0000". If decToHex
		// returns "3C" for 60 and probe 2 holds "4600", the write is "3C0046000000".
		this.setTargetTempProb1(Util.decToHex(temprature) + "00");

		Log.d("targetTempProb1", getTargetTempProb1());

		boolean isWrite = write(getTargetTempProb1() + targetTempProb2
				+ "0000");
		remainingTimeCounterProb1 = 0;
		currentTimeProb1 = 0;

		clearPrefrences(1, true);
		clearPrefrences(2, true);
		clearPrefrences(3, true);
		clearPrefrences(4, true);
		// Timing starts only when the write was accepted; otherwise the counters stay at zero and
		// no loop runs.
		updateCurrentTimeCounter(isWrite, 1);

	}

	/**
	 * Removes the old minute runnable before replacing its handler, so one minute loop runs per
	 * probe. It then resets the graph list, counters and last reading, posts the first estimate
	 * after 1 s and marks a target as set.
	 */
	private void updateCurrentTimeCounter(boolean isWrite, int probnumebr) {
		if (probnumebr == 1) {
			if (isWrite) {
				if (prob1Handler != null) {
					prob1Handler.removeCallbacks(increaseProbe1Runnable);
				}
				prob1Handler = new Handler();
				updateListner.updateCurrentTimeProbe1(currentTimeProb1);
				prob1Handler.postDelayed(increaseProbe1Runnable, 1000 * 60);
				Constants.arrayListProb1 = new ArrayList<Integer>();
				remainingTimeCounterProb1 = 0;
				tempporb1c = prob1Tempint;
				Constants.lastProb1Temp = 0;
				timeRemainingProb1Halndler = new Handler();
				updateListner.updateRemainingTime(-1, true);
				timeRemainingProb1Halndler.postDelayed(
						caluclateRmainingProb1Runnable, 1000);
				Constants.isProb1SetDonessSelected = true;

				isAlreadyOpen1 = false;

			}
		} else if (probnumebr == 2) {
			if (isWrite) {
				if (prob2Handler != null) {
					prob2Handler.removeCallbacks(increaseProbe2Runnable);
				}
				prob2Handler = new Handler();
				updateListner.updateCurrentTimeProbe2(currentTimeProb2);
				prob2Handler.postDelayed(increaseProbe2Runnable, 1000 * 60);
				Constants.arrayListProb2 = new ArrayList<Integer>();
				remainingTimeCounterProb2 = 0;
				tempporb2C = prob2TempInt;
				Constants.lastProb2Temp = 0;
				timeRemainingProb2Halndler = new Handler();
				updateListner.updateRemainingTime(-1, false);
				timeRemainingProb2Halndler.postDelayed(
						caluclateRmainingProb2Runnable, 1000);
				Constants.isProb2SetDonessSeleted = true;
				isAlreadyOpen2 = false;
			}
		}

	}

	/**
	 * ste target temprature of probe2
	 * 
	 * @param temprature
	 *            target temprature that will sent to ble
	 */
	public void setPobe2TeminBLE(int temprature) {
		handler.removeCallbacks(update);

		// Probe 2 keeps the current probe 1 field first, in the same order as the packet parsed in
		// showRecieveData.
		targetTempProb2 = Util.decToHex(temprature) + "00";
		remainingTimeCounterProb2 = 0;
		currentTimeProb2 = 0;
		boolean isWrite = write(getTargetTempProb1() + this.targetTempProb2
				+ "0000");
		// Re-arms the probe 2 completion branch for this new target.
		isEnterd = false;

		// Unlike probe 1, the timers are cleared after the counting loops start.
		updateCurrentTimeCounter(isWrite, 2);

		clearPrefrences(1, false);
		clearPrefrences(2, false);
		clearPrefrences(3, false);
		clearPrefrences(4, false);
	}

	@Override
	public void onBackPressed() {
		// The activity moves to the background instead of finishing, so the link, handlers and
		// timers keep running.
		moveTaskToBack(true);
	}

	/**
	 * A dialog that is already showing keeps its title, so a second probe finishing meanwhile gets
	 * no dialog of its own.
	 */
	private void openDialog(boolean isProb1) {
		if (!completionDialog.isShowing()) {
			TextView text = (TextView) completionDialog.findViewById(R.id.title);
			if (isProb1) {
				text.setText(R.string.probe_1);
			} else {
				text.setText(R.string.probe_2);
			}
			completionDialog.show();
		}
	}

	/**
	 * A sound that has already finished is left as is; playAlarm deals with that state.
	 */
	protected void resetMediaPlayer() {
		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mMediaPlayer.reset();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set from outside after a language change; the remaining-time runnables clear them after
	 * re-sending the estimate.
	 */
	private boolean isLanguageChanged1;

	public boolean isLanguageChanged1() {
		return isLanguageChanged1;
	}

	public void setLanguageChanged1(boolean isLanguageChanged1) {
		this.isLanguageChanged1 = isLanguageChanged1;
	}

	public boolean isLanguageChanged2() {
		return isLanguageChanged2;
	}

	public void setLanguageChanged2(boolean isLanguageChanged2) {
		this.isLanguageChanged2 = isLanguageChanged2;
	}

	private boolean isLanguageChanged2;

	/**
	 * Polls while mConnected is true; once it is false the poll stops re-posting, and only
	 * displayGattServices or write start it again.
	 */
	private class Update implements Runnable {

		@Override
		public void run() {
			if (mConnected) {
				getDataFromBBQBLE();
				handler.postDelayed(update, 1515);
			} else {
				handler.removeCallbacks(this);
			}
		}
	}

	/**
	 * A user timer for one probe slot: onTick reports whole seconds left, and onFinish plays the
	 * time-alarm sound, by default the copied BEEP1 file, and shows the timer dialog.
	 */
	public class AlarmCountDownTimer extends CountDownTimer {
		boolean isProb1 = false;
		int timerNumber;

		public AlarmCountDownTimer(long startTime, long interval,
				boolean isProbOne, int timerNo) {
			super(startTime, interval);
			isProb1 = isProbOne;
			timerNumber = timerNo;
		}

		@Override
		public void onFinish() {
			String timeAlarmFile = Util.loadPrefrence(Constants.TIMEALRAMKEY,
					file.getAbsolutePath(), HomeActivity.this);
			playAlarm(timeAlarmFile);
			openDialogForTimer(timerNumber, isProb1);
		}

		@Override
		public void onTick(long progressTimer) {
			// Milliseconds become whole seconds, e.g. 59,400 becomes 59.
			progressTimer = progressTimer / 1000;
			if (updateTimeListener != null)
				updateTimeListener.updateTime(progressTimer, timerNumber, isProb1);
		}
	}

	/**
	 * reset() runs only while playing. A player whose sound has already finished is not idle, so
	 * setDataSource throws IllegalStateException. The catch then replaces the player and calls
	 * this method again, which is how a second alarm gets played. Any other failure, such as a
	 * missing or unreadable file, would fail again, so it is not retried.
	 */
	protected void playAlarm(String fileName) {
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.reset();
			}
			mMediaPlayer.setDataSource(fileName);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			mMediaPlayer.release();
			mMediaPlayer = new MediaPlayer();
			if (e instanceof IllegalStateException)
				playAlarm(fileName);
		}
	}

	/**
	 * Copies the raw beep1 resource once into the cappec directory on external storage, keeping
	 * any file already there. available() is used as the full resource size, and any exception is
	 * swallowed, leaving the copy absent.
	 */
	public void saveFile() {
		
		File sdCard = Environment.getExternalStorageDirectory();
		Constants.dir = new File(sdCard.getAbsolutePath() + "/cappec");
		try {
			if (!Constants.dir.exists()) {
				Constants.dir.mkdirs();
			}
			// Assigned before the existence check, so the field holds the path even when the copy
			// fails.
			file = new File(Constants.dir.getAbsolutePath() + "/"
					+ Constants.BEEP1);

			if (!file.exists()) {
				InputStream ins = getResources().openRawResource(R.raw.beep1);
				int size = ins.available();
				// Read the entire resource into a local byte buffer.
				byte[] buffer = new byte[size];
				ins.read(buffer);
				ins.close();

				FileOutputStream fos = new FileOutputStream(new File(
						Constants.dir, Constants.BEEP1));
				fos.write(buffer);
				fos.close();

			}
		} catch (Exception e) {

		}

	}

	/**
	 * Same one-time copy for beep2; no field keeps its path.
	 */
	public void saveSecondFile() {
		File sdCard = Environment.getExternalStorageDirectory();
		Constants.dir = new File(sdCard.getAbsolutePath() + "/cappec");
		try {
			if (!Constants.dir.exists()) {
				Constants.dir.mkdirs();
			}

			File f1 = new File(Constants.dir.getAbsolutePath() + "/"
					+ Constants.BEEP2);
			if (!f1.exists()) {
				InputStream ins = getResources().openRawResource(R.raw.beep2);
				int size = ins.available();
				// Read the entire resource into a local byte buffer.
				byte[] buffer = new byte[size];
				ins.read(buffer);
				ins.close();

				FileOutputStream fos = new FileOutputStream(new File(
						Constants.dir, Constants.BEEP2));
				fos.write(buffer);
				fos.close();

			}
		} catch (Exception e) {

		}

	}

	/**
	 * Same one-time copy for the bundled manual, stored under the name in Constants.PDF.
	 */
	public void copyPDFFile() {
		File sdCard = Environment.getExternalStorageDirectory();
		Constants.dir = new File(sdCard.getAbsolutePath() + "/cappec");
		try {
			if (!Constants.dir.exists()) {
				Constants.dir.mkdirs();
			}

			File f1 = new File(Constants.dir.getAbsolutePath() + "/"
					+ Constants.PDF);
			if (!f1.exists()) {
				InputStream ins = getResources().openRawResource(
						R.raw.dayq_manual);
				int size = ins.available();
				// Read the entire resource into a local byte buffer.
				byte[] buffer = new byte[size];
				ins.read(buffer);
				ins.close();

				FileOutputStream fos = new FileOutputStream(new File(
						Constants.dir, Constants.PDF));
				fos.write(buffer);
				fos.close();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 
	 * @param isProbOne
	 *            is probe 1 or probe 2
	 * @param timerNo
	 *            from which timer the call is originate.
	 */
	public void countDownTimer(boolean isProbOne, int timerNo) {

		// Each call starts the slot's timer afresh from its Constants.progressTimer value in
		// seconds, cancelling the earlier one if the slot has run before. 1000L makes the product
		// a long, so large counts cannot overflow int; e.g. 300 gives a 300,000 ms timer ticking
		// each second.
		if (isProbOne) {

			if (timerNo == 1) {
				if (!timerHasStartedTimer1Prob1) {
					countDownTimerProb1Timer1 = new AlarmCountDownTimer(
							Constants.progressTimer1Prob1 * 1000L, 1000,
							isProbOne, timerNo);
					countDownTimerProb1Timer1.start();
					timerHasStartedTimer1Prob1 = true;
				} else {

					countDownTimerProb1Timer1.cancel();
					countDownTimerProb1Timer1 = new AlarmCountDownTimer(
							Constants.progressTimer1Prob1 * 1000L, 1000,
							isProbOne, timerNo);

					countDownTimerProb1Timer1.start();
					timerHasStartedTimer1Prob1 = true;
				}
			}
			if (timerNo == 2) {
				if (!timerHasStartedTimer2Prob1) {

					countDownTimerProb1Timer2 = new AlarmCountDownTimer(
							Constants.progressTimer2Prob1 * 1000L, 1000,
							isProbOne, timerNo);
					countDownTimerProb1Timer2.start();
					timerHasStartedTimer2Prob1 = true;
				} else {

					countDownTimerProb1Timer2.cancel();
					countDownTimerProb1Timer2 = new AlarmCountDownTimer(
							Constants.progressTimer2Prob1 * 1000L, 1000,
							isProbOne, timerNo);

					countDownTimerProb1Timer2.start();
					timerHasStartedTimer2Prob1 = true;
				}
			}
			if (timerNo == 3) {
				if (!timerHasStartedTimer3Prob1) {

					countDownTimerProb1Timer3 = new AlarmCountDownTimer(
							Constants.progressTimer3Prob1 * 1000L, 1000,
							isProbOne, timerNo);
					countDownTimerProb1Timer3.start();
					timerHasStartedTimer3Prob1 = true;
				} else {

					countDownTimerProb1Timer3.cancel();
					countDownTimerProb1Timer3 = new AlarmCountDownTimer(
							Constants.progressTimer3Prob1 * 1000L, 1000,
							isProbOne, timerNo);

					countDownTimerProb1Timer3.start();
					timerHasStartedTimer3Prob1 = true;
				}
			}
			if (timerNo == 4) {
				if (!timerHasStartedTimer4Prob1) {
					countDownTimerProb1Timer4 = new AlarmCountDownTimer(
							Constants.progressTimer4Prob1 * 1000L, 1000,
							isProbOne, timerNo);
					countDownTimerProb1Timer4.start();
					timerHasStartedTimer4Prob1 = true;
				} else {

					countDownTimerProb1Timer4.cancel();
					countDownTimerProb1Timer4 = new AlarmCountDownTimer(
							Constants.progressTimer4Prob1 * 1000L, 1000,
							isProbOne, timerNo);

					countDownTimerProb1Timer4.start();
					timerHasStartedTimer4Prob1 = true;
				}
			}

		} else {
			if (timerNo == 1) {
				if (!timerHasStartedTimer1Prob2) {
					countDownTimerProb2Timer1 = new AlarmCountDownTimer(
							Constants.progressTimer1Prob2 * 1000L, 1000,
							isProbOne, timerNo);
					countDownTimerProb2Timer1.start();
					timerHasStartedTimer1Prob2 = true;
				} else {

					countDownTimerProb2Timer1.cancel();
					countDownTimerProb2Timer1 = new AlarmCountDownTimer(
							Constants.progressTimer1Prob2 * 1000L, 1000,
							isProbOne, timerNo);

					countDownTimerProb2Timer1.start();
					timerHasStartedTimer1Prob2 = true;
				}
			}
			if (timerNo == 2) {
				if (!timerHasStartedTimer2Prob2) {

					countDownTimerProb2Timer2 = new AlarmCountDownTimer(
							Constants.progressTimer2Prob2 * 1000L, 1000,
							isProbOne, timerNo);
					countDownTimerProb2Timer2.start();
					timerHasStartedTimer2Prob2 = true;
				} else {

					countDownTimerProb2Timer2.cancel();
					countDownTimerProb2Timer2 = new AlarmCountDownTimer(
							Constants.progressTimer2Prob2 * 1000L, 1000,
							isProbOne, timerNo);

					countDownTimerProb2Timer2.start();
					timerHasStartedTimer2Prob2 = true;
				}
			}
			if (timerNo == 3) {
				if (!timerHasStartedTimer3Prob2) {

					countDownTimerProb2Timer3 = new AlarmCountDownTimer(
							Constants.progressTimer3Prob2 * 1000L, 1000,
							isProbOne, timerNo);
					countDownTimerProb2Timer3.start();
					timerHasStartedTimer3Prob2 = true;
				} else {

					countDownTimerProb2Timer3.cancel();
					countDownTimerProb2Timer3 = new AlarmCountDownTimer(
							Constants.progressTimer3Prob2 * 1000L, 1000,
							isProbOne, timerNo);

					countDownTimerProb2Timer3.start();
					timerHasStartedTimer3Prob2 = true;
				}
			}
			if (timerNo == 4) {
				if (!timerHasStartedTimer4Prob2) {
					countDownTimerProb2Timer4 = new AlarmCountDownTimer(
							Constants.progressTimer4Prob2 * 1000L, 1000,
							isProbOne, timerNo);
					countDownTimerProb2Timer4.start();
					timerHasStartedTimer4Prob2 = true;
				} else {

					countDownTimerProb2Timer4.cancel();
					countDownTimerProb2Timer4 = new AlarmCountDownTimer(
							Constants.progressTimer4Prob2 * 1000L, 1000,
							isProbOne, timerNo);

					countDownTimerProb2Timer4.start();
					timerHasStartedTimer4Prob2 = true;
				}
			}
		}

	}

	public void setUpdateTimerListener(UpdateTimeListener updateTimeListener) {
		this.updateTimeListener = updateTimeListener;
	}

	/**
	 * Resets one slot: saveProbTimer stores "0" under the add_comment text, the slot's default
	 * label is saved under its PROB key, and its timer is cancelled when one exists.
	 */
	public void clearPrefrences(int timerNumber, boolean isProb1) {
		Util.saveProbTimer(getString(R.string.add_comment), "0", timerNumber,
				isProb1, HomeActivity.this);
		String timer1 = getString(R.string.timer1);
		String timer2 = getString(R.string.timer2);
		String timer3 = getString(R.string.timer3);
		String timer4 = getString(R.string.timer4);

		if (isProb1) {
			if (timerNumber == 1) {
				Util.savePreferences(Constants.PROB1TIMER1, timer1,
						HomeActivity.this);
				if (countDownTimerProb1Timer1 != null) {
					countDownTimerProb1Timer1.cancel();
				}
			}
			if (timerNumber == 2) {

				Util.savePreferences(Constants.PROB1TIMER2, timer2,
						HomeActivity.this);
				if (countDownTimerProb1Timer2 != null) {
					countDownTimerProb1Timer2.cancel();
				}
			}
			if (timerNumber == 3) {

				Util.savePreferences(Constants.PROB1TIMER3, timer3,
						HomeActivity.this);
				if (countDownTimerProb1Timer3 != null) {
					countDownTimerProb1Timer3.cancel();
				}
			}
			if (timerNumber == 4) {
				Util.savePreferences(Constants.PROB1TIMER4, timer4,
						HomeActivity.this);
				if (countDownTimerProb1Timer4 != null) {
					countDownTimerProb1Timer4.cancel();
				}
			}
		} else {
			if (timerNumber == 1) {
				if (countDownTimerProb2Timer1 != null) {
					countDownTimerProb2Timer1.cancel();
				}
				Util.savePreferences(Constants.PROB2TIMER1, timer1,
						HomeActivity.this);
			}
			if (timerNumber == 2) {
				if (countDownTimerProb2Timer2 != null) {
					countDownTimerProb2Timer2.cancel();
				}
				Util.savePreferences(Constants.PROB2TIMER2, timer2,
						HomeActivity.this);
			}
			if (timerNumber == 3) {
				if (countDownTimerProb2Timer3 != null) {
					countDownTimerProb2Timer3.cancel();
				}
				Util.savePreferences(Constants.PROB2TIMER3, timer3,
						HomeActivity.this);
			}
			if (timerNumber == 4) {
				if (countDownTimerProb2Timer4 != null) {
					countDownTimerProb2Timer4.cancel();
				}

				Util.savePreferences(Constants.PROB2TIMER4, timer4,
						HomeActivity.this);
			}
		}
	}

	/**
	 * Fills the title, menu, menu type, reached time and the slot's saved comment. Failures from
	 * the menu fields are swallowed, and nothing happens while the dialog is already showing.
	 */
	public void openDialogForTimer(int timerNumber, boolean isProb1) {
		if (!timerDialog.isShowing()) {
			TextView text = (TextView) timerDialog.findViewById(R.id.title);
			TextView textTimerComment = (TextView) timerDialog
					.findViewById(R.id.comment_tv);
			TextView menu = (TextView) timerDialog.findViewById(R.id.menu);
			TextView type = (TextView) timerDialog.findViewById(R.id.menu_type);
			TextView time = (TextView) timerDialog.findViewById(R.id.time_tv);

			timerDialog.setCancelable(false);
			if (isProb1) {
				text.setText(R.string.probe_1);
				try {
					// menuProbe1 holds a string resource id, so setText resolves it in the current
					// language.
					menu.setText(Constants.menuProbe1);
					type.setText(Constants.prob1MenuType);
					
					time.setText(Constants.reachedProb1Temp);
				} catch (Exception e) {
				}
				textTimerComment.setText(Util.getProbTimer(timerNumber,
						isProb1, HomeActivity.this));
			} else {
				text.setText(R.string.probe_2);
				try {
					menu.setText(Constants.menuProbe2);
					type.setText(Constants.prob2MenuType);
					
					time.setText(Constants.reachedProb2Temp);
				} catch (Exception e) {
				}
				textTimerComment.setText(Util.getProbTimer(timerNumber, false,
						HomeActivity.this));
			}
			timerDialog.show();
		}
	}

	/**
	 * Built once. The OK button adds nothing beyond the default dismiss, and
	 * showDisconnectionMessage only shows this dialog.
	 */
	public void createDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.disconnected);
		alert.setCancelable(false);
		alert.setMessage(R.string.ble_not_range);
		alert.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alert.setIcon(R.drawable.ble);
		disconnectionAlert = alert.create();

	}

	/**
	 * OK sends the task to the background as the back button does; the activity is not finished.
	 */
	public void confirmDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.alert);
		alert.setMessage(R.string.do_you_want_to_exit);
		alert.setCancelable(false);
		alert.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						moveTaskToBack(true);

					}
				});
		alert.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});
		alert.create().show();

	}

	/**
	 * Replaces the live estimate after a disconnection. onTick reports whole minutes only while
	 * that probe's target flag is still set. onFinish clears the cook as the completion branch
	 * does, but with no alarm, dialog or history.
	 */
	private class ProbCountDownTimer extends CountDownTimer {
		boolean isProb1;

		public ProbCountDownTimer(long millisInFuture,
				long countDownInterval, boolean isProb1) {
			super(millisInFuture, countDownInterval);
			this.isProb1 = isProb1;
		}

		@Override
		public void onFinish() {
			if (isProb1) {
				if (timeRemainingProb1Halndler != null) {
					timeRemainingProb1Halndler
							.removeCallbacks(caluclateRmainingProb1Runnable);
				}
				prob1Handler.removeCallbacks(caluclateRmainingProb1Runnable);
				Constants.isProb1SetDonessSelected = false;
				remainingTimeCounterProb1 = 0;
				currentTimeProb1 = 0;
				Constants.targetTemoProbe1 = -1;
				updateListner.updateCurrentTimeProbe1(-1);
				updateListner.probeTemp1Progress(-1, -1);
				Constants.reachedProb1Temp = getString(R.string.na);
				clearPrefrences(1, true);
				clearPrefrences(2, true);
				clearPrefrences(3, true);
				clearPrefrences(4, true);
			} else {

				if (timeRemainingProb2Halndler != null) {
					timeRemainingProb2Halndler
							.removeCallbacks(caluclateRmainingProb2Runnable);
				}
				prob2Handler.removeCallbacks(caluclateRmainingProb2Runnable);
				Constants.isProb2SetDonessSeleted = false;
				remainingTimeCounterProb2 = 0;
				currentTimeProb2 = 0;
				Constants.targetTempProbe2 = -1;
				updateListner.updateCurrentTimeProbe2(-1);
				updateListner.probeTemp2Progress(-1, -1);
				Constants.reachedProb2Temp = getString(R.string.na);
				clearPrefrences(1, false);
				clearPrefrences(2, false);
				clearPrefrences(3, false);
				clearPrefrences(4, false);
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Conversion rounds down, e.g. 90,000 ms left gives 1 minute.
			long minutes = TimeUnit.MILLISECONDS
					.toMinutes(millisUntilFinished);

			if (isProb1 && Constants.isProb1SetDonessSelected) {
				updateListner.updateRemainingTime((int) (minutes), isProb1);
			} else if (!isProb1 && Constants.isProb2SetDonessSeleted) {
				updateListner.updateRemainingTime((int) (minutes), isProb1);
			}
		}
	}
}
