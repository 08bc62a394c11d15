package app.videocall.listeners;

import d.a.b.q;
import d.a.b.u;

/**
 * Shared stateless listener: a(u) ignores every error, so reuse INSTANCE.
 */
public final class NoOpErrorListener implements q.a_2 {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    private NoOpErrorListener() {
    }

    @Override
    public final void a(u error) {
    }
}
