package app.chat.random;

import android.widget.ListView;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleChatAct;

/**
 * Runnable class to ensure that the list view is scrolled to its last item.
 */
public class ScrollToBottom implements Runnable {
    public final PeopleChatAct activity;

    public ScrollToBottom(final PeopleChatAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ListView listView = activity.chatListView;
        // Selects the last row: 10 rows select index 9; an empty list passes -1.
        listView.setSelection(
            listView.getCount() - 1);
    }
}
