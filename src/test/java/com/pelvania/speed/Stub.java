/*
 * StubServer gets port 0 so a free port is chosen, and the standard proxy properties route this
 * JVM's plain HTTP requests through it; stop clears them before stopping the server.
 */
package com.pelvania.speed;

import java.io.File;
import java.io.IOException;

import stubserver.StubServer;

/**
 * Starts the stub server on a free port and points the JVM's HTTP proxy at it, as README does.
 */
public final class Stub {

  public static StubServer start(File feedbackFile) throws IOException {
    StubServer server = StubServer.start(0, feedbackFile);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    return server;
  }

  public static void stop(StubServer server) {
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    server.stop();
  }
}
