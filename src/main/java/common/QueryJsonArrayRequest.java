/*
 * Volley JSON array request that reuses QueryJsonObjectRequest.withParams, so its getParams() map
 * ends up in the URL.
 */
package common;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

/**
 * JSON array request whose getParams() are sent as the query string, like QueryJsonObjectRequest's.
 */
public class QueryJsonArrayRequest extends JsonArrayRequest {

    public QueryJsonArrayRequest(int method, String url, JSONArray jsonRequest,
                                 Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public String getUrl() {
        // getParams is passed as a method reference matching the Params interface, because it
        // throws the checked AuthFailureError.
        return QueryJsonObjectRequest.withParams(super.getUrl(), this::getParams);
    }
}
