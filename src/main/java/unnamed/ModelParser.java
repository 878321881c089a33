package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.antlr.v4.runtime.CommonToken;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;

/**
 * Reads an IBIS file into the parse tree that ModelBuilder walks. Each line that is not blank once
 * its comment is cut off is one token, its text ending in "\n"; keyword lines and the lines that
 * ModelBuilder splits itself are terminals, the other rows line contexts of their own.
 */
public final class ModelParser {
  private static final Set<String> HEADER = new HashSet<String>(Arrays.asList(
    "IBIS_VER", "COMMENT_CHAR", "FILE_NAME", "FILE_REV", "DATE", "SOURCE", "NOTES", "DISCLAIMER", "COPYRIGHT"));
  private static final Set<String> TOP = new HashSet<String>(Arrays.asList(
    "COMPONENT", "MODEL_SELECTOR", "MODEL", "SUBMODEL", "DEFINE_PACKAGE_MODEL", "EXTERNAL_CIRCUIT", "TEST_DATA",
    "TEST_LOAD", "END"));
  private static final Set<String> TABLES = new HashSet<String>(Arrays.asList(
    "PULLDOWN", "PULLUP", "GND_CLAMP", "POWER_CLAMP", "ISSO_PU", "ISSO_PD", "SERIES_CURRENT", "COMPOSITE_CURRENT"));
  private static final Set<String> MATRICES = new HashSet<String>(Arrays.asList(
    "RESISTANCE_MATRIX", "INDUCTANCE_MATRIX", "CAPACITANCE_MATRIX"));

  static {
    TOP.addAll(HEADER);
  }

  private final List<Token> tokens = new ArrayList<Token>();
  private int pos = 0;

  private ModelParser(final List<String> lines) {
    char comment = '|';
    for (int i = 0; i < lines.size(); i++) {
      String text = lines.get(i).replace('\t', ' ');
      if (text.trim().startsWith("[") && "COMMENT_CHAR".equals(keyword(text.trim()))) {
        final String rest = text.substring(text.indexOf(']') + 1).trim();
        comment = rest.isEmpty() ? comment : rest.charAt(0);
      }
      final int cut = text.indexOf(comment);
      text = ((cut != -1) ? text.substring(0, cut) : text).trim();
      if (text.isEmpty()) {
        continue;
      }
      // One spelling of a keyword's words, so "[GND  Clamp]" reads as "[GND Clamp]".
      if (text.startsWith("[") && text.indexOf(']') != -1) {
        text = "[" + text.substring(1, text.indexOf(']')).trim().replaceAll("\\s+", " ") + text.substring(text.indexOf(']'));
      }
      final CommonToken token = new CommonToken(Token.MIN_USER_TOKEN_TYPE, text + "\n");
      token.setLine(i + 1);
      tokens.add(token);
    }
  }

  /**
   * Loads the file at path into a new IbisFile named by the path; null when it can't be read.
   */
  public static IbisFile loadModel(final String path) {
    final List<String> lines;
    try {
      lines = Files.readAllLines(Paths.get(path), StandardCharsets.ISO_8859_1);
    } catch (IOException | InvalidPathException x) {
      return null;
    }
    final IbisFile file = new IbisFile(path);
    new ModelBuilder(file).visit(new ModelParser(lines).parseFile());
    return file;
  }

  /**
   * The bracket keyword of a line in upper case, its words joined by '_'; null for other lines.
   */
  private static String keyword(final String text) {
    final int end = text.indexOf(']');
    if (!text.startsWith("[") || end == -1) {
      return null;
    }
    return text.substring(1, end).trim().toUpperCase().replaceAll("[\\s_]+", "_");
  }

  private String peekKeyword() {
    return keyword(tokens.get(pos).getText());
  }

  /** True while a line is left that does not start a top-level block. */
  private boolean inBlock() {
    return pos < tokens.size() && !TOP.contains(peekKeyword());
  }

  /** True while a line is left in the block that is no keyword. */
  private boolean plainLine() {
    return inBlock() && peekKeyword() == null;
  }

  private boolean at(final String keyword) {
    return pos < tokens.size() && keyword.equals(peekKeyword());
  }

  /** Adds ctx to parent, its start token the next line. */
  private <C extends ParserRuleContext> C open(final C ctx, final ParserRuleContext parent) {
    ctx.start = (pos < tokens.size()) ? tokens.get(pos) : null;
    if (parent != null) {
      parent.addChild(ctx);
    }
    return ctx;
  }

  /** Adds the next line to ctx as a terminal. */
  private void term(final ParserRuleContext ctx) {
    ctx.stop = tokens.get(pos++);
    ctx.addChild(ctx.stop);
  }

  /** Adds the next line to ctx as a line context of its own. */
  private void line(final ParserRuleContext ctx) {
    term(open(new LineContext(ctx, 0), ctx));
  }

  /** A keyword terminal followed by its rows as line contexts. */
  private void entry(final ParserRuleContext ctx) {
    term(ctx);
    while (plainLine()) {
      line(ctx);
    }
  }

  /** A keyword terminal followed by its lines as terminals. */
  private void terms(final ParserRuleContext ctx) {
    term(ctx);
    while (plainLine()) {
      term(ctx);
    }
  }

  /** A keyword terminal and the lines up to the end keyword as terminals; the end line goes to endCtx. */
  private void block(final ParserRuleContext ctx, final String end, final ParserRuleContext endCtx) {
    term(ctx);
    while (inBlock() && !at(end)) {
      term(ctx);
    }
    if (at(end)) {
      term(endCtx);
    }
  }

  /** The table rows that follow, as terminals of one context. */
  private void rows(final ParserRuleContext parent) {
    final TableRowsContext rows = open(new TableRowsContext(parent, 0), parent);
    while (plainLine()) {
      term(rows);
    }
  }

  private IbisFileContext parseFile() {
    final IbisFileContext root = open(new IbisFileContext(null, 0), null);
    while (pos < tokens.size()) {
      final String kw = String.valueOf(peekKeyword());
      if (HEADER.contains(kw)) {
        final HeaderContext ctx = open(new HeaderContext(root, 0), root);
        while (pos < tokens.size() && (peekKeyword() == null || HEADER.contains(peekKeyword()))) {
          if (peekKeyword() == null) {
            line(ctx);
          } else {
            term(ctx);
          }
        }
      } else if (kw.equals("COMPONENT")) {
        component(open(new ComponentContext(root, 0), root));
      } else if (kw.equals("MODEL_SELECTOR")) {
        final ModelSelectorContext ctx = open(new ModelSelectorContext(root, 0), root);
        term(ctx);
        while (plainLine()) {
          term(open(new ModelSelectorEntryContext(ctx, 0), ctx));
        }
      } else if (kw.equals("MODEL")) {
        model(open(new ModelContext(root, 0), root), false);
      } else if (kw.equals("SUBMODEL")) {
        model(open(new SubmodelContext(root, 0), root), true);
      } else if (kw.equals("DEFINE_PACKAGE_MODEL")) {
        packageModel(open(new DefinePackageModelContext(root, 0), root));
      } else if (kw.equals("EXTERNAL_CIRCUIT")) {
        final ExternalCircuitContext ctx = open(new ExternalCircuitContext(root, 0), root);
        term(ctx);
        while (inBlock() && !at("END_EXTERNAL_CIRCUIT")) {
          if (peekKeyword() == null) {
            term(ctx);
          } else {
            terms(open(new ExternalCircuitEntryContext(ctx, 0), ctx));
          }
        }
      } else if (kw.equals("TEST_DATA")) {
        final TestDataContext ctx = open(new TestDataContext(root, 0), root);
        terms(ctx);
        while (inBlock()) {
          entry(open(new ComponentEntryContext(ctx, 0), ctx));
        }
      } else if (kw.equals("TEST_LOAD")) {
        final TestLoadContext ctx = open(new TestLoadContext(root, 0), root);
        term(ctx);
        while (inBlock()) {
          term(ctx);
        }
      } else {
        // [End], the end of a block (kept out of the block, where ModelBuilder would take it for
        // the value of the last subparameter) and unknown lines
        term(root);
      }
    }
    return root;
  }

  private void component(final ComponentContext ctx) {
    term(ctx);
    while (inBlock()) {
      if (peekKeyword() == null) {
        final ComponentSpecContext spec = open(new ComponentSpecContext(ctx, 0), ctx);
        while (plainLine()) {
          term(spec);
        }
      } else if (at("MANUFACTURER")) {
        term(ctx);
      } else if (at("CIRCUIT_CALL")) {
        block(open(new CircuitCallContext(ctx, 0), ctx), "END_CIRCUIT_CALL", ctx);
      } else {
        entry(open(new ComponentEntryContext(ctx, 0), ctx));
      }
    }
  }

  /** A [Model], or with sub a [Submodel]. */
  private void model(final ParserRuleContext ctx, final boolean sub) {
    terms(ctx);
    while (inBlock()) {
      final String kw = peekKeyword();
      if (kw == null) {
        term(ctx);
      } else if (kw.equals(sub ? "SUBMODEL_SPEC" : "MODEL_SPEC")) {
        terms(open(sub ? new SubmodelSpecContext(ctx, 0) : new ModelSpecContext(ctx, 0), ctx));
      } else if (kw.equals("RECEIVER_THRESHOLDS")) {
        terms(open(new ReceiverThresholdsContext(ctx, 0), ctx));
      } else if (kw.equals("C_COMP_CORNER")) {
        terms(open(new ModelParamContext(ctx, 0), ctx));
      } else if (kw.equals("RAMP") && !sub) {
        terms(open(new RampContext(ctx, 0), ctx));
      } else if (TABLES.contains(kw)) {
        final DataTableContext table = open(new DataTableContext(ctx, 0), ctx);
        term(table);
        rows(table);
      } else if (kw.equals("RISING_WAVEFORM") || kw.equals("FALLING_WAVEFORM")) {
        final WaveformContext wave = open(new WaveformContext(ctx, 0), ctx);
        term(wave);
        final FixtureContext fixture = open(new FixtureContext(wave, 0), wave);
        while (plainLine() && tokens.get(pos).getText().contains("=")) {
          term(fixture);
        }
        rows(wave);
      } else if (kw.equals("ALGORITHMIC_MODEL")) {
        final ModelLineContext lines = open(new ModelLineContext(ctx, 0), ctx);
        block(lines, "END_ALGORITHMIC_MODEL", lines);
      } else {
        entry(open(new ComponentEntryContext(ctx, 0), ctx));
      }
    }
  }

  private void packageModel(final DefinePackageModelContext ctx) {
    term(ctx);
    while (inBlock() && !at("END_PACKAGE_MODEL")) {
      if (at("MODEL_DATA")) {
        final ModelDataContext data = open(new ModelDataContext(ctx, 0), ctx);
        term(data);
        while (inBlock() && !at("END_MODEL_DATA") && !at("END_PACKAGE_MODEL")) {
          if (MATRICES.contains(peekKeyword())) {
            matrix(open(new MatrixContext(data, 0), data));
          } else {
            term(data);
          }
        }
        if (at("END_MODEL_DATA")) {
          term(data);
        }
      } else if (peekKeyword() == null) {
        term(ctx);
      } else {
        entry(open(new PackageModelEntryContext(ctx, 0), ctx));
      }
    }
    if (at("END_PACKAGE_MODEL")) {
      term(ctx);
    }
  }

  /** The bare matrix keyword, its type as a terminal of its own, [Bandwidth] and its [Row]s. */
  private void matrix(final MatrixContext ctx) {
    final Token head = tokens.get(pos);
    final String text = head.getText();
    final int end = text.indexOf(']') + 1;
    for (final String part : new String[] {text.substring(0, end), text.substring(end).trim()}) {
      if (!part.isEmpty()) {
        final CommonToken token = new CommonToken(head.getType(), part + "\n");
        token.setLine(head.getLine());
        ctx.addChild(token);
      }
    }
    pos++;
    while (inBlock() && !MATRICES.contains(peekKeyword()) && !at("END_MODEL_DATA") && !at("END_PACKAGE_MODEL")) {
      if (at("ROW")) {
        entry(open(new MatrixRowContext(ctx, 0), ctx));
      } else {
        term(ctx);
      }
    }
  }
}
