/*
 * Tests Activity_MyApp_DeleteSha as the editor's Save button opens it, built from the intent Save
 * starts. startFromSave also records the saved file's path in imagePath, which checkImageSend
 * compares against the FileProvider URI of every image share. The per-app test makes each target
 * app look installed by registering a launcher activity for it with the package manager shadow.
 * The menu checks are those of StickerScreenTest.checkMenu.
 */
package com.galsania.writenameoncakephoto.mycreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galsania.writenameoncakephoto.AppConstants;
import com.galsania.writenameoncakephoto.Main_Activity;
import com.galsania.writenameoncakephoto.R;
import com.galsania.writenameoncakephoto.bdaycake.Birthday_Cake_Activity;
import com.galsania.writenameoncakephoto.bdaycake.EditorTest;
import com.galsania.writenameoncakephoto.bdaycard.StickerScreenTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {

    /**
     * BUTTONS, PACKAGES and NOT_INSTALLED line up by index, one entry per target app.
     */
    static final int[] BUTTONS = {R.id.sharewhatsapp, R.id.share_facebook, R.id.share_instagram, R.id.share_skype, R.id.share_twitter};
    static final String[] PACKAGES = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.skype.raider", "com.twitter.android"};
    /**
     * Each message must match exactly, including Skype's differently worded one.
     */
    static final String[] NOT_INSTALLED = {"WhatsApp not installed", "Facebook not installed", "Instagram not installed",
            "Skype is not installed", "Twitter not installed"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Activity_MyApp_DeleteSha share;

    /**
     * FileProvider keeps the first files folder it saw for the whole process, and each Robolectric
     * test has a folder of its own.
     */
    @Before
    public void forgetTheFilesFolderOfTheLastTest() throws Exception {
        // The reflection goes by field name, so if FileProvider's private sCache is renamed,
        // getDeclaredField throws and every test here fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
    /**
     * Set by startFromSave; read by checkImageSend.
     */
    String imagePath;

    /**
     * The share screen as the editor's Save starts it.
     */
    private void startFromSave() throws Exception {
        Birthday_Cake_Activity editor = EditorTest.startEditor(folder.getRoot());
        editor.findViewById(R.id.btSave).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // Save passes the saved image's file path in the "ImagePath" extra.
        imagePath = intent.getStringExtra("ImagePath");
        share = Robolectric.buildActivity(Activity_MyApp_DeleteSha.class, intent).setup().get();
    }

    private void checkImageSend(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The image goes out as a FileProvider content URI under the app's own authority, not as a
        // file path.
        assertEquals("com.galsania.writenameoncakephoto.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(new File(imagePath).getName()));
        // Here a space separates text and URL, unlike the plain app share in checkMenu.
        assertEquals(AppConstants.shareText + " " + AppConstants.appStoreUrl, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void previewsTheSavedImageAndGoesHome() throws Exception {
        startFromSave();
        assertNotNull(((ImageView) share.findViewById(R.id.ivshareimage)).getDrawable());
        assertNotNull(((TextView) share.findViewById(R.id.toolbar_title)).getTypeface());

        share.findViewById(R.id.tvhome).performClick();
        assertEquals(Main_Activity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    @Test
    public void eachAppGetsTheImageOnlyWhenInstalled() throws Exception {
        startFromSave();
        ShadowPackageManager packages = shadowOf(share.getPackageManager());
        for (int i = 0; i < BUTTONS.length; i++) {
            share.findViewById(BUTTONS[i]).performClick();
            // With the app absent, a toast appears and no intent is started.
            assertEquals(NOT_INSTALLED[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(share).getNextStartedActivity());

            // A launcher activity with a MAIN/LAUNCHER filter is what makes the package count as
            // installed to the screen here.
            ComponentName launcher = new ComponentName(PACKAGES[i], PACKAGES[i] + ".Main");
            packages.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, filter);
            share.findViewById(BUTTONS[i]).performClick();
            Intent send = shadowOf(share).getNextStartedActivity();
            // The send intent is aimed at that app's package.
            assertEquals(PACKAGES[i], send.getPackage());
            checkImageSend(send);
        }
    }

    @Test
    public void anyAppGoesThroughAChooser() throws Exception {
        startFromSave();
        share.findViewById(R.id.share_pinterest).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        send.setType("image/jpeg");
        checkImageSend(send);
    }

    @Test
    public void menuSharesTheAppOpensTheStoreAndGoesBack() throws Exception {
        startFromSave();
        StickerScreenTest.checkMenu(share);
    }
}
