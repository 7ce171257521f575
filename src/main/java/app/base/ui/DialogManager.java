package app.base.ui;

import android.app.Dialog;

/**
 * Shows SDK dialogs one at a time: a new dialog replaces the one still showing.
 */
public class DialogManager {
    private static Dialog current;

    /**
     * Must be called on the UI thread.
     */
    public static synchronized void show(Dialog dialog) {
        if (current != null && current != dialog && current.isShowing()) {
            current.dismiss();
        }
        dialog.show();
        current = dialog;
    }
}
