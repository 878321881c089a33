/*
 * Model block whose only section kind is MODEL_SELECTOR; selector text added as a string is split
 * into lines, which getEntries returns.
 */
package unnamed;

import javax.swing.ImageIcon;

public class ModelSelectorBlock extends ModelBlock {
 private static ImageIcon icon = null;
    
    public ModelSelectorBlock(final String title) {
        super(title, SelectorKind.values());
        if(icon == null) icon = new ImageIcon(getClass().getResource("/fenletia/ext/comm_res/TModelSelector.png"), "ICON");
    }
    
    public final String[] getEntries() {
        ModelEntry entry;
        if((entry = (ModelEntry)entries.get(SelectorKind.MODEL_SELECTOR.name())) == null) {
            return null;
        }
        return (String[])entry.getValue();
    }
    
    @Override
    public final void addEntry(final Enum entryValue, final String altEntryValue, final int index, final Object arg, final Object obj) {
        
        Object value = obj;
        if(obj instanceof String) {
            switch((SelectorKind)entryValue) {
                case MODEL_SELECTOR: {
                    // Splits on LF or CRLF: "a\r\nb\n" gives {"a", "b"}, as split drops trailing
                    // empty strings; a String obj with an entryValue that is not a SelectorKind
                    // fails the cast above.
                    value = ((String)obj).split("\\r?\\n");
                    break;
                }
                default: {
                    ;
                }
            }
        }
        super.addEntry(entryValue, altEntryValue, index, arg, value);
    }
} // ModelSelectorBlock
