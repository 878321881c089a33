/*
 * Turns one parsed IBIS buffer model into SPICE behavioral subcircuit text and writes it to a
 * library file, with an optional simulation deck beside it. generateFiles groups
 * "file;model;range" entries by .ibs file. generateModel loads each file once and makes one
 * SpcWriter per matched model, and writeSpiceFile asks buildDeck for one deck per range. buildDeck
 * has the model builders put piecewise-linear subcircuits into a name-to-text map, fills the
 * spcValues array through the fill*Keywords methods, and then replaces "$KEYWORD" tokens in
 * template lines. The StringBuilder passed down is cleared and reused by each step, so its content
 * is only valid until the next call. spcValues persists after buildDeck, and fillTemplate reads
 * whatever the last range left in it.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

import javax.swing.text.NumberFormatter;

import org.apache.commons.math3.util.Pair;

import fenletia.ext.comm_mtx.TMtxInterp;

/**
 * Writes IBIS buffer models out as PSpice/LTspice behavioral subcircuit
 * libraries (.lib) and optional simulation decks (.spc).
 */
@SuppressWarnings("nls")
public class SpcWriter
{
// data members
  private static boolean spcEnabled  = false;
  /**
   * Starts false and clearVccVss only ever stores false, so in fillKeywords the VCCVOLT and
   * VSSVOLT slots become empty strings rather than source lines.
   */
  private static boolean vccVssEnabled = false;
  /**
   * Inserted verbatim wherever a template holds the SIMSTEP token; a null value is replaced by
   * "10p" in fillKeywords.
   */
  private static String simStep = "10p";
  /**
   * Slots 0 to n-1 follow ModelInfoKeyword ordinals and the slots after them follow DvtKeyword or
   * ModelCoefKind ordinals, where n is the ModelInfoKeyword count. It stays null until the first
   * buildDeck call, and each call replaces it with a fresh array.
   */
  private String[] spcValues = null;

  // true unless the model type starts with "INP"
  private final boolean     outputBuffer;
  private final IbisModel   model;
  private final IbisFile    ibisFile;
  /**
   * Formats doubles as a mantissa with six decimals and an exponent; for example 0.0025 becomes
   * "2.500000E-3" and 3.3 becomes "3.300000E0".
   */
  private final NumberFormatter formatter;

/**
 * Constructor.
 * @param ff parsed IBIS file the model belongs to
 * @param m IBIS buffer model to write out
 */
  private SpcWriter(IbisFile ff, IbisModel m)
  {
    model = m;
    ibisFile = ff;
    // The test ignores case, so a type "Input" counts as an input buffer and "I/O" counts as an
    // output buffer.
    outputBuffer = (!model.getModelType().toUpperCase().startsWith("INP"));
    formatter = new NumberFormatter(new DecimalFormat("0.000000E0"));
  }

/**
 * Creates a library ("deck") of PSpice/LTspice subcircuits based on an IBIS buffer model.
 * @param rr ranges for which to generate models
 * @param tt empirical expression model type (modulation of tables, dV/dt coefficients, etc)
 * @param ss flavor of simulator syntax to target
 * @param fileName name of library (.lib) file to (over-)write
 * @param sb StringBuilder reused for memory/garbage collection efficiency
 * @param append true when writing multiple decks to the same file
 * @return paths of files written (element 0 == .lib path; element 1 == .spc path, when the .spc deck is enabled), or null on failure
 */
  @SuppressWarnings("boxing")
  private String[] writeSpiceFile(RangeKind[] rr, TemplateKind tt, SimulatorType ss, String fileName,
                                  StringBuilder sb, boolean append)
  {
    String[] results = null;

    try
    {
      // When append is false, the FileOutputStream truncates the file. Text is encoded with the
      // platform default charset.
      final BufferedWriter   writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(fileName), append)));
      // closed however the write ends, so what was written before a failure is kept
      try(writer)
      {
        // Decks are written in the order of rr, which generateModel takes from a HashSet, so TYP,
        // MIN and MAX are not in any fixed order.
        for(RangeKind r : rr)
        {
          // buildDeck allocates spcValues again on each call, so after this loop the array holds
          // only the last range's values.
          final String deck = buildDeck(tt, r, ss, sb);
          // a range whose models could not be built fails the write
          if(deck == null)
            throw new IllegalStateException(String.format("%s_%s could not be built", model.getName(), r.name()));
          writer.append(deck);
          writer.append("\n\n");
        }

        // Only the first write to a library adds this footer. Every template slot that received
        // "NOTUSED" instead of a built subcircuit name therefore resolves to the empty NOTUSED
        // subcircuit defined once per file.
        if(!append)
        {
          writer.append(".MODEL SMOD SW RON=.1M ROFF=1E15 VT=-0.5\n\n");
          writer.append(".SUBCKT NOTUSED N1 N2 N3 N4\n");
          writer.append("* NOTHING HERE: OPEN BETWEEN ALL TERMINALS\n");
          writer.append(".ENDS\n\n");
        }
      }
      // This is set only after the try-with-resources has closed the writer, so a failure while
      // flushing or closing also ends with a null result.
      results = new String[] { fileName };

      // optionally create .spc file by substituting keywords
      if(spcValues != null && spcEnabled)
      {
        // The base is everything before the last dot, so "out/buf.lib" gives "out/buf.spc" and
        // "out/buf.raw".
        final int n = fileName.lastIndexOf(".");
        final String base = (n != -1) ? fileName.substring(0, n) : fileName;
        final String spcFile = base + ".spc";

        // spcValues holds the last range built, so its supply voltage is used, as a bare number in
        // place of the VVCC line set by fillKeywords.
        final double vccVolt = model.getVoltages()[rr[rr.length - 1].ordinal()];
        // This overwrites the VCCVOLT slot just before fillTemplate reads it. The voltages array
        // is indexed by range ordinal, as in fillKeywords.
        spcValues[ModelInfoKeyword.VCCVOLT.ordinal()] = String.valueOf(vccVolt);

        // The .spc file is opened without append, so when several models go to one library, the
        // .spc left on disk comes from the last writeSpiceFile call.
        final BufferedWriter   spcOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(spcFile))));
        try(spcOut)
        {
          final String rawFile = base + ".raw";
          final String rawText = fillTemplate(fileName, rawFile, sb);
          spcOut.append(rawText);
          spcOut.append("\n\n");
        }
        results = new String[] { fileName, spcFile };
      }
    }
    catch(Exception x)
    {
      // Every failure path ends here, including a range that could not be built and an error from
      // the template fill. The library may already be partly written when that happens.
      x.printStackTrace();
      results = null;
    }

    return results;
  }

/**
 * Creates an empirical model deck.
 * @param tt empirical expression model type (modulation of tables, dV/dt coefficients, etc)
 * @param r single range kind
 * @param ss flavor of simulator syntax to target
 * @param sb StringBuilder reused for memory/garbage collection efficiency
 * @return deck text, or null if the models could not be built
 */
  private String buildDeck(TemplateKind tt, RangeKind r, SimulatorType ss, StringBuilder sb)
  {
  boolean modelsOk = true;
  // subcircuit name -> subcircuit text
  final HashMap<String, String> hm = new HashMap<String, String>();

    // Counts the shared keywords; the template-specific keywords are stored starting at this index
    // in spcValues.
    final int ipOfs   = ModelInfoKeyword.values().length;
    final Enum<?>[] kws;
    // A RAMP deck uses the four dV/dt keywords and a COEF deck uses the switching-coefficient
    // keywords, and each list is appended after the shared keywords.
    if(tt == TemplateKind.RAMP)
      kws = DvtKeyword.values();
    else if(tt == TemplateKind.COEF)
      kws = ModelCoefKind.values();
    else
      kws = null;

    final int ecOfs   = ipOfs + kws.length;
    spcValues         = new String[ecOfs];

    // An output buffer builds subcircuits according to the template kind, while an input buffer
    // builds only its clamp subcircuits and ignores tt.
    if(outputBuffer)
    {
      switch(tt)
      {
      case RAMP:
        modelsOk = buildRampModels(r, ss, sb, hm);
        break;
      case COEF:
        modelsOk = buildCoefModels(r, ss, sb, hm);
        break;
      default:
        assert false;
      }
    }
    else
    {
      // Input buffers always take this branch, whatever the template kind.
      modelsOk = buildPinModels(r, ss, sb, hm);
    }

    // The right-hand side of &= is always evaluated, so keywords are filled even when model
    // building failed. The deck is still dropped below in that case.
    modelsOk &= fillKeywords(r, ss, sb, hm);


    boolean deckOk = true;
    // The assignment copies modelsOk into deckOk, and the branch runs only when both are true.
    if(deckOk = modelsOk)
    {
      // reused for model output file
      sb.delete(0, sb.length());

      // For each line this records which tokens appear before any replacement is made. A token
      // that shows up only inside text from an earlier substitution, such as a subcircuit body
      // placed by a description keyword, is therefore left as it is.
      final BitSet   keys = new BitSet(ecOfs);
      final Enum<?>[] vals = new Enum<?>[ecOfs];
      // vals joins the two enum lists so that index i names the same keyword in vals and in
      // spcValues.
      System.arraycopy(ModelInfoKeyword.values(), 0, vals, 0, ipOfs);
      System.arraycopy(kws, 0, vals, ipOfs, kws.length);

      // Output buffers use the template that belongs to tt, and input buffers always read the
      // fixed input template resource.
      final String[] templateLines = outputBuffer
                                   ? tt.getTemplate()
                                   : fenletia.ext.comm_util.ResourceLoader.readLines(getClass(), "fenletia/ext/bpro_res/SpcInpt.tpl", true);

      // LTSPICE: collapse "&&" and "||" to single operators
      final String[] tlines = (ss == SimulatorType.LTSPICE) ? new String[templateLines.length]
                                                            : templateLines;
      // A reference comparison shows whether an LTspice copy was allocated; for other simulators
      // the template array is used as it is.
      if(tlines != templateLines)
        for(int i=templateLines.length - 1; i >= 0; i--)
        {
          // For example "a && b" becomes "a & b" and "a || b" becomes "a | b". Null entries are
          // not copied.
          if(templateLines[i] != null)
            tlines[i] = templateLines[i].replace("&&", "&").replace("||", "|");
        }

      for(String line : tlines)
      {
        // Blank lines are copied unchanged, keeping the template's spacing.
        if(!line.trim().isEmpty())
        {
          keys.clear();
          for(int i=0; i < vals.length; i++)
          {
            final String kv = "$" + vals[i].name();
            keys.set(i, line.contains(kv));
          }

          // A token whose slot is still null, for example a dV/dt row missing from the ramp data,
          // stays in the output as "$NAME".
          for(int i=0; i < vals.length; i++)
            if(keys.get(i) && (spcValues[i] != null))
            {
              final String kv = "$" + vals[i].name();
              line = line.replace(kv, spcValues[i]);
            }
        }
        sb.append(line).append("\n");
      }
    }
    return deckOk ? sb.toString() : null;
  }

  private boolean fillKeywords(RangeKind r, SimulatorType ss, StringBuilder sb,
                               HashMap<String, String> hm)
  {
    boolean success = true;
    // Row 0, indexed by range ordinal, supplies the C_comp value written for COMPVAL.
    double[][] rlc = model.getCompValues();

    double[][] rlcVals = null;

    final ModelSelectorBlock[] msa = ibisFile.getModelSelectors();
    String modelName = model.getName();

    // a model selector listing this model supplies the name used for package lookup
    if(msa != null)
    {
      for(ModelSelectorBlock msb : ibisFile.getModelSelectors())
      {
        boolean ff = false;
        // The model name must begin an entry, after optional leading spaces, and be followed by
        // whitespace. For model "DRV_A", the entry "DRV_A  strong" matches, but "DRV_AB x" and the
        // bare entry "DRV_A" do not.
        final Pattern p = Pattern.compile("^\\s*" + Pattern.quote(modelName) + "\\s+");
        for(String val : msb.getEntries())
        {
          ff = p.matcher(val).find();
          if(ff)
            break;
        }

        if(ff)
        {
          // When a selector lists the model, the selector's name replaces the model name for the
          // component search below.
          modelName = msb.getName();
          break;
        }
      }
    }

    // The first component whose signals include the name supplies package parasitics. In the
    // switch below, row 0 is read as R, row 1 as L and row 2 as C, each indexed by range.
    for(ComponentNode cn : ibisFile.getComponents())
      if(cn.hasSignal(modelName))
      {
        rlcVals = cn.getPackageRlc();
        break;
      }

    // A missing package only marks failure here. The package cases below then fail inside their
    // own try blocks, and the exception is caught there.
    success &= (rlcVals != null);

    // cx goes up once per constant in declaration order, so it always equals k.ordinal(). The
    // description cases rely on this when they index spcValues by ordinal.
    int cx = 0; // keyword index for fill
    final int rx = r.ordinal();

    // name used for models that were not built
    String modelNone = "NOTUSED";

    for(ModelInfoKeyword k : ModelInfoKeyword.values())
    {
      switch(k)
      {
      case SPCNAME:
        spcValues[cx] = ss.name();
        break;

      case MDLDATE:
        spcValues[cx] = fenletia.ext.comm_util.TextUtil.timestampNow();
        break;

      case MDLNAME:
        spcValues[cx] = model.getName();
        break;

      case CKTNAME:
        // For example model "DRV" at range TYP gives "DRV_TYP".
        spcValues[cx] = String.format("%s_%s", model.getName(), r.name());
        break;

      case VCCVOLT:
        // When enabled, %g gives six significant digits, so 3.3 V becomes "VVCC NVCC 0 3.30000".
        spcValues[cx] = (!vccVssEnabled) ? ""
                                     : String.format("VVCC NVCC 0 %g", model.getVoltages()[r.ordinal()]);
        break;

      case VSSVOLT:
        spcValues[cx] = (!vccVssEnabled) ? ""
                                             : "VVSS NVSS 0 0";
        break;

      case SIMSTEP:
        spcValues[cx] = (simStep == null) ? "10p" : simStep;
        break;

      case IBSFILE:
        spcValues[cx] = ibisFile.getFileName();
        break;

      case COMPVAL:
        try
        {
          spcValues[cx] = formatter.valueToString(rlc[0][rx]);
        }
        catch(Exception x)
        {
          x.printStackTrace();
          success = false;
        }
        break;

      case CPKGVAL:
        try
        {
          spcValues[cx] = formatter.valueToString(rlcVals[2][rx]);
        }
        catch(Exception x)
        {
          x.printStackTrace();
          success = false;
        }
        break;

      case LPKGVAL:
        try
        {
          spcValues[cx] = formatter.valueToString(rlcVals[1][rx]);
        }
        catch(Exception x)
        {
          x.printStackTrace();
          success = false;
        }
        break;

      case CNRTYPE:
        spcValues[cx] = r.name();
        break;

      case MODELGC:
      {
        // This name has to match the key emitModels used in the map, for example
        // "DRV_GND_CLAMP_TYP". A clamp with no table falls back to NOTUSED.
        final String s = String.format("%s_%s_%s", model.getName(), ModelSection.GND_CLAMP.name(), r.name());
        spcValues[cx] = hm.containsKey(s) ? s : modelNone;
      }
        break;

      case RPKGVAL:
        try
        {
          spcValues[cx] = formatter.valueToString(rlcVals[0][rx]);
        }
        catch(Exception x)
        {
          x.printStackTrace();
          success = false;
        }
        break;

      case MODELPC:
      {
        final String s = String.format("%s_%s_%s", model.getName(), ModelSection.POWER_CLAMP.name(), r.name());
        spcValues[cx] = hm.containsKey(s) ? s : modelNone;
      }
        break;

      case MODELPD:
      {
        final String s = String.format("%s_%s_%s", model.getName(), ModelSection.PULLDOWN.name(), r.name());
        spcValues[cx] = hm.containsKey(s) ? s : modelNone;
      }
        break;

      case MODELPU:
      {
        final String s = String.format("%s_%s_%s", model.getName(), ModelSection.PULLUP.name(), r.name());
        spcValues[cx] = hm.containsKey(s) ? s : modelNone;
      }
        break;

      case INGCDSC:
      {
        final int s = ModelInfoKeyword.MODELGC.ordinal();
        // Copies the clamp's whole subcircuit text so the template can inline it. It reads the
        // MODELGC slot, which must already be filled, so MODELGC has to come before INGCDSC in the
        // enum's order. The same holds for the other three description keywords.
        spcValues[cx] = spcValues[s].equals(modelNone) ? "" : hm.get(spcValues[s]);
      }
        break;

      case INPCDSC:
      {
        final int s = ModelInfoKeyword.MODELPC.ordinal();
        spcValues[cx] = spcValues[s].equals(modelNone) ? "" : hm.get(spcValues[s]);
      }
        break;

      case INPDDSC:
      {
        final int s = ModelInfoKeyword.MODELPD.ordinal();
        spcValues[cx] = spcValues[s].equals(modelNone) ? "" : hm.get(spcValues[s]);
      }
        break;

      case INPUDSC:
      {
        final int s = ModelInfoKeyword.MODELPU.ordinal();
        spcValues[cx] = spcValues[s].equals(modelNone) ? "" : hm.get(spcValues[s]);
      }
        break;

      case TABLENA:
        spcValues[cx] = modelNone;
        break;

      default:
        // all other keywords filled in other stages (or template)
        break;
      }

      cx++;
    }

    // The StringBuilder is left empty for the caller.
    sb.delete(0, sb.length());
    return success;
  }

  private boolean buildPinModels(RangeKind r, SimulatorType ss, StringBuilder sb,
                                 HashMap<String, String> hm)
  {
    // The builder is cleared here, although emitWaveform clears it again for each subcircuit.
    sb.delete(0, sb.length());

    final TemplateKind templateKind = TemplateKind.RAMP;
    final HashMap<ModelSection, WaveformNode[]> runData = new HashMap<ModelSection, WaveformNode[]>();
    // Only the two clamp sections are requested. emitModels replaces each null value with the
    // section's waveform data, or removes the key when the model has none.
    final ModelSection[] vals = new ModelSection[] { ModelSection.POWER_CLAMP, ModelSection.GND_CLAMP };
    for(ModelSection v : vals)
      runData.put(v,  null);

    return emitModels(runData, templateKind, r, hm, sb);
  }

  private boolean buildRampModels(RangeKind r, SimulatorType ss, StringBuilder sb,
                                  HashMap<String, String> hm)
  {
    String[] dvtVals = null;    // rise/fall dV/dt strings and slopes
    boolean success = false;
    sb.delete(0, sb.length());
    String riseSlope=null, fallSlope=null, riseDvdt=null, fallDvdt=null;
    // Each row holds a label in column 0 and one value per range in the following columns, so
    // range ordinal 0 reads column 1.
    final String[][] ramp = model.getRampData();

    if(ramp != null)
    {
      success = true;
      final int rx = r.ordinal() + 1;

      for(String[] va : ramp)
        if(va[0].contains("/"))
        {
          final String dtr = va[0].toUpperCase();
          // A value such as "1.2 / 5.0E-10" splits into dv[0] = "1.2" and dv[1] = "5.0E-10". If
          // these parse to 1.2 and 5e-10, iSlp is 5e-10 / 1.2 × 1e14, about 41666.7, which is time
          // over voltage scaled by 1e14.
          final String[] dv = va[rx].split("\\s*/\\s*");
          final double iSlp = NumericValue.parseValue(dv[1]) / NumericValue.parseValue(dv[0]) * 1.0e14;

          try
          {
            // Labels are uppercased first, so "dV/dt_r" matches DT_R. When several rows match, the
            // last one wins, and a side with no matching row stays null.
            if(dtr.contains("DT_R"))
            {
              riseDvdt = va[rx];
              riseSlope = formatter.valueToString(iSlp);
            }
            else
              if(dtr.contains("DT_F"))
              {
                fallDvdt = va[rx];
                fallSlope = formatter.valueToString(iSlp);
              }
          }
          catch(Exception x)
          {
            x.printStackTrace();
            success = false;
          }
        }


      // This order is relied on by fillDvtKeywords: rise string, fall string, rise slope, fall
      // slope.
      dvtVals = new String[] { riseDvdt, fallDvdt, riseSlope, fallSlope };
    }


    if(success)
    {
      final TemplateKind templateKind = TemplateKind.RAMP;
      final HashMap<ModelSection, WaveformNode[]> runData = new HashMap<ModelSection, WaveformNode[]>();
      final ModelSection[] vals = new ModelSection[] { ModelSection.PULLUP, ModelSection.PULLDOWN,
                                                       ModelSection.POWER_CLAMP, ModelSection.GND_CLAMP };
      for(ModelSection v : vals)
        runData.put(v,  null);

      // The dV/dt keywords are stored only after every subcircuit was emitted; otherwise their
      // slots stay null.
      success = emitModels(runData, templateKind, r, hm, sb);
      if(success)
        success = fillDvtKeywords(dvtVals);
    }

    return success;
  }

  private boolean emitModels(HashMap<ModelSection, WaveformNode[]> accum, TemplateKind tt, RangeKind r,
                             HashMap<String, String> hm, StringBuilder sb)
  {
    boolean success = true;
    // Tables keep the swept voltage in column 0 and one column per range after it.
    final int rx = r.ordinal() + 1;
    int w = 0;
    // The size of the map before this call, so that the final check counts only subcircuits added
    // now.
    final int ilim = hm.size();
    final HashSet<ModelSection> noData = new HashSet<ModelSection>();

    // accum.put only replaces values of keys that already exist, which is not a structural change,
    // so iterating keySet stays valid. Removals wait until the noData pass after the loop.
    for(ModelSection ms : accum.keySet())
    {
      final String valPfx  = String.format("%s_%s_%s", model.getName(), ms.name(), r.name());

      final boolean isClamp = (ms == ModelSection.POWER_CLAMP) || (ms == ModelSection.GND_CLAMP);
      // Clamps become current sources and RAMP pull-up and pull-down tables become voltage
      // sources. COEF tables become currents scaled by V(5), and emitWaveform adds the closing
      // parenthesis because that header ends in "(".
      final String sHdr = isClamp ? String.format(".SUBCKT %s 3 4 1 2\nB1 3 4 I =", valPfx)
                                  : (tt == TemplateKind.RAMP) ? String.format(".SUBCKT %s 3 4 1 2\nB1 3 4 V =", valPfx)
                                                              : String.format(".SUBCKT %s 3 4 1 2 5\nB1 3 4 I = V(5) * (", valPfx);

      final WaveformNode[][] wfa = model.getWaveforms(new ModelSection[] { ms });
      WaveformNode[] wn = null;

      // Only the first node of the section is used for the subcircuit; a second node matters only
      // for rising and falling waveforms.
      if((wfa.length > 0) && (wfa[0] != null) && (wfa[0].length > 0) && (wfa[0][0] != null))
      {
        final WaveformNode w0 = wfa[0][0];

        final double[][] dsa = w0.getTable();
        wn = new WaveformNode[] { w0 };
        accum.put(ms, wn);

        // rising/falling waveforms with a second fixture are kept for the coefficient tables
        if(((ms == ModelSection.RISING_WAVEFORM) || (ms == ModelSection.FALLING_WAVEFORM)) && (wfa[0].length > 1))
        {
          final WaveformNode wx = wfa[0][1];
          wn = new WaveformNode[] { w0, wx };
          accum.put(ms, wn);
          w++;
        }
        else
          success &= emitWaveform(valPfx, sHdr, dsa, rx, hm, sb);
      }
      else
        noData.add(ms);
    }

    for(ModelSection ms : noData)
      accum.remove(ms);

    // Each section that has data must have added one map entry or been counted in w. For example,
    // six COEF sections with two-fixture waveforms give 4 new entries plus 2 = 6. An existing key
    // with the same name adds nothing to the map, so the check fails.
    return (success && (hm.size() - ilim + w == accum.size()));
  }

  private boolean emitWaveform(String valPfx, String sHdr, double[][] dsa, int rx,
                                HashMap<String, String> hm, StringBuilder sb)
  {
    boolean success = true;
    // Holds the previous table row, so that each segment is the line through two neighboring rows.
    double[] li = null;

    // piecewise-linear expression over the table rows
    sb.delete(0, sb.length()); sb.append(sHdr);
    try
    {
      for(double[] seg : dsa)
      {
        // Below the first breakpoint the output is held at the first row's value.
        if(li == null)
          sb.append(String.format("\n+ (V(1,2) < %s)? %s:",
                                  formatter.valueToString(seg[0]),
                                  formatter.valueToString(seg[rx])));
        else
        {
          // The slope and intercept come from the previous and current rows. Rows (0, 0) and (1,
          // 2) give m = 2 and b = 0, which is emitted as "(V(1,2) < 1)? 2 * V(1,2) + 0:". Because
          // each test only applies below its own breakpoint, column 0 is expected to increase from
          // row to row.
          final double m = (li[rx] - seg[rx]) / (li[0] - seg[0]);
          final double b = seg[rx] - (m * seg[0]);
          sb.append(String.format("\n+ (V(1,2) < %s)? %s * V(1,2) %c %s:",
                                  formatter.valueToString(seg[0]),
                                  formatter.valueToString(m),
                                  (b >= 0.0) ? '+' : '-',
                                  formatter.valueToString(Math.abs(b))));

        }
        li = seg;
      }

      // The final fallback is the last row's value. An empty table leaves li null, and the
      // resulting exception is caught below and reported as failure.
      sb.append(String.format("\n+ %s %s", formatter.valueToString(li[rx]), sHdr.endsWith("(") ? ")" : ""));
    }
    catch(Exception x)
    {
      x.printStackTrace();
      success = false;
    }
    sb.append("\n.ENDS");
    // The text is stored even after a failure, so the map always gets an entry for valPfx.
    hm.put(valPfx, sb.toString());


    return success;
  }



  private boolean fillDvtKeywords(String[] vals)
  {
    final DvtKeyword[] kws = DvtKeyword.values();
    // dV/dt values start right after the shared keyword slots, in DvtKeyword order.
    int cx = ModelInfoKeyword.values().length;

    for(DvtKeyword k : kws)
    {
      switch(k)
      {
      case DVTRSTR:
        spcValues[cx] = vals[0];
        break;

      case DVTFSTR:
        spcValues[cx] = vals[1];
        break;

      case DVTRVAL:
        spcValues[cx] = vals[2];
        break;

      case DVTFVAL:
        spcValues[cx] = vals[3];
        break;

      default:
        assert(false);
      }

      cx++;
    }

    return true;
  }

  private boolean buildCoefModels(RangeKind r, SimulatorType ss, StringBuilder sb,
                                  HashMap<String, String> hm)
  {
    sb.delete(0, sb.length());

    final TemplateKind templateKind = TemplateKind.COEF;
    final HashMap<ModelSection, WaveformNode[]> runData = new HashMap<ModelSection, WaveformNode[]>();
    // Unlike the RAMP build, rising and falling waveforms are included so that emitModels keeps
    // their two-fixture nodes in runData.
    final ModelSection[] vals = new ModelSection[] { ModelSection.PULLUP, ModelSection.PULLDOWN,
                                                     ModelSection.POWER_CLAMP, ModelSection.GND_CLAMP,
                                                     ModelSection.RISING_WAVEFORM, ModelSection.FALLING_WAVEFORM };
    for(ModelSection v : vals)
      runData.put(v,  null);


    boolean success = emitModels(runData, templateKind, r, hm, sb);
    if(success)
      success = emitCoefTables(runData, r, hm, sb);

    // fillCoefKeywords always returns true, so its result is not checked.
    if(success)
      fillCoefKeywords(hm, r);

    return success;
  }

@SuppressWarnings("boxing")
  private boolean emitCoefTables(HashMap<ModelSection, WaveformNode[]> accum, RangeKind r,
                                 HashMap<String, String> hm, StringBuilder sb)
  {
    boolean success = true;
    // rx indexes the voltage and component arrays; cx = rx + 1 indexes the table column for the
    // same range.
    final int rx = r.ordinal();
    final int cx = rx + 1;
    final double[] tFarr = new double[] { 0.0, 0.0 };
    final double vcc = model.getVoltages()[rx];
    double cComp = model.getCompValues()[0][rx];

    int w = 0;
    // Slots 0 and 1 hold the rising fixtures and slots 2 and 3 the falling fixtures, which matches
    // how qx walks them below. Both edges need two fixtures, because all four slots and both
    // columns of sf are read.
    final WaveformNode[] wn = new WaveformNode[4];

    TMtxInterp md,mu,cc,cg;
    // Sections that had no data were removed from accum by emitModels, so their interpolator stays
    // null and contributes zero current below.
    md = mu = cc = cg = null;

    // [0] = rising, [1] = falling; one interpolator per fixture
    final TMtxInterp[][] sf = new TMtxInterp[][] { { null, null },
                                                   { null, null } };
    for(ModelSection sx : accum.keySet())
    {
      final WaveformNode[] wna = accum.get(sx);

      if(wna != null)
      {
        w = 0;
        for(WaveformNode oldWn : wna)
        {
          final double[][] sold = oldWn.getTable();
          // Each table is cut down to two columns, x and this range's value, so the interpolators
          // see one curve.
          final double[][] sz = new double[sold.length][2];
          for(int i=0; i < sz.length; i++)
          {
            sz[i][0] = sold[i][0];
            sz[i][1] = sold[i][cx];
          }

          final TMtxInterp cterm = new TMtxInterp(sz);

          switch(sx)
          {
          case PULLUP:
            mu = cterm;
            break;

          case PULLDOWN:
            md = cterm;
            break;

          case GND_CLAMP:
            cg = cterm;
            break;

          case POWER_CLAMP:
            cc = cterm;
            break;

          default:
          {
            // last time at which the waveform still differs from its final value
            int nx = sz.length - 1;
            final double vEnd = sz[nx][1];
            // If no earlier row differs from the end value by more than 1e-3, nx stays at the last
            // row and its time is used. tFarr keeps the larger settle time of the two fixtures.
            for(int i = sz.length - 2; i >= 0; i--)
              if(Math.abs(sz[i][1] - vEnd) > 1.0e-3)
              {
                nx = i;
                break;
              }
            switch(sx)
            {
            case RISING_WAVEFORM:
              sf[0][w] = cterm;
              wn[w] = oldWn;
              tFarr[0] = Math.max(tFarr[0], sz[nx][0]);
              break;

            case FALLING_WAVEFORM:
              sf[1][w] = cterm;
              wn[w+2] = oldWn;
              tFarr[1] = Math.max(tFarr[1], sz[nx][0]);
              break;

            default:
              assert false;
              break;
            }
          }
            break;
          }

          w++;
        }
      }
    }

    // fixture and DUT parasitics per fixture
    final double[] rFixture = new double[2];
    final double[] lFixture = new double[2];
    final double[] cFixture = new double[2];
    final double[] rDut = new double[2];
    final double[] lDut = new double[2];
    final double[] cDut = new double[2];
    final double[] vGa = new double[2];
    final double[] vBk = new double[2];
    final double[] vGb = new double[2];

    // [fixture][0] = present step, [fixture][1..] = previous steps
    final double[][] vDie = new double[][] { {0.0, 0.0}, {0.0, 0.0} };
    final double[][] iDut = new double[][] { {0.0, 0.0}, {0.0, 0.0} };
    final double[][] vWave = new double[][] { {0.0, 0.0}, {0.0, 0.0} };
    final double[][] vFix = new double[][] { {0.0, 0.0, 0.0}, {0.0, 0.0, 0.0} };
    final double[] dvDie = new double[] {0.0, 0.0};
    final double[] diDut = new double[] {0.0, 0.0};
    final double[] dvWave = new double[] {0.0, 0.0};
    final double[] dvFix = new double[] {0.0, 0.0};
    final double[] vGk = new double[] {0.0, 0.0};
    final double[] iDie = new double[] {0.0, 0.0};

    final int MAX_STEP = 100;

    double tFinal = Double.NaN;
    // pull-up, pull-down and total die currents per fixture and time step
    final double[][] vk2 = new double[2][MAX_STEP];
    final double[][] vk1 = new double[2][MAX_STEP];
    final double[][] vk3 = new double[2][MAX_STEP];
    // time (ns), pull-up and pull-down coefficients per time step
    final double[][] kCoe = new double[MAX_STEP][3];
    double tStep = Double.NaN;
    double tpStep = Double.NaN;

    int qx = 0;
    for(int sw = 0; sw < 2; sw++)
    {
      // Each edge is simulated over its own settle time. sw = 0 is rising and sw = 1 is falling.
      tFinal = tFarr[sw];
      // The last of the MAX_STEP samples falls on tFinal. With tFinal = 1.98 ns, tStep is 20 ps and
      // tpStep is 5e10 per second, the factor that turns differences into derivatives. A tFinal of
      // zero makes tpStep infinite.
      tStep = tFinal / (MAX_STEP - 1);
      tpStep = 1.0 / tStep;

      vDie[0][0] = iDut[0][0] = vWave[0][0] = vFix[0][1] = vFix[0][0]
                 = vDie[1][0] = iDut[1][0] = vWave[1][0] = vFix[1][1] = vFix[1][0] = 0.0;

      for(int sx1 = 0; sx1 < 2; sx1++)
      {
        // qx runs 0, 1 for rising and 2, 3 for falling, so each fixture record lines up with the
        // interpolator in sf[sw][sx1].
        final double[] coefs = wn[qx].getFixture();
        rDut[sx1] = coefs[FixtureField.R_DUT.ordinal()];
        lDut[sx1] = coefs[FixtureField.L_DUT.ordinal()];
        cDut[sx1] = coefs[FixtureField.C_DUT.ordinal()];
        lFixture[sx1] = coefs[FixtureField.L_FIXTURE.ordinal()];
        cFixture[sx1] = coefs[FixtureField.C_FIXTURE.ordinal()];
        // R_fixture is floored at 1e-14 so the divisions by rFixture below stay finite.
        rFixture[sx1] = Math.max(1.0e-14, coefs[FixtureField.R_FIXTURE.ordinal()]);

        switch(r)
        {
        case TYP:
          vGb[sx1] = coefs[FixtureField.V_FIXTURE.ordinal()];
          break;

        case MIN:
          // A negative min or max fixture voltage falls back to the typical value. For example,
          // V_FIXTURE_MIN = -1 makes MIN use V_FIXTURE.
          vGb[sx1] = (coefs[FixtureField.V_FIXTURE_MIN.ordinal()] >= 0.0)
                   ? coefs[FixtureField.V_FIXTURE_MIN.ordinal()]
                   : coefs[FixtureField.V_FIXTURE.ordinal()];
          break;

        case MAX:
          vGb[sx1] = (coefs[FixtureField.V_FIXTURE_MAX.ordinal()] >= 0.0)
                   ? coefs[FixtureField.V_FIXTURE_MAX.ordinal()]
                   : coefs[FixtureField.V_FIXTURE.ordinal()];
          break;

        default:
          break;
        }


        // These are backward-difference terms for L·C·v'' + (L/R)·v' + v = vWave at the fixture
        // node. A fixture resistance of zero or less is floored to exactly 1e-14, which fails the
        // > test, so vBk becomes 0 and the L/R term is dropped.
        vBk[sx1] = (Math.abs(rFixture[sx1]) > 1.0e-14) ? lFixture[sx1] / (rFixture[sx1] * tStep) : 0.0;
        vGa[sx1] = (lFixture[sx1] * cFixture[sx1]) / (tStep * tStep);
        vGk[sx1] =  1.0 / (1.0 + vGa[sx1] + vBk[sx1]);

        // initial state from the waveform at t = 0
        vWave[sx1][1] = vFix[sx1][2] = vFix[sx1][1] = sf[sw][sx1].interpolate(0.0);

        iDut[sx1][1] = (vWave[sx1][1] - vGb[sx1]) / rFixture[sx1];
        vDie[sx1][1] = vWave[sx1][1] + (iDut[sx1][1] * rDut[sx1]);

        qx++;
      }


      // step through the waveform, the last step clamped to tFinal
      int t;
      double tCurr;
      for(t = 0, tCurr = 0; t < MAX_STEP; )
      {
        // Repeated addition of tStep can drift slightly past tFinal, so time is clamped and the
        // last sample reads the final waveform value.
        if(tCurr > tFinal)
          tCurr = tFinal;

        for(int i=0; i < 2; i++)
        {
          vWave[i][0] = sf[sw][i].interpolate(tCurr);
          dvWave[i] = (vWave[i][0] - vWave[i][1]) * tpStep;

          // fixture node voltage through the fixture L/C
          vFix[i][0] = vGk[i] * (vWave[i][0] + vBk[i] * vFix[i][1]
                                 + vGa[i] * (2.0 * vFix[i][1] - vFix[i][2]));
          dvFix[i] = (vFix[i][0] - vFix[i][1]) * tpStep;

          final double iFix = cFixture[i] * dvFix[i] + (vFix[i][0] - vGb[i]) / rFixture[i];
          // DUT current is the fixture current plus the charging current of C_dut driven by the
          // waveform's slope.
          iDut[i][0] = cDut[i] * dvWave[i] + iFix;
          diDut[i] = (iDut[i][0] - iDut[i][1]) * tpStep;

          // die voltage through the DUT R/L
          vDie[i][0] = vWave[i][0] + iDut[i][0] * rDut[i] + lDut[i] * diDut[i];
          dvDie[i] = (vDie[i][0] - vDie[i][1]) * tpStep;

          iDie[i] = iDut[i][0];
          kCoe[t][0] = tCurr * 1.0e9;
          // C_comp charging current is added, so iDie is the current the buffer core itself must
          // supply.
          iDie[i] += cComp * dvDie[i];

          // The power clamp and pull-up tables are looked up at vcc − vDie, and the ground clamp
          // and pull-down tables at vDie.
          final double cclmp = (cc == null) ? 0.0 : cc.interpolate(vcc - vDie[i][0], true);
          final double gclmp = (cg == null) ? 0.0 : cg.interpolate(vDie[i][0], true);

          vk2[i][t] = (mu == null) ? 0.0 : -mu.interpolate(vcc - vDie[i][0], true);
          vk1[i][t] = (md == null) ? 0.0 : -md.interpolate(vDie[i][0], true);
          // vk3 is the current the pull-up and pull-down must supply together, so each step sets
          // up Ku·vk2 + Kd·vk1 = vk3 for both fixtures.
          vk3[i][t] = iDie[i] + cclmp + gclmp;

          // History shifts by one step: slot 1 becomes the previous value, and vFix also keeps the
          // value from two steps back.
          vDie[i][1] = vDie[i][0];
          iDut[i][1] = iDut[i][0];
          vWave[i][1] = vWave[i][0];
          vFix[i][2] = vFix[i][1];
          vFix[i][1] = vFix[i][0];
        }

        t++;
        tCurr += tStep;
      }

      // fixed end points of the coefficient tables
      if(sw == 0)
      {
        // Rising runs Ku from 0 to 1 and Kd from 1 to 0, and falling runs them the other way. The
        // solver loop skips the first and last rows, so these fixed values stay.
        kCoe[0][1] = 0.0;
        kCoe[0][2] = 1.0;
        kCoe[t-1][1] = 1.0;
        kCoe[t-1][2] = 0.0;
      }
      else
      {
        kCoe[0][2] = 0.0;
        kCoe[0][1] = 1.0;
        kCoe[t-1][2] = 1.0;
        kCoe[t-1][1] = 0.0;
      }

      // solve the 2x2 system per step; keep the previous step when it is singular
      double det;
      // Cramer's rule on the two fixture equations gives Ku in column 1 and Kd in column 2. Row 0
      // is always set, so a singular first step can copy it.
      for(int i=1; i < t-1; i++)
        if(Math.abs(det = ((vk2[1][i] * vk1[0][i]) - (vk2[0][i] * vk1[1][i]))) > 1.0e-14)
        {
          kCoe[i][1] = ((vk3[1][i] * vk1[0][i]) - (vk3[0][i] * vk1[1][i])) / det;
          kCoe[i][2] = ((vk3[0][i] * vk2[1][i]) - (vk3[1][i] * vk2[0][i])) / det;
        }
        else
        {
          kCoe[i][1] = kCoe[i-1][1];
          kCoe[i][2] = kCoe[i-1][2];
        }

      for(int iswitch = 1; iswitch <= 2; iswitch++)
      {
        // The names follow model_range_KU/KD_R/F, for example "DRV_TYP_KU_R", which
        // fillCoefKeywords looks up.
        String valPfx  = String.format("%s_%s_%s_%s", model.getName(), r.name(), (iswitch == 1) ? "KU" : "KD",
                                                                           (sw == 0) ? "R" : "F");
        final String vHdr = String.format(".SUBCKT %s 3 4 1 2\n" + "B1 3 4 V =", valPfx);
        // iswitch picks the kCoe column (1 = Ku, 2 = Kd), and column 0, the time in ns, gives the
        // breakpoints. kCoe is overwritten for the falling edge only after the rising text is
        // stored in hm.
        success &= emitWaveform(valPfx, vHdr, kCoe, iswitch, hm, sb);
      }
    }

    return success;
  }

  @SuppressWarnings("boxing")
  private boolean fillCoefKeywords(HashMap<String, String> hm, RangeKind r)
  {
    final ModelCoefKind[] kws = ModelCoefKind.values();
    final int ipOfs = ModelInfoKeyword.values().length;
    // Coefficient keywords share the slots after the shared keywords, in ModelCoefKind order.
    int cx = ipOfs;
    String modelNone = "NOTUSED";

    for(ModelCoefKind k : kws)
    {
      switch(k)
      {
      case MODLKUR:
      {
        final String s = String.format("%s_%s_KU_R", model.getName(), r.name());
        spcValues[cx] = (hm.containsKey(s)) ? s : modelNone;
      }
        break;

      case MODLKDR:
      {
        final String s = String.format("%s_%s_KD_R", model.getName(), r.name());
        spcValues[cx] = (hm.containsKey(s)) ? s : modelNone;
      }
        break;

      case MODLKUF:
      {
        final String s = String.format("%s_%s_KU_F", model.getName(), r.name());
        spcValues[cx] = hm.containsKey(s) ? s : modelNone;
      }
        break;

      case MODLKDF:
      {
        final String s = String.format("%s_%s_KD_F", model.getName(), r.name());
        spcValues[cx] = hm.containsKey(s) ? s : modelNone;
      }
        break;

      case COEFKUR:
      {
        final int s = ipOfs + ModelCoefKind.MODLKUR.ordinal();
        // Reads the MODLKUR slot, so the name cases must come before the COEF cases in the enum's
        // order. The same holds for the other three.
        spcValues[cx] = spcValues[s].equals(modelNone) ? "" : hm.get(spcValues[s]);
      }
        break;

      case COEFKDR:
      {
        final int s = ipOfs + ModelCoefKind.MODLKDR.ordinal();
        spcValues[cx] = spcValues[s].equals(modelNone) ? "" : hm.get(spcValues[s]);
      }
        break;

      case COEFKUF:
      {
        final int s = ipOfs + ModelCoefKind.MODLKUF.ordinal();
        spcValues[cx] = spcValues[s].equals(modelNone) ? "" : hm.get(spcValues[s]);
      }
        break;

      case COEFKDF:
      {
        final int s = ipOfs + ModelCoefKind.MODLKDF.ordinal();
        spcValues[cx] = spcValues[s].equals(modelNone) ? "" : hm.get(spcValues[s]);
      }
        break;

      default:
        assert false;
      }

      cx++;
    }

    return true;
  }

  private String fillTemplate(String libFname, String rawFname, StringBuilder sb)
  {
    final int ipOfs = ModelInfoKeyword.values().length;
    // The library and raw file names are filled in here because they are only known when the .spc
    // deck is written.
    spcValues[ModelInfoKeyword.LIBFILE.ordinal()] = libFname;
    spcValues[ModelInfoKeyword.RAWFILE.ordinal()] = rawFname;

    // Output and input buffers each use their own deck template. Only shared keyword tokens are
    // replaced, and the LTspice operator rewrite is not applied here.
    final String sTpl = outputBuffer
                      ? "fenletia/ext/bpro_res/Ibs2SpcO.tpl"
                      : "fenletia/ext/bpro_res/Ibs2SpcI.tpl";
    sb.delete(0, sb.length());

    final String[] tlines = fenletia.ext.comm_util.ResourceLoader.readLines(SpcWriter.class,
                                                                    sTpl, true);

    final BitSet keys = new BitSet(ipOfs);
    for(String line : tlines)
    {
      if(!line.trim().isEmpty())
      {
        keys.clear();
        for(int i=0; i < ipOfs; i++)
        {
          final String kv = "$" + ModelInfoKeyword.values()[i].name();
          keys.set(i, line.contains(kv));
        }

        // Unlike buildDeck, a token that is present is replaced even when its slot is null.
        // String.replace then throws NullPointerException, which writeSpiceFile's catch turns into
        // a null result.
        for(int i=0; i < ipOfs; i++)
          if(keys.get(i))
          {
            final String kv = "$" + ModelInfoKeyword.values()[i].name();
            line = line.replace(kv, spcValues[i]);
          }
      }

      sb.append(line).append("\n");
    }


    return sb.toString();
  }

  /**
   * Writes out a Spice library file for the requested models and ranges.
   * @param cmdLines entries of the form "ibsFile;modelName;range"
   * @param tt empirical expression model type (modulation of tables, dV/dt coefficients, etc)
   * @param pp path of the library file to write
   * @param ss flavor of simulator syntax to target
   * @return TRUE if and only if no errors were encountered
   */
  public static boolean generateFiles(String[] cmdLines, TemplateKind tt, String pp,
      SimulatorType ss)
  {
    boolean ok = true;
    final HashMap<String, ArrayList<Pair<String, HashSet<RangeKind>>>> binData
      = new HashMap<String, ArrayList<Pair<String, HashSet<RangeKind>>>>();

    // first group the input by .ibs file, then model (name), to avoid rereading the .ibs file
    for(String cmdLine : cmdLines)
    {
      // "a.ibs;DRV;TYP" gives part "a.ibs", model "DRV" and range TYP. Each entry needs at least
      // three fields, and an unknown range name makes valueOf throw before any file is written.
      final String[] fields = cmdLine.split(";");
      final String part   = fields[0];
      final String model  = fields[1];
      final RangeKind rp  = RangeKind.valueOf(fields[2]);

      ArrayList<Pair<String, HashSet<RangeKind>>> blist = binData.get(part);
      Pair<String, HashSet<RangeKind>> bp = null;

      if(blist == null)
      {
        blist = new ArrayList<Pair<String, HashSet<RangeKind>>>();
        binData.put(part, blist);
      }
      else
      {
        // A linear search keeps each file's models in the order they first appear.
        for(Pair<String, HashSet<RangeKind>> p : blist)
        {
          if(model.equals(p.getFirst()))
          {
            bp = p;
            break;
          }
        }
      }

      HashSet<RangeKind> rr = null;
      if(bp == null)
      {
        rr = new HashSet<RangeKind>();
        blist.add(new Pair<String, HashSet<RangeKind>>(model, rr));
      }
      else
      {
        rr = bp.getSecond();
      }

      // Ranges are kept in a HashSet, so a repeated request for the same model and range is
      // written once.
      rr.add(rp);
    }

    // the first file overwrites the library, later files append to it
    boolean append = false;
    // Files are visited in HashMap order, not input order. &= lets later files still be written
    // after one fails.
    for(String part : binData.keySet())
    {
      ok &= generateModel(part, binData.get(part), tt, pp, ss, append);
      append = true;
    }

    return ok;
  }

  /**
   * Turns writing of the .spc deck on or off.
   * @param spcEnabled true to write the .spc deck beside the library
   */
  public static void setSpcEnabled(boolean spcEnabled)
  {
    SpcWriter.spcEnabled = spcEnabled;
  }

  /**
   * Turns off the VVCC/VVSS source lines; the argument is ignored.
   * @param vccVssEnabled ignored
   */
  public static void clearVccVss(boolean vccVssEnabled)
  {
    SpcWriter.vccVssEnabled = false;
  }

  /**
   * Stores the value inserted for the SIMSTEP token of every later deck; null makes fillKeywords
   * use "10p".
   */
  public static void setSimStep(String simStep)
  {
    SpcWriter.simStep = simStep;
  }



  /**
   * Loads one .ibs file and writes each requested model found in it; names are compared exactly
   * and unknown ones are skipped. ok turns false when a model's write fails or an exception
   * reaches this catch.
   */
  private static boolean generateModel(String ibsFname, ArrayList<Pair<String, HashSet<RangeKind>>> bb,
                                       TemplateKind tt, String pp, SimulatorType ss, boolean append)
  {
    boolean ok = true;

    try
    {
      // The .ibs file is parsed once for all of its requested models.
      final IbisFile ibisFile = ModelParser.loadModel(ibsFname);
      // first model overwrites the file unless appending, later ones append
      boolean appendToFile = append;

      for(Pair<String, HashSet<RangeKind>> bp : bb)
      {
        final String modelName = bp.getFirst();
        final RangeKind[] rr = bp.getSecond().toArray(new RangeKind[0]);

        // Only the first model with exactly this name is written.
        for(IbisModel m : ibisFile.getModels())
          if(m.getName().equals(modelName))
          {
            final SpcWriter writer = new SpcWriter(ibisFile, m);
            ok &= (writer.writeSpiceFile(rr, tt, ss, pp, new StringBuilder(), appendToFile) != null);
            // Every model after the first one written appends to the same library.
            appendToFile = true;
            break;
          }
      }

    }
    catch(Exception x)
    {
      x.printStackTrace();
      ok = false;
    }

    return ok;
  }
}
