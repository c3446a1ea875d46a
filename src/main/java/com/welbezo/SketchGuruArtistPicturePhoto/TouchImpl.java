/*
 * Contract for touch handlers: handle a MotionEvent, report a TouchMehod and give a help topic id.
 */
package com.welbezo.SketchGuruArtistPicturePhoto;

import android.view.MotionEvent;

interface TouchImpl {
            
	public enum TouchMehod {
		SINGLE, MULTI, AUTO;
	}
	
	boolean onTouch(MotionEvent event);
	
	TouchMehod getTouchMethod();
	
	int getHelpTopicId();

}
