package com.ixtefen.lr.etc.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.ixtefen.lr.etc.R;

/**
 * Loading dialog: a spinner with a short "loading" text instead of the default progress layout.
 * Touching outside does not close it; callers dismiss it when their work ends.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the content the ProgressDialog has just installed.
        setContentView(R.layout.custom_progress_dialog);
        // Only outside touches are ignored. The back key can still cancel it unless the caller
        // turns cancelable off.
        setCanceledOnTouchOutside(false);
    }
}
