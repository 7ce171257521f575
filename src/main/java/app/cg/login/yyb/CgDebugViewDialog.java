/*
 * Builds a dialog from a parsed debug payload: the key becomes the title and the info sits in a
 * selectable TextView inside a ScrollView, so long info can be scrolled and copied.
 */
package app.cg.login.yyb;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows a debug payload's info, titled with its key.
 */
public class CgDebugViewDialog extends Dialog {

    public CgDebugViewDialog(Activity activity, CgDebugInfo debugInfo) {
        super(activity);
        setTitle(debugInfo.getKey());
        TextView text = new TextView(activity);
        text.setTextIsSelectable(true);
        text.setText(debugInfo.getInfo());
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(text);
        setContentView(scroll);
        setCanceledOnTouchOutside(true);
    }
}
