package com.welbezo.SketchGuruArtistPicturePhoto;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.welbezo.SketchGuruArtistPicturePhoto.surface.HistoryState;
import com.welbezo.SketchGuruArtistPicturePhoto.surface.Surface;

/**
 * One finger draws: a stroke starts on down, is drawn into the surface's bitmap on move and
 * becomes a history state on up.
 */
public class SingleTouch implements TouchImpl {

	public SingleTouch(Surface surface) {
		mSurface = surface;
		mStyle.setPaint(surface.getPaint());
	}

	public boolean onTouch(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStyle.strokeStart(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				mStyle.stroke(new Canvas(mSurface.getBitmap()), event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				mSurface.getHistory().putState(new HistoryState(mSurface.getBitmap()));
				break;
		}
		return true;
	}

	public TouchMehod getTouchMethod() {
		return TouchMehod.SINGLE;
	}

	public int getHelpTopicId() {
		return R.string.how_to_use;
	}

	private final Surface mSurface;
	private final Style mStyle = new LineStyle();
}
