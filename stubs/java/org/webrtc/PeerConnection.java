// Stand-in for WebRTC's org.webrtc.PeerConnection, with no media and no network. Like the real
// library, every result and event is reported on the factory's signaling thread, in call order.
// Descriptions are SDP-like text listing the connection's own streams: "v=0", then per track an
// "m=audio ..." or "m=video ..." line with "a=mid:<n>" and "a=msid:<stream id> <track id>". Once
// both descriptions are set, the connection reports one host ICE candidate, then CONNECTED, then
// each stream the remote description lists (onAddStream). The added remote candidates are kept in
// a public field so tests can read them.
package org.webrtc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        private IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            private Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    // Gives each connection's host candidate its own port.
    private static final AtomicInteger NEXT_PORT = new AtomicInteger(50000);

    private final Executor signalingThread;
    private final Observer observer;
    private final List<MediaStream> localStreams = new CopyOnWriteArrayList<>();
    public final List<IceCandidate> remoteCandidates = new CopyOnWriteArrayList<>();
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private boolean connected;
    private boolean closed;

    PeerConnection(Executor signalingThread, Observer observer) {
        this.signalingThread = signalingThread;
        this.observer = observer;
    }

    public void createOffer(final SdpObserver observer, MediaConstraints constraints) {
        signalingThread.execute(new Runnable() {
            @Override
            public void run() {
                // The constraints argument is ignored here and the offer lists only the added
                // local streams; the real library applies such constraints when building the
                // offer.
                observer.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describeLocalStreams()));
            }
        });
    }

    public void createAnswer(final SdpObserver observer, MediaConstraints constraints) {
        signalingThread.execute(new Runnable() {
            @Override
            public void run() {
                if (remoteDescription == null) {
                    observer.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription.");
                    return;
                }
                observer.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describeLocalStreams()));
            }
        });
    }

    public void setLocalDescription(final SdpObserver observer, final SessionDescription sdp) {
        signalingThread.execute(new Runnable() {
            @Override
            public void run() {
                // Always succeeds and never calls onSignalingChange in this stub; the real library
                // checks the description against the signaling state, can call onSetFailure, and
                // reports each signaling change.
                localDescription = sdp;
                observer.onSetSuccess();
                connectOnceBothSet();
            }
        });
    }

    public void setRemoteDescription(final SdpObserver observer, final SessionDescription sdp) {
        signalingThread.execute(new Runnable() {
            @Override
            public void run() {
                remoteDescription = sdp;
                observer.onSetSuccess();
                connectOnceBothSet();
            }
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        // Only stores the candidate and returns true, even before a remote description is set or
        // for a duplicate; the real method hands it to native code.
        return remoteCandidates.add(candidate);
    }

    public boolean addStream(MediaStream stream) {
        // Nothing is renegotiated here, so onRenegotiationNeeded is never called, unlike the real
        // library.
        return localStreams.add(stream);
    }

    public void close() {
        signalingThread.execute(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                closed = true;
                observer.onIceConnectionChange(IceConnectionState.CLOSED);
            }
        });
    }

    // Runs on the signaling thread.
    private String describeLocalStreams() {
        StringBuilder sdp = new StringBuilder("v=0\r\n");
        int mid = 0;
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                appendMedia(sdp, "audio", mid++, stream.getId(), track.id());
            }
            for (VideoTrack track : stream.videoTracks) {
                appendMedia(sdp, "video", mid++, stream.getId(), track.id());
            }
        }
        return sdp.toString();
    }

    private static void appendMedia(StringBuilder sdp, String kind, int mid, String streamId, String trackId) {
        sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF\r\n")
                .append("a=mid:").append(mid).append("\r\n")
                .append("a=msid:").append(streamId).append(' ').append(trackId).append("\r\n");
    }

    // Runs on the signaling thread.
    private void connectOnceBothSet() {
        if (connected || closed || localDescription == null || remoteDescription == null) {
            return;
        }
        connected = true;
        // Candidates come only once both descriptions are set, always one loopback host candidate
        // with no gathering-state events; the real library starts gathering after
        // setLocalDescription.
        observer.onIceCandidate(new IceCandidate("0", 0,
                "candidate:1 1 udp 2122260223 127.0.0.1 " + NEXT_PORT.getAndIncrement() + " typ host"));
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        for (MediaStream stream : remoteStreams()) {
            observer.onAddStream(stream);
        }
    }

    // The streams the remote description lists, each with the tracks its "a=msid:" lines name.
    private List<MediaStream> remoteStreams() {
        Map<String, MediaStream> streams = new LinkedHashMap<>();
        String kind = "";
        for (String line : remoteDescription.description.split("\r?\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2).split(" ")[0];
            } else if (line.startsWith("a=msid:")) {
                String[] ids = line.substring("a=msid:".length()).split(" ");
                MediaStream stream = streams.get(ids[0]);
                if (stream == null) {
                    stream = new MediaStream(ids[0]);
                    streams.put(ids[0], stream);
                }
                if (kind.equals("video")) {
                    stream.addTrack(new VideoTrack(ids[1]));
                } else {
                    stream.addTrack(new AudioTrack(ids[1]));
                }
            }
        }
        return new ArrayList<>(streams.values());
    }
}
