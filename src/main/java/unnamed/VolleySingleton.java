/*
 * Lazily creates one Volley RequestQueue for the process and hands it out; getInstance is
 * synchronized so concurrent first calls build only one.
 */
package unnamed;

import android.content.Context;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton
{
    private static VolleySingleton instance;
    private RequestQueue requestQueue;

    private VolleySingleton(Context context)
    {
        // Built from the application context, so only the first caller's context is used and later
        // contexts are ignored.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleySingleton getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
