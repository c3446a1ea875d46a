package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

/**
 * Stand-in for the Millennial Media ad view: the ad service is not rebuilt, so no ad is ever
 * ready.
 */
public class MMAdView extends View {

	public MMAdView(Activity activity, String appId, String adType, boolean test, Hashtable<String, String> metaData) {
		super(activity);
	}

	public void fetch() {
	}

	public boolean check() {
		return false;
	}

	public void display() {
	}
}
