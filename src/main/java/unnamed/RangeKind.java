/*
 * Three range constants, TYP, MIN and MAX, in that ordinal order.
 */
package unnamed;

public enum RangeKind {
  TYP,
  MIN,
  MAX
} // RangeKind
