/*
 * Name text sticker built on StickerBase, whose on-screen view is a StickerTextView created lazily
 * by getMainView with white, centred, 100-size text and a black glow. Most setters and getters
 * forward to that view behind a null check and a catch that prints the error. Getters return null
 * or 0 until the view exists. applyShadow, setBitmapTexture, clearShader and toggleUnderline have
 * no null check, so they need getMainView to have run first.
 */
package com.galsania.writenameoncakephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class TextSticker extends StickerBase {
    // no initializer: the base constructor may already have created the view
    private StickerTextView textView;
    /**
     * Last values passed to setShadowColorAndWidth. applyShadow and the default glow set in
     * getMainView do not update them.
     */
    int shadowColor;
    int shadowWidth;


    public TextSticker(Context context) {
        super(context);





    }

    public void applyShadow(float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {


        // Unlike the other setters, this call has no null guard.
        textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);


    }


    public void setShadowColorAndWidth(int shadowColor, int shadowWidth) {


        if (textView!=null) {
            try {


                this.shadowColor = shadowColor;
                this.shadowWidth = shadowWidth;


                // The width is used as the blur radius with zero offsets, so the shadow is an even
                // glow on every side.
                textView.setShadowLayer(shadowWidth, 0, 0, shadowColor);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }




    public void setBitmapTexture(Bitmap b) {

        // REPEAT in both directions tiles the bitmap across the glyphs, so text of any size is
        // fully filled.
        BitmapShader shader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);


        textView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // The shader replaces the text colour until clearShader removes it.
        textView.getPaint().setShader(shader);


    }



    public void setTypefaceStyle(Typeface font,int type) {

        if (textView!=null) {
            try {
                // The style argument takes Typeface constants such as Typeface.BOLD, applied on
                // top of the given font.
                textView.setTypeface(font,type);



            } catch (Exception e) {
                e.printStackTrace();

            }

        }


    }





    @Override
    protected void setInEdit(boolean inEdit) {

        super.setInEdit(inEdit);



    }

    public void clearShader() {
        // Text draws in its text colour again. The software layer type set by setBitmapTexture
        // stays in place.
        textView.getPaint().setShader(null);



    }


    public void toggleUnderline() {
        // XOR flips only the underline bit. For example, flags 1 (anti-alias) become 9 and then 1
        // again, with other flags kept.
        textView.setPaintFlags(textView.getPaintFlags()^Paint.UNDERLINE_TEXT_FLAG);


    }


    /**
     * Compares against the whole flag set, with UNDERLINE_TEXT_FLAG meaning underline alone. Any other
     * combination, underline included, is replaced by underline only, and all other flags are lost.
     */
    public void toggleUnderlineState() {
        if (textView==null)
            return;
        int i=textView.getPaintFlags();
        if (i==Paint.UNDERLINE_TEXT_FLAG) {
            try {

                textView.setPaintFlags(0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            try {
                textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }






    @Override
    public TextSticker getCurrentTextView() {

        // The sticker is its own text view for callers of the base type.
        return this;
    }

    public Typeface getFontType() {
        if (textView!=null)
        {
            try {
                return  textView.getTypeface();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;


    }

    @Override
    public View getMainView() {
        // The first call builds and configures the view, and later calls return that same
        // instance.
        if (textView!=null) {

            return textView;

        }

        else {

            textView = new StickerTextView(getContext());
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            // The single-argument setTextSize uses sp units.
            textView.setTextSize(100);
            textView.setShadowLayer(10,0,0,Color.BLACK);
            textView.setMaxLines(10);

            // The view fills the sticker's frame, and the text is centred inside it.
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

            params.gravity= Gravity.CENTER;

            textView.setLayoutParams(params);

            return textView;
        }

    }

    public int getShadowColor() {
        if (textView!=null)
        {
            try {
                // Returns the cached field, not a value read from the view.
                return  shadowColor;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return 0;


    }

    public int getShadowWidth() {
        if (textView!=null)
        {
            try {
                return shadowWidth;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return 0;
    }

    public String getText() {
        if (textView!=null) {

            try {
                return textView.getText().toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // TextEditDialog treats this null like empty text, through TextUtils.isEmpty.
        return null;
    }

    public float getTextSize() {
        if (textView!=null) {

            try {
                // The result is in pixels, while setTextSize takes sp.
                return textView.getTextSize();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public void setText(String text) {




        if (textView!=null) {
            try {
                // Without a view, the text is dropped silently.
                textView.setText(text);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void setTextColor(int color) {

        if (textView!=null) {
            try {
                textView.setTextColor(color);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }





    public void setTextSize(float size) {

        if (textView!=null) {
            try {
                textView.setTextSize(size);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }






    public void setTextGravity(int gravity) {

        if (textView!=null) {
            try {
                // Replaces the CENTER_HORIZONTAL gravity set in getMainView.
                textView.setGravity(gravity);



            } catch (Exception e) {
                e.printStackTrace();
            }

        }





    }



}
