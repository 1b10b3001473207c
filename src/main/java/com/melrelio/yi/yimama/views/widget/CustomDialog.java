/*
 * Builder gathers a message and up to two labelled buttons, and create builds the whole view tree
 * in code: a white vertical panel with the centred message over a row of two equal-width buttons.
 * A null label hides its button, so a dialog can have one button. A button with a listener calls
 * it with the dialog and BUTTON_NEGATIVE for the left one or BUTTON_POSITIVE for the right one,
 * and then leaves closing to that listener; a button without one just dismisses.
 */
package com.melrelio.yi.yimama.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;

/**
 * A confirm dialog: a message over a left and a right button.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Setters return the builder for chaining; nothing is built until create, and each create call
     * makes a new dialog from the current values.
     */
    public static class Builder {
        private final Context context;
        private String message;
        private String leftText;
        private String rightText;
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setLeftButton(String text, DialogInterface.OnClickListener listener) {
            leftText = text;
            leftListener = listener;
            return this;
        }

        public Builder setRightButton(String text, DialogInterface.OnClickListener listener) {
            rightText = text;
            rightListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // All spacing scales from pad, 16dp in pixels: at density 3 pad is 48px, and the
            // minimum width set below is 768px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xFFFFFFFF);
            // Sixteen pads gives the panel a minimum width of 256dp.
            root.setMinimumWidth(pad * 16);
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(0xFF333333);
            text.setGravity(Gravity.CENTER);
            // The message gets twice as much padding above and below as at its sides.
            text.setPadding(pad, pad * 2, pad, pad * 2);
            root.addView(text);
            LinearLayout buttons = new LinearLayout(context);
            // Width 0 with weight 1 splits the row evenly between the two buttons; when one is
            // GONE the other takes the whole row.
            buttons.addView(button(dialog, leftText, leftListener, DialogInterface.BUTTON_NEGATIVE, pad),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(button(dialog, rightText, rightListener, DialogInterface.BUTTON_POSITIVE, pad),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private TextView button(final CustomDialog dialog, String label, final DialogInterface.OnClickListener listener,
                                final int which, int pad) {
            TextView button = new TextView(context);
            button.setText(label);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            // The button text colour comes from the app's title_bar colour resource.
            button.setTextColor(context.getResources().getColor(R.color.title_bar));
            button.setVisibility(label == null ? View.GONE : View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set the dialog is not dismissed here; the listener must
                    // call dismiss itself to close it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
