package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * A [Component] with its [Package] and [Pin] text, each stored as the keyword's whole text.
 */
public final class ComponentNode extends ModelBlock {
 private static final List<String> PACKAGE_ROWS = Arrays.asList("R_PKG", "L_PKG", "C_PKG");

 public ComponentNode(final String title) {
  super(title, ComponentSection.values());
 }

 /**
  * True when a [Pin] row names the model in its model_name column, the third.
  */
 public final boolean hasSignal(final String name) {
  for (final String[] cells : rows(ComponentSection.PIN)) {
   if (cells.length > 2 && cells[2].equals(name)) {
    return true;
   }
  }
  return false;
 }

 /**
  * Rows R_pkg, L_pkg and C_pkg, columns typ, min and max; an NA copies the value before it. Null
  * without [Package].
  */
 public final double[][] getPackageRlc() {
  if (!entries.containsKey(ComponentSection.PACKAGE.name())) {
   return null;
  }
  final double[][] rlc = new double[3][3];
  for (final String[] cells : rows(ComponentSection.PACKAGE)) {
   final int k = PACKAGE_ROWS.indexOf(cells[0].toUpperCase());
   for (int i = 0; k >= 0 && i < 3 && i + 1 < cells.length; i++) {
    rlc[k][i] = cells[i + 1].toUpperCase().startsWith("NA") ? rlc[k][i - 1] : NumericValue.parseValue(cells[i + 1]);
   }
  }
  return rlc;
 }

 /**
  * The section's text split into lines, and each line into whitespace-separated cells.
  */
 private String[][] rows(final ComponentSection section) {
  final ModelEntry entry = (ModelEntry)entries.get(section.name());
  return (entry == null) ? new String[0][] : ModelBuilder.splitRows((String)entry.getValue());
 }
} // ComponentNode
