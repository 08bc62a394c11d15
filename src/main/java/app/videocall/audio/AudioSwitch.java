/*
 * Call audio routing over the system AudioManager. start must run before activate and stop. It
 * records the mode and speakerphone state that stop restores, and it sets selectedDevice, which
 * activate reads. Before start has run, those fields still hold 0, false and null.
 */
package app.videocall.audio;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Routes call audio: start() saves the audio state and reports the devices (a wired headset when
 * one is plugged in, and the speakerphone) with the one it picks, activate() puts the system into
 * call mode on that device, stop() gives the saved state back.
 */
public class AudioSwitch {
    public static final String SPEAKERPHONE = "Speakerphone";
    public static final String WIRED_HEADSET = "WiredHeadset";

    public final AudioDeviceManager audioDeviceManager;
    public String selectedDevice;
    public int savedMode;
    public boolean savedSpeakerphoneOn;

    public AudioSwitch(Context context) {
        audioDeviceManager = new AudioDeviceManager(context);
    }

    public void start(Function2<? super List<String>, ? super String, Unit> listener) {
        AudioManager audioManager = audioDeviceManager.audioManager;
        savedMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        List<String> devices = new ArrayList<>();
        if (audioManager.isWiredHeadsetOn()) {
            devices.add(WIRED_HEADSET);
        }
        devices.add(SPEAKERPHONE);
        // The first entry wins, so a plugged-in headset is chosen over the speaker. For example,
        // [WiredHeadset, Speakerphone] selects WiredHeadset, and with no headset the list is just
        // [Speakerphone].
        selectedDevice = devices.get(0);
        // The listener receives the list and the choice synchronously, on the caller's thread.
        listener.invoke(devices, selectedDevice);
    }

    public void activate() {
        audioDeviceManager.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // The speakerphone is turned on only when selectedDevice equals SPEAKERPHONE. A headset or
        // a null selection turns it off.
        audioDeviceManager.audioManager.setSpeakerphoneOn(SPEAKERPHONE.equals(selectedDevice));
    }

    public void stop() {
        audioDeviceManager.audioManager.setMode(savedMode);
        audioDeviceManager.audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
    }

    /**
     * Holds the system AudioManager that the call screen also uses for the microphone mute.
     */
    public static class AudioDeviceManager {
        public final AudioManager audioManager;

        public AudioDeviceManager(Context context) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }
}
