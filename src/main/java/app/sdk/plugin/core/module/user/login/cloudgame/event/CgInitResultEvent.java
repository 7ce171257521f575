/*
 * Builds the game-to-cloud message that reports the cloud init as done: the Builder fills the two
 * version strings, and GameEvent.toMessage puts getData's object under "data" beside this event
 * type.
 */
package app.sdk.plugin.core.module.user.login.cloudgame.event;

import org.json.JSONObject;

/**
 * Tells the cloud that the YSDK side finished its cloud init, with the shell and plugin versions.
 */
public class CgInitResultEvent extends GameEvent {
    private static final String EVENT_TYPE = "YSDK_CG_INIT_RESULT";

    /**
     * Start as "", and the setters map null to "", so the data always carries both fields.
     */
    private String shellVersion = "";
    private String pluginVersion = "";

    @Override
    protected String getEventType() {
        return EVENT_TYPE;
    }

    @Override
    protected JSONObject getData() throws Exception {
        JSONObject data = new JSONObject();
        data.put("shellVersion", shellVersion);
        data.put("pluginVersion", pluginVersion);
        return data;
    }

    public static class Builder {
        /**
         * The builder holds one event and build returns that same instance, so setters called
         * after build still change it.
         */
        private final CgInitResultEvent event = new CgInitResultEvent();

        public Builder setShellVersion(String shellVersion) {
            event.shellVersion = shellVersion == null ? "" : shellVersion;
            return this;
        }

        public Builder setPluginVersion(String pluginVersion) {
            event.pluginVersion = pluginVersion == null ? "" : pluginVersion;
            return this;
        }

        public CgInitResultEvent build() {
            return event;
        }
    }
}
