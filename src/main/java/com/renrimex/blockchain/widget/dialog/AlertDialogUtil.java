/*
 * Builds and shows a confirmation dialog with a positive and a negative button in one call.
 */
package com.renrimex.blockchain.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AlertDialogUtil {
    /** Shows a confirmation dialog with a positive and a negative button. */
    public static AlertDialog CreateDialog(Activity activity, String title, String message, String positive,
                                           String negative, DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // show() creates and displays the dialog, so the caller gets it already on screen; with
        // cancelable false, back and outside taps do not close it, and only the buttons do.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .setCancelable(cancelable)
                .show();
    }
}
