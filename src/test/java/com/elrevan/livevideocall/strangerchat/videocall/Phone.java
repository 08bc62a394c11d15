/*
 * Drives one app instance under Robolectric as a phone and its user would. Phone keeps its own
 * stack of ActivityControllers and a list of started services. Every user action (tap, type, tick,
 * row, pick, press, rate, back) ends in idle, which advances the main looper in 20 ms slices and
 * calls settle after each slice. settle turns what the app asked for (started services, started
 * activities, finishing activities, permission requests) into the matching lifecycle calls until
 * nothing changes. Lookups by id name check a showing dialog first, then the top activity, and
 * every failure message includes describe().
 */
package com.elrevan.livevideocall.strangerchat.videocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the phone and its user for one app instance under Robolectric: starts the manifest's
 * launcher activity, keeps the activity stack and started services going as Android would, lets
 * time pass so network answers arrive, answers permission requests as a user tapping Allow (or
 * Deny) would, and
 * performs the user's taps, typing and Back.
 */
public class Phone {
    /**
     * Robolectric's application; resource ids are resolved by name against its package.
     */
    public final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Ordered bottom to top; only the last controller is resumed.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * One instance per service class, reused for later starts.
     */
    public final List<Service> services = new ArrayList<>();
    /** Intents for other apps (share chooser, browser, store), which the phone leaves unopened. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Static, so it outlives a single Phone: the second start in one JVM must reattach
     * ProcessLifecycleOwner instead of setting up the provider again.
     */
    static boolean lifecycleStarted;
    public boolean allowPermissions = true;
    /**
     * The permission request answered last, compared by identity so that each request is answered
     * only once.
     */
    Object answered;

    /** Starts the manifest's launcher activity, as the home screen does. */
    public Phone start() throws Exception {
        // androidx.startup's provider starts ProcessLifecycleOwner once a JVM; a later app start in
        // the same JVM (a new process on a phone) attaches it to the new application.
        if (lifecycleStarted) new ProcessLifecycleInitializer().create(app);
        else Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        lifecycleStarted = true;
        // Uses whatever activity the manifest marks as the launcher, so tests follow the real
        // entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        idle(100);
        return this;
    }

    @SuppressWarnings("unchecked")
    void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Follows Android's order: the old top pauses, setup() creates, starts and resumes the new
        // one, and then the old one stops.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent);
        stack.add(next);
        next.setup();
        if (stack.size() > 1) stack.get(stack.size() - 2).stop();
    }

    public Activity top() {
        // Null while the stack is empty, for example after the last screen has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs what Android would do next: started activities and services, finished activities. */
    void settle() throws Exception {
        // Repeats until a whole pass changes nothing, because one step can cause another, such as
        // an activity that finishes and starts another.
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent service;
            // Drains every queued service start before looking at activities.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
            }
            // Handles one activity per pass, so each opens on the stack the previous one left.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // Intents with a component are this app's screens; all others, except
                // Robolectric's permission request, are kept in outside and never opened.
                if (next.getComponent() != null) open(next);
                else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) outside.add(next);
                changed = true;
            }
            // Walks from the top down, so removing index i leaves the lower indexes valid.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    // Only the top is still resumed and needs a pause; the others are already
                    // stopped.
                    if (wasTop) c.pause();
                    c.stop().destroy();
                    stack.remove(i);
                    // The screen uncovered by a finishing top comes back through restart and
                    // resume.
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    changed = true;
                }
            }
            Object request = top() == null ? null : shadowOf(top()).getLastRequestedPermission();
            // A new request is a different object from answered, so an old request is never
            // answered twice.
            if (request != null && request != answered) {
                Activity act = top();
                answered = request;
                String[] asked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
                int code = shadowOf(act).getLastRequestedPermission().requestCode;
                int[] results = new int[asked.length];
                for (int i = 0; i < asked.length; i++) {
                    // When allowed, the grant is recorded on the app, so later permission checks
                    // see it.
                    if (allowPermissions) shadowOf(app).grantPermissions(asked[i]);
                    results[i] = allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
                // Delivers the result straight to the activity, as the system dialog would.
                act.onRequestPermissionsResult(code, asked, results);
                changed = true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    void startService(Intent intent) throws Exception {
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        for (Service s : services) {
            // A running service gets another onStartCommand, with start id 2 every time; a new
            // service is created and started with id 1.
            if (s.getClass() == cls) {
                s.onStartCommand(intent, 0, 2);
                return;
            }
        }
        Service s = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
        services.add(s);
    }

    /** Lets ms of time pass on the phone, with real time for the network. */
    public void idle(long ms) throws Exception {
        // Even an ms of 0 runs one slice, because the loop checks its condition at the end.
        long end = System.currentTimeMillis() + ms;
        do {
            // Advances the looper clock 20 ms, then sleeps 20 ms of real time so network threads
            // can post their replies; idle(100), for example, runs about five slices.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            settle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // A final idle runs every task already due, so nothing posted in the last slice is left
        // waiting.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /** Lets time pass until the condition holds, failing after timeoutMs. */
    public void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // Checked before any idle, so a condition that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "\n" + describe());
            // Polls with 50 ms idles; the timeout counts wall-clock time, not looper time.
            idle(50);
        }
    }

    public Dialog dialog() {
        // Only the latest dialog counts, and only while it is showing; an older dialog behind it
        // is not seen.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The view with this id name in the shown dialog, else in the top activity. */
    public View view(String idName) {
        // getIdentifier gives 0 for an unknown name, so no view is found and the lookup fails with
        // the description.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = null;
        if (dialog() != null) v = dialog().getWindow().getDecorView().findViewById(id);
        if (v == null && top() != null) v = top().findViewById(id);
        if (v == null) throw new AssertionError("no view " + idName + "\n" + describe());
        return v;
    }

    public void tap(String idName) throws Exception {
        View v = view(idName);
        if (!v.performClick()) v.callOnClick();
        // The 50 ms idle lets a screen or dialog opened by the click settle before the next step.
        idle(50);
    }

    /**
     * Sets the text directly without key events, so only text watchers react.
     */
    public void type(String idName, String text) throws Exception {
        ((EditText) view(idName)).setText(text);
        idle(20);
    }

    public void tick(String idName) throws Exception {
        View v = view(idName);
        // Clicks only an unchecked view, so tick never unticks and repeating it changes nothing.
        if (!((Checkable) v).isChecked()) v.performClick();
        idle(20);
    }

    public void row(String idName, int position) throws Exception {
        AdapterView<?> list = (AdapterView<?>) view(idName);
        // Idles first, so a list filled by a posted task already has its adapter data.
        shadowOf(Looper.getMainLooper()).idle();
        // Builds a fresh row view for the position, so the row does not need to be laid out on
        // screen.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle(50);
    }

    /** Taps the row showing this text in the list of the shown dialog, else of the screen, built or not. */
    public void pick(String text) throws Exception {
        // A showing dialog's list is used ahead of the screen's.
        View root = (dialog() != null ? dialog().getWindow() : top().getWindow()).getDecorView();
        // Takes the first AdapterView found depth-first.
        AdapterView<?> list = findList(root);
        if (list == null) throw new AssertionError("no list\n" + describe());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // shownOnly is false because rows built off screen are not attached, so their
            // visibility cannot be checked.
            if (findText(row, text, false) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle(50);
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"\n" + describe());
    }

    static AdapterView<?> findList(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> f = findList(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Sets a rating bar's stars, as a user's tap on a star would. */
    public void rate(String idName, float stars) throws Exception {
        ((RatingBar) view(idName)).setRating(stars);
        idle(20);
    }

    /** Presses the view showing this text: a dialog's button first, else one on the screen. */
    public void press(String text) throws Exception {
        View v = null;
        if (dialog() != null) v = findText(dialog().getWindow().getDecorView(), text, true);
        if (v == null && top() != null) v = findText(top().getWindow().getDecorView(), text, true);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\"\n" + describe());
        v.performClick();
        idle(50);
    }

    public void back() throws Exception {
        if (dialog() != null) dialog().onBackPressed();
        else top().onBackPressed();
        idle(50);
    }

    /** The view showing this text; with shownOnly false also in a row not yet on the screen. */
    static View findText(View v, String text, boolean shownOnly) {
        // With shownOnly set, a hidden view hides its whole subtree.
        if (shownOnly && !v.isShown()) return null;
        // Matches the whole text, trimmed and case-insensitive: "ok" finds "OK " but not "OK
        // then".
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text, shownOnly);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static List<String> texts(View v, List<String> out) {
        // Hidden views and their children add nothing, and empty texts are skipped too.
        if (!v.isShown()) return out;
        if (v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText()).trim();
            if (!t.isEmpty()) out.add(t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
        return out;
    }

    public String screen() {
        // The simple class name, which is what the tests compare against.
        return top() == null ? "(no activity)" : top().getClass().getSimpleName();
    }

    public List<String> screenTexts() {
        return top() == null ? new ArrayList<>() : texts(top().getWindow().getDecorView(), new ArrayList<>());
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public String describe() {
        StringBuilder b = new StringBuilder("screen: ").append(screen()).append("\ntexts: ").append(screenTexts());
        if (dialog() != null) b.append("\ndialog: ").append(texts(dialog().getWindow().getDecorView(), new ArrayList<>()));
        // Only the latest intent left for another app is shown, as a URI.
        if (!outside.isEmpty()) b.append("\nlast intent for another app: ").append(outside.get(outside.size() - 1).toUri(0));
        return b.append("\ntoast: ").append(toast()).toString();
    }

    /** Saves a PNG of the screen and, when one shows, of the dialog. */
    public void screenshot(File dir, String name) throws Exception {
        dir.mkdirs();
        if (top() != null) save(top().getWindow().getDecorView(), new File(dir, name + ".png"));
        if (dialog() != null) save(dialog().getWindow().getDecorView(), new File(dir, name + "-dialog.png"));
    }

    static void save(View v, File file) throws Exception {
        v.jumpDrawablesToCurrentState();
        // A view that was never laid out has zero width, and createBitmap would throw for it, so
        // nothing is saved.
        if (v.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ends what the phone started, so the process-wide lifecycle owner is left as it was. */
    public void close() throws Exception {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            // Reverse order, pausing only the top, mirrors how the activities were left running.
            if (i == stack.size() - 1) c.pause();
            c.stop().destroy();
        }
        stack.clear();
        // Services are destroyed by calling onDestroy directly, not through a lifecycle
        // controller.
        for (Service s : services) s.onDestroy();
        services.clear();
        // Lets ProcessLifecycleOwner's delayed ON_STOP arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
