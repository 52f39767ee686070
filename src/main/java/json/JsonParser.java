package json;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser {

    // One SSE data line as a JSON object; anything else throws.
    public static JSONObject parse(String line) throws JSONException {
        return new JSONObject(line);
    }
}
