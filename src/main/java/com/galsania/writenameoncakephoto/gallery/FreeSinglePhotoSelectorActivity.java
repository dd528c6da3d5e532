/*
 * Single-photo picker that, once a photo is chosen, opens Birthday_Cake_Activity with the chosen
 * Uris passed as strings under the "uris" extra.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.galsania.writenameoncakephoto.R;
import com.galsania.writenameoncakephoto.bdaycake.Birthday_Cake_Activity;

import java.util.ArrayList;
import java.util.List;

public class FreeSinglePhotoSelectorActivity extends SinglePhotoSelectorActivity {
	static String tag="FreeMultiPhotoSelectorActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate, because setMaxCount writes to middleText and chooseBar,
		// which the base onCreate assigns.
		setMaxCount(1);
		setPreviewMode(1);
		setBackgroundColors(R.color.white);
	}
	@Override
	public void onPhotosChosen(List<Uri> photos) {
		ArrayList<String> imagesUri=new ArrayList<String>();
		// An empty list starts nothing and leaves the picker open.
		if(photos.size()>0){
			Intent intent =new Intent(this,Birthday_Cake_Activity.class);
			for (int i = 0; i < photos.size(); i++) {
				imagesUri.add(photos.get(i).toString());
			}
			intent.putStringArrayListExtra("uris", imagesUri);
			startActivity(intent);
			Log.v(tag,"choosedClick");

		}

	}
}
