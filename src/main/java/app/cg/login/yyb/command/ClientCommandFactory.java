/*
 * Maps a client event name to a Command. An empty name, or a name with no handler, gives the
 * shared EmptyCommand, so the result is never null.
 */
package app.cg.login.yyb.command;

import android.text.TextUtils;

import app.base.log.AppLog;

public class ClientCommandFactory {

    public static Command createCommand(String event, String data) {
        Command command;
        if (TextUtils.isEmpty(event)) {
            command = EmptyCommand.getInstance();
            AppLog.info("YSDK_CG_LOGIN", "createCGClientCommand empty event");
        } else {
            AppLog.info("YSDK_CG_LOGIN", "createCGClientCommand event= " + event);
            // Names map to numbers first and numbers to constructors second; unknown names keep
            // -1. PLATFORM_REMOTE_EVENT maps to 3, which no branch handles, so it also gets
            // EmptyCommand.
            int cmd = -1;
            // The isEmpty check above rules out null, which a switch on a string would reject with
            // NullPointerException.
            switch (event) {
                case "AUTH_LOGIN_CANCEL_FAIL":
                    cmd = 1;
                    break;
                case "SHOW_CG_DEBUG_VIEW":
                    cmd = 0;
                    break;
                case "PLATFORM_REMOTE_EVENT":
                    cmd = 3;
                    break;
                case "CG_INIT_YSDK_EVENT":
                    cmd = 2;
                    break;
            }
            if (cmd == 0) {
                command = new ShowCgDebugViewCommand(data);
            } else if (cmd == 1) {
                command = new AuthLoginCancelOrFailCommand(data);
            } else if (cmd == 2) {
                command = new CGInitCommand(data);
            } else {
                command = EmptyCommand.getInstance();
            }
        }
        return command;
    }
}
