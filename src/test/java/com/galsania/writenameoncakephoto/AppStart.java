package com.galsania.writenameoncakephoto;

import android.widget.ListView;

import com.galsania.writenameoncakephoto.gallery.FreeSinglePhotoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Starts the app as Android would (the launcher activity under the application class), with the
 * media-store stand-in serving the photos under stubs/photos (or -Dphotos=DIR), and prints what the
 * home screen and the photo picker show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Registered before the app starts, so the picker's scan reads this folder.
        Robo.mediaStore(new File(System.getProperty("photos", Robo.PHOTOS.getPath())));
        FreeSinglePhotoSelectorActivity picker = Robo.startPicker();
        // The home screen is read through the static field the launcher set.
        System.out.println("Home screen: " + Robo.texts(NameOnCakeApplication.mainActivity.getWindow().getDecorView()));
        final ListView albums = picker.findViewById(R.id.listView1);
        // Waits for either outcome of the scan: albums in the list, or a toast.
        Robo.waitUntil(() -> albums.getChildCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        System.out.println("Photo picker: " + Robo.texts(picker.getWindow().getDecorView())
                + (ShadowToast.getTextOfLatestToast() != null ? "toast: " + ShadowToast.getTextOfLatestToast() : ""));
    }
}
