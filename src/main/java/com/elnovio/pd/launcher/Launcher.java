/*
 * Starts an embedded Jetty web server that serves a WAR archive at the root context, then
 * optionally opens the system browser at the matching local URL. main turns the command-line
 * arguments into the port and browser-flag fields through LauncherParameterParser, and every later
 * step reads those fields, so both setters must run before go. Any exception thrown while starting
 * the server or opening the browser is printed as one line on standard output instead of
 * propagating out of main.
 */
package com.elnovio.pd.launcher;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

public class Launcher {
  private static final String WEB_APPLICATION_ROOT_CONTEXT = "/";
  private static final String WAR_FOLDER = "war";
  private static final String WAR_FILE_NAME = "productdesigner.war";
  private static final int SERVER_STARTUP_WAIT_INTERVAL_MSEC = 500;

  private int _portNumber;
  private boolean _needToOpenBrowser;

  private Launcher() {
  }

  public static void main(String[] args) {
    Launcher launcher = new Launcher();
    launcher.setNeedToOpenBrowser(LauncherParameterParser.needToOpenBrowser(args));
    launcher.setPortNumber(LauncherParameterParser.findPortNumberInArgs(args));
    launcher.go();
  }

  private void go() {
    try {
      startServer();
      openBrowserIfNeeded();
    } catch (Exception e) {
      System.out.println("Error starting server: " + e.toString());
    }
  }

  private void startServer() throws Exception {
    Server server = new Server(_portNumber);
    server.setHandler(new WebAppContext(getWarFileAbsolutePath(), WEB_APPLICATION_ROOT_CONTEXT));
    System.out.println("Starting HTTP server on port " + _portNumber);
    // If start returns with both the server and the web application already started, the loop
    // below never sleeps.
    server.start();

    // Poll until both the server and the web application handler report started
    while (!server.isStarted() || !server.getHandler().isStarted()) {
      try {
        Thread.sleep(SERVER_STARTUP_WAIT_INTERVAL_MSEC);
      } catch (InterruptedException e) {
        System.err.println("ProductDesigner launcher process was interrupted while waiting for the server to start.");
      }
    }

    System.out.println("=======================================================================");
    System.out.println("Product Designer is started as a WEB-server running on port " + _portNumber);
    System.out.println("Please OPEN your web browser with this URL: " + getURIString());
    System.out.println("=======================================================================");
  }

  private String getWarFileAbsolutePath() {
    // If APP_HOME is unset, getenv returns null and the File constructor treats the child path
    // alone, so the WAR resolves to war/productdesigner.war under the working directory.
    String appHome = System.getenv("APP_HOME");
    File folder = new File(appHome, WAR_FOLDER);
    File file = new File(folder, WAR_FILE_NAME);
    return file.getAbsolutePath();
  }

  private void openBrowserIfNeeded() throws IOException, URISyntaxException {
    if (_needToOpenBrowser) {
      openBrowserWithProductDesignerURI();
    } else {
      System.out.println("ProductDesigner launcher will open the browser automatically if you provide this parameter in the start script: --openPageInWebBrowser");
    }
  }

  private void openBrowserWithProductDesignerURI() throws URISyntaxException, IOException {
    // Failures here, including an unsupported desktop, reach the catch in go after the server is
    // already running.
    Desktop.getDesktop().browse(new URI(getURIString()));
  }

  private String getURIString() {
    return "http://localhost:" + _portNumber + WEB_APPLICATION_ROOT_CONTEXT;
  }
  
  private void setNeedToOpenBrowser(boolean needToOpenBrowser) {
    _needToOpenBrowser = needToOpenBrowser;
  }
  
  private void setPortNumber(int portNumber) {
    _portNumber = portNumber;
  }
}
