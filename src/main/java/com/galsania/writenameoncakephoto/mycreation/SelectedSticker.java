package com.galsania.writenameoncakephoto.mycreation;

import com.galsania.writenameoncakephoto.gallery.BucketGroups;

/**
 * Values handed between screens: the sticker file chosen on the sticker screen, and the albums of
 * the last media scan.
 */
public class SelectedSticker {

    /**
     * File name under assets/stickers, set when a sticker is tapped.
     */
    public static String sticker;

    /**
     * Set by MediaScanner when a scan found at least one photo.
     */
    public static BucketGroups bucketGroups;
}
