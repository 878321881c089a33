/*
 * Loads IBIS files from the test resources with ModelParser.loadModel and checks the resulting
 * tree: models with their voltages, component values, ramps, tables and fixtures, a model
 * selector, a component, the header, and rarer blocks such as submodels, package models, external
 * circuits and test data. It also checks ModelEntry ordering, NumericValue and the null result for
 * an unreadable path.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class ModelParserTest {
  /**
   * Absolute path under the test resources; getFileName returns it unchanged.
   */
  static String path(final String name) {
    return Paths.get("src/test/resources/unnamed", name).toAbsolutePath().toString();
  }

  /**
   * The value of the first entry for the key; findEntries must find at least one.
   */
  private static Object value(final ModelBlock block, final Enum<?> key) {
    return block.findEntries(key)[0].getValue();
  }

  @Test
  void loadsModelsSelectorAndComponent() {
    final IbisFile file = ModelParser.loadModel(path("test.ibs"));
    assertEquals(path("test.ibs"), file.getFileName());

    final IbisModel[] models = file.getModels();
    assertEquals(3, models.length);
    final IbisModel io = models[0];
    assertEquals("buf_io", io.getName());
    assertEquals("I/O", io.getModelType());
    assertEquals("Input", models[1].getModelType());
    assertArrayEquals(new double[] {3.3, 3.0, 3.6}, io.getVoltages());
    assertArrayEquals(new double[] {3.0e-12, 3.0e-12, 3.5e-12}, io.getCompValues()[0], 1e-24);
    assertArrayEquals(new double[] {2.0e-12, 1.8e-12, 1.8e-12}, models[1].getCompValues()[0], 1e-24);

    // Ramp rows stay as text: the first column is the row label, and the others are as written in
    // the file, such as 1.32/0.4n.
    final String[][] ramp = io.getRampData();
    assertArrayEquals(new String[] {"RAMP_DV/DT_R", "1.32/0.4n", "1.2/0.5n", "1.45/0.3n"}, ramp[0]);
    assertEquals("50", ramp[2][1]);

    // getWaveforms returns the tables of each requested section, and getTable turns each row into
    // numbers; the sixth row is 3.3 followed by three more values.
    final double[][] pulldown = io.getWaveforms(new ModelSection[] {ModelSection.PULLDOWN})[0][0].getTable();
    assertEquals(7, pulldown.length);
    assertArrayEquals(new double[] {3.3, 0.132, 0.1056, 0.1584}, pulldown[5], 1e-12);

    final WaveformNode[] rising = io.getWaveforms(new ModelSection[] {ModelSection.RISING_WAVEFORM})[0];
    assertEquals(2, rising.length);
    assertEquals(8, rising[1].getTable().length);
    // getFixture gives -1 for absent fixture voltages and 0 for other absent fields, so only the
    // second waveform has min and max fixture voltages.
    assertArrayEquals(new double[] {50, 0, -1, -1, 0, 0, 0, 0, 0}, rising[0].getFixture());
    assertArrayEquals(new double[] {50, 3.3, 3.0, 3.6, 0, 0, 0, 0, 0}, rising[1].getFixture());
    assertEquals(0.2e-9, rising[0].getTable()[1][0], 1e-20);

    final String[] selector = file.getModelSelectors()[0].getEntries();
    assertEquals("sel_io", file.getModelSelectors()[0].getName());
    assertTrue(selector[1].startsWith("buf_io "));

    final ComponentNode component = file.getComponents()[0];
    assertEquals("TESTCOMP", component.getName());
    // hasSignal matches the names written in the component: the selector sel_io counts, but
    // buf_io, reached only through it, does not.
    assertTrue(component.hasSignal("sel_io"));
    assertTrue(component.hasSignal("buf_in"));
    assertFalse(component.hasSignal("buf_io"));
    // Rows are resistance, inductance and capacitance, each holding three values.
    final double[][] rlc = component.getPackageRlc();
    assertArrayEquals(new double[] {0.25, 0.2, 0.3}, rlc[0], 1e-12);
    assertArrayEquals(new double[] {3.0e-9, 2.5e-9, 2.5e-9}, rlc[1], 1e-20);
    assertArrayEquals(new double[] {0.5e-12, 0.4e-12, 0.6e-12}, rlc[2], 1e-24);

    final HeaderNode header = (HeaderNode)value(file, FileSection.HEADER);
    // Notes keep the lines after the first, so text from a later line is found.
    assertTrue(((String)value(header, HeaderSection.NOTES)).contains("A second line of notes."));
  }

  @Test
  void rareBlocksLandInTheTree() {
    final IbisFile file = ModelParser.loadModel(path("rare.ibs"));
    final IbisModel model = file.getModels()[0];
    // An algorithmic model is kept as raw lines, with its closing keyword included.
    assertArrayEquals(new String[] {"Executable  Linux_gcc_64 libami.so params.ami", "[End Algorithmic Model]"},
        (String[])value(model, ModelSection.ALGORITHMIC_MODEL));
    // The three-argument findEntries picks the entry named C_COMP within that section, and its
    // three values stay as strings.
    assertArrayEquals(new String[] {"1p", "0.9p", "1.1p"}, (String[])model.findEntries(ModelSection.C_COMP_CORNER, null, "C_COMP")[0].getValue());

    final SubmodelNode sub = (SubmodelNode)value(file, FileSection.SUBMODEL);
    assertEquals("sub1", sub.getName());
    assertInstanceOf(WaveformNode.class, value(sub, ModelSection.GND_CLAMP));
    // A submodel holds waveform blocks under ModelSection keys and ramp rows under
    // SubmodelKind.RAMP.
    assertArrayEquals(new String[] {"dV/dt_r", "1.0/0.5n", "1.0/0.6n", "1.0/0.4n"}, ((String[][])value(sub, SubmodelKind.RAMP))[0]);

    final PackageModelNode pkg = (PackageModelNode)value(file, FileSection.DEFINE_PACKAGE_MODEL);
    assertTrue(((String)value(pkg, PackageModelField.PIN_NUMBERS)).contains("2"));
    final ModelDataBlock data = (ModelDataBlock)value(pkg, PackageModelField.MODEL_DATA);
    for (final ModelSectionKind kind : new ModelSectionKind[] {ModelSectionKind.RESISTANCE_MATRIX,
        ModelSectionKind.INDUCTANCE_MATRIX, ModelSectionKind.CAPACITANCE_MATRIX}) {
      // Each matrix block is named after its kind.
      assertEquals(kind.name(), ((MatrixNode)value(data, kind)).getName());
    }
    assertTrue(((String)value((MatrixNode)value(data, ModelSectionKind.RESISTANCE_MATRIX), MatrixField.BANDWIDTH)).contains("0"));

    final ExternalCircuitNode ext = (ExternalCircuitNode)value(file, FileSection.EXTERNAL_CIRCUIT);
    assertEquals("A B", ((String)ext.findEntries(ExternalCircuitSection.EXTERNAL_CIRCUIT, null, "PORTS")[0].getValue()).trim());
    final TestDataNode testData = (TestDataNode)value(file, FileSection.TEST_DATA);
    assertEquals("io_sub", ((String)testData.findEntries(TestDataSection.TEST_DATA, null, "DRIVER_MODEL")[0].getValue()).trim());
    final TestLoadNode testLoad = (TestLoadNode)value(file, FileSection.TEST_LOAD);
    assertEquals(1e-12, NumericValue.parseValue((String)value(testLoad, TestLoadField.C1_NEAR)));

    // [Comment Char] switched comments to '!', so the pipe in the text is no comment
    final ComponentNode component = file.getComponents()[0];
    assertEquals("Pin", ((String)component.findEntries(ComponentSection.COMPONENT, null, "SI_LOCATION")[0].getValue()).trim());
    assertArrayEquals(new double[] {1e-9, 1e-9, 1e-9}, component.getPackageRlc()[1], 1e-20);
  }

  @Test
  void anEntryWithoutAGroupComparesEqual() {
    final ModelEntry grouped = new ModelEntry("a", "a", 1, FileSection.MODEL);
    final ModelEntry plain = new ModelEntry("b", "b", 2, null);
    // An entry whose group is null compares equal to a grouped one in both directions, though
    // their numbers 1 and 2 differ.
    assertEquals(0, grouped.compareTo(plain));
    assertEquals(0, plain.compareTo(grouped));
  }

  @Test
  void numbersTakeTheirScaleLetter() {
    // Unit letters after the number are dropped: V is no scale letter, so 3.3V is 3.3, while the m
    // in -2.5mA scales by 1e-3 to give -0.0025.
    assertEquals(3.3, NumericValue.parseValue("3.3V"));
    assertEquals(-0.0025, NumericValue.parseValue("-2.5mA"), 1e-15);
    assertEquals(5e-10, NumericValue.parseValue("0.5n"), 1e-22);
    assertEquals(0.0012, NumericValue.parseValue("1.2e-3"), 1e-15);
    assertEquals(5e-12, NumericValue.parseValue("5.0p"), 1e-24);
    // Case matters, so M scales by 1e6 where m would give 1e-3. Leading spaces are skipped, and
    // the Ohm after k is ignored, giving 1500.
    assertEquals(2e6, NumericValue.parseValue("2M"));
    assertEquals(1.5e3, NumericValue.parseValue(" 1.5kOhm"));
    assertEquals(0.25, NumericValue.parseValue(".25"));
    // NA has no leading number and throws, which is why getTable copies the previous value for an
    // NA instead of parsing it.
    assertThrows(NumberFormatException.class, () -> NumericValue.parseValue("NA"));
  }

  @Test
  void aFileThatCannotBeReadGivesNull() {
    assertNull(ModelParser.loadModel(path("missing.ibs")));
    // A directory cannot be read as a file either, so it also gives null.
    assertNull(ModelParser.loadModel(Paths.get("src").toAbsolutePath().toString()));
  }
}
