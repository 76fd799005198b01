package app.push;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvenex.zlj.model.ImMessageObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import app.util.DebugLog;
import app.util.PermissionHelper;

/**
 * Chat push connection: a TCP socket to the IM server (host:port from RoomMessageApi.fetchImServer).
 * Runs on a worker thread (run()). Protocol: the client sends one line, the handshake JSON with
 * "uid" added; the server then sends one ImMessageObject JSON per line until it closes the
 * connection. Each message goes to the listener on the main thread. The room screens also poll
 * over HTTP, so a missing or closed connection only delays new messages.
 */
public class PushClient implements Runnable {

    public interface PushListener {
        void onMessage(ImMessageObject message);
    }

    private final InetAddress host;
    private final int port;
    private final Long uid;
    private final String loginJson;
    private volatile PushListener listener;
    private volatile Socket socket;
    private volatile boolean closed;

    public PushClient(InetAddress host, int port, Long uid, String loginJson) {
        this.host = host;
        this.port = port;
        this.uid = uid;
        this.loginJson = loginJson;
    }

    public void setPushListener(PushListener listener) {
        this.listener = listener;
    }

    public void setOnMessageReceiveListener(PushListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try (Socket s = new Socket(host, port)) {
            socket = s;
            if (closed) {
                return;
            }
            JsonObject handshake = JsonParser.parseString(loginJson).getAsJsonObject();
            handshake.addProperty("uid", uid == null ? 0L : uid);
            OutputStream out = s.getOutputStream();
            out.write((handshake.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while (!closed && (line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                final ImMessageObject message = PermissionHelper.fromJson(line, ImMessageObject.class);
                final PushListener l = listener;
                if (message != null && l != null) {
                    PermissionHelper.runOnMainThread(() -> l.onMessage(message));
                }
            }
        } catch (IOException | RuntimeException e) {
            if (!closed) {
                DebugLog.warn("push connection to " + host + ":" + port + " ended: " + e);
            }
        } finally {
            socket = null;
        }
    }

    /** Closes the connection; run() then returns. */
    public void close() {
        closed = true;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
