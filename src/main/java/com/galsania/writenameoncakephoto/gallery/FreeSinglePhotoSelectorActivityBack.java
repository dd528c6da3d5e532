/*
 * Single-photo picker that decodes the first chosen photo into Birthday_Cake_Activity's static
 * photoBitmap, shows it in that class's static photoImageView, and then finishes.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.galsania.writenameoncakephoto.R;
import com.galsania.writenameoncakephoto.bdaycake.Birthday_Cake_Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FreeSinglePhotoSelectorActivityBack extends SinglePhotoSelectorActivity {
	static String tag="FreeMultiPhotoSelectorActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMaxCount(1);
		setPreviewMode(1);
		setBackgroundColors(R.color.white);


	}
	@Override
	public void onPhotosChosen(List<Uri> photos) {
		ArrayList<String> imagesUri=new ArrayList<String>();
		if(photos.size()>0){

			for (int i = 0; i < photos.size(); i++) {
				imagesUri.add(photos.get(i).toString());
			}
			try {
				// Only photos.get(0) is decoded, at full size and on the calling thread.
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photos.get(0));
				Birthday_Cake_Activity.photoBitmap=bitmap;
				// Needs Birthday_Cake_Activity.photoImageView to be assigned already, since it is
				// dereferenced directly.
				Birthday_Cake_Activity.photoImageView.setImageBitmap(Birthday_Cake_Activity.photoBitmap);
			} catch (IOException e) {
				e.printStackTrace();
				// The picker stays open, so another photo can be chosen.
				Toast.makeText(this, "Unable to open this photo", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Reached only after a successful decode.
			finish();
			Log.v(tag,"choosedClick");

		}

	}
}
