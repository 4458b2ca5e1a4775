/*
 * Runs Launcher.main end to end: each test picks a free port, runs main with stdout captured,
 * checks the printed messages, then makes a real HTTP request. The request is sent after runMain
 * returns, so main must return while the server keeps serving.
 */
package com.elnovio.pd.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;

/**
 * Runs Launcher.main as the program does, with APP_HOME set to the stand-in in stubs by the build.
 */
public class LauncherTest {
  /**
   * Expected in output only when the browser is not being opened by the launcher.
   */
  private static final String HINT = "ProductDesigner launcher will open the browser automatically";

  @Test
  public void startServesTheWebApplication() throws Exception {
    int port = freePort();
    String output = runMain("--port=" + port);
    assertTrue(output.contains("Starting HTTP server on port " + port));
    assertTrue(output.contains("Please OPEN your web browser with this URL: http://localhost:" + port + "/"));
    assertTrue(output.contains(HINT));
    assertServesStandIn(port);
  }

  @Test
  public void browserFlagOnHeadlessReportsTheErrorAndStillServes() throws Exception {
    // Forces AWT headless mode so the browser-opening attempt fails the same way on any machine.
    System.setProperty("java.awt.headless", "true");
    int port = freePort();
    String output = runMain("--port=" + port, "--openPageInWebBrowser");
    // The failure is printed rather than thrown, and the server must still answer afterwards.
    assertTrue(output.contains("Error starting server: java.awt.HeadlessException"));
    assertFalse(output.contains(HINT));
    assertServesStandIn(port);
  }

  private static String runMain(String... args) {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    // Autoflush makes each println reach the buffer, and the finally block restores System.out
    // even if main throws.
    System.setOut(new PrintStream(buffer, true));
    try {
      Launcher.main(args);
    } finally {
      System.setOut(out);
    }
    return buffer.toString();
  }

  private static void assertServesStandIn(int port) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection();
    // The root path must answer 200 with a body containing the page's marker sentence.
    assertEquals(200, connection.getResponseCode());
    assertTrue(new String(connection.getInputStream().readAllBytes()).contains("Product Designer stand-in page."));
  }

  private static int freePort() throws Exception {
    // Port 0 makes the OS pick an unused port, and the socket closes before returning so the
    // launcher can bind it.
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }
}
