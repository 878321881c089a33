/*
 * A popup action that empties the list it was last pointed at, and does nothing until setList has
 * given it one.
 */
package fenletia.ext.comm_util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;

final class RemoveAllAction extends AbstractAction {
  private JList list = null;
  RemoveAllAction(final FileDropList l) {
    super("Remove all");
  }
  public final void actionPerformed(final ActionEvent e) {
    if (list != null) {
      ((DefaultListModel)list.getModel()).clear();
    }
  }
  /**
   * FileDropList calls this on every right-click, before the popup is shown.
   */
  protected final void setList(final JList list) {
    this.list = list;
  }
}
