/*
 * Holds the top-level blocks of one parsed file, built over the FileSection values, and hands out
 * typed arrays of its components, model selectors and models. Each getter filters one section's
 * entries by runtime class through a shared helper, and returns null rather than an empty array
 * when nothing matches.
 */
package unnamed;

import java.util.ArrayList;

public final class IbisFile extends ModelBlock {
	public IbisFile(String name) {
		super(name, FileSection.values());
	}
	
	/**
	 * The path the file was loaded from, which is its name.
	 */
	public final String getFileName() {
		return getName();
	}
	
	public final ComponentNode[] getComponents() {
		ArrayList<ComponentNode> collection = findSections(ComponentNode.class, FileSection.COMPONENT);
		if (collection == null) {
			return null;
		}
		return collection.toArray(new ComponentNode[0]);
	}
	
	public final ModelSelectorBlock[] getModelSelectors() {
		ArrayList<ModelSelectorBlock> collection = findSections(ModelSelectorBlock.class, FileSection.MODEL_SELECTOR);
		if (collection == null) {
			return null;
		}
		return collection.toArray(new ModelSelectorBlock[0]);
	}
	
	public final IbisModel[] getModels() {
		ArrayList<IbisModel> collection = findSections(IbisModel.class, FileSection.MODEL);
		if (collection == null) {
			return null;
		}
		return collection.toArray(new IbisModel[0]);
	}
	
	/**
	 * Keeps entries whose value is an instance of cls or a subclass of it, so other value types
	 * under the same section are skipped. It yields null both when the section has no entries and
	 * when none of them match.
	 */
	private ArrayList findSections(Class cls, FileSection section) {
		ArrayList collection = new ArrayList<>();
		ModelEntry[] entries = findEntries(section);
		if (entries != null) {
			for (ModelEntry entry : entries) {
				Object value = entry.getValue();
				if (cls.isAssignableFrom(value.getClass())) {
					collection.add(value);
				}
			}
		}
		if (collection.isEmpty()) {
			return null;
		}
		return collection;
	}
}
