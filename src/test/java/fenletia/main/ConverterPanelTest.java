/*
 * Tests ConverterPanel: its starting state, the COEF shape switch, adding a model from an IBIS
 * file to the list and converting it with SpcWriter, and how same-named files from different
 * folders are kept apart.
 */
package fenletia.main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fenletia.ext.comm_util.FileDropList;
import unnamed.SimulatorType;
import unnamed.SpcWriter;
import unnamed.TemplateKind;

class ConverterPanelTest {
  @TempDir
  Path dir;

  /**
   * Searches depth first through nested containers and returns the first button with exactly this
   * text, or null.
   */
  private static AbstractButton button(final Container parent, final String text) {
    for (final Component c : parent.getComponents()) {
      if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText())) {
        return (AbstractButton)c;
      }
      if (c instanceof Container && button((Container)c, text) != null) {
        return button((Container)c, text);
      }
    }
    return null;
  }

  @Test
  void startsWithRampNgspiceAndTheDefaultOutput() {
    final ConverterPanel panel = new ConverterPanel();
    assertEquals(TemplateKind.RAMP, panel.getShape());
    assertEquals(SimulatorType.NGSPICE, panel.getSimulator());
    assertEquals(new File(System.getProperty("user.home"), "SpcModel.cir").getPath(), panel.outputField.getText());
    assertEquals(3, panel.typeCombo.getItemCount());
    assertEquals("TYP", panel.typeCombo.getSelectedItem());
    assertFalse(panel.isInputValid());

    // COEF stays disabled until setCoefEnabled turns it on, and selecting it makes getShape return
    // COEF.
    assertFalse(button(panel, "COEF").isEnabled());
    panel.setCoefEnabled(true);
    assertTrue(button(panel, "COEF").isEnabled());
    button(panel, "COEF").setSelected(true);
    assertEquals(TemplateKind.COEF, panel.getShape());
    panel.setCoefEnabled(false);
    assertFalse(button(panel, "COEF").isEnabled());
  }

  @Test
  void listedEntriesConvertAsTheDialogDoes() throws Exception {
    final ConverterPanel panel = new ConverterPanel();
    final String ibs = Paths.get("src/test/resources/unnamed/test.ibs").toAbsolutePath().toString();
    panel.ibsFileField.setText(ibs);
    panel.modelCombo.addItem("buf_io");
    new AddFileActionRelay(panel).actionPerformed(null);
    // After both the relay and the direct call, the list still holds one entry. The list shows
    // just the file name, while buildFileEntries gives the full path, model and type joined by
    // semicolons.
    panel.btnAddFileActionPerformed(null);
    assertArrayEquals(new String[] {"test.ibs;buf_io;TYP"}, ((FileDropList)panel.fileList).getItems());
    assertEquals(ibs + ";buf_io;TYP", panel.buildFileEntries());

    // A folder is valid as output, and getOutputPath puts the default SpcModel.cir inside it.
    panel.outputField.setText(dir.toString());
    assertTrue(panel.isInputValid());
    final String out = panel.getOutputPath();
    assertEquals(dir.resolve("SpcModel.cir").toString(), out);

    // the steps of FENLETIA.main after OK
    SpcWriter.setSpcEnabled(true);
    SpcWriter.clearVccVss(false);
    SpcWriter.setSimStep("10p");
    // buildFileEntries separates entries with commas, so splitting gives one entry per file. The
    // .cir then holds a subcircuit named model_type, and a .spc file appears beside it.
    assertTrue(SpcWriter.generateFiles(panel.buildFileEntries().split(","), panel.getShape(), out, panel.getSimulator()));
    assertTrue(Files.readString(Paths.get(out)).contains(".SUBCKT buf_io_TYP "));
    assertTrue(Files.exists(dir.resolve("SpcModel.spc")));
  }

  @Test
  void sameNamedFilesKeepTheirPathsAndAnUnreadableFileChangesNothing() throws Exception {
    final ConverterPanel panel = new ConverterPanel();
    // loadIbsFile is private, so the test reaches it through reflection.
    final Method load = ConverterPanel.class.getDeclaredMethod("loadIbsFile", File.class);
    load.setAccessible(true);
    final Path ibs = Paths.get("src/test/resources/unnamed/test.ibs");
    final Path a = Files.copy(ibs, Files.createDirectory(dir.resolve("a")).resolve("test.ibs"));
    final Path b = Files.copy(ibs, Files.createDirectory(dir.resolve("b")).resolve("test.ibs"));
    load.invoke(panel, a.toFile());
    panel.btnAddFileActionPerformed(null);
    // A file that cannot be read leaves the path field and the three models of the last file as
    // they were.
    load.invoke(panel, dir.resolve("none.ibs").toFile());
    assertEquals(a.toString(), panel.ibsFileField.getText());
    assertEquals(3, panel.modelCombo.getItemCount());

    load.invoke(panel, b.toFile());
    panel.modelCombo.setSelectedItem("buf_in");
    panel.btnAddFileActionPerformed(null);
    // Both entries keep their full paths, so the two test.ibs files stay distinct in the joined
    // string.
    assertEquals(a + ";buf_io;TYP," + b + ";buf_in;TYP", panel.buildFileEntries());
  }
}
