/*
 * Builds a thumbnail from a file or content URI, with its long side at most max_size. It first
 * finds the rotation: EXIF for file URIs, or the media store column for content URIs with EXIF on
 * the resolved file path as the fallback. It leaves -1 when the lookup throws or the URI has some
 * other scheme or none. It then decodes in two passes through BitmapUtils, and rotateAndScale
 * rotates, scales and recycles the intermediate bitmaps.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ThumbnailDecoder {

	public static Bitmap decodeThumbnail(Context context, Uri uri, int max_size) {
		// -1 marks an unknown orientation; rotateAndScale treats it like 0 and skips rotation.
		int orientation = -1;
		String scheme = uri.getScheme();
		if (scheme != null) {
			if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
				try {
					ExifInterface exif = new ExifInterface(uri.getPath());
					int exif_orientation = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					orientation = (int) BitmapUtils
							.exifToDegrees(exif_orientation);
				} catch (Exception ignore) {
				}
			} else if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
				try {

					orientation = BitmapUtils.getMediaStoreOrientation(context,
							uri);

				} catch (Exception ignore) {
					try {
						ExifInterface exif = new ExifInterface(
								BitmapUtils.getFilePath(context, uri));
						int exif_orientation = exif.getAttributeInt(
								ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL);
						orientation = (int) BitmapUtils
								.exifToDegrees(exif_orientation);
					} catch (Exception e) {
					}
				}
			}
		}
		// Two streams are opened because readBounds reads through the first one; the second starts
		// again at the beginning for the real decode. Both are closed in the finally block.
		InputStream is = null, in = null;
		try {
			is = context.getContentResolver().openInputStream(uri);
			BitmapFactory.Options o = BitmapUtils.readBounds(is);
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapUtils.decodeSampledBitmap(in, o, max_size,
					max_size);
			return rotateAndScale(bitmap, orientation, max_size);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
				if (in != null)
					in.close();
			} catch (IOException ignore) {
			}
		}

	}

	protected static Bitmap rotateAndScale(Bitmap source, int orientation,
			int max_size) {

		// After a successful rotation the source is recycled and replaced, so the width and height
		// read below belong to the rotated bitmap. For example, a 400x300 image turned 90 degrees
		// continues as 300x400.
		if (orientation != -1 && orientation != 0) {
			try {
				Matrix m = new Matrix();
				m.setRotate(orientation, source.getWidth(), source.getHeight());
				Bitmap rotated = Bitmap.createBitmap(source, 0, 0,
						source.getWidth(), source.getHeight(), m, true);
				if (rotated != source) {
					if (!source.isRecycled()) {
						source.recycle();
					}
					source = rotated;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		int width = source.getWidth();
		int height = source.getHeight();
		if (source != null)
			if (Math.max(source.getWidth(), source.getHeight()) >= max_size) {

				try {
					// Example for a tall image: 300x600 with max 120 has ratio 0.5, so height
					// becomes 120 and width 60. An image whose long side is below max_size keeps
					// its size.
					float aspect_ratio = source.getWidth()
							/ (float) source.getHeight();

					// Wide images (ratio above 1) are limited by width; all others by height.
					// Example: 1000x100 with max 120 gives 120x12.
					if (aspect_ratio > 1) {
						if (width > max_size)
							width = max_size;
						height = (int) (width / aspect_ratio);
					} else {
						if (height > max_size)
							height = max_size;
						width = (int) (height * aspect_ratio);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		Bitmap scaled = null;
		try {
			scaled = Bitmap.createScaledBitmap(source, width, height, true);
		} catch (OutOfMemoryError e) {

			// Each retry after an out-of-memory error scales by 0.9, 0.8 or 0.6, which asks for a
			// smaller bitmap than the one that failed, keeping the aspect ratio.
			try {
				scaled = Bitmap.createScaledBitmap(source,
						(int) (width * 0.9F), (int) (height * 0.9F), true);
			} catch (OutOfMemoryError o2) {
				try {
					scaled = Bitmap
							.createScaledBitmap(source, (int) (width * 0.8F),
									(int) (height * 0.8F), true);
				} catch (OutOfMemoryError o3) {
					scaled = Bitmap
							.createScaledBitmap(source, (int) (width * 0.6F),
									(int) (height * 0.6F), true);
				}
			}
		}
		Log.v("t",String.valueOf(scaled.getWidth())+String.valueOf(scaled.getHeight()));
		// The source is recycled once a distinct scaled copy exists, so the caller owns only the
		// returned bitmap.
		if (source != scaled) {
			source.recycle();
		}

		return scaled;
	}

}
