package app.sdk.plugin.core.module.user.login.cloudgame.event;

import org.json.JSONObject;

/**
 * An event the game sends to the cloud, as {"eventType":..., "data":{...}}.
 */
public abstract class GameEvent {

    protected abstract String getEventType();

    protected abstract JSONObject getData() throws Exception;

    public String toMessage() {
        JSONObject message = new JSONObject();
        try {
            message.put("eventType", getEventType());
            message.put("data", getData());
        } catch (Exception e) {
            // org.json only throws on non-finite numbers, which no event carries.
        }
        return message.toString();
    }
}
