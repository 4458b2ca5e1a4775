/*
 * Reads launcher options from raw command-line arguments: a presence flag for browser opening and
 * an optional port, defaulting to 8780.
 */
package com.elnovio.pd.launcher;

public class LauncherParameterParser {
  private static final int DEFAULT_HTTP_SERVER_PORT = 8780;

  private static final String PARAMETER_PORT = "--port=";
  static final String PARAMETER_OPEN_PAGE_IN_WEB_BROWSER = "--openPageInWebBrowser";

  static boolean needToOpenBrowser(String[] args) {
    for (String arg : args) {
      if (arg.equals(PARAMETER_OPEN_PAGE_IN_WEB_BROWSER)) {
        return true;
      }
    }
    return false;
  }

  static int findPortNumberInArgs(String[] args) {
    for (String arg : args) {
      // The first matching argument wins; "--port=9000" yields 9000, while non-numeric text throws
      // NumberFormatException out of main.
      if (arg.startsWith(PARAMETER_PORT)) {
        String portString = arg.substring(PARAMETER_PORT.length());
        return Integer.parseInt(portString);
      }
    }
    return DEFAULT_HTTP_SERVER_PORT;
  }
}
