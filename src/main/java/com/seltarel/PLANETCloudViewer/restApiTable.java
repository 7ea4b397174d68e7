package com.seltarel.PLANETCloudViewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Requests to the cloud service, one call per kind, plus the camera snapshot download. Every call
 * blocks its caller until the reply is in; the network work itself runs on a worker thread, so
 * the main thread may call these too.
 */
public class restApiTable {

    private static final String TAG = "restApiTable";
    /**
     * Callers block in waitFor, so these timeouts also bound their wait: at most 10 s to connect,
     * then at most 10 s for each read that stalls.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 10000;
    private static final String SNAPSHOT_FILE = "my_snapshot.jpeg";

    // Shared by all instances; each request gets its own worker thread from the pool.
    private static final ExecutorService worker = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "restApiTable");
            // Daemon threads, so an idle pooled thread never keeps the process from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    private Activity snapshotActivity;
    private String snapshotUser;
    private String snapshotPassword;

    public restApiTable() {
    }

    /**
     * The service's base address, from the system property cloud.server, without a trailing slash.
     */
    public static String serverBase() {
        String base = System.getProperty("cloud.server", "http://127.0.0.1:8080");
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /**
     * Sends the request for the given kind and waits for the reply.
     *
     * @return the reply body for a 2xx status, the status code as text for any other status, null
     * when the service cannot be reached; for "device_data" the event stream's address (no request).
     */
    public String api_key(String kind, JSONObject body, String deviceID, String accessToken) throws IOException {
        final String base = serverBase();
        final String method;
        final String path;
        switch (kind) {
            // Needs no token or deviceID and sends nothing; only the address is built.
            case "device_data":
                return base + "/api/events";
            case "login":
                method = "POST";
                path = "/api/login";
                break;
            case "device_list":
                method = "GET";
                path = "/api/device_list";
                break;
            case "keepalive_first":
            case "keepalive":
                method = "POST";
                path = "/api/keepalive";
                break;
            case "stats_viewer":
                method = "POST";
                path = "/api/stats_viewer/" + pathSegment(deviceID);
                break;
            case "unbind_device":
                method = "DELETE";
                path = "/api/devices/" + pathSegment(deviceID);
                break;
            case "share_list":
                method = "GET";
                path = "/api/share_list";
                break;
            case "share_device":
                method = "POST";
                path = "/api/share/" + pathSegment(deviceID);
                break;
            case "share_delete":
                method = "DELETE";
                path = "/api/share/" + pathSegment(deviceID);
                break;
            case "stats_clients":
                method = "POST";
                path = "/api/stats_clients";
                break;
            default:
                // An unknown kind fails on the caller's thread, before any work reaches the pool.
                throw new IOException("unknown request kind: " + kind);
        }
        // The body is turned into text here, so the worker never reads a JSONObject that the
        // caller may change after this returns.
        final String bodyText = body == null ? null : body.toString();
        return waitFor(new Callable<String>() {
            @Override
            public String call() throws IOException {
                return request(method, base + path, bodyText, accessToken);
            }
        });
    }

    /**
     * Runs one request. A failure to connect gives null; a failure after that is thrown.
     */
    private static String request(String method, String address, String bodyText, String accessToken) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            // With a null token the header is left out entirely.
            if (accessToken != null) {
                connection.setRequestProperty("x-access-token", accessToken);
            }
            byte[] out = null;
            if (bodyText != null) {
                out = bodyText.getBytes(StandardCharsets.UTF_8);
                connection.setRequestProperty("Content-Type", "application/json");
            } else if (method.equals("POST")) {
                // An empty POST still says Content-Length: 0.
                out = new byte[0];
            }
            // setDoOutput must be set before connect(); once connected, HttpURLConnection refuses
            // the change.
            if (out != null) {
                connection.setDoOutput(true);
            }

            try {
                // Connecting is done on its own so that only this step maps to null; a failure
                // while writing or reading is thrown and reaches the caller through waitFor.
                connection.connect();
            } catch (IOException e) {
                Log.w(TAG, method + " " + address + ": cannot connect: " + e);
                return null;
            }

            if (out != null) {
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(out);
                }
            }

            // Blocks until the status line arrives or the read timeout ends.
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                try (InputStream in = connection.getInputStream()) {
                    return new String(readAll(in), StandardCharsets.UTF_8);
                }
            }
            // The error body is read to its end and then dropped; for a 404 the caller gets just
            // "404".
            InputStream err = connection.getErrorStream();
            if (err != null) {
                try {
                    readAll(err);
                } finally {
                    err.close();
                }
            }
            Log.d(TAG, method + " " + address + " -> " + code);
            return String.valueOf(code);
        } finally {
            // Runs on every path, including the null return after a failed connect.
            connection.disconnect();
        }
    }

    /**
     * Keeps the Activity for the snapshot file and the camera's user and password (as found in the
     * camera URL, possibly percent-encoded).
     */
    public void setSnapShotParm(Activity activity, String url, String user, String password) {
        this.snapshotActivity = activity;
        this.snapshotUser = user;
        this.snapshotPassword = password;
    }

    /**
     * Downloads the camera snapshot at url (user info in the URL is dropped; basic authentication
     * uses the user and password from setSnapShotParm) into the app-private file my_snapshot.jpeg,
     * and returns once it is written. On any failure no file is left and the reason is logged.
     */
    public void startToDownloadImage(String url) {
        // The fields are copied to locals first, so the task uses the values set before this call
        // even if setSnapShotParm runs again meanwhile.
        final Activity activity = this.snapshotActivity;
        final String user = this.snapshotUser;
        final String password = this.snapshotPassword;
        // Returns before any deletion, so a snapshot file from earlier stays in place.
        if (activity == null || url == null || url.length() == 0) {
            Log.w(TAG, "snapshot: no activity or url");
            return;
        }
        try {
            waitFor(new Callable<String>() {
                @Override
                public String call() throws IOException {
                    downloadSnapshot(activity, url, user, password);
                    return null;
                }
            });
        } catch (IOException e) {
            Log.w(TAG, "snapshot download failed: " + e);
            // Also covers a non-2xx status, which downloadSnapshot throws, so a half-written file
            // never stays behind.
            activity.deleteFile(SNAPSHOT_FILE);
        }
    }

    private static void downloadSnapshot(Activity activity, String url, String user, String password) throws IOException {
        URL withUser = new URL(url);
        // Rebuilt from protocol, host, port and file (path plus query) so that any user info in
        // url is not sent; a port of -1 keeps the protocol's default.
        URL address = new URL(withUser.getProtocol(), withUser.getHost(), withUser.getPort(), withUser.getFile());
        HttpURLConnection connection = (HttpURLConnection) address.openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            if (user != null) {
                // Decoded because the parts may be percent-encoded as in a URL, e.g. "p%40ss"
                // gives "p@ss". A null password counts as empty; a null user sends no header.
                String credentials = Uri.decode(user) + ":" + (password == null ? "" : Uri.decode(password));
                // NO_WRAP, because a line break inside the header value would end the header.
                String encoded = Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                connection.setRequestProperty("Authorization", "Basic " + encoded);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("snapshot HTTP " + code);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream os = activity.openFileOutput(SNAPSHOT_FILE, Context.MODE_PRIVATE)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
            }
            Log.d(TAG, "snapshot saved to " + SNAPSHOT_FILE);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Decodes an app-private file written by startToDownloadImage; null when it cannot be read.
     */
    public Bitmap loadImageBitmap(String fileName) {
        // Without setSnapShotParm there is no Context to open the file with.
        if (snapshotActivity == null) {
            return null;
        }
        try (InputStream in = snapshotActivity.openFileInput(fileName)) {
            // BitmapFactory gives null for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + fileName + ": " + e);
            return null;
        }
    }

    /**
     * Runs the task on a worker thread and waits for it; its IOException is thrown here.
     */
    private static <T> T waitFor(Callable<T> task) throws IOException {
        Future<T> future = worker.submit(task);
        try {
            return future.get();
        } catch (InterruptedException e) {
            // Interrupts the worker, then sets the caller's interrupt flag again so the caller
            // still sees the interrupt.
            future.cancel(true);
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted while waiting for the reply");
        } catch (ExecutionException e) {
            // A runtime failure in the task is wrapped, so callers only ever handle IOException.
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            throw new IOException(cause);
        }
    }

    private static String pathSegment(String value) throws IOException {
        if (value == null) {
            throw new IOException("deviceID missing");
        }
        // URLEncoder does form encoding, where a space becomes "+", which a path keeps as a
        // literal plus. "a b/c" becomes "a%20b%2Fc": the id stays one segment.
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
