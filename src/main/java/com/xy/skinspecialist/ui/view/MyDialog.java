package com.xy.skinspecialist.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xy.skinspecialist.R;

/**
 * New-version dialog: shows the update notes and one update button, which calls the callback
 * with SELECT_UPDATE and closes the dialog.
 */
public class MyDialog extends Dialog {

    /**
     * The value dialogdo receives when the update button is pressed.
     */
    public static final int SELECT_UPDATE = 1;

    private final TextView mContent;
    private Dialogcallback dialogcallback;

    public interface Dialogcallback {
        void dialogdo(int select);
    }

    public MyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my);
        mContent = (TextView) findViewById(R.id.my_dialog_content);
        findViewById(R.id.my_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogcallback != null) {
                    dialogcallback.dialogdo(SELECT_UPDATE);
                }
                dismiss();
            }
        });
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }
}
