/*
 * Runs cloud_server.py as a child python3 process from the working directory with port 0, letting
 * the system pick a free port. The constructor reads the process's merged output up to the line
 * announcing its address and sets the cloud.server property, which restApiTable.serverBase reads,
 * so the app talks to that process. call and token let a test act as a second client of the same
 * server, and close ends the process.
 */
package com.seltarel.PLANETCloudViewer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: starts the stand-in cloud service (stubs/cloud_server.py) on a free port with fresh
 * data and points the app's cloud.server property at it.
 */
public class CloudStub implements AutoCloseable {
    public final String url;
    private final Process process;

    /**
     * interval goes to the script unchanged as its --interval argument.
     */
    public CloudStub(int interval) throws IOException {
        process = new ProcessBuilder("python3", "stubs/cloud_server.py", "--port", "0",
                "--interval", String.valueOf(interval))
                .directory(new File(System.getProperty("user.dir")))
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        // Skips every line before the announcement; readLine gives null when the process ends
        // first, which the next check turns into an IOException.
        while ((line = out.readLine()) != null && !line.startsWith("listening on ")) { }
        if (line == null) throw new IOException("the stub did not start");
        url = line.substring("listening on ".length()).trim();
        System.setProperty("cloud.server", url);
        // Keeps reading the rest of the output so the child never blocks on a full pipe; as a
        // daemon thread it never keeps the JVM alive.
        Thread drain = new Thread(() -> {
            try { while (out.readLine() != null) { } } catch (IOException ignored) { }
        });
        drain.setDaemon(true);
        drain.start();
    }

    /** Sends one request as another client would; the reply body, or the status code as text. */
    public String call(String method, String path, String token, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("x-access-token", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        // Integer division maps 200 to 299 to 2, so any other status, for example 401, comes back
        // as the text "401".
        if (code / 100 != 2) return String.valueOf(code);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs in as the given account; its access token. */
    public String token(String account, String password) throws Exception {
        // The account and password are pasted into the JSON unescaped, so they are expected to
        // hold no quote or backslash; a reply that is a status code makes the JSONObject
        // constructor throw.
        String reply = call("POST", "/api/login", null,
                "{\"userName\":\"" + account + "\",\"passWord\":\"" + password + "\"}");
        return new org.json.JSONObject(reply).getString("accessToken");
    }

    @Override
    public void close() {
        // destroy asks the process to end and does not wait for it to exit.
        process.destroy();
    }
}
