/*
 * Sends GET requests expecting a JSON array or a JSON object and routes the outcome to a
 * ResponseListener. Both methods build a Volley request with a null body, give it the same timeout
 * policy and add it to the shared queue from VolleySingleton; parsed results go to onJsonArray or
 * onJsonObject, failures to onError.
 */
package unnamed;

import android.content.Context;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class Requests
{
    public static void fetchArray(Context context, final ResponseListener listener, String url)
    {
        Request<JSONArray> request = new JsonArrayRequest(
          Request.Method.GET,
          url,
          null,
          new Response.Listener() {
              @Override
              public void onResponse(Object response) {
                handleResponse((JSONArray) response);
              }

              // An exception thrown by the listener while handling the array is caught and passed
              // to ErrorLogger rather than propagating out of this callback.
              void handleResponse(JSONArray response) {
                try {
                  listener.onJsonArray(response);
                } catch (Exception e) {
                  ErrorLogger.log(e);
                }
              }
            },
          new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                // Errors reach the listener directly, outside the try/catch used for successes.
                listener.onError(error);
              }
            });

        // Timeout of 100000 ms with 0 retries: one attempt that may wait up to 100 seconds before
        // onError gets a timeout error; the backoff multiplier has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }

    public static void fetchObject(Context context, final ResponseListener listener, String url)
    {
        Request<JSONObject> request = new JsonObjectRequest(
          Request.Method.GET,
          url,
          null,
          new Response.Listener() {
              @Override
              public void onResponse(Object response) {
              handleResponse((JSONObject) response);
              }

              // Same as the array case: listener exceptions are logged, not rethrown.
              void handleResponse(JSONObject response) {
                try {
                  listener.onJsonObject(response);
                } catch (Exception e) {
                  ErrorLogger.log(e);
                }
              }
            },
          new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
              listener.onError(error);
              }
            });

        request.setRetryPolicy(new DefaultRetryPolicy(100000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }
}
