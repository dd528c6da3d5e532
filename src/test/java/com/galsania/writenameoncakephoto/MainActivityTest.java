/*
 * Builds the home activity through its full lifecycle under Robolectric. Checks that it runs under
 * NameOnCakeApplication, registers itself in mainActivity, and starts the photo picker from its
 * start button.
 */
package com.galsania.writenameoncakephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galsania.writenameoncakephoto.gallery.FreeSinglePhotoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsUnderTheApplicationAndOpensThePicker() {
        Main_Activity home = Robolectric.buildActivity(Main_Activity.class).setup().get();
        assertTrue(home.getApplication() instanceof NameOnCakeApplication);
        assertEquals(home, NameOnCakeApplication.mainActivity);

        // Robolectric records the started intent instead of launching it, so the next started
        // activity shows where the click leads.
        home.findViewById(R.id.btnStart).performClick();
        assertEquals(FreeSinglePhotoSelectorActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
