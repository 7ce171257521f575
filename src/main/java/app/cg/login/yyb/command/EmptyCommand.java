/*
 * Singleton command that only logs, returned wherever no real command applies.
 */
package app.cg.login.yyb.command;

import android.text.TextUtils;

import app.base.log.AppLog;

public class EmptyCommand extends BaseCommand {

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private final static EmptyCommand INSTANCE = new EmptyCommand();

    private EmptyCommand() {
        super(null);
    }

    public static Command getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute() {
        if (!TextUtils.isEmpty(data)) {
            AppLog.error("YSDK_CG_LOGIN", "clientCommand= " + data);
        } else {
            AppLog.error("YSDK_CG_LOGIN", "default command : empty data");
        }
    }
}
