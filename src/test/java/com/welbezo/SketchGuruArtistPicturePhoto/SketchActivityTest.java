/*
 * Drives the sketch activity through Robolectric. Each test builds it with start, sends touches,
 * keys, menu clicks or sensor events, then checks pixels of the surface bitmap, the history and
 * the stored preferences. The helpers draw one stroke, test one pixel on it, pick a menu item and
 * write a solid-colour PNG. mController keeps the most recently built activity, so tests can take
 * it through pause, stop and destroy.
 */
package com.welbezo.SketchGuruArtistPicturePhoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.adcenix.MoreAppsListActivity;
import com.welbezo.SketchGuruArtistPicturePhoto.surface.HistoryState;
import com.welbezo.SketchGuruArtistPicturePhoto.surface.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SketchActivityTest {

	private ActivityController<SketchActivity> mController;

	private SketchActivity start(Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible. The
		// surface therefore has a size, and its bitmap exists when the test begins.
		mController = Robolectric.buildActivity(SketchActivity.class, intent).setup();
		return mController.get();
	}

	private SharedPreferences prefs() {
		// The default preferences file, where tests seed and inspect keys such as first_run,
		// launch_count and brush_style.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	// A stroke along y = 100 from x = 50 to x = 250.
	private void stroke(SketchActivity activity) {
		Surface surface = activity.getSurface();
		// With the single-touch handler, down only records the start point. Each move draws a
		// segment from the previous point, and up stores the bitmap as a history state.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 100, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 250, 100, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 250, 100, 0));
	}

	private boolean drawn(SketchActivity activity) {
		// (200, 100) lies on the second segment of the stroke, and a blank surface is erased to
		// white, so any other colour there means the stroke is showing.
		return activity.getSurface().getBitmap().getPixel(200, 100) != Color.WHITE;
	}

	private void menu(SketchActivity activity, int item) {
		// DialogMenu maps the clicked index as 0 undo, 1 redo, 2 clear, 3 seekBar, 4 brush style
		// and 5 picture picker; 6 and above open settings.
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Runs the work queued on the main looper, such as a recreate, so the click has taken
		// effect before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private File picture(int color) throws Exception {
		// A 20 by 20 picture. The surface scales a loaded state to its own full size, so its
		// colour shows at (200, 100).
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = File.createTempFile("picture", ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Test
	public void startShowsSurfaceAdsAndHintOnceInLockedOrientation() {
		SketchActivity activity = start(null);
		// A positive width means the view has been laid out and onSizeChanged has made the bitmap.
		assertTrue(activity.getSurface().getWidth() > 0);
		assertNotNull(activity.findViewById(R.id.adwhirl_layout));
		assertEquals(activity.getString(R.string.how_to_use), ShadowToast.getTextOfLatestToast());
		// The first start shows the hint and clears first_run, so the second start shows no toast.
		assertFalse(prefs().getBoolean("first_run", true));
		// Portrait applies with no orientation_lock stored; LAND switches the second start to
		// landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		ShadowToast.reset();
		prefs().edit().putString("orientation_lock", "LAND").commit();
		activity = start(null);
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void strokeDrawsWithThePaintAndBecomesState() {
		SketchActivity activity = start(null);
		assertFalse(drawn(activity));
		stroke(activity);
		assertTrue(drawn(activity));
		// The stroke marks only the row y = 100, so a point 100 pixels below it stays white.
		assertEquals(Color.WHITE, activity.getSurface().getBitmap().getPixel(200, 200));
		assertNotNull(activity.getSurface().getHistory().getCurrentState());
	}

	@Test
	public void menuListsItemsAndUndoesRedoesClears() {
		SketchActivity activity = start(null);
		stroke(activity);
		// Keys other than Menu are left unconsumed.
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// Undo from the only state moves the index to -1, and show paints the blank white surface.
		menu(activity, 0);
		assertEquals(7, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		assertFalse(drawn(activity));
		menu(activity, 1);
		assertTrue(drawn(activity));
		// Clear puts a white state after the redone stroke, so the following undo returns to the
		// stroke.
		menu(activity, 2);
		assertFalse(drawn(activity));
		menu(activity, 0);
		assertTrue(drawn(activity));
	}

	@Test
	public void historyEndsAndPutDropsRedo() {
		SketchActivity activity = start(null);
		Surface.History history = activity.getSurface().getHistory();
		// With no state, the index is -1, undo does nothing and the current state is null.
		assertTrue(history.isEmpty());
		history.undo();
		assertNull(history.getCurrentState());
		stroke(activity);
		HistoryState first = history.getCurrentState();
		// Redo at the newest state changes nothing.
		history.redo();
		assertSame(first, history.getCurrentState());
		// After this undo the index is -1, so the putState inside clear drops the stroke state.
		// The list then holds only the cleared state, and redo can never return to first.
		history.undo();
		activity.getSurface().clear();
		history.redo();
		history.undo();
		assertNull(history.getCurrentState());
		history.redo();
		history.redo();
		assertNotSame(first, history.getCurrentState());
	}

	@Test
	public void volumeKeysUndoAndRedoOnlyWhenOn() {
		SketchActivity activity = start(null);
		stroke(activity);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		// With undo_redo_volume unset, volume down leaves the drawing alone.
		activity.dispatchKeyEvent(down);
		assertTrue(drawn(activity));
		prefs().edit().putBoolean("undo_redo_volume", true).commit();
		// Once the option is on, volume down is consumed and undoes, and releasing volume up
		// redoes.
		assertTrue(activity.dispatchKeyEvent(down));
		assertFalse(drawn(activity));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(drawn(activity));
	}

	@Test
	public void shakeClearsAndVibratesWhenOn() {
		// Stored before start so the shake option is on when the activity comes up.
		prefs().edit().putBoolean("shake_to_erase", true).commit();
		SketchActivity activity = start(null);
		stroke(activity);
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Readings at rest are about 1 g. The (25, 0, 9.8) reading at 1000 ms is about 2.7 g and
		// starts a shake. The clear comes at 1600 ms, 600 ms after it, and not at 1400 ms, which
		// is only 400 ms after.
		float[][] moves = { { 0, 0, 9.8f }, { 0, 0, 9.8f }, { 25, 0, 9.8f }, { 0, 0, 9.8f }, { 0, 0, 9.8f } };
		long[] times = { 0, 900, 1000, 1400, 1600 };
		for (int i = 0; i < moves.length; i++) {
			// The timestamp is given in nanoseconds, matching the listener's ms * 1000000 limit.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(moves[i]).setTimestamp(times[i] * 1000000).build());
			// Still drawn until half a second after the strong movement.
			assertEquals(i < 4, drawn(activity));
		}
		// The clear comes with a 50 ms vibration.
		assertEquals(50, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator.class)).getMilliseconds());
		mController.pause();
		// Pausing unregisters the accelerometer listener.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void brushSizeOkStoresAndCancelKeeps() {
		SketchActivity activity = start(null);
		menu(activity, 3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) dialog.findViewById(R.id.mSize)).setProgress(12);
		// OK applies progress 12 as the stroke width and stores it as last_brush_size.
		dialog.findViewById(R.id.b_ok).performClick();
		assertEquals(12, activity.getSurface().getPaint().getStrokeWidth(), 0);
		assertEquals(12, prefs().getInt("last_brush_size", 0));
		menu(activity, 3);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) dialog.findViewById(R.id.mSize)).setProgress(30);
		// Cancel discards the moved seek bar, so the width stays 12.
		dialog.findViewById(R.id.b_cancel).performClick();
		assertEquals(12, activity.getSurface().getPaint().getStrokeWidth(), 0);
	}

	@Test
	public void brushStyleRecreatesWithFilterAndDrawing() {
		SketchActivity activity = start(null);
		stroke(activity);
		menu(activity, 4);
		// Index 1 is stored as brush_style and the activity is recreated. The idle lets the
		// recreation finish.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// After recreation the controller holds the new instance.
		activity = mController.get();
		assertEquals(1, prefs().getInt("brush_style", 0));
		assertTrue(activity.getSurface().getPaint().getMaskFilter() instanceof EmbossMaskFilter);
		// The stroke is still there because the drawing is autosaved and read back when the
		// activity is created again.
		assertTrue(drawn(activity));
	}

	@Test
	public void picturesOpenFromViewAndPickerButNoOtherFile() throws Exception {
		File red = picture(Color.RED);
		// A file opened through ACTION_VIEW becomes the first state, scaled to the surface.
		SketchActivity activity = start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(red), "image/png"));
		assertEquals(Color.RED, activity.getSurface().getBitmap().getPixel(200, 100));
		menu(activity, 5);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// The picker result loads a second picture in the same way, replacing red with blue.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(Color.BLUE))));
		assertEquals(Color.BLUE, activity.getSurface().getBitmap().getPixel(200, 100));
		// An empty file is no picture, so nothing is put into the history.
		File text = File.createTempFile("text", ".png");
		activity = start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(text), "image/png"));
		assertTrue(activity.getSurface().getHistory().isEmpty());
		// A provider without the data column, and one with no rows, open nothing.
		ShadowContentResolver.registerProviderInternal("pictures", new ContentProvider() {
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// The path /empty gets a cursor with the requested columns but no rows; any other
				// path gets only an _id column.
				return new MatrixCursor("/empty".equals(uri.getPath()) ? projection : new String[] { "_id" });
			}
			public boolean onCreate() { return true; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		for (String uri : new String[] { "content://pictures/other", "content://pictures/empty" }) {
			activity = start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), "image/png"));
			assertTrue(activity.getSurface().getHistory().isEmpty());
		}
	}

	@Test
	public void leavingSavesAndComingBackRestores() {
		SketchActivity activity = start(null);
		stroke(activity);
		// Leaving through pause, stop and destroy autosaves the drawing, and a fresh start reads
		// it back.
		mController.pause().stop().destroy();
		assertTrue(drawn(start(null)));
	}

	@Test
	public void settingsScreenChangesOrientation() {
		SketchActivity activity = start(null);
		// Index 6 reaches the default branch, which starts Settings.
		menu(activity, 6);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		((ListPreference) settings.findPreference("orientation_lock")).setValue("LAND");
		mController.pause().resume();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void backThenYesFinishesAndOpensMoreApps() {
		SketchActivity activity = start(null);
		stroke(activity);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back asks for confirmation. The positive button finishes the activity, and after the
		// pause the more-apps screen is the next activity started.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		mController.pause();
		assertEquals(MoreAppsListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ratePromptAfterLaunchesUntilNever() {
		// Seeded at LAUNCHES_UNTIL_PROMPT - 2, so the first start counts to 4 and shows no prompt,
		// and the second counts to 5 and prompts.
		prefs().edit().putInt("launch_count", StarActivity.LAUNCHES_UNTIL_PROMPT - 2).commit();
		start(null);
		// Forgets dialogs from the first start so the latest dialog is the prompt.
		ShadowAlertDialog.reset();
		start(null);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_message), shadowOf(rate).getMessage());
		// Never sets dont_show_again, so the third start shows no dialog at all.
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
		start(null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
