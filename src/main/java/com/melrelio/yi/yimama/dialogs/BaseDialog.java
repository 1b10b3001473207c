package com.melrelio.yi.yimama.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melrelio.yi.yimama.R;

/**
 * Dialog showing a layout; the caller wires the layout's views in OnReturnView.
 */
public class BaseDialog {

    private final Dialog dialog;

    public BaseDialog(Context context, int layout, OnReturnView onReturnView) {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(layout, null);
        dialog.setContentView(view);
        onReturnView.returnView(view);
    }

    /** Shows the dialog; a touch outside closes it when touchDismiss is true. */
    public void show(boolean touchDismiss) {
        dialog.setCanceledOnTouchOutside(touchDismiss);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Opens the keyboard on the edit text; may be called from any thread. */
    public void showKeyboard(final EditText editText) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public interface OnReturnView {
        void returnView(View view);
    }
}
