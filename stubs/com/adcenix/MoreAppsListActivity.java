package com.adcenix;

import android.app.Activity;

/**
 * Stand-in for the Adcenix more-apps screen: an empty screen, as the ad service is not rebuilt.
 */
public class MoreAppsListActivity extends Activity {
}
