/*
 * Checks how LauncherParameterParser reads command-line arguments: the port comes from a --port=
 * argument or falls back to 8780, and the browser flag counts only when an argument is exactly
 * that flag.
 */
package com.elnovio.pd.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LauncherParameterParserTest {
  @Test
  public void portIsDefaultOrTheFirstGiven() {
    // With no --port= argument present, the default 8780 is expected.
    assertEquals(8780, LauncherParameterParser.findPortNumberInArgs(new String[] { "--openPageInWebBrowser" }));
    // With two port arguments, the first one (9001) wins, not the last.
    assertEquals(9001, LauncherParameterParser.findPortNumberInArgs(new String[] { "--port=9001", "--port=9002" }));
  }

  @Test
  public void emptyOrNonNumericPortThrows() {
    // A missing or non-numeric value is expected to throw rather than fall back to the default
    // port.
    assertThrows(NumberFormatException.class, () -> LauncherParameterParser.findPortNumberInArgs(new String[] { "--port=" }));
    assertThrows(NumberFormatException.class, () -> LauncherParameterParser.findPortNumberInArgs(new String[] { "--port=abc" }));
  }

  @Test
  public void browserFlagIsMatchedExactly() {
    assertTrue(LauncherParameterParser.needToOpenBrowser(new String[] { "--port=1", "--openPageInWebBrowser" }));
    // Matching is case-sensitive, and the next line shows that a value suffix also fails, so the
    // flag must be the whole argument.
    assertFalse(LauncherParameterParser.needToOpenBrowser(new String[] { "--openpageinwebbrowser" }));
    assertFalse(LauncherParameterParser.needToOpenBrowser(new String[] { "--openPageInWebBrowser=true" }));
  }
}
