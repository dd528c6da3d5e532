package com.galsania.writenameoncakephoto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

@SuppressLint("ResourceType")
public class TextEditDialog extends Dialog {

    Button confirmButton;
    EditText textInput;

    public TextSticker targetTextView;

    /**
     * Uses a translucent theme without a title bar, so the custom layout is drawn over the screen
     * behind it.
     */
    public TextEditDialog(Context context) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        initView();
        textInput.setText("Type Something...");

    }





    public void initView() {

        setContentView(R.layout.edit_text_dialog); //custom layout

        confirmButton=findViewById(R.id.setText_inStickerView);

        textInput=findViewById(R.id.textEdit_update);



        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling this before bindTextView has set a target throws a NullPointerException.
                targetTextView.setText(textInput.getText().toString().trim());
                dismiss();
                // Cleared after dismissing, so the next time the dialog opens on a new sticker it
                // shows an empty field rather than the last text or the placeholder.
                textInput.setText(null);

            }
        });

    }


    /**
     * Must be called before the confirm button is pressed, because the click handler writes into
     * this sticker.
     */
    public void bindTextView(TextSticker tv) {


        this.targetTextView = tv;
        // A sticker with a name opens with it; a new, empty one keeps the field as it is.
        if (!TextUtils.isEmpty(tv.getText()))
            textInput.setText(tv.getText());



    }






}
