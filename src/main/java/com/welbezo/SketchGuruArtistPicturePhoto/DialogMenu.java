package com.welbezo.SketchGuruArtistPicturePhoto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.welbezo.SketchGuruArtistPicturePhoto.surface.Surface;

/**
 * The Menu key opens a list of the app's actions. Items follow the "menu" array.
 */
public class DialogMenu implements DialogInterface.OnClickListener {

	public DialogMenu(SketchActivity activity, Surface surface) {
		mActivity = activity;
		mSurface = surface;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_MENU) {
			return false;
		}
		new AlertDialog.Builder(mActivity).setItems(R.array.menu, this).show();
		return true;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				mSurface.getHistory().undo();
				break;
			case 1:
				mSurface.getHistory().redo();
				break;
			case 2:
				mSurface.clear();
				break;
			case 3:
				mActivity.seekBar();
				break;
			case 4:
				brushStyle();
				break;
			case 5:
				mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SketchActivity.REQUEST_OPEN);
				break;
			default:
				mActivity.startActivity(new Intent(mActivity, Settings.class));
		}
	}

	/**
	 * The activity reads brush_style when it is created, so the choice takes effect by recreating
	 * it; the drawing comes back through the autosave.
	 */
	private void brushStyle() {
		int style = Settings.getPreferences().getInt("brush_style", 0);
		new AlertDialog.Builder(mActivity).setSingleChoiceItems(R.array.brush_styles, style, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Settings.getPreferences().edit().putInt("brush_style", which).commit();
				dialog.dismiss();
				mActivity.recreate();
			}
		}).show();
	}

	private final SketchActivity mActivity;
	private final Surface mSurface;
}
