/*
 * Checks TextSticker's rules through the TextView that getMainView returns, along with
 * FontProvider's defaults and caching.
 */
package com.galsania.writenameoncakephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.galsania.writenameoncakephoto.bdaycard.FontProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextStickerRulesTest {

    /**
     * JUnit creates a new instance for each test method, so every test starts with a fresh
     * sticker.
     */
    TextSticker sticker = new TextSticker(RuntimeEnvironment.getApplication());
    TextView text = (TextView) sticker.getMainView();

    @Test
    public void underlineTogglesOnlyItsOwnFlag() {
        // A strike-through flag is added so the test can show that toggleUnderline leaves every
        // other flag untouched.
        int others = text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG;
        text.setPaintFlags(others);
        sticker.toggleUnderline();
        assertEquals(others | Paint.UNDERLINE_TEXT_FLAG, text.getPaintFlags());
        sticker.toggleUnderline();
        assertEquals(others, text.getPaintFlags());

        // Unlike toggleUnderline, these asserts show toggleUnderlineState setting the flags to
        // exactly UNDERLINE_TEXT_FLAG and then to 0, which drops the strike-through and the other
        // flags.
        sticker.toggleUnderlineState();
        assertEquals(Paint.UNDERLINE_TEXT_FLAG, text.getPaintFlags());
        sticker.toggleUnderlineState();
        assertEquals(0, text.getPaintFlags());
    }

    @Test
    public void shadowIsRecordedOnlyThroughSetShadowColorAndWidth() {
        // A new sticker's view starts with a black shadow.
        assertEquals(Color.BLACK, text.getShadowColor());
        sticker.setShadowColorAndWidth(Color.RED, 7);
        assertEquals(Color.RED, sticker.getShadowColor());
        assertEquals(7, sticker.getShadowWidth());
        // The width becomes the view's shadow radius, with no offset.
        assertEquals(7, text.getShadowRadius(), 0);
        assertEquals(0, text.getShadowDx(), 0);

        // applyShadow changes only the view; the colour and width recorded by
        // setShadowColorAndWidth stay as they were.
        sticker.applyShadow(3, 1, 1, Color.BLUE);
        assertEquals(Color.BLUE, text.getShadowColor());
        assertEquals(Color.RED, sticker.getShadowColor());
        assertEquals(7, sticker.getShadowWidth());
    }

    @Test
    public void textAndDefaultsOfANewSticker() {
        assertSame(text, sticker.getMainView());
        assertEquals(1, sticker.getChildCount());
        assertEquals("", sticker.getText());
        // The default size is 100 scaled units, so in pixels it is 100 times scaledDensity.
        assertEquals(100 * text.getResources().getDisplayMetrics().scaledDensity, sticker.getTextSize(), 0.1);
        sticker.setText("Anna");
        assertEquals("Anna", sticker.getText());
        assertSame(sticker, sticker.getCurrentTextView());
    }

    @Test
    public void fontProviderGivesTheDefaultForNoNameAndCachesEachFont() {
        FontProvider fonts = new FontProvider(RuntimeEnvironment.getApplication().getResources());
        // There are 25 font names. An empty or null name gives Typeface.DEFAULT, and asking for
        // the same name twice returns the same cached instance.
        assertEquals(25, fonts.getFontNames().size());
        assertSame(Typeface.DEFAULT, fonts.getTypeface(""));
        assertSame(Typeface.DEFAULT, fonts.getTypeface(null));
        Typeface first = fonts.getTypeface("Text1");
        assertSame(first, fonts.getTypeface("Text1"));
        assertNotSame(first, fonts.getTypeface("Text2"));
    }
}
