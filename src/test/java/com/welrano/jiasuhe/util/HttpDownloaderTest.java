/*
 * Starts a JDK HttpServer on a free local port that answers 200 for /c.mejf and 404 for any other
 * path, with the same body both times, and checks HttpDownloader.downloadToFileHttp against both.
 * Because the 404 carries a body too, the test shows that a non-200 answer returns false and
 * creates no file instead of saving what was sent.
 */
package com.welrano.jiasuhe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The config and route updates (J3) save what the URL serves only on a 200 answer. */
public class HttpDownloaderTest {

    @Test
    public void savesTheBodyOfA200AndNothingElse() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"version\":2}".getBytes(StandardCharsets.UTF_8);
            // sendResponseHeaders must come before the body is written; the given length is the
            // body's byte count.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/c.mejf") ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File saved = File.createTempFile("config", ".mejf");
            // createTempFile makes the first target exist already; missing is a name beside it
            // that nothing creates, so its absence after the 404 shows the downloader wrote
            // nothing.
            File missing = new File(saved.getParent(), saved.getName() + ".missing");
            HttpDownloader downloader = new HttpDownloader();

            assertTrue(downloader.downloadToFileHttp(base + "/c.mejf", saved.getPath()));
            assertEquals("{\"version\":2}", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            assertFalse(downloader.downloadToFileHttp(base + "/gone.mejf", missing.getPath()));
            assertFalse(missing.exists());
        } finally {
            // stop(0) shuts the server without waiting, also when an assertion fails.
            server.stop(0);
        }
    }
}
