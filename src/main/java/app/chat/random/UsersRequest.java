package app.chat.random;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleFindAct;

import d.a.b.q;

import java.util.HashMap;
import java.util.Map;

public class UsersRequest extends d.a.b.w.h_2 {
    public final PeopleFindAct activity;

    public UsersRequest(
        final PeopleFindAct a,
        final int method,
        final String url,
        final k.a.c_2 jsonRequest,
        final q.b_2 listener,
        final q.a_2 errorListener) {
        // jsonRequest is never forwarded; super always receives null.
        super(method, url, null, listener,
            errorListener);
        activity = a;
    }

    @Override
    public Map<String, String> e()
        throws d.a.b.a_2 {
        // A new map each call holding only uuid, taken from ChatApp.uniqueId at that moment.
        final Map<String, String> params =
            new HashMap<String, String>();
        params.put("uuid",
            ChatApp.uniqueId);
        return params;
    }

}
