package app.chat.random;

import android.app.AlertDialog;
import android.view.View;

import com.elrevan.livevideocall.strangerchat.videocall.R;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleFindAct;

import d.a.b.q;

public class UserSearchResponseListener implements
    q.b_2 {
    public final PeopleFindAct activity;

    public UserSearchResponseListener(
        final PeopleFindAct a) {
        activity = a;
    }

    @Override
    public void a(final Object o) {
        final k.a.c_2 response = (k.a.c_2) o;
        try {
            final k.a.a_2 jsonArray = response
                .getJSONArray(
                    "data");
            // When h() is 0 the title is shown and waitingForPeer is set; otherwise the uuid of
            // e(0) is used.
            if (jsonArray.h() == 0) {
                activity.titleView
                    .setVisibility(View.VISIBLE);
                activity.waitingForPeer = true;
            } else {
                final String uuid = jsonArray
                    .e(0)
                    .getString(
                        "uuid");
                // The match is ignored case-insensitively when it is this device's own id; the
                // dialog's OK then finishes the activity.
                if (!uuid
                    .equalsIgnoreCase(ChatApp.uniqueId)) {
                    activity.sendNewMessage(
                        uuid);
                } else {
                    new AlertDialog.Builder(activity, R.style.AlertDialog)
                        .setTitle("User not Found")
                        .setMessage("Right Now We didn't find any online user please try in sometime.")
                        .setPositiveButton("OK", new FinishOnClickListener(activity))
                        .show();
                }
            }
        } catch (final Exception e) {
            // Any parsing or UI failure is printed only; no state changes.
            e.printStackTrace();
        }
    }
}
