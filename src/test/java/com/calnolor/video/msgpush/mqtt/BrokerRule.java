/*
 * Runs a mosquitto broker process for one test. before() reserves a free loopback port and writes
 * a config. The config holds an anonymous listener on that port and persistence into the temporary
 * folder. before() then starts the process, and after() stops it and deletes the folder. start and
 * stop can also be called mid-test to restart the broker on the same port and config, so sessions
 * saved in the folder carry over; url gives the address clients use.
 */
package com.calnolor.video.msgpush.mqtt;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Runs Debian's mosquitto on 127.0.0.1 at a free port, keeping sessions across restarts.
 */
public class BrokerRule extends ExternalResource {

    private final TemporaryFolder data = new TemporaryFolder();
    private File config;
    private Process process;
    public int port;

    @Override
    protected void before() throws Throwable {
        data.create();
        // Port 0 lets the OS pick a free port; the socket is closed at once so mosquitto can bind
        // it, and nothing holds the port in between.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        config = data.newFile("mosquitto.conf");
        String conf = "listener " + port + " 127.0.0.1\nallow_anonymous true\n"
                + "user " + System.getProperty("user.name") + "\n"
                + "persistence true\npersistence_location " + data.getRoot().getAbsolutePath() + "/\n";
        Files.write(config.toPath(), conf.getBytes(StandardCharsets.UTF_8));
        start();
    }

    @Override
    protected void after() {
        stop();
        data.delete();
    }

    public String url() {
        return "tcp://127.0.0.1:" + port;
    }

    /**
     * Starts the broker and waits until it accepts connections.
     */
    public void start() throws IOException, InterruptedException {
        process = new ProcessBuilder("mosquitto", "-c", config.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File(data.getRoot(), "log")).start();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                // Fails early if the process has already exited, for example when the port was
                // taken, rather than waiting out the full 10 s.
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new AssertionError("mosquitto did not start", e);
                }
                Thread.sleep(20);
            }
        }
    }

    /**
     * Stops the broker; it saves its sessions first.
     */
    public void stop() {
        if (process == null) {
            return;
        }
        // A normal termination first, so the broker can write its sessions; destroyForcibly
        // afterwards only matters if it did not exit within 10 s.
        process.destroy();
        try {
            process.waitFor(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        process.destroyForcibly();
        // Cleared so a later stop, such as the one in after() following a stop in the test,
        // returns early.
        process = null;
    }
}
