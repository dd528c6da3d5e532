/*
 * Photo editor. onCreate decodes the first uri of the "uris" extra into the static photoBitmap and
 * shows it. Each new sticker is added centred to photoFrame and selected, which makes it the
 * static currentSticker that StickerBase also reads and writes. The style handlers act only when
 * currentSticker has a text view; each advances its own index, wrapping with modulo, and applies
 * the next value. onSticker returns through onActivityResult with a picture sticker, and onSave
 * renders the frame to a JPEG and opens the share screen with its path.
 */
package com.galsania.writenameoncakephoto.bdaycake;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galsania.writenameoncakephoto.R;
import com.galsania.writenameoncakephoto.StickerBase;
import com.galsania.writenameoncakephoto.TextEditDialog;
import com.galsania.writenameoncakephoto.TextSticker;
import com.galsania.writenameoncakephoto.bdaycard.Birthday_Sticker_Activity;
import com.galsania.writenameoncakephoto.bdaycard.FontProvider;
import com.galsania.writenameoncakephoto.gallery.FreeSinglePhotoSelectorActivityBack;
import com.galsania.writenameoncakephoto.mycreation.Activity_MyApp_DeleteSha;
import com.galsania.writenameoncakephoto.mycreation.SelectedSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The editor: shows the chosen photo with its stickers over it; each button of the row does one
 * job, and the style buttons step through their values on the current text sticker.
 */
public class Birthday_Cake_Activity extends AppCompatActivity {

    /**
     * The request code that onActivityResult checks before it adds a picture sticker.
     */
    static final int STICKER_REQUEST = 1;
    /**
     * The indices into these arrays start at 0 and are advanced before use, so the first tap gives
     * index 1: RED here, RED shadow, RIGHT alignment and size 120. The indices belong to the
     * activity, not to a sticker, so a new text sticker continues the cycle where the last one
     * stopped.
     */
    static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK};
    static final int[] SHADOW_COLORS = {Color.BLACK, Color.RED, Color.BLUE, Color.TRANSPARENT};
    static final int[] ALIGNMENTS = {Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.LEFT};
    static final float[] SIZES = {100, 120, 40, 60, 80};

    public static Bitmap photoBitmap;
    public static ImageView photoImageView;
    public static StickerBase currentSticker;

    FrameLayout photoFrame;
    TextEditDialog textEditDialog;
    FontProvider fontProvider;
    int font, color, shadow, alignment, size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_cake);
        photoFrame = findViewById(R.id.photoFrame);
        photoImageView = findViewById(R.id.photoImageView);
        // Cleared so that no sticker left from an earlier editor instance is styled or taken out
        // of edit here.
        currentSticker = null;
        textEditDialog = new TextEditDialog(this);
        fontProvider = new FontProvider(getResources());
        try {
            // Only the first uri of the list is read. If reading fails, photoBitmap keeps whatever
            // value it held before.
            photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                    Uri.parse(getIntent().getStringArrayListExtra("uris").get(0)));
            photoImageView.setImageBitmap(photoBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addSticker(StickerBase sticker) {
        // The sticker is centred with wrap-content size; select then takes the previous sticker
        // out of edit and makes this one current.
        photoFrame.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        sticker.select();
    }

    private TextSticker currentText() {
        // Null when nothing is selected or when the current sticker is a picture, because
        // StickerBase.getCurrentTextView returns null unless a subclass overrides it.
        return currentSticker == null ? null : currentSticker.getCurrentTextView();
    }

    public void onText(View v) {
        TextSticker text = currentText();
        // A new text sticker is created only when no text sticker is current, so repeated taps
        // edit the same one. The sticker is added before the dialog opens, so dismissing the
        // dialog still leaves it in place.
        if (text == null) {
            text = new TextSticker(this);
            addSticker(text);
        }
        textEditDialog.bindTextView(text);
        textEditDialog.show();
    }

    public void onFont(View v) {
        if (currentText() != null) {
            // Wraps around the font count; the first tap picks the second font name.
            font = (font + 1) % fontProvider.getFontNames().size();
            currentText().setTypefaceStyle(fontProvider.getTypeface(fontProvider.getFontNames().get(font)), Typeface.NORMAL);
        }
    }

    public void onColor(View v) {
        if (currentText() != null) {
            color = (color + 1) % COLORS.length;
            currentText().setTextColor(COLORS[color]);
        }
    }

    public void onShadow(View v) {
        if (currentText() != null) {
            shadow = (shadow + 1) % SHADOW_COLORS.length;
            // The shadow width is always 10; only the colour cycles.
            currentText().setShadowColorAndWidth(SHADOW_COLORS[shadow], 10);
        }
    }

    public void onTexture(View v) {
        if (currentText() != null) {
            // The text view's paint shader acts as the on/off state: when a shader is present it
            // is cleared, otherwise the cake drawable is decoded again and applied as the texture.
            if (((TextView) currentText().getMainView()).getPaint().getShader() != null) {
                currentText().clearShader();
            } else {
                currentText().setBitmapTexture(BitmapFactory.decodeResource(getResources(), R.drawable.cake));
            }
        }
    }

    public void onUnderline(View v) {
        if (currentText() != null) {
            currentText().toggleUnderline();
        }
    }

    public void onAlign(View v) {
        if (currentText() != null) {
            alignment = (alignment + 1) % ALIGNMENTS.length;
            currentText().setTextGravity(ALIGNMENTS[alignment]);
        }
    }

    public void onSize(View v) {
        if (currentText() != null) {
            size = (size + 1) % SIZES.length;
            // EditorTest measures the result as the value times scaledDensity, so these values are
            // scaled units, not pixels.
            currentText().setTextSize(SIZES[size]);
        }
    }

    public void onSticker(View v) {
        startActivityForResult(new Intent(this, Birthday_Sticker_Activity.class), STICKER_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code adds nothing.
        if (requestCode == STICKER_REQUEST && resultCode == RESULT_OK) {
            final ImageView image = new ImageView(this);
            try {
                // SelectedSticker.sticker is the file name the sticker screen set under
                // assets/stickers. If the asset cannot be opened, the method returns without
                // adding a sticker.
                image.setImageBitmap(BitmapFactory.decodeStream(getAssets().open("stickers/" + SelectedSticker.sticker)));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // StickerBase's constructor calls getMainView, so the view has to come from the
            // captured local; a field declared in this subclass would still be null at that point.
            addSticker(new StickerBase(this) {
                @Override
                public View getMainView() {
                    return image;
                }
            });
        }
    }

    public void onPhoto(View v) {
        // FreeSinglePhotoSelectorActivityBack puts its chosen photo into the static photoBitmap
        // and photoImageView and then finishes, as EditorTest checks.
        startActivity(new Intent(this, FreeSinglePhotoSelectorActivityBack.class));
    }

    /**
     * Draws the photo frame with its stickers, none of them in edit, into a JPEG under the app's
     * files, which the FileProvider serves to the share screen.
     */
    public void onSave(View v) {
        // Removes the yellow frame before drawing so that it is not saved into the picture;
        // currentSticker keeps its value.
        StickerBase.leaveEdit();
        // createBitmap throws if the frame has zero width or height, so the frame must already be
        // laid out.
        Bitmap result = Bitmap.createBitmap(photoFrame.getWidth(), photoFrame.getHeight(), Bitmap.Config.ARGB_8888);
        photoFrame.draw(new Canvas(result));
        // A millisecond timestamp names the file, so each save normally gets a new file.
        File file = new File(getFilesDir(), "cake_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality is 90. If writing fails, the share screen is not opened.
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        startActivity(new Intent(this, Activity_MyApp_DeleteSha.class).putExtra("ImagePath", file.getAbsolutePath()));
    }
}
