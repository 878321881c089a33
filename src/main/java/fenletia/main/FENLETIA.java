/*
 * Starts the converter. It refuses the listed user names, sets the Nimbus look and feel when it is
 * installed, forces the US locale, and shows ConverterPanel in an OK/Cancel dialog. On OK with
 * valid input, it reads the entries, output path, shape and simulator from the panel, configures
 * SpcWriter, runs generateFiles and reports the status.
 */
package fenletia.main;

import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import unnamed.SimulatorType;
import unnamed.SpcWriter;
import unnamed.TemplateKind;

public class FENLETIA {

    public static void main(String[] args) {
        var ui = System.getProperty("user.name");
        if (ui != null) {
            // Names are compared exactly, case-sensitively, with user.name. A match shows a
            // message and exits with status 0 before any panel is built.
            String[] disabled = {"blockeduser"};
            boolean blocked = false;
            for (String dis : disabled) {
                if (ui.equals(dis)) {
                    blocked = true;
                    break;
                }
            }
            if (blocked) {
                JOptionPane.showMessageDialog(null, "This system is not supported!");
                System.exit(0);
            }
        }

        // Takes the first installed look and feel named Nimbus. If none exists or setting it
        // fails, the default look and feel stays.
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
        }
        // Set before the panel is built, so the panel's ResourceBundle lookups use Locale.US.
        Locale.setDefault(Locale.US);

        var spc = new ConverterPanel();
        // Offers the COEF option, which the panel starts with disabled.
        spc.setCoefEnabled(true);

        var scp = new JScrollPane(spc);
        spc.addHierarchyListener(new DialogIconHierarchyListener(spc));

        int answer = JOptionPane.showConfirmDialog(null, scp, String.format("[ModelWorks] Convert IBIS to Spice model (V%s)...", "2019083001"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            if (spc.isInputValid()) {
                // Splitting on commas undoes the joining done by buildFileEntries, giving one
                // "path;model;type" string per list entry.
                String[] ibsFiles = spc.buildFileEntries().split(",");
                String outPath = spc.getOutputPath();
                TemplateKind templateType = spc.getShape();
                SimulatorType simulator = spc.getSimulator();

                if (ibsFiles != null && ibsFiles.length > 0
                        && !outPath.isEmpty()) {

                    SpcWriter.setSpcEnabled(true);
                    SpcWriter.clearVccVss(false);
                    SpcWriter.setSimStep("10p");
                    boolean status = SpcWriter.generateFiles(ibsFiles, templateType, outPath, simulator);
                    JOptionPane.showMessageDialog(null, String.format("%s generated. Status: %s", outPath, status ? "OK" : "FAILED"));
                }
            }
        }
    }
}
