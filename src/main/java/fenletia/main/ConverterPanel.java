/*
 * Builds a Swing form for picking IBIS models and an output file for a Spice conversion. The
 * constructor creates every component, lays out two tabs (an info tab with browser buttons and a
 * list tab) beneath two radio rows for waveform shape and simulator, and then fills in defaults.
 * The user loads an IBIS file with btnSetIbs, which parses it and fills the model combo;
 * btnAddFile then appends "name;model;type" entries to the list and records each name's path in
 * ibsPathByName. After the dialog closes, callers read isInputValid, buildFileEntries,
 * getOutputPath, getShape and getSimulator. buildFileEntries depends on ibsPathByName holding the
 * name of each listed entry.
 */
package fenletia.main;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

import fenletia.ext.comm_util.FileDropList;
import fenletia.ext.comm_util.PatternFileFilter;
import unnamed.IbisModel;
import unnamed.ModelParser;
import unnamed.RangeValue;
import unnamed.SimulatorType;
import unnamed.TemplateKind;

public class ConverterPanel extends JPanel {

    /**
     * Model name to the IbisModel parsed for it, written by loadIbsFile. A later load overwrites
     * names it shares with earlier files and leaves other names in place, because the model combo
     * is cleared on each load but this map is not.
     */
    private final HashMap modelMap = new HashMap();
    /**
     * IBIS file name to the full path it was added from: the bare name, or the full path when the
     * bare name already stands for another file. Filled only when a new list entry is added.
     */
    HashMap ibsPathByName = new HashMap();
    private JButton btnAddFile;
    private JButton btnAppHome;
    /**
     * shapeGroup pairs rampRadio with coefRadio, and simulatorGroup pairs ngRadio with ltRadio, so
     * at most one button of each pair is selected and getShape and getSimulator each read a single
     * choice.
     */
    private javax.swing.ButtonGroup shapeGroup;
    private javax.swing.ButtonGroup simulatorGroup;
    private JButton btnLtHome;
    private JButton btnNgHome;
    private JButton btnSetIbs;
    private JButton btnSetSpc;
    /**
     * Both combos hold plain Strings: modelCombo the model names of the last parsed file,
     * typeCombo the RangeValue constant names. btnAddFileActionPerformed casts their selections to
     * String on that basis.
     */
    JComboBox modelCombo;
    JComboBox typeCombo;
    /**
     * Created as a FileDropList in the constructor. isInputValid and buildFileEntries cast it back
     * to call getItems, and btnAddFileActionPerformed casts its model to DefaultListModel.
     */
    JList fileList;
    private JRadioButton coefRadio;
    private JRadioButton ltRadio;
    private JRadioButton ngRadio;
    private JRadioButton rampRadio;
    private JTabbedPane tabs;
    /**
     * ibsFileField shows the path of the last IBIS file that parsed, and btnAddFileActionPerformed
     * reads its path from there. outputField holds the output path that isInputValid and
     * getOutputPath read.
     */
    JTextField ibsFileField;
    JTextField outputField;
    private JLabel shapeLabel;
    private JLabel listLabel;
    private JLabel ibsFileLabel;
    private JLabel modelLabel;
    private JLabel typeLabel;
    private JLabel outputLabel;
    private JLabel descImage;
    private JLabel simulatorLabel;
    private JPanel convertPanel;
    private JPanel listPanel;
    private JScrollPane listScroll;

    /**
     * Creates the panel that bootstraps the IBIS→Spice conversion workflow.
     */
    public ConverterPanel() {
        // Every component is created before any layout group refers to it, and initDefaults runs
        // at the very end because it fills typeCombo and overwrites outputField.
        shapeGroup = new javax.swing.ButtonGroup();
        simulatorGroup = new javax.swing.ButtonGroup();
        shapeLabel = new JLabel();
        rampRadio = new JRadioButton();
        coefRadio = new JRadioButton();
        tabs = new JTabbedPane();
        convertPanel = new JPanel();
        descImage = new JLabel();
        btnAppHome = new JButton();
        btnNgHome = new JButton();
        btnLtHome = new JButton();
        listPanel = new JPanel();
        listLabel = new JLabel();
        ibsFileLabel = new JLabel();
        ibsFileField = new JTextField();
        btnSetIbs = new JButton();
        modelLabel = new JLabel();
        modelCombo = new JComboBox();
        typeLabel = new JLabel();
        btnAddFile = new JButton();
        typeCombo = new JComboBox();
        listScroll = new JScrollPane();
        fileList = new FileDropList();
        outputLabel = new JLabel();
        outputField = new JTextField();
        btnSetSpc = new JButton();
        simulatorLabel = new JLabel();
        ngRadio = new JRadioButton();
        ltRadio = new JRadioButton();
        // Grouping makes the radios exclusive within each pair. The selections set further down
        // (rampRadio and ngRadio) give each group a starting choice.
        shapeGroup.add(rampRadio);
        shapeGroup.add(coefRadio);
        simulatorGroup.add(ngRadio);
        simulatorGroup.add(ltRadio);

        Mnemonics.setLocalizedText(shapeLabel, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.jLabel1.text")); // NOI18N
        // RAMP is the default; COEF starts disabled, until setCoefEnabled(true) offers it.
        rampRadio.setSelected(true);
        Mnemonics.setLocalizedText(rampRadio, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.fRadRamp.text")); // NOI18N
        Mnemonics.setLocalizedText(coefRadio, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.fRadCoef.text")); // NOI18N
        coefRadio.setToolTipText(ResourceBundle.getBundle("fenletia/main/Bundle").getString("Ibs2SpcPanel.fRadCoef.toolTipText")); // NOI18N
        coefRadio.setEnabled(false);

        descImage.setHorizontalAlignment(SwingConstants.CENTER);
        descImage.setIcon(new ImageIcon(getClass().getResource("/fenletia/ext/bpro_res/ibs2spcdesc.png"))); // NOI18N
        Mnemonics.setLocalizedText(descImage, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.jLabel7.text")); // NOI18N

        Mnemonics.setLocalizedText(btnAppHome, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.fBtnAppHome.text")); // NOI18N
        // Each browser button forwards to a package-private handler that opens one fixed web page.
        btnAppHome.addActionListener((ActionEvent evt) -> {
            btnAppHomeActionPerformed(evt);
        });

        Mnemonics.setLocalizedText(btnNgHome, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.fBtnNGHome.text")); // NOI18N
        btnNgHome.addActionListener((ActionEvent evt) -> {
            btnNgHomeActionPerformed(evt);
        });

        Mnemonics.setLocalizedText(btnLtHome, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.fBtnLTHome.text")); // NOI18N
        btnLtHome.addActionListener((ActionEvent evt) -> {
            btnLtHomeActionPerformed(evt);
        });

        var gl_convertLayout = new GroupLayout(convertPanel);
        convertPanel.setLayout(gl_convertLayout);
        // The info tab places the description image above a row that holds the two simulator
        // buttons on the left and the application button, pushed right by a stretchable gap. The
        // image grows to fill extra width and height.
        gl_convertLayout.setHorizontalGroup(gl_convertLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(gl_convertLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(gl_convertLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(descImage, DEFAULT_SIZE, 592, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.TRAILING, gl_convertLayout.createSequentialGroup()
                                        .addComponent(btnNgHome)
                                        .addGap(18, 18, 18)
                                        .addComponent(btnLtHome)
                                        .addPreferredGap(ComponentPlacement.RELATED, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(btnAppHome)))
                        .addContainerGap())
        );
        // Gives btnLtHome and btnNgHome the same width, taken from the wider of their preferred
        // widths.
        gl_convertLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{btnLtHome, btnNgHome});
        gl_convertLayout.setVerticalGroup(gl_convertLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(gl_convertLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(descImage, DEFAULT_SIZE, 328, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(gl_convertLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(btnAppHome)
                                .addComponent(btnNgHome)
                                .addComponent(btnLtHome))
                        .addContainerGap())
        );
        // The info panel is added first, so it is the tab that shows when the dialog opens.
        tabs.addTab(NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.jPanel1.TabConstraints.tabTitle"), convertPanel); // NOI18N

        Mnemonics.setLocalizedText(listLabel, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.jLabel2.text")); // NOI18N

        Mnemonics.setLocalizedText(ibsFileLabel, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.jLabel3.text")); // NOI18N

        // The field starts with bundle text and is disabled, so the user cannot type a path. It
        // changes only when loadIbsFile parses a file, and btnAddFileActionPerformed takes
        // whatever it holds.
        ibsFileField.setText(NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.fTxtIbsFile.text")); // NOI18N
        ibsFileField.setEnabled(false);

        Mnemonics.setLocalizedText(btnSetIbs, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.fBtnSetIbs.text")); // NOI18N
        btnSetIbs.addActionListener((ActionEvent evt) -> {
            btnSetIbsActionPerformed(evt);
        });

        Mnemonics.setLocalizedText(modelLabel, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.jLabel4.text")); // NOI18N

        modelCombo.addActionListener((ActionEvent evt) -> {
            // no action on model selection
        });

        Mnemonics.setLocalizedText(typeLabel, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.jLabel5.text")); // NOI18N

        Mnemonics.setLocalizedText(btnAddFile, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.fBtnAdd.text")); // NOI18N
        btnAddFile.addActionListener((ActionEvent evt) -> {
            btnAddFileActionPerformed(evt);
        });

        listScroll.setViewportView(fileList);

        Mnemonics.setLocalizedText(outputLabel, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.jLabel6.text")); // NOI18N

        // This bundle text is replaced by initDefaults with a path under the user's home folder.
        outputField.setText(NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.fTxtOutFile.text")); // NOI18N

        Mnemonics.setLocalizedText(btnSetSpc, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.fBtnSetSpc.text")); // NOI18N
        btnSetSpc.addActionListener((ActionEvent evt) -> {
            btnSetSpcActionPerformed(evt);
        });

        var gl_listLayout = new GroupLayout(listPanel);
        listPanel.setLayout(gl_listLayout);
        // All labels share one left column of equal width, and the combos and fields fill the
        // remaining space. btnAddFile sits beside typeCombo, and btnSetIbs and btnSetSpc are
        // stacked at equal width beside the two path fields.
        gl_listLayout.setHorizontalGroup(gl_listLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(gl_listLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(gl_listLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(listScroll)
                                .addComponent(listLabel, DEFAULT_SIZE, 592, Short.MAX_VALUE)
                                .addGroup(gl_listLayout.createSequentialGroup()
                                        .addGroup(gl_listLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(outputLabel, GroupLayout.Alignment.LEADING, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(typeLabel, GroupLayout.Alignment.LEADING, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(modelLabel, GroupLayout.Alignment.LEADING, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(ibsFileLabel, GroupLayout.Alignment.LEADING, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addGroup(gl_listLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(modelCombo, 0, DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGroup(GroupLayout.Alignment.TRAILING, gl_listLayout.createSequentialGroup()
                                                        .addComponent(typeCombo, 0, DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addComponent(btnAddFile))
                                                .addGroup(GroupLayout.Alignment.TRAILING, gl_listLayout.createSequentialGroup()
                                                        .addGroup(gl_listLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                .addComponent(outputField, GroupLayout.Alignment.LEADING)
                                                                .addComponent(ibsFileField))
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addGroup(gl_listLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                .addComponent(btnSetIbs, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(btnSetSpc, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))))))
                        .addContainerGap())
        );
        // Rows run from top to bottom: output path, IBIS file, model, then type with the add
        // button, and finally the list, which takes any extra height.
        gl_listLayout.setVerticalGroup(gl_listLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(gl_listLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(listLabel)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(gl_listLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(outputLabel)
                                .addComponent(outputField, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addComponent(btnSetSpc))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(gl_listLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(ibsFileLabel)
                                .addComponent(ibsFileField, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addComponent(btnSetIbs))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(gl_listLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(modelLabel)
                                .addComponent(modelCombo, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(gl_listLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(typeLabel)
                                .addComponent(btnAddFile)
                                .addComponent(typeCombo, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(listScroll, DEFAULT_SIZE, 209, Short.MAX_VALUE)
                        .addContainerGap())
        );
        // The list tab comes second, so the user switches to it to build entries.
        tabs.addTab(NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.jPanel2.TabConstraints.tabTitle"), listPanel); // NOI18N

        Mnemonics.setLocalizedText(simulatorLabel, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.jLabel8.text")); // NOI18N
        // NGSPICE is the default simulator. With RAMP also preselected, both getters return
        // non-null values unless a group's selection is later cleared.
        ngRadio.setSelected(true);
        Mnemonics.setLocalizedText(ngRadio, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.fRadNGSpc.text")); // NOI18N

        Mnemonics.setLocalizedText(ltRadio, NbBundle.getMessage(ConverterPanel.class, "Ibs2SpcPanel.fRadLTSpc.text")); // NOI18N
        ltRadio.addActionListener((ActionEvent evt) -> {
            // no action on simulator selection
        });

        var gl_mainLayout = new GroupLayout(this);
        this.setLayout(gl_mainLayout);
        // The radio rows form a grid: labels in the first column, rampRadio over ngRadio in the
        // next, and coefRadio over ltRadio in the last. The tabs span the full width and sit below
        // them in the vertical group.
        gl_mainLayout.setHorizontalGroup(gl_mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(gl_mainLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(gl_mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(tabs)
                                .addGroup(gl_mainLayout.createSequentialGroup()
                                        .addGroup(gl_mainLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(simulatorLabel, GroupLayout.Alignment.LEADING, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(shapeLabel, GroupLayout.Alignment.LEADING, DEFAULT_SIZE, 200, Short.MAX_VALUE))
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addGroup(gl_mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(rampRadio, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(ngRadio, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGap(10, 10, 10)
                                        .addGroup(gl_mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(coefRadio, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(ltRadio, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addContainerGap())
        );
        gl_mainLayout.setVerticalGroup(gl_mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(gl_mainLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(gl_mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(shapeLabel)
                                .addComponent(rampRadio)
                                .addComponent(coefRadio))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(gl_mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(simulatorLabel)
                                .addComponent(ngRadio)
                                .addComponent(ltRadio))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(tabs)
                        .addContainerGap())
        );

        // Called only after every component exists, since it adds items to typeCombo and
        // overwrites the bundle text in outputField.
        initDefaults();
    }

    /**
     * Fills typeCombo with one item per RangeValue constant, in declaration order. It then sets
     * the default output to SpcModel.cir in the user's home folder, written with forward slashes.
     */
    private void initDefaults() {
        for (RangeValue rang : RangeValue.values()) {
            typeCombo.addItem(rang.name());
        }
        String defPath = System.getProperty("user.home").replace("\\", "/");
        if (!defPath.endsWith("/")) {
            defPath = defPath.concat("/");
        }
        defPath = defPath + "SpcModel.cir";

        outputField.setText(defPath);
    }

    /**
     * Parses the chosen file with ModelParser.loadModel. On a non-null result it replaces the
     * model combo with that file's model names and shows the file's absolute path. Any exception
     * is printed and reported in a dialog that names the file and the error.
     */
    private void loadIbsFile(File file) {
        try {
            String path = file.getAbsolutePath();
            var ibsFile = ModelParser.loadModel(path);
            // The model combo and the path field change only when parsing yields a file, so a null
            // result keeps the previous file and its models together.
            if (ibsFile != null) {
                // Clearing first means the combo lists only the new file's models. modelMap is not
                // cleared along with it.
                modelCombo.removeAllItems();
                for (IbisModel model : ibsFile.getModels()) {
                    modelCombo.addItem(model.getName());
                    modelMap.put(model.getName(), model);
                }
                ibsFileField.setText(path);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, String.format("%s could not be loaded: %s", file, ex));
        }
    }

    /**
     * Returns whether at least one IBIS entry is listed and an output path is
     * given.
     */
    public final boolean isInputValid() {
        // Only the copy used for this check is trimmed, so an output of "  " counts as empty.
        // getOutputPath later reads the untrimmed text.
        String output = outputField.getText().trim();
        String[] items = ((FileDropList) fileList).getItems();
        // A null or empty item array, or an empty output, makes the input invalid.
        if (output.isEmpty() || items == null || items.length <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Joins the listed entries into a comma-separated line, replacing each
     * entry's file name with the full path of the IBIS file.
     */
    public final String buildFileEntries() {
        String fileLine = "";
        String[] items = ((FileDropList) fileList).getItems();
        if (items != null) {
            var sb = new StringBuilder();
            for (String item : items) {
                // Each item is split at its first semicolon. The part before it is the key into
                // ibsPathByName, and the rest (model and type) is copied unchanged. Example:
                // "a.ibs;M1;TYP" with a.ibs mapped to /d/a.ibs becomes "/d/a.ibs;M1;TYP," before
                // the final trim.
                int idx = item.indexOf(";");
                sb.append(String.format("%s;%s", ibsPathByName.get(item.substring(0, idx)), item.substring(idx + 1)))
                        .append(",");
            }
            // Drops the comma appended after the last entry. In FENLETIA.main this runs only after
            // isInputValid returned true, so at least one entry is present.
            fileLine = sb.substring(0, sb.length() - 1);
        }
        return fileLine;
    }

    /**
     * Enables or disables the COEF output choice.
     */
    public final void setCoefEnabled(boolean enabled) {
        coefRadio.setEnabled(enabled);
    }

    /**
     * Returns the output text as typed, except that a path naming an existing directory gets
     * SpcModel.cir inside it. For example, /tmp/out, when that directory exists, becomes
     * /tmp/out/SpcModel.cir as an absolute path. Any other path, including one that does not exist
     * yet, is returned unchanged.
     */
    public final String getOutputPath() {
        String path = outputField.getText();
        var fl = new File(path);
        if (fl.isDirectory()) {
            path = new File(fl, "SpcModel.cir").getAbsolutePath();
        }
        return path;
    }

    /**
     * Maps the selected waveform option to the writer's template kind, or null
     * if none is selected.
     */
    public final TemplateKind getShape() {
        // The null branch is reached only when neither shape radio is selected. The constructor's
        // default selection of rampRadio avoids this at the start.
        if (this.rampRadio.isSelected()) {
            return TemplateKind.RAMP;
        } else if (this.coefRadio.isSelected()) {
            return TemplateKind.COEF;
        }
        return null;
    }

    /**
     * Maps the radio selections for simulator type into the writer enum.
     */
    public final SimulatorType getSimulator() {
        // As in getShape, null comes only from a cleared selection, and ngRadio is selected at
        // construction.
        if (this.ngRadio.isSelected()) {
            return SimulatorType.NGSPICE;
        } else if (this.ltRadio.isSelected()) {
            return SimulatorType.LTSPICE;
        }
        return null;
    }

    /**
     * Opens the application's web page in the default browser. Any failure, such as Desktop being
     * unsupported or the URL being malformed, is ignored and no message is shown.
     */
    void btnAppHomeActionPerformed(ActionEvent evt) {
        String url = "http://www.modelworks.example/products/free-apps/modelworks-ibis-a-free-web-app-for-simulating-ibis-using-free-simulators/";
        try {
            Desktop.getDesktop().browse(new URL(url).toURI());
        } catch (Exception ex) {
        }
    }

    /**
     * Same pattern as btnAppHomeActionPerformed, for the home page of the simulator chosen by
     * ngRadio.
     */
    void btnNgHomeActionPerformed(ActionEvent evt) {
        String url = "http://ngspice.sourceforge.net/";
        try {
            Desktop.getDesktop().browse(new URL(url).toURI());
        } catch (Exception ex) {
        }
    }

    /**
     * Same pattern again, for the home page of the simulator chosen by ltRadio.
     */
    void btnLtHomeActionPerformed(ActionEvent evt) {
        String url = "http://www.analog.com/en/design-center/design-tools-and-calculators/ltspice-simulator.html";
        try {
            Desktop.getDesktop().browse(new URL(url).toURI());
        } catch (Exception ex) {
        }
    }

    /**
     * Opens a single-file dialog. Cancelling leaves the loaded file and its models unchanged. An
     * approved file goes through loadIbsFile, which updates the fields only if parsing succeeds.
     */
    void btnSetIbsActionPerformed(ActionEvent evt) {
        var chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            loadIbsFile(chooser.getSelectedFile());
        }
    }

    /**
     * Builds a "name;model;type" entry from the loaded path and the current combo choices. The
     * entry is added only if the list does not already hold the same text, and only then is the
     * path recorded under the entry's name.
     */
    void btnAddFileActionPerformed(ActionEvent evt) {
        String ibsPath = ibsFileField.getText();
        String ibsName = new File(ibsPath).getName();
        // A second file of the same name is listed by its full path, so each name keeps its file.
        if (ibsPathByName.containsKey(ibsName) && !ibsPath.equals(ibsPathByName.get(ibsName))) {
            // Example: with /a/x.ibs already listed as x.ibs, adding /b/x.ibs finds x.ibs mapped
            // to /a/x.ibs, so the new entry is keyed as /b/x.ibs. Adding /a/x.ibs again keeps the
            // name x.ibs.
            ibsName = ibsPath;
        }
        String modelName = (String) modelCombo.getSelectedItem();
        String typeName = (String) typeCombo.getSelectedItem();
        String entry = String.format("%s;%s;%s", ibsName, modelName, typeName);
        var model = (DefaultListModel) fileList.getModel();
        // A duplicate entry is skipped together with its map write, so adding the same file, model
        // and type again changes nothing.
        if (!model.contains(entry)) {
            model.addElement(entry);
            ibsPathByName.put(ibsName, ibsPath);
        }
    }

    /**
     * Opens a save dialog for the output path, limited to files, with a filter for names ending in
     * .cir. The approved file's absolute path goes into outputField with no .cir suffix added, and
     * cancelling leaves the field as it was.
     */
    void btnSetSpcActionPerformed(ActionEvent evt) {
        var chooser = new JFileChooser();
        var filter = new PatternFileFilter("\\.cir$", "spice file");
        filter.setPatternsShown(false);
        chooser.addChoosableFileFilter(filter);
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File selectedFile = chooser.getSelectedFile();
            outputField.setText(selectedFile.getAbsolutePath());
        }
        chooser.removeChoosableFileFilter(filter);
    }
}
