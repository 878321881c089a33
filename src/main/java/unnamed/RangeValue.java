/*
 * TYP, MIN and MAX constants, ordered as declared, with no fields.
 */
package unnamed;

public enum RangeValue {
 TYP,
 MIN,
 MAX
} // RangeValue
