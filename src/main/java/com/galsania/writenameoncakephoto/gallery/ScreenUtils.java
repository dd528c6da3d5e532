package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;

/**
 * Screen size in pixels, used to size the photo grid cells.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // In pixels, not dp, taken from the resources' current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
