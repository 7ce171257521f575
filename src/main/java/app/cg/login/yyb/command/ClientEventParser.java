/*
 * Turns a raw client JSON message with eventType, data and traceId into a Command through
 * ClientCommandFactory. Each non-empty traceId is kept in a static set for the life of the
 * process, and a later message with the same id gets EmptyCommand. Null input or malformed JSON
 * also gives EmptyCommand.
 */
package app.cg.login.yyb.command;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import app.base.log.AppLog;

public class ClientEventParser {

    /**
     * Gains one entry per distinct traceId, is never cleared, and is shared by all parser
     * instances.
     */
    private static final Set<String> executedTraceIds = new HashSet<>();

    public Command parseCommand(String clientCommand) {
        if (clientCommand == null) {
            return EmptyCommand.getInstance();
        }
        try {
            JSONObject jsonObject = new JSONObject(clientCommand);
            String eventType = jsonObject.optString("eventType");
            String data = jsonObject.optString("data");
            String traceId = jsonObject.optString("traceId");
            if (!TextUtils.isEmpty(traceId) && executedTraceIds.contains(traceId)) {
                AppLog.info("YSDK_CG_LOGIN", "this command is executed:" + traceId);
                return EmptyCommand.getInstance();
            }
            // The id is recorded before the command is built or run, so a message whose command
            // later fails still counts as handled. Messages without a traceId are never
            // deduplicated.
            if (!TextUtils.isEmpty(traceId)) {
                executedTraceIds.add(traceId);
                AppLog.info("YSDK_CG_LOGIN", "add this command:" + traceId);
            }
            return ClientCommandFactory.createCommand(eventType, data);
        } catch (Exception e) {
            AppLog.error("YSDK_CG_LOGIN", "parse client event fail." + e.getMessage());
            return EmptyCommand.getInstance();
        }
    }

}
