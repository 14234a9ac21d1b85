/*
 * JUnit rule that serves the files under stubs/content over HTTP for each test and routes every
 * URL connection through it as a proxy. It restores the previous proxy selector afterwards.
 */
package com.fenrotia.photo.editor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ContentServer;

/** Runs the content-server stand-in on a free port; the settings' http://localhost:8765/... requests go to it. */
public class ContentServerRule extends ExternalResource {
    /**
     * Captured when the rule is built, before before() replaces it.
     */
    private final ProxySelector defaultSelector = ProxySelector.getDefault();
    public HttpServer server;

    @Override
    protected void before() throws IOException {
        // Port 0 lets the system pick a free port.
        server = ContentServer.start(0, new File("stubs/content"));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI, whatever its host, is sent to the server as an HTTP proxy.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Override
    protected void after() {
        server.stop(0);
        ProxySelector.setDefault(defaultSelector);
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make the five seconds. The sleep gives background threads time, and
        // idleFor advances the looper clock. On timeout it simply returns, so callers assert
        // afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
