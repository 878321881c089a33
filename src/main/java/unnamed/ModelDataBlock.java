/*
 * Model block titled MODEL_DATA whose sections are all ModelSectionKind constants; its icon is
 * loaded into a static field on first construction.
 */
package unnamed;

import javax.swing.ImageIcon;

public final class ModelDataBlock extends ModelBlock {
 private static ImageIcon icon = null;
    
 public ModelDataBlock() {
  super(ModelSectionKind.MODEL_DATA.name(), ModelSectionKind.values());
  if(icon == null) icon = new ImageIcon(getClass().getResource("/fenletia/ext/comm_res/TModelData.png"), "ICON");
 }
} // ModelDataBlock
