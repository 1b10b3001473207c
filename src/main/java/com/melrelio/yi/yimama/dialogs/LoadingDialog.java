/*
 * Shows a loading dialog styled by R.style.dialog with the dialog_loading layout, and applies a
 * stored flag that decides whether a touch outside the dialog cancels it.
 */
package com.melrelio.yi.yimama.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.melrelio.yi.yimama.R;

public class LoadingDialog extends Dialog{

    private Context context;
    private boolean isTouchDismiss = true;
    
	public LoadingDialog(Context context, boolean isShow) {
		super(context, R.style.dialog);
		this.context = context;
		this.isTouchDismiss = isShow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		this.setCanceledOnTouchOutside(this.isTouchDismiss);
	}
	
	/**
	 * Only updates the stored flag, which is read in onCreate, so a change made after the dialog
	 * was first created has no effect.
	 */
	public void setOnTouchOutside(boolean isShow) {
	    this.isTouchDismiss = isShow;
	}

}
