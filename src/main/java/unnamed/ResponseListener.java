package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callers get the callback matching the fetch they used, plus onError.
 */
public interface ResponseListener
{
    void onJsonObject(JSONObject response);
    void onError(FetchError error);

    void onJsonArray(JSONArray response);
}
