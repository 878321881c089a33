package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads IBIS numbers: a decimal number with an optional scale letter (T G M k m u n p f, M mega and
 * m milli); any unit letters after it are ignored, so "-2.5mA" gives -0.0025.
 */
public final class NumericValue {
  private static final Pattern NUMBER = Pattern.compile("^\\s*([-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?)([TGMkmunpf]?)");
  private static final String SCALES = "TGMkmunpf";
  private static final double[] FACTORS = {1e12, 1e9, 1e6, 1e3, 1e-3, 1e-6, 1e-9, 1e-12, 1e-15};

  /**
   * Text that does not start with a number throws NumberFormatException.
   */
  public static double parseValue(final String text) {
    final Matcher m = NUMBER.matcher(text);
    if (!m.find()) {
      throw new NumberFormatException(text);
    }
    final double value = Double.parseDouble(m.group(1));
    return m.group(2).isEmpty() ? value : value * FACTORS[SCALES.indexOf(m.group(2))];
  }
} // NumericValue
