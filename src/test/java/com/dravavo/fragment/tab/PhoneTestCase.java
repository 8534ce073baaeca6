/*
 * Base class shared by all the screen tests. setUpPhone runs before each test: it resets the
 * static fields of the app classes to their first-recorded values, turns on Bluetooth LE and
 * Bluetooth, routes bindService for BluetoothLeService to a service built here, and registers both
 * beep files as playable. Tests then call start, launch or startConnected, and drive the screen
 * through tab, click, shown and text. Each action ends with idle, so posted work runs before the
 * next assertion.
 */
package com.dravavo.fragment.tab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dravavo.Constants;
import com.dravavo.ble.BluetoothLeService;
import com.dravavo.ble.ThermometerStandIn;
import com.dravavo.fragment.cooking.DiseredDonessFragment;
import com.dravavo.fragment.tools.TimerFragment;
import com.selnelix.dayq.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the phone as a real one would have it (Bluetooth LE, Bluetooth on, the app's service
 * bound on request, the alarm sounds playable) and starts HomeActivity as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTestCase {

	/** The app's shared state as the process starts, put back before each test. */
	private static final Map<Field, Object> START = new HashMap<>();

	protected Application app;
	protected ActivityController<HomeActivity> controller;
	protected HomeActivity activity;
	/**
	 * Set only by startConnected; it stays null in tests that use start alone.
	 */
	protected ThermometerStandIn probe;

	@Before
	public void setUpPhone() throws Exception {
		// Runs first, so statics changed by an earlier test in the same process can't leak into
		// this one.
		restoreProcessState();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Intent intent = new Intent(app, BluetoothLeService.class);
		BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class, intent)
				.create().get();
		// Any bindService with this intent gets this service's binder, so the activity works with
		// the instance built above.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, BluetoothLeService.class), service.onBind(intent));
		playable(sound("beep1.mp3"));
		playable(sound("beep2.mp3"));
	}

	private static void restoreProcessState() throws Exception {
		for (Class<?> type : new Class<?>[] { Constants.class, HomeActivity.class,
				SettingFragment.class, TimerFragment.class }) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Only static, non-final fields are reset; instance fields go away with their
				// objects.
				if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
					continue;
				}
				field.setAccessible(true);
				// The first test to reach a field records its value before that test's own steps
				// run; every later test restores from that record.
				if (!START.containsKey(field)) {
					START.put(field, field.get(null));
				}
				Object value = START.get(field);
				// ArrayLists are copied, so a test that adds to the list can't change the recorded
				// start value.
				field.set(null, value instanceof ArrayList ? new ArrayList<>((ArrayList<?>) value)
						: value);
			}
		}
	}

	protected static String sound(String name) {
		return new File(Environment.getExternalStorageDirectory(), "cappec/" + name)
				.getAbsolutePath();
	}

	protected static void playable(String path) {
		// Registers a 60000 ms duration for the path, so the player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Starts the app with its language already chosen, as on every start after the first. */
	protected void start() {
		// commit writes synchronously, so the flag is stored before the activity reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(Constants.ISFIRSTTIMEKEY, false).commit();
		launch();
	}

	protected void launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, HomeActivity.class);
		controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
		activity = controller.get();
	}

	/** Starts the app and connects it to the stand-in, whose probes read the given °C. */
	protected void startConnected(int probe1, int probe2) {
		start();
		probe = new ThermometerStandIn(activity);
		probe.setProbes(probe1, probe2);
		// The app scans and connects on the advertisement; the 2 seconds of idling let the
		// connection and the first reading arrive.
		probe.advertise();
		idle(2);
	}

	protected Fragment cooking() {
		return shown(CookingDetailsFragment.class);
	}

	protected DiseredDonessFragment openDoneness(int field) {
		click(cooking(), field);
		return shown(DiseredDonessFragment.class);
	}

	protected void customValue(int value) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.numberPicker1)).setValue(value);
		dialog.findViewById(R.id.button1).performClick();
		idle(0);
	}

	/** Probe 1 at 25 °C gets a custom target of 30 °C, through the Desired doneness screen. */
	protected void cookProbe1To30() {
		startConnected(25, ThermometerStandIn.DETACHED);
		DiseredDonessFragment doneness = openDoneness(R.id.probe1_custom_doness_tv);
		click(doneness, R.id.custom_button);
		customValue(30);
		click(doneness, R.id.set_exit_rl);
		idle(2);
	}

	/**
	 * Advances the main looper clock by the given seconds and runs everything due by then; 0 runs
	 * only what is already due.
	 */
	protected static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	protected TabHost tabs() {
		return (TabHost) activity.findViewById(android.R.id.tabhost);
	}

	/** The tab labels as the tab bar shows them, joined by commas. */
	protected String tabLabels() {
		TabWidget widget = tabs().getTabWidget();
		String[] labels = new String[widget.getTabCount()];
		for (int i = 0; i < labels.length; i++) {
			// Child 1 of each tab indicator is its label TextView, which relies on the real
			// indicator layout that RealTabHost lets run.
			labels[i] = ((TextView) ((LinearLayout) widget.getChildTabViewAt(i)).getChildAt(1))
					.getText().toString();
		}
		return String.join(",", labels);
	}

	protected void tab(int index) {
		tabs().setCurrentTab(index);
		idle(0);
	}

	/** The fragment of that type that the screen shows now. */
	protected <T extends Fragment> T shown(Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			// Only a visible fragment counts, so a fragment kept in the manager behind another
			// screen is skipped.
			if (type.isInstance(fragment) && fragment.isVisible()) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError(type.getSimpleName() + " is not shown");
	}

	protected static String text(Fragment fragment, int id) {
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	protected static void click(Fragment fragment, int id) {
		fragment.getView().findViewById(id).performClick();
		idle(0);
	}
}
