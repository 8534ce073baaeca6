/*
 * Drives the Cooking screen end to end through PhoneTestCase. A ThermometerStandIn advertises, the
 * app connects, and each test sets probe readings, lets the main looper run for a number of
 * seconds, then checks texts, toasts, the alarm player, dialogs and the history tables. idle(n)
 * advances the looper clock by n seconds, which is how periodic reads, the countdown and the
 * disconnection warning are reached without waiting.
 */
package com.dravavo.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.database.Cursor;
import android.support.v4.app.Fragment;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.ble.SampleGattAttributes;
import com.dravavo.ble.ThermometerStandIn;
import com.dravavo.fragment.cooking.DiseredDonessFragment;
import com.selnelix.dayq.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class CookingTest extends PhoneTestCase {

	@Test
	public void connectsToTheFirstLeDeviceAndReadsItEveryFewSeconds() {
		// Probe 1 reads 25 °C and probe 2 reads 20 °C. startConnected already idles 2 seconds, so
		// the first reading has arrived.
		startConnected(25, 20);

		assertEquals("Connected", ShadowToast.getTextOfLatestToast());
		assertTrue(Constants.isBLEConnected);
		assertEquals(25, activity.getProb1Tempint());

		// A changed reading must show after 2 seconds, so the app reads the device at least that
		// often.
		probe.setProbes(26, 20);
		idle(2);
		assertEquals(26, activity.getProb1Tempint());
	}

	@Test
	public void packetsShowTemperatureBatteryAndUnitAndADetachedProbeAsNotApplicable() {
		// DETACHED makes probe 2 report no probe, so its line shows N/A while probe 1 waits for a
		// doneness.
		startConnected(25, ThermometerStandIn.DETACHED);
		assertEquals("Set doneness", text(cooking(), R.id.progress_prob1_recepie));
		assertEquals("N/A", text(cooking(), R.id.progress_prob2_recepie));

		tab(2);
		// Battery level 8 shows as 80% and level 5 as 50%. send pushes a packet and idle(0)
		// delivers it.
		probe.setBattery(8);
		probe.send();
		idle(0);
		Fragment info = shown(InfoFragment.class);
		assertEquals("P1 current temp: 25 °C", text(info, R.id.p1_temp));
		assertEquals("P2 current temp: NA", text(info, R.id.p2_temp));
		assertEquals("80%", text(info, R.id.battery_status_tv));

		tab(3);
		probe.setBattery(5);
		probe.send();
		idle(0);
		assertEquals("50%", text(shown(SettingFragment.class), R.id.battery_status_tv));
	}

	@Test
	public void aDishAndLevelSetTheProbeTarget() {
		startConnected(25, 20);
		DiseredDonessFragment doneness = openDoneness(R.id.probe1_custom_doness_tv);
		click(doneness, R.id.beef_steak_rb);
		// For beef steak the medium-rare row shows 55-57°C; picking it sets the probe target to
		// 55, the low end of that range.
		assertEquals("55-57°C", text(doneness, R.id.medium_rare_tv));

		click(doneness, R.id.medium_rare_ll);

		assertEquals(55, probe.target(1));
		assertFalse(doneness.isAdded());
		// Right after a target is set, before any new reading, the remaining time reads
		// Calculating… and the elapsed time reads 0 min.
		assertEquals("Calculating…", text(cooking(), R.id.remaining_prob1_time));
		assertEquals("0 min", text(cooking(), R.id.current_time_probe1));
		idle(2);
		assertEquals("Beef steak", text(cooking(), R.id.progress_prob1_recepie));
		assertEquals("55 °C", text(cooking(), R.id.progress_prob1_temp));

		// A one-degree rise in about four minutes, with 29 degrees still to go, is expected to
		// show as >90 min left.
		idle(240);
		probe.setProbes(26, 20);
		idle(2);
		assertEquals(">90 min left", text(cooking(), R.id.remaining_prob1_time));
	}

	@Test
	public void aCustomValueIsTheTarget() {
		cookProbe1To30();

		assertEquals(30, probe.target(1));
		// A custom target is recorded with the menu type text My custom.
		assertEquals("My custom", activity.getString(Constants.prob1MenuType));
	}

	@Test
	public void reachingTheTargetSoundsTheAlarmShowsTheDialogAndKeepsTheSession() {
		cookProbe1To30();
		// The reading goes 28, then 31, against a target of 30. Only the second passes it, so the
		// alarm, the dialog and the history row come from crossing the target.
		probe.setProbes(28, ThermometerStandIn.DETACHED);
		idle(3);
		probe.setProbes(31, ThermometerStandIn.DETACHED);
		idle(3);

		ShadowMediaPlayer player = shadowOf(activity.mMediaPlayer);
		assertEquals(DataSource.toDataSource(sound("beep1.mp3")), player.getDataSource());
		assertTrue(activity.mMediaPlayer.isPlaying());
		assertTrue(activity.completionDialog.isShowing());
		assertEquals("Probe 1", ((android.widget.TextView) activity.completionDialog
				.findViewById(R.id.title)).getText().toString());
		// HISTORY_MENU stores string resource ids, not texts, for the dish and the type.
		Cursor menu = activity.dataBaseHelper.getReadableDatabase().rawQuery(
				"SELECT menu, type, target_temp FROM HISTORY_MENU", null);
		assertTrue(menu.moveToFirst());
		assertEquals(R.string.beef_rost, menu.getInt(0));
		assertEquals(R.string.my_custom, menu.getInt(1));
		assertEquals(30, menu.getInt(2));
		assertTrue(activity.databaseQuery.getMenuData(1).size() > 0);

		// An alarm sound that can no longer be read still ends the next cook.
		activity.completionDialog.findViewById(R.id.ok_tv).performClick();
		// The alarm preference now points at a sound whose loading throws IOException. The second
		// cook must still show the completion dialog and add a second history entry.
		String gone = sound("gone.mp3");
		ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new IOException("gone"));
		Util.savePreferences(Constants.TEMPALARMKEY, gone, activity);
		DiseredDonessFragment doneness = openDoneness(R.id.probe1_custom_doness_tv);
		click(doneness, R.id.custom_button);
		customValue(40);
		click(doneness, R.id.set_exit_rl);
		probe.setProbes(41, ThermometerStandIn.DETACHED);
		idle(3);
		assertTrue(activity.completionDialog.isShowing());
		assertEquals(2, activity.databaseQuery.getMenuHIstory().size());
	}

	@Test
	public void losingTheConnectionClearsTheScreenKeepsCountingAndWarnsAfterAMinute() {
		cookProbe1To30();
		// After 60 s the probe rises from 25 to 26 toward 30, about one degree a minute with four
		// to go, so 4 min left is expected.
		idle(60);
		probe.setProbes(26, ThermometerStandIn.DETACHED);
		idle(2);
		assertEquals("4 min left", text(cooking(), R.id.remaining_prob1_time));

		probe.goAway();
		idle(0);
		assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
		assertFalse(Constants.isBLEConnected);
		assertFalse(cooking().getView().findViewById(R.id.probe1_custom_doness_tv).isEnabled());
		assertEquals("N/A", text(cooking(), R.id.current_temp_prob2_tv));
		// The alert is not immediate; it must appear only after 61 more seconds.
		assertFalse(activity.disconnectionAlert.isShowing());

		idle(61);
		assertTrue(activity.disconnectionAlert.isShowing());
		assertTrue(text(cooking(), R.id.remaining_prob1_time).endsWith("min left"));
		// The countdown runs for the 4 minutes that were left, then ends the cook.
		idle(3 * 60);
		assertEquals("N/A", text(cooking(), R.id.remaining_prob1_time));

		// Toasts are cleared so that exactly one Connected toast can be counted after
		// reconnecting.
		ShadowToast.reset();
		probe.comeBack();
		idle(2);
		assertEquals("Connected", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());

		// Closed while out of range: nothing is left running against the closed screen.
		activity.disconnectionAlert.dismiss();
		probe.goAway();
		idle(0);
		// The activity is destroyed while disconnected. After 61 s the alert must not show, and no
		// LE scan callback may remain registered.
		controller.pause().stop().destroy();
		idle(61);
		assertFalse(activity.disconnectionAlert.isShowing());
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void lookupNamesKnownUuidsAndFallsBackOtherwise() {
		// A known UUID gives its name; an unknown one gives back the fallback argument.
		assertEquals("Probe 2",
				SampleGattAttributes.lookup("00001801-0000-1000-8000-00805f9b34fb", "x"));
		assertEquals("x", SampleGattAttributes.lookup("0000fff1-0000-1000-8000-00805f9b34fb", "x"));
	}

	@Test
	public void aThermometerInFahrenheitIsShownInTheChosenUnitAndStillCompletes() {
		startConnected(60, ThermometerStandIn.DETACHED);
		// The thermometer now reports in Fahrenheit, yet Info shows 60 °C while the unit
		// preference is Celsius, and 140 °F once TEMPRATUREKEY is true.
		probe.setFahrenheit(true);
		idle(2);
		tab(2);
		probe.send();
		idle(0);
		assertEquals("P1 current temp: 60 °C", text(shown(InfoFragment.class), R.id.p1_temp));
		assertEquals("P2 current temp: NA", text(shown(InfoFragment.class), R.id.p2_temp));

		// The unit preference is written directly here rather than through the Settings toggle.
		Util.savePrefrenceBoolean(Constants.TEMPRATUREKEY, true, activity);
		probe.send();
		idle(0);
		assertEquals("P1 current temp: 140 °F", text(shown(InfoFragment.class), R.id.p1_temp));

		Util.savePrefrenceBoolean(Constants.TEMPRATUREKEY, false, activity);
		tab(0);
		DiseredDonessFragment doneness = openDoneness(R.id.probe1_custom_doness_tv);
		click(doneness, R.id.custom_button);
		customValue(62);
		click(doneness, R.id.set_exit_rl);
		// With Celsius chosen again, the target sent to the probe is 62 as entered.
		assertEquals(62, probe.target(1));
		probe.setProbes(63, ThermometerStandIn.DETACHED);
		idle(3);
		assertTrue(activity.completionDialog.isShowing());
	}

	@Test
	public void refusals() {
		// Started without connecting, so opening a doneness screen must be refused.
		start();
		click(cooking(), R.id.probe1_custom_doness_tv);
		assertEquals("Bluetooth is not connected", ShadowToast.getTextOfLatestToast());
		// The first activity is finished so that the second start in the same test stands alone.
		activity.finish();

		startConnected(57, ThermometerStandIn.DETACHED);
		click(cooking(), R.id.probe2_custom_doness_tv);
		assertEquals("Please attach the probe", ShadowToast.getTextOfLatestToast());

		DiseredDonessFragment doneness = openDoneness(R.id.probe1_custom_doness_tv);
		// With no dish selected, tapping a level neither sets a target nor closes the screen.
		click(doneness, R.id.medium_rare_ll);
		assertTrue(doneness.isVisible());
		assertEquals(0, probe.target(1));

		click(doneness, R.id.set_exit_rl);
		assertEquals("Please select a temperature", ShadowToast.getTextOfLatestToast());

		click(doneness, R.id.custom_button);
		// 50 is below the probe's 57 °C, so it is refused with a toast and the picker dialog stays
		// open.
		customValue(50);
		assertEquals("The target must be above the probe temperature",
				ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aSessionKeepsAtMostSixReadings() {
		start();
		ArrayList<Integer> readings = new ArrayList<>();
		for (int i = 0; i < 20; i++) {
			readings.add(20 + i);
		}
		// Twenty readings, 20 to 39, are thinned to five taken every third from the start (20, 23,
		// 26, 29, 32), and the target 60 is appended as the sixth.
		activity.databaseQuery.addMenuData(readings, 7, 60);
		assertEquals(Arrays.asList(20, 23, 26, 29, 32, 60), activity.databaseQuery.getMenuData(7));

		// Four readings are kept as given, and no target is appended.
		activity.databaseQuery.addMenuData(new ArrayList<>(readings.subList(0, 4)), 8, 60);
		assertEquals(Arrays.asList(20, 21, 22, 23), activity.databaseQuery.getMenuData(8));
	}
}
