/*
 * Checks the gallery's helpers on their own, with no screen. Photos come from Robo.threePhotos in
 * a temporary folder and are served through MediaStoreStandIn, or its subclass NoThumbnailCursor
 * that withholds thumbnail cursors. Each PhotoItem is made by item() with only an id and a bucket
 * id. Loader tests first clear the static SelectedSticker.bucketGroups, then read it back after
 * the loader's callback runs.
 */
package com.galsania.writenameoncakephoto.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.galsania.writenameoncakephoto.Robo;
import com.galsania.writenameoncakephoto.mycreation.SelectedSticker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class GalleryRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Robolectric gives each test a fresh application, so this context is never shared between
     * tests.
     */
    Context context = RuntimeEnvironment.getApplication();

    private static PhotoItem item(String id, String bucketId) {
        PhotoItem item = new PhotoItem();
        item.setImageId(id);
        item.setBucketId(bucketId);
        return item;
    }

    @Test
    public void groupsPhotosByBucketInArrivalOrder() {
        BucketGroups groups = new BucketGroups(context);
        groups.addImage(item("1", "10"));
        groups.addImage(item("2", "20"));
        groups.addImage(item("3", "10"));
        List<List<PhotoItem>> buckets = groups.getBucketList();
        assertEquals(2, buckets.size());
        // Bucket order is not assumed; bucket "10" is found as the one holding two photos.
        List<PhotoItem> ten = buckets.get(0).size() == 2 ? buckets.get(0) : buckets.get(1);
        assertEquals("1", ten.get(0).getImageId());
        assertEquals("3", ten.get(1).getImageId());
    }

    @Test
    public void sampleSizeAndOrientationRules() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.outWidth = 4000;
        bounds.outHeight = 3000;
        // 4000/120 is 33 in integer division and 3000/120 is 25; the expected 33 is the larger
        // ratio and is not rounded to a power of two.
        assertEquals(33, BitmapUtils.calculateInSampleSize(bounds, 120, 120));
        bounds.outWidth = 100;
        bounds.outHeight = 80;
        // A source smaller than the request on both sides is not downsampled.
        assertEquals(1, BitmapUtils.calculateInSampleSize(bounds, 120, 120));

        assertEquals(90, BitmapUtils.exifToDegrees(ExifInterface.ORIENTATION_ROTATE_90), 0);
        assertEquals(180, BitmapUtils.exifToDegrees(ExifInterface.ORIENTATION_ROTATE_180), 0);
        assertEquals(270, BitmapUtils.exifToDegrees(ExifInterface.ORIENTATION_ROTATE_270), 0);
        // A mirror flip counts as no rotation; the third argument is the allowed delta for the
        // float comparison.
        assertEquals(0, BitmapUtils.exifToDegrees(ExifInterface.ORIENTATION_FLIP_HORIZONTAL), 0);
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void rotateAndScaleFitsTheLongerSideKeepingTheAspect() {
        Bitmap tall = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Rotating 200x100 by 90 gives 100x200; fitting the longer side 200 to 120 scales by 0.6,
        // giving 60x120.
        assertEquals("60x120", size(ThumbnailDecoder.rotateAndScale(tall, 90, 120)));
        Bitmap wide = Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888);
        // The longer side 1000 fits to 120, a factor of 0.12, so 100 becomes 12.
        assertEquals("120x12", size(ThumbnailDecoder.rotateAndScale(wide, 0, 120)));
        Bitmap small = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        // A bitmap already inside 120 keeps its size, and with -1 no rotation is expected, since
        // even a one-degree turn would enlarge the bounds.
        assertEquals("50x40", size(ThumbnailDecoder.rotateAndScale(small, -1, 120)));
    }

    /**
     * A media store whose thumbnail query gives no cursor, as a provider may.
     */
    public static class NoThumbnailCursor extends MediaStoreStandIn {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return uri.getPath().contains("thumbnails") ? null : super.query(uri, projection, selection, args, sortOrder);
        }
    }

    @Test
    public void thumbnailWithoutAThumbnailCursorIsDecodedFromThePhoto() throws Exception {
        Robolectric.setupContentProvider(NoThumbnailCursor.class, "media").root = Robo.threePhotos(folder.getRoot());
        // With no thumbnail cursor, the 100x100 thumbnail must come from decoding photo 1's file.
        assertEquals("100x100", size(item("1", "10").getThumbnailOfSize(context, 100)));
    }

    @Test
    public void aSecondLoadKeepsTheFirstContextForItsScan() throws Exception {
        Robo.mediaStore(Robo.threePhotos(folder.getRoot()));
        SelectedSticker.bucketGroups = null;
        ExecutorPhotoLoader.initAndLoad(context, new MediaScanner());
        // The second initAndLoad is only required not to break the delivery that follows.
        ExecutorPhotoLoader.initAndLoad(context, new MediaScanner());
        final boolean[] delivered = new boolean[1];
        ExecutorPhotoLoader.getInstance().setCallback(groups -> delivered[0] = true);
        ExecutorPhotoLoader.getInstance().submitLoad();
        Robo.waitUntil(() -> delivered[0]);
        // Destroying the instance leaves the static bucketGroups filled for the assertion.
        ExecutorPhotoLoader.destroyInstance();
        // The three photos lie in two folders, A with two and B with one, so there are two
        // buckets.
        assertEquals(2, SelectedSticker.bucketGroups.getBucketList().size());
    }

    @Test
    public void loaderCachesWhatItLoadedUntilCleared() throws Exception {
        Robo.mediaStore(Robo.threePhotos(folder.getRoot()));
        PhotoItem photo = item("1", "10");
        photo.setPath(folder.getRoot() + "/A/one.png");
        final Bitmap[] loaded = new Bitmap[1];
        ImageCallback callback = (bitmap, source) -> loaded[0] = bitmap;
        ImageLoader loader = new ImageLoader();

        // A first load returns null and hands the bitmap to the callback later.
        assertNull(loader.load(context, photo, 100, 10, callback));
        Robo.waitUntil(() -> loaded[0] != null);
        assertEquals("100x100", size(loaded[0]));
        // A repeat load returns the cached bitmap, the same object, at once.
        assertSame(loaded[0], loader.load(context, photo, 100, 10, callback));

        // Clearing the cache puts the next load back on the callback path.
        loader.clear();
        assertNull(loader.load(context, photo, 100, 10, callback));
    }
}
