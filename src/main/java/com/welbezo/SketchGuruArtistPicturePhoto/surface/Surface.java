package com.welbezo.SketchGuruArtistPicturePhoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welbezo.SketchGuruArtistPicturePhoto.SingleTouch;

import java.util.ArrayList;

/**
 * The drawing view. Strokes go into a bitmap of the view's own size, made once that size is
 * known; the draw thread puts the bitmap on the screen.
 */
public class Surface extends View {

	public Surface(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mTouch = new SingleTouch(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		show(mHistory.getCurrentState());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mTouch.onTouch(event);
	}

	// A null state, before the first one, shows the blank surface.
	private void show(HistoryState state) {
		if (mBitmap != null) {
			mBitmap.eraseColor(Color.WHITE);
			if (state != null) {
				new Canvas(mBitmap).drawBitmap(state.mBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
			}
		}
	}

	public void clear() {
		mBitmap.eraseColor(Color.WHITE);
		mHistory.putState(new HistoryState(mBitmap));
	}

	/**
	 * Stops the draw thread. The bitmap and the history stay for the autosave.
	 */
	public void destroy() {
		mDrawThread.mThread = null;
	}

	public Paint getPaint() {
		return mPaint;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public History getHistory() {
		return mHistory;
	}

	public DrawThread getDrawThread() {
		return mDrawThread;
	}

	/**
	 * Redraws the view about 25 times a second until destroy().
	 */
	public class DrawThread implements Runnable {

		private volatile Thread mThread;

		public void resumeDrawing() {
			if (mThread == null) {
				mThread = new Thread(this);
				mThread.setDaemon(true);
				mThread.start();
			}
		}

		public void run() {
			while (mThread == Thread.currentThread()) {
				postInvalidate();
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/**
	 * The states up to the current one can be undone, the ones after it redone. Putting a state
	 * drops the redo states.
	 */
	public class History {

		private final ArrayList<HistoryState> mStates = new ArrayList<HistoryState>();
		private int mCurrent = -1;

		public boolean isEmpty() {
			return mStates.isEmpty();
		}

		public HistoryState getCurrentState() {
			return mCurrent < 0 ? null : mStates.get(mCurrent);
		}

		public void putState(HistoryState state) {
			mStates.subList(mCurrent + 1, mStates.size()).clear();
			mStates.add(state);
			show(mStates.get(++mCurrent));
		}

		public void undo() {
			if (mCurrent >= 0) {
				mCurrent--;
				show(getCurrentState());
			}
		}

		public void redo() {
			if (mCurrent < mStates.size() - 1) {
				show(mStates.get(++mCurrent));
			}
		}
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final History mHistory = new History();
	private final DrawThread mDrawThread = new DrawThread();
	private final SingleTouch mTouch;
	private Bitmap mBitmap;
}
