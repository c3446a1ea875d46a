package com.welbezo.SketchGuruArtistPicturePhoto;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.welbezo.SketchGuruArtistPicturePhoto.surface.HistoryState;

/**
 * A plain line along the finger, drawn piece by piece through the shared PATH.
 */
class LineStyle implements Style {

	public void setPaint(Paint paint) {
		mPaint = paint;
	}

	public void setPaintEraserPaint(Paint paint) {
	}

	public void strokeStart(float x, float y) {
		mX = x;
		mY = y;
	}

	public void stroke(Canvas canvas, float x, float y) {
		PATH.reset();
		PATH.moveTo(mX, mY);
		PATH.lineTo(x, y);
		draw(canvas);
		mX = x;
		mY = y;
	}

	public void draw(Canvas canvas) {
		canvas.drawPath(PATH, mPaint);
	}

	// A line keeps no data of its own in a history state.
	public void saveState(HistoryState state) {
	}

	public void restoreState(HistoryState state) {
	}

	private Paint mPaint;
	private float mX;
	private float mY;
}
