// Stand-in for the device's media store (authority "media"), which Robolectric lacks: the start
// and the tests register it with Robolectric.setupContentProvider and point root at a folder.
// Every image file under root is one row of content://media/external/images/media, its id its
// place in path order; the bucket is the file's folder. There are no stored thumbnails, so a
// thumbnail query gives an empty result. An image's content uri opens the file itself.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {

    static final String[] COLUMNS = {Images.Media._ID, Images.Media.DATA, Images.Media.BUCKET_ID,
            Images.Media.BUCKET_DISPLAY_NAME, Images.Media.ORIENTATION, Images.Media.DATE_ADDED,
            Images.Media.DATE_TAKEN, Images.Media.SIZE, Images.Media.DATE_MODIFIED};

    public File root;

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<File> images() {
        List<File> found = new ArrayList<File>();
        collect(root, found);
        Collections.sort(found);
        return found;
    }

    private static void collect(File dir, List<File> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory())
                collect(file, found);
            else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)"))
                found.add(file);
        }
    }

    private File image(Uri uri) throws FileNotFoundException {
        List<File> images = images();
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > images.size())
            throw new FileNotFoundException(uri.toString());
        return images.get((int) id - 1);
    }

    private static int degrees(File file) {
        try {
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The values of COLUMNS for one image; the bucket id is the folder path's hash, as on a device.
     */
    private static Object[] row(long id, File file) {
        String folder = file.getParentFile().getPath();
        return new Object[]{id, file.getPath(), String.valueOf(folder.toLowerCase().hashCode()),
                file.getParentFile().getName(), degrees(file), file.lastModified() / 1000,
                file.lastModified(), file.length(), file.lastModified() / 1000};
    }

    /**
     * Selection and its arguments are ignored, and only a sort order starting with date_added is
     * applied, unlike the device media store, which filters by the selection and sorts by any
     * column.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<String> segments = uri.getPathSegments();
        if (!segments.contains("media"))
            return cursor;
        List<File> images = images();
        List<Object[]> rows = new ArrayList<Object[]>();
        if (segments.get(segments.size() - 1).equals("media")) {
            for (int i = 0; i < images.size(); i++)
                rows.add(row(i + 1, images.get(i)));
        } else {
            try {
                rows.add(row(ContentUris.parseId(uri), image(uri)));
            } catch (FileNotFoundException e) {
                return cursor;
            }
        }
        if (sortOrder != null && sortOrder.startsWith(Images.Media.DATE_ADDED)) {
            final int sign = sortOrder.endsWith("DESC") ? -1 : 1;
            Collections.sort(rows, new Comparator<Object[]>() {
                public int compare(Object[] a, Object[] b) {
                    return sign * Long.compare((Long) a[5], (Long) b[5]);
                }
            });
        }
        for (Object[] values : rows) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++)
                row[i] = values[Arrays.asList(COLUMNS).indexOf(columns[i])];
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(image(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    /**
     * Insert, delete and update all throw here, whereas the device media store accepts them from
     * an app with the needed permission.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only media store");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only media store");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only media store");
    }
}
