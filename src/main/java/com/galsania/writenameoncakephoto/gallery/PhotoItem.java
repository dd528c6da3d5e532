/*
 * Holds one MediaStore image's ids, bucket, path and orientation, and builds a square thumbnail of
 * a requested size. getThumbnailOfSize first tries the stored thumbnail file, found by image id
 * and remembered in thumbnailPath, then falls back to ThumbnailDecoder. The result is rotated by
 * the orientation where known and center-cropped to size by size.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Thumbnails;

public class PhotoItem {

	private String bucketId;
	private String bucketName;
	private String path;
	private boolean needsThumbnail;
	private String imageId;
	private int orientation;


	public String getBucketName() {
		return bucketName;
	}
	
	/**
	 * Stays null until a lookup finds a path, so a lookup that finds none is repeated on the next
	 * call.
	 */
	private String thumbnailPath = null;

	public Bitmap getThumbnail(Context context){
		return getThumbnailOfSize(context, 120);
	}
	/**
	 * Decodes in RGB_565 with dithering off. BitmapFactory writes outWidth and outHeight with the
	 * decoded dimensions, so the file decodes at its own size and the crops below apply the
	 * requested size.
	 */
	public Bitmap getThumbnailOfSize(Context context, int size)
    {
        String tnPath = getThumbnailPath();
        if (tnPath == null) {
            tnPath = queryThumbnailPath(context.getContentResolver(), imageId);
            setThumbnailPath(tnPath);
        }

        Bitmap thumbnail = null;

        if (null != tnPath) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.outHeight = size;
            options.outWidth = size;
            thumbnail = BitmapFactory.decodeFile(tnPath, options);
        }

        // When no stored thumbnail decodes, the image itself is decoded through ThumbnailDecoder
        // at 180 and cropped to size. This branch returns without applying the orientation.
        // extractThumbnail may hand back its input, so the old bitmap is recycled only when a new
        // one was made.
        if (null == thumbnail || thumbnail.isRecycled()) {
            thumbnail = ThumbnailDecoder.decodeThumbnail(context, getUri(), 180);
            
            Bitmap old = thumbnail;
            thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, size, size);
            if (old != thumbnail)
                old.recycle();
            
            return thumbnail;
        }
        
        // -1 marks an unknown orientation
        if ( this.orientation != -1 && this.orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(this.orientation, thumbnail.getWidth(), thumbnail.getHeight());
            
            Bitmap old = thumbnail;
            // Draws a rotated, filtered copy and then recycles the unrotated bitmap.
            thumbnail = Bitmap.createBitmap(thumbnail, 0,0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
            if (null != old && !old.isRecycled()) {
                old.recycle();
            }
        }
        // A bitmap already size by size is returned as is. Otherwise extractThumbnail scales and
        // center-crops it, for example 240 × 320 down to 120 × 120.
        if (thumbnail.getWidth() == size && thumbnail.getHeight() == size)
            return thumbnail;

        Bitmap old = thumbnail;
        thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, size, size);
        if (old != thumbnail)
            old.recycle();
        
        return thumbnail;
    }

	/**
	 * Returns the DATA path of the first thumbnail row whose image_id equals _id. It gives null
	 * when the cursor is null or has no rows. The id is placed into the selection text as given.
	 */
	public String findThumbnailPath(ContentResolver cr, String _id) {
		String result = null;

		String[] THUMB_PROJECTION = new String[]{
		    Thumbnails.DATA,
			Thumbnails.KIND,
			Thumbnails._ID,
		};

		final Cursor cursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, THUMB_PROJECTION, "image_id=" + _id, null, null);
		if (cursor != null && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			
			int dataIndex = cursor.getColumnIndexOrThrow(Thumbnails.DATA);
			result = cursor.getString(dataIndex);
		}
		
		if (cursor != null)
			cursor.close();

		return result;
	}

	public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }
    public void setDateAdded(long dateAdded)
    {
    }

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getBucketId() {
		return bucketId;
	}

	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public Uri getUri() {
		// Appends imageId to the external images URI to form the content URI that the
		// ThumbnailDecoder fallback reads.
		return Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, imageId);
	}
	/**
	 * Runs the same query as findThumbnailPath and reads only the first matching row, whatever its
	 * KIND.
	 */
	private String queryThumbnailPath(ContentResolver cr, String _id) {
		String result = null;

		String[] THUMB_PROJECTION = new String[]{
		    Thumbnails.DATA,
			Thumbnails.KIND,
			Thumbnails._ID,
		};

		final Cursor cursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, THUMB_PROJECTION, "image_id=" + _id, null, null);
		if (cursor != null && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			
			int dataIndex = cursor.getColumnIndexOrThrow(Thumbnails.DATA);
			result = cursor.getString(dataIndex);
		}

		if (cursor != null)
			cursor.close();

		return result;
	}
	public void setThumbnailPath(String path) {
		thumbnailPath = path;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public boolean isNeedsThumbnail() {
		return needsThumbnail;
	}
}
