package app.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import app.base.log.AppLog;

/**
 * Shows SDK dialogs one at a time: a new dialog replaces the one still showing.
 */
public class DialogManager {
    private static Dialog current;

    /**
     * Must be called on the UI thread. Nothing is shown when the dialog's activity is finishing.
     */
    public static synchronized void show(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Activity activity = findActivity(dialog.getContext());
        if (activity != null && activity.isFinishing()) {
            AppLog.warn("YSDK", "DialogManager activity is finishing");
            return;
        }
        try {
            if (current != null && current != dialog && current.isShowing()) {
                current.dismiss();
            }
            dialog.show();
            current = dialog;
        } catch (Exception e) {
            AppLog.error("YSDK", "DialogManager show fail " + e.getMessage());
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
