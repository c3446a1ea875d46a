package com.welbezo.SketchGuruArtistPicturePhoto.surface;

import android.graphics.Bitmap;

/**
 * A picture of the drawing at one point: a copy, so later strokes leave it unchanged.
 */
public class HistoryState {

	final Bitmap mBitmap;

	public HistoryState(Bitmap bitmap) {
		mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
	}
}
