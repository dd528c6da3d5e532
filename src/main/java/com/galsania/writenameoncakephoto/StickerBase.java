package com.galsania.writenameoncakephoto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galsania.writenameoncakephoto.bdaycake.Birthday_Cake_Activity;

/**
 * A sticker over the photo: holds the view from getMainView, follows a drag, and on touch goes into
 * edit and becomes the editor's current sticker.
 */
public abstract class StickerBase extends FrameLayout {

    private final GradientDrawable editFrame = new GradientDrawable();
    private float lastX, lastY;

    public StickerBase(Context context) {
        super(context);
        editFrame.setStroke(3, Color.YELLOW);
        // getMainView runs within this constructor, before a subclass's own fields are set, so it
        // may only return something that exists already.
        addView(getMainView());
    }

    public abstract View getMainView();

    /**
     * A picture sticker has no text view, so the text controls leave it alone.
     */
    public TextSticker getCurrentTextView() {
        return null;
    }

    /**
     * A sticker in edit shows a frame around it.
     */
    protected void setInEdit(boolean inEdit) {
        setBackground(inEdit ? editFrame : null);
    }

    /**
     * Takes the editor's current sticker, if any, out of edit; it stays the current one.
     */
    public static void leaveEdit() {
        if (Birthday_Cake_Activity.currentSticker != null) {
            Birthday_Cake_Activity.currentSticker.setInEdit(false);
        }
    }

    /**
     * Takes the editor's current sticker out of edit and puts this one in its place.
     */
    public void select() {
        leaveEdit();
        Birthday_Cake_Activity.currentSticker = this;
        setInEdit(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            select();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates don't shift as the sticker moves, so a press at 10 and a move
            // to 40 add 30.
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        // Recorded on every event, the press included, so each move is measured from the previous
        // point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Claiming every event keeps the moves of this gesture coming here.
        return true;
    }
}
