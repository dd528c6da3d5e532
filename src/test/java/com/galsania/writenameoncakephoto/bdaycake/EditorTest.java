package com.galsania.writenameoncakephoto.bdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galsania.writenameoncakephoto.R;
import com.galsania.writenameoncakephoto.Robo;
import com.galsania.writenameoncakephoto.StickerBase;
import com.galsania.writenameoncakephoto.TextEditDialog;
import com.galsania.writenameoncakephoto.TextSticker;
import com.galsania.writenameoncakephoto.gallery.FreeSinglePhotoSelectorActivity;
import com.galsania.writenameoncakephoto.gallery.FreeSinglePhotoSelectorActivityBack;
import com.galsania.writenameoncakephoto.mycreation.Activity_MyApp_DeleteSha;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Gives each test a new empty root; Files.copy in threePhotos would throw if a target file
     * already existed.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The editor as the picker starts it, with the first photo of the media store.
     */
    public static Birthday_Cake_Activity startEditor(File photos) throws Exception {
        Robo.mediaStore(Robo.threePhotos(photos));
        FreeSinglePhotoSelectorActivity picker = Robo.startPicker();
        // Hands the picker a chosen uri directly instead of tapping the grid; the picker then
        // starts the editor, and its intent is captured below.
        picker.onPhotosChosen(Arrays.asList(Uri.parse("content://media/external/images/media/1")));
        Intent intent = shadowOf(picker).getNextStartedActivity();
        // setup runs the lifecycle through onCreate, which decodes the photo.
        return Robolectric.buildActivity(Birthday_Cake_Activity.class, intent).setup().get();
    }

    /**
     * Taps Text and confirms the name in the dialog.
     */
    public static TextSticker writeName(Birthday_Cake_Activity editor, String name) {
        editor.findViewById(R.id.btText).performClick();
        // The latest dialog is the one onText has just shown.
        TextEditDialog dialog = (TextEditDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textEdit_update)).setText(name);
        dialog.findViewById(R.id.setText_inStickerView).performClick();
        // The sticker the dialog was bound to, which is the one onText created or reused.
        return dialog.targetTextView;
    }

    @Test
    public void showsTheChosenPhoto() throws Exception {
        Birthday_Cake_Activity editor = startEditor(folder.getRoot());
        // Robolectric's shadow bitmap records the uri it was decoded from, which shows that the
        // editor read the first uri of its extra.
        assertEquals("Bitmap for content://media/external/images/media/1",
                shadowOf(Birthday_Cake_Activity.photoBitmap).getDescription());
        assertSame(editor.findViewById(R.id.photoImageView), Birthday_Cake_Activity.photoImageView);
        assertSame(Birthday_Cake_Activity.photoBitmap,
                ((BitmapDrawable) Birthday_Cake_Activity.photoImageView.getDrawable()).getBitmap());
    }

    @Test
    public void writesTheTrimmedNameIntoOneTextSticker() throws Exception {
        Birthday_Cake_Activity editor = startEditor(folder.getRoot());
        editor.findViewById(R.id.btText).performClick();
        TextEditDialog dialog = (TextEditDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Type Something...", ((EditText) dialog.findViewById(R.id.textEdit_update)).getText().toString());
        // The first tap has already added a text sticker and dismissing the dialog keeps it, so
        // writeName below reuses it instead of adding another.
        dialog.dismiss();

        TextSticker sticker = writeName(editor, "  Anna  ");
        // Per this assert, confirming trims the spaces around the name.
        assertEquals("Anna", sticker.getText());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSame(sticker, Birthday_Cake_Activity.currentSticker);
        // A second name goes into the same sticker, because onText reuses the current text
        // sticker.
        assertSame(sticker, writeName(editor, "Ben"));
        assertEquals(2, editor.photoFrame.getChildCount());
    }

    @Test
    public void eachStyleControlActsOnTheCurrentText() throws Exception {
        Birthday_Cake_Activity editor = startEditor(folder.getRoot());
        // No text sticker exists yet, so these taps are ignored and the font and colour indices
        // stay at 0.
        for (int id : new int[]{R.id.btFont, R.id.btColor}) {
            editor.findViewById(id).performClick();
        }
        TextSticker sticker = writeName(editor, "Anna");
        TextView text = (TextView) sticker.getMainView();
        Typeface before = sticker.getFontType();
        // One tap of each control, so every index moves from 0 to 1.
        for (int id : new int[]{R.id.btFont, R.id.btColor, R.id.btShadow, R.id.btTexture, R.id.btUnderline, R.id.btAlign, R.id.btSize}) {
            editor.findViewById(id).performClick();
        }
        assertNotSame(before, sticker.getFontType());
        // COLORS[1] and SHADOW_COLORS[1] are both RED.
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(Color.RED, sticker.getShadowColor());
        assertNotNull(text.getPaint().getShader());
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // ALIGNMENTS[1] is RIGHT.
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // SIZES[1] is 120, which the sticker reports in pixels as 120 times scaledDensity.
        assertEquals(120 * editor.getResources().getDisplayMetrics().scaledDensity, sticker.getTextSize(), 0.1);

        // A second tap clears the texture, because a shader is now present, and removes the
        // underline flag.
        editor.findViewById(R.id.btTexture).performClick();
        editor.findViewById(R.id.btUnderline).performClick();
        assertNull(text.getPaint().getShader());
        assertEquals(0, text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
    }

    private static void touch(StickerBase sticker, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // With no offset the raw coordinates equal x and y, which StickerBase uses for dragging.
        // For example, a down at (10,10) followed by a move to (40,30) shifts the sticker by 30
        // and 20.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void touchedStickerFollowsTheDragAndAloneIsInEdit() throws Exception {
        Birthday_Cake_Activity editor = startEditor(folder.getRoot());
        TextSticker first = writeName(editor, "Anna");
        TextSticker second = new TextSticker(editor);
        // The second sticker is never added to the frame, but select still makes it current and
        // takes the first out of edit.
        second.select();
        assertNull(first.getBackground());
        float x = first.getX(), y = first.getY();

        // The down event selects the first sticker, which takes the second out of edit and frames
        // the first.
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(x + 30, first.getX(), 0.01);
        assertEquals(y + 20, first.getY(), 0.01);
        assertSame(first, Birthday_Cake_Activity.currentSticker);
        assertNotNull(first.getBackground());
        assertNull(second.getBackground());
    }

    @Test
    public void photoControlReplacesThePhotoAndClosesThePicker() throws Exception {
        Birthday_Cake_Activity editor = startEditor(folder.getRoot());
        editor.findViewById(R.id.btPhoto).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(FreeSinglePhotoSelectorActivityBack.class.getName(), intent.getComponent().getClassName());
        FreeSinglePhotoSelectorActivityBack picker = Robolectric.buildActivity(FreeSinglePhotoSelectorActivityBack.class, intent).setup().get();

        // Choosing a photo in the back picker replaces the editor's static bitmap and image in
        // place, and the picker finishes.
        picker.onPhotosChosen(Arrays.asList(Uri.parse("content://media/external/images/media/3")));
        assertEquals("Bitmap for content://media/external/images/media/3",
                shadowOf(Birthday_Cake_Activity.photoBitmap).getDescription());
        assertSame(Birthday_Cake_Activity.photoBitmap,
                ((BitmapDrawable) Birthday_Cake_Activity.photoImageView.getDrawable()).getBitmap());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void saveWritesAJpegAndOpensTheShareScreen() throws Exception {
        Birthday_Cake_Activity editor = startEditor(folder.getRoot());
        writeName(editor, "Anna");
        editor.findViewById(R.id.btSave).performClick();
        // Saving takes the current sticker out of edit but leaves it as the current sticker.
        assertNull("no edit frame in the picture", Birthday_Cake_Activity.currentSticker.getBackground());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_MyApp_DeleteSha.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("ImagePath"));
        // The file is written under the app's files directory and is not empty, per the asserts
        // below.
        assertEquals(editor.getFilesDir(), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        assertTrue(saved.length() > 0);
    }
}
