package sdk.shell.plugin.impl.common.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A YSDK server answer: the JSON object of the reply body.
 */
public class BaseResponse extends JSONObject {
    public BaseResponse(String json) throws JSONException {
        super(json);
    }
}
