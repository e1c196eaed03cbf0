/*
 * Builds the about box as an AlertDialog titled with the app name and showing the about text. Its
 * OK button has a null listener, so the button only closes the dialog.
 */
package com.talnoza.android.app.smsvote.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.talnoza.android.app.smsvote.R;

/**
 * AboutDialogFragment : Tells what the app does
 */
public class AboutDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.app_about)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
