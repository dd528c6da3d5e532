/*
 * Drives the sticker chooser under Robolectric, starting from the editor that
 * EditorTest.startEditor builds. The editor's sticker button starts Birthday_Sticker_Activity for
 * a result. The test builds that screen from the captured intent, taps a sticker, then replays OK
 * and cancelled results into the editor and checks what its photo frame holds. checkMenu is public
 * and static so that ShareScreenTest can run the same options-menu checks on its screen. The last
 * test drives the static interstitial ad through the stub InterstitialAd.
 */
package com.galsania.writenameoncakephoto.bdaycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galsania.writenameoncakephoto.AppConstants;
import com.galsania.writenameoncakephoto.R;
import com.galsania.writenameoncakephoto.Robo;
import com.galsania.writenameoncakephoto.StickerBase;
import com.galsania.writenameoncakephoto.bdaycake.Birthday_Cake_Activity;
import com.galsania.writenameoncakephoto.bdaycake.EditorTest;
import com.galsania.writenameoncakephoto.mycreation.SelectedSticker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aTappedStickerGoesOverThePhoto() throws Exception {
        Birthday_Cake_Activity editor = EditorTest.startEditor(folder.getRoot());
        editor.findViewById(R.id.btSticker).performClick();
        // Robolectric records the request instead of launching it; request.intent is reused below
        // both to build the screen and to route results back to the editor.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        Birthday_Sticker_Activity screen = Robolectric.buildActivity(Birthday_Sticker_Activity.class, request.intent).setup().get();

        assertEquals("Name On Birthday Cake", ((TextView) screen.findViewById(R.id.toolbar_title)).getText());
        final RecyclerView grid = screen.stickerGrid;
        assertEquals(3, grid.getAdapter().getItemCount());
        // The first cell's image view is polled until it has a drawable, so the tap below lands on
        // a filled cell.
        Robo.waitUntil(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.cake_item)).getDrawable() != null);
        // The stub AdView never serves an ad, and the banner is expected to end up hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ad_view).getVisibility());

        grid.getChildAt(0).findViewById(R.id.cake_item).performClick();
        // The choice travels through the static SelectedSticker.sticker rather than the result
        // intent, which is why the results below carry null data.
        assertEquals(screen.stickerNames[0], SelectedSticker.sticker);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        ViewGroup frame = editor.findViewById(R.id.photoFrame);
        StickerBase sticker = Birthday_Cake_Activity.currentSticker;
        // The new sticker view is expected as the topmost child of the frame.
        assertSame(sticker, frame.getChildAt(frame.getChildCount() - 1));
        assertTrue(sticker.getMainView() instanceof ImageView);
        assertNull(sticker.getCurrentTextView());
        // Pressing the color button while an image sticker is current is only required not to
        // throw.
        editor.findViewById(R.id.btColor).performClick();

        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result adds no view, so the count stays at the two children the frame had
        // after the accepted sticker.
        assertEquals(2, frame.getChildCount());
    }

    /**
     * The menu of the sticker screen and of the share screen.
     */
    public static void checkMenu(AppCompatActivity screen) {
        // RoboMenuItem lets each item be fed to onOptionsItemSelected without inflating a menu.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.share_app));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Text and store URL are joined with no separator here, while the share screen's image
        // intent puts a space between them.
        assertEquals(AppConstants.shareText + AppConstants.appStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));

        // With checking on, Robolectric throws ActivityNotFoundException for an intent no activity
        // resolves, so both store items fall back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.moreapp));
        // The leading space is part of the expected toast text.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // Resetting keeps the rate_us assertion from passing on the toast left by moreapp.
        ShadowToast.reset();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.rate_us));
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // With checking off the start succeeds and is recorded, and its data must be the store URL
        // itself.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.rate_us));
        assertEquals(AppConstants.appStoreUrl, shadowOf(screen).getNextStartedActivity().getDataString());

        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void menuSharesTheAppOpensTheStoreAndGoesBack() {
        checkMenu(Robolectric.buildActivity(Birthday_Sticker_Activity.class).setup().get());
    }

    @Test
    public void interstitialIsRequestedWhenIdleAndShownOnlyWhenThere() {
        Robolectric.buildActivity(Birthday_Sticker_Activity.class).setup();
        // Setup idles the main looper, so the stub's posted no-fill callback for any load started
        // during setup has already run.
        assertFalse(Birthday_Sticker_Activity.interstitialAd.isLoading());
        Birthday_Sticker_Activity.loadInterstitial();
        // The stub only posts its failure callback, which has not run yet, so the ad still reports
        // loading.
        assertTrue(Birthday_Sticker_Activity.interstitialAd.isLoading());
        // Showing an unloaded ad and then a null one is only required not to throw.
        Birthday_Sticker_Activity.showInterstitial();
        Birthday_Sticker_Activity.interstitialAd = null;
        Birthday_Sticker_Activity.showInterstitial();
    }
}
