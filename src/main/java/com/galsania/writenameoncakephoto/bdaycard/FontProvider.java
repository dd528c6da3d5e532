/*
 * Maps 25 keys, Text1 to Text25, to font files in the assets fonts folder and returns Typeface
 * objects for them. Each Typeface is created on its first request and then cached per key. The key
 * list comes from the map, so its order is HashMap iteration order, not Text1 to Text25.
 */
package com.galsania.writenameoncakephoto.bdaycard;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontProvider {

    private final Resources resources;
    /**
     * Keys are the names callers pass to getTypeface; values are file names relative to
     * assets/fonts.
     */
    private final Map<String, String> fontFileNames = new HashMap<String, String>();
    private final Map<String, Typeface> fontCache = new HashMap<String, Typeface>();
    private final List<String> fontNames;

    public FontProvider(Resources resources) {
        this.resources = resources;
        fontFileNames.put("Text1", "Age.otf");
        fontFileNames.put("Text2", "Cake Sans.otf");
        fontFileNames.put("Text3", "f10_brawls1.ttf");
        fontFileNames.put("Text4", "f12_mijas_ultra.ttf");
        fontFileNames.put("Text5", "f13_iciel bambola.ttf");
        fontFileNames.put("Text6", "f14_blooming_elegant_hand.ttf");
        fontFileNames.put("Text7", "f17_cucho.ttf");
        fontFileNames.put("Text8", "font9.TTF");
        fontFileNames.put("Text9", "font20.TTF");
        fontFileNames.put("Text10", "font28.otf");
        fontFileNames.put("Text11", "font29.otf");
        fontFileNames.put("Text12", "font35.TTF");
        fontFileNames.put("Text13", "iciel_alina.ttf");
        fontFileNames.put("Text14", "Kaufmann.otf");
        fontFileNames.put("Text15", "Kautiva.otf");
        fontFileNames.put("Text16", "Komika Axis.ttf");
        fontFileNames.put("Text17", "Metropolis 1920.otf");
        fontFileNames.put("Text18", "Monoton.ttf");
        fontFileNames.put("Text19", "Neo Retro Draw.ttf");
        fontFileNames.put("Text20", "Questa Grande.otf");
        fontFileNames.put("Text21", "Sandman Fill.otf");
        fontFileNames.put("Text22", "Theano Didot.ttf");
        fontFileNames.put("Text23", "Thunder Pants.otf");
        fontFileNames.put("Text24", "Vindence.otf");
        fontFileNames.put("Text25", "Yonder.otf");
        // Built once from the key set, so it holds exactly the 25 keys above in whatever order the
        // HashMap iterates.
        fontNames = new ArrayList<String>(fontFileNames.keySet());
    }

    public Typeface getTypeface(String name) {
        // A null or empty name gets the system default and is never cached.
        if (TextUtils.isEmpty(name)) {
            return Typeface.DEFAULT;
        } else {
            // A non-empty name is expected to be a key of fontFileNames; for example, Text3 loads
            // fonts/f10_brawls1.ttf on the first call, and later calls return the same object.
            if (fontCache.get(name) == null) {
                fontCache.put(name, Typeface.createFromAsset(resources.getAssets(), "fonts/" + fontFileNames.get(name)));
            }
            return fontCache.get(name);
        }
    }

    /**
     * Returns the internal list itself, not a copy, so changes made by a caller show up here.
     */
    public List<String> getFontNames() {
        return fontNames;
    }
}
