/*
 * Stand-in for the live server's websocket, which can't be had: a Java-WebSocket server that
 * keeps each client under the live_id of its address (/ws?live_id=...) and pushes the CMS
 * stand-in's notices and new comments, as JSON frames, to the clients of that live.
 */
package cmsserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveSocketServer extends WebSocketServer {

    private final Map<WebSocket, String> lives = new ConcurrentHashMap<>();

    public LiveSocketServer(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    /** Sends the frame to every client of the live. */
    public void push(String liveId, String frame) {
        for (Map.Entry<WebSocket, String> client : lives.entrySet()) {
            if (client.getValue().equals(liveId) && client.getKey().isOpen()) {
                client.getKey().send(frame);
            }
        }
    }

    /** How many clients of the live are connected. */
    public int clients(String liveId) {
        int count = 0;
        for (String live : lives.values()) {
            count += live.equals(liveId) ? 1 : 0;
        }
        return count;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("live_id=")) {
                lives.put(conn, pair.substring("live_id=".length()));
                return;
            }
        }
        conn.close();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        lives.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
