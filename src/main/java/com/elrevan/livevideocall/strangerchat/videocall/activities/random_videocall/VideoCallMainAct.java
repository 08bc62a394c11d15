/*
 * Runs one side of a one-to-one WebRTC video call. It builds the capture, codec and
 * peer-connection objects, trades offers, answers and ICE candidates through the SignalingManager
 * singleton, and tears everything down when the call ends. The static initCall sets up the
 * renderers, ICE servers, factory and local tracks. It then either asks the remote user id from
 * the intent to call, or applies the offer carried in the intent's JSON and answers it. Incoming
 * signaling messages reach onSignalingMessage, which moves to the UI thread and dispatches by
 * type. The fields are public and shared with helper listener classes that are handed the
 * activity.
 */
package com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall;

import org.json.JSONException;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.ironsource.mediationsdk.IronSource;
import com.karumi.dexter.Dexter;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.R;

import app.videocall.audio.AudioSwitch;
import app.videocall.dialogs.ReportReasonDialog;
import app.videocall.listeners.AnswerSdpObserver;
import app.videocall.listeners.MirrorCameraSwitchHandler;
import app.videocall.listeners.OfferSdpObserver;
import app.videocall.listeners.PermissionListener;
import app.videocall.listeners.ReportUserAction;
import app.videocall.listeners.ShowRemoteVideoTask;
import app.videocall.signaling.PeerConnectionObserverBase;
import app.videocall.signaling.SdpObserverBase;
import app.videocall.signaling.SignalingListener;
import app.videocall.signaling.SignalingManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import kotlin.Unit;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Handles clicks for the five call buttons that initViews registers, and receives signaling
 * messages once initViews makes it the SignalingManager listener.
 */
public class VideoCallMainAct extends AppCompatActivity implements View.OnClickListener, SignalingListener {

    /**
     * Created in initViews. Both renderers, the codec factories and the capture helper are built
     * on its context, which is why endCall releases it last.
     */
    public EglBase eglBase;
    public SurfaceViewRenderer localVideoRenderer;
    public SurfaceViewRenderer remoteVideoRenderer;

    public AudioSource audioSource;
    public VideoSource videoSource;
    public VideoTrack localVideoTrack;
    public AudioTrack localAudioTrack;
    /**
     * Null until createPeerConnection runs and again after endCall; every use of it in this class
     * checks for null first.
     */
    public PeerConnection peerConnection;
    public MediaConstraints audioConstraints;
    public MediaConstraints sdpConstraints;
    /**
     * Written by createCameraCapturer as well as returned by it, so onClick can switch or pause
     * the same capturer that initCall started.
     */
    public VideoCapturer videoCapturer;
    public SurfaceTextureHelper surfaceTextureHelper;
    public PeerConnectionFactory peerConnectionFactory;
    /**
     * Filled in initCall with one server without credentials and one with a username and password;
     * createPeerConnection reads the list each time it builds a connection.
     */
    public List<PeerConnection.IceServer> iceServers;

    public String callId;
    /**
     * Stays -1 until initCall reads it from the intent or from the offer JSON; hang-ups and
     * outgoing ICE candidates are addressed to whatever it holds.
     */
    public int remoteUserId = -1;

    public ImageView hangUpButton;
    public ImageView switchCameraButton;
    public ImageView muteButton;
    public ImageView cameraToggleButton;
    public Chronometer callTimer;

    /**
     * Toggle state for the mute and camera buttons, read by onClick to decide which way to switch.
     */
    public boolean muted = false;
    public boolean cameraOn = true;
    public boolean callConnected;
    public TextView callerNameView;
    public ImageView blockButton;
    public AudioSwitch audioSwitch;

    public String remoteName;
    /**
     * Kept so that onDestroy can hide a report dialog that is still open.
     */
    public ReportReasonDialog.ReportReasonDialogBuilder reportHelper;

    /**
     * Forwards pause and resume to the IronSource SDK so it follows this activity's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is hidden
        // first.
        if(reportHelper != null)
            reportHelper.hide();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It asks for confirmation, and only Yes ends the call; No or
        // cancelling just closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(VideoCallMainAct.this,R.style.AlertDialog);
        builder.setTitle("End Call");
        builder.setMessage("Do you really want to end this call?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The remote side is told before endCall tears down the connection and
                        // finishes the activity.
                        SignalingManager.getInstance().sendHangUp(remoteUserId);
                        endCall();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // These flags are set before super.onCreate and the content view. They keep the call out
        // of screenshots and screen recordings, keep the screen on, and let the activity show over
        // the lock screen and wake the display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.videocall_main_act);
        localVideoRenderer = findViewById(R.id.localVideoView);
        remoteVideoRenderer = findViewById(R.id.remoteVideoView);
        callerNameView = findViewById(R.id.callerName);
        hangUpButton = findViewById(R.id.ibHangUp);
        callTimer = findViewById(R.id.timer_chronometer_action_bar);
        switchCameraButton = findViewById(R.id.ibSwitch);
        muteButton = findViewById(R.id.ibMute);
        cameraToggleButton = findViewById(R.id.ibCameraDisable);
        blockButton = findViewById(R.id.userblock);
        // Starts empty; initCall adds the servers.
        iceServers = new ArrayList<>();

        // Camera and microphone are requested together; PermissionListener receives the outcome
        // along with this activity.
        Dexter.withActivity(this)
                .withPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
                .withListener(new PermissionListener(this))
                .check();

        // Audio routing starts whether or not permissions are granted. The microphone is unmuted
        // first because the AudioManager mute applies to the whole device and may still be set
        // from an earlier call.
        audioSwitch = new AudioSwitch(getApplicationContext());
        audioSwitch.audioDeviceManager.audioManager.setMicrophoneMute(false);
        // The device-change callback is a Kotlin function type that must return Unit; device
        // updates are ignored here.
        audioSwitch.start((audioDevices, selectedDevice) -> Unit.INSTANCE);
        audioSwitch.activate();

        if (peerConnection != null) {
            // Runs only if a peer connection already exists at this point: the permissions were
            // already granted, so initCall has run inside onCreate.
            SdpObserverBase sdpObserver = new AnswerSdpObserver(this, CipherClient.lclans());
            peerConnection.createAnswer(sdpObserver, new MediaConstraints());
        }

        // Sizes the preview even before any video exists; onAnswerReceived sizes it again.
        resizeLocalView();

    }

    /**
     * Tries front-facing cameras first, then the others, and returns the first capturer the
     * enumerator can build, or null if none works. Each attempt writes the field, so a failed last
     * attempt also leaves the field null.
     */
    public final VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Goes through the AudioManager held by audioSwitch, so it only works after onCreate has
     * created audioSwitch.
     */
    public final void setMicrophoneMute(boolean mute) {
        audioSwitch.audioDeviceManager.audioManager.setMicrophoneMute(mute);
    }

    /**
     * Makes the local preview 27.5% of the screen width with a 2:3 width-to-height ratio. On a
     * 1080 px wide screen that is 297 px wide and 445 px high (297 / 2 * 3 = 445.5, truncated).
     * The view's layout params must be RelativeLayout's, or the cast fails.
     */
    public final void resizeLocalView() {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localVideoRenderer.getLayoutParams();
        double width = getResources().getDisplayMetrics().widthPixels * 0.275;
        layoutParams.width = (int) width;
        layoutParams.height = (int) (width / 2.0 * 3.0);
        localVideoRenderer.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; only the views that initViews registers call this.
        switch (view.getId()) {
            case R.id.ibSwitch: {
                // Only camera capturers can switch lenses; MirrorCameraSwitchHandler gets the
                // activity so it can react to the switch result.
                if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                    CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
                    cameraVideoCapturer.switchCamera(new MirrorCameraSwitchHandler(this));
                }
                break;
            }

            case R.id.ibMute: {
                // Each press flips the flag, the button's background and the device microphone
                // mute together.
                if (!muted) {
                    muteButton.setBackgroundResource(R.drawable.menu_select);
                    muted = true;
                    setMicrophoneMute(true);
                } else {
                    muteButton.setBackgroundResource(R.drawable.menu_notselect);
                    muted = false;
                    setMicrophoneMute(false);
                }
                break;
            }

            case R.id.ibCameraDisable: {
                // Pausing stops capture but keeps the capturer, so a later press can restart it at
                // 1280x720 and 30 fps. The flag and icon change only when a capturer exists.
                if (cameraOn) {
                    if (videoCapturer != null) {
                        cameraOn = false;
                        cameraToggleButton.setBackgroundResource(R.drawable.menu_select);
                        try {
                            videoCapturer.stopCapture();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (videoCapturer != null) {
                        cameraOn = true;
                        cameraToggleButton.setBackgroundResource(R.drawable.menu_notselect);
                        videoCapturer.startCapture(1280, 720, 30);
                    }
                }

                break;
            }

            case R.id.ibHangUp: {
                // Unlike Back, this hangs up at once without asking.
                SignalingManager.getInstance().sendHangUp(remoteUserId);
                endCall();
                break;
            }

            case R.id.userblock:
                // The builder is stored in reportHelper so onDestroy can hide the dialog;
                // ReportUserAction receives the chosen reason along with the activity.
                reportHelper = new ReportReasonDialog.ReportReasonDialogBuilder(this);
                reportHelper.setCancelable(true);
                reportHelper.setListener(new ReportUserAction(this));
                reportHelper.show();
                break;
        }
    }

    /**
     * Builds a connection from the current server list. TCP candidates are off, all media share
     * one transport with RTCP multiplexed on it, candidates keep being gathered, and the
     * certificate uses ECDSA. Then local audio, plus video when present, is wrapped in one stream
     * and added.
     */
    public final void createPeerConnection() {
        final PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);
        configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        configuration.keyType = PeerConnection.KeyType.ECDSA;
        if (peerConnectionFactory != null) {
            peerConnection = peerConnectionFactory.createPeerConnection(configuration,
                    new PeerConnectionObserverBase(CipherClient.lpc()) {
                        // The observer's callbacks are run by WebRTC off the main thread; UI work
                        // inside them is posted with runOnUiThread.
                        @Override
                        public void onAddStream(@NonNull MediaStream mediaStream) {
                            onRemoteStreamAdded(VideoCallMainAct.this, mediaStream);
                        }

                        @Override
                        public void onIceCandidate(@NonNull IceCandidate iceCandidate) {
                            try {
                                final JSONObject payload = new JSONObject();
                                payload.put(CipherClient.sdp(), iceCandidate.sdp);
                                payload.put(CipherClient.sdpind(), iceCandidate.sdpMLineIndex);
                                payload.put(CipherClient.sdpmd(), iceCandidate.sdpMid);
                                SignalingManager.getInstance().sendIceCandidate(payload, remoteUserId);
                            } catch (JSONException error) {
                                error.printStackTrace();
                            }
                        }

                        @Override
                        public void onIceConnectionChange(@NonNull final PeerConnection.IceConnectionState iceConnectionState) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only CONNECTED is handled. The timer is based at the current
                                    // elapsed time so it counts from zero, and the in-call
                                    // controls become visible. Other states, including failure,
                                    // change nothing here.
                                    if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
                                        callTimer.setVisibility(View.VISIBLE);
                                        callTimer.setBase(SystemClock.elapsedRealtime());
                                        callTimer.start();
                                        muteButton.setVisibility(View.VISIBLE);
                                        blockButton.setVisibility(View.VISIBLE);
                                        callConnected = true;
                                        switchCameraButton.setVisibility(View.VISIBLE);
                                        cameraToggleButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    });
        }

        MediaStream stream = null;
        if (peerConnectionFactory != null) {
            stream = peerConnectionFactory.createLocalMediaStream("102");
        }

        if (stream != null) {
            // The audio track is added without a null check, so this relies on initCall having
            // created it through the factory.
            stream.addTrack(localAudioTrack);
            if (localVideoTrack != null)
                stream.addTrack(localVideoTrack);
            if (peerConnection != null) {
                peerConnection.addStream(stream);
            }
        }
    }

    /**
     * Asks to receive both audio and video, stores these constraints on the activity, and requests
     * an offer. OfferSdpObserver gets the room id to send the offer with.
     */
    public static void sendOffer(VideoCallMainAct act, String roomId) {
        String sdpConstraintOfferToReceiveAudio = CipherClient.offraudio();
        act.sdpConstraints = new MediaConstraints();
        act.sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair(sdpConstraintOfferToReceiveAudio, "true"));
        String sdpConstraintOfferToReceiveVideo = CipherClient.offrvedio();
        act.sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair(sdpConstraintOfferToReceiveVideo, "true"));
        if (act.peerConnection != null) {
            act.peerConnection.createOffer(new OfferSdpObserver(act, CipherClient.lclofr(), roomId), act.sdpConstraints);
        }
    }

    @Override
    public void onSignalingMessage(final JSONObject message) {
        // Handling moves to the UI thread. Any type other than the four checked is ignored, and a
        // message without a type field only logs a JSONException.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (message.getString(CipherClient.typ()).equals(CipherClient.cdate())) {
                        addRemoteIceCandidate(VideoCallMainAct.this, message);
                    } else if (message.getString(CipherClient.typ()).equals(CipherClient.ans())) {
                        onAnswerReceived(VideoCallMainAct.this, message);
                    } else if (message.getString(CipherClient.typ()).equals(CipherClient.rjc())) {
                        onCallRejected(VideoCallMainAct.this);
                    } else if (message.getString(CipherClient.typ()).equals(CipherClient.rfc())) {
                        // For the re-offer message the connection is built again, and the new
                        // offer goes out with the message's name field as the room id. An outgoing
                        // call gets its first connection here.
                        recreatePeerConnection(VideoCallMainAct.this);
                        sendOffer(VideoCallMainAct.this, message.getString(CipherClient.onam()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A rejection ends the call locally without sending a hang-up back.
     */
    public static void onCallRejected(VideoCallMainAct act) {
        act.endCall();
    }

    public static void recreatePeerConnection(VideoCallMainAct act) {
        act.createPeerConnection();
    }

    /**
     * Called from the peer-connection observer thread; rendering is handed to the UI thread
     * through ShowRemoteVideoTask.
     */
    public static void onRemoteStreamAdded(VideoCallMainAct act, MediaStream stream) {
        // Only the first video track is rendered; a peer without a camera sends none.
        if (stream.videoTracks.isEmpty())
            return;
        VideoTrack remoteVideoTrack = stream.videoTracks.get(0);
        act.runOnUiThread(new ShowRemoteVideoTask(act, remoteVideoTrack));
    }

    public static void addRemoteIceCandidate(VideoCallMainAct act, JSONObject message) {
        try {
            // The candidate sits under its key as a JSON string, so it is parsed a second time.
            // Any exception, including a missing key, is logged and the candidate dropped.
            final JSONObject candidateObject = new JSONObject(message.getString(CipherClient.cdate()));
            if (act.peerConnection != null) {
                act.peerConnection.addIceCandidate(new IceCandidate(candidateObject.getString(CipherClient.sdpmd()),
                        candidateObject.getInt(CipherClient.sdpind()),
                        candidateObject.getString(CipherClient.sdp())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void endCall() {
        // One try covers every step, so an exception stops the steps after it, including finish().
        // The nulled fields make a repeated call skip what is already closed or released.
        try {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.stopAecDump();
            }
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            }
            if (audioSwitch != null)
                audioSwitch.stop();

            localVideoRenderer.release();
            remoteVideoRenderer.release();
            // The sources, capture helper, factory and EGL context go after the connection,
            // capturer and renderers that use them.
            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }
            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.dispose();
                surfaceTextureHelper = null;
            }
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
                peerConnectionFactory = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
            // The listener is cleared only if it is still this activity, so one registered by
            // another call screen is left in place.
            if (SignalingManager.getInstance().listener == this)
                SignalingManager.getInstance().setListener(null);
            // The mute is device-wide and would otherwise outlast the call.
            setMicrophoneMute(false);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the call id, then applies the remote SDP, which is nested as a JSON string. The type
     * string is lowercased because fromCanonicalForm expects the lowercase SDP type names.
     */
    public static void onAnswerReceived(VideoCallMainAct act, JSONObject message) {
        try {
            act.callId = message.getString(CipherClient.callid());
            final JSONObject answerObject = new JSONObject(message.getString(CipherClient.ofr()));

            if (act.peerConnection != null) {
                SessionDescription.Type type = SessionDescription.Type.fromCanonicalForm(message
                        .getString(CipherClient.typ()).toLowerCase());
                SessionDescription sessionDescription = new SessionDescription(type,
                        answerObject.getString(CipherClient.sdp()));

                act.peerConnection.setRemoteDescription(new SdpObserverBase(CipherClient.lsr()), sessionDescription);
            }
            act.resizeLocalView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The EGL context is made first because both renderers need it, and initCall's codec factories
     * and capture helper use it afterward. Registering as signaling listener here is what lets
     * onSignalingMessage receive messages; endCall undoes it.
     */
    public final void initViews() {
        eglBase = EglBase.create();

        localVideoRenderer.init(eglBase.getEglBaseContext(), null);
        remoteVideoRenderer.init(eglBase.getEglBaseContext(), null);

        localVideoRenderer.setZOrderMediaOverlay(true);
        remoteVideoRenderer.setZOrderMediaOverlay(true);

        switchCameraButton.setOnClickListener(this);
        blockButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        cameraToggleButton.setOnClickListener(this);

        SignalingManager.getInstance().setListener(this);
    }

    /**
     * Order matters: views and EGL first, then ICE servers, factory initialization, the factory,
     * local tracks, and last the call direction taken from the intent.
     */
    public static void initCall(final VideoCallMainAct act) {
        act.initViews();

        PeerConnection.IceServer iceServer =
                PeerConnection.IceServer.builder(CipherClient.wsturi()).createIceServer();
        act.iceServers.add(iceServer);

        PeerConnection.IceServer turnServer =
                PeerConnection.IceServer.builder(CipherClient.wturi())
                        .setUsername(CipherClient.wun()).setPassword(CipherClient.wpwd()).createIceServer();

        act.iceServers.add(turnServer);

        final PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(act).createInitializationOptions();

        // The global initialize must run before any factory is built.
        PeerConnectionFactory.initialize(initializationOptions);

        final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // The two flags enable the Intel VP8 hardware encoder and H.264 High profile.
        final DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(
                act.eglBase.getEglBaseContext(),
                true,
                true
        );

        final DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(act.eglBase.getEglBaseContext());

        act.peerConnectionFactory = PeerConnectionFactory
                .builder()
                .setOptions(options)
                .setVideoEncoderFactory(defaultVideoEncoderFactory)
                .setVideoDecoderFactory(defaultVideoDecoderFactory)
                .createPeerConnectionFactory();

        act.audioConstraints = new MediaConstraints();

        VideoCapturer videoCapturer;
        // Camera2 is used where the device supports it. Otherwise Camera1 is used; false asks it
        // to deliver frames as byte buffers rather than textures.
        if (Camera2Enumerator.isSupported(act)) {
            videoCapturer = act.createCameraCapturer(new Camera2Enumerator(act));
        } else {
            videoCapturer = act.createCameraCapturer(new Camera1Enumerator(false));
        }

        // With no usable camera, video setup is skipped; the call goes ahead with audio only, and
        // createPeerConnection adds no video track.
        if (videoCapturer != null) {
            // Frames are captured on a thread named CaptureThread that shares the renderers' EGL
            // context.
            final SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", act.eglBase.getEglBaseContext());
            act.surfaceTextureHelper = surfaceTextureHelper;

            if (act.peerConnectionFactory != null)
                act.videoSource = act.peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());

            if (act.videoSource != null)
                videoCapturer.initialize(surfaceTextureHelper, act.getApplicationContext(), act.videoSource.getCapturerObserver());

            if (act.peerConnectionFactory != null)
                act.localVideoTrack = act.peerConnectionFactory.createVideoTrack("100", act.videoSource);

            videoCapturer.startCapture(1080, 720, 30);

            act.localVideoRenderer.setVisibility(View.VISIBLE);

            if (act.localVideoTrack != null)
                act.localVideoTrack.addSink(act.localVideoRenderer);

            act.localVideoRenderer.setMirror(true);
        }

        if (act.peerConnectionFactory != null) {
            act.audioSource = act.peerConnectionFactory.createAudioSource(act.audioConstraints);
            act.localAudioTrack = act.peerConnectionFactory.createAudioTrack("101", act.audioSource);
        }

        // The intent's boolean picks the direction. An outgoing call only sends a call request
        // here; its connection is built when the re-offer message arrives.
        boolean outgoingCall = act.getIntent().getBooleanExtra(CipherClient.init(), false);
        if (outgoingCall) {
            act.remoteUserId = act.getIntent().getIntExtra(CipherClient.cuid(), 0);
            act.remoteName = act.getIntent().getStringExtra(CipherClient.cuname());
            String remoteImageUrl = act.getIntent().getStringExtra(CipherClient.cuimg());
            SignalingManager.getInstance().sendCall(act.remoteUserId);
        } else {
            // An incoming call's intent carries JSON with the caller's id, name, picture, call id
            // and the offer, which is a nested JSON string.
            String json = act.getIntent().getStringExtra(CipherClient.rtcjsn());
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                final JSONObject sdpOfferJson = new JSONObject(jsonObject.getString(CipherClient.ofr()));

                act.remoteUserId = jsonObject.getInt(CipherClient.opuid());
                // The connection must exist before the remote offer can be set on it.
                act.createPeerConnection();
                if (act.peerConnection != null) {
                    act.peerConnection.setRemoteDescription(
                            new SdpObserverBase(CipherClient.lsr()), new SessionDescription(
                                    SessionDescription.Type.OFFER,
                                    sdpOfferJson.getString(CipherClient.sdp())
                            )
                    );
                    // Granted only later, on Dexter's screen, the permissions bring initCall here
                    // after onCreate's answer check has run, so the answer is created here.
                    if (act.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        act.peerConnection.createAnswer(new AnswerSdpObserver(act, CipherClient.lclans()), new MediaConstraints());
                    }
                }

                String remoteImageUrl = jsonObject.getString(CipherClient.picurl());
                act.remoteName = jsonObject.getString(CipherClient.onam());
                act.callId = jsonObject.getString(CipherClient.callid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A name the application does not allow is shown as User.
        if (!MainApplication.isTextAllowed(act.remoteName))
            act.remoteName = "User";

        act.callerNameView.setText(act.remoteName);
    }


}
