/*
 * Walks an ANTLR parse tree of a model file and fills a ModelBlock document with nested blocks.
 * Each visit for a top-level section creates a block, registers it in the document under its
 * FileSection and makes it the current block. Visits for sub-sections then parse keyword lines
 * into that current block through parseKeywords. Waveform and matrix visits swap in their own
 * block while their children are visited and restore the outer one afterward. This makes the
 * current field shared state whose value depends on the order of visits.
 */
package unnamed;

import java.util.ArrayList;

import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;

public final class ModelBuilder extends BaseModelVisitor {
	/**
	 * Root block that receives each top-level section block.
	 */
	private final ModelBlock document;
	/**
	 * Block that receives parsed entries; it is null until a top-level section is visited, and
	 * processNode and parseKeywords need it set.
	 */
	private ModelBlock current = null;
	
	public ModelBuilder(ModelBlock model) {
		this.document = model;
	}
		
	/**
	 * Drops one trailing line break, cuts everything from the first '|' onward and trims. For
	 * example, "[Model] m1 | x\n" becomes "[Model] m1".
	 */
	private static String cleanText(ParseTree node) {
		String display = node.getText().replaceAll("\\r?\\n$", "");
		
		// Drop text past the pipe character
		{
			final char PIPE = '|';
			int pos = display.indexOf(PIPE);
			if (pos != -1) {
				display = display.substring(0, pos);
			}
		}
		
		display = display.trim();
		
		return display;
	}
	
	/**
	 * Skips one character past the first match of before, so if before is absent indexOf gives -1
	 * and the whole text is kept. Trimming only happens when a pipe is found, so valueAfter("A=1 |
	 * x", "=") gives "1".
	 */
	private static String valueAfter(String text, String before) {
		// Trim text before the character
		int pos = text.indexOf(before);
		String value = text.substring(pos + 1);
		
		// Trim text past the pipe
		final char PIPE = '|';
		pos = value.indexOf(PIPE);
		if (pos != -1) {
			value = value.substring(0, pos).trim();
		}
		
		return value;
	}
	
	/**
	 * Splits text into lines and each trimmed line into whitespace tokens, so "1 2\n 3 4" gives
	 * {{"1","2"},{"3","4"}}. An empty line yields one empty-string token.
	 */
	static String[][] splitRows(String text) {
		ArrayList<String[]> collection = new ArrayList<>();
		
		String[] rows = text.split("\\r?\\n");
		for (String row : rows) {
			row = row.trim();
			String[] values = row.split("\\s+");
			collection.add(values);
		}
		
		return collection.toArray(new String[0][]);
	}
	
	/**
	 * Parses the node against the current block's own sections, starting with no section selected.
	 */
	private void processNode(ParseTree node) {
		parseKeywords(node, null, current.getSections());
	}
	
	/**
	 * Scans the node's direct children. Each terminal starts a new keyword, whose label is
	 * bracketed text, the text before '=' or the first word, and that label is matched against
	 * sections. Other children append their text to the value, or clear the section when they
	 * start with '['. After every child, an entry is added while a section is set, so one keyword
	 * can be added several times as its value grows.
	 */
	private void parseKeywords(ParseTree node, Enum currentSection, Object[] sections) {
		int line = 0;
		String value = "";
		String key = "";
		String prefix = "";
		String text;
		Enum section = currentSection;
		
		for (int j = 0; j < node.getChildCount(); j++) {
			ParseTree child = node.getChild(j);
			// Tabs become spaces before the label and value are split out.
			text = node.getChild(j).getText().replace("\t", " ");
			// First, check what node we are on
			if (child instanceof TerminalNode) {
			    TerminalNode term = (TerminalNode)child;
			    line = term.getSymbol().getLine();

				// Get the label and find the matching entry
				final String CLOSE_BRACKET = "]";
				final String EQUALS = "=";
				String separator;
				String keyword;
				
				// "[Voltage Range] 3.3" gives prefix "[Voltage Range]", keyword "VOLTAGE_RANGE"
				// and value " 3.3".
				if (text.startsWith("[")) {
					// Text within brackets
					separator = CLOSE_BRACKET;
					int pos = text.indexOf(separator);
					prefix = text.substring(0, pos + 1);
					keyword = text.substring(1, pos).toUpperCase().replace(" ", "_");
				} else {
					// Text before equal sign
					separator = EQUALS;
					int pos = text.indexOf(separator);
					// "Model_type = Output" gives prefix "Model_type =" and keyword "MODEL_TYPE".
					if (pos != -1) {
						prefix = text.substring(0, pos + 1);
						keyword = text.substring(0, pos).trim().toUpperCase();
					} else {
						// Text before the first space
						separator = " ";
						// With no '=', the keyword is the first word, and the value is everything
						// after the first space.
						pos = text.indexOf(separator);
						prefix = (pos != -1) ? text.substring(0, pos) : text;
						keyword = prefix.toUpperCase();
					}
				}
				
				// Value after the separator
				value = valueAfter(text, separator);
				// Find matching section or option
				for (Object option : sections) {
					if (option.toString().equals(keyword)) {
						if (option instanceof Enum) {
							section = (Enum)option;
						} else {
							key = option.toString();
						}
						break;
					}
				}
			} else if (section != null) {
				// Append to the value
				if (text.startsWith("[")) {
					// New node
					section = null;
				} else {
					// Add text to value
					value += text;
				}
			}
			
			// key stays empty until a non-Enum option matches, and once set it is reused for later
			// children of this node.
			if (section != null) {
				// Add entry
				if (key.isEmpty()) {
					current.addEntry(section, prefix, line, value);
				} else {
					current.addEntry(section, prefix, line, key, value);
				}
			}
		}
	}
	
	@Override
	public final Object visit(HeaderContext node) {
		current = new HeaderNode();
		int line = node.getStart().getLine();
		document.addEntry(FileSection.HEADER, "", line, current);
		processNode(node);
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(ComponentContext node) {
		// The name after ']' in the first child names the block and also serves as its index in
		// the document.
		String arg = valueAfter(cleanText(node.getChild(0)), "]");
		current = new ComponentNode(arg);
		int line = node.getStart().getLine();
		document.addEntry(FileSection.COMPONENT, "", line, arg, current);
		processNode(node);
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(ComponentSpecContext node) {
		ComponentSection compSect = ComponentSection.COMPONENT;
		parseKeywords(node, compSect, compSect.getValues());
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(CircuitCallContext node) {
		ComponentSection compSect = ComponentSection.CIRCUIT_CALL;
		parseKeywords(node, compSect, compSect.getValues());
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(ComponentEntryContext node) {
		processNode(node);
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(ModelSelectorContext node) {
		String arg = valueAfter(cleanText(node.getChild(0)), "]");
		current = new ModelSelectorBlock(arg);
		int line = node.getStart().getLine();
		document.addEntry(FileSection.MODEL_SELECTOR, "", line, arg, current);
		
		processNode(node);
		
		return super.visit(node);			
	}
	
	@Override
	public final Object visit(ModelSelectorEntryContext node) {
		// Children are visited before this node's keywords are parsed, the reverse of most visits
		// here.
		Object obj = super.visit(node);
		processNode(node);
		
		return obj;
	}
	
	@Override
	public final Object visit(ModelContext node) {
		String arg = valueAfter(cleanText(node.getChild(0)), "]");
		current = new IbisModel(arg);
		int line = node.getStart().getLine();
		document.addEntry(FileSection.MODEL, "", line, arg, current);
		
		ModelSection modelSect = ModelSection.MODEL;
		// Keyword lines start inside the MODEL section, and later sub-section visits add to this
		// same IbisModel.
		parseKeywords(node, modelSect, modelSect.getOptions());
			
		return super.visit(node);			
	}
	
	@Override
	public final Object visit(ModelSpecContext node) {
		ModelSection modelSect = ModelSection.MODEL_SPEC;
		parseKeywords(node, modelSect, modelSect.getOptions());
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(ReceiverThresholdsContext node) {
		ModelSection modelSect = ModelSection.RECEIVER_THRESHOLDS;
		parseKeywords(node, modelSect, modelSect.getOptions());
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(ModelParamContext node) {
		// Model parameter lines are matched against the C_COMP_CORNER options.
		ModelSection modelSect = ModelSection.C_COMP_CORNER;
		parseKeywords(node, modelSect, modelSect.getOptions());
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(RampContext node) {
		ModelSection modelSect = ModelSection.RAMP;
		parseKeywords(node, modelSect, modelSect.getOptions());
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(DataTableContext node) {
		String section = cleanText(node.getChild(0));
		// "[Rising Waveform]" becomes "RISING_WAVEFORM". ModelSection.valueOf throws
		// IllegalArgumentException when no constant has that name.
		String fieldName = section.replace("[", "").replace("]", "").replace(" ", "_").toUpperCase();
	
		String dataLines = cleanText(node.getChild(1));
		String[][] rows = splitRows(dataLines);
		
		WaveformNode waveform = new WaveformNode(section);
		int line = node.getStart().getLine();
		waveform.addEntry(WaveformSection.DATA, section, line, rows);
		current.addEntry(ModelSection.valueOf(fieldName), "", line, waveform);
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(WaveformContext node) {
		String section = cleanText(node.getChild(0));
		String fieldName = section.replace("[", "").replace("]", "").replace(" ", "_").toUpperCase();
		
		// Data rows come from the last child. The DATA entry is recorded dataCount lines after the
		// header, where dataCount is the number of DATA values.
		ParseTree data = node.getChild(node.getChildCount() - 1);
		String dataLines = cleanText(data);
		String[][] rows = splitRows(dataLines);
				
		WaveformNode waveform = new WaveformNode(section);
		int line = node.getStart().getLine();
		int dataCount = WaveformSection.DATA.getValues().length;
		
		waveform.addEntry(WaveformSection.WVFM, section, line, "");
		waveform.addEntry(WaveformSection.DATA, "", line + dataCount, rows);
		current.addEntry(ModelSection.valueOf(fieldName), "", line, waveform);
		
		ModelBlock outer = current;
		// The waveform is current only while its children are visited, so fixture keywords land in
		// it, and then the model is restored.
		current = waveform;
		Object value = super.visit(node);
		current = outer;
		return value;
	}
	
	@Override
	public final Object visit(FixtureContext ctx) {
		parseKeywords(ctx, WaveformSection.DATA, WaveformSection.DATA.getValues());
			
		return super.visit(ctx);
	}
	
	@Override
	public final Object visit(ModelLineContext ctx) {
		int line = ctx.getStart().getLine();
		String start = ((String) ModelSection.ALGORITHMIC_MODEL.getOptions()[0]).toUpperCase();
		ArrayList<String> lines = new ArrayList<>();
		
		// Keeps only child lines starting, case-insensitively, with the first ALGORITHMIC_MODEL
		// option, then closes the list with an end marker.
		for (int i = 0; i < ctx.getChildCount(); i++) {
			String text = cleanText(ctx.getChild(i));
			if (text.toUpperCase().startsWith(start)) {
				lines.add(text);
			}
		}
		lines.add("[End Algorithmic Model]");
				
		String[] value = lines.toArray(new String[0]);
		current.addEntry(ModelSection.ALGORITHMIC_MODEL, "[Algorithmic Model]\n", line, value);
		
		return super.visit(ctx);
	}
	
	@Override
	public final Object visit(SubmodelContext node) {
		String arg = valueAfter(cleanText(node.getChild(0)), "]");
		current = new SubmodelNode(arg);
		int line = node.getStart().getLine();
		document.addEntry(FileSection.SUBMODEL, "", line, arg, current);
		
		// The submodel's children are parsed twice: first against the block's own sections, then
		// against the SUBMODEL labels.
		processNode(node);
		
		SubmodelKind modelSect = SubmodelKind.SUBMODEL;
		parseKeywords(node, modelSect, modelSect.getLabels());
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(SubmodelSpecContext node) {
		SubmodelKind modelSect = SubmodelKind.SUBMODEL_SPEC;
		parseKeywords(node, modelSect, modelSect.getLabels());
			
		return super.visit(node);
	}

	@Override
	public final Object visit(DefinePackageModelContext node) {
		String arg = valueAfter(cleanText(node.getChild(0)), "]");
		current = new PackageModelNode(arg);
		int line = node.getStart().getLine();
		document.addEntry(FileSection.DEFINE_PACKAGE_MODEL, "", line, arg, current);

		processNode(node);

		return super.visit(node);
	}
	
	@Override
	public final Object visit(PackageModelEntryContext node) {
		processNode(node);

		return super.visit(node);
	}
	
	@Override
	public final Object visit(ModelDataContext node) {
		ModelBlock block = new ModelDataBlock();
		int line = node.getStart().getLine();
		current.addEntry(PackageModelField.MODEL_DATA, "", line, block);
		// The data block stays current after this visit, unlike the waveform and matrix blocks,
		// which are restored.
		current = block;
		
		processNode(node);
		
		return super.visit(node);
	}
	
	@Override
	public final Object visit(MatrixContext node) {
		String section = cleanText(node.getChild(0));
		String fieldName = section.replace("[", "").replace("]", "").replace(" ", "_").toUpperCase();
		
		MatrixNode table = new MatrixNode(fieldName);
		int line = node.getStart().getLine();
		// The matrix is stored in the current block under the ModelSectionKind named by its
		// header, then becomes current for its keywords and rows.
		current.addEntry(ModelSectionKind.valueOf(fieldName), "", line, table);
		
		ModelBlock outer = current;
		current = table;
		processNode(node);
		Object value = super.visit(node);
		current = outer;
		return value;
	}

	@Override
	public final Object visit(MatrixRowContext node) {
		int line = node.getStart().getLine();
		
		String value = cleanText(node.getChild(0));
		processNode(node);
		// Each row becomes a new line tagged with the current block's name, so row "1 2.0" in
		// block M becomes "\n[M] 1 2.0".
		value = String.format("\n[%s] %s", current.getName(), value);
		current.addEntry(MatrixField.MATRIX, "", line, value);
		
		return super.visit(node);
	}
	
	@Override
	public final Object visit(ExternalCircuitContext node) {
		current = new ExternalCircuitNode();
		int line = node.getStart().getLine();
		// External circuits are registered without an index, like the header.
		document.addEntry(FileSection.EXTERNAL_CIRCUIT, "", line, current);
		
		ExternalCircuitSection modelSect = ExternalCircuitSection.EXTERNAL_CIRCUIT;
		parseKeywords(node, modelSect, modelSect.getValues());
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(ExternalCircuitEntryContext node) {
		Object value = super.visit(node);
		processNode(node);
		
		return value;
	}
	
	@Override
	public final Object visit(TestDataContext node) {
		String arg = valueAfter(cleanText(node.getChild(0)), "]");
		current = new TestDataNode(arg);
		int line = node.getStart().getLine();
		document.addEntry(FileSection.TEST_DATA, "", line, arg, current);
		
		TestDataSection modelSect = TestDataSection.TEST_DATA;
		parseKeywords(node, modelSect, modelSect.getValues());
			
		return super.visit(node);
	}
	
	@Override
	public final Object visit(TestLoadContext node) {
		String arg = valueAfter(cleanText(node.getChild(0)), "]");
		current = new TestLoadNode(arg);
		int line = node.getStart().getLine();
		document.addEntry(FileSection.TEST_LOAD, "", line, arg, current);
		
		TestLoadSection modelSect = TestLoadSection.DATA;
		// Lines are matched against TestLoadField values while starting in the DATA section.
		parseKeywords(node, modelSect, TestLoadField.values());
			
		return super.visit(node);
	}
}
