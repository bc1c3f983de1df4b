/*
 * Brings up the stub server for tests and drives Robolectric's main looper. start() first resets
 * two static holders that outlive a single test, then probes port 443 at the address that
 * address() reads. Only when nothing answers does it launch StubServer as a child java process and
 * poll until the port opens. until() alternates looper idling with real sleeps, so results that
 * network threads post to the main thread get run.
 */
package com.mivatec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.mivatec.models.UserCenter;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Test support: starts the stand-in server (stubs/server) once as its own process when its port
 * does not answer, and runs the main looper until a condition holds.
 */
public final class StandIn {
    private StandIn() {
    }

    /** The address the hosts file in use maps the app's hosts to. */
    static String address() throws Exception {
        // Reads the JDK's custom hosts file when that system property is set, else stubs/hosts; a
        // missing file throws. The first line that is neither blank nor starts with # gives its
        // first whitespace-separated field, so a line "X a.host b.host" yields "X".
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")))) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                return line.trim().split("\\s+")[0];
            }
        }
        // Reached only when the file is empty or every line is blank or a comment.
        return "127.0.0.1";
    }

    /**
     * synchronized so that two callers cannot both find the port closed and spawn two servers. The
     * two resets run on every call, before the early return, so each test gets them even when the
     * server is already up.
     */
    public static synchronized void start() throws Exception {
        // Each test has its own data dir, but FileProvider keeps the first one in a static cache.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Robolectric never destroys the sign-in pages earlier tests left open, so they would still log in on a later one.
        ReflectionHelpers.<List<?>>getField(UserCenter.instance(), "signCallbacks").clear();
        String ip = address();
        if (answers(ip)) {
            return;
        }
        Process server = new ProcessBuilder("java", "-cp", "target/stub-server", "StubServer", "stubs/server", ip)
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        // Each run starts from the seeds: the server ends with the test JVM that started it.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Up to 200 polls 50 ms apart, which is at least 10 s; each probe that times out adds up
        // to 200 ms more.
        for (int i = 0; i < 200 && !answers(ip); i++) {
            Thread.sleep(50);
        }
        if (!answers(ip)) {
            throw new IllegalStateException("stand-in server did not start: see target/stub-server.log");
        }
    }

    private static boolean answers(String ip) {
        try (Socket s = new Socket()) {
            // Any connect failure, whether refused or timed out after 200 ms, counts as not
            // answering.
            s.connect(new InetSocketAddress(ip, 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Idles the main looper until the condition holds (10 s at most); true when it did. */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        // Each round runs only the tasks already due on the main looper, without moving its clock,
        // then sleeps 20 ms of real time so background threads can post; 500 rounds give about 10
        // s. A null result counts as false, and an exception from the condition propagates.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
