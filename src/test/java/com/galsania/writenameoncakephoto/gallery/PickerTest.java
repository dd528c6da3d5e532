package com.galsania.writenameoncakephoto.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsania.writenameoncakephoto.R;
import com.galsania.writenameoncakephoto.Robo;
import com.galsania.writenameoncakephoto.bdaycake.Birthday_Cake_Activity;
import com.galsania.writenameoncakephoto.mycreation.SelectedSticker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set only by startWithThreePhotos; tests that skip it leave these null.
     */
    FreeSinglePhotoSelectorActivity picker;
    ListView albums;

    @Before
    public void setUp() {
        // bucketGroups is static and would otherwise carry the albums of an earlier test into this
        // one.
        SelectedSticker.bucketGroups = null;
    }

    private void startWithThreePhotos() throws Exception {
        Robo.mediaStore(Robo.threePhotos(folder.getRoot()));
        picker = Robo.startPicker();
        albums = picker.findViewById(R.id.listView1);
        // The three photos form two albums, A and B.
        Robo.waitUntil(() -> albums.getChildCount() == 2);
    }

    /**
     * True only once the image view holds a BitmapDrawable; a null drawable, or any other kind,
     * gives false.
     */
    private static boolean shows(View view, int imageId) {
        return ((ImageView) view.findViewById(imageId)).getDrawable() instanceof BitmapDrawable;
    }

    private GridView openAlbum(String name) throws Exception {
        for (int i = 0; i < albums.getChildCount(); i++) {
            // Rows are matched by their title text, so album order in the list does not matter.
            if (((TextView) albums.getChildAt(i).findViewById(R.id.title)).getText().equals(name))
                albums.performItemClick(albums.getChildAt(i), i, albums.getItemIdAtPosition(i));
        }
        Robo.waitUntil(() -> picker.albumFragment.getView() != null);
        final GridView grid = picker.albumFragment.getView().findViewById(R.id.gridView);
        // Waits until every grid cell is laid out and the first one shows its thumbnail.
        Robo.waitUntil(() -> grid.getChildCount() == grid.getCount() && shows(grid.getChildAt(0), R.id.imgView));
        return grid;
    }

    @Test
    public void listsEachAlbumWithItsCountAndThumbnail() throws Exception {
        startWithThreePhotos();
        Robo.waitUntil(() -> shows(albums.getChildAt(0), R.id.img) && shows(albums.getChildAt(1), R.id.img));
        TreeSet<String> rows = new TreeSet<String>();
        // The TreeSet sorts the rows, so the assertion does not depend on album order.
        for (int i = 0; i < 2; i++)
            rows.add(Robo.texts(albums.getChildAt(i)));
        assertEquals("[[A] [(2)] , [B] [(1)] ]", rows.toString());

        // With no album open, back finishes the picker.
        picker.findViewById(R.id.btBack).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void noPhotosShowsNoPicture() throws Exception {
        // An empty folder yields no images, so the picker reports "No picture!".
        Robo.mediaStore(folder.newFolder("empty"));
        Robo.startPicker();
        Robo.waitUntil(() -> "No picture!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensAnAlbumAndBackHidesIt() throws Exception {
        startWithThreePhotos();
        GridView grid = openAlbum("A");
        assertEquals(2, grid.getCount());
        assertEquals("A", picker.titleText.getText());

        picker.findViewById(R.id.btBack).performClick();
        // Back with an album open only hides the fragment and restores the "Albums" title.
        Robo.waitUntil(() -> picker.albumFragment.isHidden());
        assertEquals("Albums", picker.titleText.getText());

        grid = openAlbum("B");
        assertTrue(!picker.albumFragment.isHidden());
        assertEquals(1, grid.getCount());
        assertEquals("B", picker.titleText.getText());

        picker.findViewById(R.id.btBack).performClick();
        Robo.waitUntil(() -> picker.albumFragment.isHidden());
        assertTrue(!picker.isFinishing());
        picker.findViewById(R.id.btBack).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void choosesOnePhotoAndHandsItToTheEditor() throws Exception {
        startWithThreePhotos();
        GridView grid = openAlbum("A");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // A second tap still shows "1/1", and only position 0's URI reaches the editor, so a new
        // tap does not replace the first choice.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("1/1", picker.middleText.getText());

        // middleText serves as the done button that starts the editor.
        picker.middleText.performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(Birthday_Cake_Activity.class.getName(), editor.getComponent().getClassName());
        PhotoItem chosen = (PhotoItem) grid.getItemAtPosition(0);
        assertEquals(Arrays.asList(chosen.getUri().toString()), editor.getStringArrayListExtra("uris"));
        assertTrue(editor.getStringArrayListExtra("uris").get(0).startsWith("content://media/external/images/media/"));
    }

    @Test
    public void nothingChosenStartsNothingAndRemovingUpdatesTheCount() throws Exception {
        startWithThreePhotos();
        picker.middleText.performClick();
        // With nothing chosen, done starts no activity.
        assertNull(shadowOf(picker).getNextStartedActivity());

        GridView grid = openAlbum("B");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("1/1", picker.middleText.getText());
        // Removing the choice from chooseBar drops the count to 0/1 but leaves the photo in the
        // grid.
        picker.chooseBar.getChildAt(0).performClick();
        assertEquals("0/1", picker.middleText.getText());
        assertNotNull(grid.getItemAtPosition(0));
        picker.middleText.performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
