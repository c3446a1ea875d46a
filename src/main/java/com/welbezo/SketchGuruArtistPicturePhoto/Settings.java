/*
 * Holds the app-wide default SharedPreferences and shows the preference screen built from
 * R.xml.settings. getPreferences returns null until init has run; DialogMenu and StarActivity read
 * and write their keys through it.
 */
package com.welbezo.SketchGuruArtistPicturePhoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The app's preferences, and the screen that sets orientation_lock, shake_to_erase and
 * undo_redo_volume in them.
 */
public class Settings extends PreferenceActivity {

	static void init(Context context) {
		sPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	static SharedPreferences getPreferences() {
		return sPreferences;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}

	private static SharedPreferences sPreferences;
}
