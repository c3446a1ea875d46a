/*
 * Decides at each launch whether to show a rating dialog, using two keys in the shared
 * preferences: a launch counter and a never flag. Once the flag is set, app_launched returns at
 * once and the count stops rising.
 */
package com.welbezo.SketchGuruArtistPicturePhoto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and, from the LAUNCHES_UNTIL_PROMPT-th on, asks the user to rate the app at
 * each launch until the user says never.
 */
public class StarActivity {

	static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = Settings.getPreferences();
		if (prefs.getBoolean("dont_show_again", false)) {
			return;
		}
		// The new count is stored before the threshold check, so with the threshold at 5 the first
		// four launches only count and the fifth and later ones show the dialog.
		int launchCount = prefs.getInt("launch_count", 0) + 1;
		prefs.edit().putInt("launch_count", launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
					}
				})
				.setNeutralButton(R.string.later, null)
				.setNegativeButton(R.string.never, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dont_show_again", true).commit();
					}
				}).show();
	}
}
