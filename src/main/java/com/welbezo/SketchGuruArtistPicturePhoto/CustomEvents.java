package com.welbezo.SketchGuruArtistPicturePhoto;

import android.app.Activity;

import com.adwhirl.AdWhirlLayout;

/**
 * The ad layout's callback. The app has no house ad, so a generic event moves on to the next ad.
 */
public class CustomEvents implements AdWhirlLayout.AdWhirlInterface {

	public CustomEvents(AdWhirlLayout layout, Activity activity, SketchActivity sketchActivity) {
		mLayout = layout;
	}

	public void adWhirlGeneric() {
		mLayout.rollover();
	}

	private final AdWhirlLayout mLayout;
}
