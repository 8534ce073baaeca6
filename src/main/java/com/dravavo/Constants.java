/*
 * Holds app-wide values as public static fields: runtime state for two temperature probes,
 * SharedPreferences key names, SQL table and column names with a SELECT prefix, and asset file
 * names. Only two of the keys are final, so any class can reassign the rest, and all screens share
 * the same static state for the life of the process.
 */
package com.dravavo;

import java.io.File;
import java.util.ArrayList;

/**
 * All general constants should be defined here
 */
public class Constants {

	/**
	 * Runtime state comes in pairs, one set per probe. Nothing in this class resets these fields,
	 * so values stay until a caller overwrites them.
	 */
	public static int menuProbe1 = 0;
	public static int menuProbe2 = 0;
	public static int prob1Menu;
	public static int prob1MenuType = 0;
	public static int prob2Menu;
	public static int prob2MenuType = 0;
	public static boolean isProb1SetDonessSelected = false;
	public static boolean isProb2SetDonessSeleted = false;
	public static String currentTimeProb1;
	public static String currentTimeProb2;
	public static String currentTimeProb1Str;
	public static String currentTimeProb2Str;
	public static String currentProb1TempStr;
	public static String currentProb2TempStr;
	public static String reachedProb1Temp;
	public static String reachedProb2Temp;
	public static int lastProb1Temp;
	public static int lastProb2Temp;
	/**
	 * There are four timers per probe, matching timer slots 1 to 4 in Util.saveProbTimer. That
	 * method ignores any other slot number and stores nothing for it.
	 */
	public static long progressTimer1Prob1;
	public static long progressTimer1Prob2;
	public static long progressTimer2Prob1;
	public static long progressTimer2Prob2;
	public static long progressTimer3Prob1;
	public static long progressTimer3Prob2;
	public static long progressTimer4Prob1;
	public static long progressTimer4Prob2;
	public static boolean isBLEConnected = false;

	/**
	 * It will we the value of Prob1 temprature
	 */
	public static int TEMPPROB1 = 0;

	/**
	 * It will contain the name of the key to store last Prob1 READING
	 */
	public static final String PROB1TEMP = "prob1temp";

	/**
	 * It will we the value of Prob2 temprature
	 */
	public static int TEMPPROB2 = 0;

	/**
	 * It will contain the name of the key to store the Prob1 dish
	 */
	public static final String PROB1DISH = "prob1dish";

	/**
	 * This is four-digit uppercase hex text, in the same letter case that
	 * Util.byteArrayToHexString produces.
	 */
	public static String TEMPNONE = "FF7F";

	/**
	 * EN and DA are short language strings of the kind Util.loadLanugae passes to new Locale.
	 */
	public static String LANGKEY = "lang";

	public static String EN = "en";

	public static String DA = "da";

	/**
	 * If these keys are read through Util.loadPrefrenceBoolean, a missing key or a null activity
	 * gives false.
	 */
	public static String TEMPALARMKEY = "tempalarm";
	public static String TIMEALRAMKEY = "timealarm";

	public static String TEMPRATUREKEY = "temprature";

	public static boolean isProb1Attached = false;
	public static boolean isProb2Attached = false;

	public static String TABLE_BEEF_ROAST = "BEEF_ROAST";
	public static String TABLE_BEEF_STEAKS = "BEEF_STEAKS";
	public static String TABLE_BURGER = "BURGER";
	public static String TABLE_FISH = "FISH";
	public static String TABLE_LAMB_CHOP = "LAMB_CHOP";
	public static String TABLE_PORK_CHOP = "PORK_CHOP";
	public static String TABLE_RACK_OF_LAMB = "RACK_OF_LAMB";
	public static String TABLE_ROLLED_ROASTSA = "ROLLED_ROASTSA";
	public static String TABLE_VEAL_CHOP = "VEAL_CHOP";
	public static String TABLE_VEAL_RACK = "VEAL_RACK";
	public static String TABLE_WHOLE_CHICKEN = "WHOLE_CHICKEN";
	public static String TABLE_WHOLE_TURKEY = "WHOLE_TURKEY";

	/**
	 * The trailing space lets a table name be appended directly. For example, SELECTFROM +
	 * TABLE_FISH gives "SELECT  * FROM FISH".
	 */
	public static String SELECTFROM = "SELECT  * FROM ";

	public static String COLUMN_TEMP_SETTING = "temp_setting";
	public static String COLUMN_ID = "id";
	public static String COLUMN_GOURMET_C = "gourmet_c";
	public static String COLUMN_GOURMET_F = "gourmet_f";
	public static String COLUMN_USDAC = "usdac";
	public static String COLUMN_USDAF = "usdaf";
	public static boolean isFrehenite = false;
	public static String RARE = "rare";
	public static String MEDIUMRARE = "medium rare";
	public static String MEDIUM = "medium";
	public static String MEDIUMWELL = "medium well";
	public static String WELLDONE = "well done";
	
	/**
	 * It will store target temprature for probe1
	 */
	public static int targetTemoProbe1 = -1;
	
	/**
	 * It will store target temprature for probe2
	 */
	public static int targetTempProbe2 = -1;

	public static String COLUMN_MENU = "menu";
	public static String COLUMN_TYPE = "type";
	public static String COLUMN_TARGET_TEMPRATURE = "target_temp";
	public static String COLUMN_TIME_STAMP = "time_stamp";

	public static String TABLE_HISTORY_MENU = "HISTORY_MENU";

	/**
	 * One list per probe is created when the class loads, and every caller that touches it shares
	 * that same instance.
	 */
	public static ArrayList<Integer> arrayListProb1 = new ArrayList<Integer>();

	public static ArrayList<Integer> arrayListProb2 = new ArrayList<Integer>();
	
	public static String COLUMN_HISTORY_MENU_ID = "history_menu_id";
	public static String COLUMN_CURRENT_TEMP = "current_temp";

	public static String TABLE_HISTORY_DATA = "HISTORY_DATA";

	/**
	 * The value stays null until some caller assigns it.
	 */
	public static File dir;

	public static String COLUMN_TOTAL_TIME = "total_time";

	public static String BEEP1 = "beep1.mp3";
	public static String BEEP2 = "beep2.mp3";
	/**
	 * Util.concateFilePath strips everything up to the last '/'. For example,
	 * "docs/x/dayq_manual.pdf" becomes "dayq_manual.pdf".
	 */
	public static String PDF = "dayq_manual.pdf";

	public static String PROB1TIMER1 = "prob1timer1";
	public static String PROB1TIMER2 = "prob1timer2";
	public static String PROB1TIMER3 = "prob1timer3";
	public static String PROB1TIMER4 = "prob1timer4";
	public static String PROB2TIMER1 = "prob2timer1";
	public static String PROB2TIMER2 = "prob2timer2";
	public static String PROB2TIMER3 = "prob2timer3";
	public static String PROB2TIMER4 = "prob2timer4";
	/**
	 * If read through Util.loadPrefrenceBooleanIsFirstTime, a missing key gives true rather than
	 * false.
	 */
	public static String ISFIRSTTIMEKEY = "isfirsttime";


}
