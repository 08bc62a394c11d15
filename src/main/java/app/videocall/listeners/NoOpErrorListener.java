package app.videocall.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shared stateless listener: onErrorResponse(VolleyError) ignores every error, so reuse INSTANCE.
 */
public final class NoOpErrorListener implements Response.ErrorListener {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    private NoOpErrorListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
