/*
 * Shows a two-choice dialog whose title, two text-view buttons and their click handlers are all
 * set by the caller after construction. Outside-touch behaviour is left to the mdialog style and
 * platform default, since the constructor does not change it.
 */
package com.branevel.liwushuo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.branevel.R;

public class WithdrawDialog extends Dialog {
    private TextView tv;
    private TextView button_cancel,button_exit;

    public WithdrawDialog(Context context) {
        super(context, R.style.mdialog);
        // Inflated without a parent; setContentView then attaches the view to the dialog window.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_tixian, null);

        tv = view.findViewById(R.id.title);
        button_cancel = view.findViewById(R.id.btn_cancel);
        button_exit = view.findViewById(R.id.btn_exit);


        setContentView(view);
    }


    public void setTv(String s) {
        tv.setText(s);
    }
    /**
     * Changes only the label; the click handler is set separately through setOnCancelListener.
     */
    public void setCancelTv(String s) {
        button_cancel.setText(s);
    }
    public void setExitTv(String s) {
        button_exit.setText(s);
    }


    /**
     * An overload taking a View.OnClickListener, separate from Dialog.setOnCancelListener, so
     * back-key cancels do not call it.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        button_cancel.setOnClickListener(listener);
    }

    /**
     * Clicks on the second button go only to this listener; the dialog stays open unless the
     * listener dismisses it.
     */
    public void setOnExitListener(View.OnClickListener listener) {
        button_exit.setOnClickListener(listener);
    }



}
