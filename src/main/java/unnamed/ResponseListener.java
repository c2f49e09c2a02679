/*
 * Receives a JSON request's outcome: a parsed object, a parsed array, or a Volley error.
 */
package unnamed;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ResponseListener
{
    void onJsonObject(JSONObject response);
    void onError(VolleyError error);

    void onJsonArray(JSONArray response);
}
