/*
 * Checks what HomeActivity sets up on launch: four tabs, the audio and manual files copied to
 * external storage, and the preloaded doneness data. It also checks the first-start language popup
 * and that back moves the task to the background instead of finishing.
 */
package com.dravavo.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.database.bean.DonessBean;
import com.selnelix.dayq.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

public class HomeActivityTest extends PhoneTestCase {

	@Test
	public void startsWithFourTabsTheFilesAndTheDatabase() {
		start();

		assertEquals("Cooking,Tools,Info,Settings", tabLabels());
		// Only a non-empty length is checked for each copied file, at the path that sound builds.
		for (String name : new String[] { "beep1.mp3", "beep2.mp3", "dayq_manual.pdf" }) {
			File copy = new File(sound(name));
			assertTrue(name, copy.length() > 0);
		}
		// Beef roast has five levels. Index 2 is medium rare, with its °C range stored as text and
		// the USDA value 145 stored as a number.
		ArrayList<DonessBean> levels = activity.databaseQuery.getData(Constants.TABLE_BEEF_ROAST);
		assertEquals(5, levels.size());
		assertEquals("medium rare", levels.get(2).getTemSetting());
		assertEquals("55-57", levels.get(2).getGourmetC());
		assertEquals(145, levels.get(2).getUsdaf());
	}

	@Test
	public void firstStartAsksForTheLanguageAndDanishRelabelsTheTabs() {
		launch();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());

		popup.findViewById(R.id.danish).performClick();

		assertFalse(popup.isShowing());
		assertEquals("Tilberedning,Værktøjer,Info,Indstillinger", tabLabels());
		assertEquals(Constants.DA, Util.loadPrefrence(Constants.LANGKEY, Constants.EN, activity));

		// After a full destroy and relaunch the popup must not return, and the Danish labels must
		// persist.
		controller.pause().stop().destroy();
		ShadowDialog.reset();
		launch();
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals("Tilberedning,Værktøjer,Info,Indstillinger", tabLabels());
	}

	@Test
	public void backKeepsTheAppRunning() {
		start();

		activity.onBackPressed();

		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
	}
}
