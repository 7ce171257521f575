/*
 * Shows a debug dialog built from the payload. It does so only when the parsed info has a
 * non-empty key, DebugSwitchConfig reports that key as enabled, and a current activity exists;
 * otherwise execute does nothing. Parsing happens at construction, and the dialog is shown on the
 * activity's UI thread.
 */
package app.cg.login.yyb.command;

import android.app.Activity;
import android.text.TextUtils;

import app.base.data.DataUtil;
import app.base.ui.DialogManager;
import app.cg.debug.DebugSwitchConfig;
import app.cg.login.yyb.CgDebugInfo;
import app.cg.login.yyb.CgDebugViewDialog;

public class ShowCgDebugViewCommand extends BaseCommand {

    private CgDebugInfo debugInfo;

    public ShowCgDebugViewCommand(String data) {
        super(data);
        debugInfo = CgDebugInfo.parse(DataUtil.extractPayload(data));
    }

    @Override
    public void execute() {
        if (debugInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(debugInfo.getKey())) {
            return;
        }

        if (!DebugSwitchConfig.getConfig().isEnabled(debugInfo.getKey())) {
            return;
        }

        Activity activity = com.tencent.ysdk.shell.framework.YsdkShell.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        // activity is effectively final, which lets the anonymous Runnable capture it and show the
        // dialog on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.show(new CgDebugViewDialog(activity, debugInfo));
            }
        });
    }
}
