/*
 * Callback that reads configuration values from a JSON object and lets JSONException propagate to
 * the caller.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface ConfigReader
{
    void read(JSONObject configJsonObject) throws JSONException;
}
