// Stand-in for WebRTC's org.webrtc.SessionDescription, with no media.
package org.webrtc;

import java.util.Locale;

/**
 * Its Type has no canonicalForm(), which WebRTC's gives as the lower-case name.
 */
public class SessionDescription {
    public enum Type {
        OFFER, PRANSWER, ANSWER, ROLLBACK;

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(Type.class, canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
