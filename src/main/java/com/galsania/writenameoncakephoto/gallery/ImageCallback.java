/*
 * Receives a decoded bitmap together with a string naming where it came from.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.graphics.Bitmap;

public interface ImageCallback {
	
    public void onResult(Bitmap bmp, String source);
    
}
