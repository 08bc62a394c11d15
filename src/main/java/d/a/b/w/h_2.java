package d.a.b.w;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * JSON object request whose e() holds its parameters; they go on the wire as the query string of
 * the request's URL (the code always asks for GET with no body).
 */
public class h_2 extends JsonObjectRequest {

    public h_2(int method, String url, JSONObject jsonRequest,
               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /** The request's parameters; none by default. */
    public Map<String, String> e() throws AuthFailureError {
        return Collections.emptyMap();
    }

    @Override
    public String getUrl() {
        return withParams(super.getUrl(), this::e);
    }

    interface Params {
        Map<String, String> get() throws AuthFailureError;
    }

    static String withParams(String url, Params params) {
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.get().entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString();
        } catch (AuthFailureError e) {
            return url;
        }
    }
}
