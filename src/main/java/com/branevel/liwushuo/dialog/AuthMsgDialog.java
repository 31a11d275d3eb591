/*
 * Builds a modal dialog from its own layout with a title, one action text and a close icon. The
 * constructor looks up the views once, and the setters afterwards only change their text or attach
 * click handlers. Neither listener is set to dismiss the dialog, so callers must do that
 * themselves.
 */
package com.branevel.liwushuo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevel.R;

public class AuthMsgDialog extends Dialog {
    private TextView tv,tv_submit;
    private ImageView iv_close;

    public AuthMsgDialog(Context context) {
        super(context, R.style.mdialog);
        // Only taps outside the window are ignored; the back key still cancels, since cancelable
        // is left at the Dialog default.
        setCanceledOnTouchOutside(false);
        // Inflated with a null parent, so setContentView supplies the layout params instead of the
        // XML root's parent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_auth, null);
        tv = view.findViewById(R.id.title);
        tv_submit = view.findViewById(R.id.tv_submit);
        iv_close = view.findViewById(R.id.iv_close);
        setContentView(view);
    }


    public void setTv(String s) {
        tv.setText(s);
    }
    /**
     * Writes to the same action text that setOnExitListener makes clickable.
     */
    public void setTime(String s) {
        tv_submit.setText(s);
    }


    /**
     * The action text view acts as the button here.
     */
    public void setOnExitListener(View.OnClickListener listener) {
        tv_submit.setOnClickListener(listener);
    }


    public void setOnCloseListener(View.OnClickListener listener) {
        iv_close.setOnClickListener(listener);
    }


}
