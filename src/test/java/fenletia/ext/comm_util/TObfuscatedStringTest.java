/*
 * Captures standard output while main runs and checks that it prints one line per argument across
 * both calls.
 */
package fenletia.ext.comm_util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class TObfuscatedStringTest {

  @Test
  void printsOneEncodedLinePerArgument() {
    final PrintStream out = System.out;
    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    // Autoflush is on, and the old stream is put back in finally, so later tests print normally
    // even if main throws.
    System.setOut(new PrintStream(buffer, true));
    try {
      TObfuscatedString.main(new String[] {"first text", "second"});
      TObfuscatedString.main(new String[] {"second"});
    } finally {
      System.setOut(out);
    }
    final String[] lines = buffer.toString().split("\n");
    assertEquals(3, lines.length);
    // a new random key each time
    assertNotEquals(lines[1], lines[2]);
  }
}
