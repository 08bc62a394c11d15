/*
 * A single Robolectric test used as a scripted app runner. It starts the app on a Phone and lets 5
 * s pass for the splash. It then runs each newline-separated step from app.steps through the
 * matching Phone call, idling 300 ms and printing the screen after each step. Finally it saves
 * screenshots to app.shots (default target/screens) and closes the phone.
 */
package com.elrevan.livevideocall.strangerchat.videocall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a phone would, outside the test suite (run-app.sh). System properties:
 * app.device (ANDROID_ID), app.steps (one step a line), app.deny (refuse permissions).
 * Steps: tap:ID, type:ID=TEXT, tick:ID, row:ID=N, press:TEXT (a dialog's button or a shown text),
 * pick:TEXT (a list row by its text), rate:ID=N (a rating bar's stars), back, wait:MS. After each step it prints the screen; at the end it saves screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        String device = System.getProperty("app.device", "phone-a");
        Phone phone = new Phone();
        // Permissions are allowed unless the app.deny property is "true".
        phone.allowPermissions = !Boolean.getBoolean("app.deny");
        phone.start();
        System.out.println("== start (" + device + ")\n" + phone.describe());
        phone.idle(5000);
        System.out.println("== after the splash\n" + phone.describe());
        String steps = System.getProperty("app.steps", "").trim();
        // An empty or missing app.steps runs no steps at all.
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\n")) {
            // Splits at the first ':' and then at the first '='; for example, "row:userList=2"
            // gives verb row, key userList and value 2, while "back" has no colon, so its arg is
            // empty.
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
            switch (verb) {
                case "tap": phone.tap(arg); break;
                case "type": phone.type(key, value); break;
                case "tick": phone.tick(arg); break;
                // A non-numeric N throws NumberFormatException and ends the run.
                case "row": phone.row(key, Integer.parseInt(value)); break;
                case "press": phone.press(arg); break;
                case "pick": phone.pick(arg); break;
                case "rate": phone.rate(key, Float.parseFloat(value)); break;
                case "back": phone.back(); break;
                case "wait": phone.idle(Long.parseLong(arg)); break;
                // An unknown verb stops the run with this message.
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            phone.idle(300);
            System.out.println("== " + step + "\n" + phone.describe());
        }
        File dir = new File(System.getProperty("app.shots", "target/screens"));
        // Here the device value only names the screenshot files and labels the output.
        phone.screenshot(dir, device);
        System.out.println("== screenshots in " + dir.getAbsolutePath());
        phone.close();
    }
}
