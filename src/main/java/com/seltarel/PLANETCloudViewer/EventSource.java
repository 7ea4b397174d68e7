/*
 * Reads a server-sent event stream over one HTTP GET on a background thread and turns its lines
 * into MessageEvent objects for the handler. readStream() opens and publishes the connection,
 * parses field lines until a blank line ends each event, and passes each event through dispatch().
 * close() sets closeRequested, disconnects the published connection and interrupts the thread,
 * which makes the blocked read fail quietly. Every exit from readStream sets the state back to
 * CLOSED, so the same object can connect again.
 */
package com.seltarel.PLANETCloudViewer;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A text/event-stream client. A new source is CLOSED; connect() opens the stream and reads it on
 * its own thread, handing each event to the handler; close() ends the read from any thread. It
 * does not reconnect by itself.
 */
public class EventSource {

    private static final String TAG = "EventSource";
    private static final int CONNECT_TIMEOUT_MS = 10000;

    public static final int CONNECTING = 0;
    public static final int OPEN = 1;
    public static final int CLOSED = 2;

    private final String url;
    private final Map<String, String> headers;
    private final EventHandler handler;

    /**
     * Volatile because the read thread, connect() and close() write it from different threads;
     * CONNECTING and OPEN both make connect() a no-op.
     */
    private volatile int readyState = CLOSED;
    /**
     * Set by close() and checked before each line and after each blocking step; once it is set,
     * errors are no longer reported.
     */
    private volatile boolean closeRequested = false;
    /**
     * Kept so close() can disconnect it from another thread, which unblocks a read waiting in
     * readLine().
     */
    private volatile HttpURLConnection connection;
    /**
     * Written under the object lock in connect() and read under the same lock in close().
     */
    private Thread readThread;

    public EventSource(String url, Map<String, String> headers, EventHandler handler) {
        this.url = url;
        this.headers = headers;
        this.handler = handler;
    }

    public int getReadyState() {
        return readyState;
    }

    /**
     * Starts the stream on a background thread; does nothing unless the source is CLOSED.
     */
    public synchronized void connect() {
        if (readyState != CLOSED) {
            return;
        }
        // Cleared so a source that was closed before can be connected again.
        closeRequested = false;
        readyState = CONNECTING;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readStream();
            }
        }, "EventSource");
        // A daemon thread, so an open stream does not keep the VM from exiting.
        readThread.setDaemon(true);
        readThread.start();
    }

    /**
     * Ends the read and disconnects; safe to call from any thread, more than once.
     */
    public void close() {
        // The flag is set before disconnecting, so the exception the read thread gets from the
        // broken connection counts as a close and is not passed to onError.
        closeRequested = true;
        readyState = CLOSED;
        // Copied to a local because the read thread may null the field at any moment.
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
        Thread thread;
        synchronized (this) {
            thread = readThread;
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void readStream() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Published before the flag check: if close() ran earlier, the check returns here; if
            // it runs later, it finds this connection to disconnect.
            connection = conn;
            if (closeRequested) {
                return;
            }
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            // The stream may stay quiet between events, so reads have no timeout.
            conn.setReadTimeout(0);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept", "text/event-stream");
            conn.setRequestProperty("Cache-Control", "no-cache");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            // Sends the request and blocks until the status arrives; any status but 200 reaches
            // onError through the catch below.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("event stream HTTP " + code);
            }
            if (closeRequested) {
                return;
            }
            // Set before onOpen so the handler already sees OPEN.
            readyState = OPEN;
            handler.onOpen();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            String eventName = null;
            // Unlike the name and the data, the id is not reset at a blank line, so it carries
            // over to later events that give no id.
            String lastEventId = null;
            StringBuilder data = new StringBuilder();
            // Tells an event of just "data:" (sent with empty text) from one with no data line at
            // all (dropped).
            boolean hasData = false;
            String line;
            while (!closeRequested && (line = reader.readLine()) != null) {
                if (line.length() == 0) {
                    // A blank line ends the event.
                    if (hasData) {
                        dispatch(eventName == null ? "message" : eventName, lastEventId, data.toString());
                    }
                    eventName = null;
                    data.setLength(0);
                    hasData = false;
                    continue;
                }
                if (line.startsWith(":")) {
                    continue;   // comment
                }
                String field;
                String value;
                // For example, "data: a:b" gives field "data" and value "a:b", a bare "data" gives
                // an empty value, and "data:  x" keeps one space, giving " x".
                int colon = line.indexOf(':');
                if (colon < 0) {
                    field = line;
                    value = "";
                } else {
                    field = line.substring(0, colon);
                    value = line.substring(colon + 1);
                    if (value.startsWith(" ")) {
                        value = value.substring(1);
                    }
                }
                switch (field) {
                    case "event":
                        eventName = value;
                        break;
                    case "data":
                        // Several data lines are joined with newlines: "data: a" then "data: b"
                        // give "a\nb".
                        if (hasData) {
                            data.append('\n');
                        }
                        data.append(value);
                        hasData = true;
                        break;
                    case "id":
                        lastEventId = value;
                        break;
                    default:
                        break;      // "retry" and unknown fields are ignored
                }
            }
            // The server ending the stream is reported as an error; nothing reconnects.
            if (!closeRequested) {
                throw new IOException("event stream ended");
            }
        } catch (Exception e) {
            // After close(), the broken read throws and the exception is dropped here; runtime
            // exceptions from onOpen also end up here.
            if (!closeRequested) {
                Log.w(TAG, "stream error: " + e);
                handler.onError(e);
            }
        } finally {
            // Runs after onError returns, so readyState is still CONNECTING or OPEN inside
            // onError, and a connect() called from there does nothing.
            readyState = CLOSED;
            connection = null;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Runs on the read thread, so onMessage, and onError for its failures, are called on that
     * thread.
     */
    private void dispatch(String eventName, String id, String data) {
        try {
            handler.onMessage(new MessageEvent(eventName, id, data));
        } catch (Exception e) {
            // Errors in the handler are reported and the stream goes on.
            handler.onError(e);
        }
    }
}
