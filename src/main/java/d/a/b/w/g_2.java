package d.a.b.w;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

import java.util.Collections;
import java.util.Map;

/**
 * JSON array request whose e() holds its parameters, sent as the query string like h_2's.
 */
public class g_2 extends JsonArrayRequest {

    public g_2(int method, String url, JSONArray jsonRequest,
               Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /** The request's parameters; none by default. */
    public Map<String, String> e() throws AuthFailureError {
        return Collections.emptyMap();
    }

    @Override
    public String getUrl() {
        return h_2.withParams(super.getUrl(), this::e);
    }
}
