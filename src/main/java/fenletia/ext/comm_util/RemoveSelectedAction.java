/*
 * A popup action that removes the selected entries of the list given through setList; until a list
 * is set, it does nothing.
 */
package fenletia.ext.comm_util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;

final class RemoveSelectedAction extends AbstractAction {
  private JList list = null;
  RemoveSelectedAction(final FileDropList owner) {
    super("Remove selected.");
  }
  public final void actionPerformed(final ActionEvent e) {
    if (list != null) {
      final int[] items = list.getSelectedIndices();
      final DefaultListModel model = (DefaultListModel)list.getModel();
      // Selected indices come in ascending order, so removing from the last keeps the rest valid:
      // with 1 and 3 selected, 3 goes first, then 1.
      for (int i = items.length - 1; i >= 0; --i) {
        model.remove(items[i]);
      }
      // Clears whatever selection the list still reports after the removals.
      list.clearSelection(); 
    }
  }
  protected final void setList(final JList list) {
    this.list = list;
  }
}
