/*
 * Counts app launches and logged events in the private "appRater" preferences file and, once
 * enough have built up, shows a dialog asking the user to rate the app. app_launched and logEvent
 * each bump their counter, commit it, then ask canLaunch whether to call showRateDialog. Showing
 * the dialog zeroes the counters and raises the shown count. All settings are static fields shared
 * process-wide, so setters should run before the counting calls.
 */
package com.taldenor.popup;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

	private static int DAYS_UNTIL_PROMPT = 0;// Min number of days
	private static int LAUNCHES_UNTIL_PROMPT = 5;// Min number of launches
	/**
	 * Reaching either this or LAUNCHES_UNTIL_PROMPT is enough; the two are alternatives.
	 */
	private static int EVENTS_UNTIL_PROMPT = 10;
	/**
	 * Compared with times_shown, which starts at 1 and is raised before each display: with 3 the
	 * stored values go 2, 3, 4, so the dialog appears three times and the fourth check fails.
	 */
	private static int PROMPTS_TO_SHOW = 3;

	private static String YES_TEXT = "Yes";
	private static String NO_TEXT = "No Thanks";
	private static String TITLE_TEXT = "Please Rate";
	private static String MESSAGE_TEXT = "If you enjoyed using our app, please take a moment to rate us!";
	private static String PACKAGE_NAME = "com.google.android";
	private static int DIALOGUE_ICON = android.R.drawable.btn_star;
	private static boolean DEBUG = false;

	/**
	 * Saves packageName as the store target, records the first launch time only once, and adds one
	 * to launch_count.
	 */
	public static void app_launched(Context mContext, String packageName) {
		AppRater.PACKAGE_NAME = packageName;
		SharedPreferences prefs = mContext.getSharedPreferences("appRater", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			editor.putLong("date_firstlaunch", System.currentTimeMillis());
		}
		// Committed before canLaunch reads prefs so the check sees this launch; with the default
		// threshold the fifth launch is the first that can prompt.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		editor.commit();


		// Wait at least n days before opening
		if (canLaunch(prefs)) {
			showRateDialog(mContext, prefs);
		}
	}

	public static void logEvent(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("appRater", Context.MODE_PRIVATE);
		// Events are counted apart from launches, so the tenth event can prompt even with fewer
		// than five launches.
		long event_count = prefs.getLong("events_count", 0) + 1;
		prefs.edit().putLong("events_count", event_count).commit();

		// Wait at least n days before opening
		if (canLaunch(prefs)) {
			showRateDialog(mContext, prefs);
		}
	}

	/**
	 * Zeroing both counters and restarting the day clock means each further prompt needs a fresh 5
	 * launches or 10 events after this display.
	 */
	private static void resetCounters(SharedPreferences.Editor editor) {
		editor.putLong("events_count", 0).commit();
		editor.putLong("date_firstlaunch", System.currentTimeMillis()).commit();
		editor.putLong("launch_count", 0).commit();
	}

	/**
	 * Returns false once "dontshowagain" is set; otherwise it needs the day interval passed,
	 * either threshold met, and the shown count not above PROMPTS_TO_SHOW. DEBUG skips all checks.
	 */
	private static boolean canLaunch(SharedPreferences prefs) {
		if (DEBUG) {
			return true;
		}
		boolean canLaunch = false;

		boolean dontshowagain = prefs.getBoolean("dontshowagain", false);

		if (!dontshowagain) {
			long date_firstLaunch = prefs.getLong("date_firstlaunch",
					System.currentTimeMillis());
			long launch_count = prefs.getLong("launch_count", 0);
			long event_count = prefs.getLong("events_count", 0);
			long prompts_shown = prefs.getLong("times_shown", 1);

			// Have we shown it too many times yet?
			if (prompts_shown > PROMPTS_TO_SHOW) {
				canLaunch = false;
			} else if (System.currentTimeMillis() >= date_firstLaunch
					+ (DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
					&& (launch_count >= LAUNCHES_UNTIL_PROMPT || event_count >= EVENTS_UNTIL_PROMPT)) {
				// Are there enough days / events?
				canLaunch = true;
			}
		}
		return canLaunch;
	}

	public static void showRateDialog(Context mContext,
			SharedPreferences prefs) {
		// The No listener captures this editor and writes through it after the dialog is on
		// screen.
		final SharedPreferences.Editor editor = prefs.edit();
		resetCounters(editor);
		// Increment times shown
		long times_shown = prefs.getLong("times_shown", 1) + 1;
		editor.putLong("times_shown", times_shown).commit();
		final Context ctx = mContext;
		try {
			final AlertDialog.Builder alertDialogue = new AlertDialog.Builder(ctx);
			alertDialogue.setTitle(TITLE_TEXT);
			alertDialogue.setIcon(DIALOGUE_ICON);
			alertDialogue.setMessage(MESSAGE_TEXT);
			alertDialogue.setPositiveButton(YES_TEXT,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								// Opens the store details page; if no app handles market links the
								// exception is printed and the dialog still closes.
								ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse("market://details?id=" + PACKAGE_NAME)));
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					});
			alertDialogue.setNegativeButton(NO_TEXT,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (editor != null) {
								// Once set, canLaunch returns false on every later call.
								editor.putBoolean("dontshowagain", true).commit();
							}

							dialog.dismiss();
						}
					});
			alertDialogue.show();
			alertDialogue.create();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setDaysUntilPrompt(int daysUntilPrompt) {
		DAYS_UNTIL_PROMPT = daysUntilPrompt;
	}

	public static void setLaunchesUntilPrompt(int launchesUntilPrompt) {
		LAUNCHES_UNTIL_PROMPT = launchesUntilPrompt;
	}

	public static void setYesText(String yesText) {
		YES_TEXT = yesText;
	}

	public static void setNoText(String noText) {
		NO_TEXT = noText;
	}

	public static void setTitleText(String titleText) {
		TITLE_TEXT = titleText;
	}

	public static void setMessageText(String messageText) {
		MESSAGE_TEXT = messageText;
	}

	public static void setPackageName(String packageName) {
		PACKAGE_NAME = packageName;
	}

	public static void setDialogueIcon(int dialogueIcon) {
		DIALOGUE_ICON = dialogueIcon;
	}

	public static void setDebug(boolean debug) {
		DEBUG = debug;
	}

	public static void setEventsUntilPrompt(int eventsUntilPrompt) {
		EVENTS_UNTIL_PROMPT = eventsUntilPrompt;
	}

	public static void setPromptsToShow(int promptsToShow) {
		PROMPTS_TO_SHOW = promptsToShow;
	}

}
