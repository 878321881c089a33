/*
 * Integer constants for ModelEntry's shared sort mode: by index or by section.
 */
package unnamed;

public final class SortMode {
 public final static int BY_INDEX = 1;
 public final static int BY_SECTION = 2;
 private final static int[] MODES = new int[] {
  BY_INDEX,
  BY_SECTION
 };
} // SortMode
