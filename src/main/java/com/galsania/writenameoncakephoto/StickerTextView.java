package com.galsania.writenameoncakephoto;

import android.content.Context;
import android.widget.TextView;

/**
 * The text view that a TextSticker holds and styles.
 */
public class StickerTextView extends TextView {

    /**
     * With only this constructor it is built in code, not inflated from layout XML.
     */
    public StickerTextView(Context context) {
        super(context);
    }
}
