/*
 * Runs the main drawing screen. On creation it reads preferences through Settings, locks the
 * orientation, applies the saved brush style and size to the Surface paint, and opens any image
 * handed over by another app. The restored flag links open() to onResume: opening a file sets it,
 * so the next resume skips loading the autosaved state and then clears the flag. onPause autosaves
 * the current history state with its bitmap through FileHelper and, when the activity is
 * finishing, starts the more-apps list. Volume keys can drive undo and redo, DialogMenu gets first
 * claim on key-up events, and Back asks for confirmation.
 */
package com.welbezo.SketchGuruArtistPicturePhoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adcenix.MoreAppsListActivity;
import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.millennialmedia.android.MMAdView;
import com.welbezo.SketchGuruArtistPicturePhoto.surface.HistoryState;
import com.welbezo.SketchGuruArtistPicturePhoto.surface.Surface;
import com.welbezo.SketchGuruArtistPicturePhoto.util.ShakeEventListener;

import java.io.File;

public class SketchActivity extends Activity implements ShakeEventListener.Callback {

	public static final String APP_NAME = "Sketch n Draw";

	/**
	 * Request code for the file picker result handled in onActivityResult; any other request code
	 * is only logged.
	 */
	static final int REQUEST_OPEN = 1;

	
	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Settings must be initialised before any getPreferences call below, including those in
		// doOrientation and initViews.
		Settings.init(this);
		Log.d(APP_NAME, "Initializing application");
		setContentView(R.layout.main);
		// doOrientation runs again in onResume, so a changed orientation_lock takes effect on
		// return to this screen.
		doOrientation();
		initViews();
		
		
	}
    
	private void initViews() {
		fileHelper = new FileHelper(this);
		
		// brush_style selects the mask filter in setBrushStyle: 0 none, 1 emboss, 2 blur, with 0
		// as the default.
		mBrushStyle = Settings.getPreferences().getInt("brush_style", 0);
		setBrushStyle();
		
		mBrushSize = Settings.getPreferences().getInt("last_brush_size", 0);
		// The default size of 0 gives a stroke width of 0, which Paint draws as a one-pixel
		// hairline.
		getSurface().getPaint().setStrokeWidth(mBrushSize);

		dialogMenu = new DialogMenu(this, getSurface());

		// Open an image passed in by another app
		handleImage();
		

		// 1000 * 60 * 5 ms is five minutes before the ad configuration expires.
		AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);
    
        mAdWhirlLayout = (AdWhirlLayout) findViewById(R.id.adwhirl_layout);
        // Start and end alpha are both 0.25, with zero duration and fill-after, so the ad layout
        // is simply held at 25% opacity.
        AlphaAnimation alpha = new AlphaAnimation(0.25F, 0.25F);
		alpha.setDuration(0); 
		alpha.setFillAfter(true); 

		mAdWhirlLayout.startAnimation(alpha);
        mAdWhirlLayout.setBackgroundColor(Color.TRANSPARENT);
        mAdWhirlLayout.setAdWhirlInterface(new CustomEvents(mAdWhirlLayout, this, this));
        
        /* Call Millennial Media */
        
        String mAppId = "YOUR_MM_APP_ID";
       
		// The ad is fetched here so that onPause and the Back dialog can show it later, each
		// testing check() before display().
		mMAdView = new MMAdView(this, mAppId, "MMFullScreenAdTransition", true, null);
        mMAdView.setId(1897808290);
        mMAdView.fetch();
        /* Call StarActivity and show toast text 1st time */
        
		StarActivity.app_launched(this);
		// first_run defaults to true, so the help toast appears only until the flag is written as
		// false below.
		final boolean isFirstRun = Settings.getPreferences().getBoolean("first_run", true);
		if (isFirstRun ) {	
			
			final Toast tag =Toast.makeText(this,R.string.how_to_use, Toast.LENGTH_LONG);
			tag.setGravity(Gravity.CENTER, 0, 0);
			tag.show();
    		// One long toast lasts only a few seconds, so it is shown again on each one-second
    		// tick and at the end, keeping the hint up for about nine seconds.
    		new CountDownTimer(9000,1000) {
			
				public void onTick(long millisUntilFinished){
					tag.show(); 
				}
				public void onFinish() {
						tag.show(); 
				}
    		}.start();
					
			SharedPreferences.Editor editor =  Settings.getPreferences().edit();
			editor.putBoolean("first_run", false);
			editor.commit();
		}		
    }

	/**
	 * ACTION_SEND takes the file URI from EXTRA_STREAM and ACTION_VIEW takes it from the intent
	 * data; both need a non-null MIME type, and the file opens only if its resolved path is
	 * readable. Other actions, or none, do nothing.
	 */
	private void handleImage() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		if (action != null) {
			if (Intent.ACTION_SEND.equals(action) && type != null) {
				// Handle send_file
				if (intent != null) {
					Uri imageSendUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
					if (imageSendUri != null && getPath(imageSendUri) != null) {
						mFile = new File(getPath(imageSendUri));
						if (mFile.canRead()) {
							open(mFile);
						}
					}
				}
			}
			else if (Intent.ACTION_VIEW.equals(action) && type != null) {
				// Handle View file
				if (intent != null) {
					Uri imageViewUri = intent.getData();
					if (imageViewUri != null && getPath(imageViewUri) !=null) {	
						mFile = new File(getPath(imageViewUri));
						if (mFile.canRead()) {
							open(mFile);
						}
					}
				}
			}
		}
	}

	private void doOrientation() {
		// Only the exact value PORT gives portrait; any other stored value locks landscape.
		String orientation = Settings.getPreferences().getString("orientation_lock", "PORT");
		if ("PORT".equals(orientation)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(APP_NAME, "Pausing application");	
		
		// Uses the same preference test as onResume, where mShaker is created.
		if(Settings.getPreferences().getBoolean("shake_to_erase", false)){
			mShaker.close();
		}
		// An empty history means nothing was drawn, so there is no autosave and no more-apps
		// screen.
		if (!getSurface().getHistory().isEmpty()) {
			final HistoryState currentState = getSurface().getHistory().getCurrentState();
			// Take a screenshot here
			final Bitmap bitmap = mSurface.getBitmap();
			mSurface.destroy();
			if (bitmap != null) {
				
				// run() is called directly, so autoSave executes on the calling thread and
				// finishes before onPause goes on.
				new Thread() {
					@Override
					public void run() {
						fileHelper.autoSave(currentState, bitmap);
					}
				}.run();
				
				Intent i = new Intent(this, MoreAppsListActivity.class);
				// The more-apps list starts only when the activity is finishing, not on a plain
				// pause; the ad view is also displayed when check() returns true.
				if(isFinishing() && mMAdView.check()){
			       
			        startActivity(i);
			        mMAdView.display();
				}else if(isFinishing()){
					startActivity(i);
					
				}
				
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(APP_NAME, "Resuming application");
		if(Settings.getPreferences().getBoolean("shake_to_erase", false)){
			// A new listener is made on each resume and closed in onPause; this activity receives
			// shakingStarted and shakingStopped.
			mShaker =  new ShakeEventListener(this,1.9 ,500 , this);
		}
		doOrientation();
		getSurface().getDrawThread().resumeDrawing();
		// restored is set by open(), so an image just opened from an intent or the picker is not
		// replaced by the autosave. Resetting the flag lets later resumes load the autosave again.
		// onActivityResult runs before onResume, so picker results also take this path.
		if (restored) {
			Log.d(APP_NAME, "Image already restored");
			restored = false;
		}
		else {
			try {
				// With no argument, getSavedState loads the autosaved state; null leaves the
				// history unchanged.
				HistoryState savedState = fileHelper.getSavedState();
				if (savedState != null) {
					getSurface().getHistory().putState(savedState);
				}
			}catch (OutOfMemoryError e) {
				Toast.makeText(getApplicationContext(), R.string.out_of_memory_issue, Toast.LENGTH_LONG).show();
			}
			catch (Throwable e) {
				Log.w(APP_NAME, e);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(APP_NAME, "Destroying application");	
	}

	

	FileHelper getFileHelper() {
		return fileHelper;

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// DialogMenu gets the first chance at every key-up; only keys it does not handle reach the
		// default handling.
		if (dialogMenu != null && dialogMenu.onKeyUp(keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Looks the surface view up once and caches it in mSurface; onPause and dispatchUndoRedo read
	 * mSurface directly and rely on initViews having made this lookup.
	 */
	Surface getSurface() {
		if (mSurface == null) {
			mSurface = (Surface) findViewById(R.id.surface);
		}
		return mSurface;
	}

	@Override
	public void onLowMemory() {
		Log.d(APP_NAME, "Low memory!");		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A non-OK result, a null intent or an unresolvable path is ignored without any message.
		if (resultCode == RESULT_OK && intent != null && getPath(intent.getData()) != null) {
			mFile = new File(getPath(intent.getData()));
			if (!mFile.canRead()) {
				Log.d(APP_NAME, "Unable to read picked file");
			} else {
				switch (requestCode) {
					case REQUEST_OPEN:
						open(mFile);
						break;					
					default:
						Log.d(APP_NAME, "Unknown requestCode: " + requestCode);
				}
			}
		}
	}

	/**
	 * Returns the DATA column from the content provider. If the query returns no cursor, it falls
	 * back to the URI's path part. It is null when the column is absent or there is no row.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaColumns.DATA };
		// managedQuery ties the cursor to this activity's lifecycle, which is why it is not closed
		// here.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if(cursor == null) {
			return uri.getPath();
		}
		else {
			int column_index = cursor.getColumnIndex(MediaColumns.DATA);
		    // An empty result fails moveToFirst and yields null rather than a read from a missing
		    // row.
		    if (column_index < 0 || !cursor.moveToFirst()) {
		    	return null;
		    }
		    return cursor.getString(column_index);
		}
	}
	

	private void open(File file) {
		try {
			// A null state from the file leaves both the canvas and restored unchanged.
			HistoryState state = fileHelper.getSavedState(file);
			if (state != null) {
				restored = true;
				getSurface().getHistory().putState(state);
			}
		}catch(OutOfMemoryError e) {
			Toast.makeText(getApplicationContext(), R.string.out_of_memory_issue, Toast.LENGTH_LONG).show();
		}
	}
	
	private boolean restored = false;

	/* Setting class for different drawing style */

	private void setBrushStyle() {

		
			

			mBrushSize = Settings.getPreferences().getInt("last_brush_size", 0);
			Log.d(APP_NAME, "Brush Size " + mBrushSize);
			Log.d(APP_NAME, "Brysh Style " + mBrushStyle);

			// Values other than 0, 1 and 2 leave the paint's current mask filter in place.
			switch (mBrushStyle) {

			case 0: {
				
				getSurface().getPaint().setMaskFilter(null);
				
				

			}
				break;

			case 1: {
				// Light direction (1, 1, 1), ambient 0.4, specular exponent 6 and a 3.5 px blur
				// radius.
				MaskFilter mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
				getSurface().getPaint().setMaskFilter(mEmboss);

			}
				break;

			case 2: {
				
				MaskFilter mBlur;
				// The blur radius follows the brush size, so size 12 gives a 12 px blur; sizes of
				// 0 or below fall back to 1 because BlurMaskFilter needs a positive radius.
				if (mBrushSize > 0) {
					mBlur = new BlurMaskFilter(mBrushSize, BlurMaskFilter.Blur.NORMAL);
					getSurface().getPaint().setMaskFilter(mBlur);

				} else {

					mBlur = new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL);
					getSurface().getPaint().setMaskFilter(mBlur);

				}

			}
				break;

			default:
				break;
			}
		}	
		
		

	/*Seekbar code */
	public void seekBar() {

		// Opening the dialog resets the paint width to the stored size. The label follows the
		// slider, OK stores and applies the chosen value, and Cancel keeps the stored size.
		final LayoutInflater li = LayoutInflater.from(this);
		final View seekView = li.inflate(R.layout.brush_size, null);
		final TextView textValue = (TextView) seekView.findViewById(R.id.amount);
		final SeekBar seekBar = (SeekBar) seekView.findViewById(R.id.mSize);
		mBrushSize = Settings.getPreferences().getInt("last_brush_size", 0);
		textValue.setText(getText(R.string.brush_text) + " " + mBrushSize);
		getSurface().getPaint().setStrokeWidth(mBrushSize);
		
		
		// SeekBar clamps progress to its maximum, so a larger stored size shows at the maximum
		// while the paint keeps the stored width.
		seekBar.setProgress(mBrushSize);
		Log.d(APP_NAME, "Brush Size " + mBrushSize);
		Log.d(APP_NAME, "Brysh Style " + mBrushStyle);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(seekView).setCancelable(true).setIcon(R.drawable.dialog)
				.setTitle(R.string.brush_size).create();
		alertDialog.setCanceledOnTouchOutside(true);

	     seekView.findViewById(R.id.b_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			int setProgress = seekBar.getProgress();
			getSurface().getPaint().setStrokeWidth(setProgress);
			SharedPreferences.Editor editor = Settings.getPreferences().edit();
			editor.putInt("last_brush_size", setProgress);
			editor.commit();
			alertDialog.dismiss();
			}
		});

		 seekView.findViewById(R.id.b_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				
			}
		});	
		
		// The dialog is shown only while the activity is not finishing, because it needs a live
		// activity window.
		if (!isFinishing()) {
			alertDialog.show();
		}
						
		// This listener only updates the label text; the paint changes only on OK.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				textValue.setText(getText(R.string.brush_text) + " " + progress);
			}
		});
	}	
	
	/**
	 * Works only when undo_redo_volume is on. Volume up and down events are consumed on both press
	 * and release, so the system volume does not change. Redo fires when volume up is released and
	 * undo when volume down is pressed, which gives one step per key press.
	 */
	private boolean dispatchUndoRedo(final KeyEvent event) {
		if (Settings.getPreferences().getBoolean("undo_redo_volume", false)) {
			int action = event.getAction();
			int keycode = event.getKeyCode();
		
			switch (keycode) {
				case KeyEvent.KEYCODE_VOLUME_UP:
					if (action == KeyEvent.ACTION_UP)
						mSurface.getHistory().redo();
					return true;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					if (action == KeyEvent.ACTION_DOWN)
						mSurface.getHistory().undo();
					return true;
            }
        }
        return false;
    }
	
	/**
	 * Runs before onKeyDown and onKeyUp, so consumed volume events never reach them or DialogMenu.
	 */
	@Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
		if (dispatchUndoRedo(event))
			return true;
		return super.dispatchKeyEvent(event);
	}
	
	
	/* Shake */
	
	  private ShakeEventListener mShaker = null;
	  private Vibrator v;
	  /**
	   * Length of the erase feedback vibration in milliseconds.
	   */
	  private int vibeTime = 50;
	  
	  public void shakingStarted() {}
	  
	  /**
	   * The preference is checked again because it may have changed since onResume; when it is on,
	   * the whole surface is cleared and the device vibrates for vibeTime ms.
	   */
	  public void shakingStopped(){
		  	if(Settings.getPreferences().getBoolean("shake_to_erase", false)){
		  		getSurface().clear();
		  		vibrate(vibeTime);
		  	}
	  }
	  
		private void vibrate(final int t) {
		    v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		    v.vibrate(t);	
		}
	   
	//Back button: ask before exiting the app
		@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	
	    	 // Only the first Back event (repeat count 0) opens the dialog; held-key repeats and
	    	 // other keys go to super.
	    	 if ((keyCode == KeyEvent.KEYCODE_BACK)
	                 && (event.getRepeatCount() == 0)) {

	             AlertDialog.Builder builder = new AlertDialog.Builder(this);
	             // The dialog cannot be cancelled, so Back on it does nothing and one of its
	             // buttons must be chosen.
	             builder.setCancelable(false);
	             builder.setTitle(R.string.app_name);
	             builder.setIcon(R.drawable.dialog);
	             builder.setMessage(R.string.exit);
	             builder.setInverseBackgroundForced(true);
	             
	             builder.setPositiveButton(R.string.yes,
	                     new DialogInterface.OnClickListener() {
	                         @Override
	                         public void onClick(DialogInterface dialog, int which) {
	                             // Finishing leads to onPause, which autosaves and, since
	                             // isFinishing() is then true, starts the more-apps list.
	                             finish();
	                         }
	                     });
	             
	             builder.setNeutralButton(R.string.more_apps,
	                     new DialogInterface.OnClickListener() {
	                         @Override
	                         public void onClick(DialogInterface dialog, int which) {
	                         	// If opening the first homepage throws, the fallback address is
	                         	// tried instead; an exception from the fallback is not caught.
	                         	try{
	                         		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_homepage)));
	                         		startActivity(myIntent);
	                         	} catch (Exception e){
	                         		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.no_market_homepage)));
	                         		startActivity(myIntent);
	                         	}

	                         	// After the homepage, the more-apps list also starts, with the ad
	                         	// shown when check() is true.
	                         	Intent i = new Intent(SketchActivity.this, MoreAppsListActivity.class);
	        					if(mMAdView.check()){
	        				        
	        				        startActivity(i);
	        				        mMAdView.display();
	        					}else{
	        						startActivity(i);}
	                         }
	                     });

	             builder.setNegativeButton(R.string.no,
	                     new DialogInterface.OnClickListener() {

	                         public void onClick(DialogInterface dialog, int whih) {
	                             dialog.dismiss();
	                         }
	                     });
	             AlertDialog alert = builder.create();
	             alert.show();

	           }else{
	        	   return super.onKeyDown(keyCode, event);
	           }
	           // Returning false without calling super stops the default Back handling from
	           // finishing the activity.
	           return false;     
	    }
	    
		
		private MMAdView mMAdView;
		/**
		 * Loaded once from brush_style in initViews.
		 */
		private int mBrushStyle;
		/**
		 * Stroke width last read from last_brush_size; it is read again before each use.
		 */
		private int mBrushSize;

		AdWhirlLayout mAdWhirlLayout;
		private FileHelper fileHelper;
		private Surface mSurface;
		private DialogMenu dialogMenu;
		/**
		 * Last file opened from an incoming intent or from the picker.
		 */
		File mFile;

		
}
