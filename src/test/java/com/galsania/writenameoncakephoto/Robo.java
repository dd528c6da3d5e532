package com.galsania.writenameoncakephoto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsania.writenameoncakephoto.gallery.FreeSinglePhotoSelectorActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.MediaStoreStandIn;

/**
 * Test helpers: the media-store stand-in over a folder, waiting for background work, and the
 * texts a screen shows.
 */
public class Robo {

    /**
     * Relative to the working directory of the test run.
     */
    public static final File PHOTOS = new File("stubs/photos");

    /**
     * Three photos in two folders, A (80x60 and 80x60) and B (60x80), under root.
     */
    public static File threePhotos(File root) throws IOException {
        // Files.copy refuses an existing target, so root must be a fresh folder.
        String[][] copies = {{"Birthday/cake_orange.png", "A/one.png"}, {"Birthday/cake_purple.png", "A/two.png"},
                {"Party/balloons_teal.png", "B/three.png"}};
        for (String[] copy : copies) {
            File to = new File(root, copy[1]);
            to.getParentFile().mkdirs();
            Files.copy(new File(PHOTOS, copy[0]).toPath(), to.toPath());
        }
        return root;
    }

    /**
     * The launcher, then its way into the picker, as a person would go.
     */
    public static FreeSinglePhotoSelectorActivity startPicker() {
        Main_Activity home = Robolectric.buildActivity(Main_Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        home.findViewById(R.id.btnStart).performClick();
        // Robolectric records the intent instead of starting the activity, and the picker is built
        // from it.
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(FreeSinglePhotoSelectorActivity.class, next).setup().get();
    }

    public static MediaStoreStandIn mediaStore(File root) {
        MediaStoreStandIn provider = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        provider.root = root;
        return provider;
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            // Runs what is posted to the main thread; the sleep gives other threads time to post
            // their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static String texts(View view) {
        // Hidden subtrees add nothing.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        // Buttons and edit fields count as text views.
        if (view instanceof TextView)
            return "[" + ((TextView) view).getText() + "] ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
