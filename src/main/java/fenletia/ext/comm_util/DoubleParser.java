package fenletia.ext.comm_util;

/**
 * Helper class for parsing decimal numbers.
 */
public final class DoubleParser {

  /**
   * Parses the given string as a Double.
   */
  public static Double parseDouble(final String s) {
    // Malformed text throws NumberFormatException; null throws NullPointerException.
    return Double.valueOf(s);
  }

}
