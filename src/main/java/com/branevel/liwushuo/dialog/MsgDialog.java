/*
 * Builds a modal message dialog from its own layout, looking up the title, action text and cancel
 * button once in the constructor. Callers then change texts and attach click handlers through the
 * setters before showing it.
 */
package com.branevel.liwushuo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branevel.R;

/**
 * Title, one action text and a cancel button. Nothing here dismisses the dialog, so the
 * listeners given to setOnExitListener and setOnCancelListener must do it.
 */
public class MsgDialog extends Dialog {
    private TextView tv,tv_submit;
    private Button button_cancel,button_exit;

    public MsgDialog(Context context) {
        super(context, R.style.mdialog);
        // Outside taps do nothing, but the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mdialoglayout, null);

        tv = view.findViewById(R.id.title);
        tv_submit = view.findViewById(R.id.tv_submit);
        button_cancel = view.findViewById(R.id.btn_cancel);


        setContentView(view);
    }


    public void setTv(String s) {
        tv.setText(s);
    }
    /**
     * Sets the label of the clickable action text, not a separate time view.
     */
    public void setTime(String s) {
        tv_submit.setText(s);
    }


    /**
     * Takes a View.OnClickListener, so it overloads rather than overrides
     * Dialog.setOnCancelListener; a back-key cancel does not reach this listener.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        button_cancel.setOnClickListener(listener);
    }

    public void setOnExitListener(View.OnClickListener listener) {
        tv_submit.setOnClickListener(listener);
    }



}
