/*
 * Contract for drawing styles: setting paints, taking stroke input at x/y points, drawing to a
 * Canvas, and saving or restoring through HistoryState.
 */
package com.welbezo.SketchGuruArtistPicturePhoto;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.welbezo.SketchGuruArtistPicturePhoto.surface.HistoryState;

import java.util.Random;

/* Style interface class */
public interface Style { 

	/**
	 * Interface fields are static, so every implementation shares this one Random, Path and Rect.
	 */
	public static final Random RAND = new Random();

	public static final Path PATH = new Path();
	
	public static final Rect RECT = new Rect();

	void setPaint(Paint paint);

	void setPaintEraserPaint(Paint paint);

	void strokeStart(float x, float y);

	void stroke(Canvas canvas, float x, float y);

	void draw(Canvas canvas);
	
	void saveState(HistoryState state);
	
	void restoreState(HistoryState state);
	
}
