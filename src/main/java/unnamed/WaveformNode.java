package unnamed;

import java.util.ArrayList;

/**
 * An I-V table or a waveform: DATA holds the rows, and for a waveform DATA_<FIXTURE> entries hold
 * the fixture values.
 */
public final class WaveformNode extends ModelBlock {
 public WaveformNode(final String title) {
  super(title, WaveformSection.values());
 }

 /**
  * The rows as numbers; an NA copies the value before it in its row. Blank rows are left out.
  */
 public final double[][] getTable() {
  final ModelEntry entry = (ModelEntry)entries.get(WaveformSection.DATA.name());
  final ArrayList<double[]> table = new ArrayList<double[]>();
  for (final String[] row : (String[][])entry.getValue()) {
   if (row[0].isEmpty()) {
    continue;
   }
   final double[] values = new double[row.length];
   for (int i = 0; i < row.length; i++) {
    values[i] = row[i].toUpperCase().startsWith("NA") ? values[i - 1] : NumericValue.parseValue(row[i]);
   }
   table.add(values);
  }
  return table.toArray(new double[0][]);
 }

 /**
  * One value per FixtureField; an absent V_fixture_min or V_fixture_max is -1, any other absent
  * field 0.
  */
 public final double[] getFixture() {
  final double[] fixture = new double[FixtureField.values().length];
  for (final FixtureField field : FixtureField.values()) {
   final ModelEntry entry = (ModelEntry)entries.get(WaveformSection.DATA.name() + "_" + field.name());
   if (entry != null) {
    fixture[field.ordinal()] = NumericValue.parseValue((String)entry.getValue());
   } else if (field == FixtureField.V_FIXTURE_MIN || field == FixtureField.V_FIXTURE_MAX) {
    fixture[field.ordinal()] = -1.0;
   }
  }
  return fixture;
 }
} // WaveformNode
