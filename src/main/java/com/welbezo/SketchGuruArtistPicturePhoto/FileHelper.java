package com.welbezo.SketchGuruArtistPicturePhoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welbezo.SketchGuruArtistPicturePhoto.surface.HistoryState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the autosave as a PNG in the app's own storage, and reads picture files.
 */
public class FileHelper {

	public FileHelper(SketchActivity activity) {
		mAutoSave = new File(activity.getFilesDir(), "autosave.png");
	}

	void autoSave(HistoryState state, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(mAutoSave);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.w(SketchActivity.APP_NAME, e);
		}
	}

	HistoryState getSavedState() {
		return getSavedState(mAutoSave);
	}

	// Null when the file is missing or no picture.
	HistoryState getSavedState(File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		return bitmap == null ? null : new HistoryState(bitmap);
	}

	private final File mAutoSave;
}
