/*
 * Moves a Volley request's getParams() map into the URL. getUrl() calls the shared static
 * withParams, which asks for the map and appends each entry through Uri.Builder;
 * QueryJsonArrayRequest uses the same helper.
 */
package common;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON object request whose getParams() go on the wire as the query string of the request's URL
 * (the code always asks for GET with no body).
 */
public class QueryJsonObjectRequest extends JsonObjectRequest {

    public QueryJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public String getUrl() {
        return withParams(super.getUrl(), this::getParams);
    }

    /**
     * Declared so that getParams, which throws AuthFailureError, can be passed as a method
     * reference.
     */
    interface Params {
        Map<String, String> get() throws AuthFailureError;
    }

    static String withParams(String url, Params params) {
        try {
            Map<String, String> entries = params.get();
            // Volley's default getParams() returns null, so a request that does not override it
            // keeps its URL unchanged.
            if (entries == null) {
                return url;
            }
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                // Keys and values are percent-encoded and added after any query already in the
                // URL; for example, a URL ending ?a=1 with {b: "x y"} ends ?a=1&b=x%20y. Entry
                // order follows the map's iteration order.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString();
        } catch (AuthFailureError e) {
            // If getParams fails, the URL is returned without params instead of failing here.
            return url;
        }
    }
}
