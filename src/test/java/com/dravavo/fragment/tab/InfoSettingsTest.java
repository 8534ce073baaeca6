/*
 * Covers the Info and Settings tabs. On Info: the thermometer status, the rotating picture and the
 * manual viewer. On Settings: the unit toggle, the alarm sound choice and the language. Device
 * sounds are inserted into the MediaStore through the content resolver, and ShadowMediaPlayer is
 * told which paths play and which throw, so the alarm list has real rows to pick.
 */
package com.dravavo.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.ble.ThermometerStandIn;
import com.dravavo.setting.AlarmFragment;
import com.dravavo.setting.LanguageFragment;
import com.selnelix.dayq.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class InfoSettingsTest extends PhoneTestCase {

	private Fragment settings() {
		return shown(SettingFragment.class);
	}

	@Test
	public void infoShowsTheThermometerAndOpensTheManual() {
		startConnected(25, ThermometerStandIn.DETACHED);
		tab(2);
		Fragment info = shown(InfoFragment.class);
		probe.send();
		idle(0);
		assertEquals("DayQ connected", text(info, R.id.title));
		assertEquals("P1 current temp: 25 °C", text(info, R.id.p1_temp));
		assertEquals("P2 current temp: NA", text(info, R.id.p2_temp));
		assertEquals("NA", text(info, R.id.remain_time_prob1));
		assertEquals("100%", text(info, R.id.battery_status_tv));

		Set<Integer> pictures = new HashSet<>();
		// Eight checks 25 s apart, 200 s in all; the picture resource must change at least once.
		for (int i = 0; i < 8; i++) {
			idle(25);
			pictures.add(shadowOf(((ImageView) info.getView().findViewById(R.id.info_iv))
					.getDrawable()).getCreatedFromResId());
		}
		assertTrue(pictures.size() > 1);

		click(info, R.id.day_manual_tv);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		File manual = new File(viewer.getData().getPath());
		// The manual is opened from a copy in a directory named manualdocs, and the copy must not
		// be empty.
		assertEquals("manualdocs", manual.getParentFile().getName());
		assertTrue(manual.length() > 0);

		// With checkActivities on, starting an activity that nothing resolves fails, and the app
		// must answer with a toast.
		shadowOf(app).checkActivities(true);
		click(info, R.id.day_manual_tv);
		assertEquals("No app can open the manual", ShadowToast.getTextOfLatestToast());

		// The view is kept and cleared after leaving the tab. Still being null 30 s later shows
		// that the rotation stops updating it while Info isn't shown.
		ImageView picture = (ImageView) info.getView().findViewById(R.id.info_iv);
		tab(0);
		picture.setImageDrawable(null);
		idle(30);
		assertNull(picture.getDrawable());
	}

	/**
	 * Each call flips the unit once and reads probe 1 on Info. For example, 21 °C is 69.8 °F,
	 * expected as 70 °F.
	 */
	private String toggleTheUnitAndReadProbe1() {
		tab(3);
		((ToggleButton) settings().getView().findViewById(R.id.temp_tb)).performClick();
		tab(2);
		probe.send();
		idle(0);
		return text(shown(InfoFragment.class), R.id.p1_temp);
	}

	@Test
	public void theUnitToggleSwitchesTheTemperaturesAndStaysAsChosen() {
		startConnected(21, 20);
		assertEquals("P1 current temp: 70 °F", toggleTheUnitAndReadProbe1());
		assertEquals("P1 current temp: 21 °C", toggleTheUnitAndReadProbe1());
		// A third flip leaves Fahrenheit on, which must survive the restart as a checked toggle.
		toggleTheUnitAndReadProbe1();

		controller.pause().stop().destroy();
		start();
		tab(3);
		assertTrue(((ToggleButton) settings().getView().findViewById(R.id.temp_tb)).isChecked());
	}

	/** Adds an audio file to the device's media store, named as its file is, and gives its path. */
	private String deviceSound(String name) {
		// The provider fills DATA on insert, so the path is only known afterwards. The display
		// name is then updated to that file's name.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
		Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				values);
		Cursor row = app.getContentResolver().query(uri,
				new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
		row.moveToFirst();
		String path = row.getString(0);
		values.put(MediaStore.Audio.Media.DISPLAY_NAME, new File(path).getName());
		app.getContentResolver().update(uri, values, null, null);
		return path;
	}

	private ListView deviceSounds() {
		ListView sounds = (ListView) shown(AlarmFragment.class).getView()
				.findViewById(android.R.id.list);
		// Populating the items gives the list child views without a layout pass, so getChildAt
		// works.
		shadowOf(sounds).populateItems();
		return sounds;
	}

	@Test
	public void theTemperatureAlarmIsABeepOrADeviceSoundAndSettingsShowsIt() {
		start();
		String song = deviceSound("rooster.mp3");
		playable(song);
		String unreadable = deviceSound("broken.mp3");
		ShadowMediaPlayer.addException(DataSource.toDataSource(unreadable), new IOException());
		tab(3);
		assertEquals("beep1.mp3", text(settings(), R.id.temp_alarm_sound_tv));

		click(settings(), R.id.temp_alarm_rl);
		click(shown(AlarmFragment.class), R.id.beep2_rl);
		assertEquals(sound("beep2.mp3"),
				Util.loadPrefrence(Constants.TEMPALARMKEY, "", activity));
		assertEquals("beep2.mp3", text(settings(), R.id.temp_alarm_sound_tv));

		ListView sounds = deviceSounds();
		// Picking a device sound stores its path, loads it into the player and shows its file name
		// in Settings.
		sounds.performItemClick(sounds.getChildAt(0), 0, 0);
		assertEquals(song, Util.loadPrefrence(Constants.TEMPALARMKEY, "", activity));
		assertEquals(DataSource.toDataSource(song), shadowOf(activity.mMediaPlayer).getDataSource());
		assertEquals(new File(song).getName(), text(settings(), R.id.temp_alarm_sound_tv));

		click(shown(AlarmFragment.class), R.id.back_image);
		click(settings(), R.id.temp_alarm_rl);
		sounds = deviceSounds();
		// Reopening the list marks the stored sound as checked.
		assertTrue(((CheckedTextView) sounds.getChildAt(0)).isChecked());

		// The unreadable sound is still stored as the choice, even though loading it throws.
		sounds.performItemClick(sounds.getChildAt(1), 1, 1);
		assertEquals(unreadable, Util.loadPrefrence(Constants.TEMPALARMKEY, "", activity));
	}

	@Test
	public void theLanguageScreenSwitchesToDanish() {
		start();
		tab(3);
		click(settings(), R.id.lanugar_rl);

		click(shown(LanguageFragment.class), R.id.danish_rl);

		assertEquals(Constants.DA, Util.loadPrefrence(Constants.LANGKEY, "", activity));
		assertEquals("Indstillinger", text(settings(), R.id.title));
		assertEquals("Dansk", text(settings(), R.id.language_tv));
		assertEquals("Tilberedning,Værktøjer,Info,Indstillinger", tabLabels());
	}
}
