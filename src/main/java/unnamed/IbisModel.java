/*
 * Holds one parsed model's entries and turns their raw text into the forms callers read: ramp
 * rows, numeric voltage and capacitance corners, the model type and waveform tables. On the way
 * in, the addEntry pair numbers repeatable tables and splits keyword text into tokens by section
 * before handing the entry to the base class. The getters then look entries up by section, or by a
 * key made of a section name and an option name. One icon is shared by all instances and loaded on
 * first construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

import javax.swing.ImageIcon;

public class IbisModel extends ModelBlock {
	private static ImageIcon icon = null;
	
	public IbisModel(String modelName) {
		super(modelName, ModelSection.values());
		// Only the first model built loads the icon, and later instances reuse the static field.
		if (icon == null) {
			icon = new ImageIcon(getClass().getResource("/fenletia/ext/comm_res/TIbsModel.png"), "ICON");
		}
	}
	
	/**
	 * Looks up each RAMP option under the key RAMP_<option>. For each option present it builds a
	 * row that starts with that key and is followed by the stored tokens, so option X with tokens
	 * t1 t2 gives {"RAMP_X", t1, t2}. Returns null when no option is present.
	 */
	public final String[][] getRampData() {
		ArrayList<String[]> collection = new ArrayList<String[]>();
		
		for (Object text : ModelSection.RAMP.getOptions()) {
			String label = String.format("%s_%s", ModelSection.RAMP.name(), text);
			ModelEntry entry = (ModelEntry)entries.get(label);
			if (entry != null) {
				String[] data = (String[])entry.getValue();
				String[] newData = new String[data.length + 1];
				newData[0] = label;
				System.arraycopy(data, 0, newData, 1, data.length);
				collection.add(newData);
			}
		}
		
		if (collection.isEmpty()) {
			return null;
		}
		return collection.toArray(new String[0][]);
	}
	
	public final String getModelType() {
		return getModelValue(ModelParam.MODEL_TYPE);
	}
	
	public final double[] getVoltages() {
		double[] collection = new double[3];
		// Expects a VOLTAGE_RANGE entry with at least three values, and reports a model without one.
		// An "NA" copies the previous value, so the first value must be numeric.
		ModelEntry[] entries = findEntries(ModelSection.VOLTAGE_RANGE);
		if (entries == null) {
			throw new IllegalStateException(String.format("[Model] %s has no [Voltage Range]", getName()));
		}
		// Only the first VOLTAGE_RANGE entry is read, and its first three tokens fill the result
		// in order.
		ModelEntry entry = entries[0];
		String[] range = (String[])entry.getValue();
		for (int i = 0; i < 3; i++) {
			// The test trims and upper-cases the token, so "na" and " NA" both copy the value
			// before it.
			if (range[i].trim().toUpperCase().startsWith("NA")) {
				collection[i] = collection[i-1];
			} else {
				collection[i] = NumericValue.parseValue(range[i]);
			}
		}
		return collection;
	}
	
	/**
	 * Returns one row per capacitance parameter, in the fixed order of paramList, each holding
	 * three values. A row is null where the model lacks that parameter.
	 */
	public final double[][] getCompValues() {
		ModelParam[] paramList = {
			ModelParam.C_COMP,
			ModelParam.C_COMP_POWER_CLAMP, ModelParam.C_COMP_GND_CLAMP,
			ModelParam.C_COMP_PULLUP, ModelParam.C_COMP_PULLDOWN};
		double[][] result = new double[paramList.length][];
		int i = 0;
		for (ModelParam param : paramList) {
			double[] data = null;
			
			String value = getModelValue(param);
			if (value != null) {
				value = value.replaceAll("\\r?\\n", "");
				// Every F is removed before splitting, so "5pF 4pF 6pF" becomes "5p 4p 6p" and
				// then three tokens.
				value = value.replace("F", "");
				value = value.replace("\\t", " ");
				value = value.trim();
				String[] range = value.split("\\s+");
				data = new double[3];
				// k trails j by one, so an NA token copies the value just parsed before it.
				for (int j = 0, k = -1; j < 3; j++, k++) {
					if (range[j].toUpperCase().startsWith("NA")) {
						data[j] = data[k];
					} else {
						data[j] = NumericValue.parseValue(range[j].trim());
					}
				}
			}
			result[i++] = data;
		}
		return result;
	}
	
	/**
	 * Looks up the MODEL entry keyed MODEL_<param name>, whose text addEntry stored as an array of
	 * lines. Returns the first line trimmed, or null when the entry or its value is absent.
	 */
	private String getModelValue(ModelParam param) {
		ModelEntry entry = (ModelEntry)entries.get(String.format("%s_%s", ModelSection.MODEL.name(), param.name()));
		Object value = (entry == null) ? null : entry.getValue();
		if (value == null) {
			return null;
		}
		return ((String)((Object[])value)[0]).trim();
	}
	
	/**
	 * @param sections the sections to look up; only the first one is used
	 * @return A single-row array holding the WaveformNodes of the first section.
	 */
	public final WaveformNode[][] getWaveforms(ModelSection[] sections) {
		ArrayList<WaveformNode> waveforms = new ArrayList<WaveformNode>();
		WaveformNode[][] result = new WaveformNode[1][];
		
		// The loop runs once, and result[0] stays null when the first section has no entries.
		for (int j = 0; j <= 0; j++) {
			ModelSection section = sections[j];
			ModelEntry[] entries = findEntries(section);
			if (entries != null) {
				for (ModelEntry entry : entries) {
					Object value = entry.getValue();
					// Entries whose values are not WaveformNodes are skipped.
					if (value instanceof WaveformNode) {
						waveforms.add((WaveformNode)value);
					}
				}
				
				result[j] = waveforms.toArray(new WaveformNode[0]);			
				waveforms.clear();
			}
		}
		
		return result;
	}
	
	@Override
	public final void addEntry(Enum entryValue, String prefix, int lineNum, Object val) {
		String tableInd = null;
		ModelSection section = (ModelSection)entryValue;
		
		// Tables that may repeat are indexed by the count of existing ones
		switch (section) {
		case SERIES_MOSFET:
		case RISING_WAVEFORM:
		case FALLING_WAVEFORM:
		case COMPOSITE_CURRENT:
			tableInd = section.name();
			break;
		default:
			break;
		}
		
		if (tableInd != null) {
			int count = 0;
			// Any key with the section name as its prefix is counted.
			for (String x : (Set<String>)entries.keySet()) {
				if (x.startsWith(tableInd)) {
					count++;
				}
			}
			tableInd = String.valueOf(count);
		}
		
		addEntry(entryValue, prefix, lineNum, tableInd, val);
	}
	
	@Override
	public final void addEntry(Enum entryValue, String prefix, int lineNum, Object index, Object val) {
		if (val instanceof String) {
			String rawText = ((String)val);
			ModelSection section = (ModelSection)entryValue;
			switch (section) {
			case MODEL:
				val = rawText.split("\\r?\\n");
				break;
			
			case TEMPERATURE_RANGE:
			case VOLTAGE_RANGE:
			case PULLUP_REFERENCE:
			case PULLDOWN_REFERENCE:
			case POWER_CLAMP_REFERENCE:
			case GND_CLAMP_REFERENCE:
			case EXTERNAL_REFERENCE:
			case C_COMP_CORNER:
			case TTGND:
			case TTPOWER:
			case RGND:
			case RPOWER:
			case RAC:
			case CAC:
			case R_SERIES:
			case L_SERIES:
			case RL_SERIES:
			case C_SERIES:
			case LC_SERIES:
			case RC_SERIES:
			case RAMP:
				rawText = rawText.replace("\\r?\\n", "");
				rawText = rawText.replace("\\t", " ");
				rawText = rawText.trim();
				// For example, " 3.3 3.0 3.6 " is trimmed and split into {"3.3","3.0","3.6"}, the
				// array getVoltages reads.
				val = rawText.split("\\s+");
				break;
				
			// The rest are strings.
			default:
				break;
			}
		}
		
		super.addEntry(entryValue, prefix, lineNum, index, val);
	}
}
