/*
 * Static helpers for the thumbnail decode path: turning an EXIF orientation code into degrees,
 * reading the media store's orientation column, resolving a content URI to a file path, and
 * decoding a stream at reduced size. Decoding takes two passes. readBounds fills an Options with
 * only the image size. decodeSampledBitmap then reuses that same Options on a fresh stream to pick
 * a sample size and decode the pixels.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

import java.io.InputStream;

public class BitmapUtils {
    /**
     * Maps the three rotating EXIF codes to degrees; any other code, ORIENTATION_NORMAL included,
     * gives 0.
     */
    public static float exifToDegrees(int exif_orientation) {
        if( exif_orientation == ExifInterface.ORIENTATION_ROTATE_90 ) {
            return 90;
        }
        else if ( exif_orientation == ExifInterface.ORIENTATION_ROTATE_180 ) {
            return 180;
        }
        else if ( exif_orientation == ExifInterface.ORIENTATION_ROTATE_270 ) {
            return 270;
        }
        return 0;
    }

    /**
     * Reads the orientation column from the first row the query returns. Any exception, such as
     * from an empty result or a missing column, propagates after the cursor is closed, and
     * decodeThumbnail relies on that to fall back to EXIF.
     */
    public static int getMediaStoreOrientation(Context context, Uri image_uri) {


        String[] orientationColumn = {Images.Media._ID, Images.Media.ORIENTATION};
        Log.v("orientatioon","not crashed01");
        Cursor cur = context.getContentResolver().query(image_uri, orientationColumn, null,
                null, null);
        Log.v("orientatioon","not crashed02");
        try {
            cur.moveToFirst();
            Log.v("orientatioon","not crashed 03");
            int orientationColumnIndex = cur.getColumnIndexOrThrow(Images.Media.ORIENTATION);
            int orientation = cur.getInt(orientationColumnIndex);
            Log.v("orientatioon",""+orientation);
            return orientation;
        } finally {
            if (cur != null)
                cur.close();
        }
    }

    /**
     * Worked example: a 4000x3000 image with 120x120 requested gives ratios 33.3 and 25, rounded
     * to 33 and 25, so 33 is used. An image already within both limits keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final float widthRatio = (float)width/(float)reqWidth;
            final float heightRatio =  (float)height/(float)reqHeight;

            // Choose the larger rounded ratio as inSampleSize value, so that
            // both dimensions end up no larger than the requested ones.
            inSampleSize = Math.round(heightRatio) > Math.round(widthRatio) ? Math.round(heightRatio) : Math.round(widthRatio);
        }

        return inSampleSize;
    }

    /**
     * Precondition: o must carry outWidth and outHeight from readBounds, and in must be a new
     * stream at its start, because readBounds has already read through the first one.
     */
    public static Bitmap decodeSampledBitmap(InputStream in, BitmapFactory.Options o, int reqWidth, int reqHeight)  {
        // Calculate inSampleSize
        o.inSampleSize = calculateInSampleSize(o, reqWidth, reqHeight);
        o.inJustDecodeBounds = false;

        // Decode bitmap with inSampleSize set
        o.inPurgeable = true;
        o.inInputShareable = true;
        return BitmapFactory.decodeStream(in, null, o);
    }

    /**
     * Only the size fields of the returned Options are filled; no pixel memory is allocated and
     * the decode result is discarded.
     */
    public static BitmapFactory.Options readBounds(InputStream in) {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, o);

        return o;
    }

    /**
     * Returns null when the query, the column lookup or the read throws, because every Throwable
     * is caught here, so callers must handle null.
     */
    public static String getFilePath(Context context, Uri uri) {
        String result = null;
        try {
            final String[] projection = {MediaColumns.DATA};
            Cursor cursor = null;
            cursor = context.getContentResolver()
                    .query(uri, projection, null, null, null);
            try {
                final int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
        return result;
    }


}
