/*
 * Tests SpcWriter.generateFiles end to end: each test builds entries of the form
 * "file;model;RANGE", writes the SpcModel.cir library (and the SpcModel.spc deck unless disabled)
 * into a temporary directory, and checks the text. Several tests then run the deck in ngspice with
 * simulate and check the measured vhigh and vlow pin voltages. Output settings are static on
 * SpcWriter, so every test starts from the values set in writeDecks. The variant helper copies
 * test.ibs with one edit so that failure cases can be produced.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpcWriterTest {
  /**
   * A fresh directory for each test holds the library, the deck and any variant files, and it is
   * also the ngspice working directory.
   */
  @TempDir
  Path dir;
  /**
   * Path of the library deck; the tests expect SpcModel.spc to be written beside it in dir.
   */
  Path lib;

  @BeforeEach
  void writeDecks() {
    lib = dir.resolve("SpcModel.cir");
    // These settings are static and spcDeckFollowsSetSpcEnabled turns the deck off, so they are
    // reset here so that results do not depend on test order.
    SpcWriter.setSpcEnabled(true);
    SpcWriter.setSimStep("10p");
  }

  /**
   * Prefixes each "model;RANGE" with the test.ibs path, so "buf_io;TYP" becomes
   * ".../test.ibs;buf_io;TYP", and returns the success flag of generateFiles.
   */
  private boolean generate(final TemplateKind shape, final SimulatorType simulator, final String... modelRanges) {
    final String[] entries = new String[modelRanges.length];
    for (int i = 0; i < entries.length; i++) {
      entries[i] = ModelParserTest.path("test.ibs") + ";" + modelRanges[i];
    }
    return SpcWriter.generateFiles(entries, shape, lib.toString(), simulator);
  }

  /** Writes test.ibs with every from replaced by to, and returns its entry for model;range. */
  private String variant(final String from, final String to, final String modelRange) throws IOException {
    final String text = Files.readString(Path.of(ModelParserTest.path("test.ibs")));
    // Fails at once if the text to replace is absent, so a variant can never silently equal the
    // original file.
    assertTrue(text.contains(from), from);
    // The copy is created inside dir so it is deleted with the test; replace changes every
    // occurrence, not just the first.
    final Path ibs = Files.writeString(Files.createTempFile(dir, "variant", ".ibs"), text.replace(from, to));
    return ibs + ";" + modelRange;
  }

  /** Runs the .spc deck in ngspice and returns its measurements of the pin. */
  private Map<String, Double> simulate() throws IOException, InterruptedException {
    // Batch mode in dir makes the relative name SpcModel.spc resolve to the deck just written;
    // stderr is merged so errors show in the assertion message.
    final Process p = new ProcessBuilder("ngspice", "-b", "SpcModel.spc").directory(dir.toFile()).redirectErrorStream(true).start();
    // All output is read before waitFor, so a full pipe cannot block the process.
    final String out = new String(p.getInputStream().readAllBytes());
    p.waitFor();
    final Map<String, Double> measured = new HashMap<String, Double>();
    // Matches lines beginning with vhigh or vlow; for example "vhigh = 3.29" stores 3.29, and a
    // repeated name overwrites the earlier value.
    final Matcher m = Pattern.compile("(?m)^(vhigh|vlow)\\s*=\\s*(\\S+)").matcher(out);
    while (m.find()) {
      measured.put(m.group(1), Double.valueOf(m.group(2)));
    }
    // Both measurements must be present, and the full simulator output is the failure message.
    assertEquals(2, measured.size(), out);
    return measured;
  }

  @Test
  void rampDeckDrivesThePinHighAndLow() throws Exception {
    assertTrue(generate(TemplateKind.RAMP, SimulatorType.NGSPICE, "buf_in;TYP", "buf_io;TYP"));
    final String text = Files.readString(lib);
    assertTrue(text.contains(".SUBCKT buf_io_TYP PAD DIN DEN NVCC NVSS"));
    assertTrue(text.contains(".SUBCKT buf_in_TYP PAD NVCC NVSS"));
    assertTrue(text.contains("XPU PUI NVSS NVCC DIE buf_io_PULLUP_TYP"));
    // The pull-down is written as a behavioural voltage source between nodes 3 and 4.
    assertTrue(text.contains("\n.SUBCKT buf_io_PULLDOWN_TYP 3 4 1 2\nB1 3 4 V =\n"));
    // the pull-down current at 3.3 V, and 0.4 ns over 1.32 V times 1e14
    assertTrue(text.contains("1.320000E-1"));
    assertTrue(text.contains("min(1/3.030303E4,"));
    assertTrue(Files.readString(dir.resolve("SpcModel.spc")).contains("XBUF PAD DIN DEN NVCC 0 buf_io_TYP"));

    final Map<String, Double> pin = simulate();
    // High must exceed half of the 3.3 V supply, and low must be within 0.1 V of ground.
    assertTrue(pin.get("vhigh") > 3.3 / 2, pin.toString());
    assertTrue(Math.abs(pin.get("vlow")) < 0.1, pin.toString());
  }

  @Test
  void inputModelGetsClampsThatHoldThePinNearTheRails() throws Exception {
    assertTrue(generate(TemplateKind.RAMP, SimulatorType.NGSPICE, "buf_in;TYP"));
    final String text = Files.readString(lib);
    assertTrue(text.contains(".SUBCKT buf_in_POWER_CLAMP_TYP 3 4 1 2\nB1 3 4 I =\n"));
    assertTrue(text.contains(".SUBCKT buf_in_GND_CLAMP_TYP 3 4 1 2\nB1 3 4 I =\n"));
    // A pure input model gets only the two clamp subcircuits and no drivers.
    assertFalse(text.contains("PULLUP") || text.contains("PULLDOWN"));

    final Map<String, Double> pin = simulate();
    // The clamps let the pin overshoot the 3.3 V rail, or undershoot ground, by less than 1.5 V.
    assertTrue(pin.get("vhigh") > 3.3 && pin.get("vhigh") < 3.3 + 1.5, pin.toString());
    assertTrue(pin.get("vlow") < 0 && pin.get("vlow") > -1.5, pin.toString());
  }

  @Test
  void openDrainSimulatesWithItsPullupNotUsed() throws Exception {
    assertTrue(generate(TemplateKind.RAMP, SimulatorType.NGSPICE, "buf_od;TYP"));
    // NOTUSED takes the place of a pull-up subcircuit, so nothing drives the pin high and vhigh
    // stays at 0 within 0.01.
    assertTrue(Files.readString(lib).contains("XPU PUI NVSS NVCC DIE NOTUSED"));
    assertEquals(0.0, simulate().get("vhigh"), 0.01);
  }

  @Test
  void ltspiceDecksHaveSingleLogicOperatorsAndOneSubcircuitPerRangeAndFile() throws Exception {
    // Mixes two files and two ranges of one model, which must give separate subcircuits.
    assertTrue(SpcWriter.generateFiles(new String[] {ModelParserTest.path("test.ibs") + ";buf_io;TYP",
        ModelParserTest.path("rare.ibs") + ";io_sub;TYP", ModelParserTest.path("test.ibs") + ";buf_io;MAX"},
        TemplateKind.RAMP, lib.toString(), SimulatorType.LTSPICE));
    final String text = Files.readString(lib);
    assertTrue(text.contains(".SUBCKT io_sub_TYP PAD"));
    // The LTspice form must use single & and | rather than && and ||.
    assertFalse(text.contains("&&") || text.contains("||"));
    assertTrue(text.contains(" & "));
    assertTrue(text.contains(".SUBCKT buf_io_TYP PAD") && text.contains(".SUBCKT buf_io_MAX PAD"));
    // the pull-down current at 3.3 V of each range
    assertTrue(text.contains("1.320000E-1") && text.contains("1.584000E-1"));
  }

  @Test
  void coefDeckWritesPinnedCoefficientTablesAndToggles() throws Exception {
    assertTrue(generate(TemplateKind.COEF, SimulatorType.NGSPICE, "buf_io;TYP"));
    final String text = Files.readString(lib);
    assertTrue(text.contains(".SUBCKT buf_io_PULLUP_TYP 3 4 1 2 5\nB1 3 4 I = V(5) * (\n"));
    for (final String k : new String[] {"KU_R", "KD_R", "KU_F", "KD_F"}) {
      // Captures the "+" continuation rows between the header and .ENDS of each coefficient table.
      final Matcher table = Pattern.compile("\\.SUBCKT buf_io_TYP_" + k + " 3 4 1 2\nB1 3 4 V =\n((?:\\+.*\n)+)\\.ENDS").matcher(text);
      assertTrue(table.find(), k);
      final String[] rows = table.group(1).split("\n");
      assertEquals(101, rows.length, k);
      // The rising pull-down and falling pull-up tables go from 1 to 0, and the other two go from
      // 0 to 1; the first row ends with its value and ":", and the last row starts with "+ " and
      // its value.
      final boolean startsHigh = k.equals("KD_R") || k.equals("KU_F");
      assertTrue(rows[0].endsWith(startsHigh ? "1.000000E0:" : "0.000000E0:"), k + rows[0]);
      assertTrue(rows[100].startsWith(startsHigh ? "+ 0.000000E0" : "+ 1.000000E0"), k + rows[100]);
    }

    final Map<String, Double> pin = simulate();
    assertTrue(pin.get("vhigh") > 3.3 / 2, pin.toString());
    assertTrue(Math.abs(pin.get("vlow")) < 0.1, pin.toString());
  }

  @Test
  void spcDeckTakesTheSupplyOfTheRangeItSimulates() throws Exception {
    assertTrue(generate(TemplateKind.RAMP, SimulatorType.NGSPICE, "buf_io;TYP", "buf_io;MIN", "buf_io;MAX"));
    final String spc = Files.readString(dir.resolve("SpcModel.spc"));
    // Only the first XBUF line is read: whichever range the deck instantiates, VCC must be that
    // range's supply (TYP 3.3, MIN 3.0, MAX 3.6).
    final Matcher range = Pattern.compile("XBUF PAD DIN DEN NVCC 0 buf_io_(\\w+)").matcher(spc);
    assertTrue(range.find(), spc);
    assertTrue(spc.contains(".PARAM VCC=" + Map.of("TYP", "3.3", "MIN", "3.0", "MAX", "3.6").get(range.group(1))), spc);
  }

  @Test
  void aModelThatCannotBeBuiltFailsTheConversion() throws Exception {
    // no component lists buf_in, so its package is unknown
    assertFalse(SpcWriter.generateFiles(new String[] {variant("DIN          buf_in", "DIN          buf_xx", "buf_in;TYP")},
        TemplateKind.RAMP, lib.toString(), SimulatorType.NGSPICE));
    // A failed conversion must not leave the text "null" in the library.
    assertFalse(Files.readString(lib).contains("null"));

    // a clamp table row without its MIN column, in either clamp, whichever is written first
    for (final String row : new String[] {"-0.6      -0.001    -0.001    -0.001", "-0.6      0.001     0.001     0.001"}) {
      // Replacing a full row with two values drops the MIN column, so building the MIN range has
      // to fail.
      assertFalse(SpcWriter.generateFiles(new String[] {variant(row, "-0.6 0.001", "buf_in;MIN")}, TemplateKind.RAMP,
          lib.toString(), SimulatorType.NGSPICE), row);
    }

    // Deleting the [Voltage Range] line leaves buf_io without a supply: generation returns false
    // and getVoltages throws, naming the model.
    final String noRange = variant("[Voltage Range]      3.3V 3.0V  3.6V\n[Pulldown]", "[Pulldown]", "buf_io;TYP");
    assertFalse(SpcWriter.generateFiles(new String[] {noRange}, TemplateKind.RAMP, lib.toString(), SimulatorType.NGSPICE));
    final IbisModel io = ModelParser.loadModel(noRange.split(";")[0]).getModels()[0];
    assertTrue(assertThrows(IllegalStateException.class, io::getVoltages).getMessage().contains("[Model] buf_io has no [Voltage Range]"));
  }

  @Test
  void spcDeckFollowsSetSpcEnabled() {
    // With the deck disabled, only the library is written.
    SpcWriter.setSpcEnabled(false);
    assertTrue(generate(TemplateKind.RAMP, SimulatorType.NGSPICE, "buf_io;TYP"));
    assertTrue(Files.exists(lib));
    assertFalse(Files.exists(dir.resolve("SpcModel.spc")));
  }

  @Test
  void unreadableFileFailsAndNoEntryWritesNothing() {
    // A missing input file makes generation return false.
    assertFalse(SpcWriter.generateFiles(new String[] {dir.resolve("none.ibs") + ";buf_io;TYP"}, TemplateKind.RAMP,
        lib.toString(), SimulatorType.NGSPICE));
    // No entries counts as success, yet no library file is created.
    assertTrue(SpcWriter.generateFiles(new String[0], TemplateKind.RAMP, lib.toString(), SimulatorType.NGSPICE));
    assertFalse(Files.exists(lib));
  }
}
