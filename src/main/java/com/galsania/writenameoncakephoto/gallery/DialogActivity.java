/*
 * Full-screen, title-less base activity that finishes on the back key and can dismiss the
 * GalleryDialogFragment held in dialog.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

public class DialogActivity extends FragmentActivity {

	protected GalleryDialogFragment dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this runs ahead of
		// anything a subclass sets after calling super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public boolean onKeyDown(int code, KeyEvent event) {
		if (code == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		// Returns false for every key, back included, after finishing.
		return false;
	}

	protected void closeDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.e("dialogggggggggggggggg", "close.............");
	}
}
