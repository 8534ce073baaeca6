package com.dravavo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dravavo.fragment.cooking.AbstractFragment;
import com.dravavo.fragment.tab.CookingDetailsFragment;
import com.dravavo.fragment.tools.TimerFragment;

import java.util.List;
import java.util.Locale;

/**
 * All general utility methods should defined here
 */
public class Util {
	/**
	 * Used with add and replace to leave current fragment
	 * 
	 */
	public static void goBack(Fragment fragment) {
		FragmentManager fragmentManager = fragment.getFragmentManager();
		fragmentManager.popBackStack();
		updateListener(fragmentManager);
	}

	public static void updateListener(FragmentManager fragmentManager) {
		int backStackEntryCount = fragmentManager.getFragments().size();
		if (backStackEntryCount > 1) {
			List<Fragment> fragments = fragmentManager.getFragments();
			for (Fragment fragment : fragments) {
				// The fragment list can contain null slots, which are skipped.
				if (fragment != null)
					if (fragment.isVisible()) {
						// CookingDetailsFragment and TimerFragment are tested before
						// AbstractFragment, so those types take their own branch even if they also
						// extend AbstractFragment.
						if (fragment instanceof CookingDetailsFragment) {
							((CookingDetailsFragment) fragment).updateListener();
							((CookingDetailsFragment) fragment).enableViews(true);
						} else if (fragment instanceof TimerFragment) {
							((TimerFragment) fragment).updateListener();
						} else if (fragment instanceof AbstractFragment) {
							((AbstractFragment) fragment).enableViews(true);
						}
					} else {
						// Every AbstractFragment that is not visible gets its views disabled, so
						// only the visible fragment reacts to input.
						if (fragment instanceof AbstractFragment)
							((AbstractFragment) fragment).enableViews(false);
					}
			}
		}

	}

	/**
	 * Used to save the prefrences
	 * 
	 * @param key
	 * @param value
	 */
	public static void savePreferences(String key, String value,
			Activity activity) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread; its success result is discarded.
		editor.commit();
	}

	/**
	 * Used to load a string value from prefrence
	 * 
	 * @param key
	 * @return
	 */
	public static String loadPrefrence(String key, String defaultStr,
			Activity activity) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		return sharedPreferences.getString(key, defaultStr);
	}

	/**
	 * Used to apply the given language to the activity's resources
	 * 
	 * @param lang
	 * @param activity
	 */
	public static void loadLanugae(String lang, Activity activity) {
		Locale locale = new Locale(lang);
		// Also changes the process-wide default locale, so locale-dependent formatting follows the
		// chosen language too.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		activity.getBaseContext().getResources().updateConfiguration(config,
				activity.getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Used to save temprature alarm and time alarm Default value should be
	 * fasle
	 * 
	 * @param key
	 * @param value
	 */
	public static void savePrefrenceBoolean(String key, boolean value,
			Activity activity) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Used to load the boolean value
	 * 
	 * @param key
	 * @return
	 */
	public static boolean loadPrefrenceBoolean(String key, Activity activity) {
		boolean temp = false;
		// A null activity returns false instead of reading preferences.
		if (activity != null) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(activity);
			temp = sharedPreferences.getBoolean(key, false);
		}
		return temp;
	}

	/**
	 * Used to check first time or not from preference
	 * 
	 * @param key
	 * @return
	 */
	public static boolean loadPrefrenceBooleanIsFirstTime(String key,
			Activity activity) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// Defaults to true, so a missing key, as on a fresh install, reads as the first run.
		return sharedPreferences.getBoolean(key, true);
	}

	/**
	 * Convert temperature from farehnhite to Crlsius or Vice Versa
	 * 
	 * @param temp
	 * @param isFarehnhite
	 * @return
	 */
	public static int convertTemprature(int temp, boolean isFarehnhite) {
		int temprature;
		if (isFarehnhite)
			temprature = Math.round(temp * 9 / 5f + 32);
		else
			temprature = Math.round((temp - 32) * 5 / 9f);
		return temprature;
	}

	/**
	 * Adds the fragment to the tab content
	 * 
	 * @param fragment
	 */
	public static void openFragment(Fragment fragment, FragmentActivity activity) {
		FragmentManager manager = activity.getSupportFragmentManager();

		FragmentTransaction ft = manager.beginTransaction();

		// Add the fragment on top of the tab content and put the
		// transaction on the back stack
		ft.add(android.R.id.tabcontent, fragment);
		// add rather than replace keeps earlier fragments attached beneath this one; Back pops
		// this transaction and reveals them.
		ft.addToBackStack(null);
		// Commit the transaction
		ft.commit();
	}

	public static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			// Precondition: even length, or charAt(i + 1) throws for the last character. A non-hex
			// character yields -1 from Character.digit and is not rejected. Example: "1F" gives (1
			// << 4) + 15 = 31.
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	public static String byteArrayToHexString(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			// Masking with 0xFF drops sign extension, so byte -1 becomes 255 and prints as "FF"
			// rather than indexing with a negative value.
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	private static final int halfByte = 0x0F;
	private static final int numberOfBitsInAHalfByte = 4;
	private static final int sizeOfIntInHalfBytes = 2;

	/**
	 * Converts decimal to Hexadecimal
	 * 
	 * @param dec
	 * @return
	 */
	public static String decToHex(int dec) {
		// Only the lowest 8 bits survive, as two uppercase digits: 300 (0x12C) gives "2C" and -1
		// gives "FF".
		StringBuilder hexBuilder = new StringBuilder(sizeOfIntInHalfBytes);
		hexBuilder.setLength(sizeOfIntInHalfBytes);
		for (int i = sizeOfIntInHalfBytes - 1; i >= 0; --i) {
			int j = dec & halfByte;
			hexBuilder.setCharAt(i, hexArray[j]);
			dec >>= numberOfBitsInAHalfByte;
		}
		return hexBuilder.toString();
	}

	/**
	 * Used to clear all backstack
	 * 
	 * @param activity
	 */
	public static void clearBackstack(FragmentActivity activity) {
		FragmentManager fm = activity.getSupportFragmentManager();
		// popBackStack only queues the pop, so the entry count stays fixed during the loop and one
		// pop is queued per entry.
		for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
			fm.popBackStack();
		}

	}

	/**
	 * Used to store timer comment and time in prefrence
	 * 
	 * @param comment
	 * @param time
	 * @param timerNo
	 * @param isProbOne
	 */
	public static void saveProbTimer(String comment, String time, int timerNo,
			boolean isProbOne, Activity activity) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (isProbOne) {
			switch (timerNo) {
			case 1:
				editor.putString("timer1Comment1", comment);
				editor.putString("time1", time);
				break;
			case 2:
				editor.putString("timer1Comment2", comment);
				editor.putString("time2", time);
				break;
			case 3:
				editor.putString("timer1Comment3", comment);
				editor.putString("time3", time);
				break;
			case 4:
				editor.putString("timer1Comment4", comment);
				editor.putString("time4", time);
				break;

			default:
				break;
			}

		} else {
			switch (timerNo) {
			case 1:
				editor.putString("timer2Comment1", comment);
				editor.putString("timer2Time1", time);
				break;
			case 2:
				editor.putString("timer2Comment2", comment);
				editor.putString("timer2Time2", time);
				break;
			case 3:
				editor.putString("timer2Comment3", comment);
				editor.putString("timer2Time3", time);
				break;
			case 4:
				editor.putString("timer2Comment4", comment);
				editor.putString("timer2Time4", time);
				break;

			default:
				break;
			}
		}
		editor.commit();

	}

	/**
	 * Used to get comment for timer from preference
	 * 
	 * @param timerNo
	 * @param isProbOne
	 * @param activity
	 * @return
	 */
	public static String getProbTimer(int timerNo, boolean isProbOne,
			Activity activity) {
		String tempComment = "";
		String tempTime = "";
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);

		if (isProbOne) {
			switch (timerNo) {
			case 1:
				tempComment = sharedPreferences.getString("timer1Comment1", "");
				tempTime = sharedPreferences.getString("time1", "");

				break;
			case 2:
				tempComment = sharedPreferences.getString("timer1Comment2", "");
				tempTime = sharedPreferences.getString("time2", "");

				break;
			case 3:
				tempComment = sharedPreferences.getString("timer1Comment3", "");
				tempTime = sharedPreferences.getString("time3", "");

				break;
			case 4:
				tempComment = sharedPreferences.getString("timer1Comment4", "");
				tempTime = sharedPreferences.getString("time4", "");
				break;

			default:
				break;
			}

		} else {
			switch (timerNo) {
			case 1:
				tempComment = sharedPreferences.getString("timer2Comment1", "");
				tempTime = sharedPreferences.getString("timer2Time1", "");
				break;
			case 2:
				tempComment = sharedPreferences.getString("timer2Comment2", "");
				tempTime = sharedPreferences.getString("timer2Time2", "");

				break;
			case 3:
				tempComment = sharedPreferences.getString("timer2Comment3", "");
				tempTime = sharedPreferences.getString("timer2Time3", "");

				break;
			case 4:
				tempComment = sharedPreferences.getString("timer2Comment4", "");
				tempTime = sharedPreferences.getString("timer2Time4", "");
				break;

			default:
				break;
			}
		}

		return tempComment;

	}

	/**
	 * Used to concate pdf path
	 * 
	 * @param filePath
	 * @return
	 */
	public static String concateFilePath(String filePath) {
		// Strips one leading segment per call until no '/' is left, returning the last segment:
		// "docs/dayq_manual.pdf" gives "dayq_manual.pdf", and a trailing '/' gives "". A null path
		// throws.
		if (filePath.contains("/"))
			return Util.concateFilePath(filePath.substring(
					filePath.indexOf('/') + 1, filePath.length()));
		else
			return filePath;
	}

	/**
	 * Used to show general tast message throughout the application
	 * 
	 * @param activity
	 * @param message
	 */
	public static void showMessage(FragmentActivity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/*
	 * Used to hide keyoard automatically onClick(on Android level).
	 */
	public static void hideKeyboard(EditText myEditText,
			FragmentActivity activity) {

		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was shown.
		imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);

	}
}
