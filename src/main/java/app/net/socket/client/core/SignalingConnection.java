/*
 * Pairs a socket.io Socket with the connected flag, which SignalingManager's event handlers write
 * from the socket's own thread.
 */
package app.net.socket.client.core;

import io.socket.client.Socket;

/**
 * The signaling socket that SignalingManager.connect returns. connected turns true once the
 * server has registered this user (and false when the socket drops); screens poll it, so it is
 * volatile.
 */
public class SignalingConnection {
    public final Socket socket;
    public volatile boolean connected;

    public SignalingConnection(Socket socket) {
        this.socket = socket;
    }
}
