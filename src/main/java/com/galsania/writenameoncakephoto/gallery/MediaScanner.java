/*
 * Reads every image row from the external MediaStore, newest first by date added, turns each row
 * into a PhotoItem and groups them in BucketGroups. The groups are published through the static
 * SelectedSticker.bucketGroups only when at least one row was read. Query and read errors are
 * logged and swallowed.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.util.Log;

import com.galsania.writenameoncakephoto.mycreation.SelectedSticker;

public class MediaScanner {
	
	static String TAG="MediaDbScan";

	public BucketGroups scanImages(Context context){	
		BucketGroups bucketGroups = new BucketGroups(context);
		Log.e("scanning...........", ".............");
		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{
					Images.Media._ID,
					Images.Media.DATA,
					Images.Media.DATE_TAKEN,
					Images.Media.BUCKET_ID,
					Images.Media.BUCKET_DISPLAY_NAME,
					Images.Media.ORIENTATION,
					Images.Media.SIZE,
					Images.Media.DATE_ADDED,
					Images.Media.DATE_MODIFIED
				}, null, null, Images.Media.DATE_ADDED + " DESC");
			try {

				// With no rows the loop is skipped and SelectedSticker.bucketGroups keeps its
				// earlier value.
				if (cursor.moveToFirst()) {
					int idIndex = cursor.getColumnIndexOrThrow(Images.Media._ID);
					// The bucket columns use getColumnIndex, which gives -1 when a column is
					// absent. The other four lookups throw instead, and the catch below logs that.
					int bucketIdIndex = cursor.getColumnIndex(Images.Media.BUCKET_ID);
					int bucketNameIndex = cursor.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME);
					int pathIndex = cursor.getColumnIndexOrThrow(Images.Media.DATA);
					int createDateIndex = cursor.getColumnIndexOrThrow(Images.Media.DATE_ADDED);
					int orientationIndex = cursor.getColumnIndexOrThrow(Images.Media.ORIENTATION);

					do {
						PhotoItem item = createItem();
						
						String id = cursor.getString(idIndex);
						item.setImageId(id);
						item.setBucketId(cursor.getString(bucketIdIndex));
						item.setBucketName(cursor.getString(bucketNameIndex));
						item.setPath(cursor.getString(pathIndex));
						item.setDateAdded(cursor.getLong(createDateIndex));
						item.setOrientation(cursor.getInt(orientationIndex));
						
						bucketGroups.addImage(item);
					} while (cursor.moveToNext());
					// Assigned only after every row has been added, so this scan never publishes a
					// partly filled group.
					SelectedSticker.bucketGroups = bucketGroups;
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "Read images db failed" + e.getMessage());
			} catch (Throwable t) {
				t.printStackTrace();
				Log.e(TAG, "Read images db failed" + t.getMessage());
			} finally {
				// Closes the cursor whether reading succeeded or threw.
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Read images db failed" + e.getMessage());
		} catch (Throwable t) {
			t.printStackTrace();
			Log.e(TAG, "Read images db failed" + t.getMessage());
		}
		// Always returns null, whatever was scanned; results are reached through SelectedSticker.
		return null;
	}
	/**
	 * Public and overridable, so a subclass can supply its own PhotoItem for each row.
	 */
	public PhotoItem createItem() {
		
		return new PhotoItem();
	}
}
