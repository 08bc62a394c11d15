/*
 * Dialog click listener that only dismisses the dialog. No permission request follows, and
 * StartScreen stays as it was.
 */
package app.shared.core.base.common.listeners;

import android.content.DialogInterface;

import com.elrevan.livevideocall.strangerchat.videocall.main_activities.StartScreen;

/**
 * "Cancel" of StartScreen's permission dialog: closes the dialog and leaves the user on StartScreen.
 */
public class CancelButtonListener implements DialogInterface.OnClickListener {
    public final StartScreen startScreen;

    public CancelButtonListener(StartScreen startScreen) {
        this.startScreen = startScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
