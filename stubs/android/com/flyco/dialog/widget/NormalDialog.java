package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for FlycoDialog's NormalDialog (the library is on no registry): a plain dialog; the app
 * only makes it, asks whether it shows and dismisses it.
 */
public class NormalDialog extends Dialog {
    public NormalDialog(Context context) {
        super(context);
    }
}
