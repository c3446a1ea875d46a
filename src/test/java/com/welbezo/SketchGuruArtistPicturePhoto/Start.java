/*
 * Draws the decor view of the fully set-up activity into an ARGB bitmap of the window's size and
 * compresses it to PNG at quality 100. Nothing is asserted, so the test fails only when set-up,
 * drawing or writing throws, for example when there is no target directory.
 */
package com.welbezo.SketchGuruArtistPicturePhoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does and saves what its window shows as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		View window = Robolectric.buildActivity(SketchActivity.class).setup().get().getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
