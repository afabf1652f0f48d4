/*
 * Runs the local Node server from stubs/server for the Robolectric tests and gives them plain HTTP
 * helpers to reach it. start launches the server only when nothing answers on port 3456, so a
 * single process serves every test in the JVM. Each start then resets the server's state through
 * /console/reset. Tests pair get, post or console calls with waitUntil, which advances the
 * Robolectric main looper while polling a condition.
 */
package app.product.ditec.torval_pasajero;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Test support: the stand-in server (stubs/server), started once per JVM, and its driver console. */
public final class StandIn {
    /**
     * The port must match the one the server listens on and the one the socket.io clients in the
     * tests connect to.
     */
    private static final String BASE = "http://localhost:3456/";

    private StandIn() {
    }

    /** Starts the server unless it already answers, then resets it to its seed state. */
    public static synchronized void start() {
        // Any HTTP answer counts, so a server left running by an earlier test class is reused
        // rather than started twice.
        if (!answers()) {
            try {
                // The log file's folder must exist before the process output can be redirected
                // into it.
                new File("target").mkdirs();
                Process server = new ProcessBuilder("node", "server.js").directory(new File("stubs/server"))
                        .redirectErrorStream(true).redirectOutput(new File("target/stand-in-server.log")).start();
                // Stops the Node process when the JVM exits, so no server outlives the test run.
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                long end = System.currentTimeMillis() + 15000;
                while (!answers()) {
                    // Gives up early if the process has already died, otherwise after 15 s; in
                    // both cases the server log holds the reason.
                    if (!server.isAlive() || System.currentTimeMillis() > end)
                        throw new IllegalStateException("stand-in server did not start, see target/stand-in-server.log");
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs on every call, including when the server was already up, so each test starts from
        // the same seed data.
        console("reset", "{}");
        // Sounds play as silent media of one millisecond.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1, 0));
    }

    /** POSTs {@code json} to {@code path} and returns the body. */
    public static String post(String path, String json) {
        try {
            return http(path, json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** POSTs {@code json} to /console/{@code path} and returns the JSON answer. */
    public static JSONObject console(String path, String json) {
        try {
            return new JSONObject(http("console/" + path, json));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** GETs {@code pathAndQuery} and returns the body. */
    public static String get(String pathAndQuery) {
        try {
            return http(pathAndQuery, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until {@code condition} holds; fails after 15 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            // Sleeps 50 ms between rounds, so a condition is checked about 300 times before the 15
            // s deadline.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                // Runs the tasks posted to the main thread, such as callbacks the app posts after
                // a network reply, before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Reached only when the deadline passes; an exception thrown by the condition surfaces as
        // IllegalStateException instead.
        throw new AssertionError("condition not met within 15 s");
    }

    private static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE).openConnection();
            // Keeps each probe short, so the startup loop checks again about every 100 ms plus
            // this timeout.
            c.setConnectTimeout(500);
            // Any status code, even 404, proves that the server is listening.
            c.getResponseCode();
            c.disconnect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String http(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        // A null body means a GET; any other body, even "{}", is sent as a JSON POST.
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Statuses of 400 and above are read from the error stream, so the caller gets the
        // server's error body instead of an IOException.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // getErrorStream can be null when there is no body, which yields an empty string.
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
