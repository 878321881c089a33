/*
 * Wraps one stored value with its display text, position index and group constant, and orders
 * entries by a sort mode shared by every instance.
 */
package unnamed;

import javax.swing.ImageIcon;

public final class ModelEntry implements Comparable {  
 private final Object value;
 private String text;
 private final int index;
 private final Enum group;
 private static ImageIcon icon = null;
    
 private static int sortMode = SortMode.BY_SECTION;
 
 public ModelEntry(final Object value, final String text, final int index, final Enum group) {
  this.text = text;
  this.value = value;
  this.index = index;
  this.group = group;
  if(icon == null) icon = new ImageIcon(getClass().getResource("/fenletia/ext/comm_res/TKeyData.png"), "ICON");
 }
    
 public final Object getValue() {
  return value;
 }
  
 @Override
 public final String toString() {
  return text;
 }
  
 @Override
 public final int compareTo(final Object obj) {
  int result = 0;
  final ModelEntry other = (ModelEntry)obj;
  if(sortMode == SortMode.BY_INDEX) {
   result = (index > other.index) ? 1 : (index == other.index) ? 0 : -1;
  } else if(group != null && other.group != null) {
   final int otherOffset = other.group.ordinal();
   final int offset = group.ordinal();
   result = (offset > otherOffset) ? 1 : (offset >= otherOffset) ? (index > other.index) ? 1 : (index == other.index) ? 0 : -1 : -1;
  }
  return result;
 }
} // ModelEntry
